/*
 * Holds one rental order as a plain data bean: identifiers, site and return-site details with
 * LngLatBean coordinates, time strings, owner and renter ids, a numeric status with a separate
 * display name, and several int flags. Each field has its own accessor pair, with no validation
 * and no logic linking one field to another. toString dumps all of them for logging. Anything else
 * comes from BaseResult.
 */
package com.valsatro.monkeyking.bean;

import com.valsatro.library.bean.LngLatBean;

public class Orders extends BaseResult {
	/**
	 * Numeric order status codes, each constant named after its value. The set jumps from 7 to 10,
	 * so 8 and 9 have no constant, and ORDER_STATUS_0 is declared last although it is the lowest
	 * code. Nothing in this class checks that status holds one of these values.
	 */
	public static final int ORDER_STATUS_1 = 1;
	public static final int ORDER_STATUS_2 = 2;
	public static final int ORDER_STATUS_3 = 3;
	public static final int ORDER_STATUS_4 = 4;
	public static final int ORDER_STATUS_5 = 5;
	public static final int ORDER_STATUS_6 = 6;
	public static final int ORDER_STATUS_7 = 7;
	public static final int ORDER_STATUS_10 = 10;
	public static final int ORDER_STATUS_0 = 0;

	/**
	 * Display labels whose suffix matches a numeric code above, e.g. ORDER_STATUS__STR_10 beside
	 * ORDER_STATUS_10. No method here maps a code to its label, so when a status is added both
	 * lists must be kept in step by hand.
	 */
	public static final String ORDER_STATUS__STR_0 = "已提交";
	public static final String ORDER_STATUS__STR_1 = "已接受";
	public static final String ORDER_STATUS__STR_2 = "已取消";
	public static final String ORDER_STATUS__STR_3 = "已支付车辆押金";
	public static final String ORDER_STATUS__STR_4 = "已支付违章押金";
	public static final String ORDER_STATUS__STR_5 = "用车中";
	public static final String ORDER_STATUS__STR_6 = "已申请结算";
	public static final String ORDER_STATUS__STR_7 = "已确认结算";
	public static final String ORDER_STATUS__STR_10 = "已完成";

	/**
	 * Accessors for the four int flags and payment_type sit above the field block. They behave
	 * like the other pairs, storing and returning the raw value with no range check.
	 */
	public int getRenew_enabled() {
		return renew_enabled;
	}

	public void setRenew_enabled(int renew_enabled) {
		this.renew_enabled = renew_enabled;
	}

	public int getAdvance_return_enabled() {
		return advance_return_enabled;
	}

	public void setAdvance_return_enabled(int advance_return_enabled) {
		this.advance_return_enabled = advance_return_enabled;
	}

	public int getDeposit_car_enabled() {
		return deposit_car_enabled;
	}

	public void setDeposit_car_enabled(int deposit_car_enabled) {
		this.deposit_car_enabled = deposit_car_enabled;
	}

	public int getDeposit_illegal_enabled() {
		return deposit_illegal_enabled;
	}

	public void setDeposit_illegal_enabled(int deposit_illegal_enabled) {
		this.deposit_illegal_enabled = deposit_illegal_enabled;
	}

	public String getPayment_type() {
		return payment_type;
	}

	public void setPayment_type(String payment_type) {
		this.payment_type = payment_type;
	}

	/**
	 * Identifiers and times are kept as Strings exactly as supplied, so no format is enforced. An
	 * unset String field reads as null, while the int fields default to 0.
	 */
	private String orderid;
	private String carid;
	private String number;
	private int remote;
	private String type;
	private String pic;
	private String siteid;
	/**
	 * Coordinates kept beside siteid and address, just as return_location sits beside return_site
	 * and return_address. The field is null until set, and toString renders it through
	 * LngLatBean's own toString.
	 */
	private LngLatBean location;
	private String address;
	private String return_site;
	private LngLatBean return_location;
	private String return_address;
	private String start_time;
	private String end_time;
	private String ownerid;
	private String renterid;
	/**
	 * Raw status code. 0 is both the Java default and the value of ORDER_STATUS_0, so an order
	 * whose status was never set looks the same as one holding code 0.
	 */
	private int status;
	/**
	 * Set independently of status, and nothing keeps this name consistent with the code, so a
	 * caller that needs both must set both.
	 */
	private String status_name;
	private String channel;
	private String submit_time;
	private int markid;
	private int renew_enabled;
	private int advance_return_enabled;
	private int deposit_car_enabled;
	private int deposit_illegal_enabled;
	private  String payment_type;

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

	public int getRemote() {
		return remote;
	}

	public void setRemote(int remote) {
		this.remote = remote;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getSiteid() {
		return siteid;
	}

	public void setSiteid(String siteid) {
		this.siteid = siteid;
	}

	public LngLatBean getLocation() {
		return location;
	}

	public void setLocation(LngLatBean location) {
		this.location = location;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getReturn_site() {
		return return_site;
	}

	public void setReturn_site(String return_site) {
		this.return_site = return_site;
	}

	public LngLatBean getReturn_location() {
		return return_location;
	}

	public void setReturn_location(LngLatBean return_location) {
		this.return_location = return_location;
	}

	public String getReturn_address() {
		return return_address;
	}

	public void setReturn_address(String return_address) {
		this.return_address = return_address;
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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatus_name() {
		return status_name;
	}

	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getSubmit_time() {
		return submit_time;
	}

	public void setSubmit_time(String submit_time) {
		this.submit_time = submit_time;
	}

	public int getMarkid() {
		return markid;
	}

	public void setMarkid(int markid) {
		this.markid = markid;
	}

	/**
	 * Lists every instance field of this class in one string, quoting String fields and printing
	 * ints and LngLatBeans bare. payment_type and the four flags come after markid rather than in
	 * declaration order. Inherited BaseResult state is not included.
	 */
	@Override
	public String toString() {
		return "Orders{" +
				"orderid='" + orderid + '\'' +
				", carid='" + carid + '\'' +
				", number='" + number + '\'' +
				", remote=" + remote +
				", type='" + type + '\'' +
				", pic='" + pic + '\'' +
				", siteid='" + siteid + '\'' +
				", location=" + location +
				", address='" + address + '\'' +
				", return_site='" + return_site + '\'' +
				", return_location=" + return_location +
				", return_address='" + return_address + '\'' +
				", start_time='" + start_time + '\'' +
				", end_time='" + end_time + '\'' +
				", ownerid='" + ownerid + '\'' +
				", renterid='" + renterid + '\'' +
				", status=" + status +
				", status_name='" + status_name + '\'' +
				", channel='" + channel + '\'' +
				", submit_time='" + submit_time + '\'' +
				", markid=" + markid +
				", payment_type='" + payment_type + '\'' +
				", renew_enabled=" + renew_enabled +
				", advance_return_enabled=" + advance_return_enabled +
				", deposit_car_enabled=" + deposit_car_enabled +
				", deposit_illegal_enabled=" + deposit_illegal_enabled +
				'}';
	}
}
