/*
 * Pairs one province name with the list of CfgCitysResult entries under it. getCities returns the
 * stored list itself, so a caller that edits it changes this bean, and it returns null when no
 * list has been set.
 */
package com.ixvevik.sineo.library.bean;

import java.util.ArrayList;

import com.ixvevik.sineo.library.base.BaseBean;

public class ProvinceListBean extends BaseBean {

    private String province;
    private ArrayList<CfgCitysResult> cities;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public ArrayList<CfgCitysResult> getCities() {
        return cities;
    }

    public void setCities(ArrayList<CfgCitysResult> cities) {
        this.cities = cities;
    }

    @Override
    public String toString() {
        return "ProvinceListBean{" +
                "province='" + province + '\'' +
                ", cities=" + cities +
                '}';
    }
}
