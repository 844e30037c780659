/*
 * Extends BaseResult with a list of records items, exposed unchanged through its getter and
 * setter.
 */
package com.valsatro.monkeyking.bean;

import java.util.List;

public class GetRecordsResult extends BaseResult {

	private List<records> records;

	public List<records> getRecords() {
		return records;
	}

	public void setRecords(List<records> records) {
		this.records = records;
	}
}
