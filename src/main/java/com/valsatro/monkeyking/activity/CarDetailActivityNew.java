/*
 * Shows one rental car's details and lets the user reserve it, share it, call its site, open its
 * map, read its comments or browse similar cars. onCreate reads the car id, name and site id from
 * the intent, builds the views, and starts CarDetailAsyncTask. That task posts to
 * "/car/get_detail", and on code "0" setData fills every section and keeps the result in
 * mCarDetailResult, which the click handlers and clickBook read later. Scrolling the arrow under
 * the content into view, or touching a page too short to scroll, starts GetEquivalentsAsyncTask
 * once, and its cars are paged four per ViewPager page. A package chosen in the popup is kept as
 * mMealIndex until a "BROADCAST_PACKAGECANCEL" broadcast resets it.
 */
package com.valsatro.monkeyking.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MKOLUpdateElement;
import com.baidu.mapapi.map.MKOfflineMap;
import com.baidu.mapapi.map.MKOfflineMapListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mobstat.StatService;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.adapter.CarInfoAdapter;
import com.valsatro.monkeyking.adapter.MealAdapter;
import com.valsatro.monkeyking.bean.Car;
import com.valsatro.monkeyking.bean.CarDetailResult;
import com.valsatro.monkeyking.bean.CarDetailResult.MyActivity;
import com.valsatro.monkeyking.bean.GetCarDetailEntity;
import com.valsatro.monkeyking.bean.GetEquivalentsResult;
import com.valsatro.monkeyking.bean.Meal;
import com.valsatro.monkeyking.bean.Prices;
import com.valsatro.monkeyking.bean.Site;
import com.valsatro.monkeyking.bean.basics;
import com.valsatro.monkeyking.bean.location;
import com.valsatro.monkeyking.bean.marks;
import com.valsatro.monkeyking.bean.pics;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.network.CarRequest;
import com.valsatro.monkeyking.util.DialogUtil;
import com.valsatro.monkeyking.util.NetUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.view.AutoLayout;
import com.valsatro.library.widget.FullListView;
import com.valsatro.monkeyking.view.LoadingDialog;
import com.valsatro.library.widget.ReboundScrollView;
import com.valsatro.library.widget.ReboundScrollView.ScrollChangedListener;
import com.valsatro.monkeyking.widget.SharePopupWindow;
import com.valsatro.monkeyking.view.TopFocusView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * 车辆详情Activity
 */
