/*
 * Result extending BaseResult with conditions, a car type list, an activities list and two text
 * fields, all reached through plain getters and setters.
 */
package com.valsatro.library.bean;

import java.util.List;

public class CarTypesGetListResult extends BaseResult {

	private ConditionsBean conditions;
	/**
	 * Both lists stay null until set, and the getters return the stored list itself, so callers
	 * must null-check before iterating.
	 */
	private List<CartypesBean> cartypes;
	private List<ActivitiesBean> activities;
	private String app_msg;
	private String recommend_title;

	public ConditionsBean getConditions() {
		return conditions;
	}

	public void setConditions(ConditionsBean conditions) {
		this.conditions = conditions;
	}

	public List<CartypesBean> getCartypes() {
		return cartypes;
	}

	public void setCartypes(List<CartypesBean> cartypes) {
		this.cartypes = cartypes;
	}

	public List<ActivitiesBean> getActivities() {
		return activities;
	}

	public void setActivities(List<ActivitiesBean> activities) {
		this.activities = activities;
	}

	public String getApp_msg() {
		return app_msg;
	}

	public void setApp_msg(String app_msg) {
		this.app_msg = app_msg;
	}

	public String getRecommend_title() {
		return recommend_title;
	}

	public void setRecommend_title(String recommend_title) {
		this.recommend_title = recommend_title;
	}
}
