/*
 * Pairs an optional service id with a count. Both are plain ints that default to 0, with no
 * checks, so zero or negative counts are stored as given.
 */
package com.valsatro.library.bean;

public class OrderOptionalService {

    private int party_optional_service_id;
    private int num;

    public int getParty_optional_service_id() {
        return party_optional_service_id;
    }

    public void setParty_optional_service_id(int party_optional_service_id) {
        this.party_optional_service_id = party_optional_service_id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
