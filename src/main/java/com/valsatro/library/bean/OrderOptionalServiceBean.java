/*
 * Pairs the id of an optional service with how many of it an order takes. num is an int, so it is
 * 0 until set, and nothing here limits its range.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * An optional service chosen for an order
 */
public class OrderOptionalServiceBean implements Serializable {

    private String party_optional_service_id;
    private int num;

    public String getParty_optional_service_id() {
        return party_optional_service_id;
    }

    public void setParty_optional_service_id(String party_optional_service_id) {
        this.party_optional_service_id = party_optional_service_id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
