/*
 * Holds the details of a work order sent for settlement: its id, actual start and end times, a set
 * of fee amounts, fuel and mileage readings, an activity id, a signature link, a plan id, and six
 * lists of strings for accessories and the front, back, left, right and top views. Every value is
 * stored and returned exactly as set, and nothing here parses, validates or adds up the figures.
 * Amounts and readings are kept as String, so any arithmetic or formatting has to happen in the
 * caller after parsing, and a null or non-numeric string passes through untouched.
 */
package com.ixvevik.sineo.library.bean;

import com.valsatro.monkeyking.bean.BaseResult;
import java.util.List;

/**
 * 申请结算的工单信息
 */
public class ApplyBillEntityResult extends BaseResult {

    private String orderid;
    /**
     * Times are kept as text in whatever form the setter receives, and the class never compares
     * them, so an end before the start is not caught here.
     */
    private String real_start_time;
    private String real_end_time;
    /**
     * Each amount field is its own String with no conversion, so "12.50" and "12.5" stay distinct,
     * and sorting them as text does not give numeric order.
     */
    private String rent_amount;
    private String overtime_rent_amount;
    private String insurance_amount;
    private String overtime_insurance_amount;
    private String other_amount;
    /**
     * total_amount is stored as given rather than derived, so changing one component amount
     * through its setter leaves the total as it was.
     */
    private String total_amount;
    /**
     * Another independent string; whether it is already taken off total_amount cannot be told from
     * this class.
     */
    private String discount_amount;
    private String fuel_amount;
    private String miles_amount;
    private String penalty_amount;
    /**
     * Free text stored as given, which may be null or empty.
     */
    private String comments;
    /**
     * The send, return, optional, poundage and night service amounts are further independent
     * strings. A new fee type needs its field, its accessors and a toString entry added together.
     */
    private String send_service_amount;
    private String return_service_amount;
    private String optional_service_amount;
    private String poundage_amount;
    private String night_service_amount;
    /**
     * fuel and miles hold readings, while fuel_amount and miles_amount hold charges. Both pairs
     * are independent, and any of the four can be null.
     */
    private String fuel;
    private String miles;
    /**
     * Only the id string is kept; nothing here loads or checks the activity it refers to.
     */
    private String activityid;
    /**
     * A plain string with no format check.
     */
    private String sign_url;
    private String plan_id;
    /**
     * The six list fields start null, not empty, so callers must guard before iterating. Each
     * getter returns the stored list itself, so edits through it change this object.
     */
    private List<String> accessories;
    private List<String> front;
    private List<String> back;
    private List<String> left;
    private List<String> right;
    private List<String> top;
    /**
     * Declared last but given the first accessor pair, and it is not part of toString, so logged
     * text of this object does not show it.
     */
    private String crosscity_service_amount;

    public String getCrosscity_service_amount() {
        return crosscity_service_amount;
    }

