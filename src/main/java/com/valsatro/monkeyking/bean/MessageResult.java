/*
 * Extends BaseResult with a list of message items, returned and replaced unchanged.
 */
package com.valsatro.monkeyking.bean;

import java.util.List;

public class MessageResult extends BaseResult {

	private List<message> messages;

	public List<message> getMessages() {
		return messages;
	}

	public void setMessages(List<message> messages) {
		this.messages = messages;
	}
}
