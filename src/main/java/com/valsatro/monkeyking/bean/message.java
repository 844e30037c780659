/*
 * Serializable message whose DatabaseField fields become its columns when stored through
 * AbstractDao. None of them is a generatedId, so a delete there matches a row on all seven
 * columns, and with no DatabaseTable annotation the table is named message.
 */
package com.valsatro.monkeyking.bean;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/** A message of the user's message list; MessageDataManager keeps each one (by messageId) in the local database. */
public class message implements Serializable {

	/**
	 * unique = true makes messageId a UNIQUE column, so the database rejects inserting a second
	 * row with the same messageId.
	 */
	@DatabaseField(unique = true)
	private int messageId;
	@DatabaseField
	private String title;
	@DatabaseField
	private String url;
	@DatabaseField
	private String status;
	@DatabaseField
	private int status_code;
	/**
	 * read is stored by AbstractDao as "1" or "0" and read back as true for any non-zero value.
	 */
	@DatabaseField
	private boolean read;
	@DatabaseField
	private String fromDate;

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getStatus_code() {
		return status_code;
	}

	public void setStatus_code(int status_code) {
		this.status_code = status_code;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public String getFromDate() {
		return fromDate;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}
}
