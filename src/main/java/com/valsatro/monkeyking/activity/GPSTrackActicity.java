/*
 * Shows a car's live position and replays its recent driving history on a Baidu map, with two tabs
 * switching between the modes. onCreate reads the passed GpsTracking, rotates a car bitmap by its
 * course on a worker thread and starts GpsTrackThread; both results return as Handler messages,
 * and whichever arrives last lets showPoi draw the marker. onTrack clears the map and starts
 * GpsHistoryThread, whose HISTORY_SUCC reply draws the whole red track, builds an MKRoute with one
 * step per point and starts a Timer that moves an info popup along it. onPoi stops the replay
 * through timer.cancel and the shared isStopDrawTrackRun flag, then redraws the live marker. The
 * worker threads and the handler each flip isGpsTrackingRun and isGpsHistoryRun once per request,
 * which keeps a second request of the same kind from starting while one is in flight.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.Symbol;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.mobstat.StatService;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.GpsDevice;
import com.valsatro.monkeyking.bean.GpsHistory;
import com.valsatro.monkeyking.bean.GpsTracking;
import com.valsatro.monkeyking.drawTrack.LocationOverlay;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.BMapUtil;
import com.valsatro.monkeyking.util.DateUtil;
import com.valsatro.monkeyking.util.DimensionPixelUtil;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.NetUtil;
import com.valsatro.monkeyking.util.PublicUtils;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeoutException;

/**
 * GPS轨迹页面
 * 
 */
public class GPSTrackActicity extends BaseFragmentActivity{

	/**
	 * Used both as Handler message codes and as CURR_STATUS tab values; a CUR_POI message carries
	 * the rotated car bitmap.
	 */
	private final static int CUR_POI = 0x01;
	private final static int TRACK = 0x02;

	/**
	 * Posted by GpsTrackThread; the success message carries the fetched GpsTracking, the failure
	 * message the exception text.
	 */
	private final static int TRACK_SUCC = 0x0110;
	private final static int TRACK_FAIL = 0x0111;
	
	/**
	 * Posted by GpsHistoryThread; the success message carries the list of GpsDevice points.
	 */
	private final static int HISTORY_SUCC = 0x1110;
	private final static int HISTORY_FAIL = 0x1111;
	
	/**
	 * Carries a three-element list posted by each addTubiao tick: the car LocationOverlay, the
	 * line Graphic for one segment, and the GeoPoint to center on.
	 */
	private final static int DRAW_Line = 0x0c;
	
	private static final String TAG = "GPSTrackActicity";
	
	/**
	 * Set from the "EXTRA_BUNDLE_KEY" extra and returned by getExtras.
	 */
	private String fromFlag;
	private LocationClient locaClient;
	private CarLib mCarLib;
	private MKSearch mSearch = null;

	private BMapManager mapManager;
	private boolean isStart = false;
	private MapView mMapView = null;
	private MapController mMapController = null;
	
	/**
	 * Tracking shown in live view: first taken from the "MyCar" extra, then replaced by each
	 * TRACK_SUCC whose state is "0"; GpsHistoryThread also checks its state before posting
	 * success.
	 */
	private GpsTracking mGpsTrack;
	/** The car's last tracking as the old order detail found it before opening this screen. */
	public static GpsTracking mGpsTracking;
	
	/**
	 * Set to true by GpsTrackThread when it starts and back to false by the TRACK_SUCC or
	 * TRACK_FAIL handler, so getGpsTrack starts nothing while a request is running.
	 */
	private boolean isGpsTrackingRun = false;
	private GpsTrackThread mGpsTrackThread;
	
	private boolean isGpsHistoryRun = false;
	private GpsHistoryThread mGpsHistoryThread;
	/**
	 * History points in server order, kept index-aligned with gdList and with the route steps
	 * after HISTORY_SUCC filters them.
	 */
	private ArrayList<GeoPoint> mGpsList;
	private Bitmap rotateBM = null;
	private boolean tag = true;
	
	/**
	 * Overlays added by the latest DRAW_Line tick, kept so the next tick can remove them before
	 * adding its own.
	 */
	private LocationOverlay cacheLo;
	private GraphicsOverlay cacheGO;
	private Timer timer;
	/**
	 * After HISTORY_SUCC this holds only the devices that have both lat and lng, so index i here
	 * matches point i of mGpsList and step i of route.
	 */
	private ArrayList<GpsDevice> gdList;
	
