package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * A seat-count filter range
 */
public class CapacitiesBean implements Serializable {

    private int min;
    private int max;
    private boolean isCheck;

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
