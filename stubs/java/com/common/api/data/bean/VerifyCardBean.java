// Stand-in for an outside bean module's verification card entry (a list element of UserVerifyCardResult): the
// bound credit card as the backend lists it.
package com.common.api.data.bean;

import java.io.Serializable;

public class VerifyCardBean implements Serializable {
    private int id;
    private String acc_no;
    private String bank_name;
    private String bank_logo;
    private String card_type;

    public int getId() {
        return id;
    }

    public String getAcc_no() {
        return acc_no;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_logo() {
        return bank_logo;
    }

    public String getCard_type() {
        return card_type;
    }
}
