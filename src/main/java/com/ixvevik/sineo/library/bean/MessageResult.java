/*
 * Carries a list of PushMessageORMBean messages as a BaseResult, printed by toString.
 */
package com.ixvevik.sineo.library.bean;

import com.valsatro.library.bean.PushMessageORMBean;
import com.valsatro.monkeyking.bean.BaseResult;
import java.util.List;

public class MessageResult extends BaseResult {
	private static final long serialVersionUID = -6200513680960353188L;
	
	private List<PushMessageORMBean> messages;

	/**
	 * Returns the stored list itself, so callers that change it change this result; it is null
	 * until setMessages runs.
	 */
	public List<PushMessageORMBean> getMessages() {
		return messages;
	}

	public void setMessages(List<PushMessageORMBean> messages) {
		this.messages = messages;
	}

	@Override
	public String toString() {
		return "MessageResult [messages=" + messages + "]";
	}
	
}