    public void setCrosscity_service_amount(String crosscity_service_amount) {
        this.crosscity_service_amount = crosscity_service_amount;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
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

    public String getRent_amount() {
        return rent_amount;
    }

    public void setRent_amount(String rent_amount) {
        this.rent_amount = rent_amount;
    }

    public String getOvertime_rent_amount() {
        return overtime_rent_amount;
    }

    public void setOvertime_rent_amount(String overtime_rent_amount) {
        this.overtime_rent_amount = overtime_rent_amount;
    }

    public String getInsurance_amount() {
        return insurance_amount;
    }

    public void setInsurance_amount(String insurance_amount) {
        this.insurance_amount = insurance_amount;
    }

    public String getOvertime_insurance_amount() {
        return overtime_insurance_amount;
    }

    public void setOvertime_insurance_amount(String overtime_insurance_amount) {
        this.overtime_insurance_amount = overtime_insurance_amount;
    }

    public String getOther_amount() {
        return other_amount;
    }

    public void setOther_amount(String other_amount) {
        this.other_amount = other_amount;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public String getFuel_amount() {
        return fuel_amount;
    }

    public void setFuel_amount(String fuel_amount) {
        this.fuel_amount = fuel_amount;
    }

    public String getMiles_amount() {
        return miles_amount;
    }

    public void setMiles_amount(String miles_amount) {
        this.miles_amount = miles_amount;
    }

    public String getPenalty_amount() {
        return penalty_amount;
    }

    public void setPenalty_amount(String penalty_amount) {
        this.penalty_amount = penalty_amount;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getSend_service_amount() {
        return send_service_amount;
    }

    public void setSend_service_amount(String send_service_amount) {
        this.send_service_amount = send_service_amount;
    }

    public String getReturn_service_amount() {
        return return_service_amount;
    }

    public void setReturn_service_amount(String return_service_amount) {
        this.return_service_amount = return_service_amount;
    }

    public String getOptional_service_amount() {
        return optional_service_amount;
    }

    public void setOptional_service_amount(String optional_service_amount) {
        this.optional_service_amount = optional_service_amount;
    }

    public String getPoundage_amount() {
        return poundage_amount;
    }

    public void setPoundage_amount(String poundage_amount) {
        this.poundage_amount = poundage_amount;
    }

    public String getNight_service_amount() {
        return night_service_amount;
    }

    public void setNight_service_amount(String night_service_amount) {
        this.night_service_amount = night_service_amount;
    }

    public String getFuel() {
        return fuel;
    }

    public void setFuel(String fuel) {
        this.fuel = fuel;
    }

    public String getMiles() {
        return miles;
    }

    public void setMiles(String miles) {
        this.miles = miles;
    }

    public String getActivityid() {
        return activityid;
    }

    public void setActivityid(String activityid) {
        this.activityid = activityid;
    }

    public String getSign_url() {
        return sign_url;
    }

    public void setSign_url(String sign_url) {
        this.sign_url = sign_url;
    }

    public List<String> getAccessories() {
        return accessories;
    }

    public void setAccessories(List<String> accessories) {
        this.accessories = accessories;
    }

    public List<String> getFront() {
        return front;
    }

    public void setFront(List<String> front) {
        this.front = front;
    }

    public List<String> getBack() {
        return back;
    }

    public void setBack(List<String> back) {
        this.back = back;
    }

    public List<String> getLeft() {
        return left;
    }

    public void setLeft(List<String> left) {
        this.left = left;
    }

    public List<String> getRight() {
        return right;
    }

    public void setRight(List<String> right) {
        this.right = right;
    }

    public List<String> getTop() {
        return top;
    }

    public void setTop(List<String> top) {
        this.top = top;
    }

    public String getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    @Override
    public String toString() {
        // Prints every field except crosscity_service_amount, with plan_id moved to the end.
        // String values are quoted, and lists print through their own toString.
        return "ApplyBillEntity{" +
                "orderid='" + orderid + '\'' +
                ", real_start_time='" + real_start_time + '\'' +
                ", real_end_time='" + real_end_time + '\'' +
                ", rent_amount='" + rent_amount + '\'' +
                ", overtime_rent_amount='" + overtime_rent_amount + '\'' +
                ", insurance_amount='" + insurance_amount + '\'' +
                ", overtime_insurance_amount='" + overtime_insurance_amount + '\'' +
                ", other_amount='" + other_amount + '\'' +
                ", total_amount='" + total_amount + '\'' +
                ", discount_amount='" + discount_amount + '\'' +
                ", fuel_amount='" + fuel_amount + '\'' +
                ", miles_amount='" + miles_amount + '\'' +
                ", penalty_amount='" + penalty_amount + '\'' +
                ", comments='" + comments + '\'' +
                ", send_service_amount='" + send_service_amount + '\'' +
                ", return_service_amount='" + return_service_amount + '\'' +
                ", optional_service_amount='" + optional_service_amount + '\'' +
                ", poundage_amount='" + poundage_amount + '\'' +
                ", night_service_amount='" + night_service_amount + '\'' +
                ", fuel='" + fuel + '\'' +
                ", miles='" + miles + '\'' +
                ", activityid='" + activityid + '\'' +
                ", sign_url='" + sign_url + '\'' +
                ", accessories=" + accessories +
                ", front=" + front +
                ", back=" + back +
                ", left=" + left +
                ", right=" + right +
                ", top=" + top +
                ", plan_id='" + plan_id + '\'' +
                '}';
    }
}
