/*
 * Describes one tip by an icon, a name and a color, all held as strings. Nothing here parses the
 * color or loads the icon, so their format is up to callers.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * A sales tip
 */
public class PromptBean implements Serializable {

    private String icon;
    private String name;
    private String color;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
