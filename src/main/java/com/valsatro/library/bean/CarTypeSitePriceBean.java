package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * The average prices of a car type at a site
 */
public class CarTypeSitePriceBean implements Serializable {

    private int avg;
    private int avg_final;

    public int getAvg() {
        return avg;
    }

    public void setAvg(int avg) {
        this.avg = avg;
    }

    public int getAvg_final() {
        return avg_final;
    }

    public void setAvg_final(int avg_final) {
        this.avg_final = avg_final;
    }
}
