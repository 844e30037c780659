/*
 * Name and number of one contact. The number is a string, so leading zeros and symbols such as +
 * are kept.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * An emergency contact
 */
public class ContactBean implements Serializable {

    private String name;
    private String number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
