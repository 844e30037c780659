/*
 * Holds price items for a car: two deposits, three insurance prices and two delivery service
 * prices, together with three int flags, one for each insurance. Money values are floats and the
 * flags are ints, all 0 on a fresh instance, and nothing here totals or checks them.
 */
package com.valsatro.library.bean;

import com.valsatro.library.base.SerializableBaseBean;

public class PaysBean extends SerializableBaseBean {

    /**
     * These amounts are floats, so summing several can drift; for example, 0.1f + 0.2f is not
     * exactly 0.3f.
     */
    private float car_deposit;                  //汽车押金
    private float illegal_deposit;              //违章押金
    private float basic_insurance;              //基本保险
    private float additional_insurance;         //附加保险
    private float hour_insurance;               //按小时保险
    private float send_service;                 //送车上门
    private float return_service;               //取车上门
    /**
     * Each *_forced flag matches the insurance price of the same name. The bean does not tie the
     * two together, so a caller must read both.
     */
    private int basic_insurance_forced;          //基本保险是否强制购买
    private int additional_insurance_forced;     //附加保险是否强制购买
    private int hour_insurance_forced;          //按小时保险是否强制购买

    /**
     * Leaves every amount at 0.0 and every flag at 0.
     */
    public PaysBean() {
    }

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

    /**
     * Stores any float, including negative values, without checking.
     */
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

    /**
     * Any int is stored unchecked; a fresh instance reads 0 for each of the three flags.
     */
    public void setHour_insurance_forced(int hour_insurance_forced) {
        this.hour_insurance_forced = hour_insurance_forced;
    }
}
