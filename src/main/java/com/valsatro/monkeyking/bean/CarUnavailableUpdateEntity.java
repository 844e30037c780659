/*
 * Request body holding a car id and a list of unavailable periods, serialized to JSON with Gson
 * through toJson. Its nested Unavailable has the code and time fields of the search result's type
 * but no order id.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;
import java.io.Serializable;
import java.util.List;
import org.json.JSONException;

public class CarUnavailableUpdateEntity extends BaseEntity {

	private String carid;
	private List<Unavailable> unavailables;

	@Override
	public String toJson(BaseEntity bb) {
		String json = null;
		if (bb != null && bb instanceof CarUnavailableUpdateEntity) {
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

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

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
	}
}
