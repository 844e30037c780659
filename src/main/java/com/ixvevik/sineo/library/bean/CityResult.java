/*
 * Carries the city list response: a url, the full configured city list, a hot city list and
 * provinces. cfg_citys and hot_citys use the same CfgCitysResult entry type, so code that reads
 * one list can read the other. Lists are ArrayList-typed and shared by reference through the
 * accessors, and toString prints all four fields.
 */
package com.ixvevik.sineo.library.bean;

import com.valsatro.library.bean.ProvinceBean;
import com.valsatro.monkeyking.bean.BaseResult;
import java.util.ArrayList;

public class CityResult extends BaseResult {

	/**
	 * Fixed serialization id, kept stable so that previously serialized results stay readable.
	 */
	private static final long serialVersionUID = -9572832373595236L;
	private String url;
	private ArrayList<CfgCitysResult> cfg_citys;
	private ArrayList<CfgCitysResult> hot_citys;
	private ArrayList<ProvinceBean> provinces;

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
