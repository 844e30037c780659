package com.valsatro.monkeyking.util;

import android.content.Context;

import com.google.gson.Gson;
import com.valsatro.monkeyking.bean.City;
import com.valsatro.monkeyking.bean.CfgCitysResult;

import java.io.IOException;
import java.util.List;

/**
 * The downloaded config ("<city id>.json", LocationUtil) of a configured city, found by name.
 */
public class Util {

	/** null when the city is not configured or its config was not downloaded. */
	public static City getCitys(Context context, String cityName, List<CfgCitysResult> citys) {
		if (cityName == null || citys == null) {
			return null;
		}
		for (CfgCitysResult cfg : citys) {
			if (cityName.equals(cfg.getCity())) {
				try {
					return new Gson().fromJson(PublicUtils.readFile(cfg.getId() + ".json"), City.class);
				} catch (IOException e) {
					return null;
				}
			}
		}
		return null;
	}
}
