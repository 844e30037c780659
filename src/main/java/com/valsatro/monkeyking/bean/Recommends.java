/*
 * Holds one recommendation entry (a picture reference, title, description and a list of
 * RecommendsTabs) and converts it to JSON with Gson. Only the JSON-writing direction does any
 * work; the getters and setters are plain field access.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;

public class Recommends extends BaseEntity{
	private static final long serialVersionUID = 6138532514415638209L;
	private String pic;
	private String title;
	private String description;
	private ArrayList<RecommendsTabs> tabs;
	
	@Override
	public String toString() {
		return "Recommends [pic=" + pic + ", title=" + title + ", description="
				+ description + ", tabs=" + tabs + "]";
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	@Override
	public String toJson(BaseEntity bb) {
		String json=null;
		if (bb != null && bb instanceof Recommends) {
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
	public ArrayList<RecommendsTabs> getTabs() {
		return tabs;
	}
	public void setTabs(ArrayList<RecommendsTabs> tabs) {
		this.tabs = tabs;
	}

}
