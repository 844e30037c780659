/*
 * Holds per-city configuration: version, city name, hot cities, nearby values, banners, share
 * settings, area site lists, channels, GPS location, recommendations, notices, features, themes, a
 * gas station banner, home themes and tags. It is a plain container. Each getter returns the
 * stored reference and each setter replaces it without copying, so a list handed out can be
 * changed by whoever holds it. Collections are declared as ArrayList rather than List, so callers
 * must pass an ArrayList or a subclass of it. toString prints every field.
 */
package com.ixvevik.sineo.library.bean;

import com.valsatro.library.bean.BannerBean;
import com.valsatro.library.bean.LocationBean;
import com.valsatro.monkeyking.bean.Channel;
import com.valsatro.monkeyking.bean.FeaturesItem;
import com.valsatro.monkeyking.bean.NotifiesItem;
import com.valsatro.monkeyking.bean.Recommends;
import com.valsatro.monkeyking.bean.Share;
import com.valsatro.monkeyking.bean.HomeTheme;
import com.valsatro.monkeyking.bean.Themes;
import com.ixvevik.sineo.library.base.BaseBean;

import java.util.ArrayList;

public class CityConfigBean extends BaseBean {
	/**
	 * Fixed serialization id, kept stable so that previously serialized configurations stay
	 * readable.
	 */
	private static final long serialVersionUID = -1268632068663014852L;
	private String version;
	private String city;
	private ArrayList<HotsCitybean> hots;
	/**
	 * Holds plain Integer values, not beans like most of the other lists.
	 */
	private ArrayList<Integer> nearby;
	private ArrayList<BannerBean> banners;
	private Share share;
	private ArrayList<AreaSitesBean> areas;
	private ArrayList<Channel> channels;
	private LocationBean gps;
	private Recommends recommends;
	private ArrayList<NotifiesItem> notifies;
	private ArrayList<FeaturesItem> features;
	/**
	 * A single Themes object, kept apart from home_themes below, which is a list of HomeTheme.
	 */
	private Themes themes;
	/**
	 * One BannerBean, unlike banners, which is a list of them.
	 */
	private BannerBean gas_station;
	private ArrayList<HomeTheme> home_themes;
	private ArrayList<String> tags;

	public Themes getThemes() {
		return themes;
	}

	public void setThemes(Themes themes) {
		this.themes = themes;
	}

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

	public ArrayList<HotsCitybean> getHots() {
		return hots;
	}

	public void setHots(ArrayList<HotsCitybean> hots) {
		this.hots = hots;
	}

	public ArrayList<Integer> getNearby() {
		return nearby;
	}

	public void setNearby(ArrayList<Integer> nearby) {
		this.nearby = nearby;
	}

	public ArrayList<BannerBean> getBanners() {
		return banners;
	}

	public void setBanners(ArrayList<BannerBean> banners) {
		this.banners = banners;
	}

	public Share getShare() {
		return share;
	}

	public void setShare(Share share) {
		this.share = share;
	}

	public ArrayList<AreaSitesBean> getAreas() {
		return areas;
	}

	public void setAreas(ArrayList<AreaSitesBean> areas) {
		this.areas = areas;
	}

	public LocationBean getGps() {
		return gps;
	}

	public void setGps(LocationBean gps) {
		this.gps = gps;
	}

	/**
	 * Null until setTags is called; callers reading it must handle that case.
	 */
	public ArrayList<String> getTags() {
		return tags;
	}

	public void setTags(ArrayList<String> tags) {
		this.tags = tags;
	}

	public BannerBean getGas_station() {
		return gas_station;
	}

	public void setGas_station(BannerBean gas_station) {
		this.gas_station = gas_station;
	}

	public ArrayList<HomeTheme> getHome_themes() {
		return home_themes;
	}

	public void setHome_themes(ArrayList<HomeTheme> home_themes) {
		this.home_themes = home_themes;
	}

	@Override
	public String toString() {
		return "CityConfigBean{" +
				"version='" + version + '\'' +
				", city='" + city + '\'' +
				", hots=" + hots +
				", nearby=" + nearby +
				", banners=" + banners +
				", share=" + share +
				", areas=" + areas +
				", channels=" + channels +
				", gps=" + gps +
				", recommends=" + recommends +
				", notifies=" + notifies +
				", features=" + features +
				", themes=" + themes +
				", gas_station=" + gas_station +
				", home_themes=" + home_themes +
				", tags=" + tags +
				'}';
	}
}
