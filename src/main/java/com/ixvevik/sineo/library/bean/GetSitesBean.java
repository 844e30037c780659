/*
 * Holds the parameters of a request for sites as a BaseRequestBean: user, city, coordinates, site
 * group, car model, pickup site and return city. Each has plain accessors, and a toString prints
 * every field.
 */
package com.ixvevik.sineo.library.bean;

import com.valsatro.library.bean.LocationBean;
import com.valsatro.library.bean.BaseRequestBean;

public class GetSitesBean extends BaseRequestBean {
	private String uid;// 用户ID
	private String city;// 城市
	private LocationBean location;// 经纬度
	private String groupid;// 营业网点分组
	/**
	 * Its accessors are named getCarId and setCarId, so property-based tools see carId while the
	 * field and toString use carid. Code that reads by field name and code that reads by property
	 * see different keys.
	 */
	private String carid;// 车型ID
	private String take_siteid;// 拿车门店ID
	private String return_city;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public LocationBean getLocation() {
		return location;
	}

	public void setLocation(LocationBean location) {
		this.location = location;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getCarId() {
		return carid;
	}

	public void setCarId(String carid) {
		this.carid = carid;
	}

	public String getTake_siteid() {
		return take_siteid;
	}

	public void setTake_siteid(String take_siteid) {
		this.take_siteid = take_siteid;
	}

	public String getReturn_city() {
		return return_city;
	}

	public void setReturn_city(String return_city) {
		this.return_city = return_city;
	}

	@Override
	public String toString() {
		// String fields are wrapped in quotes, so an unset one prints as 'null' in quotes.
		return "GetSitesBean{" + "uid='" + uid + '\'' + ", city='" + city + '\'' + ", location=" + location +
				", groupid='" + groupid + '\'' + ", carid='" + carid + '\'' + ", take_siteid='" + take_siteid + '\'' +
				", return_city='" + return_city + '\'' + '}';
	}
}
