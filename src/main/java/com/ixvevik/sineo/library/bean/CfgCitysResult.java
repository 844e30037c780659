/*
 * Describes one configured city: its id, display name, code, province, GPS location and two int
 * feature flags. It also holds three list-building fields, keyIndex, keyType and keyTitle, which
 * sit beside the city data. TYPE_TITLE, TYPE_TAB and TYPE_CITY are 1, 2 and 3. HISTORY_ITEM and
 * HOT_ITEM reuse 2 and 3, so the two sets of constants overlap in value. Accessors are plain, and
 * toString prints every instance field.
 */
package com.ixvevik.sineo.library.bean;

import com.valsatro.library.bean.LocationBean;
import com.ixvevik.sineo.library.base.BaseBean;

public class CfgCitysResult extends BaseBean {
	// 城市id"bj_bj","nj_nj"这样
	private String id;
	// 城市名称"北京","南京"
	private String city;

	private String code;

	// 是否支持同城通取0：不支持 1：支持
	private int is_parity;
	// json升级的标志值，如果两个不相同，就需要更新
	private String version;

	// 省id
	private String province_id;

	private int has_biz_district;

	private LocationBean gps;

	/**
	 * keyIndex and keyType start at -1, a value outside every constant below. An entry whose key
	 * fields were never set can therefore be told apart from one set to 0 or to a TYPE_ value.
	 */
	private int keyIndex = -1;
	private int keyType = -1;
	private String keyTitle;

	public final static int TYPE_TITLE = 1;
	public final static int TYPE_TAB = 2;
	public final static int TYPE_CITY = 3;

	/**
	 * HISTORY_ITEM equals TYPE_TAB and HOT_ITEM equals TYPE_CITY, so an int alone does not show
	 * which set of constants it came from.
	 */
	public final static int HISTORY_ITEM = 2;
	public final static int HOT_ITEM = 3;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getIs_parity() {
		return is_parity;
	}

	public void setIs_parity(int is_parity) {
		this.is_parity = is_parity;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public int getHas_biz_district() {
		return has_biz_district;
	}

	public void setHas_biz_district(int has_biz_district) {
		this.has_biz_district = has_biz_district;
	}

	public LocationBean getGps() {
		return gps;
	}

	public void setGps(LocationBean gps) {
		this.gps = gps;
	}

	public int getKeyIndex() {
		return keyIndex;
	}

	public void setKeyIndex(int keyIndex) {
		this.keyIndex = keyIndex;
	}

	public int getKeyType() {
		return keyType;
	}

	public void setKeyType(int keyType) {
		this.keyType = keyType;
	}

	public String getKeyTitle() {
		return keyTitle;
	}

	public void setKeyTitle(String keyTitle) {
		this.keyTitle = keyTitle;
	}

	@Override
	public String toString() {
		return "CfgCitysResult{" +
				"id='" + id + '\'' +
				", city='" + city + '\'' +
				", code='" + code + '\'' +
				", is_parity=" + is_parity +
				", version='" + version + '\'' +
				", province_id='" + province_id + '\'' +
				", has_biz_district=" + has_biz_district +
				", gps=" + gps +
				", keyIndex=" + keyIndex +
				", keyType=" + keyType +
				", keyTitle='" + keyTitle + '\'' +
				'}';
	}
}
