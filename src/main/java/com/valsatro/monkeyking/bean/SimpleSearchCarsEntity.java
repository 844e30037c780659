/*
 * Groups a location with a start and an end time as one search request and serializes it to JSON
 * with Gson. The two times are kept as plain strings, so no format or ordering between them is
 * checked here.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import org.json.JSONException;

public class SimpleSearchCarsEntity extends BaseEntity{

	private static final long serialVersionUID = 3972679612058682985L;
	private location location;
	private String start_time;
	private String end_time;
	@Override
	public String toJson(BaseEntity bb) {
		String json=null;
		if(bb!=null && bb instanceof SimpleSearchCarsEntity){
			Gson gson=new Gson() ;
			
			json=gson.toJson(bb);
		}
		return json;
	}

	@Override
	Object parse(String json) throws JSONException {
		return null;
	}

	@Override
	void release() {
		
	}

	public location getLocation() {
		return location;
	}

	public void setLocation(location location) {
		this.location = location;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	@Override
	public String toString() {
		return "SimpleSearchCarsEntity [location=" + location
				+ ", start_time=" + start_time + ", end_time=" + end_time + "]";
	}

}
