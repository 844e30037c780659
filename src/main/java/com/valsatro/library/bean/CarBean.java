/*
 * Identifies a car type by the string car_type_id and carries its name and picture. Each field is
 * null when its key is missing, and the class is Serializable for passing between screens.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * A car type of a site
 */
public class CarBean implements Serializable {

    private String car_type_id;
    private String name;
    private String pic;

    public String getCar_type_id() {
        return car_type_id;
    }

    public void setCar_type_id(String car_type_id) {
        this.car_type_id = car_type_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
