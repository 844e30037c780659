/*
 * Prices for a car by hour, day, week and month, plus a minimum, with avg and original as strings
 * and a list of Other entries. toJson writes it through Gson, and the two is methods test which
 * prices are set.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;

public class Prices extends BaseEntity {

	private int hour;
	private int day;
	private int week;
	private int month;
	/**
	 * minimum and min are separate fields; isPartPrepare reads minimum, but neither check reads
	 * min.
	 */
	private int minimum;
	private int min;
	private String avg;
	private String original;
	private ArrayList<Other> others;

	/**
	 * Gives null unless bb is a non-null Prices; the argument, not this, is serialized.
	 */
	@Override
	public String toJson(BaseEntity bb) {
		String json = null;
		if (bb != null && bb instanceof Prices) {
			json = new Gson().toJson(bb);
		}
		return json;
	}

	@Override
	Object parse(String json) throws JSONException {
		return null;
	}

	@Override
	public void release() {
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getMinimum() {
		return minimum;
	}

	public void setMinimum(int minimum) {
		this.minimum = minimum;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public String getAvg() {
		return avg;
	}

	public void setAvg(String avg) {
		this.avg = avg;
	}

	public String getOriginal() {
		return original;
	}

	public void setOriginal(String original) {
		this.original = original;
	}

	public ArrayList<Other> getOthers() {
		return others;
	}

	public void setOthers(ArrayList<Other> others) {
		this.others = others;
	}

	/** Hour and day prices are both set. */
	public boolean isPrepare() {
		// Both must be strictly positive: hour 5 with day 0 gives false, and hour 5 with day 30
		// gives true.
		return hour > 0 && day > 0;
	}

	/**
	 * True when any of the five listed prices is above zero. So hour 0, day 0, week 0, month 0 and
	 * minimum 10 gives true here while isPrepare gives false; min, avg, original and others are
	 * not read.
	 */
	public boolean isPartPrepare() {
		return hour > 0 || day > 0 || week > 0 || month > 0 || minimum > 0;
	}
}
