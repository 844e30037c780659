package com.valsatro.monkeyking.bean;

import java.io.Serializable;

import org.json.JSONException;

/**
 * These abstract methods are package-private, so only classes in this package can implement them.
 */
public abstract class BaseEntity implements Serializable {

	/** -1 unless the request for a result of this type failed on this side (ErrorHandler's codes); never sent. */
	private transient int errCode = -1;

	public int getErrCode() {
		return errCode;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	abstract String toJson(BaseEntity bb);

	abstract Object parse(String json) throws JSONException;

	abstract void release();

}
