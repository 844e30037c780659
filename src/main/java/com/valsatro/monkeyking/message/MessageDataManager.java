package com.valsatro.monkeyking.message;

import android.content.ContentValues;
import android.content.Context;

import com.valsatro.monkeyking.bean.message;
import com.valsatro.monkeyking.db.AbstractDao;

import java.util.ArrayList;

/**
 * The user's messages as this device last saw them (read, deleted), kept in the local database so
 * the message list can merge them with the server's page.
 */
public class MessageDataManager extends AbstractDao<message> {

	private static MessageDataManager instance;

	private MessageDataManager(Context context) {
		super(context);
	}

	public static synchronized MessageDataManager getInstance(Context context) {
		if (instance == null) {
			instance = new MessageDataManager(context);
		}
		return instance;
	}

	public ArrayList<message> getMessageDatas() {
		return new ArrayList<message>(findAll(message.class));
	}

	public void insert(message msg) {
		insert(message.class, msg);
	}

	/** Stores the message's new state (status, status_code, read) on its row. */
	public void updateMessageDateInDatabase(message msg) {
		ContentValues values = new ContentValues();
		values.put("status", msg.getStatus());
		values.put("status_code", msg.getStatus_code());
		values.put("read", msg.isRead());
		update(message.class, values, "messageId", msg.getMessageId());
	}
}
