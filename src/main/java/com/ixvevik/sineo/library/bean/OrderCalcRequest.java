/*
 * Holds the inputs for calculating payment on an order as a BaseRequestBean: the order and user,
 * and how much to take from deposit, account, coin, coupon and third-party payment. It also
 * carries the chosen coupons and an auto-calculation switch. Every amount is a String, so no
 * parsing or checking happens here, and each stays null until set. The field names match the pay
 * fields of OrderCalcResult.
 */
package com.ixvevik.sineo.library.bean;

import com.valsatro.library.bean.BaseRequestBean;
import java.util.List;

public class OrderCalcRequest extends BaseRequestBean {
	private String orderid; /*预订单id*/
	private String uid; /*用户ID*/
	private String id_type;
	private String deposit_pay;/*押金使用额度*/
	private String account_pay;/*账户余额使用金额*/
	private String wkcoin_pay;/*币抵扣金额*/
	private String coupon_pay;/*优惠券抵扣额度*/
	private String third_pay;/*三方支付金额*/
	/**
	 * Stores the reference given, so later changes to that list show up in the request.
	 */
	private List<String> coupons;/*选择的优惠券列表*/
	/**
	 * Defaults to 0 until setAuto_calc runs, the off value of the 0/1 range in its comment.
	 */
	private int auto_calc;/*是否开启余额智能计算，取值0/1*/

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getId_type() {
		return id_type;
	}

	public void setId_type(String id_type) {
		this.id_type = id_type;
	}

	public String getDeposit_pay() {
		return deposit_pay;
	}

	public void setDeposit_pay(String deposit_pay) {
		this.deposit_pay = deposit_pay;
	}

	public String getAccount_pay() {
		return account_pay;
	}

	public void setAccount_pay(String account_pay) {
		this.account_pay = account_pay;
	}

	public String getWkcoin_pay() {
		return wkcoin_pay;
	}

	public void setWkcoin_pay(String wkcoin_pay) {
		this.wkcoin_pay = wkcoin_pay;
	}

	public String getCoupon_pay() {
		return coupon_pay;
	}

	public void setCoupon_pay(String coupon_pay) {
		this.coupon_pay = coupon_pay;
	}

	public String getThird_pay() {
		return third_pay;
	}

	public void setThird_pay(String third_pay) {
		this.third_pay = third_pay;
	}

	public List<String> getCoupons() {
		return coupons;
	}

	public void setCoupons(List<String> coupons) {
		this.coupons = coupons;
	}

	public int getAuto_calc() {
		return auto_calc;
	}

	public void setAuto_calc(int auto_calc) {
		this.auto_calc = auto_calc;
	}

	@Override
	public String toString() {
		// Log lines use the label OrderCalcEntity, not the class name, so search for that label
		// when tracing requests.
		return "OrderCalcEntity{" +
				"orderid='" + orderid + '\'' +
				", uid='" + uid + '\'' +
				", id_type='" + id_type + '\'' +
				", deposit_pay='" + deposit_pay + '\'' +
				", account_pay='" + account_pay + '\'' +
				", wkcoin_pay='" + wkcoin_pay + '\'' +
				", coupon_pay='" + coupon_pay + '\'' +
				", third_pay='" + third_pay + '\'' +
				", coupons=" + coupons +
				", auto_calc=" + auto_calc +
				'}';
	}
}
