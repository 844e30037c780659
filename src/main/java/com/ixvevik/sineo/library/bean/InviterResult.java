/*
 * Carries a list of InviterBean users as a BaseResult, printed by toString.
 */
package com.ixvevik.sineo.library.bean;

import com.valsatro.monkeyking.bean.BaseResult;
import java.util.List;

public class InviterResult extends BaseResult {
	private static final long serialVersionUID = -5155361764351723226L;
	
	private List<InviterBean> users;

	/**
	 * Returns the held list, which is null until setUsers runs.
	 */
	public List<InviterBean> getUsers() {
		return users;
	}

	public void setUsers(List<InviterBean> users) {
		this.users = users;
	}

	@Override
	public String toString() {
		return "InviterResult [users=" + users + "]";
	}

	
}
