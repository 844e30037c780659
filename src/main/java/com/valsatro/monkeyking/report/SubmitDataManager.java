/*
 * Stores pending action records in the submitdata SQLite table, one row per action with uid,
 * idtype, action and time. Each method opens its own database through CarAppDBHelper and closes it
 * before returning. getSubmitFailDatas reads all rows in id order and merges them into one entry
 * per uid, carrying that uid's highest row id. deleteSubmitDataById later removes only that uid's
 * rows up to that id, so rows inserted after the read are kept. Most methods are synchronized on
 * the singleton.
 */
package com.valsatro.monkeyking.report;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valsatro.monkeyking.bean.CountTime;
import com.valsatro.monkeyking.bean.DBCountEntity;
import com.valsatro.monkeyking.db.CarAppDBHelper;

import java.util.ArrayList;

public class SubmitDataManager {

	/**
	 * Static, so it keeps the context from the first getInstance call.
	 */
	private static Context mContext;

	private static SubmitDataManager mInstance;

	public static synchronized SubmitDataManager getInstance(Context aContext) {
		if (mInstance == null) {
			mInstance = new SubmitDataManager(aContext);
		}
		return mInstance;
	}

	private SubmitDataManager(Context aContext) {
		mContext = aContext;
	}

	/**
	 * Returns an empty list when the table is empty or the query throws, because the exception is
	 * caught and the merge loops then find no rows.
	 */
	public synchronized ArrayList<DBCountEntity> getSubmitFailDatas() {
		ArrayList<DBCountEntity> dataList = new ArrayList<DBCountEntity>();
		ArrayList<String> uids = new ArrayList<String>();
		ArrayList<DBCountEntity> reports = new ArrayList<DBCountEntity>();
		ArrayList<Long> ids = new ArrayList<Long>();
		Cursor cursor = null;
		SQLiteDatabase mDB = new CarAppDBHelper(mContext)
				.getReadableDatabase();
		try {
			cursor = mDB.query("submitdata", null, null,
					null, null, null, SubmitData.SUBMIT_ID + " ASC");
			// On an empty cursor, moveToFirst leaves isAfterLast true, so the loop body never
			// runs.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ArrayList<CountTime> times = new ArrayList<CountTime>();
				String uid = cursor.getString(cursor
						.getColumnIndex(SubmitData.SUBMIT_UID));
				String idtype = cursor.getString(cursor
						.getColumnIndex(SubmitData.SUBMIT_IDTYPE));
				String action = cursor.getString(cursor
						.getColumnIndex(SubmitData.SUBMIT_ACTION));
				String time = cursor.getString(cursor
						.getColumnIndex(SubmitData.SUBMIT_TIME));
				long id = cursor.getLong(cursor
						.getColumnIndex(SubmitData.SUBMIT_ID));
				DBCountEntity item = new DBCountEntity();
				item.setUid(uid);
				item.setIdtype(idtype);
				CountTime mCountTime = new CountTime();
				mCountTime.setAction(action);
				mCountTime.setTime(time);
				times.add(mCountTime);
				item.setTimes(times);
				item.setId(id);
				dataList.add(item);
				// ids runs parallel to dataList by index. The merge below reads the row id from it
				// at the same position j.
				ids.add(id);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (mDB != null) {
				mDB.close();
			}
		}
		// Uids are collected in the order they first appear, and each appears once. The merged
		// entries follow that order.
		for(int i = 0;i < dataList.size();i++){
			if(!uids.contains(dataList.get(i).getUid()))
				uids.add(dataList.get(i).getUid());
		}
		// merge the rows of each uid into one report entry
		for(int i = 0;i < uids.size();i++){
			DBCountEntity dbCountEntity = new DBCountEntity();
			ArrayList<CountTime> times = new ArrayList<CountTime>();
			for(int j = 0;j <dataList.size();j++){
				if(uids.get(i).equals(dataList.get(j).getUid())){
					dbCountEntity.setIdtype(dataList.get(j).getIdtype());
					dbCountEntity.setUid(dataList.get(j).getUid());
					times.addAll(dataList.get(j).getTimes());
					// Rows are in ascending id order, so the last match leaves the uid's highest
					// id and its last idtype. For example, rows 3 (A), 5 (B) and 7 (A) give entry
					// A with two times and id 7, and entry B with id 5.
					dbCountEntity.setId(ids.get(j));
				}
			}
			dbCountEntity.setTimes(times);
			reports.add(dbCountEntity);
		}
		
		return reports;
	}

