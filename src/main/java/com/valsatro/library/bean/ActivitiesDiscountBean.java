/*
 * Data holder for one discount whose fields map by name to the JSON keys Gson reads. It is
 * Serializable, so a chosen discount can travel in an Intent.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * A discount activity that can be applied to an order
 */
public class ActivitiesDiscountBean implements Serializable {

    private String id;
    private String name;
    private String tag;
    private String discount_desc;
    private String description;
    /**
     * Selection state held on the item itself, false until setCheck is called. Gson would only
     * fill it from a key spelled isCheck, since it goes by field names, not by getter or setter
     * names.
     */
    private boolean isCheck;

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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDiscount_desc() {
        return discount_desc;
    }

    public void setDiscount_desc(String discount_desc) {
        this.discount_desc = discount_desc;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
