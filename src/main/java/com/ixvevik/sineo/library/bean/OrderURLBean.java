/*
 * Pairs a forward URL with an order id as a BaseBean, with plain accessors and a toString labeled
 * OrderURL.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

public class OrderURLBean extends BaseBean {
	
	private String forward;   // URL
	private String orderid;   //订单ID
	
	@Override
	public String toString() {
		// Log lines use the label OrderURL, not OrderURLBean.
		return "OrderURL [forward=" + forward + ", orderid=" + orderid + "]";
	}
	
	public String getForward() {
		return forward;
	}
	public void setForward(String forward) {
		this.forward = forward;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	
	
}
