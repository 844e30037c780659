/*
 * Bundles a url with several ArrayLists: the configured cities, hot cities and history cities as
 * CfgCitysResult entries, plus provinces and past address entries. Each list stays null until its
 * setter runs, and each getter hands back the stored list itself.
 */
package com.valsatro.library.bean;

import java.util.ArrayList;

public class CityResult extends BaseResult {

    /**
     * Serial version id that Java serialization compares when reading. Keeping it fixed lets
     * earlier streams load as long as the fields stay compatible.
     */
    private static final long serialVersionUID = -9572832373595236L;
    private String url;

    /**
     * The three city lists all use CfgCitysResult, so entries from any of them also carry the
     * keyType, keyIndex and keyTitle fields.
     */
    private ArrayList<CfgCitysResult> cfg_citys;
    private ArrayList<CfgCitysResult> hot_citys;
    private ArrayList<ProvinceBean> provinces;

    private ArrayList<CfgCitysResult> history_citys;

    private ArrayList<BizDistrictsBean> history_address;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ArrayList<CfgCitysResult> getCfg_citys() {
        return cfg_citys;
    }

    public void setCfg_citys(ArrayList<CfgCitysResult> cfg_citys) {
        this.cfg_citys = cfg_citys;
    }

    public ArrayList<CfgCitysResult> getHot_citys() {
        return hot_citys;
    }

    public void setHot_citys(ArrayList<CfgCitysResult> hot_citys) {
        this.hot_citys = hot_citys;
    }

    public ArrayList<ProvinceBean> getProvinces() {
        return provinces;
    }

    public void setProvinces(ArrayList<ProvinceBean> provinces) {
        this.provinces = provinces;
    }


    public ArrayList<CfgCitysResult> getHistory_citys() {
        return history_citys;
    }

    public void setHistory_citys(ArrayList<CfgCitysResult> history_citys) {
        this.history_citys = history_citys;
    }


    public ArrayList<BizDistrictsBean> getHistory_address() {
        return history_address;
    }

    public void setHistory_address(ArrayList<BizDistrictsBean> history_address) {
        this.history_address = history_address;
    }

    /**
     * Prints url, cfg_citys, hot_citys and provinces; history_citys and history_address are not
     * included in the output.
     */
    @Override
    public String toString() {
        return "CityResult{" +
                "url='" + url + '\'' +
                ", cfg_citys=" + cfg_citys +
                ", hot_citys=" + hot_citys +
                ", provinces=" + provinces +
                '}';
    }
}
