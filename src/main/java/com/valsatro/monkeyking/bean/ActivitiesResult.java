/*
 * Wraps a list of ActivityId items on top of the code and message carried by BaseResult; its
 * toString prints all three.
 */
package com.valsatro.monkeyking.bean;

import java.util.ArrayList;

public class ActivitiesResult extends BaseResult{
	private static final long serialVersionUID = 1324354657L;
	
	/**
	 * JSON mapping by field name uses the key "activities", even though the accessors are named
	 * getActivitys and setActivitys.
	 */
	private ArrayList<ActivityId> activities;
	
	public ArrayList<ActivityId> getActivitys() {
		return activities;
	}

	public void setActivitys(ArrayList<ActivityId> activitys) {
		this.activities = activitys;
	}

	@Override
	public String toString() {
		return "ActivitiesResult [activities=" + activities + ", getCode()="
				+ getCode() + ", getMsg()=" + getMsg() + "]";
	}


}
