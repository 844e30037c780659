/*
 * Describes one rentable car as the server returns it: identity, pics, basics, location, period,
 * prices, two unavailables lists, rules, marks, pays, auths, packages, site, activities, and
 * several int flags and limits. parse builds a new instance from JSON with Gson, and toJson writes
 * one back. clone makes a shallow copy that shares every nested object and list, and release tears
 * the nested objects down. Because a copy and its source share references, releasing either one
 * empties lists and nested objects that the other still points at.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;

public class CarDetailResult extends BaseEntity implements Cloneable {
	private static final long serialVersionUID = -3357722849368880502L;
	private String code;
	private String msg;
	private String carid;
	private pics pics;
	private basics basics;
	private location location;
	private String address;
	private period period;
	private Prices prices;
	private List<String> unavailables;
	private List<String> unavailables2;
	private List<Integer> rules;
	private marks marks;
	private pays pays;
	private Auths auths;
	private String owner;
	private String car_type_id;
	private String car_type_name;
	private int available;
	private int limit;
	private String ads;
	private List<Meal> packages;
	private Site site;
	/**
	 * Initialized to 1, as is is_cartype_rentable. The class has a no-argument constructor, so
	 * Gson runs these initializers before reading, and a response without the key leaves the flag
	 * at 1 rather than 0.
	 */
	private int is_car_rentable=1;
	private int is_cartype_rentable = 1;
	private int remote;
	private int self;
	private int min;
	private float charge;
	private int endurance_mileage;
	private String groupid;
	private List<MyActivity> activities;
	/**
	 * Calls release on each nested object listed here and then drops the reference. The rules list
	 * and the first unavailables list are cleared before being dropped. clear() empties the shared
	 * list object itself, so a clone holding the same list sees it empty afterwards.
	 * unavailables2, packages, site and activities keep their values.
	 */
	@Override
	public void release() {
		if (basics != null) {
			basics.release();
			basics = null;
		}

		if (pics != null) {
			pics.release();
			pics = null;
		}

		if (location != null) {
			location.release();
			location = null;
		}

		if (period != null) {
			period.release();
			period = null;
		}

		if (prices != null) {
			prices.release();
			prices = null;
		}

		if (unavailables != null) {
			unavailables.clear();
			unavailables = null;
		}

		if (rules != null) {
			rules.clear();
			rules = null;
		}

		if (marks != null) {
			marks.release();
			marks = null;
		}

		if (pays != null) {
			pays.release();
			pays = null;
		}

		if (auths != null) {
			auths.release();
			auths = null;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.valsatro.monkeyking.bean.BaseEntity#toJson(com.valsatro
	 * .monkeyking.bean.BaseEntity)
	 */
	@Override
	public String toJson(BaseEntity entity) {
		// Returns null for a null or foreign argument. Otherwise Gson writes the argument's
		// fields, nested objects included, under their field names.
		if (entity != null && entity instanceof CarDetailResult) {
			Gson gson = new Gson();
			return gson.toJson(entity);
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.valsatro.monkeyking.bean.BaseEntity#parse(java.lang.String)
	 */
	@Override
	public Object parse(String text) throws JSONException {
		// Declared to return Object, so callers must cast the result to CarDetailResult. It
		// returns a new instance rather than this one, and null text yields null.
		Gson gson = new Gson();
		return gson.fromJson(text, CarDetailResult.class);
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	public pics getPics() {
		return pics;
	}

	public void setPics(pics pics) {
		this.pics = pics;
	}

	public basics getBasics() {
		return basics;
	}

	public void setBasics(basics basics) {
		this.basics = basics;
	}

	public location getLocation() {
		return location;
	}

	public void setLocation(location location) {
		this.location = location;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public period getPeriod() {
		return period;
	}

	public void setPeriod(period period) {
		this.period = period;
	}

	public Prices getPrices() {
		return prices;
	}

	public void setPrices(Prices prices) {
		this.prices = prices;
	}

	/**
	 * Returns the stored list itself, which clone also hands to the copy.
	 */
	public List<String> getUnavailables() {
		return unavailables;
	}

	public void setUnavailables(List<String> unavailables) {
		this.unavailables = unavailables;
	}

	public List<Integer> getRules() {
		return rules;
	}

	/**
	 * A null argument is ignored and the current list kept, so this setter cannot clear rules;
	 * only release sets the field to null.
	 */
	public void setRules(List<Integer> rules) {
		if (rules != null && rules instanceof List) {
			this.rules = rules;
		}
	}

	public marks getMarks() {
		return marks;
	}

	public void setMarks(marks marks) {
		this.marks = marks;
	}

	public pays getPays() {
		return pays;
	}

	public void setPays(pays pays) {
		this.pays = pays;
	}

	public Auths getAuths() {
		return auths;
	}

	public void setAuths(Auths auths) {
		this.auths = auths;
	}

	/**
	 * No setter exists for car_type_id or car_type_name, so Gson sets them directly and clone
	 * copies the fields.
	 */
	public String getCar_type_id() {
		return car_type_id;
	}

	public String getCar_type_name() {
		return car_type_name;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public int getAvailable() {
		return available;
	}

	public void setAvailable(int available) {
		this.available = available;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public List<Meal> getPackages() {
		return packages;
	}

	public void setPackages(List<Meal> packages) {
		this.packages = packages;
	}

	/**
	 * Builds the copy through the no-argument constructor and copies each field's reference,
	 * without duplicating anything nested. For example, after b = a.clone(), b.getPics() ==
	 * a.getPics() is true, so a.release() also calls release on the pics object that b still
	 * holds.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		CarDetailResult car = null;

		if (car == null) {
			car = new CarDetailResult();
		}

		car.setPics(this.getPics());
		car.setBasics(this.getBasics());
		car.setLocation(this.getLocation());
		car.setAddress(this.getAddress());
		car.setPeriod(this.getPeriod());
		car.setPrices(this.getPrices());
		car.setUnavailables(this.getUnavailables());
		car.setRules(this.getRules());
		car.setMarks(this.getMarks());
		car.setPays(this.getPays());
		car.setAuths(this.getAuths());
		car.setOwner(this.getOwner());
		car.setAvailable(this.getAvailable());
		car.setLimit(this.getLimit());
		car.setPackages(this.getPackages());
		car.code = this.code;
		car.msg = this.msg;
		car.carid = this.carid;
		car.site = this.site;
		car.car_type_id = this.car_type_id;
		car.car_type_name = this.car_type_name;
		car.is_car_rentable = this.is_car_rentable;
		car.is_cartype_rentable = this.is_cartype_rentable;
		car.charge = this.charge;
		car.endurance_mileage = this.endurance_mileage;
		car.groupid = this.groupid;
		car.activities = this.activities;
		car.unavailables2 = this.unavailables2;
		car.ads = this.ads;
		car.remote = this.remote;
		car.self = this.self;
		car.min = this.min;

		return car;
	}

	public String getAds() {
		return ads;
	}

	public void setAds(String ads) {
		this.ads = ads;
	}

	public List<String> getUnavailables2() {
		return unavailables2;
	}

	public void setUnavailables2(List<String> unavailables2) {
		this.unavailables2 = unavailables2;
	}

	public Site getSite() {
		return site;
	}

	public void setSite(Site site) {
		this.site = site;
	}

	public int getIs_car_rentable() {
		return is_car_rentable;
	}

	public int getIs_cartype_rentable() {
		return is_cartype_rentable;
	}

	public void setIs_car_rentable(int is_car_rentable) {
		this.is_car_rentable = is_car_rentable;
	}

	public int getRemote() {
		return remote;
	}

	public void setRemote(int remote) {
		this.remote = remote;
	}

	public int getSelf() {
		return self;
	}

	public void setSelf(int self) {
		this.self = self;
	}

	/**
	 * Widens the int field to double on return, while setMin still takes an int.
	 */
	public double getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	

	public float getCharge() {
		return charge;
	}

	public void setCharge(float charge) {
		this.charge = charge;
	}

	public int getEndurance_mileage() {
		return endurance_mileage;
	}

	public void setEndurance_mileage(int endurance_mileage) {
		this.endurance_mileage = endurance_mileage;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public List<MyActivity> getActivities() {
		return activities;
	}

	public void setActivities(List<MyActivity> activities) {
		this.activities = activities;
	}

	@Override
	public String toString() {
		// car_type_id, car_type_name, is_cartype_rentable and activities are not included in the
		// output.
		return "CarDetailResult [code=" + code + ", msg=" + msg + ", carid="
				+ carid + ", pics=" + pics + ", basics=" + basics
				+ ", location=" + location + ", address=" + address
				+ ", period=" + period + ", prices=" + prices
				+ ", unavailables=" + unavailables + ", unavailables2="
				+ unavailables2 + ", rules=" + rules + ", marks=" + marks
				+ ", pays=" + pays + ", auths=" + auths + ", owner=" + owner
				+ ", available=" + available + ", limit=" + limit + ", ads="
				+ ads + ", packages=" + packages + ", site=" + site
				+ ", is_car_rentable=" + is_car_rentable + ", remote=" + remote
				+ ", self=" + self + ", min=" + min + ", charge=" + charge
				+ ", endurance_mileage=" + endurance_mileage + ", groupid="
				+ groupid + "]";
	}

	/**
	 * Inner (non-static) class, so each instance is tied to an enclosing CarDetailResult. Its four
	 * fields are plain strings.
	 */
	public class MyActivity implements Serializable{
		private static final long serialVersionUID = -468680077888879574L;
		private String id;
		private String name;
		private String description;
		private String tag;
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public String getTag() {
			return tag;
		}
		public void setTag(String tag) {
			this.tag = tag;
		}
	}
}
