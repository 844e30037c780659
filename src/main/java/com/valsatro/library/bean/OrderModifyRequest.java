/*
 * Describes a change to an existing order: which order, the kind of change, the city, the channel
 * and a new time window. The window lives in the static nested Time class. Callers build a Time,
 * fill its start and end, and pass it to setTime. The request keeps that same object and does not
 * copy it.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * Changes an order (type RELET, ADVANCE or MODIFY) to new times in a city.
 */
public class OrderModifyRequest extends BaseRequestBean {

    private String orderid;
    private String type;
    private String city;
    private String channel;
    private Time time;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public Time getTime() {
        return time;
    }

    public void setTime(Time time) {
        this.time = time;
    }

    /**
     * The new start and end of the order.
     */
    public static class Time implements Serializable {

        private String start;
        private String end;

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }
    }
}
