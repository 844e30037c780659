package com.example.calendarlibrary.bean;

/**
 * A day cell of the price calendar: a DateCell with the day's price text (empty when it has none).
 */
public class PriceDay extends DateCell {

    private String amount = "";

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
