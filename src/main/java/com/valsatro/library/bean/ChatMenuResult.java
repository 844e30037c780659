/*
 * Adds one list of strings to the reply head, read from the value key; it is null when that key is
 * missing.
 */
package com.valsatro.library.bean;

import java.util.ArrayList;

/**
 * The chat menu configuration value
 */
public class ChatMenuResult extends BaseResult {

    private ArrayList<String> value;

    public ArrayList<String> getValue() {
        return value;
    }

    public void setValue(ArrayList<String> value) {
        this.value = value;
    }
}
