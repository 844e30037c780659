/*
 * Groups cities under one province by id and name. The cities are held as CfgCitysResult objects.
 * The list stays null rather than empty when never set, so check it before looping over it.
 */
package com.valsatro.library.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A province with its cities
 */
public class ProvinceBean implements Serializable {

    private String id;
    private String name;
    private ArrayList<CfgCitysResult> citys;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<CfgCitysResult> getCitys() {
        return citys;
    }

    public void setCitys(ArrayList<CfgCitysResult> citys) {
        this.citys = citys;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
