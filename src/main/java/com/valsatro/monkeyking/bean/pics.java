/*
 * Holds up to five picture strings, pic1 to pic5, and writes them to JSON with Gson under those
 * names, leaving null ones out; parse returns null.
 */
package com.valsatro.monkeyking.bean;

import android.text.TextUtils;
import com.google.gson.Gson;
import org.json.JSONException;

public class pics extends BaseEntity {

	private String pic1;
	private String pic2;
	private String pic3;
	private String pic4;
	private String pic5;

	@Override
	public String toJson(BaseEntity bb) {
		String json = null;
		if (bb != null && bb instanceof pics) {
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

	public String getPic1() {
		return pic1;
	}

	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}

	public String getPic2() {
		return pic2;
	}

	public void setPic2(String pic2) {
		this.pic2 = pic2;
	}

	public String getPic3() {
		return pic3;
	}

	public void setPic3(String pic3) {
		this.pic3 = pic3;
	}

	public String getPic4() {
		return pic4;
	}

	public void setPic4(String pic4) {
		this.pic4 = pic4;
	}

	public String getPic5() {
		return pic5;
	}

	public void setPic5(String pic5) {
		this.pic5 = pic5;
	}

	public boolean isPrepare() {
		// True when at least one of the five slots is non-empty, whichever it is, so only pic4 set
		// still gives true. Null and "" both count as missing.
		return !TextUtils.isEmpty(pic1) || !TextUtils.isEmpty(pic2) || !TextUtils.isEmpty(pic3)
				|| !TextUtils.isEmpty(pic4) || !TextUtils.isEmpty(pic5);
	}
}
