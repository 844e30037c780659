/*
 * Lets the user pick either an hour range or a plate prefix on two wheels, depending on the
 * EXTRA_BUNDLE_KEY flag. "EXTRA_FLAG_TIME_FRAME" fills both wheels with the 24 hour labels;
 * "EXTRA_FLAG_LICENSE_NUMBER" fills the start wheel with 31 province characters and the end wheel
 * with A to Z. When a fling stops, the listener stores the wheel's row as a 1-based index in
 * mCurStart or mCurEnd, and formatDate turns the two indices back into text. saveData returns that
 * text with result code 25 or 32 and finishes, but a time range whose end is not after its start
 * is refused with a toast.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.view.widgt.TosGallery;
import com.valsatro.monkeyking.view.widgt.Utils;
import com.valsatro.monkeyking.view.widgt.WheelView;

import java.util.ArrayList;

/**
 * 时间段选择器
 */
public class TimeFrameActivity extends BaseFragmentActivity {

	protected static final String TAG = "TimeFrameActivity";

	/**
	 * Row p holds the label "p:00"; the cache restore in prepareData relies on the hour number
	 * equalling the row position.
	 */
	private static final String[] TIME_DATA = new String[] { "0:00", "1:00",
			"2:00", "3:00", "4:00", "5:00", "6:00", "7:00", "8:00", "9:00",
			"10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00",
			"17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00" };

	private static final String[] PROVINCE_DATA = new String[] { "京", "沪", "粤",
			"津", "渝", "冀", "晋", "蒙", "辽", "吉", "黑", "苏", "浙", "皖", "闽", "赣",
			"鲁", "豫", "鄂", "湘", "桂", "琼", "川", "贵", "云", "藏", "陕", "甘", "青",
			"宁", "新" };

	/**
	 * Static, so it outlives any single instance. prepareData parses it as "H:MM-H:MM", and
	 * release clears it when this activity is destroyed.
	 */
	public static String cacheTimeDuration; // 辅助缓存用户已经选择的时间，在生命周期结束后被释放

	private String fromFlag;

	private WheelTextAdapter startAdapter, endAdapter;

	ArrayList<TextInfo> mStart = new ArrayList<TextInfo>();
	ArrayList<TextInfo> mEnd = new ArrayList<TextInfo>();

	WheelView startWheel = null;
	WheelView endWheel = null;

	/**
	 * 1-based: row p of a wheel is stored as p + 1, because each TextInfo's mIndex is its list
	 * position plus one.
	 */
	int mCurStart = 1;
	int mCurEnd = 1;

	private ArrayList<String> AtoZList = new ArrayList<String>();

	private TosGallery.OnEndFlingListener mListener = new TosGallery.OnEndFlingListener() {
		@Override
		public void onEndFling(TosGallery v) {
			// The adapter's getItem returns null, so the row is mapped through the lists built in
			// prepareData instead.
			int pos = v.getSelectedItemPosition();
			if (v == startWheel) {
				TextInfo info = mStart.get(pos);
				setStart(info.mIndex);

			} else if (v == endWheel) {
				TextInfo info = mEnd.get(pos);
				setEnd(info.mIndex);
			}

		}
	};

	/**
	 * 格式化数据
	 */
	private String formatDate() {
		if (null != fromFlag) {
			if (fromFlag.equals("EXTRA_FLAG_TIME_FRAME")) { // 时间段

				LogUtil.printError(TAG, "mCurStart : " + mCurStart
						+ " ; mCurEnd  : " + mCurEnd);

				// Example: the start wheel at "8:00" stores 9 and the end wheel at "18:00" stores
				// 19; indices 8 and 18 give "8:00-18:00".
				return new StringBuilder()
						.append(mStart.get(mCurStart - 1).mText).append("-")
						.append(mEnd.get(mCurEnd - 1).mText).toString();
			} else if (fromFlag.equals("EXTRA_FLAG_LICENSE_NUMBER")) {
				// No separator here: "京" and "A" join as "京A".
				return new StringBuilder()
						.append(mStart.get(mCurStart - 1).mText)
						.append(mEnd.get(mCurEnd - 1).mText).toString();
			}
		}

		// A missing or unknown flag gives an empty result.
		return "";
	}

	public void onDismiss(View view) {
		// Unlike onClose this skips the pre-check, but saveData repeats the same time-range check.
		saveData();
	}

