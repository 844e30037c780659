/*
 * Holds a breakdown of an order's charges as separate integer amounts, with a total and the
 * selected activity id, each read and written through its own getter and setter. Nothing is
 * computed here: total is stored as set and does not change when a component changes.
 */
package com.valsatro.monkeyking.bean;

import com.ixvevik.sineo.library.bean.ActivityIdBean;

public class CostDetailBean {
    /**
     * Every amount is an int and starts at 0, so an unset charge reads as zero rather than as
     * missing, and this class does not fix the unit of these integers.
     */
    private int rent;
    private int insurance;
    private int poundage;
    private int overtimeRent;
    private int overtimeInsurance;
    private int optionalService;
    /**
     * Unlike its camelCase neighbours, this field keeps a snake_case name, and its accessors
     * follow it as getCrosscity_service_amount and setCrosscity_service_amount, so callers must
     * use that exact spelling.
     */
    private int crosscity_service_amount;

    public int getCrosscity_service_amount() {
        return crosscity_service_amount;
    }

    public void setCrosscity_service_amount(int crosscity_service_amount) {
        this.crosscity_service_amount = crosscity_service_amount;
    }

    private int sendService;
    private int returnService;
    private int nightService;
    private int miles;
    private int fuel;
    private int other;
    private int penalty;
    /**
     * The discount is stored as its own value; whether total already reflects it depends on
     * whoever sets total.
     */
    private int discount;
    private int total;
    /**
     * This is the only reference field, so it stays null until setSelectId is called.
     */
    private ActivityIdBean selectId;

    public int getRent() {
        return rent;
    }

    public void setRent(int rent) {
        this.rent = rent;
    }

    public int getInsurance() {
        return insurance;
    }

    public void setInsurance(int insurance) {
        this.insurance = insurance;
    }

    public int getPoundage() {
        return poundage;
    }

    public void setPoundage(int poundage) {
        this.poundage = poundage;
    }

    public int getOvertimeRent() {
        return overtimeRent;
    }

    public void setOvertimeRent(int overtimeRent) {
        this.overtimeRent = overtimeRent;
    }

    public int getOvertimeInsurance() {
        return overtimeInsurance;
    }

    public void setOvertimeInsurance(int overtimeInsurance) {
        this.overtimeInsurance = overtimeInsurance;
    }

    public int getOptionalService() {
        return optionalService;
    }

    public void setOptionalService(int optionalService) {
        this.optionalService = optionalService;
    }

    public int getSendService() {
        return sendService;
    }

    public void setSendService(int sendService) {
        this.sendService = sendService;
    }

    public int getReturnService() {
        return returnService;
    }

    public void setReturnService(int returnService) {
        this.returnService = returnService;
    }

    public int getNightService() {
        return nightService;
    }

    public void setNightService(int nightService) {
        this.nightService = nightService;
    }

    public int getMiles() {
        return miles;
    }

    public void setMiles(int miles) {
        this.miles = miles;
    }

    public int getFuel() {
        return fuel;
    }

    public void setFuel(int fuel) {
        this.fuel = fuel;
    }

    public int getOther() {
        return other;
    }

    public void setOther(int other) {
        this.other = other;
    }

    public int getPenalty() {
        return penalty;
    }

    public void setPenalty(int penalty) {
        this.penalty = penalty;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ActivityIdBean getSelectId() {
        return selectId;
    }

    public void setSelectId(ActivityIdBean selectId) {
        this.selectId = selectId;
    }
}
