/*
 * Holds a url string and a list of CfgCity entries. toJson writes the whole list with Gson, each
 * entry as a nested object.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;

public class Cfg_citys extends BaseEntity {

	private static final long serialVersionUID = 1235345L;

	private String url;

	/**
	 * Null until it is set or read from JSON. getCitys returns this same list, not a copy.
	 */
	private ArrayList<CfgCity> citys;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public ArrayList<CfgCity> getCitys() {
		return citys;
	}

	public void setCitys(ArrayList<CfgCity> citys) {
		this.citys = citys;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.valsatro.monkeyking.bean.BaseEntity#toJson(com.valsatro
	 * .monkeyking.bean.BaseEntity)
	 */
	@Override
	public String toJson(BaseEntity entity) {

		if (entity != null && entity instanceof Cfg_citys) {
			Gson gson = new Gson();

			return gson.toJson(entity);
		}

		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.valsatro.monkeyking.bean.BaseEntity#parse(java.lang.String)
	 */
	@Override
	Object parse(String json) throws JSONException {

		return null;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.valsatro.monkeyking.bean.BaseEntity#release()
	 */
	@Override
	void release() {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// ArrayList.toString calls each CfgCity's toString, so the output depends on that class. A
		// null list prints as null.
		return "Cfg_citys [url=" + url + ", citys=" + citys + "]";
	}

}
