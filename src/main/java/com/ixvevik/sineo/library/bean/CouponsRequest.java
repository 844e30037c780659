package com.ixvevik.sineo.library.bean;

import com.valsatro.library.bean.BaseRequestBean;

import java.util.ArrayList;

/**
 * The user's coupons of one status (0 unused, 1 used, 2 expired), a page at a time (account/get_coupons).
 */
public class CouponsRequest extends BaseRequestBean {

	private String uid;
	private int page;
	private int page_size;
	private int status;
	/** Coupon kinds, e.g. AMOUNT and EXPERIENCE. */
	private ArrayList<String> types;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPage_size() {
		return page_size;
	}

	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public ArrayList<String> getTypes() {
		return types;
	}

	public void setTypes(ArrayList<String> types) {
		this.types = types;
	}
}
