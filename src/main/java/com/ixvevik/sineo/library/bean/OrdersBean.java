/*
 * Holds one rental order as plain data: identifiers for the order, car, owner and renter, pickup
 * and return places, times, a numeric status with its display name, a payment type and several int
 * switches. Each field has a getter and setter pair that stores or returns the value as it is,
 * with no checks or conversion. The status codes and their display texts are public constants, so
 * callers can compare getStatus() against them. toString prints every field for logging.
 */
package com.ixvevik.sineo.library.bean;

import com.valsatro.library.bean.LocationBean;
import com.ixvevik.sineo.library.base.BaseBean;

public class OrdersBean extends BaseBean {

    /**
     * The status codes run from 0 to 7 and then jump to 10, with no constant for 8 or 9. Any other
     * number passed to setStatus falls outside this list, so code that switches over these
     * constants meets it only in a default branch.
     */
    public final static int ORDER_STATUS_0 = 0;//已提交
    public final static int ORDER_STATUS_1 = 1;//已接受
    public final static int ORDER_STATUS_2 = 2;//已取消
    public final static int ORDER_STATUS_3 = 3;//已支付车辆押金
    public final static int ORDER_STATUS_4 = 4;//已支付违章押金
    public final static int ORDER_STATUS_5 = 5;//用车中
    public final static int ORDER_STATUS_6 = 6;//已申请结算
    public final static int ORDER_STATUS_7 = 7;//已确认结算
    public final static int ORDER_STATUS_10 = 10;//已完成
    /**
     * Each text constant pairs with the code that has the same suffix, e.g. ORDER_STATUS__STR_3
     * with ORDER_STATUS_3. Nothing in this class maps a code to its text, and the _10 text sits
     * out of numeric order in this list.
     */
    public final static String ORDER_STATUS__STR_0 = "已提交";//已提交
    public final static String ORDER_STATUS__STR_1 = "已接受";//已接受
    public final static String ORDER_STATUS__STR_10 = "已完成";//已完成
    public final static String ORDER_STATUS__STR_2 = "已取消";//已取消
    public final static String ORDER_STATUS__STR_3 = "已支付车辆押金";//已支付车辆押金
    public final static String ORDER_STATUS__STR_4 = "已支付违章押金";//已支付违章押金
    public final static String ORDER_STATUS__STR_5 = "用车中";//用车中
    public final static String ORDER_STATUS__STR_6 = "已申请结算";//已申请结算
    public final static String ORDER_STATUS__STR_7 = "已确认结算";//已确认结算


    private String orderid;
    private String carid;
    private String number;
    /**
     * remote is an int, not a boolean; the class stores whatever number it is given and does not
     * interpret it.
     */
    private int remote;
    private String type;
    private String pic;
    private String siteid;
    /**
     * The setters keep the LocationBean reference they are given and the getters return that same
     * object, so a change made to a returned LocationBean also changes this order.
     */
    private LocationBean location;
    private String address;
    private String return_site;
    private LocationBean return_location;
    private String return_address;
    /**
     * All times are kept as Strings. Nothing here parses them or checks their order, so an
     * end_time earlier than start_time is stored unchanged.
     */
    private String start_time;
    private String end_time;
    private String ownerid;
    private String renterid;
    /**
     * status defaults to 0 when it is never set, which equals ORDER_STATUS_0, so an unset order
     * reads as the first status.
     */
    private int status;
    /**
     * status_name is set separately and is not derived from status, so the two can disagree if
     * only one of them is updated.
     */
    private String status_name;
    private String channel;
    private String submit_time;
    private int markid;
    private String payment_type;
    /**
     * The four *_enabled fields are ints that default to 0 when they are not set; the class puts
     * no range on them and accepts any int.
     */
    private int renew_enabled;
    private int advance_return_enabled;
    private int deposit_car_enabled;
    private int deposit_illegal_enabled;

    public int getRenew_enabled() {
        return renew_enabled;
    }

    public void setRenew_enabled(int renew_enabled) {
        this.renew_enabled = renew_enabled;
    }

    public int getAdvance_return_enabled() {
        return advance_return_enabled;
    }

    public void setAdvance_return_enabled(int advance_return_enabled) {
        this.advance_return_enabled = advance_return_enabled;
    }

    public int getDeposit_car_enabled() {
        return deposit_car_enabled;
    }

    public void setDeposit_car_enabled(int deposit_car_enabled) {
        this.deposit_car_enabled = deposit_car_enabled;
    }

    public int getDeposit_illegal_enabled() {
        return deposit_illegal_enabled;
    }

    public void setDeposit_illegal_enabled(int deposit_illegal_enabled) {
        this.deposit_illegal_enabled = deposit_illegal_enabled;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getCarid() {
        return carid;
    }

    public void setCarid(String carid) {
        this.carid = carid;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }


    public int getRemote() {
        return remote;
    }

    public void setRemote(int remote) {
        this.remote = remote;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public LocationBean getLocation() {
        return location;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getReturn_site() {
        return return_site;
    }

    public void setReturn_site(String return_site) {
        this.return_site = return_site;
    }

    public LocationBean getReturn_location() {
        return return_location;
    }

    public void setReturn_location(LocationBean return_location) {
        this.return_location = return_location;
    }

    public String getReturn_address() {
        return return_address;
    }

    public void setReturn_address(String return_address) {
        this.return_address = return_address;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getOwnerid() {
        return ownerid;
    }

    public void setOwnerid(String ownerid) {
        this.ownerid = ownerid;
    }

    public String getRenterid() {
        return renterid;
    }

    public void setRenterid(String renterid) {
        this.renterid = renterid;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Accepts any int, including codes that have no ORDER_STATUS_ constant; the value is not
     * checked against the list above.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_name() {
        return status_name;
    }

    /**
     * Does not touch status, so a caller that changes an order's state has to keep both fields in
     * step.
     */
    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSubmit_time() {
        return submit_time;
    }

    public void setSubmit_time(String submit_time) {
        this.submit_time = submit_time;
    }

    public int getMarkid() {
        return markid;
    }

    public void setMarkid(int markid) {
        this.markid = markid;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and LocationBean fields print through their
        // own toString; a null field prints as null.
        return "OrdersBean{" +
                "orderid='" + orderid + '\'' +
                ", carid='" + carid + '\'' +
                ", number='" + number + '\'' +
                ", remote=" + remote +
                ", type='" + type + '\'' +
                ", pic='" + pic + '\'' +
                ", siteid='" + siteid + '\'' +
                ", location=" + location +
                ", address='" + address + '\'' +
                ", return_site='" + return_site + '\'' +
                ", return_location=" + return_location +
                ", return_address='" + return_address + '\'' +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", ownerid='" + ownerid + '\'' +
                ", renterid='" + renterid + '\'' +
                ", status=" + status +
                ", status_name='" + status_name + '\'' +
                ", channel='" + channel + '\'' +
                ", submit_time='" + submit_time + '\'' +
                ", markid=" + markid +
                ", payment_type='" + payment_type + '\'' +
                ", renew_enabled=" + renew_enabled +
                ", advance_return_enabled=" + advance_return_enabled +
                ", deposit_car_enabled=" + deposit_car_enabled +
                ", deposit_illegal_enabled=" + deposit_illegal_enabled +
                '}';
    }
}
