/*
 * Response holder for one order. It combines order ids, car details, renter and owner ids, pickup
 * and return addresses and sites, a chain of time strings, deposits, insurance and service flags,
 * price strings, and nested package, activity, marks, prices, bill and usage objects. Values are
 * set one by one through setters and read back unchanged; nothing here converts or checks them.
 * release drops the bill, usage and marks references and leaves every other field intact. The
 * nested Activity and Mark classes are small serializable value holders.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Order detail of the old screens (/order/get_detail): the order, its car, sites, bill and usage.
 */
public class GetOrderDetailResult extends BaseResult {

	private String orderid;
	private String carid;
	private String number;
	private String type;
	private String transmission;
	/**
	 * pic and pic_big are separate strings; nothing here derives one from the other.
	 */
	private String pic;
	private String pic_big;
	private String fuel;
	private String bounds;
	private String channel;
	/**
	 * status, remote and share are primitive ints, so a response without them reads as 0, which
	 * cannot be told apart from an explicit 0. Their code values are not interpreted here.
	 */
	private int status;
	private int remote;
	private int share;
	/**
	 * The owner and renter ids are separate strings; comparing either with the current user's id
	 * is left to callers.
	 */
	private String ownerid;
	private String renterid;
	private String renter_name;
	/**
	 * Pickup data comes as an address string plus a location object. The return side has its own
	 * pair below, and the two pairs may differ.
	 */
	private String address;
	private location location;
	private String return_address;
	private location return_location;
	/**
	 * Pickup and return sites are separate Site references; either may be null when not set.
	 */
	private Site site;
	private Site return_site;
	/**
	 * Every timestamp in this block is a raw string with no parsing, so ordering or durations need
	 * a format known to the caller. An unset step reads as null.
	 */
	private String start_time;
	private String end_time;
	private String take_time;
	private String submit_time;
	private String accept_time;
	private String bill_time;
	private String accept_bill_time;
	private String owner_mark_time;
	private String renter_mark_time;
	private String finish_time;
	private String car_deposit_time;
	private String illegal_deposit_time;
	/**
	 * Deposits are primitive floats, so an absent amount reads as 0.0, while the paired time
	 * strings above read as null.
	 */
	private float car_deposit;
	private float illegal_deposit;
	/**
	 * Insurance and service fields are primitive ints, each 0 when absent; nothing here limits
	 * them to 0 or 1.
	 */
	private int basic_insurance;
	private int additional_insurance;
	private int hour_insurance;
	private int send_service;
	private int return_service;
	/**
	 * Prices are kept as strings, so arithmetic on them first needs parsing, and a missing price
	 * is null, not zero.
	 */
	private String hour_price;
	private String day_price;
	private String week_price;
	private String month_price;
	/**
	 * Stored under the name packages but typed as Meal; the getter and setter keep that name.
	 */
	private Meal packages;
	private Activity activity;
	/**
	 * marks and prices are declared as ArrayList, so their setters take that concrete class. marks
	 * is one of the fields cleared by release.
	 */
	private ArrayList<Mark> marks;
	private ArrayList<Other> prices;
	/**
	 * bill and usage are also cleared by release, so after that call getBill and getUsage return
	 * null.
	 */
	private Bill bill;
	private Usage usage;

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTransmission() {
		return transmission;
	}

