/*
 * Request body for asking for a verification code. It carries the phone number, acc_no, a tag
 * choosing text message or voice call, an int type for the purpose, and pic_flag with pic_vcode
 * for the picture code. Accessors are plain.
 */
package com.ixvevik.sineo.library.bean;

import com.valsatro.library.bean.BaseRequestBean;

public class CodeRequest extends BaseRequestBean {

	/**手机号码**/
	private String phone;

	private String acc_no;
	/**
	 * string 标签：1:short_message默认短信
	 *2:voice_call 语音验证码
	 */
	private String tag;
	/**
	 * integer 获取类型：1:注册2:修改密码
	 */
	private int type;

	/**
	 * integer 是否需要下发短信验证码
	 */
	private  int pic_flag;

	/**
	 * 图形验证码的验证码，特殊时候才有
	 */
	private String pic_vcode;

	public String getAcc_no() {
		return acc_no;
	}

	public void setAcc_no(String acc_no) {
		this.acc_no = acc_no;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * Returns 0 until setType is called, and 0 is neither of the documented values 1 (register)
	 * and 2 (change password).
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPic_flag() {
		return pic_flag;
	}

	public void setPic_flag(int pic_flag) {
		this.pic_flag = pic_flag;
	}

	public String getPic_vcode() {
		return pic_vcode;
	}

	public void setPic_vcode(String pic_vcode) {
		this.pic_vcode = pic_vcode;
	}

	/**
	 * Prints every field except acc_no.
	 */
	@Override
	public String toString() {
		return "CodeRequest{" +
				"phone='" + phone + '\'' +
				", tag='" + tag + '\'' +
				", type=" + type +
				", pic_flag=" + pic_flag +
				", pic_vcode='" + pic_vcode + '\'' +
				'}';
	}
}
