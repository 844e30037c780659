/*
 * Time span bean with from and to strings, written to JSON by Gson; isPrepare checks that both
 * ends are filled.
 */
package com.valsatro.monkeyking.bean;

import android.text.TextUtils;
import com.google.gson.Gson;
import org.json.JSONException;

public class period extends BaseEntity {

	private String from;
	private String to;

	@Override
	public String toJson(BaseEntity bb) {
		String json = null;
		if (bb != null && bb instanceof period) {
			json = new Gson().toJson(bb);
		}
		return json;
	}

	@Override
	Object parse(String json) throws JSONException {
		return null;
	}

	@Override
	public void release() {
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public boolean isPrepare() {
		// Needs both ends, so from set with to empty gives false. The strings are not parsed, so
		// their order is never checked.
		return !TextUtils.isEmpty(from) && !TextUtils.isEmpty(to);
	}
}
