/*
 * Holds three image addresses, one each for the identity card, the vehicle licence and the
 * commercial insurance document, as plain strings with getters, setters and a toString.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

/**
 * 用户上传图片
 *
 */
public class AuthsBean extends BaseBean {
    /**
     * Fixed serialization id; keep it unchanged while older serialized copies still need to load.
     */
    private static final long serialVersionUID = -2647219717160763441L;
    /** 身份证 */
    private String id_card; // 图片地址
    /** 行驶证 */
    private String car_card; // 图片地址
    /** 商业保险证 */
    private String insurance_card; // 图片地址

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getCar_card() {
        return car_card;
    }

    public void setCar_card(String car_card) {
        this.car_card = car_card;
    }

    public String getInsurance_card() {
        return insurance_card;
    }

    public void setInsurance_card(String insurance_card) {
        this.insurance_card = insurance_card;
    }

    @Override
    public String toString() {
        return "auths [id_card=" + id_card + ", car_card=" + car_card
                + ", insurance_card=" + insurance_card + "]";
    }
}
