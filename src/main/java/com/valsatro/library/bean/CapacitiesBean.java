/*
 * One seat-count range for the filter: a display name, min and max as ints, and whether the item
 * is selected.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * A seat-count filter range
 */
public class CapacitiesBean implements Serializable {

    private String name;
    /**
     * Both bounds are plain ints with no check between them, and each reads 0 when its key is
     * missing.
     */
    private int min;
    private int max;
    private boolean isCheck;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
