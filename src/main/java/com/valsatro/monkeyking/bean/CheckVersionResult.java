/*
 * Carries the result of a version check: a response code and message, Android version details,
 * several configuration sections (basics, car brands, faq and three term documents) and a share
 * URL. Each section has its own type, which Gson fills from the JSON object under the matching
 * key. toJson writes the whole tree back.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import org.json.JSONException;

/**
 * Version check response. Gson binds each field by its name, not its type, so the field android of
 * type AndroidVersion reads the key android. Renaming a field changes the key it binds to.
 */
public class CheckVersionResult extends BaseEntity {

	private static final long serialVersionUID = -9081130740950274229L;
	private String code;
	private String msg;
	private AndroidVersion android;
	private cfg_basics cfg_basics;
	private cfg_car_brands cfg_car_brands;
	private faq faq;
	private register_term register_term;
	private service_term service_term;
	private pay_term pay_term;
	/**
	 * Kept as a plain string, and nothing in this class checks its form.
	 */
	private String share_url;

	@Override
	void release() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.valsatro.monkeyking.bean.BaseEntity#toJson(com.valsatro
	 * .monkeyking.bean.BaseEntity)
	 */
	@Override
	public String toJson(BaseEntity entity) {
		// Returns null for a null or foreign argument. Gson's default settings skip null fields,
		// so sections the server did not send are missing from the output rather than written as
		// null. For example, with only code and android set, the JSON has just those two keys.
		if (entity != null && entity instanceof CheckVersionResult) {
			Gson gson = new Gson();
			return gson.toJson(entity);
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.valsatro.monkeyking.bean.BaseEntity#parse(java.lang.String)
	 */
	@Override
	Object parse(String json) throws JSONException {
		return null;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Returns the stored object itself, so edits made through it change this result.
	 */
	public AndroidVersion getAndroid() {
		return android;
	}

	public void setAndroid(AndroidVersion android) {
		this.android = android;
	}

	public cfg_basics getCfg_basics() {
		return cfg_basics;
	}

	public void setCfg_basics(cfg_basics cfg_basics) {
		this.cfg_basics = cfg_basics;
	}

	public cfg_car_brands getCfg_car_brands() {
		return cfg_car_brands;
	}

	public void setCfg_car_brands(cfg_car_brands cfg_car_brands) {
		this.cfg_car_brands = cfg_car_brands;
	}

	public faq getFaq() {
		return faq;
	}

	public void setFaq(faq faq) {
		this.faq = faq;
	}

	public register_term getRegister_term() {
		return register_term;
	}

	public void setRegister_term(register_term register_term) {
		this.register_term = register_term;
	}

	public service_term getService_term() {
		return service_term;
	}

	public void setService_term(service_term service_term) {
		this.service_term = service_term;
	}

	public pay_term getPay_term() {
		return pay_term;
	}

	public void setPay_term(pay_term pay_term) {
		this.pay_term = pay_term;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	@Override
	public String toString() {
		// Each section is printed through its own toString, so a section type that lacks one
		// prints as its class name and hash code.
		return "CheckVersionResult [code=" + code + ", msg=" + msg
				+ ", android=" + android + ", cfg_basics=" + cfg_basics
				+ ", cfg_car_brands=" + cfg_car_brands + ", faq=" + faq
				+ ", register_term=" + register_term + ", service_term="
				+ service_term + ", pay_term=" + pay_term + ", share_url="
				+ share_url + "]";
	}

}
