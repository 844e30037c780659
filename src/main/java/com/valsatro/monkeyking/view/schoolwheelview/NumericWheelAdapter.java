/*
 * Builds the wheel texts for every integer from minValue to maxValue inclusive, each formatted and
 * followed by the label.
 */
package com.valsatro.monkeyking.view.schoolwheelview;

import android.content.Context;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The numbers min..max as wheel items, written with format (default "%d") and followed by the label.
 */
public class NumericWheelAdapter {

	private final int minValue;
	private final int maxValue;
	private final String format;
	private String label = "";

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, "%d");
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * min 1, max 3, format %02d and label h give 01h, 02h, 03h, while a min above max gives an
	 * empty list; Locale.US keeps the digits ASCII.
	 */
	ArrayList<String> getItems() {
		ArrayList<String> items = new ArrayList<String>();
		for (int value = minValue; value <= maxValue; value++) {
			items.add(String.format(Locale.US, format, value) + label);
		}
		return items;
	}
}
