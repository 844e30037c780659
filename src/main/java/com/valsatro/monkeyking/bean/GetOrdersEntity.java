/*
 * Holds the filter, sort and paging values for an order query and turns them into a JSON body with
 * Gson. A caller fills the fields through the setters, then passes the object to toJson. The JSON
 * keys are the field names exactly as written, such as status_list and page_size.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;
import java.util.List;
import org.json.JSONException;

public class GetOrdersEntity extends BaseEntity {

	private String uid;
	private String renterid;
	private String carid;
	/**
	 * Because status is a primitive, it is sent as 0 when never set, while the string fields and
	 * status_list are left out of the JSON while null, since default Gson skips nulls.
	 */
	private int status;
	private List<String> status_list;
	private String sidx;
	private String sord;
	private String page;
	private String page_size;

	/**
	 * Serializes the argument, not this, and returns null when bb is null or is not a
	 * GetOrdersEntity.
	 */
	@Override
	public String toJson(BaseEntity bb) {
		String json = null;
		if (bb != null && bb instanceof GetOrdersEntity) {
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

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getRenterid() {
		return renterid;
	}

	public void setRenterid(String renterid) {
		this.renterid = renterid;
	}

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<String> getStatus_list() {
		return status_list;
	}

	public void setStatus_list(List<String> status_list) {
		this.status_list = status_list;
	}

	public String getSidx() {
		return sidx;
	}

	public void setSidx(String sidx) {
		this.sidx = sidx;
	}

	public String getSord() {
		return sord;
	}

	public void setSord(String sord) {
		this.sord = sord;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getPage_size() {
		return page_size;
	}

	public void setPage_size(String page_size) {
		this.page_size = page_size;
	}
}
