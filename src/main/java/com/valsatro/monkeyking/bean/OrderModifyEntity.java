/*
 * Carries a request to change an existing order: the order id, a type and a reason, plus the new
 * car, end time, deposits or comments to apply. Callers fill it through the setters, then call
 * toJson to get the JSON body. Gson walks the object's fields by reflection, so each field name
 * becomes a JSON key as written and fields left null are omitted. The nested Time, Deposit,
 * Comments1 and Comments2 classes give the shape of the nested objects that can go into the
 * request.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;
import java.io.Serializable;
import org.json.JSONException;

public class OrderModifyEntity extends BaseEntity {

	private String orderid;
	private String type;
	private String reason;
	private Car car;
	private Time time;
	private Deposit deposit;
	/**
	 * Typed as Object, so Gson writes whatever value is set according to its runtime class, for
	 * example a Comments1 holding a Comments2; a plain String would be written as a JSON string.
	 */
	private Object comments;

	/**
	 * Serializes the argument, not this instance. It returns null unless bb is a non-null
	 * OrderModifyEntity, so passing another BaseEntity subclass gives null rather than throwing.
	 */
	@Override
	public String toJson(BaseEntity bb) {
		String json = null;
		if (bb != null && bb instanceof OrderModifyEntity) {
			json = new Gson().toJson(bb);
		}
		return json;
	}

	@Override
	Object parse(String json) throws JSONException {
		return null;
	}

	@Override
	public void release() {
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public Car getCar() {
		return car;
	}

	public void setCar(Car car) {
		this.car = car;
	}

	public Time getTime() {
		return time;
	}

	public void setTime(Time time) {
		this.time = time;
	}

	public Deposit getDeposit() {
		return deposit;
	}

	public void setDeposit(Deposit deposit) {
		this.deposit = deposit;
	}

	public Object getComments() {
		return comments;
	}

	public void setComments(Object comments) {
		this.comments = comments;
	}

	/**
	 * Holds only the new end time, kept as a string; no format is checked here.
	 */
	public static class Time implements Serializable {

		private String end;

		public String getEnd() {
			return end;
		}

		public void setEnd(String end) {
			this.end = end;
		}
	}

	/**
	 * Both deposit values are kept as strings, so Gson writes them as JSON strings, not numbers.
	 */
	public static class Deposit implements Serializable {

		private String car;
		private String illegal;

		public String getCar() {
			return car;
		}

		public void setCar(String car) {
			this.car = car;
		}

		public String getIllegal() {
			return illegal;
		}

		public void setIllegal(String illegal) {
			this.illegal = illegal;
		}
	}

	public static class Comments1 implements Serializable {

		private String type;
		private Comments2 comments;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public Comments2 getComments() {
			return comments;
		}

		public void setComments(Comments2 comments) {
			this.comments = comments;
		}
	}

	public static class Comments2 implements Serializable {

		/**
		 * Gson writes this float as a JSON number. An unset amount is 0.0 and is still written,
		 * unlike the null strings beside it.
		 */
		private float amount;
		private String time;
		private String terminal_no;
		private String trans_type;
		private String transaction_no;
		private String url;

		public float getAmount() {
			return amount;
		}

		public void setAmount(float amount) {
			this.amount = amount;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getTerminal_no() {
			return terminal_no;
		}

		public void setTerminal_no(String terminal_no) {
			this.terminal_no = terminal_no;
		}

		public String getTrans_type() {
			return trans_type;
		}

		public void setTrans_type(String trans_type) {
			this.trans_type = trans_type;
		}

		public String getTransaction_no() {
			return transaction_no;
		}

		public void setTransaction_no(String transaction_no) {
			this.transaction_no = transaction_no;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
