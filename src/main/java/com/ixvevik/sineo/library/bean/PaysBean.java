/*
 * Carries the amounts and switches for paying an order: two deposits, three insurance charges,
 * delivery and return service charges, and an int switch paired with each insurance charge. The
 * getters and setters only store and return values; nothing here computes totals or checks
 * amounts.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

public class PaysBean extends BaseBean {
    /**
     * Amounts are floats that default to 0.0. A float cannot be null, so an amount that was never
     * set reads the same as a real charge of zero.
     */
    private float illegal_deposit;
    private float car_deposit;
    private float basic_insurance;
    /**
     * Each *_forced int sits beside the insurance amount of the same name. The class gives its
     * value no meaning and accepts any int.
     */
    private int additional_insurance_forced;
    private float additional_insurance;
    private int hour_insurance_forced;
    private float hour_insurance;
    /**
     * send_service and return_service are separate charges; nothing in this class adds them to the
     * deposits or the insurance.
     */
    private float send_service;
    private float return_service;
    private int basic_insurance_forced;

    public float getCar_deposit() {
        return car_deposit;
    }

    public void setCar_deposit(float car_deposit) {
        this.car_deposit = car_deposit;
    }

    public float getIllegal_deposit() {
        return illegal_deposit;
    }

    public void setIllegal_deposit(float illegal_deposit) {
        this.illegal_deposit = illegal_deposit;
    }

    public float getBasic_insurance() {
        return basic_insurance;
    }

    public void setBasic_insurance(float basic_insurance) {
        this.basic_insurance = basic_insurance;
    }

    public float getAdditional_insurance() {
        return additional_insurance;
    }

    public void setAdditional_insurance(float additional_insurance) {
        this.additional_insurance = additional_insurance;
    }

    public float getHour_insurance() {
        return hour_insurance;
    }

    public void setHour_insurance(float hour_insurance) {
        this.hour_insurance = hour_insurance;
    }

    public float getSend_service() {
        return send_service;
    }

    public void setSend_service(float send_service) {
        this.send_service = send_service;
    }

    public float getReturn_service() {
        return return_service;
    }

    public void setReturn_service(float return_service) {
        this.return_service = return_service;
    }

    public int getBasic_insurance_forced() {
        return basic_insurance_forced;
    }

    public void setBasic_insurance_forced(int basic_insurance_forced) {
        this.basic_insurance_forced = basic_insurance_forced;
    }

    public int getAdditional_insurance_forced() {
        return additional_insurance_forced;
    }

    public void setAdditional_insurance_forced(int additional_insurance_forced) {
        this.additional_insurance_forced = additional_insurance_forced;
    }

    public int getHour_insurance_forced() {
        return hour_insurance_forced;
    }

    public void setHour_insurance_forced(int hour_insurance_forced) {
        this.hour_insurance_forced = hour_insurance_forced;
    }
}
