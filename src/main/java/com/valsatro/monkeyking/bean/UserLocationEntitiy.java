/*
 * Pairs a user id with a list of UserLocation entries and writes the pair to JSON with Gson. It
 * matches UserDetailEntity field for field, unlike its siblings declares no serialVersionUID, and
 * only its JSON-writing method does any work.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;

public class UserLocationEntitiy extends BaseEntity{

	private String uid;
	private ArrayList<UserLocation> locations;
	
	@Override
	public String toJson(BaseEntity bb){
		String json=null;
		if(bb!=null && bb instanceof UserLocationEntitiy){
			Gson gson=new Gson();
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

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public ArrayList<UserLocation> getLocations() {
		return locations;
	}

	public void setLocations(ArrayList<UserLocation> locations) {
		this.locations = locations;
	}

	@Override
	public String toString() {
		return "UserLocationEntitiy [uid=" + uid + ", locations=" + locations
				+ "]";
	}

}
