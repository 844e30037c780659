/*
 * Holds a car type search response: matched sites, recommended sites, filter conditions, a list of
 * site ids and an int non_rent. Every list is stored and returned by reference, with no copying.
 * toString prints all five fields.
 */
package com.ixvevik.sineo.library.bean;

import com.valsatro.monkeyking.bean.BaseResult;
import java.util.List;

public class CarTypeSearchResult extends BaseResult{
    private List<SiteBean> sites;
    private List<SiteBean> recommends;
    private List<Conditions> conditions;
	private List<String> site_ids;
	/**
	 * Stays 0 until setNon_rent is called.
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

    public List<Conditions> getConditions() {
        return conditions;
    }

    public void setConditions(List<Conditions> conditions) {
        this.conditions = conditions;
    }

	public List<String> getSite_ids() {
		return site_ids;
	}

	public void setSite_ids(List<String> site_ids) {
		this.site_ids = site_ids;
	}

	/**
	 * Unlike the other fields, non_rent is an int, so it is printed without quotes.
	 */
	@Override
    public String toString() {
        return "CarTypeSearchResult{" +
                "sites=" + sites +
                ", recommends=" + recommends +
                ", conditions=" + conditions +
                ", site_ids=" + site_ids +
				", non_rent=" + non_rent +
                '}';
    }

	public int getNon_rent() {
		return non_rent;
	}

	public void setNon_rent(int non_rent) {
		this.non_rent = non_rent;
	}
}