	/**
	 * Created while the activity is being constructed, so its messages run on the main thread,
	 * where the overlay lists are changed.
	 */
	private Handler mHandler = new Handler() {
		
		public void handleMessage(Message msg){
			switch (msg.what) {
			case CUR_POI:
				rotateBM = (Bitmap)msg.obj;
				showPoi();
				break;
				
			case DRAW_Line:
				List<Object> list = (List<Object>)msg.obj;
				if(list != null && list.size() != 0){
					if(mMapView == null || mGpsList == null){
						return;
					}
					// The previous tick's car and segment are removed only when both exist; the
					// first tick has nothing to remove.
					if(cacheGO != null && cacheLo != null){
						mMapView.getOverlays().remove(cacheGO);
						mMapView.getOverlays().remove(cacheLo);
						cacheGO = null;
						cacheLo = null;
					}
					LocationOverlay lo = (LocationOverlay)list.get(0);
					Graphic lineGraphic = (Graphic)list.get(1);
					GeoPoint geoPoint = (GeoPoint)list.get(2);
					GraphicsOverlay graphicsOverlay = new GraphicsOverlay(mMapView);     
					mMapView.getOverlays().add(lo);
					mMapView.getOverlays().add(graphicsOverlay);
					
					// When a stop has been requested the segment is left empty, but the car
					// overlay is still added and centered.
					if(!isStopDrawTrackRun){
						graphicsOverlay.setData(lineGraphic);
					}
					mMapView.refresh();                                 
					mMapController.animateTo(geoPoint);  
					cacheGO = graphicsOverlay;
					cacheLo = lo;
					tag = true;
				}
				break;
				
			case TRACK_FAIL:
				// Flipping the flag back releases getGpsTrack's guard, and clearing the reference
				// makes the next call create a new thread object.
				isGpsTrackingRun = !isGpsTrackingRun;
				mGpsTrackThread = null;
				break;

			case TRACK_SUCC:
				isGpsTrackingRun = !isGpsTrackingRun;
				mGpsTrackThread = null;
				// This local hides the static field of the same name; only a tracking with state
				// "0" replaces mGpsTrack, so any other state keeps the last shown position.
				GpsTracking mGpsTracking = (GpsTracking)msg.obj;
				if(mGpsTracking != null && mGpsTracking.getState().equals("0")){
					mGpsTrack = mGpsTracking;
					
					showPoi();
				}
				break;
				
			case HISTORY_SUCC:
				// Cleared here so the new history can draw even if a previous stop request was
				// never consumed by a timer tick.
				isStopDrawTrackRun = false;
				isGpsHistoryRun = !isGpsHistoryRun;
				mGpsHistoryThread = null;
				gdList = (ArrayList<GpsDevice>)msg.obj;
				
				// Returning here leaves the map empty, because onTrack has already cleared it.
				if(gdList == null || gdList.size() == 0){
					Toast.makeText(GPSTrackActicity.this, "获取数据失败，请重试!", Toast.LENGTH_SHORT).show();
					return;
				}
				// The point list is reused between replays: emptied if it has content, created on
				// first use.
				if(mGpsList != null && mGpsList.size() > 0){
					mGpsList.clear();
				}
				
				if(mGpsList == null){
					mGpsList = new ArrayList<GeoPoint>();
				}
				GeoPoint gp;
				ArrayList<GpsDevice> shownList = new ArrayList<GpsDevice>();
				if(gdList != null){
					for (GpsDevice gd : gdList) {
						if(gd != null && !TextUtils.isEmpty(gd.getLat()) && !TextUtils.isEmpty(gd.getLng())){
							// Degrees become integer microdegrees, as GeoPoint expects; for
							// example lat "22.5" gives 22500000.
							gp = new GeoPoint((int)(Double.parseDouble(gd.getLat()) * 1E6), (int)(Double.parseDouble(gd.getLng()) * 1E6));
							if(gp != null){
								mGpsList.add(gp);
								shownList.add(gd);
							}
						}
					}
				}
				// Replacing gdList with only the kept devices keeps its indices aligned with
				// mGpsList, which the popup text in drawTrackLine relies on.
				gdList = shownList;
				
				if(mGpsList != null && mGpsList.size() > 0){
					LogUtil.printError(TAG, "list : " + mGpsList.size() + " ::" + mGpsList);
					GeoPoint p1 = mGpsList.get(0);
					// The values passed are already microdegrees, which animToLocData casts back
					// to int.
					animToLocData(p1.getLatitudeE6(), p1.getLongitudeE6());
				}else{
					Toast.makeText(GPSTrackActicity.this, "查看历史回放 失败", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// The whole track is drawn as one polyline before the step-by-step popup replay
				// begins.
				addCustomElementsDemo(mGpsList);
				
				GeoPoint start = mGpsList.get(0);// 获取起始点
				GeoPoint stop = mGpsList.get(mGpsList.size() - 1);// 获取终点

				// 准备routedata;
				int count = mGpsList.size();
				// One two-point step per point: step i runs from point i to i+1, and the last step
				// repeats its own point; with three points the steps are [p0,p1], [p1,p2],
				// [p2,p2].
				GeoPoint[][] routeData = new GeoPoint[count][];
				
				int index = 0;
				int toIndex = 1;

				while(index < count){
					LogUtil.printError(TAG, "routeData : " + index + " ; " + toIndex);
					GeoPoint[] gp1 = new GeoPoint[2];
					gp1[0] = mGpsList.get(index);
					if(toIndex < count){
						gp1[1] = mGpsList.get(toIndex);
					}else{
						gp1[1] = mGpsList.get(index);
					}
					routeData[index] = gp1;
					index++;
					toIndex++;
				}
				route = new MKRoute();     
				route.customizeRoute(start, stop, routeData);
				RouteOverlay routeOverlay = new RouteOverlay(GPSTrackActicity.this, mMapView); 
				routeOverlay.setData(route); 
				
				// Starts the timed replay over the route just built.
				drawTrackLine();
				mMapView.refresh();
				break;
				
			case HISTORY_FAIL:
				isGpsHistoryRun = !isGpsHistoryRun;
				mGpsHistoryThread = null;
				Toast.makeText(GPSTrackActicity.this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
			
		}
	};
	/**
	 * The screen opens on the live-position tab; onPoi does nothing while this is already CUR_POI.
	 */
	private int CURR_STATUS = CUR_POI;
	/**
	 * Current point index of the addTubiao replay; -1 means before the first point.
	 */
	int num = -1;
	/**
	 * Set to true by either tab button to stop a running replay, consumed and reset by the timer
	 * task that sees it, and also reset by HISTORY_SUCC.
	 */
	private boolean isStopDrawTrackRun = false;
	
	/**
	 * 获取车辆位置信息
	 */
	private void getGpsTrack(){
		if(mGpsTrackThread != null){
			LogUtil.printError(TAG, "getGpsTrack mGpsTrackThread.isAlive() : " + mGpsTrackThread.isAlive());
		}
		
		LogUtil.printError(TAG, "getGpsTrack isGpsTrackingRun : " + isGpsTrackingRun);
		
		// An existing thread object is reused; the TRACK_SUCC and TRACK_FAIL handlers clear the
		// reference, so after each reply a fresh thread is built.
		if(mGpsTrackThread == null){
			mGpsTrackThread = new GpsTrackThread();
		}
		
		if(!isGpsTrackingRun){
			mGpsTrackThread.start();
		}
	}
	
	/**
	 * 获取车辆历史
	 */
	private void getGpsHistory(){
		// Both conditions must hold; HISTORY_SUCC and HISTORY_FAIL clear the reference and flip
		// the flag back, which lets the next onTrack start a new request.
		if(mGpsHistoryThread == null && !isGpsHistoryRun){
			mGpsHistoryThread = new GpsHistoryThread();
			mGpsHistoryThread.start();
		}
	}
	
	/**
	 * 获得传过来的值
	 */
	@Override
	protected String getExtras() {
		// Bundle b is read only after hasExtra confirms the key, so a launch without extras leaves
		// both fields untouched and returns null.
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		if(intent.hasExtra("EXTRA_BUNDLE_KEY")){
			fromFlag = b.getString("EXTRA_BUNDLE_KEY");
			LogUtil.printError(TAG, "getExtras : " + fromFlag );
		}
		
		if(intent.hasExtra("MyCar")){
			mGpsTrack = (GpsTracking)b.getSerializable("MyCar");
		}
		return fromFlag;
	}
	
	/**
	 * Rotates about the bitmap's center; for 0 degrees or null the input is returned as is,
	 * otherwise the input is recycled and only the returned bitmap may be used. A 90-degree turn
	 * swaps width and height.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (degrees == 0 || null == bitmap) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.setRotate(degrees, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        if (bitmap != null) {
        	bitmap.recycle();
        }
        return bmp;
    }
	
	
	/**
	 * Called from both CUR_POI and TRACK_SUCC: the marker appears only when the rotated bitmap and
	 * a tracking with both coordinates are present, whichever arrived last.
	 */
	private void showPoi(){
	    if(rotateBM != null && mGpsTrack != null){
	    	if(!TextUtils.isEmpty(mGpsTrack.getLatitude()) && !TextUtils.isEmpty(mGpsTrack.getLongitude())){
		    	float lat = Float.parseFloat(mGpsTrack.getLatitude());
		    	float lng = Float.parseFloat(mGpsTrack.getLongitude());
	    	    initOverlay(lat, lng);
	    	}
	    }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the bitmap thread starts because that thread reads mGpsTrack.
		getExtras();
		setContentView(R.layout.act_gps_track);
		
		// Without a course in the passed tracking no CUR_POI is posted, so rotateBM stays null and
		// showPoi draws no marker.
		if(mGpsTrack != null && !TextUtils.isEmpty(mGpsTrack.getCourse())){
			
			new Thread(){
				public void run() {
					Bitmap bm = Bitmap.createBitmap(BitmapFactory.decodeResource(CarApp.getInstance().getApplicationContext().getResources(), R.drawable.gps_car));
					int degree = 0;
					// Only plain digit strings are used as the angle; "12.5" or "-3" leave degree
					// at 0 and the car unrotated.
					if(mGpsTrack.getCourse() != null && !"".equals(mGpsTrack.getCourse().trim()) && mGpsTrack.getCourse().matches("[0-9]+")){
						degree = Integer.parseInt(mGpsTrack.getCourse());
					}
					bm = rotateBitmap(bm, degree);
					Message msg = new Message();
					if(bm != null){
						msg.what = CUR_POI;
						msg.obj = bm;
						mHandler.sendMessage(msg);
					}
				};
			}.start();
		}
		
		// 获取数据
		getGpsTrack();
		
		initViews();
		initData();
		
		// The shared location client is configured and started once per activity; isStart blocks a
		// second start, and onDestroy stops it.
		if(NetUtil.isNetworkAvailable()){
            if (!isStart) {
            	if(locaClient != null){
            		setLocationOption();
            		
            		locaClient.start();
            		
            		if (locaClient != null && locaClient.isStarted()) {
                		locaClient.requestLocation();
                	}
            		isStart = true;
            	}
            }
            
		 	new Handler();
		}
	}
	
	/**
	 * 设置Btn状态
	 * @param status
	 */
	private void setBtnStatus(int status){
		// Highlights the chosen tab in orange with white text and greys the other one; any other
		// status value changes nothing.
		if(status == CUR_POI){// 实时位置
			((RelativeLayout)findViewById(R.id.curRelative)).setBackgroundColor(getResources().getColor(R.color.orange));
			((TextView)findViewById(R.id.curTv)).setTextColor(getResources().getColor(R.color.color_white));
			
			((RelativeLayout)findViewById(R.id.trackRelative)).setBackgroundColor(getResources().getColor(R.color.main_menu_pressed));
			((TextView)findViewById(R.id.trackTv)).setTextColor(getResources().getColor(R.color.color_gray_44));
			
		}else if(status == TRACK){// 行车轨迹
			((RelativeLayout)findViewById(R.id.curRelative)).setBackgroundColor(getResources().getColor(R.color.main_menu_pressed));
			((TextView)findViewById(R.id.curTv)).setTextColor(getResources().getColor(R.color.color_gray_44));
			
			((RelativeLayout)findViewById(R.id.trackRelative)).setBackgroundColor(getResources().getColor(R.color.orange));
			((TextView)findViewById(R.id.trackTv)).setTextColor(getResources().getColor(R.color.color_white));
		}
	}
	
	/**
	 * 显示线路
	 * @param gpList
	 * @return
	 */
	public Graphic drawLine(ArrayList<GeoPoint> gpList){
		//GeoPoint 为MapView 中经纬度  
		//构造线  
		Geometry lineGeometry = new Geometry();                 
		//设置线坐标点  
		GeoPoint[] linePoints = new GeoPoint[gpList.size()];     
		// The array sized to the list lets toArray fill it in place; an empty list gives a
		// zero-point polyline.
		LogUtil.printError(TAG, "画线数据 linePoints : " + linePoints.length);
		lineGeometry.setPolyLine(gpList.toArray(linePoints));   
		//设定样式  
		Symbol lineSymbol = new Symbol();                      
		Symbol.Color lineColor = lineSymbol.new Color();   
		lineColor.red = 255;  
		lineColor.green = 0;  
		lineColor.blue = 0;  
		lineColor.alpha = 255;     
		// Solid opaque red (255, 0, 0, 255) with width 10, drawn under the thinner width-5
		// segments of addTubiao.
		lineSymbol.setLineSymbol(lineColor, 10);                  
		//生成Graphic 对象  
		Graphic lineGraphic = new Graphic(lineGeometry,lineSymbol);
		
		return lineGraphic;
	}
	
	/**************************************** 显示位置轨迹 ****************************************/
	public void addCustomElementsDemo(ArrayList<GeoPoint> gpsList) {  
		// A new GraphicsOverlay is added on every call; clearOverlay is what removes them, and
		// while a stop is requested it is added empty.
		GraphicsOverlay graphicsOverlay = new GraphicsOverlay(mMapView);     
		mMapView.getOverlays().add(graphicsOverlay);
		//设置为直线  
		if(!isStopDrawTrackRun){
			graphicsOverlay.setData(drawLine(gpsList));
		}
		mMapView.refresh();                                 
	}  
	
	/**
	 * 行车轨迹
	 */
	int nodeIndex = -1;
	/**
	 * Built by HISTORY_SUCC and read by the drawTrackLine timer task on the Timer thread.
	 */
	MKRoute route = null;
	/**
	 * The popup view, its text and image views, and the PopupOverlay are created once and reused
	 * by every replay; the popup is also stored in MyLocationMapView.pop.
	 */
	private void drawTrackLine(){
		if(viewCache == null){
			viewCache = getLayoutInflater().inflate(R.layout.gps_track_item, null);
		}
		if(popupText == null){
			popupText = (TextView)viewCache.findViewById(R.id.textcache);
		}
		
		if(gpsCar == null){
			gpsCar = (ImageView)viewCache.findViewById(R.id.gps_car);
		}
		
		if(pop == null){
			pop = new PopupOverlay(mMapView, new PopupClickListener() {
				
				public void onClickedPopup(int index) {
				}
			});
			MyLocationMapView.pop = pop;
		}
		
		// Equal to the number of points, since HISTORY_SUCC adds one step per point.
		size = route.getNumSteps();
		timer = new Timer();
		if(route != null){
				// Ticks every 800 ms starting now; with three steps, nodeIndex goes 0, then 1
				// (popup at step 1), then 2, which resets it to -1 and cancels, so step 0 and the
				// last step are never shown.
				timer.schedule(new TimerTask() {
					
					public void run() {
						LogUtil.printError(TAG, "drawTrackLine out run nodeIndex : " + nodeIndex);
						if(nodeIndex < route.getNumSteps() - 1){
							nodeIndex++;
							if(nodeIndex >= size - 1){
								nodeIndex = -1;
								cancel();
							}
							// A stop request is consumed here: the task cancels itself, resets the
							// index and clears the flag so a later replay can run.
							if(isStopDrawTrackRun){
								nodeIndex = -1;
								cancel();
								isStopDrawTrackRun = false;
							}
							
							if(nodeIndex >= 1){
								
								if(!isStopDrawTrackRun){
									
									if(route.getStep(nodeIndex) != null && route.getStep(nodeIndex).getPoint() != null){
										mMapView.getController().animateTo(route.getStep(nodeIndex).getPoint());
										
										StringBuffer sb = new StringBuffer();
										// gdList is index-aligned with the route steps, so the
										// same index gives the step's point and the device text
										// for it.
										if(gdList.get(nodeIndex) != null && gdList.get(nodeIndex).getDate() != null){
											
											GpsDevice gd = gdList.get(nodeIndex);
											if(!TextUtils.isEmpty(gd.getDate())){
												sb.append(gd.getDate());
											}
											if(!TextUtils.isEmpty(gd.getDistance())){
												sb.append( "\n" + "里程 : " + gd.getDistance() + "公里");
											}
											if(!TextUtils.isEmpty(gd.getLat()) && !TextUtils.isEmpty(gd.getLng())){
												sb.append( "\n" + "经度 : " + gd.getLat() + ";" + "纬度 : " + gd.getLng());
											}
											if(!TextUtils.isEmpty(gd.getStm())){
												sb.append( "\n" + "停留时间 : " + gd.getStm() + "分钟");
											}
											sb.append( "\n" + "定位方式 : " + "GPS");
										}
										popupText.setText(sb.toString());
										// The popup bitmap is re-rendered from the cached view on
										// each tick, after its text is updated.
										pop.showPopup(BMapUtil.getBitmapFromView(viewCache), route.getStep(nodeIndex).getPoint(), 0); 
									}
								}
								
							}
						}
					}
				}, new Date(), 800);
		}
	}
	
	/**
	 * 画点
	 */
	private void addTubiao(){
		// Each 300 ms tick builds a car overlay at point num and a red width-5 segment from the
		// previous point, then hands both to DRAW_Line on the main thread; with three points it
		// draws point 0 (a zero-length segment), then p0 to p1, and the third tick cancels without
		// drawing.
		size = mGpsList.size();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			// Synchronized on the task itself, so two runs of it never update num at the same
			// time.
			public synchronized void  run() {
				num++;
				if(num >= size - 1){
					num = -1;
					cancel();
				}
				
				if(isStopDrawTrackRun){
					num = -1;
					cancel();
					isStopDrawTrackRun = false;
				}
				
				if(num >= 0){
					LocationOverlay lo = new LocationOverlay(getApplicationContext().getResources().getDrawable(R.drawable.gps_car), mMapView);
					GeoPoint geoPoint = mGpsList.get(num);
					OverlayItem item = new OverlayItem(geoPoint, "", "");
					lo.addItem(item);
					
					
					GeoPoint p1;
					if(num == 0){
						p1 = mGpsList.get(0);
					}else{
						p1 = mGpsList.get(num - 1);
					}
					GeoPoint p2 = mGpsList.get(num);
					
					Geometry lineGeometry = new Geometry();
					GeoPoint[] linePoints = {p1,p2};
					lineGeometry.setPolyLine(linePoints);
					Symbol lineSymbol = new Symbol();
					Symbol.Color lineColor = lineSymbol.new Color();
					
					lineColor.red = 255;
					lineColor.green = 0;
					lineColor.blue = 0;
					lineColor.alpha = 255;
					lineSymbol.setLineSymbol(lineColor,5);
					Graphic lineGraphic = new Graphic(lineGeometry,lineSymbol);
					
					List<Object> msglist = new ArrayList<Object>();
					msglist.add(lo);
					msglist.add(lineGraphic);
					msglist.add(p2);
					
					mHandler.obtainMessage(DRAW_Line, msglist).sendToTarget();
				}
			}
		}, new Date(), 300);
	}
	
	/**
	 * 实时位置
	 * @param view
	 */
	public void onPoi(View view){ 

		// Taps only act when leaving the track tab: cancelling the timer stops further ticks, the
		// flag blocks drawing by DRAW_Line messages still queued, and resetting both indices makes
		// the next replay start from the first point.
		if(CURR_STATUS != CUR_POI){
			if(timer != null){
				timer.cancel();
			}
			
			CURR_STATUS = CUR_POI;
			setBtnStatus(CURR_STATUS);
			isStopDrawTrackRun = true;
			num = -1;
			nodeIndex = -1;
			clearOverlay();
			showPoi();
			((Button)findViewById(R.id.ivTitleName)).setText("实时位置");
		}
	} 
	
	/**
	 * 行车轨迹
	 * @param view
	 */
	public void onTrack(View view){ 
		// No check of the current tab, so tapping again restarts the replay; the running timer is
		// not cancelled here and stops at its next tick through the flag, while clearing and
		// fetching run 400 ms later on the main thread.
		CURR_STATUS = TRACK;
		setBtnStatus(CURR_STATUS);
		isStopDrawTrackRun = true;
		num = -1;
		nodeIndex = -1;
		mHandler.postDelayed(new Runnable() {
			
			public void run() {
				clearOverlay();
				
				getGpsHistory();
			}
		}, 400);
		((Button)findViewById(R.id.ivTitleName)).setText("轨迹回放");
	} 
	
	/**
	 * The right title button is hidden and the title starts as the live-position label.
	 */
	private void initData(){
		((Button)findViewById(R.id.ivTitleName)).setText("实时位置");
		((RelativeLayout)findViewById(R.id.ivTitleBtnRight_ll)).setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void onRestart() {
		// Empties the app-wide POI adapter whenever the activity comes back from being stopped,
		// before the normal restart.
		if(CarApp.getInstance().mGlobalPoiAdapter != null && CarApp.getInstance().mGlobalPoiAdapter.getCount() > 0){
			CarApp.getInstance().mGlobalPoiAdapter.clear();
		}
		super.onRestart();
	}
	
	

	/**
	 * 设置中心点
	 */
	private void animToLocData(float lat, float lng) {
		// Expects microdegree values in float form; the casts turn them back into the integers
		// GeoPoint needs.
		mMapController.animateTo(new GeoPoint((int) lat, (int) lng));

		if (mMapView != null) {
			mMapView.refresh();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
	/**
	 * 清除所有Overlay
	 */
	public void clearOverlay (){
		// Removes every map overlay, including the track lines, replay cars and marker, and hides
		// the popup; callers redraw what they need afterwards.
		if (mOverlay != null) {
			mOverlay.removeAll();
		}
		if (pop != null) {
			pop.hidePop();
		}
		if (mMapView != null) {
			if (mMapView.getOverlays() != null
					&& mMapView.getOverlays().size() > 0) {
				mMapView.getOverlays().clear();
			}
			mMapView.refresh();
		}
		
	}

	/**
	 * 显示当前位置
	 */
	private MyOverlay mOverlay = null;
	/**
	 * Snapshot of the marker overlay's items, rebuilt each time initOverlay runs.
	 */
	private ArrayList<OverlayItem> mItems = null;

	private PopupOverlay pop = null;
	/**
	 * Takes decimal degrees; clearing first means at most one live marker is on the map, and the
	 * rotated car bitmap replaces the overlay's default icon for that item.
	 */
	public void initOverlay(float lat, float lng) {
		if (mMapView != null) {
			PopupClickListener popListener = new PopupClickListener() {
				
				public void onClickedPopup(int index) {
					Log.v("click", "clickapoapo");
				}
			};
			if (pop == null) {
				pop = new PopupOverlay(mMapView, popListener);
				MyLocationMapView.pop = pop;
			}
			clearOverlay();
			

			animToLocData((int) (lat * 1E6), (int) (lng * 1E6));

			mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.icon_marka), mMapView);

			GeoPoint p = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
			OverlayItem item = new OverlayItem(p, "", "");
			item.setMarker(PublicUtils.convertBitmap2Drawable(rotateBM));
			mOverlay.addItem(item);
			mItems = new ArrayList<OverlayItem>();

			mItems.addAll(mOverlay.getAllItem());

			mMapView.getOverlays().add(mOverlay);
			mMapView.refresh();
		}
	}

	/**
	 * 地图控件初始化
	 */
	private int size;
	/**
	 * Popup parts inflated once by drawTrackLine and reused by every replay step; size above holds
	 * the point count of the current replay.
	 */
	private TextView popupText = null;
	private ImageView gpsCar = null;
	private View viewCache = null;
	/**
	 * The map starts at zoom 14 on a fixed default center until data arrives, and the compass is
	 * placed 30 dp from the cached width and 150 dp from the cached height.
	 */
	private void initViews() {
		
		// Application-wide location client, configured in onCreate and stopped in onDestroy.
		locaClient = CarApp.getInstance().mLocaClient;

		mMapView = (MapView) findViewById(R.id.bmapView);
		//自定义定位Overlay
		myLocationOverlay = new locationOverlay(mMapView);
		if (mMapView != null) {
			mMapController = mMapView.getController();
			
			mMapController.enableClick(true);
			mMapController.setZoom(14);
			mMapView.setBuiltInZoomControls(true);
		    GeoPoint p = new GeoPoint(39933859, 116400191);
			mMapController.setCenter(p);
			
			int x = SharedPreferencesUtil.getInstance().getInt("CACHE_WIDTH_KEY");
			int y = SharedPreferencesUtil.getInstance().getInt("CACHE_HEIGHT_KEY");
			LogUtil.printError("GPSTrackActicity", "x : " + x + " ; y : " + y);
			mMapController.setCompassMargin(x - (int)DimensionPixelUtil.getDimensionPixelSize(TypedValue.COMPLEX_UNIT_DIP, 30, GPSTrackActicity.this), y - (int)DimensionPixelUtil.getDimensionPixelSize(TypedValue.COMPLEX_UNIT_DIP, 150, GPSTrackActicity.this));
		}
		
		mapManager = CarApp.getInstance().mBMapManager;
        // The search listener handles only address results, returning on any non-zero error or
        // result type and otherwise printing the coordinate converted from microdegrees; every
        // other callback is empty.
        mSearch = new MKSearch();
        mSearch.init(mapManager, new MKSearchListener(){
            
            public void onGetAddrResult(MKAddrInfo res, int error) {
                if (error != 0||res.type!=0) {
                	
                    return;
                }
                String strInfo = String.format("纬度：%f 经度：%f",
                        res.geoPt.getLatitudeE6() / 1E6, res.geoPt.getLongitudeE6() / 1E6);
                System.out.println("第一个坐标:"+strInfo);
            }
			@Override
			public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
				
			}
			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult arg0,
					int arg1) {
				
			}
			@Override
			public void onGetPoiDetailSearchResult(int arg0, int arg1) {
				
			}
			@Override
			public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {
				
			}
			@Override
			public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1,
					int arg2) {
				
			}
			@Override
			public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
				
			}
			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult arg0,
					int arg1) {
				
			}
			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult arg0,
					int arg1) {
				
			}
        });
	}
	/**
	 * 定位SDK所用
	 */
	locationOverlay myLocationOverlay = null;
	
	/**
	 * Returns true from dispatchTap so taps on the own-location overlay are consumed.
	 */
	public class locationOverlay extends  MyLocationOverlay{
		public locationOverlay(MapView mapView) {
			super(mapView);
		}
		@Override
		protected boolean dispatchTap() {
			return true;
		}
	}
	
	/**
	 * Taps on a marker are consumed, while taps elsewhere on the map return false and pass
	 * through.
	 */
	public class MyOverlay extends ItemizedOverlay {
		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}
		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			return false;
		}
		@Override
		public boolean onTap(int index) {
			return true;
		}
	}

	/**
	 * The timer is cancelled and the popup hidden before the map is destroyed, so no new tick is
	 * scheduled against a destroyed map.
	 */
	@Override
	protected void onDestroy() {
		if (locaClient != null) {
			locaClient.stop();
			locaClient = null;
		}
		
		if(mGpsTrackThread != null){
			mGpsTrackThread.interrupt();
			mGpsTrackThread = null;
		}
		
		if(mGpsHistoryThread != null){
			mGpsHistoryThread.interrupt();
			mGpsHistoryThread = null;
		}
		
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		if (pop != null) {
			pop.hidePop();
		}
		if (mMapView != null) {
			mMapView.destroy();
		}
		
		super.onDestroy();
	}
	/**
	 * 初始化定位参数
	 */
	private void setLocationOption() {
		// Requests bd09ll coordinates, GPS on, full address data and an update every 5000 ms.
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setScanSpan(5000);
		if (locaClient != null) {
			locaClient.setLocOption(option);
		}
	}
	@Override
	protected void onPause() {
        super.onPause();
        StatService.onPause(this);
	}
	
	/**
	 * 获取车辆位置数据
	 *
	 */
	private class GpsTrackThread extends Thread{

		/**
		 * One Message object is used per run: each listed exception posts TRACK_FAIL with the
		 * exception text, a non-null result posts TRACK_SUCC.
		 */
		@Override
		public void run() {
			LogUtil.printError(TAG, "GpsTrackThread run...");
			Message msg;
			GpsTracking mGpsTracking = null;
			if(mCarLib == null){
				mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
			}
			// Flipping here from false to true marks the request as running until the handler
			// flips it back.
			isGpsTrackingRun = !isGpsTrackingRun;
			msg = new Message();
			
			try {
				mGpsTracking = mCarLib.gpsTracking(SharedPreferencesUtil.getInstance().getDeviceID(), "China Standard Time", "Baidu", "4");
				
				LogUtil.printInfo(TAG, "GpsTrackThread mGpsTracking : " + mGpsTracking);
			} catch (IOException e) {
				e.printStackTrace();
				msg.what = TRACK_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			} catch (TimeoutException e) {
				e.printStackTrace();
				msg.what = TRACK_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				msg.what = TRACK_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			}
			
			if(mGpsTracking != null){
				msg.what = TRACK_SUCC;
				msg.obj = mGpsTracking;
				
				mHandler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Fetches the car's points between two DateUtil times computed from the current time and posts
	 * HISTORY_SUCC or HISTORY_FAIL; the NumberFormatException case is also caught and posts
	 * HISTORY_FAIL like the others.
	 */
	private class GpsHistoryThread extends Thread{

		@Override
		public void run() {
			LogUtil.printError(TAG, "GpsHistoryThread run...");
			
			GpsHistory mGpsHistory = null;
			
			if(mCarLib == null){
				mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
			}
			
			// Marks the history request as running until HISTORY_SUCC or HISTORY_FAIL flips the
			// flag back on the main thread.
			isGpsHistoryRun = !isGpsHistoryRun;
			
			Message msg = new Message();
			List<GpsDevice> gdList = new ArrayList<GpsDevice>();
			try {
				mGpsHistory = mCarLib.gpsHistory(SharedPreferencesUtil.getInstance().getDeviceID(), "1", "China Standard Time", "Baidu", DateUtil.getHistoryBeforeOneWeek(System.currentTimeMillis()), DateUtil.getHistoryCurrentTime(System.currentTimeMillis()), "4", "100");
				LogUtil.printInfo(TAG, "GpsTrackThread mGpsTracking : " + mGpsTrack);
				if(mGpsHistory != null && mGpsHistory.getDevices() != null){
					gdList = mGpsHistory.getDevices();
				}
				
			} catch (IOException e) {
				e.printStackTrace();
				msg.what = HISTORY_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			} catch (TimeoutException e) {
				e.printStackTrace();
				msg.what = HISTORY_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				msg.what = HISTORY_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				msg.what = HISTORY_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			}
			
			
			// HISTORY_SUCC is posted only when the last known tracking state is "0"; otherwise a
			// received history posts HISTORY_FAIL. A null
			// mGpsHistory after a caught exception sends HISTORY_FAIL alone.
			if(mGpsHistory != null && mGpsTrack != null && mGpsTrack.getState().equals("0") ){
				msg.what = HISTORY_SUCC;
				msg.obj = mGpsHistory.getDevices();
				
				mHandler.sendMessage(msg);
			}else if(mGpsHistory != null){
				msg.what = HISTORY_FAIL;
				mHandler.sendMessage(msg);
			}
		}
	}
}
