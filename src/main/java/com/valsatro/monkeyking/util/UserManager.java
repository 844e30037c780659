/*
 * A single shared instance passes every read and write to SharedPreferencesUtil, looked up again
 * on each call, and keeps no state of its own. Several methods are only second names for another
 * one (isLoggedIn, getUserUid, getRoleType, getAuthStatus, putValue, getCurrentLat/Lng). The keys
 * below are entries this class itself writes through putString, setInt and setBoolean.
 * saveSelectedLocation is the one method that writes several entries at once.
 */
package com.valsatro.monkeyking.util;

/**
 * The signed-in user and the user's choices (city, position, car search, pay method) as the old
 * screens read them; kept in SharedPreferencesUtil's store.
 */
public class UserManager {

	private static final String CAR_SEARCH_JSON = "CAR_SEARCH_JSON";
	private static final String CAR_TYPE_NAME = "CAR_TYPE_NAME";
	private static final String SITE_LAT = "SITE_LAT";
	private static final String SITE_LNG = "SITE_LNG";
	private static final String MAP_MODE = "MAP_MODE";
	private static final String PAY_METHOD = "PAY_METHOD";
	private static final String DEFAULT_PAY_TYPE = "DEFAULT_PAY_TYPE";
	private static final String CONFIG_VERSION = "CONFIG_VERSION";
	private static final String SELECTED_CITY = "SELECTED_CITY";
	private static final String SELECTED_ADDRESS = "SELECTED_ADDRESS";

	private static final UserManager instance = new UserManager();

	public static UserManager getInstance() {
		return instance;
	}

	/**
	 * Fetched per call rather than kept in a field, so this class always works on whatever store
	 * SharedPreferencesUtil.getInstance returns at that moment.
	 */
	private SharedPreferencesUtil sp() {
		return SharedPreferencesUtil.getInstance();
	}

	public boolean isLogin() {
		return sp().isLogin();
	}

	public boolean isLoggedIn() {
		return isLogin();
	}

	public void clearLogin() {
		sp().logout();
	}

	public String getUid() {
		return sp().getUid();
	}

	public String getUserUid() {
		return getUid();
	}

	public String getUserName() {
		return sp().getName();
	}

	public int getRole() {
		return sp().getRole();
	}

	public int getRoleType() {
		return getRole();
	}

	public String getRoleName() {
		return sp().getRoleName();
	}

	/** The user's real-name authentication status. */
	public int getUserState() {
		return sp().getUserAuth();
	}

	public int getAuthStatus() {
		return getUserState();
	}

	public String getString(String key) {
		return sp().getString(key);
	}

	public String getString(String key, String defaultValue) {
		return sp().getString(key, defaultValue);
	}

	public void putString(String key, String value) {
		sp().setString(key, value);
	}

	public void putValue(String key, String value) {
		putString(key, value);
	}

	public String getCity() {
		return sp().getCityName();
	}

	public String getUserCity() {
		return sp().getUserCityName();
	}

	public String getSelectedCity() {
		// Falls back to getCity until saveSelectedLocation has stored a city; getCity is called
		// even when a stored value exists.
		return getString(SELECTED_CITY, getCity());
	}

	public String getSelectedAddress() {
		return getString(SELECTED_ADDRESS, "");
	}

	/** The place the user chose to search from (read back by getSelectedCity/Address, getLatitude/Longitude). */
	public void saveSelectedLocation(String city, double lat, double lng, String address) {
		// Overwrites whatever setLatitude and setLongitude stored before; String.valueOf writes
		// the double in Java's form, for example 31.23 becomes "31.23".
		putString(SELECTED_CITY, city);
		putString(SELECTED_ADDRESS, address);
		setLatitude(String.valueOf(lat));
		setLongitude(String.valueOf(lng));
	}

	public String getLatitude() {
		return sp().getLat();
	}

	public String getLongitude() {
		return sp().getLng();
	}

	public String getCurrentLat() {
		return getLatitude();
	}

	public String getCurrentLng() {
		return getLongitude();
	}

	public void setLatitude(String lat) {
		sp().setLat(lat);
	}

	public void setLongitude(String lng) {
		sp().setLng(lng);
	}

	/**
	 * Site coordinates have keys of their own, apart from the entries of getLatitude and
	 * getLongitude, and this class reads neither of them back.
	 */
	public void setSiteLatitude(String lat) {
		putString(SITE_LAT, lat);
	}

	public void setSiteLongitude(String lng) {
		putString(SITE_LNG, lng);
	}

	public String getCarSearchJson() {
		// An empty string means no search has been saved yet.
		return getString(CAR_SEARCH_JSON, "");
	}

	public void setCarSearchJson(String json) {
		putString(CAR_SEARCH_JSON, json);
	}

	public void setCarTypeName(String name) {
		putString(CAR_TYPE_NAME, name);
	}

	public boolean isMapMode() {
		// false until setMapMode has stored a value.
		return sp().getBoolean(MAP_MODE, false);
	}

	public void setMapMode(boolean mapMode) {
		sp().setBoolean(MAP_MODE, mapMode);
	}

	/** -1 until a payment has saved one (PaymentsPlatformActivity then picks the list's default). */
	public int getPayMethod() {
		// The key check lets -1 stand for nothing saved, apart from any number a payment may have
		// stored.
		return sp().isContainKey(PAY_METHOD) ? sp().getInt(PAY_METHOD) : -1;
	}

	public void savePayMethod(int payMethod) {
		sp().setInt(PAY_METHOD, payMethod);
	}

	public void setDefaultPayType(int payType) {
		// Stored under its own key; getPayMethod does not read it.
		sp().setInt(DEFAULT_PAY_TYPE, payType);
	}

	public void setConfigVersion(String version) {
		putString(CONFIG_VERSION, version);
	}
}
