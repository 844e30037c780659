package com.valsatro.library.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group of business districts
 */
public class MallTypeBean implements Serializable {

    private String type;
    private String name;
    private ArrayList<BizDistrictsBean> districts;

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
}
