package com.valsatro.monkeyking.bean;

import java.io.Serializable;

import org.json.JSONException;

/**
 * These abstract methods are package-private, so only classes in this package can implement them.
 */
public abstract class BaseEntity implements Serializable {

	abstract String toJson(BaseEntity bb);

	abstract Object parse(String json) throws JSONException;

	abstract void release();

}
