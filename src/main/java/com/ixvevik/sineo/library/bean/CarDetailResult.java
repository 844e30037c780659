/*
 * Carries one car's detail response: identifiers, pictures, pricing, availability lists, rental
 * rules, deposits, pickup and return sites, service options and promotion data. Each of these is a
 * private field with a plain getter and setter. Setters store the given reference as is, so lists
 * and beans are shared with the caller that passed them in. Only two members do more than that:
 * setRules ignores a null argument, and clone builds a new instance from a subset of the fields.
 * toString lists every field for logging.
 */
package com.ixvevik.sineo.library.bean;

import com.valsatro.library.bean.PricesBean;
import com.valsatro.monkeyking.bean.BaseResult;
import java.util.List;

public class CarDetailResult extends BaseResult {

	/**
	 * Fixed serialization id, kept stable so that instances serialized by one build stay readable
	 * by another with the same fields.
	 */
	private static final long serialVersionUID = -3357722849368880502L;
	//车辆id
	private String carid;
	//图片
	private PicsBean pics;

	//车型基础信息
	private CarBasicsBean basics;
	//价格
	private PricesBean prices;
	//车辆不可租时间
	private List<String> unavailables;

	//车型不可租时间
	private List<String> unavailables2;

	//规则
	private List<Integer> rules;

	//评价
	private MarkBean marks;

	//押金，违章金等信息
	private PaysBean pays;
	//车辆的认证信息
	private AuthsBean auths;

	//车型的所属公司
	private String owner;
	//车辆可用状态
	private int available;
	//接受租车时间，为12的时候表示12小时，注意的是如果不足12小时必须是24小时之内
	private int limit;

	/**
	 * Starts at 0 and stays 0 on any copy made by clone, because clone does not carry it over.
	 */
	private int limit_miles;


	//广告
	private String ads;
	//车型套餐
	private List<MealBean> packages;

	/**
	 * Promotion list; clone does not copy it, so a copy has no activities until setActivities is
	 * called.
	 */
	private List<PromotionActivityBean> activities;

	//最近站点
	private SiteBean site;
	//异地还车站点
	private SiteBean return_site;

	//无车型，取站点 （0可取，1不可取）
	private int is_car_rentable = 1;
	//无车型，取站点 （0可取，1不可取）_new
	private int is_cartype_rentable = 1 ;
	//是否租远程车辆
	private int remote;
	//是否自动开关锁
	private int self;
	//最小取车时间(单位：分钟) 显示为n*min分钟/小时/天以内
	private int min;
	//取车费用，如果无，则为免费
	private float charge;
	//续航里程
	private int endurance_mileage;
	//分组id
	private String groupid;
	//是否自动接单
	private String auto_accept;
	//可选服务
	private List<Insurance> optional_service;
	/**车型名称*/
	private String car_type_name;
	/** 车型id */
	private String car_type_id;
	//回执
	private List<String> fulls;
    //推荐
	private boolean recommend;


	/**
	 * Because the field is a boolean, the getter uses the is prefix; it is false until set, and
	 * clone leaves it false on the copy.
	 */
	public boolean isRecommend() {
		return recommend;
	}

	public void setRecommend(boolean recommend) {
		this.recommend = recommend;
	}

    /**
     * Kept separate from site; clone copies neither, so both are null on a copy.
     */
    public SiteBean getReturn_site() {
		return return_site;
	}

	public void setReturn_site(SiteBean return_site) {
		this.return_site = return_site;
	}

	/**
	 * The field starts at 1, which the field comment defines as not available, so a car type reads
	 * as unavailable until a value is set.
	 */
	public int getIs_cartype_rentable() {
		return is_cartype_rentable;
	}

