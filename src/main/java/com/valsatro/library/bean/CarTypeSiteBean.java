/*
 * Plain model of one site offering a car type, with identity, group, location, opening times,
 * pricing, rating, rental counts and display tags, exposed through getters, setters and toString.
 * It does not extend SerializableBaseBean, so unlike the nested CarTypeSiteMarkBean it is not
 * Serializable.
 */
package com.valsatro.library.bean;

import java.util.List;

/**
 * 车型站点信息
 */
public class CarTypeSiteBean {

	private String id;
	private String site_id;
	private String site_name;
	private String logo_url;
	/**
	 * Numeric fields read 0 until set, and the class gives no other defaults.
	 */
	private int site_level_code;
	private String group_name;
	/**
	 * A nested model; toString embeds its own toString, or null when unset.
	 */
	private LocationBean location;
	private String address;
	private String phone;
	private int radius;
	private int count;
	private String party_type;
	private String group_id;
	private String group_alias;
	private int area_id;
	/**
	 * Times are kept as raw strings; no parsing or range check happens here.
	 */
	private String from_time;
	private String to_time;
	private int prepare_time;
	private String diff_site_service;
	private int charging_pile;
	private String coupon_msg;
	/**
	 * prices and mark are held by reference, and the getters return those same objects, so edits
	 * made through them change this bean.
	 */
	private CarTypeSitePriceBean prices;
	private CarTypeSiteMarkBean mark;
	private int rent_num;
	private String rent_desc;
	/**
	 * The setter stores the caller's list as is and the getter hands it back, so both sides share
	 * one list.
	 */
	private List<String> icon_tags;

	/**
	 * Lists every field in declaration order. Strings are wrapped in single quotes and print
	 * 'null' when unset, while numbers, nested beans and the list are not quoted. For example,
	 * site_name "A" and radius 5 appear as site_name='A' and radius=5.
	 */
	@Override
	public String toString() {
		return "CarTypeSiteBean{" +
				"id='" + id + '\'' +
				", site_id='" + site_id + '\'' +
				", site_name='" + site_name + '\'' +
				", logo_url='" + logo_url + '\'' +
				", site_level_code=" + site_level_code +
				", group_name='" + group_name + '\'' +
				", location=" + location +
				", address='" + address + '\'' +
				", phone='" + phone + '\'' +
				", radius=" + radius +
				", count=" + count +
				", party_type='" + party_type + '\'' +
				", group_id='" + group_id + '\'' +
				", group_alias='" + group_alias + '\'' +
				", area_id=" + area_id +
				", from_time='" + from_time + '\'' +
				", to_time='" + to_time + '\'' +
				", prepare_time=" + prepare_time +
				", diff_site_service='" + diff_site_service + '\'' +
				", charging_pile=" + charging_pile +
				", coupon_msg='" + coupon_msg + '\'' +
				", prices=" + prices +
				", mark=" + mark +
				", rent_num=" + rent_num +
				", rent_desc='" + rent_desc + '\'' +
				", icon_tags=" + icon_tags +
				'}';
	}

	/**
	 * The accessors below pass values straight through with no validation or copying, and each
	 * keeps the snake_case of its field, for example getSite_id and setSite_id for site_id.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSite_id() {
		return site_id;
	}

	public void setSite_id(String site_id) {
		this.site_id = site_id;
	}

	public String getSite_name() {
		return site_name;
	}

	public void setSite_name(String site_name) {
		this.site_name = site_name;
	}

	public String getLogo_url() {
		return logo_url;
	}

	public void setLogo_url(String logo_url) {
		this.logo_url = logo_url;
	}

	public int getSite_level_code() {
		return site_level_code;
	}

	public void setSite_level_code(int site_level_code) {
		this.site_level_code = site_level_code;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public LocationBean getLocation() {
		return location;
	}

	public void setLocation(LocationBean location) {
		this.location = location;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getParty_type() {
		return party_type;
	}

	public void setParty_type(String party_type) {
		this.party_type = party_type;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getGroup_alias() {
		return group_alias;
	}

	public void setGroup_alias(String group_alias) {
		this.group_alias = group_alias;
	}

	public int getArea_id() {
		return area_id;
	}

	public void setArea_id(int area_id) {
		this.area_id = area_id;
	}

	public String getFrom_time() {
		return from_time;
	}

	public void setFrom_time(String from_time) {
		this.from_time = from_time;
	}

	public String getTo_time() {
		return to_time;
	}

	public void setTo_time(String to_time) {
		this.to_time = to_time;
	}

	public int getPrepare_time() {
		return prepare_time;
	}

	public void setPrepare_time(int prepare_time) {
		this.prepare_time = prepare_time;
	}

	public String getDiff_site_service() {
		return diff_site_service;
	}

	public void setDiff_site_service(String diff_site_service) {
		this.diff_site_service = diff_site_service;
	}

	public int getCharging_pile() {
		return charging_pile;
	}

	public void setCharging_pile(int charging_pile) {
		this.charging_pile = charging_pile;
	}

	public String getCoupon_msg() {
		return coupon_msg;
	}

	public void setCoupon_msg(String coupon_msg) {
		this.coupon_msg = coupon_msg;
	}

	public CarTypeSitePriceBean getPrices() {
		return prices;
	}

	public void setPrices(CarTypeSitePriceBean prices) {
		this.prices = prices;
	}

	public CarTypeSiteMarkBean getMark() {
		return mark;
	}

	public void setMark(CarTypeSiteMarkBean mark) {
		this.mark = mark;
	}

	/**
	 * rent_num and rent_desc are set independently, so the text is not derived from the number.
	 */
	public int getRent_num() {
		return rent_num;
	}

	public void setRent_num(int rent_num) {
		this.rent_num = rent_num;
	}

	public String getRent_desc() {
		return rent_desc;
	}

	public void setRent_desc(String rent_desc) {
		this.rent_desc = rent_desc;
	}

	public List<String> getIcon_tags() {
		return icon_tags;
	}

	public void setIcon_tags(List<String> icon_tags) {
		this.icon_tags = icon_tags;
	}
}
