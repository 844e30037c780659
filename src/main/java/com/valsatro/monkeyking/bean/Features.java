/*
 * Wraps a private list of FeaturesItem that has no accessors; Gson still serializes that list
 * straight from the field, while parse returns null.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;

public class Features extends BaseEntity {
	
	private ArrayList<FeaturesItem> items;
	

	@Override
	public String toJson(BaseEntity baseEntity) {
		String jsonString = null;
		if (baseEntity != null && baseEntity instanceof Features) {
			Gson mGson = new Gson();
			jsonString = mGson.toJson(baseEntity);
		}
		return jsonString;
	}

	@Override
	void release() {
		
	}

	@Override
	Object parse(String json) throws JSONException {
		
		return null;
	}

}
