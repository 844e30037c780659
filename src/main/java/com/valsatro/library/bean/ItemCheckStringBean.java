/*
 * A title paired with a check flag for lists whose items can be ticked; the flag starts false and
 * only setCheck changes it.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * A checkable text item
 */
public class ItemCheckStringBean implements Serializable {

    private String title;
    private boolean isCheck;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
