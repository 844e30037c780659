/*
 * Response bean for an account's balances: three float amounts and four int counts beside the
 * usual code and message. parse builds one from JSON with Gson and returns the concrete type, so
 * callers need no cast, and toJson writes one back.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import org.json.JSONException;

public class GetAmountResult extends BaseEntity{

	private static final long serialVersionUID = -4665365025517086211L;
	private String code;//	返回码
    private String msg;//	状态描述
    /**
     * As a float this keeps about seven significant digits: 12345678.9 in the JSON is stored as
     * 12345679, and toString prints it as 1.2345679E7.
     */
    private float total_amount;//	账户总余额
    private float frozen_amount;//	冻结金额
    private float available_amount;//	可用金额
    /**
     * Counts left out of the JSON stay 0 after parse, so a 0 cannot tell an absent value from a
     * real zero.
     */
    private int wkcoin;//	猴币可用
    private int jf;//	钻石孟客币
    private int coupon;//	优惠券可用
    private int wkcoin_transfer;//猴币 可换钻石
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
	
	/**
	 * Prints the float amounts in Java's float form, which switches to E notation at ten million
	 * and above.
	 */
	@Override
	public String toString() {
		return "GetAmountResult [code=" + code + ", msg=" + msg
				+ ", total_amount=" + total_amount + ", frozen_amount="
				+ frozen_amount + ", available_amount=" + available_amount
				+ ", wkcoin=" + wkcoin + ", jf=" + jf + ", coupon=" + coupon
				+ ", wkcoin_transfer=" + wkcoin_transfer + "]";
	}
	@Override
	public String toJson(BaseEntity baseEntity) {
		String jsonString = null;
		if (baseEntity != null && (baseEntity instanceof GetAmountResult)) {
			Gson mGson = new Gson();
			jsonString = mGson.toJson(baseEntity);
		}
		return jsonString;
	}
	/**
	 * Malformed text raises Gson's unchecked JsonSyntaxException; null input gives null.
	 */
	@Override
	public GetAmountResult parse(String json) throws JSONException {
		Gson mGson = new Gson();
		return mGson.fromJson(json, GetAmountResult.class);
	}
	@Override
	void release() {
		
	}

}
