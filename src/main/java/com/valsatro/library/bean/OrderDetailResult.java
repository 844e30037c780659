/*
 * Reply holding one rental order in full. Identity fields name the order, car, car type, owner and
 * renter; location, address, site and their return counterparts give pick-up and drop-off; the
 * time strings record the planned, real, submitted, accepted and auto-cancel moments. Several int
 * fields act as switches or codes, among them status, remote, renew_enabled,
 * advance_return_enabled, share and is_car_rentable. Nested beans and lists carry the bill,
 * deposits, marks, renewal, usage, chat account and price items. Most fields have a getter and a
 * setter, but the last six have getters only.
 */
package com.valsatro.library.bean;

import java.util.ArrayList;

/**
 * One order in full: car, places and times, state, bill, deposits, renewal and what the order page shows
 */
public class OrderDetailResult extends BaseResult {

    /**
     * orderid, carid, car_type_id, ownerid and renterid are strings stored as given and null until
     * set.
     */
    private String orderid;
    private String carid;
    private String car_type_id;
    private String number;
    private String type;
    private String pic;
    private String transmission;
    private String transmission_name;
    private String displacement;
    /**
     * capacity is a primitive int and reads 0 when not set.
     */
    private int capacity;
    /**
     * location and return_location are LngLatBean, which extends LocationBean, so each holds a
     * boxed longitude and latitude and can be null as a whole or in part.
     */
    private LngLatBean location;
    private String address;
    private LngLatBean return_location;
    private String return_address;
    /**
     * site and return_site are separate SiteBean objects; nothing here makes one default to the
     * other.
     */
    private SiteBean site;
    private SiteBean return_site;
    /**
     * All order times are strings stored as given; nothing here parses them or checks that
     * start_time comes before end_time.
     */
    private String start_time;
    private String end_time;
    /**
     * real_start_time and real_end_time are kept apart from the planned start_time and end_time,
     * and this class never fills one pair from the other.
     */
    private String real_start_time;
    private String real_end_time;
    private String submit_time;
    private String accept_time;
    /**
     * auto_cancel_time is stored text only; no timer or cancel logic lives in this class.
     */
    private String auto_cancel_time;
    /**
     * status is an int code paired with the status_name text; the two are set separately and
     * nothing here keeps them in agreement.
     */
    private int status;
    private String status_name;
    private String ownerid;
    private String renterid;
    private String channel_name;
    /**
     * remote, renew_enabled, advance_return_enabled and share are ints rather than booleans, so
     * they read 0 until set and their other values are not limited here.
     */
    private int remote;
    private int renew_enabled;
    private int advance_return_enabled;
    private int share;
    /**
     * The send and return service mileage and amount are primitive floats, so an unset value reads
     * 0.0 rather than null; no amount is computed from a mileage here.
     */
    private float send_service_mile;
    private float return_service_mile;
    private float send_service_amount;
    private float return_service_amount;
    private String plan_id;
    /**
     * order_description, relet, bill and usage are nested beans returned as stored and null until
     * set.
     */
    private OrderDescriptionBean order_description;
    private ReletBean relet;
    private BillBean bill;
    private UsageBean usage;
    /**
     * deposit, marks, prices and optional_service_names are ArrayLists returned without copying,
     * so a caller that changes a returned list changes this result.
     */
    private ArrayList<DepositBean> deposit;
    private ArrayList<MarkBean> marks;
    /**
     * im is an ImBean holding a chat account's user name, nickname, head image URL and last time.
     */
    private ImBean im;
    /**
     * prices holds OtherBean items, and their sum is not compared with the bill here.
     */
    private ArrayList<OtherBean> prices;
    private ArrayList<String> optional_service_names;
    /**
     * is_car_rentable is an int that reads 0 until filled, and it is read through a method with
     * the field's own name rather than a get prefix.
     */
    private int is_car_rentable;
    /**
     * hour_price and avg_price are text, so callers must parse them before doing arithmetic.
     */
    private String hour_price;
    private String avg_price;
    /**
     * The three insurance values are primitive floats with getters only; nothing in this class
     * assigns them, so they keep 0.0 unless filled from outside the accessors.
     */
    private float hour_insurance;
    private float basic_insurance;
    private float additional_insurance;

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

    public String getCar_type_id() {
        return car_type_id;
    }

