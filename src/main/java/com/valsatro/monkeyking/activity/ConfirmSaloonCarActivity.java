/*
 * Runs the car handover screen for one order. It shows the order details passed in the Intent and
 * collects the mileage, the fuel or charge level, an accessory checklist, a damage mark for each
 * numbered zone on two car diagrams, a note and a handwritten signature, then posts them all to
 * "/order/execute". The signature is written to SIGN_PHOTO and uploaded on a worker thread, and
 * the address that comes back is kept in sign_url for the later request. Both worker threads
 * report only through mHandler, which resets the run flags, stores the upload address, or finishes
 * the screen with a result code. The accessory list and the five zone lists are filled once in
 * initData and then changed in place by index, so their order must match the item array and the
 * button ids.
 */
package com.valsatro.monkeyking.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.CarEntity;
import com.valsatro.monkeyking.MyCarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.adapter.ItemsListAdapter;
import com.valsatro.monkeyking.bean.ExecuteEntity;
import com.valsatro.monkeyking.bean.ExecuteResult;
import com.valsatro.monkeyking.bean.UploadResult;
import com.valsatro.monkeyking.bean.location;
import com.valsatro.monkeyking.callback.PostFileProgressCallback;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.network.HttpFileUpTool;
import com.valsatro.monkeyking.network.QueBean;
import com.valsatro.monkeyking.network.UpLoadQueue;
import com.valsatro.monkeyking.util.FileUtils;
import com.valsatro.monkeyking.util.PublicUtils;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.view.ActionSheet;
import com.valsatro.monkeyking.view.DialogListener;
import com.valsatro.monkeyking.view.MyImageButton;
import com.valsatro.monkeyking.view.WritePadDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

/**
 * 确认提车
 */
