/*
 * Response carrying a list of CitiesBean from the library package; the list is stored and returned
 * by reference.
 */
package com.valsatro.monkeyking.bean;

import com.ixvevik.sineo.library.bean.CitiesBean;
import java.util.List;

public class RemoteCityResult extends BaseResult {

	private List<CitiesBean> cities;

	public List<CitiesBean> getCities() {
		return cities;
	}

	public void setCities(List<CitiesBean> cities) {
		this.cities = cities;
	}
}
