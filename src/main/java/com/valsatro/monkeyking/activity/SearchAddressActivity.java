/*
 * Lets the user type an address, shows live suggestions from the map search service, and turns a
 * chosen suggestion into coordinates that are handed back to the screen that opened it. Each edit
 * to the text field starts a suggestion query, and MyMKSearchListener fills mSearchAddressList,
 * which SearchAdpater displays through the same list instance. Tapping a suggestion geocodes its
 * key and saves it into a history list that is stored as one comma-joined string in shared
 * preferences. When the geocode result arrives, the point is broadcast to the booking screen if it
 * lies within the allowed radius, or set as the result for the main screen, and the activity then
 * finishes. mMKSearch is only created in initData, after initView has attached the listeners that
 * use it.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionInfo;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mobstat.StatService;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.location;

import java.util.ArrayList;

/**
 * 搜索地址
 */
public class SearchAddressActivity extends BaseFragmentActivity {
	private RelativeLayout mHistory;
	private EditText mSearchAddress;
	private Context mContext;
	private MKSearch mMKSearch;
	/**
	 * One listener receives both the asynchronous suggestion results and the geocode results for
	 * mMKSearch.
	 */
	private MyMKSearchListener myMKSearchListener = new MyMKSearchListener();
	/**
	 * SearchAdpater gets this same instance through setDate, so clearing and refilling it here
	 * changes what the suggestion list shows.
	 */
	private ArrayList<MKSuggestionInfo> mSearchAddressList = new ArrayList<MKSuggestionInfo>();
	private ListView mAddressList;
	private SearchAdpater mSearchAdpater;
	/**
	 * City that scopes both suggestion and geocode queries, unless the intent supplies
	 * EXTRA_BUNDLE_CITY.
	 */
	private String mCity = "北京";
	/**
	 * Held newest-first in memory, while the stored string is written oldest-first.
	 */
	private ArrayList<String> mHistoryAddressList = new ArrayList<String>();
	private ListView mHistoryList;
	private HistoryAdapter mHistoryAdapter;

