/*
 * Parses a JSON text into POIEntity objects, each holding a distance and a name, and appends them
 * to the public list.
 */
package com.valsatro.monkeyking.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class POIJson {

	public List<POIEntity> list = new ArrayList<POIEntity>();

	/**
	 * Reads array p and takes dis and name from each element; bad JSON or a missing key stops the
	 * loop, keeps the entries added so far and only prints the stack trace, and repeated calls
	 * append without clearing.
	 */
	public void getData(String Json) {
		try {
			JSONObject resultsJson = new JSONObject(Json);
			JSONArray resultsJsonArr = resultsJson.getJSONArray("p");
			for (int i = 0; i < resultsJsonArr.length(); i++) {
				POIEntity poientity = new POIEntity();
				JSONObject object = resultsJsonArr.getJSONObject(i);
				poientity.setDistance(object.getDouble("dis"));
				poientity.setName(object.getString("name"));
				list.add(poientity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
