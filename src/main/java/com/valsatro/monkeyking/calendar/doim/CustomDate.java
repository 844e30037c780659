package com.valsatro.monkeyking.calendar.doim;

import com.valsatro.monkeyking.caledar.util.CarDate;

/** The day a calendar page shows or that was tapped (month 1..12). */
public class CustomDate extends CarDate {

	public CustomDate(int year, int month, int day) {
		super(year, month, day);
	}
}
