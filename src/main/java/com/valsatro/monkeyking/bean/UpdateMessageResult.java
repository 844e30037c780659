package com.valsatro.monkeyking.bean;

import java.util.List;

/**
 * The answer to a message status change (message/status): the new status type and the messages it
 * was applied to.
 */
public class UpdateMessageResult extends BaseResult {

	private String type;
	private List<Integer> messageIds;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<Integer> getMessageIds() {
		return messageIds;
	}

	public void setMessageIds(List<Integer> messageIds) {
		this.messageIds = messageIds;
	}
}
