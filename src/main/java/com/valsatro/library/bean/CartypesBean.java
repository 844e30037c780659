/*
 * Serializable model of one car type offer with naming and specs, brand and series, integer flags,
 * two SiteBean references, a PaysBean, picture and category lists and a distance. It has plain
 * getters and setters and a toString for logging.
 */
package com.valsatro.library.bean;

import com.valsatro.library.base.SerializableBaseBean;

import java.util.List;

/**
 * 车型信息
 */
public class CartypesBean extends SerializableBaseBean {
	/**
	 * id is an int here, while car_type_id, brand_id and series_id are strings.
	 */
	private int id;
	/**
	 * self, is_local_license and is_thumb are int flags, not booleans, and the class does not
	 * limit them to 0 or 1.
	 */
	private int self;
	private String car_type_name;
	private String car_type_id;
	/**
	 * displacement is text, not a number, so no arithmetic is done on it here.
	 */
	private String displacement;
	private String level;
	private String level_name;
	private String transmission;
	private String transmission_name;
	private String emission_standard;
	private String emission_standard_name;
	private int capacity;
	private String carriage;
	private String brand_id;
	private String brand_name;
	private String series_id;
	private String series_name;
	private int year;
	private int is_local_license;
	private String local_license_name;
	private int is_thumb;
	/**
	 * Because the class is Serializable, any non-null site, return_site or paysBean must itself be
	 * Serializable, or serialization throws NotSerializableException.
	 */
	private SiteBean site;
	/**
	 * The only camelCase field; its accessors are getPaysBean and setPaysBean.
	 */
	private PaysBean paysBean;
	/**
	 * The lists are held by reference: the setters store the given list and the getters return it.
	 */
	private List<String> pics;
	private List<String> categories;
	/**
	 * An int, so it reads 0 when never set.
	 */
	private int distance;
	private SiteBean return_site;

	/**
	 * Prints return_site right after id and the rest in declaration order, so its order differs
	 * from the field list. Strings appear in single quotes, and 'null' when unset.
	 */
	@Override
	public String toString() {
		return "CartypesBean{" +
				"id=" + id +
				", return_site=" + return_site +
				", self=" + self +
				", car_type_name='" + car_type_name + '\'' +
				", car_type_id='" + car_type_id + '\'' +
				", displacement='" + displacement + '\'' +
				", level='" + level + '\'' +
				", level_name='" + level_name + '\'' +
				", transmission='" + transmission + '\'' +
				", transmission_name='" + transmission_name + '\'' +
				", emission_standard='" + emission_standard + '\'' +
				", emission_standard_name='" + emission_standard_name + '\'' +
				", capacity=" + capacity +
				", carriage='" + carriage + '\'' +
				", brand_id='" + brand_id + '\'' +
				", brand_name='" + brand_name + '\'' +
				", series_id='" + series_id + '\'' +
				", series_name='" + series_name + '\'' +
				", year=" + year +
				", is_local_license=" + is_local_license +
				", local_license_name='" + local_license_name + '\'' +
				", is_thumb=" + is_thumb +
				", site=" + site +
				", paysBean=" + paysBean +
				", pics=" + pics +
				", categories=" + categories +
				", distance=" + distance +
				'}';
	}

	/**
	 * The accessors start with return_site, paysBean and distance and then follow field order;
	 * none of them validate or copy.
	 */
	public SiteBean getReturn_site() {
		return return_site;
	}

	public void setReturn_site(SiteBean return_site) {
		this.return_site = return_site;
	}

	public PaysBean getPaysBean() {
		return paysBean;
	}

	public void setPaysBean(PaysBean paysBean) {
		this.paysBean = paysBean;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSelf() {
		return self;
	}

	public void setSelf(int self) {
		this.self = self;
	}

	public String getCar_type_name() {
		return car_type_name;
	}

	public void setCar_type_name(String car_type_name) {
		this.car_type_name = car_type_name;
	}

	public String getCar_type_id() {
		return car_type_id;
	}

	public void setCar_type_id(String car_type_id) {
		this.car_type_id = car_type_id;
	}

	public String getDisplacement() {
		return displacement;
	}

	public void setDisplacement(String displacement) {
		this.displacement = displacement;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getLevel_name() {
		return level_name;
	}

	public void setLevel_name(String level_name) {
		this.level_name = level_name;
	}

	public String getTransmission() {
		return transmission;
	}

	public void setTransmission(String transmission) {
		this.transmission = transmission;
	}

	public String getTransmission_name() {
		return transmission_name;
	}

	public void setTransmission_name(String transmission_name) {
		this.transmission_name = transmission_name;
	}

	public String getEmission_standard() {
		return emission_standard;
	}

	public void setEmission_standard(String emission_standard) {
		this.emission_standard = emission_standard;
	}

	public String getEmission_standard_name() {
		return emission_standard_name;
	}

	public void setEmission_standard_name(String emission_standard_name) {
		this.emission_standard_name = emission_standard_name;
	}

	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	public String getCarriage() {
		return carriage;
	}

	public void setCarriage(String carriage) {
		this.carriage = carriage;
	}

	public String getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getSeries_id() {
		return series_id;
	}

	public void setSeries_id(String series_id) {
		this.series_id = series_id;
	}

	public String getSeries_name() {
		return series_name;
	}

	public void setSeries_name(String series_name) {
		this.series_name = series_name;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getIs_local_license() {
		return is_local_license;
	}

	public void setIs_local_license(int is_local_license) {
		this.is_local_license = is_local_license;
	}

	public String getLocal_license_name() {
		return local_license_name;
	}

	public void setLocal_license_name(String local_license_name) {
		this.local_license_name = local_license_name;
	}

	public int getIs_thumb() {
		return is_thumb;
	}

	public void setIs_thumb(int is_thumb) {
		this.is_thumb = is_thumb;
	}

	public SiteBean getSite() {
		return site;
	}

	public void setSite(SiteBean site) {
		this.site = site;
	}

	public List<String> getPics() {
		return pics;
	}

	public void setPics(List<String> pics) {
		this.pics = pics;
	}

	public List<String> getCategories() {
		return categories;
	}

	public void setCategories(List<String> categories) {
		this.categories = categories;
	}
}
