/*
 * Extends BaseResult with a total count and a list of wkrecords items.
 */
package com.valsatro.monkeyking.bean;

import java.util.List;

public class GetWkrecordsResult extends BaseResult {

	/**
	 * Because total is a primitive int, it reads 0 whenever no total value is filled in.
	 */
	private int total;
	private List<wkrecords> wkrecords;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<wkrecords> getWkrecords() {
		return wkrecords;
	}

	public void setWkrecords(List<wkrecords> wkrecords) {
		this.wkrecords = wkrecords;
	}
}
