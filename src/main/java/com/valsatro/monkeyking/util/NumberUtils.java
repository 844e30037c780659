package com.valsatro.monkeyking.util;

/**
 * Numbers from the backend's texts.
 */
public class NumberUtils {

	/** The text as an int; 0 when it is no number. */
	public static int toInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException | NullPointerException e) {
			return 0;
		}
	}
}
