/*
 * Adds a protocol URL string and a list of MemberBean entries to BaseResult's fields; the
 * accessors store and return the list reference as is, and toString prints both values for
 * logging.
 */
package com.valsatro.library.bean;

import java.util.ArrayList;

public class MemberListResult extends BaseResult {

	private String protocol_url;
	private ArrayList<MemberBean> member_list;

	public String getProtocol_url() {
		return protocol_url;
	}

	public void setProtocol_url(String protocol_url) {
		this.protocol_url = protocol_url;
	}

	public ArrayList<MemberBean> getMember_list() {
		return member_list;
	}

	public void setMember_list(ArrayList<MemberBean> member_list) {
		this.member_list = member_list;
	}

	@Override
	public String toString() {
		return "MemberListResult{" +
				"protocol_url='" + protocol_url + '\'' +
				", member_list=" + member_list +
				'}';
	}
}
