/*
 * Adds only a category string to what BaseRequestBean carries. The category is null until set.
 */
package com.valsatro.library.bean;

/**
 * A request with a category
 */
public class UserRequest extends BaseRequestBean {

    private String category;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
