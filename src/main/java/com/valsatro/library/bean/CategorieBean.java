/*
 * A help category's id and name plus a boolean tag. The boolean getter is named getTag rather than
 * isTag, and tag reads false when the reply leaves it out.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * A help category of customer service
 */
public class CategorieBean implements Serializable {

    private String help_category_id;
    private String name;
    private boolean tag;

    public String getHelp_category_id() {
        return help_category_id;
    }

    public void setHelp_category_id(String help_category_id) {
        this.help_category_id = help_category_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getTag() {
        return tag;
    }

    public void setTag(boolean tag) {
        this.tag = tag;
    }
}
