/*
 * Pairs a user id with a list of UserLocation entries and writes them to JSON with Gson. It has
 * the same two fields as UserLocationEntitiy, so both produce JSON with the keys uid and
 * locations.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;

public class UserDetailEntity extends BaseEntity {

	private static final long serialVersionUID = 336343435434610875L;
	private String uid;
	private ArrayList<UserLocation> locations;

	@Override
	public String toJson(BaseEntity bb) {
		String json=null;
		if(bb!=null && bb instanceof UserDetailEntity ){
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
		return "UserDetailEntity [uid=" + uid + ", locations=" + locations
				+ "]";
	}

}
