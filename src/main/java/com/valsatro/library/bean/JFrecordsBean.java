/*
 * One point record: the point amount, its time as text and a status name.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * A point record
 */
public class JFrecordsBean implements Serializable {

    /**
     * point is a boxed Float and may be null when not set; time is a plain string that is never
     * parsed here.
     */
    private Float point;
    private String time;
    private String status_name;

    public Float getPoint() {
        return point;
    }

    public void setPoint(Float point) {
        this.point = point;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }
}
