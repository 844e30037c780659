/*
 * Creates the SQLite file "monkeyking.db" at schema version 1 with three tables: download,
 * submitdata and message. SQLiteOpenHelper calls onCreate only when the file does not exist yet.
 * onUpgrade is empty, so raising the version number runs no migration and leaves the existing
 * tables as they are.
 */
package com.valsatro.monkeyking.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CarAppDBHelper extends SQLiteOpenHelper {

	/**
	 * An insert that omits total_size gets 0, and one that omits wifionly gets -1; AUTOINCREMENT
	 * keeps _id values from being reused after deletes.
	 */
	private static final String CREATE_DOWNLOAD_TABLE = "CREATE TABLE IF NOT EXISTS download ( "
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "file_name TEXT,"
			+ "dest TEXT,"
			+ "url TEXT,"
			+ "mime_type TEXT,"
			+ "total_size INTEGER NOT NULL DEFAULT 0,"
			+ "current_size INTEGER,"
			+ "status INTEGER,"
			+ "download_date INTEGER,"
			+ "title TEXT, "
			+ "description TEXT, "
			+ "wifionly INTEGER NOT NULL DEFAULT -1" + ");";

	/**
	 * Here _id is made the primary key by a table constraint without AUTOINCREMENT, so it acts as
	 * the rowid and ids of deleted rows may be reused.
	 */
	private static final String CREATE_SUBMITDATA = "CREATE TABLE IF NOT EXISTS submitdata ("
			+ "_id INTEGER, " 
			+ "uid TEXT, " 
			+ "idtype TEXT,"
			+ "action TEXT ,"
			+ "time TEXT,"
			+ "iswork INTEGER ,"
			+ "PRIMARY KEY (_id));";
	
	/**
	 * isRead defaults to 0, so a new message row counts as unread unless the insert sets it.
	 */
	private static final String CREATE_MESSAGE_TABLE = "CREATE TABLE IF NOT EXISTS message ( _id INTEGER PRIMARY KEY AUTOINCREMENT,messageId INTEGER,uid TEXT,cityId INTEGER,groupId TEXT,channelId TEXT,type TEXT,status TEXT, title TEXT, content TEXT, fromDate TEXT, toDate TEXT, url TEXT ,status_code INTEGER,isRead INTEGER NOT NULL DEFAULT 0);";

	private final Context mContext;

	public CarAppDBHelper(Context context) {
		// The helper compares version 1 with the version stored in the file to choose between
		// onCreate and onUpgrade.
		super(context, "monkeyking.db", null, 1);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_DOWNLOAD_TABLE);
		db.execSQL(CREATE_SUBMITDATA);
		db.execSQL(CREATE_MESSAGE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
