/*
 * Groups a named area with the list of SiteBean entries under it; toString shows the area followed
 * by the sites list's own text.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

import java.util.ArrayList;

public class AreaSitesBean extends BaseBean {
    private String area; // 区域名称
    /**
     * Null until set, and the getter returns this same list, so adding to it changes the bean.
     */
    private ArrayList<SiteBean> sites; // 站点信息列表

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public ArrayList<SiteBean> getSites() {
        return sites;
    }

    public void setSites(ArrayList<SiteBean> sites) {
        this.sites = sites;
    }

    @Override
    public String toString() {
        return "AreaSites [area=" + area + ", sites=" + sites + "]";
    }

}
