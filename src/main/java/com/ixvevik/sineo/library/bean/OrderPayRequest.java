/*
 * Holds the fields of a payment request as a BaseRequestBean: an order id in two spellings,
 * method, type, amount and three String type settings, each with a plain accessor pair, plus a
 * toString.
 */
package com.ixvevik.sineo.library.bean;

import com.valsatro.library.bean.BaseRequestBean;

public class OrderPayRequest extends BaseRequestBean{

	private String orderid;/* 期望订单号 */
	/**
	 * A separate field from orderid despite the same comment; each has its own setter, so setting
	 * one leaves the other null.
	 */
	private String order_id;/* 期望订单号 */
	private int pay_method; /*支付方式*/
	private int pay_type;/* 支付类型*/
	/**
	 * An int that is 0 until setAmount runs; pay_method and pay_type likewise read 0 when unset.
	 */
	private int amount; /*支付金额*/

	private String trans_type;
	private String trade_type; 
	private String runtype ;
	
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public int getPay_method() {
		return pay_method;
	}
	public void setPay_method(int pay_method) {
		this.pay_method = pay_method;
	}
	public int getPay_type() {
		return pay_type;
	}
	public void setPay_type(int pay_type) {
		this.pay_type = pay_type;
	}
	public int getAmount() {
		return amount;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public String getTrans_type() {
		return trans_type;
	}
	public void setTrans_type(String trans_type) {
		this.trans_type = trans_type;
	}
	public String getTrade_type() {
		return trade_type;
	}
	public void setTrade_type(String trade_type) {
		this.trade_type = trade_type;
	}
	public String getRuntype() {
		return runtype;
	}
	public void setRuntype(String runtype) {
		this.runtype = runtype;
	}
	@Override
	public String toString() {
		// String fields are quoted, so an unset one prints as 'null', while ints print bare.
		return "OrderPayRequest{" + "orderid='" + orderid + '\'' + ", pay_method=" + pay_method + ", pay_type=" + pay_type +
				", amount=" + amount + ", trans_type='" + trans_type + '\'' + ", trade_type='" + trade_type + '\'' +
				", runtype='" + runtype + '\'' + '}';
	}
}
