/*
 * Has no fields of its own; toJson serializes a CityEntity argument through Gson and returns null
 * for anything else, while parse always returns null.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import org.json.JSONException;

public class CityEntity extends BaseEntity {

	@Override
	public String toJson(BaseEntity baseEntity) {
		String jsonString = null;
		if (baseEntity != null && baseEntity instanceof CityEntity) {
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
