/*
 * Describes a group of business districts by type, name, type name and two separate district
 * lists.
 */
package com.valsatro.library.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group of business districts
 */
public class MallTypeBean implements Serializable {

    private String type;
    private String name;
    /**
     * districts and biz_districts are two independent lists of BizDistrictsBean; nothing here
     * keeps them in step or falls back from one to the other.
     */
    private ArrayList<BizDistrictsBean> districts;
    /**
     * type_name is stored apart from name and type and is not derived from either.
     */
    private String type_name;
    private ArrayList<BizDistrictsBean> biz_districts;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<BizDistrictsBean> getDistricts() {
        return districts;
    }

    public void setDistricts(ArrayList<BizDistrictsBean> districts) {
        this.districts = districts;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public ArrayList<BizDistrictsBean> getBiz_districts() {
        return biz_districts;
    }

    public void setBiz_districts(ArrayList<BizDistrictsBean> biz_districts) {
        this.biz_districts = biz_districts;
    }
}
