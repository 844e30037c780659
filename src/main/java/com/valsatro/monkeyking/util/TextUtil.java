package com.valsatro.monkeyking.util;

/**
 * Texts of the car list: the plate limit day.
 */
public class TextUtil {

	private static final String[] WEEK = { "一", "二", "三", "四", "五", "六", "日" };

	/** 1 to 7 as the week day's character ("一" for Monday); "" outside that range. */
	public static String numToWeek(int day) {
		return day >= 1 && day <= 7 ? WEEK[day - 1] : "";
	}
}
