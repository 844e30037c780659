/*
 * Wraps a list of NotifiesItem entries and writes itself to JSON with Gson, where the list appears
 * under the key item; parse returns null.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;

public class Notifies extends BaseEntity {

	private static final long serialVersionUID = 5056174118539717806L;

	private ArrayList<NotifiesItem> item;

	@Override
	public String toJson(BaseEntity entity) {
		// Null comes back when entity is null or of another class.
		String jsonStr = null;
		if (null != entity && entity instanceof Notifies) {
			Gson gson = new Gson();
			jsonStr = gson.toJson(entity);
		}
		return jsonStr;
	}

	@Override
	Object parse(String data) throws JSONException {
		return null;
	}

	@Override
	void release() {

	}

	public ArrayList<NotifiesItem> getItem() {
		return item;
	}

	public void setItem(ArrayList<NotifiesItem> item) {
		this.item = item;
	}

}
