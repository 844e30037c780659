/*
 * Shows one car's rental details. The car id, name and site id come from the launching Intent. A
 * background GetCarDetailThread fetches the detail record through CarLib, and mHandler takes the
 * outcome on the main thread, where setData fills the photo pager, prices, address, rules, ratings
 * and a seven-day availability strip. Several methods write to the strip's cells day1..day7 and
 * dayImg1..dayImg7 in turn (day numbers, the today label, driving-limit marks and unavailable
 * ranges), so the order of those calls decides what a cell finally shows. Package taps, the book
 * button and the return from login all lead into clickBook, which checks rentability, network,
 * login, ownership and user authentication before opening the booking screen.
 */
package com.valsatro.monkeyking.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MKOLUpdateElement;
import com.baidu.mapapi.map.MKOfflineMap;
import com.baidu.mapapi.map.MKOfflineMapListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mobstat.StatService;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.CarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.adapter.CommentGridAdapter;
import com.valsatro.monkeyking.adapter.CommentListAdapter;
import com.valsatro.monkeyking.adapter.DetailAdapter;
import com.valsatro.monkeyking.adapter.MealAdapter;
import com.valsatro.monkeyking.bean.CarDetailResult;
import com.valsatro.monkeyking.bean.GetCarDetailEntity;
import com.valsatro.monkeyking.bean.Meal;
import com.valsatro.monkeyking.bean.Prices;
import com.valsatro.monkeyking.bean.basics;
import com.valsatro.monkeyking.bean.marks;
import com.valsatro.monkeyking.bean.period;
import com.valsatro.monkeyking.bean.pics;
import com.valsatro.monkeyking.util.DateUtil;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.NetUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.util.ToastAlone;
import com.valsatro.monkeyking.view.FullGridView;
import com.valsatro.library.widget.ReboundScrollView;
import com.valsatro.monkeyking.view.TopFocusView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

/**
 * Implements the offline-map listener so MKOfflineMap.init can take this activity. The touch and
 * gesture listeners let the detector attached to mainView see flings.
 */