	private SharedPreferences sp;
	private String fromFlag;
	/**
	 * Radius in kilometres; the geocode callback compares it against a distance in metres as
	 * radius*1000.
	 */
	private int radius;
	private String from;
	/**
	 * Car coordinates as integer E6 values, passed straight to GeoPoint.
	 */
	private int pointLat;
	private int pointLng;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_searchaddress_old);
		Intent intent = getIntent();
		if (intent.hasExtra("EXTRA_BUNDLE_CITY"))
			mCity = intent.getStringExtra("EXTRA_BUNDLE_CITY");
		if (intent.hasExtra("FROM")) {
			from = intent.getStringExtra("FROM");
			// Only the booking caller supplies the car point, flag and radius; the radius defaults
			// to 2 when that extra is absent.
			if (from.equals("FROM_BOOK")) {
				pointLat = intent.getIntExtra("carPoint_lat", 0);
				pointLng = intent.getIntExtra("carPoint_lng", 0);
				fromFlag = intent.getStringExtra("flag");
				radius = intent.getIntExtra("site_radius", 2);
			}

		}
		mContext = this;
		initView();
		initData();
	}

	private void initData() {
		((Button) findViewById(R.id.ivTitleName)).setText("搜索地址");
		((RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll))
				.setVisibility(View.INVISIBLE);
		CarApp app = CarApp.getInstance();
		// The map manager lives on the app singleton and is created only if no other screen has
		// created it, so MKSearch.init always has an engine to bind to.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplicationContext());
			app.mBMapManager
					.init(new CarApp.MyGeneralListener());
		}
		mMKSearch = new MKSearch();
		mMKSearch.init(app.mBMapManager, myMKSearchListener);
	}

	/**
	 * 初始化控件，添加按键监听事件
	 */
	private void initView() {
		mSearchAddress = (EditText) findViewById(R.id.search_address_et);
		mHistory = (RelativeLayout) findViewById(R.id.history_rl);
		mHistory.setVisibility(View.VISIBLE);
		mSearchAddress.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence cs, int start, int before,
					int count) {
				if (cs.length() > 0) {
					// Every non-empty edit sends a new query; results arrive later in
					// onGetSuggestionResult rather than being returned here.
					mMKSearch.suggestionSearch(cs.toString(), mCity);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the field switches back to the history view and hides the suggestions.
				if (s.length() == 0) {
					mHistoryAdapter.notifyDataSetChanged();
					mHistory.setVisibility(View.VISIBLE);
					mAddressList.setVisibility(View.GONE);
				} else {
					mHistory.setVisibility(View.GONE);
					mAddressList.setVisibility(View.VISIBLE);
				}
			}
		});
		mHistoryList = (ListView) findViewById(R.id.history_list);
		sp = getSharedPreferences("history_strs",
				MODE_PRIVATE);
		// The stored value is oldest-first with a trailing comma, so "a,b,c," splits into [a,b,c],
		// and the reversed loop yields [c,b,a]; the empty check skips the single "" that an empty
		// stored string produces.
		String[] hisArrays = sp.getString("history", "").split(",");
		mHistoryAddressList.clear();
		for (int i = hisArrays.length - 1; i >= 0; i--) {
			if (!TextUtils.isEmpty(hisArrays[i])) {
				mHistoryAddressList.add(hisArrays[i]);
			}
		}
		mHistoryAdapter = new HistoryAdapter();
		mHistoryList.setAdapter(mHistoryAdapter);
		mHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String history = mHistoryAddressList.get(position);
				// Setting the text fires the TextWatcher, so a history tap runs a suggestion
				// search rather than geocoding directly.
				mSearchAddress.setText(history);
			}
		});
		mAddressList = (ListView) findViewById(R.id.address_list);
		mSearchAdpater = new SearchAdpater(mContext);
		mSearchAdpater.setDate(mSearchAddressList);
		mAddressList.setAdapter(mSearchAdpater);
		mAddressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The key is saved to history straight away, before the geocode result is known.
				String key = mSearchAddressList.get(position).key;
				mMKSearch.geocode(key, mCity);
				save(key);
			}
		});

	}

	public void onDeleteHistory(View view) {
		// Clears both the in-memory list and the stored string so that a restart also shows no
		// history.
		mHistoryAddressList.clear();
		sp.edit().putString("history", "")
				.commit();
		mHistoryAdapter.notifyDataSetChanged();
	}

	/**
	 * Empty keys and keys already in the list are ignored. The list never grows past 8: with 8
	 * entries, the one at index 7 is dropped and the new key is inserted at the front.
	 */
	private void save(String key) {
		if (!TextUtils.isEmpty(key)) {
			for (String history : mHistoryAddressList) {
				if (history.equals(key)) {
					return;
				}
			}
			if (mHistoryAddressList.size() == 8) {
				mHistoryAddressList.remove(7);
			}
			mHistoryAddressList.add(0, key);
			StringBuilder sb = new StringBuilder();
			// Written in reverse so the stored order matches the reversed read in initView; for
			// example, [new,x,y] is stored as "y,x,new,".
			for (int i = mHistoryAddressList.size() - 1; i >= 0; i--) {
				sb.append(mHistoryAddressList.get(i) + ",");
			}
			sp.edit().putString("history", sb.toString())
					.commit();
			mHistoryAdapter.notifyDataSetChanged();
		}
	}

	private class HistoryAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mHistoryAddressList.size();
		}

		@Override
		public Object getItem(int position) {
			return mHistoryAddressList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			// The holder is created once per row view, but the TextView is still looked up again
			// on every bind.
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.address_list_item, null);
				mViewHolder = new ViewHolder();
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			mViewHolder.tv = (TextView) convertView
					.findViewById(R.id.address_tv);
			mViewHolder.tv.setText(mHistoryAddressList.get(position));
			return convertView;
		}

		class ViewHolder {
			private TextView  tv;
		}
	}

	class SearchAdpater extends BaseAdapter {
		/**
		 * Replaced by the activity's list in setDate, which the activity calls before attaching
		 * this adapter.
		 */
		private ArrayList<MKSuggestionInfo> mSearchAddressList = new ArrayList<MKSuggestionInfo>();
		private Context mContext;

		public SearchAdpater(Context context) {
			mContext = context;
		}

		public void setDate(ArrayList<MKSuggestionInfo> mSearchAddressList2) {
			mSearchAddressList = mSearchAddressList2;
		}

		@Override
		public int getCount() {
			return mSearchAddressList.size();
		}

		@Override
		public Object getItem(int position) {
			return mSearchAddressList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.address_list_item, null);
				mViewHolder = new ViewHolder();
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			mViewHolder.tv = (TextView) convertView
					.findViewById(R.id.address_tv);
			mViewHolder.tv.setText(mSearchAddressList.get(position).key);
			return convertView;
		}

		class ViewHolder {
			private TextView  tv;
		}
	}

	class MyMKSearchListener implements MKSearchListener {

		@Override
		public void onGetAddrResult(MKAddrInfo info, int error) {
			// A null result means the address could not be resolved; the activity stays open so
			// the user can pick again.
			if (info == null) {
				Toast.makeText(mContext, "地图查询失败", Toast.LENGTH_SHORT).show();
			} else {
				String address = info.strAddr;
				location searchAddressDate = new location();
				searchAddressDate.setLat(((double) info.geoPt.getLatitudeE6())/1e6);
				searchAddressDate.setLng(((double) info.geoPt.getLongitudeE6())/1e6);
				Intent intent = new Intent();
				intent.putExtra("search_city", address);
				// E6 integers divided by 1e6 give degrees, e.g. 39915000 becomes 39.915.
				intent.putExtra("search_Lat", (double) info.geoPt.getLatitudeE6()/1e6);
				intent.putExtra("search_Lng", (double) info.geoPt.getLongitudeE6()/1e6);
				// With no FROM extra, the activity just closes without a broadcast or a result.
				if (TextUtils.isEmpty(from)) {
					finish();
				} else {
					if (from.equals("FROM_BOOK")) {
						GeoPoint carPoint = new GeoPoint(pointLat, pointLng);
						// The distance is in metres; with radius 2 the limit is 2000 m, and a
						// point beyond it shows a toast and returns without finishing.
						if (DistanceUtil.getDistance(carPoint, info.geoPt) > radius*1000) {
							Toast.makeText(mContext, "您选的位置超出送取车"
									+ radius + "公里范围", Toast.LENGTH_SHORT)
									.show();
							return;
						}
						if (fromFlag.equals("sendcarCB")) {
							intent.putExtra("flag", "sendcarCB");
						} else if (fromFlag.equals("returnCB")) {
							intent.putExtra("flag", "returnCB");
						}
						intent.setAction("search_address_to_book");
						// Restricting the broadcast to this package means only this app's
						// receivers get the address.
						intent.setPackage(getPackageName());
						sendBroadcast(intent);
					} else if (from.equals("FROM_MAIN")) {
						// Result code 34 carries the address and coordinates back to the caller
						// through onActivityResult.
						SearchAddressActivity.this.setResult(
								34, intent);
					}
					finish();
				}
			}
		}

		@Override
		public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult res, int error) {
			// A null result leaves the previous suggestions on screen.
			if (res == null || res.getAllSuggestions() == null) {
				return;
			} else {
				mHistory.setVisibility(View.GONE);
				mAddressList.setVisibility(View.VISIBLE);
				// The list is refilled in place rather than replaced, so the adapter's reference
				// to it stays current.
				mSearchAddressList.clear();
				mSearchAddressList.addAll(res.getAllSuggestions());
				mSearchAdpater.setDate(mSearchAddressList);
				mSearchAdpater.notifyDataSetChanged();
			}
		}

		@Override
		public void onGetPoiDetailSearchResult(int arg0, int arg1) {
		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1,
				int arg2) {
		}
	}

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