    public void setCar_type_id(String car_type_id) {
        this.car_type_id = car_type_id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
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

    public String getTransmission() {
        return transmission;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    public String getTransmission_name() {
        return transmission_name;
    }

    public void setTransmission_name(String transmission_name) {
        this.transmission_name = transmission_name;
    }

    public String getDisplacement() {
        return displacement;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public LngLatBean getLocation() {
        return location;
    }

    public void setLocation(LngLatBean location) {
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public LngLatBean getReturn_location() {
        return return_location;
    }

    public void setReturn_location(LngLatBean return_location) {
        this.return_location = return_location;
    }

    public String getReturn_address() {
        return return_address;
    }

    public void setReturn_address(String return_address) {
        this.return_address = return_address;
    }

    public SiteBean getSite() {
        return site;
    }

    public void setSite(SiteBean site) {
        this.site = site;
    }

    public SiteBean getReturn_site() {
        return return_site;
    }

    public void setReturn_site(SiteBean return_site) {
        this.return_site = return_site;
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

    public String getReal_start_time() {
        return real_start_time;
    }

    public void setReal_start_time(String real_start_time) {
        this.real_start_time = real_start_time;
    }

    public String getReal_end_time() {
        return real_end_time;
    }

    public void setReal_end_time(String real_end_time) {
        this.real_end_time = real_end_time;
    }

    public String getSubmit_time() {
        return submit_time;
    }

    public void setSubmit_time(String submit_time) {
        this.submit_time = submit_time;
    }

    public String getAccept_time() {
        return accept_time;
    }

    public void setAccept_time(String accept_time) {
        this.accept_time = accept_time;
    }

    public String getAuto_cancel_time() {
        return auto_cancel_time;
    }

    public void setAuto_cancel_time(String auto_cancel_time) {
        this.auto_cancel_time = auto_cancel_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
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

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public int getRemote() {
        return remote;
    }

    public void setRemote(int remote) {
        this.remote = remote;
    }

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

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public float getSend_service_mile() {
        return send_service_mile;
    }

    public void setSend_service_mile(float send_service_mile) {
        this.send_service_mile = send_service_mile;
    }

    public float getReturn_service_mile() {
        return return_service_mile;
    }

    public void setReturn_service_mile(float return_service_mile) {
        this.return_service_mile = return_service_mile;
    }

    public float getSend_service_amount() {
        return send_service_amount;
    }

    public void setSend_service_amount(float send_service_amount) {
        this.send_service_amount = send_service_amount;
    }

    public float getReturn_service_amount() {
        return return_service_amount;
    }

    public void setReturn_service_amount(float return_service_amount) {
        this.return_service_amount = return_service_amount;
    }

    public String getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    public OrderDescriptionBean getOrder_description() {
        return order_description;
    }

    public void setOrder_description(OrderDescriptionBean order_description) {
        this.order_description = order_description;
    }

    public ReletBean getRelet() {
        return relet;
    }

    public void setRelet(ReletBean relet) {
        this.relet = relet;
    }

    public BillBean getBill() {
        return bill;
    }

    public void setBill(BillBean bill) {
        this.bill = bill;
    }

    public UsageBean getUsage() {
        return usage;
    }

    public void setUsage(UsageBean usage) {
        this.usage = usage;
    }

    public ArrayList<DepositBean> getDeposit() {
        return deposit;
    }

    public void setDeposit(ArrayList<DepositBean> deposit) {
        this.deposit = deposit;
    }

    public ArrayList<MarkBean> getMarks() {
        return marks;
    }

    public void setMarks(ArrayList<MarkBean> marks) {
        this.marks = marks;
    }

    public ImBean getIm() {
        return im;
    }

    public void setIm(ImBean im) {
        this.im = im;
    }

    public ArrayList<OtherBean> getPrices() {
        return prices;
    }

    public void setPrices(ArrayList<OtherBean> prices) {
        this.prices = prices;
    }

    public ArrayList<String> getOptional_service_names() {
        return optional_service_names;
    }

    public void setOptional_service_names(ArrayList<String> optional_service_names) {
        this.optional_service_names = optional_service_names;
    }

    /**
     * Returns the int flag unchanged, which is 0 when it was never filled.
     */
    public int is_car_rentable() {
        return is_car_rentable;
    }

    public String getHour_price() {
        return hour_price;
    }

    public String getAvg_price() {
        return avg_price;
    }

    public float getHour_insurance() {
        return hour_insurance;
    }

    public float getBasic_insurance() {
        return basic_insurance;
    }

    public float getAdditional_insurance() {
        return additional_insurance;
    }
}
