/*
 * Carries an int exist value and an ArrayList of Thirdparty entries alongside BaseResult's
 * content. Both read 0 and null until set, and toString prints both.
 */
package com.valsatro.library.bean;

import java.util.ArrayList;

public class GetThirdDetailResult extends BaseResult {

    private static final long serialVersionUID = 154656867L;

    private int exist;

    private ArrayList<Thirdparty> thirdparty;

    public int getExist() {
        return exist;
    }

    public void setExist(int exist) {
        this.exist = exist;
    }

    public ArrayList<Thirdparty> getThirdparty() {
        return thirdparty;
    }

    public void setThirdparty(ArrayList<Thirdparty> thirdparty) {
        this.thirdparty = thirdparty;
    }

    @Override
    public String toString() {
        return "GetThirdDetailResult [exist=" + exist + ", thirdparty="
                + thirdparty + "]";
    }

}
