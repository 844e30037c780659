package com.valsatro.library.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.valsatro.library.bean.CfgCitysResult;
import com.valsatro.library.bean.LngLatBean;
import com.valsatro.library.bean.LocationBean;
import com.valsatro.library.bean.UserSelectAddressBean;

/**
 * What the search screens ask about places: the device's location and city (kept by
 * UserLocationUtil), the pick-up ("take") and return addresses the user chose, and the search
 * options of the home page (return at another site, door-to-door service).
 */
public class LocationHelper {

    private static final String KEY_DIFF_SITE_RETURN = "LOCATION_DIFF_SITE_RETURN";
    private static final String KEY_ONSITE_SERVICE = "LOCATION_ONSITE_SERVICE";

    private final Context context;
    private final UserLocationUtil location;
    private final PreferenceStore preferences;

    public LocationHelper(Context context) {
        this.context = context;
        this.location = new UserLocationUtil(context);
        this.preferences = new PreferenceStore(context);
    }

    // ---- the device's location ----

    public LocationBean getLocation() {
        return location.getGpsLocation();
    }

    public LocationBean getLocationLngLat() {
        return location.getGpsLocation();
    }

    public LngLatBean getLastLocation() {
        LocationBean gps = location.getGpsLocation();
        return new LngLatBean(gps.getLng(), gps.getLat());
    }

    public String getLocationAddress() {
        return location.getGpsAddress();
    }

    public String getLocationCity() {
        return location.getGpsCityName();
    }

    public String getCurrentCity() {
        return location.getGpsCityName();
    }

    public String locationCityName() {
        return location.getGpsCityName();
    }

    /** The app's city where the device is, or null when it is in none of them. */
    public CfgCitysResult locationCityResult() {
        return location.getCurrentCfgCity();
    }

    public void updateLocation(AMapLocation aMapLocation) {
        location.onLocationChanged(aMapLocation);
    }

    public void saveLocation(AMapLocation aMapLocation) {
        location.onLocationChanged(aMapLocation);
    }

    public boolean isLocationEnabled() {
        return location.isLocationServiceEnabled(context);
    }

    public boolean isLocationEnabled(Context context) {
        return location.isLocationServiceEnabled(context);
    }

    public boolean isLocationServiceEnabled(Context context) {
        return location.isLocationServiceEnabled(context);
    }

    // ---- the chosen cities and addresses ----

    public String getCity() {
        return location.getSelectCityName();
    }

    public String getTakeCity() {
        return location.getSelectCityName();
    }

    public String getReturnCity() {
        return location.getReturnCityName();
    }

    public String getTakeOrReturnCity() {
        return location.getReturnCityName();
    }

    public String getCityId() {
        return location.getSelectCityId();
    }

    public String pickupCityId() {
        return location.getSelectCityId();
    }

    public void saveTakeAddress(UserSelectAddressBean address) {
        location.setSelectAddressBean(address);
    }

    public void saveAddress(UserSelectAddressBean address) {
        location.setSelectAddressBean(address);
    }

    public void saveReturnAddress(UserSelectAddressBean address) {
        location.setReturnAddressBean(address);
    }

    public void saveTakeOrReturnAddress(UserSelectAddressBean address) {
        location.setReturnAddressBean(address);
    }

    /** Where the car is brought to the user (the pick-up address). */
    public UserSelectAddressBean getSendCarAddress() {
        return location.getSelectAddressBean();
    }

    /** Where the car is fetched from the user (the return address). */
    public UserSelectAddressBean getPickUpCarAddress() {
        return location.getReturnAddressBean();
    }

    public UserSelectAddressBean getFavouriteSendCarAddress() {
        return location.getSelectAddressBean();
    }

    public UserSelectAddressBean getFavouritePickUpCarAddress() {
        return location.getReturnAddressBean();
    }

    // ---- search options ----

    /** Places can be chosen on the map in every city. */
    public boolean isMapSelectEnabled() {
        return true;
    }

    public boolean isMapAvailable() {
        return true;
    }

    public float getMapZoom() {
        return 15f;
    }

    public boolean isDiffSiteReturn() {
        return preferences.getBoolean(KEY_DIFF_SITE_RETURN, false);
    }

    public void setDiffSiteReturn(boolean diffSiteReturn) {
        preferences.putBoolean(KEY_DIFF_SITE_RETURN, diffSiteReturn);
    }

    public void saveFlag(boolean diffSiteReturn) {
        setDiffSiteReturn(diffSiteReturn);
    }

    public boolean isOnsiteServiceEnabled() {
        return preferences.getBoolean(KEY_ONSITE_SERVICE, false);
    }

    public void saveOptionalFlag(boolean onsiteService) {
        preferences.putBoolean(KEY_ONSITE_SERVICE, onsiteService);
    }
}
