/*
 * A serializable record of one damage found at a car check, held as four texts: a picture, a
 * position name, a type name and comments. All four have getters, but only the first three have
 * setters.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * A damage found at car check
 */
public class ValidatesBean implements Serializable {

    private String image;
    private String position_name;
    private String type_name;
    private String comments;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPosition_name() {
        return position_name;
    }

    public void setPosition_name(String position_name) {
        this.position_name = position_name;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getComments() {
        return comments;
    }
}
