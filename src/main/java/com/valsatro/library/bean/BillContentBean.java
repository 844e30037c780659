/*
 * Adds five text fields to what BaseUrlBean holds. All of them are strings, so amount keeps the
 * text received and is not parsed as a number.
 */
package com.valsatro.library.bean;

/**
 * One line of a bill: title, amount text, formula and note
 */
public class BillContentBean extends BaseUrlBean {

    private String title;
    private String content;
    private String formula;
    private String description;
    /**
     * Kept as text. Gson reads a JSON number here as its text, so 12.5 becomes "12.5".
     */
    private String amount;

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

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
