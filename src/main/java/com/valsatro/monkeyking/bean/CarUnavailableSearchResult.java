/*
 * Response holder that adds a list of unavailable periods to the fields of BaseResult. Each
 * Unavailable pairs an int code with from and to time strings and an order id, stored as given
 * with no parsing or range checks.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;
import java.util.List;

public class CarUnavailableSearchResult extends BaseResult {

	/**
	 * Stays null until setUnavailables is called, so readers must check before iterating.
	 */
	private List<Unavailable> unavailables;

	public List<Unavailable> getUnavailables() {
		return unavailables;
	}

	public void setUnavailables(List<Unavailable> unavailables) {
		this.unavailables = unavailables;
	}

	public static class Unavailable implements Serializable {

		private int code;
		private String from_time;
		private String to_time;
		private String orderid;

		public int getCode() {
			return code;
		}

		public void setCode(int code) {
			this.code = code;
		}

		public String getFrom_time() {
			return from_time;
		}

		public void setFrom_time(String from_time) {
			this.from_time = from_time;
		}

		public String getTo_time() {
			return to_time;
		}

		public void setTo_time(String to_time) {
			this.to_time = to_time;
		}

		public String getOrderid() {
			return orderid;
		}

		public void setOrderid(String orderid) {
			this.orderid = orderid;
		}
	}
}
