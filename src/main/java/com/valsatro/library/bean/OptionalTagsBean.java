/*
 * Describes one feature tag of a car type by name, icon, description and comment, all strings.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * A feature tag of a car type
 */
public class OptionalTagsBean implements Serializable {

    private String name;
    /**
     * icon is a plain string stored as given; whether it is a URL or a local name is not decided
     * here.
     */
    private String icon;
    private String description;
    private String comment;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
