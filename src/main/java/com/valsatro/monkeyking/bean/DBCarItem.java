/*
 * Holds one named entry with a list of strings, and converts it to and from JSON with Gson, which
 * maps the fields name and list to keys of the same names.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;

public class DBCarItem extends BaseEntity{

	private static final long serialVersionUID = -2711994531478164385L;
	private String name ;
	private ArrayList<String> list ;
	@Override
	public String toJson(BaseEntity base) {
		String result = null;
		if (base!=null&&base instanceof DBCarItem) {
			Gson gson = new Gson();
			result = gson.toJson(base);
		}
		return result;
	}

	@Override
	public DBCarItem parse(String rspText) throws JSONException{
		Gson gson = new Gson();
		return gson.fromJson(rspText, DBCarItem.class);
		
	}

	@Override
	void release() {
		
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public ArrayList<String> getList() {
		return list;
	}
	public void setList(ArrayList<String> list) {
		this.list = list;
	}



	@Override
	public String toString() {
		return "DBCarItem [name=" + name + ", list=" + list + "]";
	}
	
	
}
