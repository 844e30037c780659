/*
 * Response holder adding an int exist flag to BaseResult; it defaults to 0.
 */
package com.valsatro.monkeyking.bean;

public class CheckWXResult extends BaseResult {

	private int exist;

	public int getExist() {
		return exist;
	}

	public void setExist(int exist) {
		this.exist = exist;
	}
}
