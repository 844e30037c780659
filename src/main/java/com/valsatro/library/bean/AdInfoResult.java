/*
 * Result extending BaseResult with one list of AdinfoBean, null until set.
 */
package com.valsatro.library.bean;

import java.util.List;

public class AdInfoResult extends BaseResult {

	private List<AdinfoBean> adinfo;

	public List<AdinfoBean> getAdinfo() {
		return adinfo;
	}

	public void setAdinfo(List<AdinfoBean> adinfo) {
		this.adinfo = adinfo;
	}

}
