package com.valsatro.monkeyking.bean;

import java.io.Serializable;

/**
 * Common head of the old stack's replies (CarLib): code ("0" = success, "3" = login expired) and
 * msg from the backend; errCode stays -1 unless the request itself failed on this side.
 */
public class BaseResult implements Serializable {

	private String code;
	private String msg;
	private int errCode = -1;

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

	public int getErrCode() {
		return errCode;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	@Override
	public String toString() {
		return "BaseResult [code=" + code + ", msg=" + msg + ", errCode=" + errCode + "]";
	}
}
