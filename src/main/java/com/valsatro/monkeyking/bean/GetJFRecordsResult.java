/*
 * Response holder with an int total and a list of JFrecords; total is read as given and is not
 * checked against the list size.
 */
package com.valsatro.monkeyking.bean;

import java.util.List;

public class GetJFRecordsResult extends BaseResult {

	private int total;
	private List<JFrecords> records;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<JFrecords> getRecords() {
		return records;
	}

	public void setRecords(List<JFrecords> records) {
		this.records = records;
	}
}
