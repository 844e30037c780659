/*
 * Response to a pay request. It holds the payment fields returned for it (tn, pay_method, url,
 * code_url and order_str) on top of what BaseResult carries.
 */
package com.valsatro.monkeyking.bean;

public class OrderPayResult extends BaseResult {

	private String tn;
	private String pay_method;
	private String url;
	private String code_url;
	private String order_str;

	public String getTn() {
		return tn;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}

	public String getPay_method() {
		return pay_method;
	}

	public void setPay_method(String pay_method) {
		this.pay_method = pay_method;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCode_url() {
		return code_url;
	}

	public void setCode_url(String code_url) {
		this.code_url = code_url;
	}

	/**
	 * order_str has a getter but no setter, so code in this file never assigns it.
	 */
	public String getOrder_str() {
		return order_str;
	}
}
