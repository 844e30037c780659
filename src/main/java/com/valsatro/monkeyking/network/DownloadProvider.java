/*
 * A ContentProvider that keeps its rows in one SQLite table, passing each projection, selection
 * and sort straight to the database. The Uri never picks rows; it only gives insert the base that
 * the new row id is appended to.
 */
package com.valsatro.monkeyking.network;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The downloads table behind CarEntity.DOWNLOAD_URI: DownloadFileManager adds a row per task and
 * DownloadFileTask writes its final size and status into it.
 */
public class DownloadProvider extends ContentProvider {

	private static final String TABLE = "downloads";

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		// The helper opens downloads.db lazily on the first get*Database call, and its onCreate
		// runs only when that file does not exist yet.
		helper = new SQLiteOpenHelper(getContext(), "downloads.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// A new row holds total_size 0 and status -1 until its size and status are written
				// back by update.
				db.execSQL("CREATE TABLE downloads (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, dest TEXT,"
						+ " total_size INTEGER DEFAULT 0, status INTEGER DEFAULT -1)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The query ignores the Uri, so callers must narrow rows with selection; a null selection
		// returns every row.
		return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert(TABLE, null, values);
		// SQLiteDatabase.insert returns -1 when the row is not stored, and the returned Uri then
		// ends in -1.
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
