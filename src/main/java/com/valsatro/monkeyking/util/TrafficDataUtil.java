/*
 * Formats a byte count as a readable size string by dividing by powers of 1024 and printing two
 * decimals, so 1536 gives 1.50KB.
 */
package com.valsatro.monkeyking.util;

import android.net.TrafficStats;

import java.text.DecimalFormat;

public class TrafficDataUtil {
	public static String getTrafficData(long data) {
		String trafficDataString = "0";
		DecimalFormat ff = new DecimalFormat("###.00");
		if (data != TrafficStats.UNSUPPORTED) {
			if (data < 1024) {
				trafficDataString = data + "byte";
			} else if (data < 1024 * 1024) {
				trafficDataString = ff.format(data / ((float) 1024)) + "KB";
			} else if (data < 1024 * 1024 * 1024) {
				trafficDataString = ff.format(data / ((float) 1024 * 1024)) + "MB";
			} else if (data < 1024L * 1024 * 1024 * 1024) {
				// This branch covers counts below 1024^4, which is computed in long so it does not
				// overflow int; larger counts, and TrafficStats.UNSUPPORTED, return "0".
				trafficDataString = ff.format(data / ((float) 1024 * 1024 * 1024)) + "GB";
			}

		}
		return trafficDataString;
	}
}
