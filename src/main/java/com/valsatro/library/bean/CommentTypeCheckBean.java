/*
 * One filter tab: its label, the type text it stands for, and isCheck, the tab's selection state,
 * which is false until set.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * A comment filter tab
 */
public class CommentTypeCheckBean implements Serializable {

    private String name;
    private String type;
    private boolean isCheck;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