	public void setIs_cartype_rentable(int is_cartype_rentable) {
		this.is_cartype_rentable = is_cartype_rentable;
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

	public List<String> getFulls() {
		return fulls;
	}

	public void setFulls(List<String> fulls) {
		this.fulls = fulls;
	}

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	public PicsBean getPics() {
		return pics;
	}

	public void setPics(PicsBean pics) {
		this.pics = pics;
	}

	public CarBasicsBean getBasics() {
		return basics;
	}

	public void setBasics(CarBasicsBean basics) {
		this.basics = basics;
	}

	public PricesBean getPrices() {
		return prices;
	}

	public void setPrices(PricesBean prices) {
		this.prices = prices;
	}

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
	 * A null argument is ignored and the list held before stays in place; any non-null list,
	 * including an empty one, replaces it. Example: setRules([1, 2]) followed by setRules(null)
	 * still leaves [1, 2].
	 */
	public void setRules(List<Integer> rules) {
		if (rules != null)
			if (rules instanceof List<?>) {
				this.rules = rules;
			}
	}

	public MarkBean getMarks() {
		return marks;
	}

	public void setMarks(MarkBean marks) {
		this.marks = marks;
	}

	public PaysBean getPays() {
		return pays;
	}

	public void setPays(PaysBean pays) {
		this.pays = pays;
	}

	public AuthsBean getAuths() {
		return auths;
	}

	public void setAuths(AuthsBean auths) {
		this.auths = auths;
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

	public List<MealBean> getPackages() {
		return packages;
	}

	public void setPackages(List<MealBean> packages) {
		this.packages = packages;
	}

	/**
	 * Builds a fresh CarDetailResult through the no-argument constructor instead of super.clone().
	 * It copies only pics, basics, prices, unavailables, rules, marks, pays, auths, owner,
	 * available, limit and packages. The lists and beans are the same references, so a change made
	 * to a list through the copy also shows in the original. Every other field keeps its declared
	 * default on the copy: carid, site and groupid are null, min is 0, and is_car_rentable and
	 * is_cartype_rentable are 1. No statement here throws CloneNotSupportedException.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		CarDetailResult car = new CarDetailResult();
		car.setPics(getPics());
		car.setBasics(getBasics());
		car.setPrices(getPrices());
		car.setUnavailables(getUnavailables());
		car.setRules(getRules());
		car.setMarks(getMarks());
		car.setPays(getPays());
		car.setAuths(getAuths());
		car.setOwner(getOwner());
		car.setAvailable(getAvailable());
		car.setLimit(getLimit());
		car.setPackages(getPackages());
		return car;
	}

	public String getAds() {
		return ads;
	}

	public void setAds(String ads) {
		this.ads = ads;
	}

	/**
	 * clone copies unavailables but not this list, so a copy holds only the per-car times.
	 */
	public List<String> getUnavailables2() {
		return unavailables2;
	}

	public void setUnavailables2(List<String> unavailables2) {
		this.unavailables2 = unavailables2;
	}

	public SiteBean getSite() {
		return site;
	}

	public void setSite(SiteBean site) {
		this.site = site;
	}

	/**
	 * Starts at 1 like is_cartype_rentable; clone does not copy it, so a copy reads 1 until it is
	 * set.
	 */
	public int getIs_car_rentable() {
		return is_car_rentable;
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
	 * Stored as int but returned widened to double, so a min of 30 comes back as 30.0; the setter
	 * takes int, so no fraction can be stored.
	 */
	public double getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	/**
	 * Reads 0.0 until set, the case the field comment treats as free.
	 */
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

	public String getAuto_accept() {
		return auto_accept;
	}

	public void setAuto_accept(String auto_accept) {
		this.auto_accept = auto_accept;
	}

	public List<PromotionActivityBean> getActivities() {
		return activities;
	}

	public void setActivities(List<PromotionActivityBean> activities) {
		this.activities = activities;
	}

	public int getLimit_miles() {
		return limit_miles;
	}

	public void setLimit_miles(int limit_miles) {
		this.limit_miles = limit_miles;
	}

	public List<Insurance> getOptional_service() {
		return optional_service;
	}

	public void setOptional_service(List<Insurance> optional_service) {
		this.optional_service = optional_service;
	}

	/**
	 * Built only from this class's own fields, with String values wrapped in single quotes.
	 */
	@Override
	public String toString() {
		return "CarDetailResult{" +
				"carid='" + carid + '\'' +
				", pics=" + pics +
				", basics=" + basics +
				", prices=" + prices +
				", unavailables=" + unavailables +
				", unavailables2=" + unavailables2 +
				", rules=" + rules +
				", marks=" + marks +
				", pays=" + pays +
				", auths=" + auths +
				", owner='" + owner + '\'' +
				", available=" + available +
				", limit=" + limit +
				", limit_miles=" + limit_miles +
				", ads='" + ads + '\'' +
				", packages=" + packages +
				", activities=" + activities +
				", site=" + site +
				", return_site=" + return_site +
				", is_car_rentable=" + is_car_rentable +
				", is_cartype_rentable=" + is_cartype_rentable +
				", remote=" + remote +
				", self=" + self +
				", min=" + min +
				", charge=" + charge +
				", endurance_mileage=" + endurance_mileage +
				", groupid='" + groupid + '\'' +
				", auto_accept='" + auto_accept + '\'' +
				", optional_service=" + optional_service +
				", car_type_name='" + car_type_name + '\'' +
				", car_type_id='" + car_type_id + '\'' +
				", fulls=" + fulls +
				", recommend=" + recommend +
				'}';
	}
}