	public synchronized void deleteSubmitData() {
		SQLiteDatabase mDB = new CarAppDBHelper(mContext)
				.getWritableDatabase();
		mDB.delete("submitdata", null, null);
		mDB.close();
	}

	public synchronized void deleteSubmitDataById(long id) {
		SQLiteDatabase mDB = new CarAppDBHelper(mContext)
				.getWritableDatabase();
		// Removes the rows that share the uid of row id and have an id no greater than it. For
		// example, deleting 7 removes A's rows 3 and 7 but keeps B's row 5 and any A row 9
		// inserted later. If row id no longer exists, the subquery yields NULL and nothing
		// matches.
		mDB.delete("submitdata", SubmitData.SUBMIT_UID + " = (SELECT "
				+ SubmitData.SUBMIT_UID + " FROM submitdata WHERE "
				+ SubmitData.SUBMIT_ID + " = ?) AND " + SubmitData.SUBMIT_ID
				+ " <= ?", new String[] { String.valueOf(id), String.valueOf(id) });
		mDB.close();
	}

	public synchronized long insert(String uid, String idtype, String action,
			String time) {
		SQLiteDatabase mDB = new CarAppDBHelper(mContext)
				.getWritableDatabase();
		// Stays -1 if insert throws. SQLiteDatabase.insert also returns -1 when the insert fails.
		long retId = -1L;
		ContentValues initialValues = new ContentValues();
		initialValues.put(SubmitData.SUBMIT_UID, uid);
		initialValues.put(SubmitData.SUBMIT_IDTYPE, idtype);
		initialValues.put(SubmitData.SUBMIT_ACTION, action);
		initialValues.put(SubmitData.SUBMIT_TIME, time);
		try {
			retId = mDB.insert("submitdata", null,
					initialValues);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDB.close();
		}
		return retId;
	}

	public synchronized int getCountOfSubmitDatas() {
		int count = 0;
		Cursor cursor = null;
		SQLiteDatabase mDB = new CarAppDBHelper(mContext)
				.getReadableDatabase();
		try {
			cursor = mDB.query("submitdata", null, null,
					null, null, null, SubmitData.SUBMIT_ID + " ASC");
			// The count comes from a query over all rows, so each pending row counts once,
			// whatever its uid.
			count = cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (mDB != null) {
				mDB.close();
			}
		}
		return count;
	}
	
	/**
	 * Deletes every row whose time string is exactly equal. With second-level times, all actions
	 * stored in the same second go together.
	 */
	public void deleteSubmitDataByTime(String time){
		SQLiteDatabase mDB = new CarAppDBHelper(mContext).getWritableDatabase();
		mDB.delete("submitdata", SubmitData.SUBMIT_TIME
				+ " =?", new String[] { String.valueOf(time) });
		mDB.close();
	}

	/**
	 * Gives the same result as getCountOfSubmitDatas but is not synchronized.
	 */
	public int getSubmitDataSize() {
		int size = 0;
		SQLiteDatabase mDB = new CarAppDBHelper(mContext).getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = mDB.query("submitdata", null, null,
					null, null, null, SubmitData.SUBMIT_ID + " ASC");
			size = cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (mDB != null) {
				mDB.close();
			}
		}

		return size;
	}

	/**
	 * Column names of the submitdata table. SUBMIT_ID is the row key that orders queries and
	 * bounds deletes.
	 */
	public class SubmitData {
		public static final String SUBMIT_ID = "_id";
		public static final String SUBMIT_UID = "uid";
		public static final String SUBMIT_IDTYPE = "idtype";
		public static final String SUBMIT_ACTION= "action";
		public static final String SUBMIT_TIME = "time";
	}
}
