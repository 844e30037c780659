/*
 * Opens a separate database, "hiscitys.db", at version 1. Its single hiscitys table is created
 * when the file is first made, and onUpgrade does nothing.
 */
package com.valsatro.monkeyking.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库管理类
 * 
 */
public class MyDBHelper extends SQLiteOpenHelper {
	private static String name = "hiscitys.db"; // 数据库名称
	private static SQLiteDatabase.CursorFactory factory = null;
	private static int version = 1; // 数据库版本

	public MyDBHelper(Context context) {
		super(context, name, factory, version);
	}

	// 该函数是在第一次创建数据库的时候执行的
	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLite does not enforce the declared lengths, so varchar(20) does not truncate longer
		// names and integer(10) does not limit num.
		String sql = "create table hiscitys(id INTEGER PRIMARY KEY  autoincrement,name varchar(20),num integer(10) );";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
