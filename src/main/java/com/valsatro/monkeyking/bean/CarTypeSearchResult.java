/*
 * Holds the outcome of a car type search: a list of sites, a list of recommended sites, a list of
 * conditions, matching site ids and an int non_rent, each stored as set and printed by toString.
 */
package com.valsatro.monkeyking.bean;

import com.ixvevik.sineo.library.bean.SiteBean;

import java.io.Serializable;
import java.util.List;

/**
 * 车型查询结果
 *
 */
public class CarTypeSearchResult extends BaseResult implements Serializable {
    @Override
    public String toString() {
        // Each list is printed through its own toString, so a long site list gives a long string.
        return "CarTypeSearchResult{" +
                "sites=" + sites +
                ", recommends=" + recommends +
                ", conditions=" + conditions +
                ", site_ids=" + site_ids +
                ", non_rent=" + non_rent +
                '}';
    }

    /**
     * Both SiteBean lists stay null until set; check before iterating.
     */
    private List<SiteBean> sites;
    private List<SiteBean> recommends;
    /**
     * conditions is typed List<Object>, so a reader must check each element's runtime type before
     * casting it.
     */
    private List<Object> conditions;
    private List<String> site_ids;
    /**
     * Being an int, this reads 0 until it is set rather than null.
     */
    private int non_rent;

    public List<SiteBean> getSites() {
        return sites;
    }

    public void setSites(List<SiteBean> sites) {
        this.sites = sites;
    }

    public List<SiteBean> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<SiteBean> recommends) {
        this.recommends = recommends;
    }

    public List<Object> getConditions() {
        return conditions;
    }

    public void setConditions(List<Object> conditions) {
        this.conditions = conditions;
    }

    public List<String> getSite_ids() {
        return site_ids;
    }

    public void setSite_ids(List<String> site_ids) {
        this.site_ids = site_ids;
    }

    public int getNon_rent() {
        return non_rent;
    }

    public void setNon_rent(int non_rent) {
        this.non_rent = non_rent;
    }
}