@SuppressLint("NewApi")
public class ConfirmSaloonCarActivity extends BaseFragmentActivity implements ActionSheet.MenuItemClickListener, PostFileProgressCallback {
	/**
	 * Message codes shared by the worker threads and mHandler; each must stay distinct because
	 * handleMessage switches on them.
	 */
	private final static int EXECUTE_SUCC = 0x01;// 确认提车 ----->成功
	private final static int EXECUTE_FAIL = 0x10;// 确认提车 ----->失败
	private final static int UPLOAD_SINGLE_SUCC = 0x20;// 图片上传 ------>成功
	private final static int UPLOAD_SINGLE_FAIL = 0x21;// 图片上传 ------>失败
	/**
	 * Values of status, chosen in initData from the "transmission" extra: "ET" selects ELECTRIC
	 * and any other non-empty value selects OIL.
	 */
	private final static int ELECTRIC = 0;// 电动车
	private final static int OIL = 1;// 汽油车
	private EditText mMileageEdit;// 里程数
	private EditText mElectricEdit;// 电量
	private Bitmap mSignBitmap;// 签名位图
	private SeekBar mSeekBar;// 刻度(油/格)
	private ImageView ivSign;// 签名展示
	/**
	 * The screen width is measured from the display, while screenHeight is derived from it at a
	 * 9:16 ratio, so both diagrams and every percentage position use the same derived height.
	 */
	private int screenWidth;// 屏幕的宽度
	private int screenHeight;// 屏幕的高度
	private RelativeLayout carImgRela;// 网格按钮父布局
	private RelativeLayout carImgRela2;// 网格按钮父布局
	private RelativeLayout mOilRelative;// 汽油车RelativeLayout
	private RelativeLayout mEleRelative;// 电动车RelativeLayout
	private MyImageButton imgBtn;// 自定义按钮(网格按钮)
	private TextView mSiteTake;// 提车门店
	private TextView mSiteReturn;// 还车门店
	private TextView mCarType;// 车辆型号
	private TextView mCarNum;// 车牌号
	private TextView mOrderId;// 订单号
	private TextView mCarved_oil;// 刻度显示(数字)
	private ItemsListAdapter mAdapter;
	private EditText mNote;// 备注
	private ListView itemLv;// 清单列表展
	private LinearLayout mBasicContent;// 基础信息
	private LinearLayout mItemsContent;// 随车清单
	private LinearLayout mCarImgContent;// 车况照片
	private LinearLayout mSignContent;// 本人签名
	private RelativeLayout mBasicTitleRelative;// 基础信息（标题）
	private ImageView ivBasic_arrow;// 基础信息arrow
	private RelativeLayout mItemsTitleRelative;// 随车清单（标题）
	private ImageView ivItems_arrow;// 随车清单arrow
	private RelativeLayout mCarImgTitleRelative;// 车况照片（标题）
	private ImageView ivCarImg_arrow;// 车况照片arrow
	private RelativeLayout mSignTitleRelative;// 本人签名（标题）
	private ImageView ivSign_arrow;// 本人签名arrow
	private CarLib mCarLib;
	private ImageView carImg;// 车辆图片
	private ImageView carImg_2;// 车辆图片2
	private String[] itemList;// 随车清单数组
	/**
	 * Last seekbar position, shown and later sent as "progress/16"; it stays 0 if the bar is never
	 * moved.
	 */
	private int mSeekProgress = 0;// 油量进度
	/**
	 * fuel and miles are written only by onConfirm and read by ExecuteThread when it builds the
	 * request.
	 */
	private String fuel;// 油量格数
	private int miles;// 里程数
	private Context mContext;
	// 确认交车执行线程
	private ExecuteThread mExecuteThread;
	// 提车地/还车地/车型/车牌号
	private String str_SiteTake = "", str_SiteReturn = "", str_CarType = "", str_CarNum = "";
	// 变速箱/订单号
	private String str_Tranmission = "", str_OrderId = "";
	/**
	 * Fixed path the signature is saved to, uploaded from and deleted from in onDestroy.
	 */
	private static final String SIGN_PHOTO = FileUtils.SDPATH + "sign.jpeg"; // 待上传的签名文件路径
	// 为true时说明执行线程正在运行
	private boolean isExecuteTaskRun = false;
	/**
	 * Holds the pending signature upload; onPost replaces it on each signing, and mHandler removes
	 * the head entry only after a successful upload.
	 */
	private UpLoadQueue queue;// 上传队列之总容器
	/**
	 * Path of the timestamped JPEG copy that createFile writes for each signature.
	 */
	private String signPath;
	/**
	 * Stays empty until an upload returns file1; ExecuteThread attaches it only when it is
	 * non-empty and URLUtil.isHttpUrl accepts it.
	 */
	private String sign_url = "";
	// 基础信息、随车清单、车况照片、本人签名展开、隐藏状态
	private boolean showBasic = true, showItems = true, showCarImg = true, showSign = true;
	/**
	 * Stays -1 when no transmission extra is given, and then onConfirm leaves fuel as it was.
	 */
	private int status = -1;// 油车还是电车
	/**
	 * Each "&"-separated entry is id,x,y,width,height; setView divides the last four by 100 and
	 * scales them by screenWidth and screenHeight. This string covers the 1xxx and 2xxx zones of
	 * the first diagram, and imageXY2 covers the 3xxx, 4xxx and 5xxx zones of the second.
	 */
	private String imageXY1 = "1001,17.36111111,0.390625,12.08333333,14.2384106&1002,29.44444444,0.390625,14.02777778,24.17218543&1003,8.194444444,13.90625,23.88888889,14.07284768&1004,15.69444444,23.28125,24.58333333,21.52317881&1005,40.41666667,23.28125,18.33333333,9.933774834&1006,40.41666667,32.65625,18.33333333,10.67880795&1007,16.11111111,43.671875,24.16666667,23.09602649&1008,40.41666667,42.65625,18.33333333,23.92384106&1009,8.194444444,65.46875,23.19444444,15.31456954&1010,8.888888889,79.921875,17.36111111,12.66556291&1011,26.25,65.46875,16.94444444,28.06291391&2001,58.75,0.390625,12.08333333,13.0794702&2002,70.83333333,0.390625,13.88888889,27.23509934&2003,52.77777778,12.34375,22.5,14.07284768&2004,58.88888889,26.171875,22.5,24.33774834&2005,81.52777778,26.171875,18.33333333,25.49668874&2006,58.88888889,49.21875,22.5,21.27483444&2007,81.52777778,50.3125,18.33333333,11.09271523&2008,81.52777778,60.78125,18.33333333,8.940397351&2009,52.22222222,65.46875,23.19444444,13.99006623&2010,52.22222222,78.671875,23.19444444,13.99006623&2011,75.55555556,69.296875,12.77777778,24.17218543";
	private String imageXY2 = "3001,3.75,4.609375,11.66666667,20.94370861&3002,15.55555556,4.609375,13.47222222,20.94370861&3003,29.16666667,4.609375,29.58333333,20.94370861&3004,58.88888889,4.609375,12.91666667,20.94370861&3005,71.94444444,4.609375,24.44444444,20.94370861&4001,13.61111111,41.328125,18.05555556,3.973509934&4002,65.13888889,41.328125,18.19444444,3.973509934&4003,31.80555556,41.328125,33.19444444,4.966887417&4004,12.22222222,46.71875,71.94444444,8.112582781&4005,16.94444444,49.6875,9.444444444,3.973509934&4006,70.97222222,49.6875,9.444444444,3.973509934&4007,8.055555556,34.921875,9.166666667,3.80794702&4008,79.58333333,34.921875,9.166666667,3.80794702&5001,7.361111111,66.328125,7.916666667,3.973509934&5002,80.69444444,66.328125,7.916666667,3.973509934&5003,15.41666667,66.328125,65.13888889,10.34768212&5004,14.86111111,70.078125,18.88888889,3.973509934&5005,63.33333333,70.078125,18.88888889,3.973509934&5006,13.61111111,76.09375,69.58333333,10.34768212";
	/**
	 * initList needs both diagrams at once so that every zone list gets one entry per button.
	 */
	private String strXY = imageXY1 + "&" + imageXY2;
	/**
	 * accessories holds one "Y" or "N" per itemList entry, in the same order; each zone list holds
	 * one damage letter per button, at index id minus the group base minus one.
	 */
	List<String> accessories = new ArrayList<String>();
	List<String> front = new ArrayList<String>();
	List<String> back = new ArrayList<String>();
	List<String> left = new ArrayList<String>();
	List<String> right = new ArrayList<String>();
	List<String> top = new ArrayList<String>();

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_confirm_car);
		mContext = this;
		WindowManager wm = this.getWindowManager();
		this.screenWidth = wm.getDefaultDisplay().getWidth();
		// Integer division runs first: a 1080 width gives 120*16 = 1920, and a 1000 width gives
		// 111*16 = 1776 instead of 1777.
		this.screenHeight = (this.screenWidth / 9) * 16;
		// getExtra must run before initData, which reads the str_ fields, and initView must run
		// before initData, which uses the views it finds.
		getExtra();
		initView();
		initData();
	}

	/**
	 * Each extra is copied only when present, so a missing one stays "" and initData leaves the
	 * matching view as laid out.
	 */
	public void getExtra() {
		Intent intent = getIntent();
		if (intent.hasExtra("site_take")) {
			this.str_SiteTake = intent.getStringExtra("site_take");
		}
		if (intent.hasExtra("site_return")) {
			this.str_SiteReturn = intent.getStringExtra("site_return");
		}
		if (intent.hasExtra("car_type")) {
			this.str_CarType = intent.getStringExtra("car_type");
		}
		if (intent.hasExtra("car_num")) {
			this.str_CarNum = intent.getStringExtra("car_num");
		}
		if (intent.hasExtra("transmission")) {
			this.str_Tranmission = intent.getStringExtra("transmission");
		}
		if (intent.hasExtra("orderId")) {
			this.str_OrderId = intent.getStringExtra("orderId");
		}
	}

	/**
	 * 初始化view
	 */
	private void initView() {

		this.mSiteTake = (TextView) findViewById(R.id.site_take);
		this.mSiteReturn = (TextView) findViewById(R.id.site_return);
		this.mCarType = (TextView) findViewById(R.id.car_model);
		this.mCarNum = (TextView) findViewById(R.id.car_number);
		this.mMileageEdit = (EditText) findViewById(R.id.ed_mileage);
		this.mElectricEdit = (EditText) findViewById(R.id.ed_electricity);
		this.mNote = (EditText) findViewById(R.id.ed_note);
		this.mOrderId = (TextView) findViewById(R.id.orderNo);
		this.ivSign = (ImageView) findViewById(R.id.iv_signpad);
		this.itemLv = (ListView) findViewById(R.id.lv);

		this.mBasicTitleRelative = (RelativeLayout) findViewById(R.id.title_basic);
		this.mItemsTitleRelative = (RelativeLayout) findViewById(R.id.title_items);
		this.mCarImgTitleRelative = (RelativeLayout) findViewById(R.id.title_carImg);
		this.mSignTitleRelative = (RelativeLayout) findViewById(R.id.title_sign);

		// 基础信息、随车清单、车况照片、本人签名arrow
		this.ivBasic_arrow = (ImageView) findViewById(R.id.iv_basic);
		this.ivItems_arrow = (ImageView) findViewById(R.id.iv_items);
		this.ivCarImg_arrow = (ImageView) findViewById(R.id.iv_carImg);
		this.ivSign_arrow = (ImageView) findViewById(R.id.iv_sign);
		// 基础信息、随车清单、车况照片、本人签名Content
		this.mBasicContent = (LinearLayout) findViewById(R.id.content_basic);
		this.mItemsContent = (LinearLayout) findViewById(R.id.content_items);
		this.mCarImgContent = (LinearLayout) findViewById(R.id.content_carImg);
		this.mSignContent = (LinearLayout) findViewById(R.id.content_sign);

		// 车网格按钮背景图
		this.carImgRela = (RelativeLayout) findViewById(R.id.rela_img);
		this.carImgRela2 = (RelativeLayout) findViewById(R.id.rela_img1);

		this.mOilRelative = (RelativeLayout) findViewById(R.id.oil_car);
		this.mEleRelative = (RelativeLayout) findViewById(R.id.electric_car);

		this.mSeekBar = (SeekBar) findViewById(R.id.seekbar);
		this.mCarved_oil = (TextView) findViewById(R.id.tv_seekbar);
		// 随车清单数组
		this.itemList = getResources().getStringArray(R.array.itemArray);
		// An adapter is built only once; it takes the item array and two nulls.
		if (mAdapter == null)
			mAdapter = new ItemsListAdapter(mContext, itemList, null, null);
		itemLv.setAdapter(mAdapter);

	}

	/**
	 * 初始化Data
	 */
	private void initData() {
		Button ivTitleName = (Button) findViewById(R.id.ivTitleName);
		ivTitleName.setText("确认交车");

		// A view's text is replaced only when the passed value is non-empty.
		if (!TextUtils.isEmpty(str_SiteTake) && mSiteTake != null) {
			mSiteTake.setText(str_SiteTake);
		}
		if (!TextUtils.isEmpty(str_SiteReturn) && mSiteReturn != null) {
			mSiteReturn.setText(str_SiteReturn);
		}
		if (!TextUtils.isEmpty(str_CarType) && mCarType != null) {
			mCarType.setText(str_CarType);
		}
		if (!TextUtils.isEmpty(str_CarNum) && mCarNum != null) {
			mCarNum.setText(str_CarNum);
		}
		if (!TextUtils.isEmpty(str_OrderId) && mOrderId != null) {
			mOrderId.setText(str_OrderId);
		}
		// Only one of the two level inputs is shown; with an empty transmission both keep their
		// layout visibility and status stays -1.
		if (!TextUtils.isEmpty(str_Tranmission)) {
			if (str_Tranmission.equals("ET")) {
				mEleRelative.setVisibility(View.VISIBLE);
				mOilRelative.setVisibility(View.GONE);
				status = ELECTRIC;
			} else {
				mEleRelative.setVisibility(View.GONE);
				mOilRelative.setVisibility(View.VISIBLE);
				status = OIL;
			}
		}

		// Each section title toggles its content: when its flag is true the click hides the
		// section and shows order_down, otherwise it shows the section and order_up. The four
		// handlers repeat this with their own flags.
		this.mBasicTitleRelative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (showBasic) {
					mBasicContent.setVisibility(View.GONE);
					ivBasic_arrow.setBackgroundResource(R.drawable.order_down);
					showBasic = false;
				} else {
					mBasicContent.setVisibility(View.VISIBLE);
					ivBasic_arrow.setBackgroundResource(R.drawable.order_up);
					showBasic = true;
				}
			}
		});

		this.mItemsTitleRelative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (showItems) {
					mItemsContent.setVisibility(View.GONE);
					ivItems_arrow.setBackgroundResource(R.drawable.order_down);
					showItems = false;
				} else {
					mItemsContent.setVisibility(View.VISIBLE);
					ivItems_arrow.setBackgroundResource(R.drawable.order_up);
					showItems = true;
				}
			}
		});

		this.mCarImgTitleRelative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (showCarImg) {
					mCarImgContent.setVisibility(View.GONE);
					ivCarImg_arrow.setBackgroundResource(R.drawable.order_down);
					showCarImg = false;
				} else {
					mCarImgContent.setVisibility(View.VISIBLE);
					ivCarImg_arrow.setBackgroundResource(R.drawable.order_up);
					showCarImg = true;
				}
			}
		});

		this.mSignTitleRelative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (showSign) {
					mSignContent.setVisibility(View.GONE);
					ivSign_arrow.setBackgroundResource(R.drawable.order_down);
					showSign = false;
				} else {
					mSignContent.setVisibility(View.VISIBLE);
					ivSign_arrow.setBackgroundResource(R.drawable.order_up);
					showSign = true;
				}
			}
		});

		this.ivSign.setOnClickListener(signListener);

		// Only progress changes matter; the label shows the raw progress over 16, e.g. 8 gives
		// "8/16".
		this.mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				mSeekProgress = progress;
				mCarved_oil.setText(progress + "/16");

			}
		});

		// 设置清单列表显示(States)
		itemLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((CheckBox) view.findViewById(R.id.cb_take)).setChecked(!((CheckBox) view.findViewById(R.id.cb_take)).isChecked());
				if (((CheckBox) view.findViewById(R.id.cb_take)).isChecked()) {
					accessories.remove(position);
					accessories.add(position, "Y");
				} else {
					accessories.remove(position);
					accessories.add(position, "N");
				}
			}
		});

		// 车网格按钮背景图
		this.carImg = new ImageView(mContext);
		// Each diagram image is sized to the screen width by width/9*16, the same value as
		// screenHeight, so button percentages line up with the drawing.
		this.addImgView(screenWidth, carImg);
		carImgRela.addView(carImg);
		carImg.setBackgroundResource(R.drawable.che1);
		this.setView(carImgRela, imageXY1);

		// 车网格按钮背景图
		this.carImg_2 = new ImageView(mContext);
		this.addImgView(screenWidth, carImg_2);
		carImgRela2.addView(carImg_2);
		carImg_2.setBackgroundResource(R.drawable.che2);
		this.setView(carImgRela2, imageXY2);
		// 初始化Y/N
		for (int i = 0; i < itemList.length; i++) {
			accessories.add(i, "N");
		}
		
		 // 初始化网格按钮
		this.initList(strXY);
		
	}

	// 签名tab监听
	private View.OnClickListener signListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 签名板
			final WritePadDialog writeTabletDialog = new WritePadDialog(mContext, screenWidth, screenHeight, new DialogListener() {

				@Override
				public void refreshActivity(Object object) {
					mSignBitmap = (Bitmap) object;
					// 保存本地
					signPath = createFile();
					// 保存sd卡
					PublicUtils.saveImage(SIGN_PHOTO, mSignBitmap);
					// 上传到服务器，返回网络地址
					onPost();
					// The preview updates right away, while the upload result comes later through
					// mHandler.
					ivSign.setImageBitmap(mSignBitmap);
				}
			});
			writeTabletDialog.show();
		}
	};

	/**
	 * 确认交车请求线程
	 */
	private class ExecuteThread extends Thread {
		@Override
		public void run() {
			if (mCarLib == null)
				mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
			// 切换执行状态
			isExecuteTaskRun = isExecuteTaskRun ? false : true;
			Message msg = new Message();
			// Builds the request from the values onConfirm stored and from the accessory and zone
			// lists the UI edited, which are passed as they are.
			ExecuteEntity ee = new ExecuteEntity();
			ee.setOrderid(str_OrderId);
			ee.setFuel(fuel);
			ee.setMiles(miles);
			ee.setAccessories(accessories);
			ee.setFront(front);
			ee.setBack(back);
			ee.setLeft(left);
			ee.setRight(right);
			ee.setTop(top);
			if (null != mNote) {
				String comments = mNote.getText().toString().trim();
				// A blank or whitespace-only note is not sent.
				if (!TextUtils.isEmpty(comments)) {
					ee.setComments(comments);
				}
			}
			if (!TextUtils.isEmpty(sign_url) && URLUtil.isHttpUrl(sign_url))
				ee.setSign_url(sign_url);
			ee.setDeviceId(SharedPreferencesUtil.getInstance().getString("IMEI", ""));
			ee.setDeviceType(SharedPreferencesUtil.getInstance().getString("DEVICE", ""));
			// The stored system version is prefixed with "Android".
			ee.setDeviceOSVersion("Android" + SharedPreferencesUtil.getInstance().getString("SYSTEM_VERSION"));
			ee.setAppVersion(SharedPreferencesUtil.getInstance().getString("VERSION_NAME_KEY", ""));
			// The user location is attached only when both stored coordinates are above zero, so
			// unset (0) values and negative coordinates are left out.
			if (SharedPreferencesUtil.getInstance().getInitLocationPointLat() > 0.0F && SharedPreferencesUtil.getInstance().getInitLocationPointLng() > 0.0F) {
				location location = new location();
				location.setLat(SharedPreferencesUtil.getInstance().getInitLocationPointLat());
				location.setLng(SharedPreferencesUtil.getInstance().getInitLocationPointLng());
				ee.setLocation_user(location);
			}
			ee.setCity_user(SharedPreferencesUtil.getInstance().getCityName());

			ExecuteResult er = null;

			try {
				// Any non-null response counts as EXECUTE_SUCC; its server code is checked later
				// in mHandler.
				er = mCarLib.postRequest(ee.toJson(ee), "/order/execute", ExecuteResult.class);
				if (er != null) {
					msg.what = EXECUTE_SUCC;
					msg.obj = er;
					mHandler.sendMessage(msg);
				} else {
					msg.what = EXECUTE_FAIL;
					mHandler.sendMessage(msg);
				}
			} catch (JsonSyntaxException | TimeoutException | IOException e) {
				msg.what = EXECUTE_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * A Handler built with no arguments binds to the looper of the thread that creates it, here
	 * the UI thread, so handleMessage can update views and show toasts.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case EXECUTE_SUCC:
				// 重置获取(执行)线程状态 为可使用
				isExecuteTaskRun = isExecuteTaskRun ? false : true;
				mExecuteThread = null;
				ExecuteResult er = (ExecuteResult) msg.obj;
				// Code "2" shows the server message and keeps the screen open; "0" returns
				// CONFIRM_SALOON_CAR_CODE and closes it; any other code only resets the state.
				if (!TextUtils.isEmpty(er.getCode()) && er.getCode().equals("2")) {
					Toast.makeText(mContext, er.getMsg(), Toast.LENGTH_SHORT).show();
				} else if (!TextUtils.isEmpty(er.getCode()) && er.getCode().equals("0")) {
					setResult(MyCarEntity.CONFIRM_SALOON_CAR_CODE);
					finish();
				}

				break;
			case EXECUTE_FAIL:
				// 重置获取(执行)线程状态 为可使用
				isExecuteTaskRun = isExecuteTaskRun ? false : true;
				mExecuteThread = null;
				Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();

				break;
			case UPLOAD_SINGLE_SUCC:
				// 签名上传成功，保存返回的网络地址
				UploadResult urSingle = (UploadResult) msg.obj;
				// Accepts only code "0" while a queue exists. It polls the head, the entry the
				// worker peeked, and keeps file1 as sign_url when it is non-empty.
				if (urSingle != null && urSingle.getCode() != null && urSingle.getCode().equals("0") && queue != null) {
					QueBean qb = (QueBean) queue.poll();
					if (qb != null && qb.imgKey != null) {
						String fileResult = null;
						if (!TextUtils.isEmpty(urSingle.getFile1())) {
							fileResult = urSingle.getFile1();
							sign_url = fileResult;
						}
					}
				}
				// Cleared after both success and failure.
				isUploadRun = false;
				break;
			case UPLOAD_SINGLE_FAIL:
				isUploadRun = false;
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 创建文件，返回路径
	 * 
	 * @return FileName
	 */
	private String createFile() {
		// The name is the current time in milliseconds plus ".jpg" in the external storage root,
		// so each signing makes a new file; the path is returned even if writing failed.
		String sign_dir = Environment.getExternalStorageDirectory() + File.separator;
		String _path = sign_dir + System.currentTimeMillis() + ".jpg";
		FileOutputStream output = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			// Quality 100 keeps the signature JPEG at the highest setting.
			mSignBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] photoBytes = baos.toByteArray();
			if (photoBytes != null) {
				output = new FileOutputStream(new File(_path));
				output.write(photoBytes); // 将签名流写入到新文件中
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Each stream is closed in its own try, so a failure closing one still lets the other
			// close.
			try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (output != null)
					output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return _path;
	}

	/**
	 * 确认交车，按钮监听
	 * 
	 * @param view
	 */
	public void onConfirm(View view) {
		// An empty mileage stops with a toast; otherwise the trimmed text is parsed as an int.
		if (TextUtils.isEmpty(mMileageEdit.getText().toString().trim())) {
			Toast.makeText(mContext, "里程数不能为空", Toast.LENGTH_SHORT).show();
		} else {
			miles = Integer.valueOf(mMileageEdit.getText().toString().trim());
			// OIL builds fuel from the seekbar, e.g. progress 12 gives "12/16"; ELECTRIC takes the
			// typed charge as it is and stops with a toast if it is empty.
			switch (status) {
			case OIL:
				fuel = mSeekProgress + "/16";
				break;
			case ELECTRIC:
				fuel = mElectricEdit.getText().toString().trim();
				if (TextUtils.isEmpty(fuel)) {
					Toast.makeText(mContext, "电量不能为空", Toast.LENGTH_SHORT).show();
					return;
				}

			default:
				break;
			}
			// 执行是否存在
			if (mExecuteThread == null) {
				mExecuteThread = new ExecuteThread();
			}
			// 执行是否在执行状态
			if (!isExecuteTaskRun && mExecuteThread.getState() == Thread.State.NEW) {
				mExecuteThread.start();
			}
		}
	}

	/**
	 * @param witch
	 *            当前View宽度
	 * @param v
	 * @return 设置好布局参数的View
	 */
	private View addImgView(int witch, View v) {
		// Height is witch/9*16 with integer truncation, e.g. 1080 gives 1920.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(witch, witch / 9 * 16);
		v.setLayoutParams(params);
		return v;
	}

	/**
	 * 设置网格按钮属性
	 */
	private void setView(RelativeLayout v, String str) {
		// Each entry becomes one MyImageButton. With screenWidth 1080 and screenHeight 1920, entry
		// 1001 lands at x = 1080*0.1736 = 187.5 and y = 1920*0.0039 = 7.5, with size 130 x 273
		// after int truncation.
		String[] imageBtn = str.split("&");
		for (int i = 0; i < imageBtn.length; i++) {
			imgBtn = new MyImageButton(mContext);

			String[] xy = imageBtn[i].split(",");
			String id = xy[0];
			String x = xy[1];
			String y = xy[2];
			String width = xy[3];
			String height = xy[4];

			float x_loc = Float.parseFloat(x) / 100;
			float y_loc = Float.parseFloat(y) / 100;
			float v_width = Float.parseFloat(width) / 100;
			float v_height = Float.parseFloat(height) / 100;
			// The zone id becomes the view id, so onItemClick can find the same button again with
			// findViewById; ids are unique across both diagrams.
			imgBtn.setId(Integer.valueOf(id));
			imgBtn.setX(screenWidth * x_loc);
			imgBtn.setY(screenHeight * y_loc);
			imgBtn.setBackground(null);
			imgBtn.setImageResource(R.drawable.b_001);
			imgBtn.setColor(Color.rgb(203, 42, 30));
			// Text size scales with width, e.g. 1080*0.03055556 gives 33.
			imgBtn.setTextSize((int) (screenWidth * 0.03055556));

			// The label is the group letter plus the id minus the group base, e.g. 2004 gives "R4"
			// and 4007 gives "F7"; an id of exactly 2000, 3000, 4000 or 5000 would get no label.
			if (Integer.valueOf(id) < 2000) {
				imgBtn.setText("L" + (Integer.valueOf(id) - 1000));
			} else if (2000 < Integer.valueOf(id) && Integer.valueOf(id) < 3000) {
				imgBtn.setText("R" + (Integer.valueOf(id) - 2000));
			} else if (3000 < Integer.valueOf(id) && Integer.valueOf(id) < 4000) {
				imgBtn.setText("T" + (Integer.valueOf(id) - 3000));
			} else if (4000 < Integer.valueOf(id) && Integer.valueOf(id) < 5000) {
				imgBtn.setText("F" + (Integer.valueOf(id) - 4000));
			} else if (Integer.valueOf(id) > 5000) {
				imgBtn.setText("B" + (Integer.valueOf(id) - 5000));
			}
			imgBtn.setViewWidth((int) (screenWidth * v_width));
			imgBtn.setViewHeight((int) (screenHeight * v_height));
			// 注册一个监听按钮被点击的事件
			imgBtn.setOnClickListener(new MyImgButtonListener());
			v.addView(imgBtn, (int) (screenWidth * v_width), (int) (screenHeight * v_height));
		}

	}

	class MyImgButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Remembers which zone was tapped so that onItemClick, called later by the
			// ActionSheet, knows which button and list entry to change.
			buttenId = v.getId();
			setTheme(R.style.ActionSheetStyleIOS7);
			showActionSheet();
		}

	}

	/**
	 * The item order sets positions 0 to 4 as handled in onItemClick, so both must change
	 * together.
	 */
	public void showActionSheet() {
		ActionSheet menuView = new ActionSheet(this);
		menuView.setCancelButtonTitle("取消");
		menuView.addItems("M 无损", "H 划痕", "G 刮蹭", "B 变形", "T 脱落");
		menuView.setItemClickListener(this);
		menuView.setCancelableOnTouchMenuOutside(true);
		menuView.showMenu();
	}

	int buttenId = 0;

	/**
	 * Clears the label first; only choice 0 ("M") restores the label and the red text, so other
	 * choices leave just the damage image. Each choice also stores its letter through updateList.
	 */
	@Override
	public void onItemClick(int itemPosition) {
		imgBtn = (MyImageButton) this.findViewById(buttenId);
		imgBtn.setText("");
		switch (itemPosition) {
		case 0:
			imgBtn.setText(btnId(buttenId));
			imgBtn.setImageResource(R.drawable.b_001);
			imgBtn.setColor(Color.rgb(203, 42, 30));
			updateList(buttenId, "M");
			break;
		case 1:
			imgBtn.setImageResource(R.drawable.b_002);
			updateList(buttenId, "H");
			break;
		case 2:
			imgBtn.setImageResource(R.drawable.b_003);
			updateList(buttenId, "G");
			break;
		case 3:
			imgBtn.setImageResource(R.drawable.b_004);
			updateList(buttenId, "B");
			break;
		case 4:
			imgBtn.setImageResource(R.drawable.b_005);
			updateList(buttenId, "T");
			break;

		default:
			break;
		}
	}

	/**
	 * 初始化网格
	 * 
	 * @param str
	 */
	private void initList(String str) {
		// Adds one "M" per id in string order; within each group the ids run in order without gaps
		// (1001 to 1011, 4001 to 4008, and so on), so list index i belongs to id base+1+i.
		String[] arr = str.split("&");
		for (int i = 0; i < arr.length; i++) {
			String id = arr[i].split(",")[0];
			if (Integer.valueOf(id) < 2000) {
				left.add("M");
			} else if (2000 < Integer.valueOf(id) && Integer.valueOf(id) < 3000) {
				right.add("M");
			} else if (3000 < Integer.valueOf(id) && Integer.valueOf(id) < 4000) {
				top.add("M");
			} else if (4000 < Integer.valueOf(id) && Integer.valueOf(id) < 5000) {
				front.add("M");
			} else if (Integer.valueOf(id) > 5000) {
				back.add("M");
			}
		}

	}

	/**
	 * Replaces the entry at the id minus the group base minus one, e.g. 4003 updates front at
	 * index 2; the size check skips lists that are empty.
	 */
	private void updateList(int btnidName, String type) {
		if (btnidName < 2000) {
			if (left.size() > 0) {
				left.remove(btnidName - 1001);
				left.add(btnidName - 1001, type);
			}
		} else if (2000 < btnidName && btnidName < 3000) {
			if (right.size() > 0) {
				right.remove(btnidName - 2001);
				right.add(btnidName - 2001, type);
			}
		} else if (3000 < btnidName && btnidName < 4000) {
			if (top.size() > 0) {
				top.remove(btnidName - 3001);
				top.add(btnidName - 3001, type);
			}
		} else if (4000 < btnidName && btnidName < 5000) {
			if (front.size() > 0) {
				front.remove(btnidName - 4001);
				front.add(btnidName - 4001, type);
			}
		} else if (btnidName > 5000) {

			if (back.size() > 0) {
				back.remove(btnidName - 5001);
				back.add(btnidName - 5001, type);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (front != null) {
			front.clear();
			front = null;
		}

		if (back != null) {
			back.clear();
			back = null;
		}

		if (left != null) {
			left.clear();
			left = null;
		}

		if (right != null) {
			right.clear();
			right = null;
		}

		if (top != null) {
			top.clear();
			top = null;
		}
		
		if (accessories != null) {
			accessories.clear();
			accessories = null;
		}

		new Thread() {
			public void run() {
				// 删除文件
				File sf1 = new File(SIGN_PHOTO);
				sf1.delete();
			};

		}.start();

	}

	/**
	 * 上传签名图片
	 */
	private void onPost() {
		// A new queue replaces any earlier one, so only the latest signature is pending; the entry
		// carries the key "upload_img1", SIGN_PHOTO and the type value "9".
		queue = new UpLoadQueue();
		QueBean qb1 = new QueBean("upload_img1", SIGN_PHOTO, "9");
		queue.insert(qb1);
		UploadSingleThread ust = new UploadSingleThread();
		ust.start();
	}

	private class UploadSingleThread extends Thread {
		@Override
		public void run() {
			super.run();
			postFile();
		}

		/**
		 * Peeks rather than polls, so the entry stays queued until mHandler removes it after a
		 * successful upload.
		 */
		private void postFile() {
			if (queue == null || queue.size() <= 0) {
				return;
			}

			QueBean qb = (QueBean) queue.peek();
			UploadResult ur = null;
			if (qb != null) {
				String path = qb.getFileName();
				File file = new File(path);
				Map<String, String> params = new HashMap<String, String>();
				// The queued type is sent as the "type" form field along with the file.
				params.put("type", qb.getType());
				Message msg = new Message();
				try {
					// The activity is passed as the PostFileProgressCallback, so progress reports
					// go to onProgress.
					ur = HttpFileUpTool.post(CarEntity.UploadActionUrl, params, file, ConfirmSaloonCarActivity.this);
				} catch (IOException e) {
					e.printStackTrace();
					msg.what = UPLOAD_SINGLE_FAIL;
					msg.obj = e.toString();
					mHandler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = UPLOAD_SINGLE_FAIL;
					msg.obj = e.toString();
					mHandler.sendMessage(msg);
				}
				// After an exception ur stays null, so the Message already sent as a failure is
				// not sent again as a success.
				if (ur != null) {
					msg.what = UPLOAD_SINGLE_SUCC;
					msg.obj = ur;
					mHandler.sendMessage(msg);
				}
			}

		}

	}

	@Override
	public void onProgress(String key, int progress) {

	}

	// 根据按钮id获取显示文字
	private String btnId(int btnidName) {
		String type = "";
		if (btnidName > 1000 && btnidName < 2000) {
			type = "L" + (btnidName - 1000);
		} else if (btnidName > 2000 && btnidName < 3000) {
			type = "R" + (btnidName - 2000);
		} else if (btnidName > 3000 && btnidName < 4000) {
			type = "T" + (btnidName - 3000);
		} else if (btnidName > 4000 && btnidName < 5000) {
			type = "F" + (btnidName - 4000);
		} else if (btnidName > 5000) {
			type = "B" + (btnidName - 5000);
		}
		return type;
	}

	/**
	 * Cleared by mHandler whenever an upload ends, with either result.
	 */
	public boolean isUploadRun = false;
}