public class CarDetailActivity extends BaseFragmentActivity implements
		MKOfflineMapListener, View.OnTouchListener, GestureDetector.OnGestureListener {
	private static final String TAG = "CarDetailActivity";

	public static boolean IS_TOP_FOCUS = false;

	private String carId;
	private String siteId;
	private String carName;
	/**
	 * True between onResume and onPause. The progress indicator is toggled only while this is
	 * true, so a result that arrives while paused leaves it as it is.
	 */
	private boolean isActivityShow = false;
	// TopFocus
	private TopFocusView tfv = null;
	private FullGridView fgv = null;
	private DetailAdapter detailAdapter = null;
	private FullGridView fgv2 = null;
	private DetailAdapter detailAdapter2 = null;
	private ListView lv;
	private LinearLayout adLinear;
	// Base Info From Server
	private CarDetailResult mCarDetailResult;
	private CarLib mCarLib;
	/**
	 * Message codes the worker thread posts to mHandler. The handler also accepts a third, large
	 * code sent from onRelease that purges these two.
	 */
	private final static int GET_SUCC = 1;
	private final static int GET_FAIL = 0x10;
	//点赞Adapter
	private CommentListAdapter mCommentListAdapter;
	private ReboundScrollView mScrollView;
	//navigation
	private Button title;
	//套餐
	private LinearLayout mPackageLL;
	private ListView mPackageLv;
	private MealAdapter mMealAdapter;
	/**
	 * Full package list from the last reply that had packages. mMealIndex indexes into this list,
	 * not into smallMeals.
	 */
	private ArrayList<Meal> mMeals = new ArrayList<Meal>();
	// 右滑关闭页面的手势
	GestureDetector mygesture = new GestureDetector(this);
	/**
	 * Thresholds for the close gesture: the finger must move more than 120 pixels to the right at
	 * a horizontal speed above 200 pixels per second.
	 */
	private static final int FLING_MIN_DISTANCE = 120;
	private static final int FLING_MIN_VELOCITY = 200;
	/**
	 * Request code for the login screen started from clickBook. onActivityResult retries booking
	 * when this code comes back and the user is now logged in.
	 */
	public static final int FROM_CAR_DETAIL = 300;
	/**
	 * Parses yyyy-MM-dd strings into start-of-day Dates for the unavailable-day lists. It is
	 * created in onCreate, so any code that parses must run after that.
	 */
	private SimpleDateFormat sdf;
	/**
	 * -1 means no package is chosen. Any other value is an index into mMeals, which clickBook
	 * forwards as car_package_index.
	 */
	private int mMealIndex = -1;
	/**
	 * True while the package list is collapsed to smallMeals. onShowmore toggles it and swaps the
	 * footer arrow to match.
	 */
	private boolean showMore = true;
	private ImageView loadMore;
	/**
	 * Contents of the collapsed package list. Every writer clears it and then adds one meal, so it
	 * holds at most one: the first package or the chosen one.
	 */
	private ArrayList<Meal> smallMeals = new ArrayList<Meal>();
	/**
	 * Detail sections requested from the server. GetCarDetailThread joins them with commas, giving
	 * "pics,basics,location,address,period,prices,unavailables,rules,marks,pays".
	 */
	private static String[] fields =  { "pics","basics", "location","address", "period","prices", "unavailables", "rules","marks", "pays" };
	/**
	 * Built on the main thread while the activity is constructed, so handleMessage runs on the UI
	 * thread and the worker never touches views itself. A message sent during onCreate is handled
	 * only after onCreate returns, by which time initView has built every view it uses.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_SUCC:
				CarDetailResult result = (CarDetailResult) msg.obj;
				// A null tfv means onRelease has already run, so a late reply leaves the views
				// alone. The reply must also carry a code.
				if (result != null && result.getCode() != null && tfv != null) {
					// Code "0" is the only code that fills the screen. The site's coordinates are
					// also stored as the last known longitude and latitude.
					if (result.getCode().equals("0")) {
						setData(result);
						if (result.getSite() != null && result.getSite().getLocation() != null) {
							SharedPreferencesUtil.getInstance().setLng(String.valueOf(result.getSite().getLocation().getLng()));
							SharedPreferencesUtil.getInstance().setLat(String.valueOf(result.getSite().getLocation().getLat()));
						}
			         } else if (result.getCode().equals("2")) {
			           if(!TextUtils.isEmpty(result.getMsg())){
			        	   ToastAlone.exitToast(result.getMsg());
			           }
			         }
				
		             //将套餐装到listview	
					if (result.getPackages() != null
							&& result.getPackages().size() > 0) {
						mPackageLL.setVisibility(View.VISIBLE);
						mMeals.clear();
						mMeals.addAll(result.getPackages());
						smallMeals.clear();
						smallMeals.add(mMeals.get(0));
						mMealAdapter.addItems(smallMeals);	
					} else {
						mPackageLL.setVisibility(View.GONE);
					}
					}
				LogUtil.printError(TAG, "mHandler handleMessage...");
				if (isActivityShow) {
					setPbVisible(false);
				}
				// The worker flipped this flag to true when it started. Flipping it back and
				// dropping the thread reference lets getCarDetail build a fresh thread, since a
				// Thread can be started only once.
				isGetCarDetailTaskRun = !isGetCarDetailTaskRun;
				mGetCarDetailThread = null;
			
				break;
			// Does the same bookkeeping as the success case, then shows a network-failure toast.
			// msg.obj holds the exception text but is not read here.
			case GET_FAIL:
				if (isActivityShow) {
					setPbVisible(false);
				}
				LogUtil.printError(TAG, "mHandler handleErrorMessage...");
				isGetCarDetailTaskRun = !isGetCarDetailTaskRun;
				mGetCarDetailThread = null;
				ToastAlone.exitToast("网络连接失败,请重试!");
				break;
			// Sent by onRelease. The queue is ordered, so results posted before this marker are
			// handled first; this only drops results the worker posts between the marker being
			// queued and being handled.
			case 1111111111:
				removeMessages(GET_SUCC);
				removeMessages(GET_FAIL);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Flipped, not set: the worker turns it true at the start of run and mHandler turns it back on
	 * either outcome. If the worker ends with a null result and no exception, no message is posted
	 * and the flag stays true.
	 */
	private boolean isGetCarDetailTaskRun = false;
	private GetCarDetailThread mGetCarDetailThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras must run first, because getCarDetail below needs carId and the worker reads
		// siteId.
		getExtras();
		setContentView(R.layout.act_detail);
		sdf=new SimpleDateFormat("yyyy-MM-dd");
		// Only a non-empty car id starts a fetch. Without one, the screen keeps the progress panel
		// and the hidden content set up by initView.
		if (carId != null && carId.length() > 0) {
			getCarDetail();
		}
		initMapEngine();
		initView();
		initData();
		// Runs after initView, so the day numbers written here replace the today label that
		// initView put in place. setData puts the label back by calling initDataView2 again.
		initDate();
		RelativeLayout r=(RelativeLayout) findViewById(R.id.mainView);
		r.setOnTouchListener(this);
		// Being long-clickable makes the view consume the down event even though onDown returns
		// false. The following move and up events then keep reaching onTouch, so the detector can
		// report a fling.
		r.setLongClickable(true);
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		isActivityShow = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		isActivityShow = false;
	}

	@Override
	protected void onDestroy() {
		onRelease();
		super.onDestroy();
	}

	private void setListener() {
		// Grid item clicks only log the position.
		fgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LogUtil.printError("CarDetailActivity",
						"fgv setOnItemClickListener position : " + position);
			}
		});
	}

	public void openCalender(View v) {
		Intent i = new Intent(this, CalendarActivity.class);
		// Passes the whole detail record to CalendarActivity under "cardetail" once it has loaded.
		// Before the reply arrives, the calendar opens with no extras.
		if (mCarDetailResult != null) {
			Bundle b = new Bundle();
			b.putSerializable("cardetail", mCarDetailResult);
			i.putExtras(b);
		}
		startActivity(i);
	}

	// 获取从上一个Activity传递递来的数据
	@Override
	protected String getExtras() {
		Intent i = getIntent();
		Bundle b = i.getExtras();
		// Each key is read only when present, so a field whose key is missing keeps its earlier
		// value (null at first). The return value is carId, which may be null.
		if (i.hasExtra("EXTRA_BUNDLE_CARID_KEY")) {
			carId = b.getString("EXTRA_BUNDLE_CARID_KEY");
			LogUtil.printError(TAG, "getExtras : " + carId);
		}
		if(i.hasExtra("EXTRA_BUNDLE_CARNAME_KEY")){
			carName = b.getString("EXTRA_BUNDLE_CARNAME_KEY");
			LogUtil.printError(TAG, "getExtras : " + carName);
		}
		if(i.hasExtra("siteId")){
			siteId = b.getString("siteId");
		}
		return carId;
	}

	private MapView mMapView = null;
	private MKOfflineMap mOffline = null;

	/*
	 * 初始化百度地图管理器
	 */
	private void initMapEngine() {
		CarApp app = CarApp.getInstance();
		// The map manager lives on the application object and is created once. Later screens reuse
		// it.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplicationContext());
			app.mBMapManager.init(new CarApp.MyGeneralListener());
		}
		// This class never adds the MapView to a layout. It exists only to supply a controller for
		// the offline-map object, which onMap queries and onRelease destroys.
		mMapView = new MapView(this);
		 mMapController = mMapView.getController();
		mOffline = new MKOfflineMap();
		mOffline.init(mMapController, this);
	}

	private MapController mMapController = null;
	private ArrayList<MKOLUpdateElement> localMapList = null;

	@Override
	/* 离线地图回调函数 */
	public void onGetOfflineMapState(int type, int state) {
	}

	private void onRelease() {
		// selectDates is a static on the application that setData fills with unavailable days.
		// Clearing it keeps this car's days out of later screens that read it.
		if(CarApp.selectDates!=null&&CarApp.selectDates.size()>0){
			CarApp.selectDates.clear();
		}
		// Queued first, so stale results are purged before the views they would update are set to
		// null below.
		mHandler.sendEmptyMessage(1111111111);
		if (mGetCarDetailThread != null) {
			if (!mGetCarDetailThread.isInterrupted()) {
				// interrupt only sets the thread's interrupt flag. A request already blocking
				// inside run may still finish and post its message.
				mGetCarDetailThread.interrupt();
			}
			mGetCarDetailThread = null;
		}
		if (tfv != null) {
			tfv.onRelease();
			tfv = null;
		}
		if (title != null) {
			title = null;
		}
		// Each adapter is cleared before its reference is dropped. The scroll view's children are
		// removed so the page's view tree is detached.
		if (detailAdapter != null) {
			detailAdapter.clear();
			detailAdapter = null;
		}
		if (fgv != null) {
			fgv = null;
		}
		if (detailAdapter2 != null) {
			detailAdapter2.clear();
			detailAdapter2 = null;
		}
		if (fgv2 != null) {
			fgv2 = null;
		}
		if (mCommentListAdapter != null) {
			mCommentListAdapter.clear();
			mCommentListAdapter = null;
		}
		if (lv != null) {
			lv = null;
		}
		if (mScrollView != null) {
			mScrollView.removeAllViews();
			mScrollView = null;
		}
		// The two map objects built in initMapEngine for this screen are destroyed last.
		if (mOffline != null)
			mOffline.destroy();
		if (mMapView != null)
			mMapView.destroy();
	}

	/**
	 * @Description: 初始化View
	 */
	private void initView() {
		// Content and the book button start hidden, with the progress panel shown. The delayed
		// runnable at the end of setData reverses all three.
		mScrollView = (ReboundScrollView) findViewById(R.id.mScrollView);
		mScrollView.setVisibility(View.GONE);
		findViewById(R.id.pbLinear).setVisibility(View.VISIBLE);
		findViewById(R.id.bottomBtn).setVisibility(View.GONE);
		mPackageLL=(LinearLayout) findViewById(R.id.ll_package);
		// The photo pager is created in code and added to focusLinear. Its null state later serves
		// mHandler as the sign that the screen was released.
		tfv = new TopFocusView(this, "FROM_CAR_DETAIL");
		((LinearLayout) findViewById(R.id.focusLinear)).addView(tfv);

		adLinear = (LinearLayout) findViewById(R.id.adLinear);

		// Marks today's cell, then calls initDateView with an empty list, which only logs because
		// no date can match.
		initDataView2();
		initDateView(new ArrayList<String>());

		fgv = (FullGridView) findViewById(R.id.gridview);
		fgv.setFocusable(false);

		fgv2 = (FullGridView) findViewById(R.id.gridview2);
		fgv2.setFocusable(false);
		// The rule-tag grid gets its adapter now, and setData fills it later through
		// setAdapterData. The basics grid fgv gets its adapter only in setData.
		detailAdapter2 = new DetailAdapter(CarApp.getInstance()
				.getApplicationContext());
		fgv2.setSelector(new ColorDrawable(Color.TRANSPARENT));
		fgv2.setAdapter(detailAdapter2);

		lv = (ListView) findViewById(R.id.lv);
		if (mCommentListAdapter == null) {
			mCommentListAdapter = new CommentListAdapter(CarApp.getInstance()
					.getApplicationContext());
		}
		lv.setAdapter(mCommentListAdapter);
		
		// A single-choice package list with an arrow footer. loadMore is that arrow image, which
		// onShowmore swaps. The adapter starts with the empty smallMeals list.
		mPackageLv=(ListView) findViewById(R.id.package_lv);
		mPackageLv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mMealAdapter=new MealAdapter(this);
		View bottom_btn=getLayoutInflater().inflate(R.layout.bottom_btn, null);
		loadMore=(ImageView) bottom_btn.findViewById(R.id.image);
		mPackageLv.addFooterView(bottom_btn);
		mMealAdapter.addItems(smallMeals);
		mPackageLv.setAdapter(mMealAdapter);
		mPackageLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A car marked not rentable cannot have a package chosen.
				if(mCarDetailResult.getIs_car_rentable()==0){
					Toast.makeText(CarDetailActivity.this,"车辆不可租",Toast.LENGTH_SHORT).show();	
					}else{
						mMealAdapter.setCurposition(position);
						// In the collapsed list the row is mapped back to its place in mMeals: if
						// collapsed row 0 holds mMeals[2], indexOf returns 2. In the expanded
						// list, row positions equal mMeals indices.
						mMealIndex = (showMore && position < smallMeals.size()) ? mMeals.indexOf(smallMeals.get(position)) : position;
						// When isSelect() is false after setCurposition, the chosen package is
						// collapsed into view as row 0 and booking starts at once. Otherwise the
						// choice is reset to -1.
						if(!mMealAdapter.isSelect()){
						smallMeals.clear();
						smallMeals.add(mMeals.get(mMealIndex));
					    mMealAdapter.addItems(smallMeals);
					    mMealAdapter.setCurposition(0);
					    mMealAdapter.setIsSelect(false);
					    showMore=true;
						clickBook();
						}else{
							mMealIndex =-1;
						}
				}
			}
		});
	}
	// 展开或收起套餐列表
	public void onShowmore(View v){
		// Expanding shows all of mMeals and highlights mMealIndex. When isSelect() is true, no row
		// is highlighted (-1).
		if(showMore){
			mMealAdapter.addItems(mMeals);
			if(!mMealAdapter.isSelect()){
				mMealAdapter.setCurposition(mMealIndex);
				mMealAdapter.setIsSelect(false);
			}else{
				mMealAdapter.setCurposition(-1);
				mMealAdapter.setIsSelect(true);
			}
			showMore=false;
			loadMore.setBackgroundDrawable(getResources().getDrawable(R.drawable.up));
		}else{
			// Collapsing rebuilds smallMeals only when a package index is set; with mMealIndex at
			// -1, the previous meal is shown again. When isSelect() is true, the first package is
			// shown without a highlight.
			if (mMeals != null && mMeals.size() > 0 && mMealIndex!=-1) {
				smallMeals.clear();
				if(!mMealAdapter.isSelect()){
					smallMeals.add(mMeals.get(mMealIndex));
					mMealAdapter.setCurposition(0);
					mMealAdapter.setIsSelect(false);
				}else{
					smallMeals.add(mMeals.get(0));
					mMealAdapter.setCurposition(-1);
					mMealAdapter.setIsSelect(true); 
				}
			}
			mMealAdapter.addItems(smallMeals);
			showMore=true;
			loadMore.setBackgroundDrawable(getResources().getDrawable(R.drawable.down));
		}
	}
	private void setAdapterData(ArrayList<String> list) {
		// Ignores an empty list, and also ignores calls made after onRelease has dropped the
		// adapter.
		if (list == null || list.size() == 0 || detailAdapter2 == null) {
			return;
		}
		detailAdapter2.addItems(list);
	}

	/**
	 * @Description:跳转到车主评价页面
	 */
	public void openComment(View v) {
		Intent i = new Intent(this, CommentActivity.class);
		if (mCarDetailResult != null) {
			// Only when an owner is known does this set the static CommentActivity.USER_STATUS to
			// 1 and pass the owner id. Otherwise CommentActivity opens with no extras.
			if (mCarDetailResult.getOwner() != null) {
				CommentActivity.USER_STATUS=1;
				i.putExtra("EXTRA_BUNDLE_UID_KEY",
						mCarDetailResult.getOwner());
				i.putExtra("USER_STATUS",CommentActivity.USER_STATUS);
			}
		}
		startActivity(i);
	}

	/**
	 * @Description:点击预订跳转到预订页面
	 */
	private void clickBook() {
		// Checks run in this order, and the first that fails ends the call: record loaded, car
		// rentable, network up, logged in, not the user's own car, user authenticated. A user
		// status of 0 goes to the certification screen.
		if (mCarDetailResult != null) {
			if(mCarDetailResult.getIs_car_rentable()==0){
				Toast.makeText(this,"车辆不可租",Toast.LENGTH_SHORT).show();				
			}else if (!NetUtil.isNetworkAvailable()) {
				ToastAlone.exitToast("哇哦，网络不给力，请检查网络……");
				return;
			} else if (SharedPreferencesUtil.getInstance().isLogin()) {
				if (!TextUtils.isEmpty(mCarDetailResult.getOwner())
						&& mCarDetailResult.getOwner().equals(
								SharedPreferencesUtil.getInstance().getUid())) {
					ToastAlone.exitToast("这是您的车");
					return;
				}
				int userStatus = SharedPreferencesUtil.getInstance().getUserAuth();
				if (userStatus == 0) {// 未认证
					Intent i = new Intent(this, NewTenantCerActivityA.class);
					startActivity(i);
				} else {
					Intent i = new Intent(this, BookActivity.class);
					 if (carId != null) {
						i.putExtra("BOOK_CARID", carId);
					}
					if (mCarDetailResult != null) {
						// BOOK_LIMIT carries the raw driving-limit code, which setData's switch
						// reads as 0 to 9.
						i.putExtra("BOOK_LIMIT", mCarDetailResult.getLimit());
						period p = mCarDetailResult.getPeriod();
						if (p != null) {
							// A period with both ends set is passed as it is. A period with either
							// end empty falls back to 09:00 and 20:00. No period at all sends no
							// times.
							if (p.getFrom() != null && p.getFrom().length() > 0
									&& p.getTo() != null
									&& p.getTo().length() > 0) {
								i.putExtra("FROM_TIME", p.getFrom());
								i.putExtra("TO_TIME", p.getTo());
							} else {
								i.putExtra("FROM_TIME", "09:00");
								i.putExtra("TO_TIME", "20:00");
							}
						}
						
						// The package list and index are sent only when a package was chosen.
						// BookActivity receives the whole mMeals list, not just the chosen
						// package.
						if(mMeals != null && mMeals.size() > 0 && mMealIndex!=-1){
							i.putExtra("car_package_index", mMealIndex);
							i.putExtra("car_package", mMeals);
		                } 
					}
					// Deposit, insurance and service fees are written to shared preferences under
					// fixed keys instead of being put in the Intent.
					if(mCarDetailResult!=null&&mCarDetailResult.getPays()!=null){
						SharedPreferencesUtil spUtil=SharedPreferencesUtil.getInstance();
						spUtil.setFloat("CAR_DEPOSIT_KEY", mCarDetailResult.getPays().getCar_deposit());
						spUtil.setFloat("ILLEGAL_DEPOSIT_KEY", mCarDetailResult.getPays().getIllegal_deposit());
						spUtil.setFloat("BASIC_INSURANCE_KEY", mCarDetailResult.getPays().getBasic_insurance());
						spUtil.setFloat("ADDITIONAL_INSURANCE_KEY", mCarDetailResult.getPays().getAdditional_insurance());
						spUtil.setFloat("HOUR_INSURANCE_KEY", mCarDetailResult.getPays().getHour_insurance());
						spUtil.setFloat("SEND_SERVICE_KEY", mCarDetailResult.getPays().getSend_service());
						spUtil.setFloat("RETURN_SERVICE_KEY",mCarDetailResult.getPays().getReturn_service());
					}
					
					// Site extras are sent only when the site has a location. A site without
					// coordinates sends none of its id, name, address or phone.
					if(mCarDetailResult.getSite()!=null&&mCarDetailResult.getSite().getLocation()!=null){
						i.putExtra("SITE_ID", mCarDetailResult.getSite().getSiteid());
						i.putExtra("SITE_NAME", mCarDetailResult.getSite().getName());
						i.putExtra("SITE_LAT",mCarDetailResult.getSite().getLocation().getLat());
						i.putExtra("SITE_LNG",mCarDetailResult.getSite().getLocation().getLng());
						i.putExtra("SITE_ADDR",mCarDetailResult.getSite().getAddress());
						i.putExtra("SITE_PHONE",mCarDetailResult.getSite().getPhone());
					}

					startActivity(i);
				}
			} else {
				// When not logged in, login is started for a result, and onActivityResult calls
				// this method again once the user is logged in.
				Intent i = new Intent(this, LoginActivity.class);
				i.putExtra("EXTRA_BUNDLE_KEY",
						"EXTRA_FLAG_CARDETAIL_NOLOGIN");
				startActivityForResult(i, FROM_CAR_DETAIL);
			}
		}
	}

	public void onBook(View v) {
		clickBook();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not checked; the login state alone decides whether booking is
		// retried.
		if (requestCode == FROM_CAR_DETAIL
				&& SharedPreferencesUtil.getInstance().isLogin()) {
			clickBook();
		}
	}

	public void onMap(View v) {
		// Both branches open AddrActivity with the same extras and request code 0x100. Whether any
		// offline map data is stored changes only the toast text.
		localMapList = mOffline.getAllUpdateInfo();
		if (localMapList == null || localMapList.size() == 0) {
			/* 启动地图 */
			ToastAlone.showToast("在线地图");
			Intent intent = new Intent(this, AddrActivity.class);
			intent.putExtra("EXTRA_BUNDLE_KEY", "onCar");
			intent.putExtra("car", mCarDetailResult);
			startActivityForResult(intent, 0x100);
		} else {
			ToastAlone.showToast("离线地图");
			Intent intent = new Intent();
			intent.putExtra("EXTRA_BUNDLE_KEY", "onCar");
			intent.setClass(this, AddrActivity.class);
			intent.putExtra("car", mCarDetailResult);
			startActivityForResult(intent, 0x100);
		}
	}

	public void onRent(View v) {
		// Acts only when the user is logged out; a tap while logged in does nothing.
		if (!SharedPreferencesUtil.getInstance().isLogin()) {
			Intent i = new Intent(this, LoginActivity.class);
			startActivity(i);
		}
	}

	@SuppressWarnings("deprecation")
	private void initData() {
		// The title shows the passed car name when one is present. The right-hand title button is
		// shown with a help label in every case.
		if(carName!=null&&carName.length()>0){
			((Button) findViewById(R.id.ivTitleName)).setText(carName);
		}
		((RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll)).setVisibility(View.VISIBLE);
		((ImageButton) findViewById(R.id.ivTitleBtnRight)).setBackgroundResource(R.drawable.my_question1);
		((TextView) findViewById(R.id.ivTitleRightText)).setText("如何租车");
	}

	private void initDateView(List<String> list) {
		// Shades each strip cell whose yyyy-MM-dd string is in list, using drawable s and white
		// text. Cells not in the list are left as they are, so marks from earlier calls remain.
		LogUtil.printError(TAG, "initDateView : " + list);
		List<String> weeks = DateUtil.getFromTodayWeekString();
		// Only the first seven entries have cells. Entries past index 6 are ignored, and a shorter
		// list leaves the later cells untouched.
		int count = weeks.size();
		for (int i = 0; i < count; i++) {
			if (i == 0) {
				String date = weeks.get(0);
				if (list.contains(date)) {
					((ImageView) findViewById(R.id.dayImg1))
							.setVisibility(View.VISIBLE);

					((ImageView) findViewById(R.id.dayImg1))
							.setBackgroundResource(R.drawable.s);
					((TextView) findViewById(R.id.day1))
							.setTextColor(getResources().getColor(
									R.color.color_white));
				}
			}
			if (i == 1) {
				String date = weeks.get(1);
				if (list.contains(date)) {
					((ImageView) findViewById(R.id.dayImg2))
							.setVisibility(View.VISIBLE);
					((ImageView) findViewById(R.id.dayImg2))
							.setBackgroundResource(R.drawable.s);
					((TextView) findViewById(R.id.day2))
							.setTextColor(getResources().getColor(
									R.color.color_white));
				}
			}
			if (i == 2) {
				String date = weeks.get(2);
				if (list.contains(date)) {
					((ImageView) findViewById(R.id.dayImg3))
							.setVisibility(View.VISIBLE);
					((ImageView) findViewById(R.id.dayImg3))
							.setBackgroundResource(R.drawable.s);
					((TextView) findViewById(R.id.day3))
							.setTextColor(getResources().getColor(
									R.color.color_white));
				}
			}
			if (i == 3) {
				String date = weeks.get(3);
				if (list.contains(date)) {
					((ImageView) findViewById(R.id.dayImg4))
							.setVisibility(View.VISIBLE);
					((ImageView) findViewById(R.id.dayImg4))
							.setBackgroundResource(R.drawable.s);
					((TextView) findViewById(R.id.day4))
							.setTextColor(getResources().getColor(
									R.color.color_white));
				}
			}
			if (i == 4) {
				String date = weeks.get(4);
				if (list.contains(date)) {
					((ImageView) findViewById(R.id.dayImg5))
							.setVisibility(View.VISIBLE);
					((ImageView) findViewById(R.id.dayImg5))
							.setBackgroundResource(R.drawable.s);
					((TextView) findViewById(R.id.day5))
							.setTextColor(getResources().getColor(
									R.color.color_white));
				}
			}
			if (i == 5) {
				String date = weeks.get(5);
				if (list.contains(date)) {
					((ImageView) findViewById(R.id.dayImg6))
							.setVisibility(View.VISIBLE);
					((ImageView) findViewById(R.id.dayImg6))
							.setBackgroundResource(R.drawable.s);
					((TextView) findViewById(R.id.day6))
							.setTextColor(getResources().getColor(
									R.color.color_white));
				}
			}
			if (i == 6) {
				String date = weeks.get(6);
				if (list.contains(date)) {
					((ImageView) findViewById(R.id.dayImg7))
							.setVisibility(View.VISIBLE);
					((ImageView) findViewById(R.id.dayImg7))
							.setBackgroundResource(R.drawable.s);
					((TextView) findViewById(R.id.day7))
							.setTextColor(getResources().getColor(
									R.color.color_white));
				}
			}
		}
	}

	
	private void initDate() {
		// Writes each strip date's day-of-month part, the text after the second dash, into its
		// cell. This replaces any today or limit label set before.
		List<String> weeks = DateUtil.getFromTodayWeekString();
		int count = weeks.size();
		for (int i = 0; i < count; i++) {
			if (i == 0) {
				String date = weeks.get(0);
				if (!TextUtils.isEmpty(date)) {
					((TextView) findViewById(R.id.day1)).setText(date.split("-")[2]);
				}
			}
			if (i == 1) {
				String date = weeks.get(1);
				if (!TextUtils.isEmpty(date)) {
					((TextView) findViewById(R.id.day2)).setText(date.split("-")[2]);
				}
			}
			if (i == 2) {
				String date = weeks.get(2);
				if (!TextUtils.isEmpty(date)) {
					((TextView) findViewById(R.id.day3)).setText(date.split("-")[2]);
				}
			}
			if (i == 3) {
				String date = weeks.get(3);
				if (!TextUtils.isEmpty(date)) {
					((TextView) findViewById(R.id.day4)).setText(date.split("-")[2]);
				}
			}
			if (i == 4) {
				String date = weeks.get(4);
				if (!TextUtils.isEmpty(date)) {
					((TextView) findViewById(R.id.day5)).setText(date.split("-")[2]);
				}
			}
			if (i == 5) {
				String date = weeks.get(5);
				if (!TextUtils.isEmpty(date)) {
					((TextView) findViewById(R.id.day6)).setText(date.split("-")[2]);
				}
			}
			if (i == 6) {
				String date = weeks.get(6);
				if (!TextUtils.isEmpty(date)) {
					((TextView) findViewById(R.id.day7)).setText(date.split("-")[2]);
				}
			}
		}
	}
	
	/**
	 * Works on Date lists compared with equals, so a match needs the same millisecond value, as
	 * with dates parsed by sdf for the same day. Unavailable strip days get drawable s and white
	 * text. A strip day equal to the range's first or last day then gets drawable k and orange
	 * text, with no change to its visibility.
	 */
	private void initDateView5(List<Date> unavailables,List<Date> weeks,Date begin,Date end) {
		LogUtil.printError(TAG, "initDateView : " + unavailables);
		int count = weeks.size();
		for (int i = 0; i < count; i++) {
			if (i == 0) {
				Date date = weeks.get(0);
				if (unavailables.contains(date)) {
					((ImageView) findViewById(R.id.dayImg1))
							.setVisibility(View.VISIBLE);
					((ImageView) findViewById(R.id.dayImg1))
							.setBackgroundResource(R.drawable.s);
					((TextView) findViewById(R.id.day1))
							.setTextColor(getResources().getColor(
									R.color.color_white));
				}
				if (begin.equals(date) || end.equals(date)) {
					((ImageView) findViewById(R.id.dayImg1))
							.setBackgroundResource(R.drawable.k);
					((TextView) findViewById(R.id.day1)).setTextColor(getResources().getColor(R.color.orange));
				}
			}
			if (i == 1) {
				Date date = weeks.get(1);
				if (unavailables.contains(date)) {
					((ImageView) findViewById(R.id.dayImg2))
							.setVisibility(View.VISIBLE);
					((ImageView) findViewById(R.id.dayImg2))
							.setBackgroundResource(R.drawable.s);
					((TextView) findViewById(R.id.day2))
							.setTextColor(getResources().getColor(
									R.color.color_white));
				}
				if (begin.equals(date) || end.equals(date)) {
					((ImageView) findViewById(R.id.dayImg2))
							.setBackgroundResource(R.drawable.k);
					((TextView) findViewById(R.id.day2)).setTextColor(getResources().getColor(R.color.orange));
				}
			}
			if (i == 2) {
				Date date = weeks.get(2);
				if (unavailables.contains(date)) {
					((ImageView) findViewById(R.id.dayImg3))
							.setVisibility(View.VISIBLE);
					((ImageView) findViewById(R.id.dayImg3))
							.setBackgroundResource(R.drawable.s);
					((TextView) findViewById(R.id.day3))
							.setTextColor(getResources().getColor(
									R.color.color_white));
				}
				if (begin.equals(date) || end.equals(date)) {
					((ImageView) findViewById(R.id.dayImg3))
							.setBackgroundResource(R.drawable.k);
					((TextView) findViewById(R.id.day3)).setTextColor(getResources().getColor(R.color.orange));
				}
			}
			if (i == 3) {
				Date date = weeks.get(3);
				if (unavailables.contains(date)) {
					((ImageView) findViewById(R.id.dayImg4))
							.setVisibility(View.VISIBLE);
					((ImageView) findViewById(R.id.dayImg4))
							.setBackgroundResource(R.drawable.s);
					((TextView) findViewById(R.id.day4))
							.setTextColor(getResources().getColor(
									R.color.color_white));
				}
				if (begin.equals(date) || end.equals(date)) {
					((ImageView) findViewById(R.id.dayImg4))
							.setBackgroundResource(R.drawable.k);
					((TextView) findViewById(R.id.day4)).setTextColor(getResources().getColor(R.color.orange));
				}
			}
			if (i == 4) {
				Date date = weeks.get(4);
				if (unavailables.contains(date)) {
					((ImageView) findViewById(R.id.dayImg5))
							.setVisibility(View.VISIBLE);
					((ImageView) findViewById(R.id.dayImg5))
							.setBackgroundResource(R.drawable.s);
					((TextView) findViewById(R.id.day5))
							.setTextColor(getResources().getColor(
									R.color.color_white));
				}
				if (begin.equals(date) || end.equals(date)) {
					((ImageView) findViewById(R.id.dayImg5))
							.setBackgroundResource(R.drawable.k);
					((TextView) findViewById(R.id.day5)).setTextColor(getResources().getColor(R.color.orange));
				}
			}
			if (i == 5) {
				Date date =weeks.get(5);
				if (unavailables.contains(date)) {
					((ImageView) findViewById(R.id.dayImg6))
							.setVisibility(View.VISIBLE);
					((ImageView) findViewById(R.id.dayImg6))
							.setBackgroundResource(R.drawable.s);
					((TextView) findViewById(R.id.day6))
							.setTextColor(getResources().getColor(
									R.color.color_white));
				}
				if (begin.equals(date) || end.equals(date)) {
					((ImageView) findViewById(R.id.dayImg6))
							.setBackgroundResource(R.drawable.k);
					((TextView) findViewById(R.id.day6)).setTextColor(getResources().getColor(R.color.orange));
				}
			}
			if (i == 6) {
				Date date = weeks.get(6);
				if (unavailables.contains(date)) {
					((ImageView) findViewById(R.id.dayImg7))
							.setVisibility(View.VISIBLE);
					((ImageView) findViewById(R.id.dayImg7))
							.setBackgroundResource(R.drawable.s);
					((TextView) findViewById(R.id.day7))
							.setTextColor(getResources().getColor(
									R.color.color_white));
				}
				if (begin.equals(date) || end.equals(date)) {
					((ImageView) findViewById(R.id.dayImg7))
							.setBackgroundResource(R.drawable.k);
					((TextView) findViewById(R.id.day7)).setTextColor(getResources().getColor(R.color.orange));
				}
			}
		}
	}

	public void initDataView2() {
		List<String> weeks = DateUtil.getFromTodayWeekString();
		// Puts the today label on the strip cell whose day and month parts equal DateUtil's
		// current day and month.
		int today = DateUtil.getCurrentMonthDay();
		int month=DateUtil.getMonth();
		for (int i = 0; i < weeks.size(); i++) {
			// Both parts go through Integer.valueOf, so a strip entry with fewer than two dashes,
			// or with non-digit parts, throws.
			if (Integer.valueOf(weeks.get(i).split("-")[2]) == today&&Integer.valueOf(weeks.get(i).split("-")[1])==month) {
				switch (i) {
				case 0:
					((TextView) findViewById(R.id.day1))
							.setText(R.string.today);
					break;
				case 1:
					((TextView) findViewById(R.id.day2))
							.setText(R.string.today);
					break;
				case 2:
					((TextView) findViewById(R.id.day3))
							.setText(R.string.today);
					break;
				case 3:
					((TextView) findViewById(R.id.day4))
							.setText(R.string.today);
					break;
				case 4:
					((TextView) findViewById(R.id.day5))
							.setText(R.string.today);
					break;
				case 5:
					((TextView) findViewById(R.id.day6))
							.setText(R.string.today);
					break;
				case 6:
					((TextView) findViewById(R.id.day7))
							.setText(R.string.today);
					break;

				default:
					break;
				}
			}
		}
	}

	public void initDataView3(int limit) {
		// A value of -1 is skipped. Codes 1..6 mark cell n+1 and code 7 marks cell 1; this is a
		// fixed mapping that does not read the strip's dates. Code 0 and other values mark
		// nothing. A marked cell shows the limit label in orange on drawable k.
		if (limit != -1) {
			switch (limit) {
			case 1:// 周一
				((ImageView) findViewById(R.id.dayImg2))
						.setBackgroundResource(R.drawable.k);
				((ImageView) findViewById(R.id.dayImg2))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.day2)).setText(R.string.limit);
				((TextView) findViewById(R.id.day2)).setTextColor(getResources().getColor(R.color.orange));
				break;
			case 2:// 周二
				((ImageView) findViewById(R.id.dayImg3))
						.setBackgroundResource(R.drawable.k);
				((ImageView) findViewById(R.id.dayImg3))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.day3)).setText(R.string.limit);
				((TextView) findViewById(R.id.day3)).setTextColor(getResources().getColor(R.color.orange));
				break;
			case 3:
				((ImageView) findViewById(R.id.dayImg4))
						.setBackgroundResource(R.drawable.k);
				((ImageView) findViewById(R.id.dayImg4))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.day4)).setText(R.string.limit);
				((TextView) findViewById(R.id.day4)).setTextColor(getResources().getColor(R.color.orange));
				break;
			case 4:// 周四
				((ImageView) findViewById(R.id.dayImg5))
						.setBackgroundResource(R.drawable.k);
				((ImageView) findViewById(R.id.dayImg5))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.day5)).setText(R.string.limit);
				((TextView) findViewById(R.id.day5)).setTextColor(getResources().getColor(R.color.orange));
				break;
			case 5:// 周五
				((ImageView) findViewById(R.id.dayImg6))
						.setBackgroundResource(R.drawable.k);
				((ImageView) findViewById(R.id.dayImg6))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.day6)).setText(R.string.limit);
				((TextView) findViewById(R.id.day6)).setTextColor(getResources().getColor(R.color.orange));
				break;
			case 6:// 周六
				((ImageView) findViewById(R.id.dayImg7))
						.setBackgroundResource(R.drawable.k);
				((ImageView) findViewById(R.id.dayImg7))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.day7)).setText(R.string.limit);
				((TextView) findViewById(R.id.day7)).setTextColor(getResources().getColor(R.color.orange));
				break;
			case 7:
				((ImageView) findViewById(R.id.dayImg1))
						.setBackgroundResource(R.drawable.k);
				((ImageView) findViewById(R.id.dayImg1))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.day1)).setText(R.string.limit);
				((TextView) findViewById(R.id.day1)).setTextColor(getResources().getColor(R.color.orange));
				break;
			// Only the first strip day is tested, because both branches break. An even first day
			// in the current month marks cells 1, 3, 5 and 7; anything else marks cells 2, 4 and
			// 6. For example, a first day of 14 marks cells 1, 3, 5 and 7, which fall on 14, 16,
			// 18 and 20 when no month change intervenes.
			case 8: {// 双日
				List<String> weeks = DateUtil.getFromTodayWeekString();
				int month=DateUtil.getMonth();
				for (int i = 0; i < weeks.size(); i++) { 
					if (Integer.valueOf(weeks.get(i).split("-")[2]) % 2 == 0&&Integer.valueOf(weeks.get(i).split("-")[1])==month) {
						((ImageView) findViewById(R.id.dayImg1)).setBackgroundResource(R.drawable.k);
						((ImageView) findViewById(R.id.dayImg1)).setVisibility(View.VISIBLE);
						((TextView) findViewById(R.id.day1)).setText(R.string.limit);
						((TextView) findViewById(R.id.day1)).setTextColor(getResources().getColor(R.color.orange));
						((ImageView) findViewById(R.id.dayImg3)).setBackgroundResource(R.drawable.k);
						((ImageView) findViewById(R.id.dayImg3)).setVisibility(View.VISIBLE);
						((TextView) findViewById(R.id.day3)).setText(R.string.limit);
						((TextView) findViewById(R.id.day3)).setTextColor(getResources().getColor(R.color.orange));
						((ImageView) findViewById(R.id.dayImg5)).setBackgroundResource(R.drawable.k);
						((ImageView) findViewById(R.id.dayImg5)).setVisibility(View.VISIBLE);
						((TextView) findViewById(R.id.day5)).setText(R.string.limit);
						((TextView) findViewById(R.id.day5)).setTextColor(getResources().getColor(R.color.orange));
						((ImageView) findViewById(R.id.dayImg7)).setBackgroundResource(R.drawable.k);
						((ImageView) findViewById(R.id.dayImg7)).setVisibility(View.VISIBLE);
						((TextView) findViewById(R.id.day7)).setText(R.string.limit);
						((TextView) findViewById(R.id.day7)).setTextColor(getResources().getColor(R.color.orange));
						break;
					}else{
						((ImageView) findViewById(R.id.dayImg2)).setBackgroundResource(R.drawable.k);
						((ImageView) findViewById(R.id.dayImg2)).setVisibility(View.VISIBLE);
						((TextView) findViewById(R.id.day2)).setText(R.string.limit);
						((TextView) findViewById(R.id.day2)).setTextColor(getResources().getColor(R.color.orange));
						((ImageView) findViewById(R.id.dayImg4)).setBackgroundResource(R.drawable.k);
						((ImageView) findViewById(R.id.dayImg4)).setVisibility(View.VISIBLE);
						((TextView) findViewById(R.id.day4)).setText(R.string.limit);
						((TextView) findViewById(R.id.day4)).setTextColor(getResources().getColor(R.color.orange));
						((ImageView) findViewById(R.id.dayImg6)).setBackgroundResource(R.drawable.k);
						((ImageView) findViewById(R.id.dayImg6)).setVisibility(View.VISIBLE);
						((TextView) findViewById(R.id.day6)).setText(R.string.limit);
						((TextView) findViewById(R.id.day6)).setTextColor(getResources().getColor(R.color.orange));
						break;
					}
				}
				} 
				break;
			// Mirrors case 8 for odd days. An odd first day in the current month, such as 15,
			// marks cells 1, 3, 5 and 7; otherwise cells 2, 4 and 6 are marked.
			case 9:// 单日
				List<String> weeks1 = DateUtil.getFromTodayWeekString();
				int month1=DateUtil.getMonth();
				for (int i = 0; i < weeks1.size(); i++) { 
					if (Integer.valueOf(weeks1.get(i).split("-")[2]) % 2 == 1&&Integer.valueOf(weeks1.get(i).split("-")[1])==month1) {
						((ImageView) findViewById(R.id.dayImg1))
								.setBackgroundResource(R.drawable.k);
						((ImageView) findViewById(R.id.dayImg1))
								.setVisibility(View.VISIBLE);
						((TextView) findViewById(R.id.day1)).setText(R.string.limit);
						((TextView) findViewById(R.id.day1)).setTextColor(getResources().getColor(R.color.orange));
						((ImageView) findViewById(R.id.dayImg3))
								.setBackgroundResource(R.drawable.k);
						((ImageView) findViewById(R.id.dayImg3))
								.setVisibility(View.VISIBLE);
						((TextView) findViewById(R.id.day3)).setText(R.string.limit);
						((TextView) findViewById(R.id.day3)).setTextColor(getResources().getColor(R.color.orange));
						((ImageView) findViewById(R.id.dayImg5))
								.setBackgroundResource(R.drawable.k);
						((ImageView) findViewById(R.id.dayImg5))
								.setVisibility(View.VISIBLE);
						((TextView) findViewById(R.id.day5)).setText(R.string.limit);
						((TextView) findViewById(R.id.day5)).setTextColor(getResources().getColor(R.color.orange));
						((ImageView) findViewById(R.id.dayImg7))
								.setBackgroundResource(R.drawable.k);
						((ImageView) findViewById(R.id.dayImg7))
								.setVisibility(View.VISIBLE);
						((TextView) findViewById(R.id.day7)).setText(R.string.limit);
						((TextView) findViewById(R.id.day7)).setTextColor(getResources().getColor(R.color.orange));
						break;
					}else{
							((ImageView) findViewById(R.id.dayImg2)).setBackgroundResource(R.drawable.k);
					((ImageView) findViewById(R.id.dayImg2)).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.day2)).setText(R.string.limit);
					((TextView) findViewById(R.id.day2)).setTextColor(getResources().getColor(R.color.orange));
					((ImageView) findViewById(R.id.dayImg4)).setBackgroundResource(R.drawable.k);
					((ImageView) findViewById(R.id.dayImg4)).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.day4)).setText(R.string.limit);
					((TextView) findViewById(R.id.day4)).setTextColor(getResources().getColor(R.color.orange));
					((ImageView) findViewById(R.id.dayImg6)).setBackgroundResource(R.drawable.k);
					((ImageView) findViewById(R.id.dayImg6)).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.day6)).setText(R.string.limit);
					((TextView) findViewById(R.id.day6)).setTextColor(getResources().getColor(R.color.orange));
					break;
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Builds the request on the worker thread and posts one message, for either an exception or a
	 * non-null result, and none otherwise. All view work is left to mHandler.
	 */
	private class GetCarDetailThread extends Thread {
		@Override
		public void run() {
			LogUtil.printError(TAG, "isGetCarDetailTaskRun run...");
			// CarLib is fetched on the first run and kept for later fetches.
			if (mCarLib == null) {
				mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
			}
			// Marks the fetch as running; mHandler flips the flag back when the result arrives.
			isGetCarDetailTaskRun = !isGetCarDetailTaskRun;
			CarDetailResult result = null;
			GetCarDetailEntity gcde = new GetCarDetailEntity();
			gcde.setCarid(carId);
			// siteId and uid are optional. An empty siteId or a logged-out user leaves them unset.
			if (!TextUtils.isEmpty(siteId)) {
				gcde.setSiteId(siteId);
			}
			if (SharedPreferencesUtil.getInstance().isLogin()) {
				gcde.setUid(SharedPreferencesUtil.getInstance().getUid());
			}
			StringBuffer sb = new StringBuffer();
			int length = fields.length;
			for (int i = 0; i < length; i++) {
				sb.append(fields[i]);
				if (i < length - 1) {
					sb.append(",");
				}
			}
			gcde.setFields(sb.toString());
			// One Message object serves every path. It is sent at most once, because a caught
			// exception leaves result null.
			Message msg = new Message();
			try {
				result = mCarLib.getCarDetailResult(gcde.toJson(gcde));
			} catch (IOException e) {
				e.printStackTrace();
				msg.what = GET_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			} catch (TimeoutException e) {
				e.printStackTrace();
				msg.what = GET_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
				msg.what = GET_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			}
			if (result != null) {
				msg.what = GET_SUCC;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		}
	}

	private void getCarDetail() {
		// Reuses the current thread object when there is one. At first launch isActivityShow is
		// still false, since onCreate runs before onResume, so the spinner call is skipped.
		if (mGetCarDetailThread == null) {
			mGetCarDetailThread = new GetCarDetailThread();
		}
		if (!isGetCarDetailTaskRun) {
			mGetCarDetailThread.start();
			if (isActivityShow) {
				setPbVisible(true);
			}
		}
	}

	/**
	 * Applies one successful reply to every section. Each section whose data is missing is skipped
	 * or hidden on its own.
	 */
	private void setData(CarDetailResult result) {
		if (result != null) {
			mCarDetailResult = result;
			LogUtil.printError(TAG, "setData mCarDetailResult : "+ mCarDetailResult);
			if (result.getAds() != null) {
				if (adLinear != null) {
					adLinear.setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.adTv)).setText(result.getAds());
				}
			} else {
				if (adLinear != null) {
					adLinear.setVisibility(View.GONE);
				}
			}
			// The location is also published to a static field on PublishCarActivity.
			if (result.getLocation() != null) {
				PublishCarActivity.locationData = result.getLocation();
			}

			List<Integer> rules = result.getRules();
			if (rules != null && rules.size() > 0) {
				// Each rule number indexes CarEntity.CAR_BASIC_RULES, and null, negative or
				// out-of-range numbers are skipped. For example, rules [0, 5] with three base
				// rules keep only the label at index 0.
				if (CarEntity.CAR_BASIC_RULES != null&& CarEntity.CAR_BASIC_RULES.size() > 0) {
					ArrayList<String> serverData = new ArrayList<String>();
					int count = rules.size();
					int maxSize = CarEntity.CAR_BASIC_RULES.size();
					for (int i = 0; i < count; i++) {
						Integer rule = rules.get(i);
						if (rule != null && rule >= 0 && maxSize > rule) {
							serverData.add(CarEntity.CAR_BASIC_RULES.get(rule));
						}
					}
					setAdapterData(serverData);
				}
			}
			// The bottom button's text, clickability and colour follow is_car_rentable, and a
			// value of 0 disables the button.
			if (mCarDetailResult.getIs_car_rentable() == 0) {
				((Button) findViewById(R.id.bottomBtn)).setText("不可租用");
				findViewById(R.id.bottomBtn).setClickable(false);
				findViewById(R.id.bottomBtn).setBackgroundColor(getResources().getColor(R.color.hui44));
			} else {
				((Button) findViewById(R.id.bottomBtn)).setText("预订");
				findViewById(R.id.bottomBtn).setClickable(true);
				findViewById(R.id.bottomBtn).setBackgroundColor(getResources().getColor(R.color.orange));	
			}
			// The today label goes first and the limit marks second, so a limit on today's cell
			// overwrites the today text. Unavailable-day marks come after both, and on a shared
			// cell the later call's background wins.
			initDataView2();
			initDataView3(mCarDetailResult.getLimit());
			
			List<String> unavailables2 = result.getUnavailables2();
			if (unavailables2 != null && unavailables2.size() > 0) {
				initDateView4(unavailables2);
			}
			
			List<String> unavailables = result.getUnavailables();
			// Each unavailable day is parsed and added once to the shared CarApp.selectDates. The
			// try wraps the whole loop, so one unparsable entry stops the rest from being added,
			// but initDateView still gets every string.
			if (unavailables != null && unavailables.size() > 0) {
				try {
					for (String date : unavailables) {
					    Date date1	=sdf.parse(date);
					    if(!CarApp.selectDates.contains(date1)){
					    	CarApp.selectDates.add(date1);
					    }
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				initDateView(unavailables);
			}
			
			Prices price = result.getPrices();
			// The day price has no currency sign. The original price is struck through by adding
			// STRIKE_THRU_TEXT_FLAG to the existing paint flags.
			if (price != null) {
				((TextView) findViewById(R.id.rent1)).setText("￥" + price.getHour());
				((TextView) findViewById(R.id.rent2)).setText(price.getDay()+ "");
				((TextView) findViewById(R.id.rent3)).setText("￥" + price.getWeek());
				((TextView) findViewById(R.id.rent4)).setText("￥" + price.getMonth());
				((TextView) findViewById(R.id.rent5)).setText("￥" + price.getOriginal());
				((TextView) findViewById(R.id.rent5)).getPaint().setFlags(((TextView) findViewById(R.id.rent5)).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				((TextView) findViewById(R.id.limit_time)).setText(price.getMinimum() + "小时");
			}
			// With a site, the address reads name(address), and both parts are required. Without a
			// site, the record's own address is shown and saved under CAR_DETAIL_ADDR_KEY.
			if (result.getSite() != null) {
				if (result.getSite().getAddress() != null&& result.getSite().getName() != null) {
					((TextView) findViewById(R.id.addr))
							.setText(result.getSite().getName() + "("
									+ result.getSite().getAddress() + ")");
				}
			} else {
				SharedPreferencesUtil.getInstance().setString(
						"CAR_DETAIL_ADDR_KEY",
						result.getAddress());
				((TextView) findViewById(R.id.addr)).setText(result.getAddress());
			}
			if (result.getLocation() != null) {
				SharedPreferencesUtil.getInstance().setCacheLat(result.getLocation().getLat());
				SharedPreferencesUtil.getInstance().setCacheLng(result.getLocation().getLng());
			}
			period p = result.getPeriod();
			// With no period, the time text stays as laid out. If either end is empty, the text
			// shows 9:00 - 20:00.
			if (p != null) {
				if (p.getFrom() != null && p.getFrom().length() > 0
						&& p.getTo() != null && p.getTo().length() > 0) {
					((TextView) findViewById(R.id.time_dur)).setText(p.getFrom()+ " - " + p.getTo());
				} else {
					((TextView) findViewById(R.id.time_dur)).setText("9:00 - 20:00");
				}
			}
			marks marks = result.getMarks();
			// The total is the sum of the three counts, so 5 good, 2 neutral and 1 bad give a
			// total of 8. The three rates go to the list adapter, and the tags go to a new grid
			// adapter built on each call.
			if (marks != null) {
				((TextView) findViewById(R.id.cmt_1)).setText("评价" + "("
						+ (marks.getGood() + marks.getNeutral() + marks.getBad())
						+ ")");
				((TextView) findViewById(R.id.cmt_2)).setText("好评" + "("
						+ marks.getGood() + ")");
				((TextView) findViewById(R.id.cmt_3)).setText("中评" + "("
						+ marks.getNeutral() + ")");
				((TextView) findViewById(R.id.cmt_4)).setText("差评" + "("
						+ marks.getBad() + ")");
				if (mCommentListAdapter != null) {
					ArrayList<Float> rateData = new ArrayList<Float>();
					rateData.add(marks.getRate1());
					rateData.add(marks.getRate2());
					rateData.add(marks.getRate3());
					mCommentListAdapter.addItems(rateData);
				}
				FullGridView tagGv = (FullGridView) findViewById(R.id.tagGv);
				tagGv.setFocusable(false);
				CommentGridAdapter mCommentGridAdapter = new CommentGridAdapter(
						CarApp.getInstance().getApplicationContext());
				tagGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
				tagGv.setAdapter(mCommentGridAdapter);
				if (marks.getTags() != null && marks.getTags().size() > 0) {
					mCommentGridAdapter.addItems(marks.getTags());
				}
			} else {
				((LinearLayout) findViewById(R.id.markLinear)).setVisibility(View.GONE);
				((ListView) findViewById(R.id.lv)).setVisibility(View.GONE);
				((ImageView) findViewById(R.id.marksLine)).setVisibility(View.GONE);
				((FullGridView) findViewById(R.id.tagGv)).setVisibility(View.GONE);
			}

			basics baiscs = result.getBasics();
			if (baiscs != null) {
				ArrayList<String> alist = new ArrayList<String>();

				if (baiscs.getTransmission() != null
						&& baiscs.getTransmission().length() > 0) {
					// Transmission codes AT and ET get their own labels; any other non-empty code
					// is shown as manual.
					String tmpStr = baiscs.getTransmission();
					if (tmpStr.equals("AT")) {
						alist.add("自动挡");
					} else if (tmpStr.equals("ET")) {
						alist.add("电动车");
					} else {
						alist.add("手动挡");
					}

				}
				if (baiscs.getDisplacement() != null
						&& baiscs.getDisplacement().length() > 0) {
					alist.add(baiscs.getDisplacement());
				}
				alist.add(baiscs.getMileage() + "万公里");

				Calendar c = Calendar.getInstance();
				int year = c.get(Calendar.YEAR);
				// Car age is the current calendar year minus the stored year, so a year three less
				// than now gives an age of 3.
				alist.add((year - baiscs.getYear()) + "年车龄");
				alist.add("可载" + baiscs.getCapacity() + "人");
				// The basics grid gets a new adapter every time setData runs.
				detailAdapter = new DetailAdapter(CarApp.getInstance()
						.getApplicationContext(), 1);
				fgv.setSelector(new ColorDrawable(Color.TRANSPARENT));
				fgv.setAdapter(detailAdapter);
				detailAdapter.addItems(alist);
			}
			String s = "";
			// Maps limit codes 0..9 to label text. Any other code leaves s empty and the limit
			// label untouched.
			switch (result.getLimit()) {
			case 0:
				s = "不限行";
				break;
			case 1:
				s = "周一限行";
				break;
			case 2:
				s = "周二限行";
				break;
			case 3:
				s = "周三限行";
				break;
			case 4:s="周四限行";
				break;
			case 5:
				s = "周五限行";
				break;
			case 6:
				s = "周六限行";
				break;
			case 7:s="周日限行";
				break;
			case 8:s="双日限行";
				break;
			case 9:s="单日限行";
				break;
			default:
					break;
			}
			try {
				if (!TextUtils.isEmpty(s)) {
					((TextView) findViewById(R.id.limit)).setText(s);
				}
			} catch (Exception e) {
				LogUtil.printError(TAG, "设置限行时间 : " + e.toString());
			}
			// Up to five non-null picture links go to the pager in order. With no pics object, the
			// pager gets five empty strings.
			if (result.getPics() != null) {
				pics picsbean = result.getPics();
				ArrayList<String> alist = new ArrayList<String>();
				if (picsbean.getPic1() != null) {
					alist.add(picsbean.getPic1());
				}
				if (picsbean.getPic2() != null) {
					alist.add(picsbean.getPic2());
				}
				if (picsbean.getPic3() != null) {
					alist.add(picsbean.getPic3());
				}
				if (picsbean.getPic4() != null) {
					alist.add(picsbean.getPic4());
				}
				if (picsbean.getPic5() != null) {
					alist.add(picsbean.getPic5());
				}
				if (tfv != null) {
					tfv.addFocus(alist);
				}
				tfv.requestFocus();
			} else {
				ArrayList<String> alist = new ArrayList<String>();
				alist.add("");
				alist.add("");
				alist.add("");
				alist.add("");
				alist.add("");
				if (tfv != null) {
					tfv.addFocus(alist);
				}
				tfv.requestFocus();
			}

			// After 500 ms on the main thread, the page scrolls to the top and the progress panel
			// is swapped for the content and the book button, undoing what initView set up.
			mScrollView.postDelayed(new Runnable() {

				@Override
				public void run() {
					mScrollView.fullScroll(ScrollView.FOCUS_UP);
					findViewById(R.id.pbLinear).setVisibility(View.GONE);
					mScrollView.setVisibility(View.VISIBLE);
					findViewById(R.id.bottomBtn).setVisibility(View.VISIBLE);
				}
			}, 500);
		}
	}



	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
			// Null events are ignored.
			if (e1==null||e2==null) {
				return false;
			}
			// Closes on a rightward drag of more than 120 px at a horizontal speed above 200 px/s,
			// for example from x=50 to x=200 at 300 px/s. Leftward or slow swipes do nothing, and
			// returning false leaves the event unconsumed.
			if(e2.getX() - e1.getX() > FLING_MIN_DISTANCE&&Math.abs(velocityX)>FLING_MIN_VELOCITY){
				finish();		
			   }
			return false;
	}
   
	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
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
	public boolean onTouch(View v, MotionEvent event) {
		// Feeds every touch on mainView to the detector and returns its result.
		return mygesture.onTouchEvent(event);
	}
	
	/**
	 * Turns each time range in unavailables2 into a list of whole days and passes it to
	 * initDateView5 to mark the strip. The strip's first and last days are parsed once to build
	 * its own Date list.
	 */
	private void initDateView4(List<String> unavailables2) {
		List<Date> dt2=null;
		
		List<String> weeks2 = DateUtil.getFromTodayWeekString();
		Date begin2 = null;
		Date end2 = null;
		try {
			begin2 = sdf.parse(weeks2.get(0));
			end2 = sdf.parse(weeks2.get(weeks2.size()-1));
			// If either end of the strip fails to parse, dt2 stays null and no range is marked.
			dt2 = DateUtil.getDatesBetweenTwoDate(begin2, end2);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		for(int i=0;i<unavailables2.size();i++){
			// Each entry is read as two 16-character date-time values: characters 0 to 15 give the
			// start and characters 17 onward give the end, and only the date before each space is
			// kept. An entry shorter than 17 characters throws StringIndexOutOfBoundsException,
			// which the ParseException catch does not handle.
			String begin=unavailables2.get(i).substring(0,16).split(" ")[0];
			String end=unavailables2.get(i).substring(17,unavailables2.get(i).length()).split(" ")[0];
			try {
				Date dt1=	sdf.parse(begin);
				Date dt3=	sdf.parse(end);
				// DateUtil.getDatesBetweenTwoDate builds the days from start to end. dt1 and dt3
				// also go to initDateView5 so it can mark the range ends.
				List<Date> dt=DateUtil.getDatesBetweenTwoDate(dt1,dt3);
				if(dt2!=null){
					initDateView5(dt,dt2,dt1,dt3);
				}
				
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		
	}
	
	private AlertDialog mCallDialog;
	/**
	 * The dialog is built once and reused. ACTION_DIAL opens the dialer with the number filled in
	 * and needs no permission. The digits dialed match the shown number without dashes.
	 */
	public void onDial(View v){
		if (mCallDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("拨打客服电话：400-0123-456");
			builder.setPositiveButton("呼出",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(
									Intent.ACTION_DIAL, Uri.parse("tel:"
											+ "4000123456"));
							startActivity(intent);
							dialog.dismiss();
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			mCallDialog = builder.create();
		}
		// The dialog is shown only when it is not already on screen.
		if (!mCallDialog.isShowing()) {
			mCallDialog.show();
		}
	}
	
	@Override
	public void onTitleLeft(View v) {
		finish();
	}
	
	/**
	 * 点击问号
	 * @param v
	 */
	public void onTitleRight_ll(View v){
		// Opens the help screen, with a flag marking that it was opened from car detail.
		Intent intent = new Intent(this,ProcessActivity.class);
		intent.putExtra("flag", "fromCarDetail");
		startActivity(intent);
	}
}