	private void setStart(int start) {
		if (start != mCurStart) {
			mCurStart = start;
		}
	}

	private void setEnd(int end) {
		if (end != mCurEnd) {
			mCurEnd = end;
		}
	}

	/**
	 * 获取Intent的Extra属性
	 */
	@Override
	protected String getExtras() {

		Intent intent = getIntent();
		if (intent.hasExtra("EXTRA_BUNDLE_KEY")) {
			fromFlag = intent.getExtras()
					.getString("EXTRA_BUNDLE_KEY");
			LogUtil.printError(TAG, "getExtras : " + fromFlag);
		}

		return fromFlag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		fromFlag = getExtras();

		setContentView(R.layout.act_time_frame);

		startWheel = (WheelView) findViewById(R.id.wheel_start);
		startWheel.setOnEndFlingListener(mListener);
		if (startAdapter == null) {
			startAdapter = new WheelTextAdapter(this);
		}
		startWheel.setAdapter(startAdapter);

		endWheel = (WheelView) findViewById(R.id.wheel_end);
		endWheel.setOnEndFlingListener(mListener);
		if (endAdapter == null) {
			endAdapter = new WheelTextAdapter(this);
		}
		endWheel.setAdapter(endAdapter);

		prepareData();

	}

	/**
	 * Drops the lists, adapters and wheel references and clears the static cache, so a later
	 * instance starts with no restored range.
	 */
	private void release() {
		if( null != cacheTimeDuration){
			cacheTimeDuration = null;
		}
		if (mStart != null) {
			mStart.clear();
			mStart = null;
		}
		if (mEnd != null) {
			mEnd.clear();
			mEnd = null;
		}
		if (startAdapter != null) {
			startAdapter = null;
		}
		if (endAdapter != null) {
			endAdapter = null;
		}
		if( startWheel != null){
			startWheel = null;
		}
		if( endWheel != null){
			endWheel = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		release();
	}

	public void onClose(View view) {
		// Both indices start at 1, so closing a time range without moving either wheel is refused,
		// as is an equal pair such as 9 and 9.
		if ("EXTRA_FLAG_TIME_FRAME".equals(fromFlag) && mCurEnd <= mCurStart) {
			Toast.makeText(this, "结束时间要大于起始时间", Toast.LENGTH_SHORT).show();
			return;
		}
		saveData();
	}

	private void prepareData() {
		// Resets to the first row of each wheel before any cached value is applied.
		mCurStart = 1;
		mCurEnd = 1;
		
		if (null != fromFlag ) {
			if (fromFlag.equals("EXTRA_FLAG_TIME_FRAME")) { // 时间段
				int count = TIME_DATA.length;
				for (int i = 1; i <= count; ++i) {
					mStart.add(new TextInfo(i, TIME_DATA[i - 1], false));
				}

				((WheelTextAdapter) startWheel.getAdapter()).setData(mStart);

				for (int i = 1; i <= count; ++i) {
					mEnd.add(new TextInfo(i, TIME_DATA[i - 1], true));
				}

				((WheelTextAdapter) endWheel.getAdapter()).setData(mEnd);
			} else if (fromFlag.equals("EXTRA_FLAG_LICENSE_NUMBER")) { // 车牌
				int count = PROVINCE_DATA.length;
				for (int i = 1; i <= count; ++i) {
					mStart.add(new TextInfo(i, PROVINCE_DATA[i - 1], false));
				}

				((WheelTextAdapter) startWheel.getAdapter()).setData(mStart);
				
				// A-Z 字母
				String result = "";
				// Each letter is prepended, so the newest one sits at index 0 and "A" through "Z"
				// are added in order (result grows "A", "BA", "CBA").
				for(int i = 65;i<=90;i++){
					result = (char)i + result;
					AtoZList.add(result.charAt(0) + "");
				}

				count = AtoZList.size();
				for (int i = 1; i <= count; ++i) {
					mEnd.add(new TextInfo(i, AtoZList.get(i-1), true));
				}

				((WheelTextAdapter) endWheel.getAdapter()).setData(mEnd);
			}
		}
		
		try {
			// 之前选择的时间将会被显示到上面
			if( !TextUtils.isEmpty(cacheTimeDuration)){
				String []s1 = cacheTimeDuration.split("-");
				String start = s1[0].split(":")[0];
				String end = s1[1].split(":")[0];
				mCurStart = Integer.parseInt(start);
				mCurEnd = Integer.parseInt(end);
				
				startWheel.setSelection(mCurStart,true);	// 定位到指定位置
				endWheel.setSelection(mCurEnd,true);		// 定位到指定位置
				// 保证是一致的，方而用户直接点击提交按钮
				mCurStart++;
				mCurEnd++;
			}
		} catch (Exception e) {
			LogUtil.printError(TAG, "setSelection : " + e.toString());
		}

		
	}

	private void saveData() {

		Intent it = new Intent();
		LogUtil.printError(TAG, "saveData fromFlag step1 : " + fromFlag);
		if (null != fromFlag) {
			LogUtil.printError(TAG, "saveData fromFlag step2 : " + fromFlag);
			if (fromFlag.equals("EXTRA_FLAG_TIME_FRAME")) {
				// No result is set and the screen stays open, so the user can adjust the wheels.
				if (mCurEnd <= mCurStart) {
					Toast.makeText(this, "结束时间要大于起始时间", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				LogUtil.printError(TAG, "saveData");

				it.putExtra("TIME_FRAME_KEY", formatDate());
				// Callers tell the two modes apart by result code: 25 for a time range, 32 for a
				// plate prefix.
				setResult(25, it);
			} else if (fromFlag.equals("EXTRA_FLAG_LICENSE_NUMBER")) {
				it.putExtra("LICENSE_NUMBER_KEY", formatDate());
				setResult(32, it);
			}
		}

		// A missing or unknown flag finishes without calling setResult.
		finish();
	}

	/**
	 * One wheel row: mIndex is its 1-based position. Rows for the end wheel use color_gray_44, and
	 * rows for the start wheel use color_gray_28.
	 */
	protected class TextInfo {
		public int mIndex;
		public String mText;
		public boolean mIsEnd = false;
		public int mColor = Color.BLACK;

		public TextInfo(int index, String text, boolean isEnd) {
			mIndex = index;
			mText = text;
			mIsEnd = isEnd;

			if( mIsEnd ){
				mColor = getResources().getColor(R.color.color_gray_44);
			}else{
				mColor = getResources().getColor(R.color.color_gray_28);
			}
		}
	};

	/**
	 * Backs both wheels from a TextInfo list. Before setData is called, getCount returns 0 and the
	 * wheel shows no rows.
	 */
	protected class WheelTextAdapter extends BaseAdapter {

		ArrayList<TextInfo> mData = null;
		int mWidth = -1;
		/**
		 * Starts at 40 and is passed through Utils.pixelToDp in the constructor, and again in
		 * setItemSize, before getView uses it as the row height.
		 */
		int mHeight = 40;
		Context mContext = null;

		public WheelTextAdapter(Context context) {
			mContext = context;

			mHeight = (int) Utils.pixelToDp(context, mHeight);
		}

		public void setData(ArrayList<TextInfo> data) {
			mData = data;

			notifyDataSetChanged();
		}

		public ArrayList<TextInfo> getData() {
			return mData;
		}

		public void setItemSize(int width, int height) {
			mWidth = width;
			mHeight = (int) Utils.pixelToDp(mContext, height);
		}

		@Override
		public int getCount() {
			return (mData != null) ? mData.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView = null;
			if (convertView == null) {
				
				convertView = new TextView(mContext);
				// The size is applied only when a view is created; recycled views keep theirs.
				convertView.setLayoutParams(new TosGallery.LayoutParams(mWidth, mHeight));
				textView = (TextView) convertView;
				textView.setGravity(Gravity.CENTER);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
				textView.setTextColor(getResources().getColor(R.color.color_gray_44));
			}
			if (textView == null) {
				textView = (TextView) convertView;
			}

			TextInfo info = mData.get(position);
			// Text and colour are set on every call, recycled views included, so a reused row
			// never shows an earlier item's label; this colour also replaces the one set at
			// creation.
			textView.setText(info.mText);
			textView.setTextColor(info.mColor);

			return convertView;
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through saveData, which finishes the screen unless the time check fails. For
		// every key the method returns false and never calls super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveData();
		}
		return false;
	}
	
    @Override
    protected void onPause() {
        super.onPause();
        // Paired with StatService.onResume so the analytics library can measure time spent on this
        // page.
        StatService.onPause(this);

    }
    
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

}
