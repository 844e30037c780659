/*
 * Formats Baidu map distances between points for the site lists and sorts sites by their stored
 * distance, nearest first.
 */
package com.valsatro.monkeyking.util;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ixvevik.sineo.library.bean.SiteBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Distances of sites as the lists show them ("800m", "1.2km") and nearest-first order.
 */
public class DistanceUtils {

	public static String formatDistance(LatLng from, LatLng to) {
		return formatDistance((int) DistanceUtil.getDistance(from, to));
	}

	public static String calculateDistance(LatLng from, LatLng to) {
		return formatDistance(from, to);
	}

	public static String formatDistance(int meters) {
		// Under 1000 it gives whole metres, otherwise kilometres with one decimal: 850 gives
		// "850m", 1234 gives "1.2km". The decimal separator follows the default locale.
		return meters < 1000 ? meters + "m" : String.format("%.1fkm", meters / 1000f);
	}

	public static void sortByDistance(List<SiteBean> sites) {
		Collections.sort(sites, new Comparator<SiteBean>() {
			@Override
			public int compare(SiteBean a, SiteBean b) {
				return a.getDistance() - b.getDistance();
			}
		});
	}
}
