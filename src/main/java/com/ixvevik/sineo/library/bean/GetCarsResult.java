/*
 * Carries a list of SimpleCarBean entries as a BaseResult, with toString printing that list for
 * logs.
 */
package com.ixvevik.sineo.library.bean;

import com.valsatro.monkeyking.bean.BaseResult;
import java.util.ArrayList;

public class GetCarsResult extends BaseResult {
	private static final long serialVersionUID = 4407981077095200749L;
	private ArrayList<SimpleCarBean> cars;
	

	/**
	 * Returns the stored list itself, which is null until setCars runs.
	 */
	public ArrayList<SimpleCarBean> getCars() {
		return cars;
	}

	public void setCars(ArrayList<SimpleCarBean> cars) {
		this.cars = cars;
	}

	@Override
	public String toString() {
		return "GetCarsResult [cars=" + cars + "]";
	}
}
