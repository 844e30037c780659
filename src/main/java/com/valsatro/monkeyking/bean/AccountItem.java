/*
 * Holds one account record (time stamp, money and type, all kept as strings) whose equality and
 * hash depend only on the time stamp, so two records with the same time stamp count as duplicates
 * in sets and maps.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;

public class AccountItem implements Serializable {
	private static final long serialVersionUID = 698823096077082428L;
	private String timeStamp;
	private String money;
	private String type;

	@Override
	public int hashCode() {
		// Adds the time stamp's hash to 29 times itself, which is 30 times that hash; for example
		// a hash of 2 gives 60. Money and type play no part, which keeps it consistent with
		// equals.
		int hc = timeStamp.hashCode();
		int result = hc*29;
		return result+ timeStamp.hashCode();
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;

		}
		if (other == null) {
			return false;
		}
		if (!(other instanceof AccountItem)) {
			return false;
		} else {
			AccountItem ai = (AccountItem) other;
			String otherTimeStamp = ai.getTimeStamp();
			// Two null time stamps count as equal; a null time stamp never equals a non-null one.
			if (this.timeStamp == null ? otherTimeStamp != null : !this.timeStamp.equals(otherTimeStamp)) {
				return false;
			}
		}
		return true;

	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "AccountItem [timeStamp=" + timeStamp + ", money=" + money
				+ ", type=" + type + "]";
	}

}
