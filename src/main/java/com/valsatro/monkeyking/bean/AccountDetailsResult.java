/*
 * Describes a wallet snapshot: total, frozen and available balances as floats, whole-number counts
 * for wkcoin, jf and coupon, a wkcoin_transfer flag, and the list of available pay methods. Apart
 * from the field notes, it has only accessors and a debugging string.
 */
package com.valsatro.monkeyking.bean;

import com.valsatro.library.bean.PayMethodAvaiBean;

import java.util.ArrayList;

/**
 * 我的钱包
 *
 */

public class AccountDetailsResult extends BaseResult {

	/**
	 * Pins the Java serialization version. Changing it makes instances written under the old value
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = -4665365025517086211L;
	/**
	 * 钱包余额
	 */
	private float total_amount;
	/**
	 * 冻结金额
	 */
	private float frozen_amount;
	/**
	 * 可用金额
	 */
	private float available_amount;
	/**
	 * 猴币
	 */
	private int wkcoin;
	/**
	 * 交易积分
	 */
	private int jf;
	/**
	 * 优惠券
	 */
	private int coupon;
	
	/** 猴币抵现转户 标志位 */
	private int wkcoin_transfer;
	private ArrayList<PayMethodAvaiBean> pay_method_avai;
	
	/**
	 * Returns the stored list itself, which is null until set, so code that iterates it must check
	 * for null first.
	 */
	public ArrayList<PayMethodAvaiBean> getPay_method_avai() {
		return pay_method_avai;
	}

	public void setPay_method_avai(ArrayList<PayMethodAvaiBean> pay_method_avai) {
		this.pay_method_avai = pay_method_avai;
	}

	@Override
	public String toString() {
		return "AccountDetailsResult{total_amount=" + total_amount
				+ ", frozen_amount=" + frozen_amount + ", available_amount="
				+ available_amount + ", wkcoin=" + wkcoin + ", jf=" + jf
				+ ", coupon=" + coupon + ", wkcoin_transfer=" + wkcoin_transfer + ", pay_method_avai=" + pay_method_avai
				+ "}";
	}

	/**
	 * The balances are floats, so an amount such as 0.1 is held only approximately; round when
	 * formatting or comparing.
	 */
	public float getTotal_amount() {
		return total_amount;
	}

	public void setTotal_amount(float total_amount) {
		this.total_amount = total_amount;
	}

	public float getFrozen_amount() {
		return frozen_amount;
	}

	public void setFrozen_amount(float frozen_amount) {
		this.frozen_amount = frozen_amount;
	}

	/**
	 * available_amount is stored as given. The class neither computes it from total_amount and
	 * frozen_amount nor checks any relation between the three.
	 */
	public float getAvailable_amount() {
		return available_amount;
	}

	public void setAvailable_amount(float available_amount) {
		this.available_amount = available_amount;
	}

	public int getWkcoin() {
		return wkcoin;
	}

	public void setWkcoin(int wkcoin) {
		this.wkcoin = wkcoin;
	}

	public int getJf() {
		return jf;
	}

	public void setJf(int jf) {
		this.jf = jf;
	}

	public int getCoupon() {
		return coupon;
	}

	public void setCoupon(int coupon) {
		this.coupon = coupon;
	}

	public int getWkcoin_transfer() {
		return wkcoin_transfer;
	}

	public void setWkcoin_transfer(int wkcoin_transfer) {
		this.wkcoin_transfer = wkcoin_transfer;
	}

}
