/*
 * Verification code response that adds the picture code and its message to BaseResult; both stay
 * null until set.
 */
package com.ixvevik.sineo.library.bean;

import com.valsatro.monkeyking.bean.BaseResult;

public class CodeResult extends BaseResult{

	/** 图形验证码的验证码 **/
	private String pic;

	/**图形验证码的验证码提示信息**/
	private String pic_message;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPic_message() {
		return pic_message;
	}

	public void setPic_message(String pic_message) {
		this.pic_message = pic_message;
	}

	@Override
	public String toString() {
		return "CodeResult{" +
				"pic='" + pic + '\'' +
				", pic_message='" + pic_message + '\'' +
				'}';
	}
}
