package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * A distance filter range
 */
public class DistancesBean implements Serializable {

    private float min;
    private float max;
    private boolean isCheck;

    public float getMin() {
        return min;
    }

    public void setMin(float min) {
        this.min = min;
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
