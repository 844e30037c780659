package com.valsatro.monkeyking.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.valsatro.library.bean.LocationBean;
import com.valsatro.monkeyking.CarEntity;
import com.valsatro.monkeyking.bean.CarSearchBean;
import com.valsatro.monkeyking.bean.CfgCitysResult;
import com.valsatro.monkeyking.bean.ChooseAddressBean;
import com.valsatro.monkeyking.bean.City;

import java.io.IOException;
import java.util.List;

/** The car search's place: the configured cities and the place the user chose. */
public class CarSearchHelper {

	/**
	 * Merges a place chosen on the address screens into the search: a site choice makes it a site
	 * search, an address or city choice an address search (no site), a remote-city choice sets the
	 * return city; the city, address and point are taken where the choice has them.
	 */
	public static void applyAddress(CarSearchBean search, ChooseAddressBean chosen) {
		switch (chosen.getType()) {
		case ChooseAddressBean.TYPE_NONE:
			return;
		case ChooseAddressBean.TYPE_CITY_REMOTE:
			search.setDifferentCity(true);
			search.setReturnCity(chosen.getReturnCity());
			return;
		case ChooseAddressBean.TYPE_SITE_ONLY:
		case ChooseAddressBean.TYPE_SITE_CITY:
			search.setType(CarSearchBean.TYPE_SITE);
			search.setSite(chosen.getSite());
			break;
		default:
			search.setType(CarSearchBean.TYPE_ADDRESS);
			search.setSite(null);
		}
		if (!TextUtils.isEmpty(chosen.getCity())) {
			search.setCity(chosen.getCity());
		}
		if (!TextUtils.isEmpty(chosen.getAddress())) {
			search.setAddress(chosen.getAddress());
		}
		if (chosen.getLocation() != null) {
			search.setLocation(chosen.getLocation());
		}
	}

	/** The cities of the city list (CarEntity.citys). */
	public static List<CfgCitysResult> getCityList() {
		return CarEntity.citys;
	}

	/** The configured city whose name holds name or is held in it; null when none. */
	public static CfgCitysResult findCity(String name, List<CfgCitysResult> cities) {
		if (TextUtils.isEmpty(name) || cities == null) {
			return null;
		}
		for (CfgCitysResult city : cities) {
			if (!TextUtils.isEmpty(city.getCity()) && (name.contains(city.getCity()) || city.getCity().contains(name))) {
				return city;
			}
		}
		return null;
	}

	/** The downloaded config ("<id>.json") of a city; null when it was not downloaded. */
	public static City getCityById(String id) {
		try {
			return new Gson().fromJson(PublicUtils.readFile(id + ".json"), City.class);
		} catch (IOException e) {
			return null;
		}
	}

	public static void saveCurrentLocation(String city, double lat, double lng, String address) {
		UserManager.getInstance().saveSelectedLocation(city, lat, lng, address);
	}

	/** As saveCurrentLocation; nothing when there is no point. */
	public static void saveLocation(String city, LocationBean location, String address) {
		if (location != null && location.getLat() != null && location.getLng() != null) {
			saveCurrentLocation(city, location.getLat(), location.getLng(), address);
		}
	}
}
