/*
 * Groups three pieces of state into one serializable object: user global info, a version check
 * result and a city result, each held as set.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;

public class MainBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized copies readable after compatible edits, and all
	 * three field types must be serializable too, or writing a non-null one fails with
	 * NotSerializableException.
	 */
	private static final long serialVersionUID = 6273983932538846524L;
	
	
	public UserGlobalInfoBean getUserGlobalInfoBean() {
		return userGlobalInfoBean;
	}

	public void setUserGlobalInfoBean(UserGlobalInfoBean userGlobalInfoBean) {
		this.userGlobalInfoBean = userGlobalInfoBean;
	}

	public CheckVersionResult getCheckVersionResult() {
		return checkVersionResult;
	}

	public void setCheckVersionResult(CheckVersionResult checkVersionResult) {
		this.checkVersionResult = checkVersionResult;
	}

	public CityResult getCityResult() {
		return cityResult;
	}

	public void setCityResult(CityResult cityResult) {
		this.cityResult = cityResult;
	}

	private UserGlobalInfoBean userGlobalInfoBean;
	private CheckVersionResult checkVersionResult;//检查版本
	private CityResult cityResult;

	@Override
	public String toString() {
		return "MainBean [userGlobalInfoBean=" + userGlobalInfoBean
				+ ", checkVersionResult=" + checkVersionResult
				+ ", cityResult=" + cityResult + "]";
	}
}
