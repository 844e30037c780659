/*
 * Response holding the list of Car objects that a search returned.
 */
package com.valsatro.monkeyking.bean;

import java.util.List;

public class SearchCarsResult extends BaseResult {

	private List<Car> cars;

	public List<Car> getCars() {
		return cars;
	}

	public void setCars(List<Car> cars) {
		this.cars = cars;
	}
}
