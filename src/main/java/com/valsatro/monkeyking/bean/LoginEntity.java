/*
 * Gathers everything a login request may carry and writes it as JSON with Gson. That ranges from a
 * user id with password or vcode, through profile fields such as openid, unionid, nickname and
 * headimgurl, to app and device details. A caller sets only the fields it needs, then passes the
 * object to toJson. Unset string fields and a null location are left out of the output, since
 * default Gson skips nulls.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;
import org.json.JSONException;

public class LoginEntity extends BaseEntity {

	private String uid;
	private String password;
	private String vcode;
	private String encrypt;
	private String type;
	private String openid;
	private String unionid;
	private String nickname;
	private String gender;
	private String province;
	private String city;
	private String country;
	private String headimgurl;
	/**
	 * Serialized as a nested JSON object holding whatever fields location declares.
	 */
	private location location;
	/**
	 * appVersion through deviceOSVersion describe the client and go out as strings under these
	 * exact names.
	 */
	private String appVersion;
	private String deviceId;
	private String deviceType;
	private String deviceOSVersion;

	/**
	 * Serializes bb rather than this, and returns null when bb is null or is not a LoginEntity. A
	 * subclass instance also passes the check, and Gson then writes its extra fields too, because
	 * it serializes the runtime class.
	 */
	@Override
	public String toJson(BaseEntity bb) {
		String json = null;
		if (bb != null && bb instanceof LoginEntity) {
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

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getVcode() {
		return vcode;
	}

	public void setVcode(String vcode) {
		this.vcode = vcode;
	}

	public String getEncrypt() {
		return encrypt;
	}

	public void setEncrypt(String encrypt) {
		this.encrypt = encrypt;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public location getLocation() {
		return location;
	}

	public void setLocation(location location) {
		this.location = location;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getDeviceOSVersion() {
		return deviceOSVersion;
	}

	public void setDeviceOSVersion(String deviceOSVersion) {
		this.deviceOSVersion = deviceOSVersion;
	}
}
