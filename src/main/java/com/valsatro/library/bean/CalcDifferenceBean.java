/*
 * A title, a text, an amount and the bill lines that make up the difference. bill_show holds
 * BillContentBean items in reply order.
 */
package com.valsatro.library.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The price difference of a changed order
 */
public class CalcDifferenceBean implements Serializable {

    private String title;
    private String content;
    /**
     * A boxed Float, so a missing amount stays null and unboxing it to float throws. Values carry
     * float precision of about seven significant digits.
     */
    private Float amount;
    private ArrayList<BillContentBean> bill_show;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Float getAmount() {
        return amount;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public ArrayList<BillContentBean> getBill_show() {
        return bill_show;
    }

    public void setBill_show(ArrayList<BillContentBean> bill_show) {
        this.bill_show = bill_show;
    }
}
