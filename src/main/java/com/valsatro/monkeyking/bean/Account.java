/*
 * Holds one account's balances and counters: total, frozen and available money as floats, and
 * coin, points, coupon, coin-transfer and id values as ints. toJson writes an Account to JSON with
 * Gson, using the field names as keys; parse always returns null and release does nothing.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import org.json.JSONException;

/**
 * Account信息实体类
 */
public class Account extends BaseEntity
{

	private static final long serialVersionUID = 5172872404367564978L;
	/** 总金额 */
	private float total_amount;
	/** 冻结金额 */
	private float frozen_amount;
	// 可用金额
	private float available_amount;
	/** 悟空币 */
	private int wkcoin;
	/** 积分 */
	private int jf;
	/** 悟空券 */
	private int coupon;
	/** 悟空币转赠 */
	private int wkcoin_transfer;
	/** ID */
	private int id;
	
	@Override
	public String toString()
	{
		return "Account [total_amount=" + total_amount + ", frozen_amount="
			+ frozen_amount + ", available_amount=" + available_amount
			+ ", wkcoin=" + wkcoin + ", jf=" + jf + ", coupon=" + coupon
			+ ", wkcoin_transfer=" + wkcoin_transfer + ", id=" + id + "]";
	}
	
	public float getTotal_amount()
	{
		return total_amount;
	}
	
	public void setTotal_amount(float total_amount)
	{
		this.total_amount = total_amount;
	}
	
	public float getFrozen_amount()
	{
		return frozen_amount;
	}
	
	public void setFrozen_amount(float frozen_amount)
	{
		this.frozen_amount = frozen_amount;
	}
	
	public float getAvailable_amount()
	{
		return available_amount;
	}
	
	public void setAvailable_amount(float available_amount)
	{
		this.available_amount = available_amount;
	}
	
	public int getWkcoin()
	{
		return wkcoin;
	}
	
	public void setWkcoin(int wkcoin)
	{
		this.wkcoin = wkcoin;
	}
	
	public int getJf()
	{
		return jf;
	}
	
	public void setJf(int jf)
	{
		this.jf = jf;
	}
	
	public int getCoupon()
	{
		return coupon;
	}
	
	public void setCoupon(int coupon)
	{
		this.coupon = coupon;
	}
	
	public int getWkcoin_transfer()
	{
		return wkcoin_transfer;
	}
	
	public void setWkcoin_transfer(int wkcoin_transfer)
	{
		this.wkcoin_transfer = wkcoin_transfer;
	}
	
	public int getId()
	{
		return id;
	}
	
	public void setId(int id)
	{
		this.id = id;
	}
	
	@Override
	public String toJson(BaseEntity entity)
	{
		// Checks the argument rather than this object; a null or a non-Account gives null instead
		// of JSON.
		if (entity == null || !(entity instanceof Account))
		{
			return null;
		}
		Gson gson = new Gson();
		return gson.toJson(entity);
	}
	
	/**
	 * Always returns null, so JSON has to be turned into an Account some other way.
	 */
	@Override
	public Object parse(String json) throws JSONException
	{
		return null;
	}
	
	@Override
	public void release()
	{
	}
	
}