public class CarDetailActivityNew extends BaseFragmentActivity implements
		MKOfflineMapListener, OnTouchListener, OnGestureListener {

	/**
	 * A right swipe must cover more than 120 px along x and move faster than 200 units per second
	 * along x before onFling closes the page.
	 */
	private static final int FLING_MIN_DISTANCE = 120;
	private static final int FLING_MIN_VELOCITY = 200;
	/**
	 * Request code for the login screen that clickBook starts; onActivityResult matches on it to
	 * retry the booking after the user logs in.
	 */
	public static final int FROM_CAR_DETAIL = 300;

	private static final String TAG = CarDetailActivityNew.class
			.getSimpleName();
	/**
	 * Detail sections asked for in each detail request; CarDetailAsyncTask joins them with commas,
	 * in this order, into the "fields" value.
	 */
	private static String[] fields = new String[]{"pics","basics","location","address","period","prices",
			"unavailables","rules","marks","pays"};

	private CarDetailActivityNew mContext;
	private LoadingDialog dialog;
	private LinearLayout content_ll, car_imgs_ll, car_charge_ll, car_petrol_ll,
			recommend_dot_ll;
	private GridView comment_gv;
	private RelativeLayout recommend_rl, load_ll, not_net_rl, package_rl,
			comment_tag_rl, activity_rl, helpImageView;
	private TopFocusView tfv;
	private TextView car_displacement_tv, car_capacity_tv, site_name_tv,
			site_address_tv, site_time_tv, car_type_tv, comment_rate_tv,
			comment_num_tv, activity_tag_tv, activity_info_tv, package_text_tv,
			package_name_tv, price_hour_tv, price_minimum_tv, price_day_tv,
			car_charge_tv1, car_charge_tv2, car_petrol_tv;
	private ReboundScrollView mScrollView;
	private ViewPager recommend_viewPager;
	private ImageView recommend_flag_iv, calendar_iv, car_type_iv;
	private AutoLayout comment_text_ll;
	private FullListView activity_lv;
	private List<String> comment_list = new ArrayList<String>();
	private List<MyActivity> activity_list = new ArrayList<MyActivity>();
	private List<View> viewLists = new ArrayList<View>();

	/**
	 * Guards for the recommendation request. The "running" flag blocks a second start while one is
	 * in flight, and the "complete" flag is set only on a code "0" reply, so a failed request can
	 * start again on the next scroll or touch.
	 */
	private boolean isCompleteGetEquivalentsAsyncTask,
			getEquivalentsAsyncTaskRunning;

	private String carId, siteId, carName;
	private CarLib mCarLib;
	private DisplayImageOptions options;
	private int screenWidth;
	private int screenHeight;
	private SharePopupWindow share;
	/**
	 * Receives events only through this activity's onTouch; of its callbacks, only onFling acts.
	 */
	GestureDetector mygesture = new GestureDetector(this);
	/**
	 * shareNames, shareIcons and platfroms run in parallel by index: five entries each, in the
	 * same platform order.
	 */
	private String[] shareNames = { "微博", "朋友圈", "微信", "QQ空间", "QQ好友" };
	private int[] shareIcons = { R.drawable.sns_sina_icon,
			R.drawable.sns_weixin_timeline_icon, R.drawable.sns_weixin_icon,
			R.drawable.sns_qzone_icon, R.drawable.sns_qqfriends_icon };
	private String[] platfroms = { SinaWeibo.NAME, WechatMoments.NAME,
			Wechat.NAME, QZone.NAME, QQ.NAME };
	private String mPhoneNum;
	private CarDetailResult mData;
	/**
	 * Null until the first successful detail load, when setData stores it. clickBook, toComment,
	 * openCalender and initShareParams check it for null before use.
	 */
	private CarDetailResult mCarDetailResult;
	private ArrayList<Meal> mMeals = new ArrayList<Meal>();
	private List<MyActivity> mActivities = new ArrayList<MyActivity>();
	/**
	 * Labels for the car-info popup. setData appends to it; toCarInfo opens nothing while it is
	 * empty.
	 */
	private ArrayList<String> carinfoList=new ArrayList<String>();
	/**
	 * Indexed by the server's limit value. Index 0 hides the restriction row, and values past the
	 * last index (9) leave both rows as they were.
	 */
	private String[] limit_names={"不限行","周一限行","周二限行","周三限行","周四限行","周五限行","周六限行","周日限行","双日限行","单日限行"};
	private Button mLevelUp;
	// 当用户没有选择套餐的时候，定义为－1；
	private int mMealIndex = -1;
	/**
	 * Created in initMapEngine and destroyed in onDestroy. mOffline is the only one read again, in
	 * toSiteMap.
	 */
	private MapView mMapView = null;
	private MKOfflineMap mOffline = null;
	private MapController mMapController = null;
	private ArrayList<MKOLUpdateElement> localMapList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order of these calls matters. getExtra must run before initData, which shows carName
		// as the title. initView must run before initData, which adds the picture carousel to
		// car_imgs_ll. initMapEngine must run before any tap on toSiteMap, which reads mOffline.
		super.onCreate(savedInstanceState);

		mContext = this;
		dialog=new LoadingDialog(mContext);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		setContentView(R.layout.act_car_detail);
		getExtra();
		initMapEngine();
		initView();
		initData();
		setListener();

		// First detail load. The no-network area starts the same task again as a retry.
		new CarDetailAsyncTask().execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(mContext);
		// The package-cancel receiver is registered on each resume; onDestroy unregisters it.
		packageCancelReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(mContext);
	}

	@Override
	protected void onDestroy() {

		// The catch absorbs the IllegalArgumentException Android throws when the receiver is not
		// currently registered.
		if (receiver != null) {
			try {
				unregisterReceiver(receiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (mOffline != null)
			mOffline.destroy();
		if (mMapView != null)
			mMapView.destroy();
		super.onDestroy();
	}

	/**
	 * 获取从上一个页面传递过来的参数
	 */
	private void getExtra() {

		// Each extra is optional. Without the car id extra, carId stays null and the detail
		// request is sent with a null car id.
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		if (intent.hasExtra("EXTRA_BUNDLE_CARID_KEY"))
			carId = b.getString("EXTRA_BUNDLE_CARID_KEY");

		if (intent.hasExtra("EXTRA_BUNDLE_CARNAME_KEY")) {
			carName = b.getString("EXTRA_BUNDLE_CARNAME_KEY");
			// The car name is also saved to preferences as the current car type.
			SharedPreferencesUtil.getInstance().saveCarType(carName);
		}

		if (intent.hasExtra("siteId"))
			siteId = b.getString("siteId");
	}

	@SuppressLint("NewApi")
	private void initView() {

		// Overlay shown when the car cannot be rented; setData decides whether it appears and
		// wires its tap to hide it.
		helpImageView=(RelativeLayout) findViewById(R.id.view_notrent);
		mLevelUp=(Button) findViewById(R.id.onlevel);
		content_ll = (LinearLayout) findViewById(R.id.car_detail_content_ll);

		load_ll = (RelativeLayout) findViewById(R.id.pbLinear);
		not_net_rl = (RelativeLayout) findViewById(R.id.order_detail_not_net_rl);
		mScrollView = (ReboundScrollView) findViewById(R.id.mScrollView);
		car_imgs_ll = (LinearLayout) findViewById(R.id.car_detail_car_imgs_ll);
		
		// 车辆电量
		car_charge_ll = (LinearLayout) findViewById(R.id.car_detail_car_charge_ll);
		car_charge_tv1 = (TextView) findViewById(R.id.car_detail_car_charge_tv1);
		car_charge_tv2 = (TextView) findViewById(R.id.car_detail_car_charge_tv2);
		// 车辆限行
		car_petrol_ll = (LinearLayout) findViewById(R.id.car_detail_car_petrol_ll);
		car_petrol_tv = (TextView) findViewById(R.id.car_detail_car_petrol_tv);
		
		// 车辆配置
		car_type_iv = (ImageView) findViewById(R.id.car_detail_car_type_iv);
		car_type_tv = (TextView) findViewById(R.id.car_detail_car_type_tv);
		car_displacement_tv = (TextView) findViewById(R.id.car_detail_car_displacement_tv);
		car_capacity_tv = (TextView) findViewById(R.id.car_detail_car_capacity_tv);
		// 租金
		price_hour_tv = (TextView) findViewById(R.id.car_detail_price_hour_tv);
		price_minimum_tv = (TextView) findViewById(R.id.car_detail_price_minimum_tv);
		price_day_tv = (TextView) findViewById(R.id.car_detail_price_day_tv);
		calendar_iv = (ImageView) findViewById(R.id.car_detail_calendar_iv);// 查看日历
		// 车辆活动
		activity_lv= (FullListView) findViewById(R.id.car_detail_activity_lv);
		
		package_rl = (RelativeLayout) findViewById(R.id.car_detail_package_rl);
		package_text_tv = (TextView) findViewById(R.id.car_detail_package_text_tv);
		package_name_tv = (TextView) findViewById(R.id.car_detail_package_name_tv);
		// 网点
		site_name_tv = (TextView) findViewById(R.id.car_detail_site_name_tv);
		site_address_tv = (TextView) findViewById(R.id.car_detail_site_address_tv);
		site_time_tv = (TextView) findViewById(R.id.car_detail_site_time_tv);
		// 评论
		comment_rate_tv = (TextView) findViewById(R.id.car_detail_comment_rate_tv);
		comment_num_tv = (TextView) findViewById(R.id.car_detail_comment_num_tv);
		comment_tag_rl = (RelativeLayout) findViewById(R.id.car_detail_comment_tag_rl);
		comment_text_ll=(AutoLayout) findViewById(R.id.car_detail_comment_text_ll);

		// 推荐
		recommend_rl = (RelativeLayout) findViewById(R.id.car_detail_recommend_rl);
		recommend_viewPager = (ViewPager) findViewById(R.id.car_detail_recommend_vp);
		recommend_dot_ll = (LinearLayout) findViewById(R.id.car_detail_recommend_dot_ll);
		// 加载更多的箭头区域
		recommend_flag_iv = (ImageView) findViewById(R.id.car_detail_recommend_flag_iv);
	}
	

	private void initData() {

		// 图片显示配置
		options = new DisplayImageOptions.Builder().cacheOnDisc(true).build();

		//显示车辆名
		if (carName != null && carName.length() > 0) {
			((TextView) findViewById(R.id.ivTitleName1)).setText(carName);// 显示车辆名
		}

		// Picture carousel. It starts empty, and setData gives it the picture URLs and the title.
		tfv = new TopFocusView(this, "FROM_CAR_DETAIL");
		car_imgs_ll.addView(tfv);
		
		// The adapter reads activity_list on each call, so setData only has to add items to that
		// list and call notifyDataSetChanged.
		ActivityListViewAdapter activityListViewAdapter=new ActivityListViewAdapter();
		activity_lv.setAdapter(activityListViewAdapter);
	}

	private void setListener() {
		// Tapping the no-network area repeats the whole detail load; onPreExecute hides the
		// content and shows the loader again.
		not_net_rl.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new CarDetailAsyncTask().execute();
			}
		});
		mScrollView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// When the content is no taller than the scroll view, the page cannot scroll and
				// onScrollChanged2 never fires, so any touch starts the recommendation load
				// instead. Returning false leaves the touch to the scroll view.
				if (mScrollView.getHeight() >= mScrollView.getChildAt(0)
						.getHeight()
						&& !isCompleteGetEquivalentsAsyncTask
						&& !getEquivalentsAsyncTaskRunning)
					new GetEquivalentsAsyncTask().execute();
				return false;
			}

		});

		mScrollView.setOnScrollChangedListener(new ScrollChangedListener() {

			public void onScrollChanged2(int l, int t, int oldl, int oldt) {

				// Loads recommendations when the arrow under the content becomes visible inside
				// the scroll view's bounds while scrolling down (t > oldt), and only if no load is
				// running or finished.
				Rect scrollBounds = new Rect();
				mScrollView.getHitRect(scrollBounds);
				if (recommend_flag_iv.getLocalVisibleRect(scrollBounds)) {
					if (t > oldt && !isCompleteGetEquivalentsAsyncTask
							&& !getEquivalentsAsyncTaskRunning) {
						new GetEquivalentsAsyncTask().execute();
					}
				}
			}
		});
		activity_lv.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list's adapter is ActivityListViewAdapter, whose getItem returns the
				// MyActivity at that position, so the cast holds.
				CarDetailResult.MyActivity activity = (CarDetailResult.MyActivity) parent.getItemAtPosition(position);
				setActivityPopup(view, activity);
			}
		});
	}

	/**
	 * Loads the car detail. onPreExecute shows the loader. doInBackground builds the request and
	 * returns the parsed reply, or null. onPostExecute then either fills the page, shows the retry
	 * area with an optional server message, or shows a network toast.
	 */
	class CarDetailAsyncTask extends AsyncTask<Void, Void, CarDetailResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			content_ll.setVisibility(View.GONE);
			load_ll.setVisibility(View.VISIBLE);
			not_net_rl.setVisibility(View.GONE);
		}

		@Override
		protected CarDetailResult doInBackground(Void... params) {

			// CarLib is fetched lazily, and both tasks share the same field.
			if (mCarLib == null) {
				mCarLib = CarLib.getInstance(CarApp.getInstance()
						.getApplicationContext());
			}

			GetCarDetailEntity gcde = new GetCarDetailEntity();

			gcde.setCarid(carId);
			// The site id is sent only when the caller passed a non-empty one. The uid is sent
			// only when logged in.
			if (!TextUtils.isEmpty(siteId))
				gcde.setSiteId(siteId);
			if (SharedPreferencesUtil.getInstance().isLogin())
				gcde.setUid(SharedPreferencesUtil.getInstance().getUid());
			
			// Joins fields with commas and no trailing comma, giving
			// "pics,basics,location,address,period,prices,unavailables,rules,marks,pays".
			StringBuffer sb = new StringBuffer();
			int length = fields.length;
			for (int i = 0; i < length ; i++) {
				sb.append(fields[i]);
				if (i < length - 1) {
					sb.append(",");
				}
			}
			gcde.setFields(sb.toString());
			
			
			gcde.setDeviceId(SharedPreferencesUtil.getInstance().getString("IMEI", ""));
			gcde.setDeviceType(SharedPreferencesUtil.getInstance().getString("DEVICE", ""));
			gcde.setDeviceOSVersion("Android" + SharedPreferencesUtil.getInstance().getString("SYSTEM_VERSION"));
			gcde.setAppVersion(SharedPreferencesUtil.getInstance().getString("VERSION_NAME_KEY", ""));
			gcde.setCity_user(SharedPreferencesUtil.getInstance().getCityName());
			// Two positions go out. location_user comes from the initial location point with
			// city_user, and location comes from the user's chosen point with city.
			location user = new location();
			user.setLat(SharedPreferencesUtil.getInstance().getInitLocationPointLat());
			user.setLng(SharedPreferencesUtil.getInstance().getInitLocationPointLng());
			gcde.setLocation_user(user);
			gcde.setCity(SharedPreferencesUtil.getInstance().getUserCityName());
			location loc = new location();
			loc.setLat(SharedPreferencesUtil.getInstance().getUserusePointLat());
			loc.setLng(SharedPreferencesUtil.getInstance().getUserusePointLng());
			gcde.setLocation(loc);
			CarDetailResult detailResult = null;
			// JSON, timeout and I/O failures are only printed. detailResult then stays null, and
			// onPostExecute shows the network toast and the retry area.
			try {
				detailResult = mCarLib.postRequest(gcde.toJson(gcde),
						"/car/get_detail", CarDetailResult.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return detailResult;
		}

		@Override
		protected void onPostExecute(CarDetailResult result) {
			super.onPostExecute(result);

			if (result != null) {
				// Code "0" means success. Any other code shows the retry area. Code "2" also shows
				// the server message as a toast, but only when that message is non-empty.
				if (result.getCode().equals("0")) {
					content_ll.setVisibility(View.VISIBLE);
					load_ll.setVisibility(View.GONE);
					not_net_rl.setVisibility(View.GONE);
					setData(result);
					
					// The group id and the site's coordinates are saved to preferences for other
					// screens. The coordinates are saved only when the reply has a site.
					SharedPreferencesUtil.getInstance().saveGroupId(result.getGroupid());
					
					if (result.getSite() != null) {
						SharedPreferencesUtil.getInstance().setLng(
								String.valueOf(result.getSite().getLocation()
										.getLng()));
						SharedPreferencesUtil.getInstance().setLat(
								String.valueOf(result.getSite().getLocation()
										.getLat()));
					}

				} else {
					load_ll.setVisibility(View.GONE);
					not_net_rl.setVisibility(View.VISIBLE);
					if (result.getCode().equals("2")
							&& !TextUtils.isEmpty(result.getMsg()))
						Toast.makeText(mContext, result.getMsg(),
								Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(mContext, "网络不太好哦，请稍后重试~",
						Toast.LENGTH_SHORT).show();
				content_ll.setVisibility(View.GONE);
				load_ll.setVisibility(View.GONE);
				not_net_rl.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 推荐数据请求
	 */
	class GetEquivalentsAsyncTask extends
			AsyncTask<Void, Void, GetEquivalentsResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The running flag is set on the UI thread before doInBackground starts, so further
			// scroll events arriving during the request cannot start a second one.
			dialog.setText("加载中");
			dialog.show();
			getEquivalentsAsyncTaskRunning = true;
		}

		@Override
		protected GetEquivalentsResult doInBackground(Void... params) {

			if (mCarLib == null) {
				mCarLib = CarLib.getInstance(CarApp.getInstance()
						.getApplicationContext());
			}

			GetCarDetailEntity gcde = new GetCarDetailEntity();

			gcde.setCarid(carId);

			if (SharedPreferencesUtil.getInstance().isLogin())
				gcde.setUid(SharedPreferencesUtil.getInstance().getUid());

			try {
				GetEquivalentsResult equivalentsResult = mCarLib
						.getEquivalents(gcde.toJson(gcde));
				return equivalentsResult;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(GetEquivalentsResult result) {
			super.onPostExecute(result);

			// The dialog closes and the running flag clears on every outcome. A null reply (failed
			// request) shows nothing and leaves complete false, so the load can be tried again. A
			// code "0" reply with no cars still counts as complete.
			dialog.dismiss();
			getEquivalentsAsyncTaskRunning = false;

			if (result != null) {
				if (result.getCode().equals("0")) {

					isCompleteGetEquivalentsAsyncTask = true;
					if (result.getCars() != null && result.getCars().size() > 0) {
						setRecommendData(result);
					}
				} else {
					Toast.makeText(mContext, result.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@SuppressLint("NewApi")
	private void setData(CarDetailResult result) {

		// Kept for the click handlers, all of which read the detail later through this field.
		mCarDetailResult = result;
		// 立即预订按钮
		if (result.getIs_car_rentable() == 0) {	
			helpImageView.setVisibility(View.VISIBLE);
			helpImageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					helpImageView.setVisibility(View.GONE);
				}
			});
			mLevelUp.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(CarDetailActivityNew.this,LevelUpgradeActivity.class);
					startActivity(intent);
					CarDetailActivityNew.this.finish();
				}
			});
			((Button)findViewById(R.id.bottomBtn)).setText("不可租用");
			findViewById(R.id.bottomBtn).setClickable(false);
			findViewById(R.id.bottomBtn).setBackground(getResources().getDrawable(R.drawable.bg_button_gray));
		}else{
			helpImageView.setVisibility(View.GONE);
			((Button)findViewById(R.id.bottomBtn)).setText("立即预订");
			findViewById(R.id.bottomBtn).setClickable(true);
			findViewById(R.id.bottomBtn).setBackground(getResources().getDrawable(R.drawable.bg_button_select));
		}

		// 车辆图片
		if (result.getPics() != null) {

			// Picture URLs are collected in order, skipping nulls, so there can be zero to five.
			// With no pics object at all, five empty strings are passed so the carousel still has
			// five slots.
			pics picsInfo = result.getPics();
			ArrayList<String> list = new ArrayList<String>();
			if (picsInfo.getPic1() != null)
				list.add(picsInfo.getPic1());
			if (picsInfo.getPic2() != null)
				list.add(picsInfo.getPic2());
			if (picsInfo.getPic3() != null)
				list.add(picsInfo.getPic3());
			if (picsInfo.getPic4() != null)
				list.add(picsInfo.getPic4());
			if (picsInfo.getPic5() != null)
				list.add(picsInfo.getPic5());
			if (tfv != null) {
				tfv.addFocus(list);
				tfv.requestFocus();
				tfv.addTitle(carName);
			}

		} else {
			ArrayList<String> list = new ArrayList<String>();
			list.add("");
			list.add("");
			list.add("");
			list.add("");
			list.add("");
			if (tfv != null) {
				tfv.addFocus(list);
			}
			tfv.requestFocus();
			tfv.addTitle(carName);
		}

		// 车辆电量
		basics basicsInfo=result.getBasics();
		// A transmission of "ET" shows the charge row with charge percent and range. Any other
		// non-empty transmission uses the limit value instead. For example, limit 3 shows
		// limit_names[3] "周三限行", and limit 0 hides both rows.
		if (basicsInfo!=null&&!TextUtils.isEmpty(basicsInfo.getTransmission())) {
			if (basicsInfo.getTransmission().equals("ET")) {
				car_charge_ll.setVisibility(View.VISIBLE);
				car_petrol_ll.setVisibility(View.GONE);
				car_charge_tv1.setText("电量:"+result.getCharge()+"%");
				car_charge_tv2.setText("当前可续航:"+result.getEndurance_mileage()+"KM");
			}else{
				int limit=result.getLimit();
				if (limit <= limit_names.length - 1) {
					if (limit==0) {
						car_charge_ll.setVisibility(View.GONE);
						car_petrol_ll.setVisibility(View.GONE);
					}else{
						car_charge_ll.setVisibility(View.GONE);
						car_petrol_ll.setVisibility(View.VISIBLE);
						car_petrol_tv.setText(limit_names[limit]);
					}
				}
			}
		}
		
		// 车辆配置
		if (basicsInfo != null) {
			// carinfoList receives the transmission label (if any), the displacement (if
			// non-empty), then year, capacity and mileage, then the setting labels, in that order.
			// The popup lists them in the same order.
			if (basicsInfo.getTransmission() != null&& basicsInfo.getTransmission().length() > 0) {
				String tmpStr = basicsInfo.getTransmission();
				if (tmpStr.equals("AT")) {
					carinfoList.add("自动挡");
					car_type_tv.setText("自动挡");
					car_type_iv.setImageResource(R.drawable.car_desc_1);
				} else if (tmpStr.equals("ET")) {
					carinfoList.add("电动车");
					car_type_tv.setText("电动车");
					car_type_iv.setImageResource(R.drawable.car_desc_1_2);
				} else {
					carinfoList.add("手动挡");
					car_type_tv.setText("手动挡");
					car_type_iv.setImageResource(R.drawable.car_desc_1_1);
				}
			}

			if (basicsInfo.getDisplacement() != null
					&& basicsInfo.getDisplacement().length() > 0) {
				car_displacement_tv.setText(basicsInfo.getDisplacement());
				carinfoList.add(basicsInfo.getDisplacement());
			}

			car_capacity_tv.setText("准乘" + basicsInfo.getCapacity() + "人");
			
			carinfoList.add(basicsInfo.getYear()+"年");
			carinfoList.add("准乘"+basicsInfo.getCapacity() + "人");
			carinfoList.add(basicsInfo.getMileage()+"万公里");
			
			// Setting codes 0 to 5 each add one label. Codes outside that range add nothing.
			if (basicsInfo.getSettings() != null&& basicsInfo.getSettings().size() > 0) {
				for (int i = 0; i < basicsInfo.getSettings().size(); i++) {
					switch (basicsInfo.getSettings().get(i)) {
					case 0:
						carinfoList.add("GPS导航");
						break;
					case 1:
						carinfoList.add("真皮座椅");
						break;
					case 2:
						carinfoList.add("电热座椅");
						break;
					case 3:
						carinfoList.add("天窗");
						break;
					case 4:
						carinfoList.add("倒车影像");
						break;
					case 5:
						carinfoList.add("DVD播放");
						break;

					default:
						break;
					}
				}
			}

		}

		// 租金
		Prices prices = result.getPrices();
		if (prices != null) {

			price_hour_tv.setText("￥" + prices.getHour() + "/时");
			price_minimum_tv.setText("(" + prices.getMinimum() + "小时起租)");
			// The large price shows the min value when it is positive and the day price otherwise.
			// Without a prices object it reads "暂无价格".
			if (prices.getMin() > 0) {
				price_day_tv.setText(prices.getMin() + "");
			} else {
				price_day_tv.setText(prices.getDay() + "");
			}
		} else {
			price_day_tv.setText("暂无价格");
		}

		// 车辆活动
		if (result.getActivities() != null && result.getActivities().size() > 0) {
			activity_lv.setVisibility(View.VISIBLE);
			activity_list.addAll(result.getActivities());
			((BaseAdapter) activity_lv.getAdapter()).notifyDataSetChanged();
		}

		// 打包服务
		if (result.getPackages() != null && result.getPackages().size() > 0) {

			// mMeals is replaced, not appended, so toPackage and clickBook see only this reply's
			// packages. The package row stays hidden when there are none.
			package_rl.setVisibility(View.VISIBLE);
			List<Meal> tmpMeals = result.getPackages();
			mMeals.clear();
			mMeals.addAll(tmpMeals);
		}

		// 网点
		if (result.getSite() != null) {

			if (!TextUtils.isEmpty(result.getSite().getName())) {
				site_name_tv.setText(result.getSite().getName());
			} else {
				site_name_tv.setText("未获取网点名称");
			}

			if (!TextUtils.isEmpty(result.getSite().getAddress())) {
				site_address_tv.setText(result.getSite().getAddress());
			} else {
				site_address_tv.setText("未获取网点地址");
			}

			// Opening hours arrive as "HH:mm:ss" and are shown as "HH:mm". For example, "08:30:00"
			// and "20:00:00" show "08:30 - 20:00". If either time is empty, a fallback text is
			// shown.
			if (!TextUtils.isEmpty(result.getSite().getFrom_time())
					&& !TextUtils.isEmpty(result.getSite().getTo_time())) {
				SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss");
				SimpleDateFormat g_sf = new SimpleDateFormat("HH:mm");
				long from = 0, to = 0;
				try {
					from = sf.parse(result.getSite().getFrom_time()).getTime();
					to = sf.parse(result.getSite().getTo_time()).getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				site_time_tv.setText("营业时间 :  " + g_sf.format(from)
						+ " - " + g_sf.format(to));
			} else {
				site_time_tv.setText("未获取营业时间");
			}

			// Only a non-empty phone is kept. Otherwise mPhoneNum keeps its value, and toSitePhone
			// shows "未获取网点电话" while it is null.
			if (!TextUtils.isEmpty(result.getSite().getPhone())) {
				mPhoneNum = result.getSite().getPhone();
			}
		}

		// 评论
		marks marksInfo = result.getMarks();
		// The count shown in brackets is good + neutral + bad.
		if (marksInfo != null) {

			// 评论数量
			comment_num_tv.setText("("
					+ (marksInfo.getGood() + marksInfo.getNeutral() + marksInfo
							.getBad()) + ")");// 加上评论总数

			// 评论百分比
			if (marksInfo.getGood() + marksInfo.getNeutral()
					+ marksInfo.getBad() != 0) {
				// The rating is good over the total, rounded to a whole percent. For example, 8
				// good, 1 neutral and 1 bad gives 8/10 = 0.8, shown as "80%". A total of zero, or
				// no marks object, shows "100%".
				float rate = ((float) marksInfo.getGood())
						/ (marksInfo.getGood() + marksInfo.getNeutral() + marksInfo
								.getBad());
				comment_rate_tv.setText(Math.round((100 * rate)) + "%");
			} else {
				comment_rate_tv.setText("100%");
			}

			if (marksInfo.getTags() != null && marksInfo.getTags().size() > 0) {
				// 评论标签
				comment_tag_rl.setVisibility(View.VISIBLE);
				// Each tag gets its own inflated label inside the AutoLayout, spaced by the tv_10
				// and mar_6 dimensions.
				int tv_10 = getResources().getDimensionPixelSize(R.dimen.tv_10);
				int tv_6 = getResources().getDimensionPixelSize(R.dimen.mar_6);

				comment_text_ll.setHorizontalSpacing(tv_10);
				comment_text_ll.setVerticalSpacing(tv_6);
				for (int i = 0; i < marksInfo.getTags().size(); i++) {

					View view = View.inflate(mContext,
							R.layout.comment_text_red, null);
					TextView textView;
					textView = (TextView) view.findViewById(R.id.content);

					textView.setText(marksInfo.getTags().get(i));
					comment_text_ll.addView(view);
				}

			} else {
				comment_tag_rl.setVisibility(View.GONE);
			}
		}else{
			comment_rate_tv.setText("100%");
		}

	}

	private void setRecommendData(GetEquivalentsResult result) {

		// The pager height follows the car count: 1–2 cars use h_165, 3–4 use h_335, and more use
		// h_340. Old pages are cleared first.
		recommend_rl.setVisibility(View.VISIBLE);
		viewLists.clear();
		if (result.getCars().size() > 0 && result.getCars().size() <= 2) {
			recommend_viewPager
					.setLayoutParams(new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							getResources().getDimensionPixelSize(
									R.dimen.h_165)));
		} else if (result.getCars().size() > 2 && result.getCars().size() <= 4) {
			recommend_viewPager
					.setLayoutParams(new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							getResources().getDimensionPixelSize(
									R.dimen.h_335)));
		} else {
			recommend_viewPager
					.setLayoutParams(new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							getResources().getDimensionPixelSize(
									R.dimen.h_340)));
		}

		// 4辆一个ViewPager Item
		int i, j, page_num;
		int page_index = 0;
		int page_size = 0;
		// The number of pages is the car count divided by 4, rounded up. For example, 7 cars gives
		// 7/4 = 1 with remainder 3, so 2 pages.
		if (result.getCars().size() % 4 == 0) {
			page_num = result.getCars().size() / 4;
		} else {
			page_num = result.getCars().size() / 4 + 1;
		}

		for (i = 0; i < page_num; i++) {

			View view = View.inflate(this,
					R.layout.car_detail_recommend_pager_item, null);
			GridView gv = (GridView) view
					.findViewById(R.id.car_detail_recommend_pager_gv);

			List<Car> recommend_list = new ArrayList<Car>();
			// 每page里items的数量
			// 最后一page
			if (i == page_num - 1 && result.getCars().size() % 4 != 0) {
				// Only the last page holds the remainder. With 7 cars, page 0 takes indices 0–3
				// and page 1 takes 4–6.
				page_size = result.getCars().size() % 4;

			} else {
				page_size = 4;
			}

			for (j = page_index; j < page_index + page_size; j++) {
				recommend_list.add(result.getCars().get(j));
			}

			// The start index moves by 4 each time, since every page before the last is full.
			page_index = page_index + 4;

			gv.setAdapter(new RecommendGridViewAdapter(recommend_list));
			// A tapped car opens another instance of this activity with its id and name, plus this
			// page's site id if there is one. Its transmission is saved to preferences first when
			// present.
			gv.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Car car = (Car) parent.getItemAtPosition(position);
					Intent intent = new Intent(mContext,
							CarDetailActivityNew.class);
					intent.putExtra("EXTRA_BUNDLE_CARID_KEY",
							car.getCarid());
					intent.putExtra("EXTRA_BUNDLE_CARNAME_KEY",
							car.getType());
					if (!TextUtils.isEmpty(siteId)) {
						intent.putExtra("siteId",
								siteId);
					}
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if (!TextUtils.isEmpty(car.getTransmission())) {
						SharedPreferencesUtil.getInstance().setATorMT(
								car.getTransmission());
					}
					mContext.startActivity(intent);

				}
			});
			viewLists.add(view);
		}

		// The pager's pages come from viewLists; the dots are rebuilt to match the page count.
		recommend_viewPager.setAdapter(new MyAdapter());
		recommend_viewPager
				.setOnPageChangeListener(new RecommendPageChangeListener());
		addDots(page_num);
	}

	/**
	 * Grid adapter for one page of at most four cars. It shows name, a one-character transmission
	 * label, the min price, distance and picture.
	 */
	class RecommendGridViewAdapter extends BaseAdapter {

		private List<Car> recommend_list;

		public RecommendGridViewAdapter(List<Car> recommend_list) {
			this.recommend_list = recommend_list;
		}

		@Override
		public int getCount() {
			return recommend_list.size();
		}

		@Override
		public Object getItem(int position) {
			return recommend_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.car_detail_recommend_gv_item, null);
				holder.car_img_iv = (ImageView) convertView
						.findViewById(R.id.car_detail_recommend_gv_item_car_img_iv);
				holder.car_name_tv = (TextView) convertView
						.findViewById(R.id.car_detail_recommend_gv_item_car_name_tv);
				holder.car_type_tv = (TextView) convertView
						.findViewById(R.id.car_detail_recommend_gv_item_car_type_tv);
				holder.car_price_tv = (TextView) convertView
						.findViewById(R.id.car_detail_recommend_gv_item_car_price_tv);
				holder.distance_tv = (TextView) convertView
						.findViewById(R.id.car_detail_recommend_gv_item_distance_tv);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.car_name_tv.setText(recommend_list.get(position).getType());
			String tmpStr = recommend_list.get(position).getTransmission();

			if ("AT".equals(tmpStr)) {
				holder.car_type_tv.setText("自");
			} else if ("ET".equals(tmpStr)) {
				holder.car_type_tv.setText("电");
			} else {
				holder.car_type_tv.setText("手");
			}

			holder.car_price_tv.setText("¥"
					+ recommend_list.get(position).getMin());

			if (recommend_list.get(position).getLocation() != null) {
				// Both points are converted to integer microdegrees (degrees × 1E6) for GeoPoint.
				// The distance is measured from the user's initial location, not the chosen usage
				// point.
				int userLatE6 = (int) (SharedPreferencesUtil.getInstance()
						.getInitLocationPointLat() * 1E6);
				int userLngE6 = (int) (SharedPreferencesUtil.getInstance()
						.getInitLocationPointLng() * 1E6);
				GeoPoint startPoint = new GeoPoint(userLatE6, userLngE6);

				int siteLatE6 = (int) (recommend_list.get(position)
						.getLocation().getLat() * 1E6);
				int siteLngE6 = (int) (recommend_list.get(position)
						.getLocation().getLng() * 1E6);
				GeoPoint endPoint = new GeoPoint(siteLatE6, siteLngE6);

				int distance = (int) DistanceUtil.getDistance(startPoint,
						endPoint);
				// 1000 m or more is shown in km with one decimal; for example, 1534 m shows
				// "1.5km". Below that, whole meters, such as "800m". Without a car location, the
				// field keeps whatever text the recycled row held.
				if (distance >= 1000) {
					DecimalFormat df = new DecimalFormat("0.0");// 格式化小数，不足的补0
					double km = distance / 1000.0;
					holder.distance_tv.setText(df.format(km) + "km");
				} else if (distance < 1000) {
					holder.distance_tv.setText(distance + "m");
				}
			}

			ImageLoader.getInstance().displayImage(
					recommend_list.get(position).getPic(), holder.car_img_iv,
					options);

			return convertView;
		}

		class ViewHolder {
			ImageView car_img_iv;
			TextView car_name_tv;
			TextView car_type_tv;
			TextView car_price_tv;
			TextView distance_tv;
		}
	}

	/**
	 * Each page view is built in advance in viewLists. instantiateItem adds the same view object
	 * and returns it, so isViewFromObject can compare by identity.
	 */
	class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return viewLists.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(viewLists.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(viewLists.get(position), 0);
			return viewLists.get(position);
		}
	}

	class RecommendPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// The dot for the current page is disabled and the rest are enabled; selector_dot
			// draws the two states differently.
			for (int i = 0; i < recommend_dot_ll.getChildCount(); i++) {
				ImageView imageView = (ImageView) recommend_dot_ll
						.getChildAt(i);
				if (i == index) {
					imageView.setEnabled(false);
				} else {
					imageView.setEnabled(true);
				}
			}
		}
	}

	/**
	 * Holder used by ActivityListViewAdapter. Inside RecommendGridViewAdapter, the nested class of
	 * the same name is used instead.
	 */
	class ViewHolder {
		ImageView car_img_iv;
		TextView car_name_tv;
		TextView car_type_tv;
		TextView car_price_tv;
		TextView distance_tv;
		TextView activity_tag_tv;
		TextView activity_info_tv;
		TextView textContent;
	}

	private void addDots(int page_num) {

		recommend_dot_ll.removeAllViews();
		// Dots appear only for two or more pages. Each is 16×16 px with a 10 px right margin, and
		// the first starts disabled to mark page 0.
		if (page_num > 1) {
			LinearLayout.LayoutParams lyp = new LinearLayout.LayoutParams(16, 16);
			lyp.setMargins(0, 0, 10, 0);

			for (int i = 0; i < page_num; i++) {
				ImageView imageView = new ImageView(mContext);
				imageView.setLayoutParams(lyp);
				imageView
						.setBackgroundResource(R.drawable.selector_dot);
				if (i == 0) {
					imageView.setEnabled(false);
				}
				recommend_dot_ll.addView(imageView);
			}
		}
	}

	private void setPackagePopup(View view) {

		// The popup covers the whole screen, and its content area is half the screen height.
		// Tapping the shaded area or the cancel icon dismisses it.
		View layout = View.inflate(mContext, R.layout.car_detail_package_pop,
				null);
		LinearLayout pop_conrent_ll = (LinearLayout) layout
				.findViewById(R.id.pop_conrent_ll);
		pop_conrent_ll
				.setLayoutParams(new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						screenHeight * 1 / 2));

		View pop_shadow_v = layout.findViewById(R.id.pop_shadow_v);
		ImageView pop_cancel_iv = (ImageView) layout
				.findViewById(R.id.pop_cancel_iv);

		ListView pop_package_lv = (ListView) layout
				.findViewById(R.id.car_detail_pop_package_lv);

		pop_package_lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		MealAdapter mealAdapter = new MealAdapter(this);
		mealAdapter.addItems(mMeals);

		pop_package_lv.setAdapter(mealAdapter);

		final PopupWindow popupWindow = new PopupWindow(layout, screenWidth,
				screenHeight);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		// PopupWindow needs a background drawable to dismiss on outside touches and back presses,
		// so an empty BitmapDrawable is set.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);

		pop_shadow_v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		pop_cancel_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		/**
		 * 点击页面的任意一个Item
		 * 
		 */
		pop_package_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Choosing a package on a car that cannot be rented only shows a toast. Otherwise
				// the index is stored for clickBook, which passes it with the package list to
				// BookActivity, and the label shows the package name.
				if (mCarDetailResult.getIs_car_rentable() == 0) {
					Toast.makeText(CarDetailActivityNew.this, "车辆不可租", Toast.LENGTH_SHORT).show();
				} else {
					Meal meal = (Meal) parent.getItemAtPosition(position);
					String tmpStr = meal.getName();
					
					package_text_tv.setVisibility(View.GONE);

					package_name_tv.setText(meal.getName());

					mMealIndex = position;
					clickBook();
					popupWindow.dismiss();
				}
			}

		});
	}
	
	private void setCarInfoPopup(View view) {

		View layout = View.inflate(mContext, R.layout.car_detail_info_pop,
				null);
		LinearLayout pop_conrent_ll = (LinearLayout) layout
				.findViewById(R.id.pop_conrent_ll);
		pop_conrent_ll
				.setLayoutParams(new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						screenHeight * 1 / 2));

		View pop_shadow_v = layout.findViewById(R.id.pop_shadow_v);
		ImageView pop_cancel_iv = (ImageView) layout
				.findViewById(R.id.pop_cancel_iv);

		ListView pop_info_lv = (ListView) layout
				.findViewById(R.id.car_detail_pop_info_lv);

		
		// 网络请求之后的数据
		CarInfoAdapter adapter = new CarInfoAdapter(mContext, 1);
		// The info list gets a transparent selector, so rows show no highlight when pressed.
		pop_info_lv.setAdapter(adapter);
		pop_info_lv.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去除选中效果
		adapter.addItems(carinfoList);//给适配器添加项目集合

		final PopupWindow popupWindow = new PopupWindow(layout, screenWidth,
				screenHeight);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);

		pop_shadow_v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		pop_cancel_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		
	}

	private void setActivityPopup(View view,CarDetailResult.MyActivity activity) {

		View layout = View.inflate(mContext,R.layout.car_detail_activity_pop, null);
		LinearLayout contentLl = (LinearLayout) layout.findViewById(R.id.pop_conrent_ll);
		
		TextView pop_title_tv =(TextView) layout.findViewById(R.id.car_detail_activity_pop_title_tv);
		View pop_shadow_v = layout.findViewById(R.id.pop_shadow_v);
		ImageView pop_cancel_iv = (ImageView) layout.findViewById(R.id.pop_cancel_iv);
		
		pop_title_tv.setText(activity.getName());
		
		WebView info_wv = (WebView) layout.findViewById(R.id.car_detail_activity_pop_wv);
		// Loads the activity's help page by its id. Links inside the page open in the same WebView
		// rather than leaving the app.
		NetUtil.startWebView(getApplicationContext(), info_wv, CarRequest.getText_url()+"/app/help/activity.html?activityid="+activity.getId(), new WebViewClient() {
			public boolean shouldOverrideUrlLoading(
						WebView view, String url) {
						view.loadUrl(url);
						return true;
			}
			});
		
		final PopupWindow popupWindow = new PopupWindow(layout, screenWidth,
				screenHeight);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);

		pop_shadow_v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		pop_cancel_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		
	}
	
	/**
	 * 车辆信息
	 */
	public void toCarInfo(View v){
		// Nothing opens until setData has added at least one info label.
		if(carinfoList==null||carinfoList.size()==0){
			return;
		}
		setCarInfoPopup(v);
	}
	
	/**
	 * 显示套餐页面
	 * 
	 */
	public void toPackage(View v) {
		// Nothing opens when the last detail reply had no packages.
		if (mMeals == null || mMeals.size() == 0) {
			return;
		}
		setPackagePopup(v);
	}

	private void initMapEngine() {

		// The map manager lives on the application and is created only once; each activity
		// instance makes its own MapView and offline-map handle.
		CarApp app = CarApp.getInstance();
		if (app.mBMapManager == null) {

			app.mBMapManager = new BMapManager(getApplicationContext());
			app.mBMapManager
					.init(new CarApp.MyGeneralListener());
		}
		mMapView = new MapView(this);
		mMapController = mMapView.getController();// 得到mMapView的控制权,可以用它控制和驱动平移和缩放
		// The offline map is bound to this view's controller and reports to onGetOfflineMapState.
		mOffline = new MKOfflineMap();
		mOffline.init(mMapController, this);// 初始化离线地图
	}

	// 地图需要的跳转到网点触发的事件
	public void toSiteMap(View v) {
		// 判断下载的离线地图地区
		localMapList = mOffline.getAllUpdateInfo();
		// Both branches open AddrActivity with the same extras: "onCar" and the whole detail
		// result. Only the intent construction differs.
		if (localMapList == null || localMapList.size() == 0) {
			Intent intent = new Intent(this, AddrActivity.class);
			Site site = mCarDetailResult.getSite();
			intent.putExtra("EXTRA_BUNDLE_KEY", "onCar");
			intent.putExtra("car", mCarDetailResult);
			startActivityForResult(intent, 1);

		} else {
			Intent intent = new Intent();
			Site site = mCarDetailResult.getSite();
			intent.putExtra("EXTRA_BUNDLE_KEY", "onCar");
			intent.putExtra("car", mCarDetailResult);
			intent.setClass(this, AddrActivity.class);
			startActivityForResult(intent, 1);
		}
	}

	public void toSitePhone(View v) {
		// Dialing needs a site phone from the last detail reply; without one, only a toast is
		// shown.
		if (null == mPhoneNum) {
			Toast.makeText(mContext, "未获取网点电话", Toast.LENGTH_SHORT).show();
			return;
		}
		if (this != null) {
			DialogUtil.onSiteDial(this, mPhoneNum);
		}

	}

	public void toComment(View v) {

		Intent intent = new Intent(this, CommentActivity.class);
		// The comment screen always opens. The car-detail extras and USER_STATUS 0 are added only
		// when the detail has loaded and has an owner.
		if (mCarDetailResult != null && mCarDetailResult.getOwner() != null) {
			CommentActivity.USER_STATUS = 0;// 从普通页面跳转到评论页面
			intent.putExtra("EXTRA_BUNDLE_KEY",
					"CAR_DETAIL");
			intent.putExtra("CAR_ID", carId);
			intent.putExtra("USER_STATUS",
					CommentActivity.USER_STATUS);
		}
		startActivity(intent);
	}

	public void servicePhone(View v) {
		if (this != null) {
			DialogUtil.onDial(this);
		}

	}

	public void onShare(View view) {
		// The share popup opens only when the network is available, anchored at the bottom of the
		// main view.
		if (!NetUtil.isNetworkAvailable()) {
			Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT)
					.show();

		} else {
			share = new SharePopupWindow(CarDetailActivityNew.this);
			initShareParams(share);
			share.showAtLocation(
					(View) CarDetailActivityNew.this.findViewById(R.id.mainView),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	/**
	 * 详细的分享页面
	 * 
	 * @param share
	 */
	public void initShareParams(SharePopupWindow share) {

		// The second setShareType overwrites the first, so the share goes out as a web page.
		ShareParams sp = new ShareParams();
		sp.setShareType(Platform.SHARE_TEXT);
		sp.setShareType(Platform.SHARE_WEBPAGE);

		if (mCarDetailResult != null) {

			if (mCarDetailResult.getBasics() != null
					&& mCarDetailResult.getPrices() != null) {
				// The title needs both basics and prices. Text and link are always set once the
				// detail has loaded. The link is the share URL followed by the car id.
				sp.setTitle("我在悟空租车发现了" + mCarDetailResult.getBasics().getType()
						+ "， " + "￥" + mCarDetailResult.getPrices().getMin()
						+ "起/天，超值划算！");
			}
			sp.setText("自驾出行，更安心、更超值、更便捷，比打车还便宜，比地铁还方便。");
			sp.setUrl(CarRequest.getShare_url() + mCarDetailResult.getCarid());// 后面加入carid

			// 第一张图片
			if (mCarDetailResult.getPics() != null) {
				sp.setImageUrl(mCarDetailResult.getPics().getPic1());
			}

			// Nothing is shown before the first successful detail load. The channel callback does
			// nothing.
			share.show(sp, 2, new SharePopupWindow.ShareChannelListener() {
				public void onChannelSelected(String channel) {
				}
			});
		}
	}

	/**
	 * 帮助
	 * 
	 * @param view
	 */
	public void onHelp(View view) {
		Intent intent = new Intent(this, ProcessActivity.class);
		intent.putExtra("flag", "fromCarDetail");
		startActivity(intent);
	}

	public void openCalender(View view) {
		Intent intent = new Intent(this, CalendarActivity.class);
		if (mCarDetailResult != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("cardetail", mCarDetailResult);
			intent.putExtras(bundle);
		}
		startActivity(intent);

	}

	public void onBack(View v) {
		finish();
	}

	/**
	 * Bound from the layout to the bottom button. Choosing a package in the popup reaches the same
	 * clickBook.
	 */
	public void onBook(View view) {
		clickBook();
	}

	/**
	 * 点击立即预订或者选择打包服务的时候触发同一个动作
	 */
	private void clickBook() {
		// Checks run in order: detail loaded, car rentable, network available, logged in, not the
		// user's own car, certification done. Only when all pass does BookActivity open; a
		// logged-out user goes to login instead.
		if (mCarDetailResult != null) {
			if (mCarDetailResult.getIs_car_rentable() == 0) {
				Toast.makeText(this, "车辆不可租", Toast.LENGTH_SHORT).show();
			} else {
				if (!NetUtil.isNetworkAvailable()) {
					Toast.makeText(mContext, "网络不太好哦，请稍后重试~",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (SharedPreferencesUtil.getInstance().isLogin()) {// 登录后："立即预订"
					// 车辆是自己的情况需要屏蔽掉

					if (!TextUtils.isEmpty(mCarDetailResult.getOwner())
							&& mCarDetailResult
									.getOwner()
									.equals(SharedPreferencesUtil.getInstance()
											.getUid())) {
						Toast.makeText(mContext, "这是您的车",
								Toast.LENGTH_SHORT).show();
					} else {
						int userStatus = SharedPreferencesUtil
								.getInstance().getUserAuth();
						// A user auth value of 0 goes to certification first; any other value goes
						// on to booking.
						if (userStatus == 0) {// 0 未进行四证认证
							Intent intent = new Intent(this,
									NewTenantCerActivityA.class);
							intent.putExtra("EXTRA_BUNDLE_KEY",
									"NewTenant");
							startActivity(intent);
						} else {
							// 正常情况下跳入预订页 BookActivity

							Intent intent = new Intent(this,
									BookActivity.class);
							// BookActivity receives the car id, first picture, transmission, full
							// detail, limit and site. The package list and index are added only
							// when a package was chosen (mMealIndex not -1).
							if (carId != null)
								intent.putExtra("BOOK_CARID", carId);
							if(mCarDetailResult!=null){									
								if (mCarDetailResult.getPics() != null)
									intent.putExtra("CAR_IMG_URL", mCarDetailResult.getPics().getPic1());
								if (mCarDetailResult.getBasics() != null)
									intent.putExtra("CAR_TRANSMISSION",mCarDetailResult.getBasics().getTransmission());
								intent.putExtra("car_detail_result", mCarDetailResult);//获取SiteId,carId
								intent.putExtra("BOOK_LIMIT",mCarDetailResult.getLimit());
								Site site = mCarDetailResult.getSite();
								if(site!=null){
									intent.putExtra("site_carDetail", site);
									intent.putExtra("FROM_TIME", site.getFrom_time());
									intent.putExtra("TO_TIME", site.getTo_time());
								}
								if(mMeals!=null&&mMeals.size()>0&&mMealIndex!=-1){
									intent.putExtra("car_package_index", mMealIndex);
									intent.putExtra("car_package", mMeals);
								}
							}
							
							// Deposits, insurance and service fees are passed through preferences
							// as floats rather than intent extras. Hour and day rent follow the
							// same way.
							if (mCarDetailResult != null
									&& mCarDetailResult.getPays() != null) {
								SharedPreferencesUtil spUtil = SharedPreferencesUtil.getInstance();
								spUtil.setFloat("CAR_DEPOSIT_KEY",
										mCarDetailResult.getPays()
												.getCar_deposit());
								spUtil.setFloat(
										"ILLEGAL_DEPOSIT_KEY",
										mCarDetailResult.getPays()
												.getIllegal_deposit());
								spUtil.setFloat(
										"BASIC_INSURANCE_KEY",
										mCarDetailResult.getPays()
												.getBasic_insurance());
								spUtil.setFloat(
										"ADDITIONAL_INSURANCE_KEY",
										mCarDetailResult.getPays()
												.getAdditional_insurance());
								spUtil.setFloat(
										"HOUR_INSURANCE_KEY",
										mCarDetailResult.getPays()
												.getHour_insurance());
								spUtil.setFloat(
										"SEND_SERVICE_KEY",
										mCarDetailResult.getPays()
												.getSend_service());
								spUtil.setFloat(
										"RETURN_SERVICE_KEY",
										mCarDetailResult.getPays()
												.getReturn_service());

							}

							if (mCarDetailResult.getPrices() != null) {
								SharedPreferencesUtil spUtil = SharedPreferencesUtil.getInstance();
								spUtil.setFloat("HOUR_RENT",
										mCarDetailResult.getPrices()
												.getHour());
								spUtil.setFloat("DAY_RENT",
										mCarDetailResult.getPrices()
												.getDay());
							}

							// Site extras are added only when the site has a location, even though
							// the name, address and phone do not depend on it.
							if (mCarDetailResult != null
									&& mCarDetailResult.getSite() != null
									&& mCarDetailResult.getSite()
											.getLocation() != null) {
								intent.putExtra(
										"SITE_ID",
										mCarDetailResult.getSite()
												.getSiteid());
								intent.putExtra(
										"SITE_NAME",
										mCarDetailResult.getSite().getName());
								intent.putExtra(
										"SITE_LAT",
										mCarDetailResult.getSite()
												.getLocation().getLat());
								intent.putExtra(
										"SITE_LNG",
										mCarDetailResult.getSite()
												.getLocation().getLng());
								intent.putExtra(
										"SITE_ADDR",
										mCarDetailResult.getSite()
												.getAddress());
								intent.putExtra(
										"SITE_RADIUS",
										mCarDetailResult.getSite()
												.getRadius());
								intent.putExtra(
										"SITE_PHONE",
										mCarDetailResult.getSite().getPhone());

							}
							startActivity(intent);
						}
					}

				} else {
				
					// After login, onActivityResult sees FROM_CAR_DETAIL and calls clickBook again
					// when login succeeded.
					Intent intent = new Intent(this, LoginActivity.class);
					intent.putExtra("EXTRA_BUNDLE_KEY",
							"EXTRA_FLAG_CARDETAIL_NOLOGIN");
					startActivityForResult(intent,
							CarDetailActivityNew.FROM_CAR_DETAIL);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not checked. The login state alone decides whether booking resumes.
		if (requestCode == FROM_CAR_DETAIL) {
			if (SharedPreferencesUtil.getInstance().isLogin())
				clickBook();
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Only a left-to-right swipe counts: the end x must exceed the start x by over 120 px with
		// an x speed over 200. For example, a 150 px swipe at speed 300 closes the page. The
		// return value is always false.
		if (e1 != null && e2 != null) {
			if ((e2.getX() - e1.getX() > FLING_MIN_DISTANCE)
					&& (Math.abs(velocityX) > FLING_MIN_VELOCITY)) {
				finish();
			}
		}
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Sends raw touches to the gesture detector, which reports a fling to onFling.
		return mygesture.onTouchEvent(event);
	}

	@Override
	public void onGetOfflineMapState(int type, int state) {
		
	}

	/**
	 * A "BROADCAST_PACKAGECANCEL" broadcast clears the package choice. mMealIndex returns to -1,
	 * so clickBook stops sending a package, and the default label text comes back.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("BROADCAST_PACKAGECANCEL")) {
				mMealIndex = -1;
				package_text_tv.setVisibility(View.VISIBLE);
				package_name_tv.setText("最多优惠80%");
			}
		}
	};

	/**
	 * Listens only for the package-cancel action and is called from onResume.
	 */
	private void packageCancelReceiver() {

		IntentFilter filter = new IntentFilter();
		filter.addAction("BROADCAST_PACKAGECANCEL");
		registerReceiver(receiver, filter);

	}
	
	
	/**
	 * Rows show each activity's tag and description from activity_list. Because it reads the
	 * shared list directly, setData's additions appear after notifyDataSetChanged.
	 */
	class ActivityListViewAdapter extends BaseAdapter{
		

		@Override
		public int getCount() {
			return activity_list.size();
		}

		@Override
		public Object getItem(int position) {
			return activity_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
			if (convertView==null) {
				holder=new ViewHolder();
				convertView=LayoutInflater.from(mContext).inflate(R.layout.car_detail_activity_lv_item,null);
				holder.activity_tag_tv=(TextView) convertView.findViewById(R.id.car_detail_activity_item_tag_tv);
				holder.activity_info_tv=(TextView) convertView.findViewById(R.id.car_detail_activity_item_info_tv);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			
			holder.activity_tag_tv.setText(activity_list.get(position).getTag());
			holder.activity_info_tv.setText(activity_list.get(position).getDescription());
			
			return convertView;
		}
		
		
	}
}
