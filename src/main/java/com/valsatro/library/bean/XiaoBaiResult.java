/*
 * Result for the XiaoBai binding: whether the feature is disabled, the bind and callback
 * addresses, the binding status, a jd_score string, an is_freed flag and a car deposit fee. The
 * numeric flags are compared against the constants at the end of the class.
 */
package com.valsatro.library.bean;

public class XiaoBaiResult extends BaseResult {
    /**
     * 是否使用小白信用,1:禁用,0:启用
     */
    private int disabled;
    /**
     * 绑定URL
     */
    private String bind_url;
    /**
     * 绑定成功后的回调地址
     */
    private String call_back_url;
    /**
     * 小白 绑定 认证 状态 1:已经通过， 0 ：未认证
     */
    private int status;

    @Override
    public String toString() {
        return "XiaoBaiResult{" +
                "disabled=" + disabled +
                ", bind_url='" + bind_url + '\'' +
                ", call_back_url='" + call_back_url + '\'' +
                ", status=" + status +
                ", jd_score='" + jd_score + '\'' +
                ", is_freed=" + is_freed +
                ", car_deposit_fee=" + car_deposit_fee +
                '}';
    }

    private String jd_score;

    /**
     * Compared against IS_FREED, which is 1; because ints default to 0, a response without this
     * value reads as not freed.
     */
    private int is_freed;
    private int car_deposit_fee;


    public int getDisabled() {
        return disabled;
    }

    public void setDisabled(int disabled) {
        this.disabled = disabled;
    }

    public String getBind_url() {
        return bind_url;
    }

    public void setBind_url(String bind_url) {
        this.bind_url = bind_url;
    }

    public String getCall_back_url() {
        return call_back_url;
    }

    public void setCall_back_url(String call_back_url) {
        this.call_back_url = call_back_url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getJd_score() {
        return jd_score;
    }

    public void setJd_score(String jd_score) {
        this.jd_score = jd_score;
    }


    public int getIs_freed() {
        return is_freed;
    }

    public void setIs_freed(int is_freed) {
        this.is_freed = is_freed;
    }

    public int getCar_deposit_fee() {
        return car_deposit_fee;
    }

    public void setCar_deposit_fee(int car_deposit_fee) {
        this.car_deposit_fee = car_deposit_fee;
    }

    /**
     * DISABLE and ENABLE apply to disabled, and AUTHED and NOT_AUTH apply to status; each pair
     * uses 1 and 0, and both fields default to 0, so an unset disabled reads as ENABLE and an
     * unset status reads as NOT_AUTH.
     */
    public static final int DISABLE = 1;
    public static final int ENABLE = 0;
    public static final int AUTHED = 1;
    public static final int NOT_AUTH = 0;
    public static final int IS_FREED = 1;
}
