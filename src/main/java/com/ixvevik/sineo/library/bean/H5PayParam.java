/*
 * Bundles a payment method, an order id, a price and a ShareCallback into a BaseBean for a payment
 * started from an H5 page, with plain accessors and a toString.
 */
package com.ixvevik.sineo.library.bean;

import com.valsatro.monkeyking.bean.ShareCallback;
import com.ixvevik.sineo.library.base.BaseBean;

public class H5PayParam extends BaseBean {
	/**
	 * Stays 0 until setPayMethod is called, so an unset method reads as 0.
	 */
	private int payMethod;/*支付方式*/
    private String orderid;/*take_orderid or return_orderid*/
    private int price;
    /**
     * Null until setCallbacks runs; getCallbacks returns the same object that was set.
     */
    private ShareCallback callbacks;/*操作完成后,H5会调用的js回调方法*/

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	@Override
	public String toString() {
		return "H5PayParam{" +
				"payMethod='" + payMethod + '\'' +
				", orderid='" + orderid + '\'' +
				", price='" + price + '\'' +
				", callbacks=" + callbacks +
				'}';
	}

	public int getPayMethod() {
		return payMethod;
	}
	public void setPayMethod(int payMethod) {
		this.payMethod = payMethod;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public ShareCallback getCallbacks() {
		return callbacks;
	}
	public void setCallbacks(ShareCallback callbacks) {
		this.callbacks = callbacks;
	}
	
}
