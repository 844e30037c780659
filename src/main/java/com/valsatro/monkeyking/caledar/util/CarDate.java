package com.valsatro.monkeyking.caledar.util;

/**
 * A day marked on the old calendar screen.
 */
public class CarDate {

	public final int year;
	public final int month;
	public final int day;

	public CarDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}
}
