/*
 * Shows a paged, pull-to-refresh list of rental cars that the user can narrow by site or area,
 * sort order, pickup and return time, and brand, model, transmission and price filters. Launch
 * extras seed the filter fields. initView builds the views and popups, initCitys fills the
 * two-level site popup from the City's nearby distances, hot business areas and areas, and
 * initData wires refresh and the screen button. Each filter change resets pageNo to 1, sets
 * CLEAR_FLAG and starts CarSearchAsyncTask, which turns the fields into a CarSearchEntity, posts
 * it to /car/search and appends the returned cars to the adapter. Time and screen choices come
 * back through onActivityResult by request code, while CarEntity's static fields carry times and
 * screen filters shared with other screens.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.CarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.adapter.CarListItemAdapter;
import com.valsatro.monkeyking.adapter.PopupAdapter;
import com.valsatro.monkeyking.bean.CarSearchEntity;
import com.valsatro.monkeyking.bean.City;
import com.valsatro.monkeyking.bean.SearchCarsResult;
import com.valsatro.monkeyking.bean.Site;
import com.valsatro.monkeyking.bean.location;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.GetTimeUtils;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.util.Util;
import com.valsatro.monkeyking.view.LoadingDialog;
import com.valsatro.monkeyking.view.PopupButton;
import com.valsatro.monkeyking.view.PopupLinearLayout;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeoutException;

public class CarListActivity extends BaseFragmentActivity {
	private static final String TAG = "CarListActivity";

	private PopupButton sitePopup;
	private PopupButton screenPopup;

	private ListView pLv;// 主列表
	private ListView cLv;// 次级列表
	private ListView carListlv;

	private PopupAdapter adapter; // PopUp中的Adaper对象

	private City mCity;
	private Site site;
	private PopupButton searchPopup;

	private PopupLinearLayout timeLaytou;

	private TextView mTakeCarTimeTitle;
	private TextView mReturnCarTimeTitle;

	private PullToRefreshListView mPullToRefreshListView;
	private LoadingDialog dialog;
	private CarListItemAdapter mCarListItemAdapter;
	private ImageView emptyImg;
	private TextView emptyText;
	private Context mContext;

	/**
	 * userData is the device location read from preferences, used by the adapter for distances;
	 * defaultData is the location passed in by the launching screen, and resets restore the search
	 * point to it.
	 */
	private location userData = null;
	private location defaultData = null;
	/**
	 * When true, the next successful search result empties the adapter before adding cars;
	 * onPostExecute sets it back to false after clearing once.
	 */
	private boolean CLEAR_FLAG = true;

	/**
	 * Next page to request: reset to 1 for every new search and incremented after each successful
	 * response, so pull-up loads the following page.
	 */
	private int pageNo = 1;
	private int PAGE_SIZE = 20;
	private int sort = 0;
	private int nearby = -1;// 0代表不限，大于0代表具体的公里范围
	private String siteId = "";// 站点ID
	private String siteName = "";// 站点Name
	/**
	 * -1 means no search point; the request includes a location only when both latitude and
	 * longitude are greater than 0.
	 */
	private double search_lat = -1;
	private double search_lng = -1;
	/**
	 * Pattern used to parse and reformat times when the return time is pushed to one day after a
	 * new pickup time.
	 */
	SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	private String transmissionStr = "";// 变速箱
	private String priceStr = "";// 价格
	private String fromFlag = "";// 标志来源
	private String startTime = "";// 取车时间
	private String endTime = "";// 还车时间

	private View sitePopupView;
	private View timePopupView;
	private LayoutInflater inflater;
	private EditText car_address;
	private EditText startDateTime;
	private EditText endDateTime;

	private CarLib mCarLib;
	/**
	 * Index of the last main-list row chosen in the site popup; the child-list click handler uses
	 * it to decide whether a child row is a distance, a hot area or a site.
	 */
	private int parentPosition = 0;

	private String transmission = "";
	/**
	 * -1 means no price bound; searchCar sets min and max from priceStr before each request.
	 */
	private int min = -1;
	private int max = -1;
	private ArrayList<String> mBrand;
	private ArrayList<String> mModels;
	/**
	 * Backs the child list of the site popup; it is refilled from cList each time a main-list row
	 * other than the first is clicked.
	 */
	private ArrayList<String> cValues;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.act_carlist);
		getExtras();
		initView();
		initCitys(mCity);
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		changeBtnColor();
		pageNo = 1;
		CLEAR_FLAG = true;
		new CarSearchAsyncTask().execute();
	}

	// 获得传递过来的所有值
	@Override
	protected String getExtras() {
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		fromFlag = b.getString("EXTRA_BUNDLE_KEY");
		if (fromFlag.equals("fromMain")) {
			if (intent.hasExtra("mCity")) {
				mCity = (City) b.getSerializable("mCity");
			}
			if (intent.hasExtra("startTime")) {
				startTime = b.getString("startTime");
				if (!TextUtils.isEmpty(startTime)) {
					CarEntity.MAIN_START_TIME = startTime; // 保存为首页的用车时间
				}
			}
			if (intent.hasExtra("endTime")) {
				endTime = b.getString("endTime");
				if (!TextUtils.isEmpty(endTime)) {
					CarEntity.MAIN_END_TIME = endTime;
				}
			}
			if (intent.hasExtra("location")) {
				defaultData = (location) b.getSerializable("location");
				// The passed location becomes the initial search point and is kept in defaultData
				// so later resets go back to it.
				search_lat = defaultData.getLat();
				search_lng = defaultData.getLng();
			}
			if (intent.hasExtra("transmission")) {
				transmissionStr = b.getString("transmission");// 变速箱
			}
			if (intent.hasExtra("price")) {
				priceStr = b.getString("price");// 价格
			}

			mBrand = CarEntity.brandList;
			mModels = CarEntity.modelsList;

		} else if (fromFlag.equals("siteMap")) {
			if (intent.hasExtra("msite")) {
				site = (Site) b.getSerializable("msite");
				siteId = site.getSiteid();
				siteName = site.getName();
			}

			if (intent.hasExtra("location")) {
				defaultData = (location) b.getSerializable("location");
				search_lat = defaultData.getLat();
				search_lng = defaultData.getLng();
			}
		} else if (fromFlag.equals("siteList")) {
			if (intent.hasExtra("site")) {
				site = (Site) b.getSerializable("site");
				siteId = site.getSiteid();
				siteName = site.getName();
			}
			if (intent.hasExtra("location")) {
				defaultData = (location) b.getSerializable("location");
				search_lat = defaultData.getLat();
				search_lng = defaultData.getLng();
			}
		}
		return fromFlag;
	}

	private void initData() {
		((Button) findViewById(R.id.ivTitleName)).setText(getResources().getString(R.string.title_carList));
		RelativeLayout ivTitleBtnRight_ll = (RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll);
		ivTitleBtnRight_ll.setVisibility(View.INVISIBLE);

		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNo = 1;
				CLEAR_FLAG = true;
				new CarSearchAsyncTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				CLEAR_FLAG = false;
				new CarSearchAsyncTask().execute();
			}
		});

		// Times supplied at launch are shown in the title-bar summary in place of the placeholder,
		// and also pre-fill the time popup's fields.
		if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) { // 判断用车时间和还车时间是否有值,
			if (mTakeCarTimeTitle != null && mReturnCarTimeTitle != null) {
				findViewById(R.id.popupText).setVisibility(View.GONE);
				findViewById(R.id.popupLL).setVisibility(View.VISIBLE);
				mTakeCarTimeTitle.setText("取 " + GetTimeUtils.getCarTime(startTime));
				mReturnCarTimeTitle.setText("还 " + GetTimeUtils.getCarTime(endTime));
				if (startDateTime != null && endDateTime != null) {
					startDateTime.setText(startTime);
					endDateTime.setText(endTime);
				}
			}
		}

		if (sitePopup != null) {
			if (!TextUtils.isEmpty(siteName)) { // 判断是否是站点进入的
				sitePopup.setText(siteName);
			}
		}

		// When a site was passed in, the search is restricted to that site id and the site button
		// shows its name.
		if (site != null) {
			getSiteCar(site);
		}

		// The screen button opens ScreenCarActivity with request code 37; the chosen filters are
		// read back in onActivityResult.
		searchPopup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ScreenCarActivity.class);
				intent.putExtra("EXTRA_BUNDLE_KEY", "FROM_CARLIST");
				startActivityForResult(intent, 37);
			}
		});
	}

	private void initView() {
		dialog = new LoadingDialog(mContext);
		emptyImg = (ImageView) findViewById(R.id.emptyImg);
		emptyText = (TextView) findViewById(R.id.emptyText);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv);

		// With no city from the intent, the city is looked up by the saved user city name in
		// CarEntity.citys.
		if (mCity == null) {
			String resultCity = SharedPreferencesUtil.getInstance().getUserCityName();
			mCity = Util.getCitys(mContext, resultCity, CarEntity.citys);
		}

		// The adapter is created once with the device location from preferences, so it can show
		// each car's distance.
		if (mCarListItemAdapter == null) {
			userData = new location();
			userData.setLat(SharedPreferencesUtil.getInstance().getInitLocationPointLat());
			userData.setLng(SharedPreferencesUtil.getInstance().getInitLocationPointLng());

			mCarListItemAdapter = new CarListItemAdapter(CarApp.getInstance().getApplicationContext(), userData);
			carListlv = mPullToRefreshListView.getRefreshableView(); // 获得实际的ListView
			// Mode.BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next
			// page.
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			carListlv.setAdapter(mCarListItemAdapter);
		}

		inflater = LayoutInflater.from(this);
		timeLaytou = (PopupLinearLayout) findViewById(R.id.btn);
		timePopupView = inflater.inflate(R.layout.search_time, null);
		timeLaytou.setPopupView(timePopupView);
		startDateTime = (EditText) timePopupView.findViewById(R.id.car_time);
		endDateTime = (EditText) timePopupView.findViewById(R.id.still_time);
		mTakeCarTimeTitle = (TextView) findViewById(R.id.g_time);
		mReturnCarTimeTitle = (TextView) findViewById(R.id.r_time);

		// 站点弹出框
		sitePopup = (PopupButton) findViewById(R.id.btn1);
		sitePopupView = inflater.inflate(R.layout.popup2, null);
		pLv = (ListView) sitePopupView.findViewById(R.id.parent_lv);
		cLv = (ListView) sitePopupView.findViewById(R.id.child_lv);

		// 筛选弹出框
		screenPopup = (PopupButton) findViewById(R.id.btn2);

		View view = inflater.inflate(R.layout.popup, null);
		ListView lv = (ListView) view.findViewById(R.id.lv);

		// Sort options come from R.array.screen. The clicked row's index becomes the sort value
		// sent with the request, and its label becomes the button text.
		final String[] arr = getResources().getStringArray(R.array.screen);

		adapter = new PopupAdapter(this, R.layout.popup_item1, arr, R.drawable.normal, R.drawable.press);

		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				sort = position;
				pageNo = 1;
				CLEAR_FLAG = true;
				// 搜索
				new CarSearchAsyncTask().execute();

				adapter.setPressPostion(position);
				adapter.notifyDataSetChanged();

				screenPopup.setText(arr[position]);
				screenPopup.hidePopup();
			}
		});
		screenPopup.setPopupView(view);
		searchPopup = (PopupButton) findViewById(R.id.btn3);
	}

	/**
	 * Builds the site popup's main list (pList) and its child lists (cList). pList[0] is always
	 * the whole-city row and has no child list, so the child list for main row i is cList[i-1].
	 * With nearby, hots and two areas, pList is [全城, 附近, 热门商圈, area0, area1].
	 */
	private void initCitys(City mCity) {
		if (mCity != null) {

			String mCityName = SharedPreferencesUtil.getInstance().getUserCityName();
			sitePopup.setText("全城"); // 首先初始化为全城
			final List<String> pList = new ArrayList<String>();
			final List<List<String>> cList = new ArrayList<List<String>>();
			if (mCity != null && mCity.getAreas() != null && mCity.getAreas().size() != 0) {
				// When the saved user city name differs from the displayed city, only "全城(无)" is
				// offered and the car list is emptied.
				if (!TextUtils.isEmpty(mCityName) && !mCityName.equals(mCity.getCity())) {
					sitePopup.setText("全城(无)");
					pList.add("全城(无)");
					mCarListItemAdapter.clear();
				} else {
					pList.add("全城");
					int j = 0; // 遍历循环加载主列表项
					if (mCity.getNearby() != null && mCity.getNearby().size() > 0) {
						pList.add("附近");
						List<String> test = new ArrayList<String>();
						for (j = 0; j < mCity.getNearby().size(); j++) {
							// A nearby distance of 0 is listed as "不限" and the others as "<n>km".
							if (mCity.getNearby().get(j).toString().trim().equals("0")) {
								test.add("不限");
							} else {
								test.add(String.valueOf(mCity.getNearby().get(j)) + "km");
							}
						}
						cList.add(test);
					}
					if (mCity.getHots() != null && mCity.getHots().size() > 0) {
						pList.add("热门商圈");
						List<String> test = new ArrayList<String>();
						for (j = 0; j < mCity.getHots().size(); j++) {
							test.add(mCity.getHots().get(j).getAddress());
						}

						cList.add(test);
					}
					for (int x = 0; x < mCity.getAreas().size(); x++) { // 遍历循环加载次级列表
						pList.add(mCity.getAreas().get(x).getArea());
						List<String> test = new ArrayList<String>();
						for (j = 0; j < mCity.getAreas().get(x).getSites().size(); j++) {
							test.add(mCity.getAreas().get(x).getSites().get(j).getName());
						}

						cList.add(test);
					}
				}
			} else {
				sitePopup.setText("全城(无)");
				pList.add("全城(无)");
				mCarListItemAdapter.clear();
			}

			cValues = new ArrayList<String>();
			cValues.addAll(new ArrayList<String>());

			final PopupAdapter pAdapter;
			PopupAdapter cAdapter;
			pAdapter = new PopupAdapter(mContext, R.layout.popup_item, pList, R.drawable.normal, R.drawable.press2);
			cAdapter = new PopupAdapter(mContext, R.layout.popup_item2, cValues, R.drawable.normal_f7,
					R.drawable.press);

			// Highlights the whole-city row when the popup first opens.
			pAdapter.setPressPostion(0);
			pLv.setAdapter(pAdapter);
			cLv.setAdapter(cAdapter);
			pLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					pAdapter.setPressPostion(position);
					pAdapter.notifyDataSetChanged();

					cAdapter.clear();

					// Row 0 clears the site, distance and search-point filters and searches at
					// once. Other rows only fill the child list, and the search waits for a child
					// click.
					if (position == 0) {
						// 处理全城事件,刷新车辆数据
						resetPresetDate();
						CLEAR_FLAG = true;
						pageNo = 1;
						new CarSearchAsyncTask().execute();
						sitePopup.setText("全城");
						sitePopup.hidePopup();
					} else {
						cValues.clear();
						cValues.addAll(cList.get(position - 1));
						resetPresetDate();
						CLEAR_FLAG = true;
						pageNo = 1;
						cAdapter.notifyDataSetChanged();
						// -1 clears any highlight left from a previous child list.
						cAdapter.setPressPostion(-1);
						cLv.setSelection(0);
						parentPosition = position;
					}
				}
			});
			cLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					cAdapter.setPressPostion(position);
					cAdapter.notifyDataSetChanged();

					sitePopup.setText(cValues.get(position));
					resetPresetDate();
					// What parentPosition means depends on which optional sections exist. Row 1 is
					// 附近 when nearby distances exist, otherwise 热门商圈 when hots exist, otherwise
					// the first area. The branches below test these cases in that order.
					switch (parentPosition) {
					case 1: // 点击了附近选项
						if (mCity != null) {
							if (mCity.getNearby() != null && mCity.getNearby().size() > 0) {
								// A chosen distance of 0 relabels the button as whole city. nearby
								// then holds 0, and the request omits it because only values above
								// 0 are sent.
								if (String.valueOf(mCity.getNearby().get(position)).equals("0")) {
									sitePopup.setText("全城");
								}
								nearby = mCity.getNearby().get(position);
								
							} else if (mCity.getHots() != null && mCity.getHots().size() > 0) {
								// Hot row 0 only relabels the button. Any other hot row moves the
								// search point to that hot area's location.
								if (position == 0) {
									sitePopup.setText("全城");
								} else {
									search_lng = mCity.getHots().get(position).getLocation().getLng();
									search_lat = mCity.getHots().get(position).getLocation().getLat();
								}
								
							} else if (mCity.getAreas() != null && mCity.getAreas().size() > 0) {
								// With neither nearby nor hots, main row 1 is area 0, hence
								// parentPosition - 1.
								siteId = mCity.getAreas().get(parentPosition - 1).getSites().get(position).getSiteid();
								mCarListItemAdapter.setSiteId(siteId);
								
							}
						}
						break;
					// Row 2 is 热门商圈 only when both nearby and hots exist; otherwise it is an area.
					case 2:
						if (mCity != null) {
							if (mCity.getNearby() != null && mCity.getNearby().size() > 0 && mCity.getHots() != null
									&& mCity.getHots().size() > 0) {
								if (position == 0) {
									sitePopup.setText("全城");
								} else {
									search_lng = mCity.getHots().get(position).getLocation().getLng();
									search_lat = mCity.getHots().get(position).getLocation().getLat();
								}
								
							} else if (mCity.getAreas() != null && mCity.getAreas().size() > 0) {
								// Maps a main row to an area index. Areas start at row 3 when both
								// optional sections exist, and each missing section moves them up
								// by one. With both present, row 3 gives 3-3 = 0. With only
								// nearby, row 2 gives 2-3+1 = 0. With neither, row 3 gives 3-3+2 =
								// 2, matching pList.
								int index = parentPosition - 3;
								
								if (mCity.getNearby() == null || mCity.getNearby().size() == 0) {
								
									index = index + 1;
								}
								if (mCity.getHots() == null || mCity.getHots().size() == 0) {
									
									index = index + 1;
								}

								siteId = mCity.getAreas().get(index).getSites().get(position).getSiteid();
								mCarListItemAdapter.setSiteId(siteId);
							}
						}
						break;
					// Rows 3 and above are always areas and use the same index mapping.
					default:
						if (mCity != null) {
							if (mCity.getAreas() != null && mCity.getAreas().size() > 0) {
								int index = parentPosition - 3;
								
								if (mCity.getNearby() == null || mCity.getNearby().size() == 0) {
									index = index + 1;
								}
								if (mCity.getHots() == null || mCity.getHots().size() == 0) {
									index = index + 1;
								}
								
								siteId = mCity.getAreas().get(index).getSites().get(position).getSiteid();
								mCarListItemAdapter.setSiteId(siteId);
							}
						}
						break;
					}
					// 搜索
					pageNo = 1;
					// Each child choice starts a fresh first-page search and closes the popup.
					CLEAR_FLAG = true;
					new CarSearchAsyncTask().execute();
					sitePopup.hidePopup();
				}
			});

			sitePopup.setPopupView(sitePopupView);
		}
	}

	/**
	 * Restricts both the search and the adapter to the given site and shows the site's name on the
	 * button.
	 */
	public void getSiteCar(Site site) {
		siteId = site.getSiteid();
		mCarListItemAdapter.setSiteId(siteId);
		sitePopup.setText(site.getName());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			String realTime = "";
			Bundle b = data.getExtras();
			if (b != null) {
				if (b.containsKey("DATE_KEY")) {
					realTime = b.getString("DATE_KEY");// 取出字符串
				}
			}
			switch (requestCode) {
			case 2:
				if (realTime != null && !TextUtils.isEmpty(realTime)) {
					try {
						startTime = realTime;
						if (startDateTime != null && endDateTime != null) {
							// If the new pickup is not earlier than the current return time, the
							// return time is pushed to the same clock time one day later; a pickup
							// at 10:00 yields a return at 10:00 the following day.
							if (GetTimeUtils.getCompareTakeTime(realTime, endTime)) { // 取车时间早于还车时间返回
																			// true
								startDateTime.setText(realTime);
								break;
							} else {
								startDateTime.setText(realTime);
								// 24*60*60*1000 = 86,400,000 ms, which fits in an int before it is
								// added to the long epoch time.
								Date d = new Date(sf.parse(startTime).getTime() + 24 * 60 * 60 * 1000);
								endTime = sf.format(d);
								endDateTime.setText(endTime);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 4:
				if (realTime != null && !TextUtils.isEmpty(realTime)) {
					endTime = realTime;
					// With no pickup shown, or a pickup later than the new return time, the pickup
					// resets to GetTimeUtils.getStartTime().
					if (!TextUtils.isEmpty(startDateTime.getText().toString())) {
						if (GetTimeUtils.getCompareReturnTime(startTime, realTime)) { // 还车时间晚于取车时间返回
																				// true
							endDateTime.setText(realTime);
							break;
						} else { // 如果取车时间晚于还车时间,那么就把取车时间重置为默认取车时间
							startTime = GetTimeUtils.getStartTime();
							startDateTime.setText(startTime);
							endDateTime.setText(realTime);
						}
					} else {
						startTime = GetTimeUtils.getStartTime();
						startDateTime.setText(startTime);
						endDateTime.setText(endTime);
					}
				}
				break;
			case 37:// 如果是搜索参数返回，那么就更新筛选条件
				// Screen filters come back through CarEntity's static fields, not the result
				// intent. Null lists keep the previous values, and an empty transmission or price
				// clears the filter.
				if (CarEntity.brandList != null) {
					mBrand = CarEntity.brandList;
				}
				if (CarEntity.modelsList != null) {
					mModels = CarEntity.modelsList;
				}
				if (!TextUtils.isEmpty(CarEntity.transmission) && CarEntity.transmission != null) {
					transmissionStr = CarEntity.transmission;
				} else {
					transmissionStr = "";
				}
				if (!TextUtils.isEmpty(CarEntity.price) && CarEntity.price != null) {
					priceStr = CarEntity.price;
				} else {
					priceStr = "";
				}
				break;
			case 34:// 回来区域
				// The address search returns a search point. A missing extra defaults to 0, which
				// the request then omits because it needs values above 0.
				String address = data.getStringExtra("search_city");
				if (car_address != null) {
					car_address.setText(address);
				}
				search_lat = data.getDoubleExtra("search_Lat", 0);
				search_lng = data.getDoubleExtra("search_Lng", 0);
				break;
			}
		}
	}

	/**
	 * Opens the address search for the saved user city with request code 34.
	 */
	public void onAddress(View view) {
		Intent intent = new Intent(mContext, SearchAddressActivity.class);
		intent.putExtra("EXTRA_BUNDLE_CITY", SharedPreferencesUtil.getInstance().getUserCityName());
		intent.putExtra("FROM", "FROM_MAIN");
		startActivityForResult(intent, 34);
	}

	/**
	 * Passes both current times to the picker and uses request code 2 for the pickup time.
	 */
	public void onStartTime(View view) {
		Intent intent = new Intent(mContext, SelectDateTimeActivity.class);
		intent.putExtra("EXTEA_START_TIME", startTime);
		intent.putExtra("EXTEA_END_TIME", endTime);
		intent.putExtra("EXTRA_BUNDLE_KEY", "EXTRA_FLAG_START");
		startActivityForResult(intent, 2);
	}

	// 还车时间
	public void onBackTime(View view) {
		Intent intent = new Intent(mContext, SelectDateTimeActivity.class);
		intent.putExtra("EXTEA_START_TIME", startTime);
		intent.putExtra("EXTEA_END_TIME", endTime);
		intent.putExtra("EXTRA_BUNDLE_KEY", "EXTRA_FLAG_BACK");
		startActivityForResult(intent, 4);
	}

	// 搜索点击“重置”
	public void onReset() {
		transmissionStr = "不限";
		priceStr = "不限";
		search_lat = defaultData != null ? defaultData.getLat() : -1;
		search_lng = defaultData != null ? defaultData.getLng() : -1;
		if (car_address != null) {
			car_address.setText("");
		}
		pageNo = 1;
		CLEAR_FLAG = true;
		searchPopup.hidePopup();

	}

	// 搜索点击“重置”
	public void onSearchReset(View view) {
		onReset();
		new CarSearchAsyncTask().execute();
	}

	// 搜索点击“确定”
	public void onSearchSure(View view) {
		pageNo = 1;
		CLEAR_FLAG = true;
		new CarSearchAsyncTask().execute();
		searchPopup.hidePopup();

	}

	// 用车时间“确定”
	public void onUseTimeSure(View view) {
		// Takes the times from the popup fields. Both must be non-empty to update the title
		// summary, share them through CarEntity and search; otherwise the popup just closes.
		startTime = startDateTime.getText().toString().trim();
		endTime = endDateTime.getText().toString().trim();

		if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
			findViewById(R.id.popupText).setVisibility(View.GONE);
			findViewById(R.id.popupLL).setVisibility(View.VISIBLE);

			mTakeCarTimeTitle.setText("取 " + GetTimeUtils.getCarTime(startTime));
			mReturnCarTimeTitle.setText("还 " + GetTimeUtils.getCarTime(endTime));

			CarEntity.MAIN_START_TIME = startTime; // 赋值给首页页面的用车时间
			CarEntity.MAIN_END_TIME = endTime;

			pageNo = 1;
			CLEAR_FLAG = true;
			new CarSearchAsyncTask().execute();
			timeLaytou.hidePopup();
		} else {
			timeLaytou.hidePopup();
		}

	}

	// 用车时间“重置”
	public void onUseTimeReset(View view) {
		resetTime();
		pageNo = 1;
		CLEAR_FLAG = true;
		new CarSearchAsyncTask().execute();
		timeLaytou.hidePopup();
	}

	/**
	 * Clears the times from the fields, the title and CarEntity, and swaps the title summary back
	 * to the placeholder text.
	 */
	public void resetTime() {
		startDateTime.setText("");
		endDateTime.setText("");
		mTakeCarTimeTitle.setText("");
		mReturnCarTimeTitle.setText("");
		startTime = "";
		endTime = "";
		CarEntity.MAIN_START_TIME = "";
		CarEntity.MAIN_END_TIME = "";
		findViewById(R.id.popupText).setVisibility(View.VISIBLE);
		findViewById(R.id.popupLL).setVisibility(View.GONE);
	}

	/**
	 * Clears the site, the distance and any custom search point. Called before each site-popup
	 * choice so that only the newly chosen location filter applies.
	 */
	private void resetPresetDate() {
		siteId = "";
		nearby = -1;
		search_lat = defaultData != null ? defaultData.getLat() : -1;
		search_lng = defaultData != null ? defaultData.getLng() : -1;
		mCarListItemAdapter.setSiteId(siteId);
	}

	/**
	 * Runs at the start of each background search and turns the display filters into request
	 * values. Transmission labels map to AT, MT or ET, and "不限" or empty maps to "". A price of
	 * "150-300" splits to min 150 and max 300, "500+" gives 500 to 10000, and anything else gives
	 * -1 and -1.
	 */
	private void searchCar() {
		if (!TextUtils.isEmpty(transmissionStr)) { // 变速箱类型有值才走这个接口
			if (transmissionStr.equals("自动档")) {
				transmission = "AT";
			} else if (transmissionStr.equals("手动档")) {
				transmission = "MT";
			} else if (transmissionStr.equals("电动车")) {
				transmission = "ET";
			} else if (transmissionStr.equals("不限")) {
				transmission = "";
			}
		} else {
			transmission = "";
		}

		if (!TextUtils.isEmpty(priceStr)) {
			if (priceStr.equals("0-150")) {
				String[] s = priceStr.split("-");
				min = Integer.parseInt(s[0]);
				max = Integer.parseInt(s[1]);
			} else if (priceStr.equals("150-300")) {
				String[] s = priceStr.split("-");
				min = Integer.parseInt(s[0]);
				max = Integer.parseInt(s[1]);
			} else if (priceStr.equals("300-500")) {
				String[] s = priceStr.split("-");
				min = Integer.parseInt(s[0]);
				max = Integer.parseInt(s[1]);
			} else if (priceStr.equals("500+")) {
				min = 500;
				max = 10000;
			} else {
				min = -1;
				max = -1;
			}
		} else {
			min = -1;
			max = -1;
		}
	}

	/**
	 * The screen button turns orange when any brand, model, transmission or price filter is set,
	 * and gray otherwise.
	 */
	private void changeBtnColor() {

		if (mBrand != null && mBrand.size() > 0) { // 品牌有值
			searchPopup.setTextColor(getResources().getColor(R.color.orange));
		} else if (mModels != null && mModels.size() > 0) { // 车系有值
			searchPopup.setTextColor(getResources().getColor(R.color.orange));
		} else if (!TextUtils.isEmpty(transmissionStr)) { // 变速箱有值
			searchPopup.setTextColor(getResources().getColor(R.color.orange));
		} else if (!TextUtils.isEmpty(priceStr)) { // 价格有值
			searchPopup.setTextColor(getResources().getColor(R.color.orange));
		} else { // 默认全部无值
			searchPopup.setTextColor(getResources().getColor(R.color.color_gray_28));
		}

	}

	/**
	 * onPreExecute shows the loading dialog, doInBackground builds and posts the request, and
	 * onPostExecute updates the list. Every search path starts a new instance.
	 */
	class CarSearchAsyncTask extends AsyncTask<Void, Void, SearchCarsResult> {
		@Override
		protected SearchCarsResult doInBackground(Void... params) {
			searchCar();
			if (mCarLib == null) {
				mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
			}

			CarSearchEntity cse = new CarSearchEntity();
			// The user id is sent only when logged in.
			if (SharedPreferencesUtil.getInstance().isLogin()) {
				cse.setUid(SharedPreferencesUtil.getInstance().getUid());
			}
			cse.setCity(SharedPreferencesUtil.getInstance().getUserCityName());
			if (search_lng > 0 && search_lat > 0) {
				location loca = new location();
				loca.setLat(search_lat);
				loca.setLng(search_lng);
				cse.setLocation(loca);
			}
			if (!TextUtils.isEmpty(startTime)) {
				cse.setFrom_time(startTime);
			}

			if (!TextUtils.isEmpty(endTime)) {
				cse.setTo_time(endTime);
			}
			if (!TextUtils.isEmpty(siteId)) {
				cse.setSite(siteId);
			}
			if (mBrand != null && mBrand.size() > 0) {
				cse.setBrand(mBrand);
			}
			if (mModels != null && mModels.size() > 0) {
				cse.setCartype(mModels);
			}
			if (!TextUtils.isEmpty(transmission)) {
				cse.setTransmission(transmission);
			}
			// The -1 sentinels keep unset price bounds out of the request.
			if (min > -1) {
				cse.setMin_price(min);
			}
			if (max > -1) {
				cse.setMax_price(max);
			}
			cse.setSort(sort);
			// Both 0 (unlimited) and -1 (none chosen) leave the distance out.
			if (nearby > 0) {
				cse.setDistance(nearby);
			}
			cse.setPage(pageNo);
			cse.setPage_size(PAGE_SIZE);

			// 定位城市，经纬度，设备相关信息
			cse.setCity_user(SharedPreferencesUtil.getInstance().getCityName());
			// The device location, the located city and device details from preferences are sent
			// alongside the search filters.
			location userloca = new location();
			userloca.setLat(SharedPreferencesUtil.getInstance().getInitLocationPointLat());
			userloca.setLng(SharedPreferencesUtil.getInstance().getInitLocationPointLng());
			cse.setLocation_user(userloca);
			cse.setDeviceId(SharedPreferencesUtil.getInstance().getString("IMEI", ""));
			cse.setDeviceType(SharedPreferencesUtil.getInstance().getString("DEVICE", ""));
			cse.setDeviceOSVersion("Android" + SharedPreferencesUtil.getInstance().getString("SYSTEM_VERSION"));
			cse.setAppVersion(SharedPreferencesUtil.getInstance().getString("VERSION_NAME_KEY", ""));

			SearchCarsResult scr = null;
			// Parse, timeout and IO errors leave scr null, which onPostExecute reports as a
			// network problem.
			try {
				scr = mCarLib.postRequest(cse.toJson(cse), "/car/search",
						SearchCarsResult.class);
			} catch (JsonSyntaxException | TimeoutException | IOException e) {

				e.printStackTrace();
			}
			return scr;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setText("加载中");
			dialog.show();
		}

		@Override
		protected void onPostExecute(SearchCarsResult scr) {
			super.onPostExecute(scr);
			// 对刷新进行操作
			if (mPullToRefreshListView != null) {
				// Refresh is marked complete whatever the outcome, so the pull indicator stops
				// even when the search fails.
				mPullToRefreshListView.onRefreshComplete();
			}
			dialog.dismiss();
			if (scr != null) {
				// Code "0" means success; any other code shows the server message and leaves the
				// list as it was.
				if (scr.getCode().equals("0")) {
					// The list is cleared once per new search, and later pages append to it.
					if (CLEAR_FLAG) {
						CLEAR_FLAG = false;
						mCarListItemAdapter.clear();
					}
					// A page with zero cars shows the empty views, with the server message if one
					// is given. They are hidden again below if the adapter still holds earlier
					// items, so an empty pull-up page leaves the list visible.
					if (scr.getCars().size() == 0) {
						emptyImg.setVisibility(View.VISIBLE);
						emptyText.setVisibility(View.VISIBLE);
						if (!TextUtils.isEmpty(scr.getMsg())) {
							emptyText.setText(scr.getMsg());
						}
					}
					// The page number advances after every successful response, including an empty
					// one.
					pageNo++;
					mCarListItemAdapter.setLocationData(userData); // 设置定位点经纬度
					mCarListItemAdapter.addItems(scr.getCars());

					if (mCarListItemAdapter.getCount() > 0) {
						emptyImg.setVisibility(View.GONE);
						emptyText.setVisibility(View.GONE);
					}
				} else {
					Toast.makeText(mContext, scr.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else {
				emptyImg.setVisibility(View.VISIBLE);
				emptyText.setVisibility(View.VISIBLE);
				emptyText.setText("网络不太好哦，请稍后重试~");
				Toast.makeText(getApplicationContext(), "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
