/*
 * Wraps a single transmission string on top of BaseBean, with a getter, a setter and a toString
 * that prints it; the value stays null until set.
 */
package com.valsatro.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

public class TransmissionsBean extends BaseBean {
    private String transmission;

    @Override
    public String toString() {
        return "TransmissionsBean{" +
                ", transmission='" + transmission + '\'' +
                '}';
    }

    public String getTransmission() {
        return transmission;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }
}