	public void setTransmission(String transmission) {
		this.transmission = transmission;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPic_big() {
		return pic_big;
	}

	public void setPic_big(String pic_big) {
		this.pic_big = pic_big;
	}

	public String getFuel() {
		return fuel;
	}

	public void setFuel(String fuel) {
		this.fuel = fuel;
	}

	public String getBounds() {
		return bounds;
	}

	public void setBounds(String bounds) {
		this.bounds = bounds;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getRemote() {
		return remote;
	}

	public void setRemote(int remote) {
		this.remote = remote;
	}

	public int getShare() {
		return share;
	}

	public void setShare(int share) {
		this.share = share;
	}

	public String getOwnerid() {
		return ownerid;
	}

	public void setOwnerid(String ownerid) {
		this.ownerid = ownerid;
	}

	public String getRenterid() {
		return renterid;
	}

	public void setRenterid(String renterid) {
		this.renterid = renterid;
	}

	public String getRenter_name() {
		return renter_name;
	}

	public void setRenter_name(String renter_name) {
		this.renter_name = renter_name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public location getLocation() {
		return location;
	}

	public void setLocation(location location) {
		this.location = location;
	}

	public String getReturn_address() {
		return return_address;
	}

	public void setReturn_address(String return_address) {
		this.return_address = return_address;
	}

	public location getReturn_location() {
		return return_location;
	}

	public void setReturn_location(location return_location) {
		this.return_location = return_location;
	}

	public Site getSite() {
		return site;
	}

	public void setSite(Site site) {
		this.site = site;
	}

	public Site getReturn_site() {
		return return_site;
	}

	public void setReturn_site(Site return_site) {
		this.return_site = return_site;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getTake_time() {
		return take_time;
	}

	public void setTake_time(String take_time) {
		this.take_time = take_time;
	}

	public String getSubmit_time() {
		return submit_time;
	}

	public void setSubmit_time(String submit_time) {
		this.submit_time = submit_time;
	}

	public String getAccept_time() {
		return accept_time;
	}

	public void setAccept_time(String accept_time) {
		this.accept_time = accept_time;
	}

	public String getBill_time() {
		return bill_time;
	}

	public void setBill_time(String bill_time) {
		this.bill_time = bill_time;
	}

	public String getAccept_bill_time() {
		return accept_bill_time;
	}

	public void setAccept_bill_time(String accept_bill_time) {
		this.accept_bill_time = accept_bill_time;
	}

	public String getOwner_mark_time() {
		return owner_mark_time;
	}

	public void setOwner_mark_time(String owner_mark_time) {
		this.owner_mark_time = owner_mark_time;
	}

	public String getRenter_mark_time() {
		return renter_mark_time;
	}

	public void setRenter_mark_time(String renter_mark_time) {
		this.renter_mark_time = renter_mark_time;
	}

	public String getFinish_time() {
		return finish_time;
	}

	public void setFinish_time(String finish_time) {
		this.finish_time = finish_time;
	}

	public String getCar_deposit_time() {
		return car_deposit_time;
	}

	public void setCar_deposit_time(String car_deposit_time) {
		this.car_deposit_time = car_deposit_time;
	}

	public String getIllegal_deposit_time() {
		return illegal_deposit_time;
	}

	public void setIllegal_deposit_time(String illegal_deposit_time) {
		this.illegal_deposit_time = illegal_deposit_time;
	}

	public float getCar_deposit() {
		return car_deposit;
	}

	public void setCar_deposit(float car_deposit) {
		this.car_deposit = car_deposit;
	}

	public float getIllegal_deposit() {
		return illegal_deposit;
	}

	public void setIllegal_deposit(float illegal_deposit) {
		this.illegal_deposit = illegal_deposit;
	}

	public int getBasic_insurance() {
		return basic_insurance;
	}

	public void setBasic_insurance(int basic_insurance) {
		this.basic_insurance = basic_insurance;
	}

	public int getAdditional_insurance() {
		return additional_insurance;
	}

	public void setAdditional_insurance(int additional_insurance) {
		this.additional_insurance = additional_insurance;
	}

	public int getHour_insurance() {
		return hour_insurance;
	}

	public void setHour_insurance(int hour_insurance) {
		this.hour_insurance = hour_insurance;
	}

	public int getSend_service() {
		return send_service;
	}

	public void setSend_service(int send_service) {
		this.send_service = send_service;
	}

	public int getReturn_service() {
		return return_service;
	}

	public void setReturn_service(int return_service) {
		this.return_service = return_service;
	}

	public String getHour_price() {
		return hour_price;
	}

	public void setHour_price(String hour_price) {
		this.hour_price = hour_price;
	}

	public String getDay_price() {
		return day_price;
	}

	public void setDay_price(String day_price) {
		this.day_price = day_price;
	}

	public String getWeek_price() {
		return week_price;
	}

	public void setWeek_price(String week_price) {
		this.week_price = week_price;
	}

	public String getMonth_price() {
		return month_price;
	}

	public void setMonth_price(String month_price) {
		this.month_price = month_price;
	}

	public Meal getPackages() {
		return packages;
	}

	public void setPackages(Meal packages) {
		this.packages = packages;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes to it show up in this object.
	 */
	public ArrayList<Mark> getMarks() {
		return marks;
	}

	public void setMarks(ArrayList<Mark> marks) {
		this.marks = marks;
	}

	public ArrayList<Other> getPrices() {
		return prices;
	}

	public void setPrices(ArrayList<Other> prices) {
		this.prices = prices;
	}

	public Bill getBill() {
		return bill;
	}

	public void setBill(Bill bill) {
		this.bill = bill;
	}

	public Usage getUsage() {
		return usage;
	}

	public void setUsage(Usage usage) {
		this.usage = usage;
	}

	/**
	 * Nulls bill, usage and marks only, dropping this object's references so they can be collected
	 * once nothing else holds them. All other fields, including prices and the sites, keep their
	 * values. Calling it again is harmless, and the getters for those three return null until a
	 * setter runs.
	 */
	public void release() {
		bill = null;
		usage = null;
		marks = null;
	}

	/**
	 * Serializable id and name pair for the activity attached to the order; both strings are
	 * stored as given.
	 */
	public static class Activity implements Serializable {

		private String id;
		private String name;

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
	}

	/**
	 * Serializable mark that links from_id to to_id with a comment string; unlike CommentItem, it
	 * holds no rating.
	 */
	public static class Mark implements Serializable {

		private String from_id;
		private String to_id;
		private String comment;

		public String getFrom_id() {
			return from_id;
		}

		public void setFrom_id(String from_id) {
			this.from_id = from_id;
		}

		public String getTo_id() {
			return to_id;
		}

		public void setTo_id(String to_id) {
			this.to_id = to_id;
		}

		public String getComment() {
			return comment;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}
	}
}
