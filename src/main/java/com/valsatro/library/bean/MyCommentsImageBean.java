/*
 * Carries one image record: a path, a creation stamp kept as text, an image_id and a user_mark_id.
 * It has only plain getters and setters and no toString override, so unset ints read as 0 and
 * strings as null.
 */
package com.valsatro.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

public class MyCommentsImageBean extends BaseBean {

	private String image_path;
	private String create_stamp;
	private int image_id;
	private int user_mark_id;

	public String getImage_path() {
		return image_path;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}

	public String getCreate_stamp() {
		return create_stamp;
	}

	public void setCreate_stamp(String create_stamp) {
		this.create_stamp = create_stamp;
	}

	public int getImage_id() {
		return image_id;
	}

	public void setImage_id(int image_id) {
		this.image_id = image_id;
	}

	public int getUser_mark_id() {
		return user_mark_id;
	}

	public void setUser_mark_id(int user_mark_id) {
		this.user_mark_id = user_mark_id;
	}
}
