/*
 * Holds one city's configuration as a Gson-mapped bean: scalar values, lists of hot spots,
 * banners, areas, channels, notices and features, plus share, recommendation and GPS objects.
 * parse builds a whole City graph from JSON by reflection, using each field's declared generic
 * type to create list elements, and toJson writes a City back out with the same field names as
 * keys. The getters return the stored lists themselves, so callers that modify them change this
 * instance.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;

public class City extends BaseEntity {

	private static final long serialVersionUID = -1268632068663014852L;

	private String version;
	private String city;
	/**
	 * Gson reads the element type from this declaration, so each JSON array entry becomes a Hots
	 * object; a missing key leaves the field null, not an empty list.
	 */
	private ArrayList<Hots> hots;
	private ArrayList<Integer> nearby;
	private ArrayList<Banner> banners;
	private ArrayList<AreaSites> areas;
	private ArrayList<Channel> channels;
	private Share share;

	private Recommends recommends;
	private ArrayList<NotifiesItem> notifies;
	private ArrayList<FeaturesItem> features;

	private location gps;

	public Recommends getRecommends() {
		return recommends;
	}

	public void setRecommends(Recommends recommends) {
		this.recommends = recommends;
	}

	public ArrayList<NotifiesItem> getNotifies() {
		return notifies;
	}

	public void setNotifies(ArrayList<NotifiesItem> notifies) {
		this.notifies = notifies;
	}

	public ArrayList<FeaturesItem> getFeatures() {
		return features;
	}

	public void setFeatures(ArrayList<FeaturesItem> features) {
		this.features = features;
	}

	public ArrayList<Channel> getChannels() {
		return channels;
	}

	public void setChannels(ArrayList<Channel> channels) {
		this.channels = channels;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public ArrayList<Hots> getHots() {
		return hots;
	}

	public void setHots(ArrayList<Hots> hots) {
		this.hots = hots;
	}

	public ArrayList<Integer> getNearby() {
		return nearby;
	}

	public void setNearby(ArrayList<Integer> nearby) {
		this.nearby = nearby;
	}

	public ArrayList<Banner> getBanners() {
		return banners;
	}

	public void setBanners(ArrayList<Banner> banners) {
		this.banners = banners;
	}

	public Share getShare() {
		return share;
	}

	public void setShare(Share share) {
		this.share = share;
	}

	public ArrayList<AreaSites> getAreas() {
		return areas;
	}

	public void setAreas(ArrayList<AreaSites> areas) {
		this.areas = areas;
	}

	public location getGps() {
		return gps;
	}

	public void setGps(location gps) {
		this.gps = gps;
	}

	/**
	 * Serializes the argument, not this instance, and returns null for a null or non-City
	 * argument. Gson omits fields that are null, so an unset gps produces no "gps" key.
	 */
	@Override
	public String toJson(BaseEntity baseEntity) {
		String jsonString = null;
		if (baseEntity != null && baseEntity instanceof City) {
			Gson mGson = new Gson();
			jsonString = mGson.toJson(baseEntity);
		}
		return jsonString;
	}

	@Override
	void release() {

	}

	/**
	 * Gson returns null for null input and throws its own unchecked JsonSyntaxException on
	 * malformed text.
	 */
	@Override
	public Object parse(String json) throws JSONException {
		Gson mGson = new Gson();
		return mGson.fromJson(json, City.class);
	}

	@Override
	public String toString() {
		return "City [version=" + version + ", city=" + city + ", hots=" + hots
				+ ", nearby=" + nearby + ", banners=" + banners + ", share="
				+ share + ", areas=" + areas + ", channels=" + channels
				+ ", gps=" + gps + ", recommends=" + recommends + ", notifies="
				+ notifies + ", features=" + features + "]";
	}

}
