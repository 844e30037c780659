/*
 * Shows car sites on a Baidu map and in a two-level list of areas and their sites, and lets the
 * user switch between the map and the list. onCreate sets up the map manager, the location client
 * and the views, then starts a site request. Each location callback recentres the map and starts
 * another request. A successful reply goes to setData, which fills the area-to-sites map and the
 * list adapters and then places one marker per site through setSiteData and initOverlay. Tapping a
 * marker opens a SiteView popup, and tapping a list row opens CarListActivity. The map controller,
 * popup and location overlay are built once, in onStart.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mobstat.StatService;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.CarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.adapter.PopupAdapter;
import com.valsatro.monkeyking.adapter.SiteListAdapter;
import com.valsatro.monkeyking.bean.AreaSites;
import com.valsatro.monkeyking.bean.City;
import com.valsatro.monkeyking.bean.GetSitesEntity;
import com.valsatro.monkeyking.bean.Site;
import com.valsatro.monkeyking.bean.SitesResult;
import com.valsatro.monkeyking.bean.location;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.BMapUtil;
import com.valsatro.monkeyking.util.DimensionPixelUtil;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.NetUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.util.Util;
import com.valsatro.monkeyking.view.LoadingDialog;
import com.valsatro.monkeyking.view.SiteView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeoutException;

public class SiteMapActivity extends BaseFragmentActivity {
	private static final String TAG="SiteMapActivity";
	/**
	 * Started in initLoc and reporting to myListener about once a second until it is stopped;
	 * onDestroy unregisters the listener and stops it.
	 */
	LocationClient mLocClient;
	private Context mContext;
	private SiteListAdapter cAdapter;
	private List<String> areaList;
	private List<List<Site>> cList;
	private ListView pLv,cLv;
	private LoadingDialog dialog;
	private MainAnimationListener mainAnimationListener;
	public static boolean isAnim=false;
	private LayoutInflater mLayoutInflater;
	private LinearLayout SiteListLayout;
	private ImageButton mReset;
	private CarLib mCarLib;
	private MyLocationMapView mapViewLayout=null;
	private int MAP_ZOOM=12;
	/**
	 * Maps each area label in areaList to the sites shown for it; the "附近网点" entry holds every
	 * site in the last reply.
	 */
	private HashMap<String, ArrayList<Site>> sites =new HashMap<String, ArrayList<Site>>();
	public MyLocationListenner myListener;
	/**
	 * locData is shared with cAdapter, the request task and the list click handler, so it is
	 * updated in place rather than replaced. moveData.latitude is set to -1 on start and on each
	 * relocate request, and holds the map centre after a pan.
	 */
	LocationData locData=null,moveData=null;
	private BDLocation mBDLocation=null;
	private locationOverlay myLocationOverlay=null;
	private MapController mMapController=null;
	private MyOverlay mSiteOverlay=null; // site
	/**
	 * Copy of the items in the current site overlay, rebuilt on each initOverlay.
	 */
	private ArrayList<OverlayItem> mItems=null ;
	private OverlayItem mCurItem=null;
	/**
	 * The site list behind the current markers; marker tap indexes are resolved against it.
	 */
	private ArrayList<Site> mSiteList;// 网点列表
	private PopupOverlay pop = null;
	/**
	 * True means the next toggle slides the list in. It is read from preferences when the activity
	 * is created and saved again after each toggle animation.
	 */
	private boolean showAnim=SharedPreferencesUtil.getInstance().getIsShowList();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_sitemap);
		mContext=this;
		mCity=initmCity();
		CarApp app=CarApp.getInstance();
		if(app.mBMapManager==null){
			app.mBMapManager = new BMapManager(getApplicationContext());
			app.mBMapManager.init(new CarApp.MyGeneralListener());
		}
		// initLoc must run before initView because the SiteListAdapter built there takes the
		// locData created here.
		initLoc();
		initView();
		initData();
		new GetSitesAsyncTask().execute();
	}
	//初始化默认城市
	private City mCity;
	/**
	 * Looks up the city that matches the stored user city name in CarEntity.citys; setData later
	 * uses its areas to group sites.
	 */
	private City initmCity(){
		String resultCity=SharedPreferencesUtil.getInstance().getUserCityName();
		return Util.getCitys(SiteMapActivity.this, resultCity,CarEntity.citys);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Guards against rebuilding the controller, popup and location overlay each time the
		// activity is started again, since myLocationOverlay is only non-null after the first
		// pass.
		if(myLocationOverlay!=null)return;
		initMapController();
		createPaopao();
		myLocationOverlay =new locationOverlay(mapViewLayout);
		myLocationOverlay.setData(locData);
		mapViewLayout.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();
		mapViewLayout.refresh();
	}
	@Override
	protected void onPause() {
		super.onPause();  
        StatService.onPause(mContext);
	}
	@Override
	protected void onResume() {
		super.onResume();
        StatService.onResume(mContext);
	}
	@Override
	protected void onDestroy() {
		if(mLocClient!=null){
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}
		super.onDestroy();
	}
	private void initLoc(){
		mLocClient = new LocationClient(mContext);
		locData=new LocationData();
		moveData=new LocationData();
		moveData.latitude = -1;
		myListener=new MyLocationListenner(SiteMapActivity.this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all"); // 返回的定位结果包含地址信息
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度,默认值gcj02
		option.setScanSpan(1000); // 设置发起定位请求的间隔时间为1000ms，单位：ms
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	/**
	 * Holds the activity weakly so that a late callback does not start a request for an activity
	 * that is finishing or has been collected.
	 */
	public class MyLocationListenner implements BDLocationListener {
		private final WeakReference<SiteMapActivity> mainActivityWeakRef;//防止内存泄露的引用类
		
		public MyLocationListenner(SiteMapActivity mainActivity){
			mainActivityWeakRef=new WeakReference<SiteMapActivity>(mainActivity);
		}
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
				mBDLocation=location;
				// The coordinates come from the stored user point, not from the fix; only accuracy
				// and direction are taken from the BDLocation.
				locData.latitude=SharedPreferencesUtil.getInstance().getUserusePointLat();
				locData.longitude=SharedPreferencesUtil.getInstance().getUserusePointLng();
				locData.accuracy=location.getRadius();
				locData.direction=location.getDirection();
				// Once both stored coordinates are positive, updates stop, so this becomes the
				// last callback until clickLocation starts the client again.
				if(locData.latitude>0&&locData.longitude>0)mLocClient.stop();
				animToLocData(locData);
				if(mainActivityWeakRef.get()!=null&&mainActivityWeakRef.get().isFinishing()==false){
					// Each callback that arrives while the client runs starts a fresh site request
					// for the new position.
					new GetSitesAsyncTask().execute();//获取当前点的网点信息
				}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Converts degrees to the integer microdegrees that GeoPoint takes, e.g. latitude 39.915
	 * becomes 39915000. It then centres the map there with animation and redraws.
	 */
	private void animToLocData(LocationData locData){
		if (locData != null) {
			if (myLocationOverlay != null) {
				myLocationOverlay.setData(locData);
			}
			mMapController.animateTo(new GeoPoint(
					(int) (locData.latitude * 1e6),
					(int) (locData.longitude * 1e6)));
			if (mapViewLayout != null) {
				mapViewLayout.refresh();
			}
		}
	}
	
	/**
	 * Does nothing until the map view has been found in initView. It sets a fixed zoom of 12,
	 * hides the zoom buttons, places the compass and records the map centre after each pan.
	 */
	private void initMapController(){
		if(mapViewLayout==null)return;
		mMapController=mapViewLayout.getController();
		mMapController.enableClick(true);
		mMapController.setZoom(MAP_ZOOM);//设置缩放比例
	    mapViewLayout.setBuiltInZoomControls(false);//隐藏缩放控件
	    //缓存的宽度
	    int mTitleHeight  = SharedPreferencesUtil.getInstance().getInt("CACHE_WIDTH_KEY");
	    //缓存的高度
	    int WIDTH  = SharedPreferencesUtil.getInstance().getInt("CACHE_HEIGHT_KEY");
        int mStatusBarHeight  = (int) DimensionPixelUtil.getDimensionPixelSize(TypedValue.COMPLEX_UNIT_DIP, 30,SiteMapActivity.this);
        
		// The left margin is the cached value stored under "CACHE_WIDTH_KEY" minus 30 dp; the top
		// margin is the value under "CACHE_HEIGHT_KEY" minus 150 dp.
		int compassMargineLeft=mTitleHeight-mStatusBarHeight;
		int compassMargineTop=WIDTH-(int) DimensionPixelUtil.getDimensionPixelSize(TypedValue.COMPLEX_UNIT_DIP, 150,SiteMapActivity.this);
	    mMapController.setCompassMargin(compassMargineLeft, compassMargineTop);
	    
	    mapViewLayout.regMapViewListener(CarApp.getInstance().mBMapManager, new MKMapViewListener() {
			@Override
			public void onMapMoveFinish() {
				GeoPoint geo=mapViewLayout.getMapCenter();
				// Stores the centre back in degrees, e.g. 31230000 microdegrees becomes 31.23.
				moveData.latitude=(double) geo.getLatitudeE6() / 1E6;
				moveData.longitude=(double)geo.getLongitudeE6() / 1E6;
			}
			
			@Override
			public void onMapLoadFinish() {
			}
			
			@Override
			public void onMapAnimationFinish() {
			}
			
			@Override
			public void onGetCurrentMap(Bitmap arg0) {
			}
			
			@Override
			public void onClickMapPoi(MapPoi arg0) {
			}
		});
	}
	/**
	 * 添加网点
	 * @param sites
	 */
	
	private void setSiteData(ArrayList<Site> sites) {
		initOverlay(sites);
	}
	/**
	 * 向地图添加网点图层
	 */
	public void initOverlay(ArrayList<Site> result) {
		// Old markers and any open popup are always removed first, so a null or empty list leaves
		// the map with no site markers.
		if(mapViewLayout==null)return;
		clearSiteOverlay();
		if (result==null||result.size()==0)return;
		mSiteList=result;
		
		mSiteOverlay = new SiteMapActivity.MyOverlay(getResources().getDrawable(R.drawable.icon_markb), mapViewLayout,MyOverlay.SITE_TYPE);
		HashMap<GeoPoint, GeoPoint> tmpMap=new HashMap<GeoPoint, GeoPoint>();
		// This counter grows over the whole list rather than per point. The first repeated
		// coordinate is shifted 3000 microdegrees (0.003°) east, the second 6000, and so on, so
		// stacked sites stay tappable.
		int repeatCount=0;
		for (Site site : result) {
			LogUtil.printInfo(TAG, "mOverlay.addItem : " + site);

			location loc = site.getLocation();
			GeoPoint p = new GeoPoint((int) (loc.getLat() * 1e6), (int) (loc.getLng() * 1e6));
			if (tmpMap.containsKey(p)) {
				repeatCount++;
				LogUtil.printError(TAG, "mOverlay.addItem 重复数据 step1 : " + p);
				p = new GeoPoint((int) (loc.getLat() * 1e6), (int) (loc.getLng() * 1e6) + repeatCount * 3000);
				LogUtil.printError(TAG, "mOverlay.addItem 重复数据 step2 : " + p);
			}
			OverlayItem item = new OverlayItem(p, "", "");
			
			/*****自定义标记*****/
			View view = mLayoutInflater.inflate(R.layout.custom_foot_marker,null);
			TextView mCarCount = (TextView) view.findViewById(R.id.car_count);
			// The label shows the site's count followed by "辆", e.g. "5 辆".
			mCarCount.setText(site.getCount() + " 辆");
			view.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.WRAP_CONTENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			// The marker image is the inflated layout drawn into a bitmap, so each site gets its
			// own icon.
			Bitmap bitmap = BMapUtil.getBitmapFromView(view);
			item.setMarker(new BitmapDrawable(bitmap));
			// The point used is recorded after any shift, so later sites are checked against the
			// positions actually placed.
			tmpMap.put(p, p);

			mSiteOverlay.addItem(item);
		}
		mItems=new ArrayList<OverlayItem>();
		mItems.addAll(mSiteOverlay.getAllItem());
		mapViewLayout.getOverlays().add(mSiteOverlay);
		mapViewLayout.refresh();
	}
	/**
	 * 网点图层点击/长按事件监听器
	 */
	public class MyOverlay extends ItemizedOverlay {
		public static final int CAR_TYPE = 0;
		public static final int SITE_TYPE = 1;
		private int type = -1;
		/**
		 * @param defaultMarker 图标
		 * @param mapView 地图view
		 * @param type 类型信号
		 */
		public MyOverlay(Drawable defaultMarker, MapView mapView,int type) {
			super(defaultMarker, mapView);
			this.type = type;
		}
		//记得消费点击事件！
		@Override
		public boolean onTap(final int index) {
			OverlayItem item = getItem(index);
			mCurItem=item;
			if(mCurItem==null)return false;
			final GeoPoint pt = mCurItem.getPoint();
			mMapController.animateTo(pt);//animateTo  setCenter 区别是否有动画效果
			Handler mHandler=new Handler();
			// The list is captured at tap time so that a refresh within the 200 ms delay does not
			// change which list the index is read from.
			final ArrayList<Site> tapSites=mSiteList;
			mHandler.postDelayed(new Runnable() {
				public void run() {
					switch (type) {
					case SITE_TYPE://当前类型为获取网点
						// The tap index is used directly on the site list held at tap time. This only works because
						// initOverlay adds one overlay item per site, in the same order as the
						// list it stores in mSiteList.
						Site site=tapSites.get(index);
						String city = SharedPreferencesUtil.getInstance().getUserCityName().toString().trim();
						SiteView scv=new SiteView(mContext,site,mBDLocation,city);
						// The popup is anchored at the marker point and raised by 70 so it sits
						// above the icon.
						pop.showPopup(scv, pt, 70);//图标向上偏移
						break;
					default:
						break;
					}
				}
			}, 200);
			return true;
		}
		
		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			if (pop != null) {
				pop.hidePop();
			}
			return false;
		}
	}
	
	public void clearSiteOverlay() {
		if(mSiteOverlay!=null)mSiteOverlay.removeAll();
		if(pop!=null)pop.hidePop();
		if(mapViewLayout!=null)mapViewLayout.refresh();
	}
	
	/**
	 * The popup listener only logs clicks. The same PopupOverlay is also stored on
	 * MyLocationMapView so that the map view can reach it.
	 */
	private void createPaopao() {
		PopupClickListener popListener = new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {
				Log.v("click", "clickapoapo");
			}
		};
		pop = new PopupOverlay(mapViewLayout, popListener);
		MyLocationMapView.pop=pop;
	}


	/**
	 * Posts the current position, the user id when logged in and the city name when it is not
	 * blank to "/site/get_sites". The loading dialog is shown while the request runs.
	 */
	class GetSitesAsyncTask extends AsyncTask<Void, Void, SitesResult>
	{
		@Override
		protected SitesResult doInBackground(Void... params) {
			if(mCarLib==null){
				mCarLib=CarLib.getInstance(CarApp.getInstance().getApplicationContext());
			}
			GetSitesEntity se=new GetSitesEntity();
			location le=new location();
			if(locData!=null){
				le.setLat(locData.latitude);
				le.setLng(locData.longitude);
			}
			if(SharedPreferencesUtil.getInstance().isLogin()){
				se.setUid(SharedPreferencesUtil.getInstance().getUid());
			}
			String city = SharedPreferencesUtil.getInstance().getUserCityName().toString().trim();
			if(!TextUtils.isEmpty(city)){
				se.setCity(city);
			}
			se.setLocation(le);
			try {
				// A JSON, IO or timeout failure is printed and turns into a null result, which
				// onPostExecute ignores apart from dismissing the dialog.
				return mCarLib.postRequest(se.toJson(se), "/site/get_sites",SitesResult.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setText("加载中");
			dialog.show();
		}
		
		@Override
		protected void onPostExecute(SitesResult sr) {
			super.onPostExecute(sr);
			try {
				// Dismiss is wrapped because the activity may already be gone when the reply
				// arrives.
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Only a reply whose code is "0" reaches setData; any other code, or no reply, leaves
			// the list and markers as they were.
			if (sr == null || !sr.getCode().equals("0")) {
				return;
			}
			if(sr != null && sr.getCode().equals("0")){
				setData(sr);
			}
		}
	}
	private String area="";
	/**
	 * Rebuilds areaList from scratch. The first label, "附近网点", holds every returned site. Area
	 * labels are added only when the stored city name equals mCity's city. Each area then keeps
	 * the returned sites whose siteid matches one of its own sites; e.g. an area listing A and B,
	 * with a reply of B and C, shows only B.
	 */
	protected void setData(SitesResult sr) {
		areaList.clear();
		if (sr.getSites() != null && sr.getSites().size() > 0) {
			areaList.add("附近网点");
			ArrayList<Site> allSiteList = new ArrayList<Site>();
			// 全部站点放在最前面
			for (int i = 0; i < sr.getSites().size(); i++) {
				allSiteList.add(sr.getSites().get(i));
			}
			sites.put(areaList.get(0), allSiteList);
				if(mCity!=null&& mCity.getAreas()!=null){//选择的列表
					if(SharedPreferencesUtil.getInstance().getUserCityName().equals(mCity.getCity())){
					for (int i = 0; i <mCity.getAreas().size(); i++) {
						areaList.add(mCity.getAreas().get(i).getArea());
					ArrayList<Site> sitelist = new ArrayList<Site>();
							for (int j = 0; j < mCity.getAreas().get(i).getSites().size(); j++) {
								for (int k = 0; k < sr.getSites().size(); k++) {
									if (mCity.getAreas().get(i).getSites().get(j).getSiteid().equals(sr.getSites().get(k).getSiteid())){
										sitelist.add(sr.getSites().get(k));
									}
								}
								sites.put(areaList.get(i+1),sitelist);
							}
					}
				}
			}
			setAdapter();
			setSiteData(sr.getSites());
		}else{
			// An empty reply empties the map and the child list, and passing null to setSiteData
			// removes every marker.
			sites.clear();
			area="";
			cAdapter.setData(new ArrayList<Site>());
			setAdapter();
			setSiteData(null);
		}
	}

	/**
	 * Always resets the area list. When there are sites, it selects the first area and shows its
	 * sites in the child list; otherwise it only shows a toast.
	 */
	protected void setAdapter() {
		PopupAdapter pAdapter = new PopupAdapter(mContext, R.layout.popup_item, areaList,R.drawable.normal,R.drawable.press2);
		if(sites.size()>0){
			pLv.setAdapter(pAdapter);
            cLv.setAdapter(cAdapter);
            if (sites != null && areaList != null) {
            	area=areaList.get(0);
				cAdapter.setData(sites.get(areaList.get(0)));
			}
		}else{
			pLv.setAdapter(pAdapter);
			Toast.makeText(SiteMapActivity.this, "未查询到网点信息", Toast.LENGTH_SHORT).show();
		}
	}

	
	private void changeShowList() {
		// Ignored while isAnim is true, so a second tap during a slide is dropped.
		if (!isAnim) {
			Animation showlist = AnimationUtils.loadAnimation(SiteMapActivity.this, R.anim.push_left_in);
			Animation hidelist = AnimationUtils.loadAnimation(SiteMapActivity.this, R.anim.push_left_out);
			showlist.setAnimationListener(mainAnimationListener);
			hidelist.setAnimationListener(mainAnimationListener);
			// The list becomes visible before the slide-in begins. The slide-out leaves hiding it
			// to onAnimationEnd.
			if(showAnim){
				SiteListLayout.startAnimation(showlist);
				SiteListLayout.setVisibility(View.VISIBLE);
			}else{
				SiteListLayout.startAnimation(hidelist);
			}
		}
	}
	/**
	 * Shared by both animations. isAnim is set on start and cleared on end, while showAnim flips
	 * only at the end and is then saved.
	 */
	class MainAnimationListener implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(Animation animation) {
			if (showAnim) {
				((TextView) findViewById(R.id.ivTitleRightText)).setText("地图");
				mReset.setVisibility(View.INVISIBLE);
				SiteListLayout.setVisibility(View.VISIBLE);
			} else {
				((TextView) findViewById(R.id.ivTitleRightText)).setText("列表");
				mReset.setVisibility(View.VISIBLE);
				mapViewLayout.setVisibility(View.VISIBLE);
				SiteListLayout.setVisibility(View.INVISIBLE);
			}
			showAnim = !showAnim;
			// Equal to isAnim = !isAnim, which undoes the flip made in onAnimationStart.
			isAnim = !isAnim ? true : false;
			SharedPreferencesUtil.getInstance().saveIsShowList(showAnim);
		}
	
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	
		@Override
		public void onAnimationStart(Animation animation) {
			isAnim = !isAnim;
			mReset.setVisibility(View.INVISIBLE);
			SiteListLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public void onTitleRight_ll(View view) {
		changeShowList();
	}
	/**
	 * 定位
	 */
	public void clickLocation(View view){
		if (!NetUtil.isNetworkAvailable()) {
			Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
		} else {
			// Resetting moveData and restarting the client makes the next fixes recentre the map
			// and fetch sites again.
			moveData.latitude=-1;
			if(mLocClient!=null)mLocClient.start();
		}
	}
	private void initView() {
		areaList=new ArrayList<String>();
		cList=new ArrayList<List<Site>>();
		// initOverlay uses this inflater to build marker views, so it must be set before any reply
		// arrives.
		mLayoutInflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mReset=(ImageButton) findViewById(R.id.location_selector);
		mapViewLayout=(MyLocationMapView) findViewById(R.id.bmapView);
		SiteListLayout=(LinearLayout) findViewById(R.id.showlist);
		mainAnimationListener = new MainAnimationListener();
		if(!showAnim){
			mReset.setVisibility(View.INVISIBLE);
			SiteListLayout.setVisibility(View.VISIBLE);
		}
		pLv=(ListView) findViewById(R.id.parent_lv);
		cLv=(ListView) findViewById(R.id.child_lv);
		cAdapter=new SiteListAdapter(mContext,locData);
		dialog=new LoadingDialog(mContext);
		
	}
	private void initData() {
		Button mDeployBtnSetting = (Button) findViewById(R.id.ivTitleName);
		mDeployBtnSetting.setText(getResources().getString(R.string.title_sites));
		((RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll)).setVisibility(View.VISIBLE);
		// The button shows the view it will switch to: "列表" while the map is in front, "地图" while
		// the list is.
		if(showAnim)((TextView) findViewById(R.id.ivTitleRightText)).setText("列表");
		else ((TextView) findViewById(R.id.ivTitleRightText)).setText("地图");
		
		pLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Remembers the chosen area so that a child-row click can look up the site in the
				// same list the adapter shows.
				area=areaList.get(position);
				cAdapter.setData(sites.get(area));
			}
		});
		cLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// area is empty only before any successful reply or after an empty one.
				if(!TextUtils.isEmpty(area)){
					Site site=sites.get(area).get(position);
					Intent it = new Intent(mContext, CarListActivity.class);
					// Passes the site together with the current locData position to
					// CarListActivity.
					it.putExtra("EXTRA_BUNDLE_KEY", "siteList");
					location loc=new location();
					loc.setLat(locData.latitude);
					loc.setLng(locData.longitude);
					it.putExtra("location", loc);
					it.putExtra("site", site);
					startActivity(it);
				}
			}
		});
	}
	/**
	 * Reports taps on the user's own location marker as handled and does nothing else with them.
	 */
	public class locationOverlay extends MyLocationOverlay {
		public locationOverlay(MapView mapView) {
			super(mapView);
		}
		
		@Override
		protected boolean dispatchTap() {
			return true;
		}
	}

	
}
