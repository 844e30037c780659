/*
 * Serializable record of one order with timestamp, order number, car name, booking and return
 * times, pick-up and return addresses and a status string, all held as strings. Equality and
 * hashing use only timeStamp, so two items with the same timestamp count as the same order in sets
 * and maps, whatever their other fields hold.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;

public class OrderItem implements Serializable {
    private static final long serialVersionUID = -6021047649492944626L;

    /**
     * 订单时间
     */
    private String timeStamp;

    /**
     * 订单号
     */
    private String orderNo;

    /**
     * 汽车名
     */
    private String carName;

    /**
     * 预约时间
     */
    private String start;

    /**
     * 归还时间
     */
    private String end;

    /**
     * 取车地址
     */
    private String startPoi;

    /**
     * 还车地址
     */
    private String endPoi;

    /**
     * 订单状态
     */
    private String type;

    @Override
    public int hashCode() {
        // Hash comes from timeStamp alone: a null timestamp gives 0, and a timestamp whose hash is
        // h gives 29*h + h, which is 30*h in int arithmetic, so equal timestamps always give equal
        // hashes as equals requires.
        int result = timeStamp == null ? 0 : timeStamp.hashCode();

        result = 29 * result + (timeStamp == null ? 0 : timeStamp.hashCode());

        return result;
    }

    @Override
    public boolean equals(Object object) {
        boolean result = true;

        // The same reference leaves result true; null or an object of another class gives false.
        if (this == object) {
        } else if (object == null) {
            result = false;
        } else if (!(object instanceof OrderItem)) {
            result = false;
        } else {
            OrderItem that = (OrderItem) object;

            // Compares timestamps null-safely: two nulls match, a single null does not, and
            // otherwise String.equals decides; orderNo and the other fields are ignored.
            if (timeStamp == null ? that.getTimeStamp() != null
                    : !timeStamp.equals(that.getTimeStamp())) {
                result = false;
            }
        }

        return result;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        // Changing the timestamp of an item held in a HashSet or used as a HashMap key changes its
        // hash, so remove it first and add it again afterwards.
        this.timeStamp = timeStamp;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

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

    public String getStartPoi() {
        return startPoi;
    }

    public void setStartPoi(String startPoi) {
        this.startPoi = startPoi;
    }

    public String getEndPoi() {
        return endPoi;
    }

    public void setEndPoi(String endPoi) {
        this.endPoi = endPoi;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "OrderItem [timeStamp=" + timeStamp + ", orderNo=" + orderNo
                + ", carName=" + carName + ", start=" + start + ", end=" + end
                + ", startPoi=" + startPoi + ", endPoi=" + endPoi + ", type="
                + type + "]";
    }

}
