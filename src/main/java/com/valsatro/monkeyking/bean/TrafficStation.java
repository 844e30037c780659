/*
 * Holds a named, typed station with LngLatBean coordinates and fills in BaseEntity's hooks. toJson
 * serializes through Gson, parse returns null, and release does nothing.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;
import com.valsatro.library.bean.LngLatBean;

import java.io.Serializable;

public class TrafficStation extends BaseEntity implements Serializable{

	private static final long serialVersionUID = 8062444329952859507L;

	private String name;
	
	private LngLatBean location;
	
	private String type;

	public LngLatBean getLocation() {
		return location;
	}

	public void setLocation(LngLatBean location) {
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "TrafficStation [name=" + name + ", Location=" + location + ", type=" + type + "]";
	}

	@Override
	String toJson(BaseEntity obj) {
		// Only TrafficStation arguments are serialized, and null or any other BaseEntity yields
		// null. Gson writes every non-static, non-transient field, inherited ones included.
		if(obj!=null&&obj instanceof TrafficStation){
			Gson gson = new Gson();
			return gson.toJson(obj);
		}else{
			return null;
		}
	}

	@Override
	Object parse(String json) {
		return null;
	}

	@Override
	void release() {
		
	}

}
