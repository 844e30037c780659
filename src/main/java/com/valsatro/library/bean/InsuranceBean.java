/*
 * Holds one insurance or optional-service line: id, name, price, amount, description and a checked
 * state used for selection.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * An insurance or optional service of a bill
 */
public class InsuranceBean implements Serializable {

    private String id;
    private String name;
    /**
     * price and amount are strings, so any arithmetic on them needs the caller to parse them; this
     * class does none.
     */
    private String price;
    private String amount;
    private String description;
    /**
     * isChecked starts false and changes only through setChecked; it is not derived from the other
     * fields.
     */
    private boolean isChecked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
