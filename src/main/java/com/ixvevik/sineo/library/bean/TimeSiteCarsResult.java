/*
 * Wraps a list of TimeCarBean entries; getCars returns the stored list, which is null until
 * setCars runs.
 */
package com.ixvevik.sineo.library.bean;

import com.valsatro.monkeyking.bean.BaseResult;
import java.util.List;

public class TimeSiteCarsResult extends BaseResult {
	private List<TimeCarBean> cars;

	public List<TimeCarBean> getCars() {
		return cars;
	}

	public void setCars(List<TimeCarBean> cars) {
		this.cars = cars;
	}
}
