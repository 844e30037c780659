/*
 * Serializable record keyed by a long id plus uid and idtype, holding a list of CountTime action
 * and time pairs.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DBCountEntity implements Serializable {

	private long id;
	private String uid;
	private String idtype;
	/**
	 * Declared as ArrayList, so setTimes needs that concrete class rather than any List; null
	 * until set.
	 */
	private ArrayList<CountTime> times;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getIdtype() {
		return idtype;
	}

	public void setIdtype(String idtype) {
		this.idtype = idtype;
	}

	public ArrayList<CountTime> getTimes() {
		return times;
	}

	public void setTimes(ArrayList<CountTime> times) {
		this.times = times;
	}
}
