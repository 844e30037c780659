/*
 * Shows one list of text choices on a wheel and returns the picked text to the calling activity as
 * its result. The caller names the list through the EXTRA_BUNDLE_KEY string extra and may first
 * set the static fields: cacheChoiceData marks the text to preselect, and AT_MT, OIL_CC,
 * SITE_COUNT and ROAD_HAUL supply lists filled at runtime. onCreate reads the flag, attaches
 * WheelTextAdapter to the wheel and calls prepareData, which fills mYears and positions the wheel.
 * Each fling end updates mCurYear. Closing, dismissing or pressing back calls saveData, which puts
 * the chosen text under a key and result code for that flag and finishes.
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

import com.baidu.mobstat.StatService;
import com.valsatro.monkeyking.CarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.view.widgt.TosGallery;
import com.valsatro.monkeyking.view.widgt.Utils;
import com.valsatro.monkeyking.view.widgt.WheelView;

import java.util.ArrayList;

public class MultiChoiceActivity extends BaseFragmentActivity
{
    protected static final String TAG = "MultiChoiceActivity";
	
	/**
	 * Text of the entry to preselect. prepareData compares it with each displayed string, not with
	 * the raw list value, so for AT_MT and OIL_CC it has to match the mapped text.
	 */
	public static String cacheChoiceData;
	/**
	 * Keys looked up in CarEntity.GEAR_MAP to get the displayed text. OIL_CC is looked up in
	 * CarEntity.ENGINE_MAP the same way; ROAD_HAUL and SITE_COUNT entries are shown as they are.
	 */
	public static ArrayList<String> AT_MT = new ArrayList<String>();
	public static ArrayList<String> OIL_CC = new ArrayList<String>();
	public static ArrayList<String> ROAD_HAUL = new ArrayList<String>();
	
	private static final String[] REGIST_TIME = {"2016", "2015", "2014", "2013", "2012", "2011", "2010", "2009","2008","2007","2006"};
	public static ArrayList<String> SITE_COUNT = new ArrayList<String>();
	
	private static final String[] IN_OUT_CITY = {"不出京", "出京"};
	private static final String[] OIL_CHOICES = {"按里程计费", "按原油位计费"};
	private static final String[] PRICE_CHOICES = {"100", "200", "500", "1000"};
	
	/**
	 * Entries behind the wheel. The adapter holds this same list after setData, and onEndFling
	 * indexes it by wheel position.
	 */
	ArrayList<TextInfo> mYears = new ArrayList<TextInfo>();
	WheelView mYearWheel = null;
	
	private WheelTextAdapter wtAdapter;
	
	// 1-based position of the chosen item once prepareData has finished
	int mCurYear = 0;

	private String fromFlag;

	/**
	 * Returns the text of the chosen entry. mCurYear is 1-based, so a value of 3 reads
	 * mYears.get(2), which needs prepareData to have filled mYears first.
	 */
	private String formatDate() {
		return mYears.get(mCurYear-1).mText;
	}

	public void onDismiss(View view) {
		saveData();
	}
	
	/**
	 * Stores the 1-based index reported by onEndFling.
	 */
	private void setYear(int year) {
		if(year != mCurYear) {
			mCurYear = year;
		}
	}
	
	@Override
    protected String getExtras() {
		// Leaves fromFlag null when the extra is absent; prepareData then adds no entries and
		// saveData sets no result.
		Intent intent = getIntent();
		if(intent.hasExtra("EXTRA_BUNDLE_KEY")){
			fromFlag = intent.getExtras().getString("EXTRA_BUNDLE_KEY");
            LogUtil.printError(TAG, "getExtras : " + fromFlag);
		}
		return fromFlag;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before prepareData, which picks the list from fromFlag.
		getExtras();
		
		this.setContentView(R.layout.act_choices);
		
		mYearWheel = (WheelView) findViewById(R.id.wheel_data);
		mYearWheel.setOnEndFlingListener(mListener);
		if(wtAdapter == null) {
			wtAdapter =  new WheelTextAdapter(MultiChoiceActivity.this);
		}
		mYearWheel.setAdapter(wtAdapter);
		
		// Runs after setAdapter because prepareData fetches the adapter back from the wheel to
		// hand it the data.
		prepareData();
	}

	public void onClose(View view) {
		saveData();
	}
	
	/**
	 * Every branch follows one pattern. Entry i (1-based) becomes TextInfo(i, text, selected), and
	 * a match with cacheChoiceData sets mCurYear to the 0-based position i-1; a later match
	 * overwrites an earlier one. Example: for EXTRA_FLAG_PRICE with cacheChoiceData "500", i=3
	 * matches, mCurYear becomes 2, the wheel selects position 2 and mCurYear ends as 3. With no
	 * match mCurYear stays 1, so the wheel selects position 1 and mCurYear ends as 2.
	 */
	private void prepareData() {
		mCurYear = 1;
		
        if (fromFlag != null) {
            if(fromFlag.equals("EXTRA_FLAG_IN_OUT_CITY")) {
				int count = IN_OUT_CITY.length;
				for(int i=1; i<=count; i++) {
					String tmp = IN_OUT_CITY[i-1];
					boolean b = false;
					if(!TextUtils.isEmpty(cacheChoiceData) && cacheChoiceData.equals(tmp)) {
						b = true;
						mCurYear = i-1;
					}
					
					mYears.add(new TextInfo(i, tmp, b));
				}
				WheelTextAdapter wt = (WheelTextAdapter)mYearWheel.getAdapter();
				wt.setData(mYears);
			} else if(fromFlag.equals("EXTRA_FLAG_OIL")) {
				int count = OIL_CHOICES.length;
				for(int i=1; i<=count; i++) {
					String tmp = OIL_CHOICES[i-1];
					boolean b = false;
					if(!TextUtils.isEmpty(cacheChoiceData) && cacheChoiceData.equals(tmp)) {
						b = true;
						mCurYear = i-1;
					}
					
					mYears.add(new TextInfo(i, tmp, b));
				}
				WheelTextAdapter wt = (WheelTextAdapter)mYearWheel.getAdapter();
				wt.setData(mYears);
			} else if(fromFlag.equals("EXTRA_FLAG_PRICE")) {
				int count = PRICE_CHOICES.length;
				for(int i=1; i<=count; i++) {
					String tmp = PRICE_CHOICES[i-1];
					boolean b = false;
					if(!TextUtils.isEmpty(cacheChoiceData) && cacheChoiceData.equals(tmp)) {
						b = true;
						mCurYear = i-1;
					}
					
					mYears.add(new TextInfo(i, tmp, b));
				}
				WheelTextAdapter wt = (WheelTextAdapter)mYearWheel.getAdapter();
				wt.setData(mYears);
			} else if(fromFlag.equals("EXTRA_FLAG_AT")) {
				int count = AT_MT.size();
				for(int i=1; i<=count; i++) {
					// Each stored key is shown as its GEAR_MAP value, so saveData returns the
					// mapped text, not the key.
					String tmp = CarEntity.GEAR_MAP.get(AT_MT.get(i-1));
					boolean b = false;
					if(!TextUtils.isEmpty(cacheChoiceData) && cacheChoiceData.equals(tmp)) {
						b = true;
						mCurYear = i-1;
					}
					
					mYears.add(new TextInfo(i, tmp, b));
				}
				WheelTextAdapter wt = (WheelTextAdapter)mYearWheel.getAdapter();
				wt.setData(mYears);
			} else if(fromFlag.equals("EXTRA_FLAG_OIL_CC")) {
				int count = OIL_CC.size();
				for(int i=1; i<=count; i++) {
					// Same mapping, through ENGINE_MAP.
					String tmp = CarEntity.ENGINE_MAP.get(OIL_CC.get(i-1));
					boolean b = false;
					if(!TextUtils.isEmpty(cacheChoiceData) && cacheChoiceData.equals(tmp)) {
						b = true;
						mCurYear = i-1;
					}
					
					mYears.add(new TextInfo(i, tmp, b));
				}
				WheelTextAdapter wt = (WheelTextAdapter)mYearWheel.getAdapter();
				wt.setData(mYears);
			} else if(fromFlag.equals("EXTRA_FLAG_REGIST_TIME")) {
				int count = REGIST_TIME.length;
				for(int i=1; i<=count; i++) {
					String tmp = REGIST_TIME[i-1];
					boolean b = false;
					if(!TextUtils.isEmpty(cacheChoiceData) && cacheChoiceData.equals(tmp)) {
						b = true;
						mCurYear = i-1;
					}
					
					mYears.add(new TextInfo(i, tmp, b));
				}
				WheelTextAdapter wt = (WheelTextAdapter)mYearWheel.getAdapter();
				wt.setData(mYears);
			} else if(fromFlag.equals("EXTRA_FLAG_SITE_COUNT")) {
				int count = SITE_COUNT.size();
				for(int i=1; i<=count; i++) {
					String tmp = SITE_COUNT.get(i-1);
					boolean b = false;
					if(!TextUtils.isEmpty(cacheChoiceData) && cacheChoiceData.equals(tmp)) {
						b = true;
						mCurYear = i-1;
					}
					
					mYears.add(new TextInfo(i, tmp, b));
				}
				WheelTextAdapter wt = (WheelTextAdapter)mYearWheel.getAdapter();
				wt.setData(mYears);
			} else if(fromFlag.equals("EXTRA_FLAG_ROAD_HAUL")) {
				int count = ROAD_HAUL.size();
				for(int i=1; i<=count; i++) {
					String tmp = ROAD_HAUL.get(i-1);
					boolean b = false;
					if(!TextUtils.isEmpty(cacheChoiceData) && cacheChoiceData.equals(tmp)) {
						b = true;
						mCurYear = i-1;
					}
					
					mYears.add(new TextInfo(i, tmp, b));
				}
				WheelTextAdapter wt = (WheelTextAdapter)mYearWheel.getAdapter();
				wt.setData(mYears);
			}
		}

        LogUtil.printError(TAG, "mYearWheel.setSelection : " + mCurYear);
		mYearWheel.setSelection(mCurYear, true);
		// Turns the 0-based selection into the 1-based form that formatDate and setYear use.
		mCurYear++;
	}
	
	/**
	 * Each flag maps to its own extra key and result code; for example, EXTRA_FLAG_PRICE gives
	 * PRICE_KEY with code 9, and the caller tells the lists apart by the code. finish runs in
	 * every case, so a null or unknown flag closes the screen without setting a result here.
	 */
	private void saveData() {
		Intent it = new Intent();
        LogUtil.printError(TAG, "saveData fromFlag step1 : " + fromFlag);
        if (fromFlag != null) {
            LogUtil.printError(TAG, "saveData fromFlag step2 : " + fromFlag);
            if(fromFlag.equals("EXTRA_FLAG_IN_OUT_CITY")) {
                LogUtil.printError(TAG, "saveData");
                it.putExtra("IN_OUT_CITY_KEY", formatDate());
				setResult(7, it);
			} else if(fromFlag.equals("EXTRA_FLAG_OIL")) {
				it.putExtra("OIL_KEY", formatDate());
				setResult(8, it);
			} else if(fromFlag.equals("EXTRA_FLAG_PRICE")) {
				it.putExtra("PRICE_KEY", formatDate());
				setResult(9, it);
			} else if(fromFlag.equals("EXTRA_FLAG_CANNOT_RENT")) {
                it.putExtra("CANNOT_RENT_KEY", formatDate());
                setResult(16, it);
            } else if(fromFlag.equals("EXTRA_FLAG_AT")) {
				it.putExtra("AT_KEY", formatDate());
				setResult(19, it);
			} else if(fromFlag.equals("EXTRA_FLAG_OIL_CC")) {
				it.putExtra("OIL_CC_KEY", formatDate());
				setResult(20, it);
			} else if(fromFlag.equals("EXTRA_FLAG_REGIST_TIME")) {
				it.putExtra("REGIST_TIME_KEY", formatDate());
				setResult(21, it);
			} else if(fromFlag.equals("EXTRA_FLAG_SITE_COUNT")) {
				it.putExtra("SITE_COUNT_KEY", formatDate());
				setResult(22, it);
			} else if(fromFlag.equals("EXTRA_FLAG_ROAD_HAUL")) {
				it.putExtra("ROAD_HAUL_KEY", formatDate());
				setResult(23, it);
			}
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back saves and finishes. false is returned for every key, so no key event is reported as
		// consumed here.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			saveData();
		}
		return false;
	}
	
	/**
	 * One wheel entry. mIndex is the 1-based position that setYear receives, and only an entry
	 * built with isSelected true gets orange instead of black.
	 */
	protected class TextInfo
	{
		public int mIndex;
		public String mText;
		public boolean mIsSelected = false;
		public int mColor = Color.BLACK;
		public TextInfo(int index, String text, boolean isSelected)
		{
			mIndex = index;
			mText = text;
			mIsSelected = isSelected;
			if(mIsSelected) {
				mColor = getResources().getColor(R.color.orange);
			}
		}
	}
	
	/**
	 * Builds centred TextViews from the TextInfo list. getItem and getItemId return null and 0, so
	 * position lookups go through mYears directly.
	 */
	protected class WheelTextAdapter extends BaseAdapter
	{
		ArrayList<TextInfo> mData = null;
		int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
		int mHeight = 40;
		Context mContext = null;
		public WheelTextAdapter(Context context)
		{
			mContext = context;
			// The default of 40 passes through Utils.pixelToDp here, and setItemSize passes its
			// height through the same call.
			mHeight = (int) Utils.pixelToDp(context, mHeight);
		}
		
		/**
		 * Keeps the caller's list by reference, so later changes to mYears show up after another
		 * notifyDataSetChanged.
		 */
		public void setData(ArrayList<TextInfo> data)
		{
			mData = data;
			notifyDataSetChanged();
		}
		
		public ArrayList<TextInfo> getData()
		{
			return mData;
		}
		
		public void setItemSize(int width, int height)
		{
			
			mWidth = width;
			mHeight = (int) Utils.pixelToDp(mContext, height);
		}

		@Override
		public int getCount() {
			return mData != null ? mData.size() : 0;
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
			// New views get a fixed size and centred 20dip text. Recycled convertViews keep these
			// settings and only get their text and colour updated.
			if(convertView == null) {
				convertView = new TextView(mContext);
				convertView.setLayoutParams(new TosGallery.LayoutParams(mWidth, mHeight));
				textView = (TextView) convertView;
				textView.setGravity(Gravity.CENTER);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
				// This gray is always replaced by ti.mColor below.
				textView.setTextColor(MultiChoiceActivity.this.getResources().getColor(R.color.color_gray_44));
			}
			
			if(textView == null) {
				textView = (TextView) convertView;
			}
			
			TextInfo ti = mData.get(position);
			textView.setText(ti.mText);
			textView.setTextColor(ti.mColor);
			
			return convertView;
		}
		
	}
	
	/**
	 * When the wheel stops, the entry at the selected position passes its 1-based mIndex to
	 * setYear. Example: stopping at position 0 gives mIndex 1, and formatDate then returns
	 * mYears.get(0).
	 */
	private TosGallery.OnEndFlingListener mListener = new TosGallery.OnEndFlingListener(){

		@Override
		public void onEndFling(TosGallery v) {
			int pos = v.getSelectedItemPosition();
			if(v == mYearWheel) {
				TextInfo ti = mYears.get(pos);
				setYear(ti.mIndex);
			}
		}
		
	};
	
	/**
	 * Pause and resume are reported to StatService alongside the normal lifecycle.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
