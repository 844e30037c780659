/*
 * Settles a rental order on one screen in one of two modes, chosen by the intent extra. In
 * "OWNER_APPLY" the owner enters return mileage, fuel or charge, damage marks, accessories, an
 * extra cost and a signature, and submits the bill to /order/apply_bill. In "RENTER_ACCEPT" the
 * renter sees that bill and splits it over coupon, wkcoin, account balance and deposit, topping up
 * when these fall short, then accepts it through /order/accept_bill. Order data comes from the
 * static mGodr, which must be filled before launch. Its status gates nearly every branch. Worker
 * threads report to mHandler by message code, and two AsyncTasks fetch fee calculations and
 * activities, with results written into the shared fields and views.
 */
package com.valsatro.monkeyking.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import com.valsatro.monkeyking.adapter.ActivitysAdapter;
import com.valsatro.monkeyking.adapter.ItemsListAdapter;
import com.valsatro.monkeyking.bean.AcceptBillEntity;
import com.valsatro.monkeyking.bean.ActivitiesResult;
import com.valsatro.monkeyking.bean.ActivityEntity;
import com.valsatro.monkeyking.bean.ActivityId;
import com.valsatro.monkeyking.bean.ApplyBillEntity;
import com.valsatro.monkeyking.bean.Bill;
import com.valsatro.monkeyking.bean.CalcEntity;
import com.valsatro.monkeyking.bean.CalcResult;
import com.valsatro.monkeyking.bean.Coupons;
import com.valsatro.monkeyking.bean.CouponsEntity;
import com.valsatro.monkeyking.bean.CouponsResult;
import com.valsatro.monkeyking.bean.GetAmountResult;
import com.valsatro.monkeyking.bean.GetOrderDetailResult;
import com.valsatro.monkeyking.bean.RegistResult;
import com.valsatro.monkeyking.bean.UploadResult;
import com.valsatro.monkeyking.bean.location;
import com.valsatro.monkeyking.callback.PostFileProgressCallback;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.network.HttpFileUpTool;
import com.valsatro.monkeyking.network.QueBean;
import com.valsatro.monkeyking.network.UpLoadQueue;
import com.valsatro.monkeyking.util.ComparatorCoupons;
import com.valsatro.monkeyking.util.DateUtil;
import com.valsatro.monkeyking.util.FileUtils;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.PublicUtils;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.view.ActionSheet;
import com.valsatro.monkeyking.view.DialogListener;
import com.valsatro.monkeyking.view.LoadingDialog;
import com.valsatro.monkeyking.view.MyImageButton;
import com.valsatro.monkeyking.view.WritePadDialog;
import com.valsatro.monkeyking.mvpactivity.recharge.RechargeActivity;
import com.tencent.stat.StatService;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

/**
 * Listens to the damage action sheet and to file upload progress. onCreate must call getExtras
 * before initView, because initView reads currStatus.
 */
@SuppressLint("NewApi")
public class CloseAcctActivity extends BaseFragmentActivity implements 
		ActionSheet.MenuItemClickListener, PostFileProgressCallback{
	
	protected final static String TAG = "CloseAcctActivity";
	private static final String TN_URL_01 = "http://202.101.25.178:8080/sim/gettn";
	/**
	 * Scratch reference: setView points it at each new marker button in turn, and onItemClick
	 * points it at the button the action sheet is editing.
	 */
	private MyImageButton imgBtn;
	/**
	 * Accessory names from R.array.itemArray. Its length sets how many "N" entries accessories
	 * starts with and how many rows the item list shows.
	 */
	private String[] itemList;
	/**
	 * Accessory flags recorded at pickup. initView replaces them with the order's pickup list when
	 * present and hands them to ItemsListAdapter.
	 */
	List<String> takeacc  = new ArrayList<String>();
	/**
	 * Accessory flags recorded at return, read from the order only when status is 6 or more.
	 */
	List<String> reacc  = new ArrayList<String>();
	/**
	 * One "Y" or "N" per itemList entry, all "N" at first. A row tap at status 5 rewrites the
	 * entry at that row's position, and ApplyThread sends the list unchanged.
	 */
	List<String> accessories  = new ArrayList<String>();
	
	/**
	 * Last bitmap drawn on the signature pad. createFile and PublicUtils.saveImage both read it.
	 */
	private Bitmap mSignBitmap;
	
	/**
	 * Fixed path the signature is saved to and uploaded from. release deletes this file on a
	 * background thread.
	 */
	private static final String SIGN_PHOTO = FileUtils.SDPATH+"sign.jpeg";
	
	/**
	 * Set to this in onCreate before initView runs, since the loading dialog, marker buttons and
	 * adapters are built with it.
	 */
	private Context mContext;
	
	//*********************************input*********************************
	private String currStatus;//当前订单状态
	/**
	 * Pickup and return readings. The pickup fields are display only, and the return fields are
	 * locked from status 6.
	 */
	private EditText mTakeMiles;
	private EditText mReturnMiles;
	/**
	 * Return charge level for "ET" cars. A watcher clears any value above 100, and apply requires
	 * it to be filled for those cars.
	 */
	private EditText mReturnElectricity;
	/**
	 * Extra cost typed by the owner. Each edit reruns resetTotal outside RENTER_ACCEPT.
	 * setTenerStatus locks it and writes the billed amount with a ￥ prefix, which is why readers
	 * strip that sign.
	 */
	private EditText mOtherCost;
	private EditText mTakeElectricity;
	private EditText mComment;
	/**
	 * Opens the signature pad. It is built in initData and attached to imgSignPad.
	 */
	private View.OnClickListener	signListener;				
	
	/**
	 * Message codes for mHandler. Each background task sends one success or one failure code, and
	 * the handler clears that task's running flag and thread reference when it gets them.
	 */
	private static final int APPLY_FAIL = 65;
	private static final int APPLY_SUCC  = 64;
	private static final int UPLOAD_SINGLE_FAIL  = 49;
	private static final int UPLOAD_SINGLE_SUCC = 48;
	private static final int DISCOUNT_FAIL = 81;
	private static final int DISCOUNT_SUCC = 80;
	private static final int GETACCT_FAIL = 96;
	private static final int GETACCT_SUCC = 97;
	private static final int ACCEPT_SUCC = 112;
	private static final int ACCEPT_FAIL = 113;
	/**
	 * Sent instead of GETACCT_SUCC when the balance is fetched after a top-up. The handler then
	 * checks the new balance and accepts the bill without a second tap.
	 */
	private static final int GETACCT_SUCC_AUTO_ACCEPT = 1553;
	/**
	 * Order detail shared through a static field, so the opening screen must fill it first, and
	 * release empties it on destroy. From status 6 the return data is fixed and the bill is shown.
	 * From 7 the payment split is read back from the bill and can no longer be changed.
	 */
	public static GetOrderDetailResult mGodr = new GetOrderDetailResult();
	//*********************************input*********************************
	

	//*********************************show*********************************
	private Button bottomBtn;
	/**
	 * Payment choice boxes as resetPayAmount uses them: cb1 deposit, cb2 account balance, cb3
	 * wkcoin, cb4 coupon. cbThirdPay is only ticked for display once the order is paid.
	 */
	private CheckBox cb1;
	private CheckBox cb2;
	private CheckBox cb3;
	private CheckBox cb4;
	private CheckBox cbThirdPay;
	private TextView mOrderId;
	private TextView mTakeSite;
	private TextView mRetunSite;
	private TextView mCarType;
	private TextView mCarNum;
	private TextView mTakeCarTime;
	private TextView mReturnCarTime;
	private TextView mUseTime;
	private TextView mTimeOut;
	private TextView mRentCost;
	private TextView mRentTimeOutCost;
	private TextView mInsuranceCost;
	private TextView mInsuranceTimeOutCost;
	private TextView mSendCost;
	private TextView mReturnCost;
	private TextView mBeyondCost;
	private TextView mFuelOilCost;
	private TextView mDisCost;
	/**
	 * Total shown after the extra cost is applied. ApplyThread parses its text, with the ￥
	 * removed, as total_amount, so it must always hold ￥ plus a number.
	 */
	private TextView mDealwithCost;
	//*********************************show*********************************
	
	//*********************************accounts*********************************
	private TextView mDeposit;
	/**
	 * Amount taken from each payment source. The *_left labels below show what each source has
	 * available, and mTotalAmount shows the sum covered.
	 */
	private TextView mAccount;
	private TextView mCoupons;
	private TextView mWookongCoin;
	private TextView mTotalAmount;
	private TextView mDeposit_left;
	private TextView mAccount_left;
	private TextView mCoupons_left;
	private TextView mWookongCoin_left;
	private TextView mThirdPay;	
	/**
	 * Row for a third-party prepaid amount. resetPayAmount hides it when thirdPay_amount is 0.
	 */
	private RelativeLayout third_relative;
	private ListView itemLv;
	/**
	 * Accessory list adapter. initView builds it once, with return flags only when status is 6 or
	 * more and the order has them.
	 */
	private ItemsListAdapter mAdapter;
	//*********************************accounts*********************************
	
	//*********************************submit*********************************
	int buttenId = 0;
	/**
	 * Containers for the two car diagrams. setView adds the marker buttons on top of the car
	 * images.
	 */
	private RelativeLayout carImgRela;
	private RelativeLayout carImgRela2;
	/**
	 * Network client. Each background task fetches it lazily if null, and release clears it.
	 */
	private CarLib		mCarLib;
	/**
	 * A Thread can start only once. The handler nulls each reference after a result, so the next
	 * request builds a fresh thread.
	 */
	private ApplyThread	mApplyThread;
	private DiscountThread	mDiscountThread;
	private AmountRestThread	mAmountRestThread;
	private AcceptThread mAcceptThread;
	
	/**
	 * Shared loading dialog, shown by uploads, calculations, balance checks and the auto-accept
	 * path, and dismissed by their results.
	 */
	private LoadingDialog mLoading;
	/**
	 * Upload queue holding just the signature entry. onPost builds a new one for every signature,
	 * and a successful upload polls it.
	 */
	private UpLoadQueue queue ;
	/**
	 * Cleared by both upload results. Nothing in this class sets it to true.
	 */
	public boolean isUploadRun = false;
	/**
	 * Running flags. The discount, balance and accept paths flip them with ! instead of setting
	 * them, so every flip on start must be matched by exactly one flip on the result, or the
	 * flag's meaning inverts.
	 */
	private boolean isApplyTaskRun = false ;
	private boolean isDiscountTaskRun = false ;
	private boolean isAmountRestTaskRun = false ;
	private boolean isAcceptTaskRun = false ;
	/**
	 * Set when the top-up screen returns (request 36). onResume then shows "paying", waits 3
	 * seconds, and refetches the balance in auto-accept mode.
	 */
	private boolean autoAccept = false;
	/**
	 * Set first thing in release, so late coupon and balance results stop touching the payment
	 * views.
	 */
	private boolean isReleased = false;
	/**
	 * True between onResume and onPause. The upload dialog and the accept progress bar are only
	 * shown or hidden while this is true.
	 */
	private boolean isActivityShow = false;
	/**
	 * No code here sets it to false, so resetTotal and setCalcData always add the extra cost to
	 * the calculated total.
	 */
	private boolean isAdd = true;
	//*********************************submit*********************************
	private int screenWidth;
	private int screenHeight;
	/**
	 * Minute-precision parser, shared by onClose for endTime and by calcFixCoupons for coupon
	 * start dates. It runs on the main thread and on the discount worker.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	//计算结果
	private float totalPay;
	/**
	 * Bill values that setTenerStatus copies from mGodr's bill. resetPayAmount splits totalPay
	 * from these, and the renter path depends on them being loaded before the first split.
	 */
	private float thirdPay_amount;
	private String thirdPay_name;
	private float rent_amount;
	private float overtime_rent_amount;
	/**
	 * Send plus return service fee. A type 1 coupon is capped at this value.
	 */
	private float server_amount = 0f;
	private float fuel_amount ;
	private float other_amount;
	private float dis_amount;
	private float beyond_amount;
	private float car_deposit;//司机账户车辆押金
	private float balance;//司机账户余额
	private int wkcoin;//司机账户悟空币
	
	//支付
	float disCoupon = 0;
	/**
	 * Per-source amounts from the latest resetPayAmount run, which sets them to 0 before
	 * recomputing. disCoupon just above is the coupon share from the same run. AcceptThread sends
	 * them, and onClose compares their sum with totalPay.
	 */
	private float tmpDis = 0;
	private float tmpBal = 0;
	private float tmpDeposit = 0;
	private int tmpWkcoin = 0;
	/**
	 * Shortfall sent to the top-up screen, truncated to whole units. After the top-up the handler
	 * adds it to tmpBal before auto-accepting.
	 */
	private int num = 0;
	/**
	 * Face value of the chosen coupon. resetPayAmount may lower it in place for type 1 coupons.
	 */
	private float discount;
	/**
	 * Real pickup and return times as yyyy-MM-dd HH:mm text. They start from the order, the date
	 * pickers change them, and /order/calc receives them.
	 */
	private String startTime = null;
	private String endTime = null;

	/**
	 * Return fuel as progress/16, for example 9/16. It starts as "0" and every seek bar move
	 * rewrites it. CalcAsyncTask sends it when it is not empty.
	 */
	private String returnfuel = "0" ;//实际油耗剩余度数
	private LinearLayout activitys_ll;
	private int couponNum = 0;//可以优惠券数量
	/**
	 * -1 until a coupon is chosen. resetPayAmount caps only type 1.
	 */
	private int couponType = -1;//优惠券类型
	/**
	 * Set when the user unticks the coupon box, so a later resetPayAmount(true) does not reapply
	 * the auto-picked singleCoupons.
	 */
	private boolean isUsePackage = false;
	
	/**
	 * Expanded state of each collapsible section, flipped by its title row's click handler
	 * together with the arrow image.
	 */
	private boolean showBasic = true;
	private boolean showItems = true;
	private RelativeLayout rBasicTitleRelative;
	private RelativeLayout rItemsTitleRelative;
	private LinearLayout lBasicContentLinear;
	private LinearLayout lItemsContentLinear;
	private ImageView imgBasic;
	private ImageView imgItems;
	
	/**
	 * Oil rows show for any transmission other than "ET", and charge rows show for "ET".
	 * initExcuteView swaps them.
	 */
	private RelativeLayout mRlTakeOil;
	private RelativeLayout mRlTakeElectric;
	private RelativeLayout mRlReturnElectric;
	private RelativeLayout mRlReturnOil;
	
	private SeekBar mTakeSeekBar;
	private TextView mTakeSeekBarTextView;
	
	private SeekBar mReturnSeekBar;
	private TextView mReturnSeekBarTextView;
	/**
	 * Fuel description text from the calc result.
	 */
	private TextView mReturnFuleDes;
	private TextView mPenalty;
	
	private boolean showCarImg = true;
	private boolean showCloseAcc = true;
	private boolean showSign = true;
	
	private RelativeLayout rCarImgTitleRelative;
	private RelativeLayout rCloseAccTitleRelative;
	private RelativeLayout rSignTitleRelative;
	private LinearLayout lCarImgContentLinear;
	private LinearLayout lCloseAccContentLinear;
	private LinearLayout lSignContentLinear;
	private ImageView imgCarImg;
	private ImageView imgCloseAcc;
	private ImageView imgSign;
	/**
	 * One damage letter per marker on each side, in marker order. initList fills them with "M".
	 * setOwnerStatus or initCarImg may swap in the order's own lists, and updateList changes a
	 * single entry by marker id. ApplyThread sends all five.
	 */
	private List<String> front = new ArrayList<String>();
	private List<String> back = new ArrayList<String>();
	private List<String> left = new ArrayList<String>();
	private List<String> right = new ArrayList<String>();
	private List<String> top = new ArrayList<String>();
	
	private ImageView imgSignPad;
	private String signPath;
	/**
	 * Address returned by the signature upload. The bill includes it only when it is an http URL.
	 */
	private String sign_url;
	
	/**
	 * Marker layout for the first diagram: entries split on &, each id,x,y,width,height, with
	 * positions and sizes in percent of screen width and height. These ids fall in the 1000s and
	 * 2000s.
	 */
	private String imageXY1 = "1001,17.36111111,0.390625,12.08333333,14.2384106&1002,29.44444444,0.390625,14.02777778,24.17218543&1003,8.194444444,13.90625,23.88888889,14.07284768&1004,15.69444444,23.28125,24.58333333,21.52317881&1005,40.41666667,23.28125,18.33333333,9.933774834&1006,40.41666667,32.65625,18.33333333,10.67880795&1007,16.11111111,43.671875,24.16666667,23.09602649&1008,40.41666667,42.65625,18.33333333,23.92384106&1009,8.194444444,65.46875,23.19444444,15.31456954&1010,8.888888889,79.921875,17.36111111,12.66556291&1011,26.25,65.46875,16.94444444,28.06291391&2001,58.75,0.390625,12.08333333,13.0794702&2002,70.83333333,0.390625,13.88888889,27.23509934&2003,52.77777778,12.34375,22.5,14.07284768&2004,58.88888889,26.171875,22.5,24.33774834&2005,81.52777778,26.171875,18.33333333,25.49668874&2006,58.88888889,49.21875,22.5,21.27483444&2007,81.52777778,50.3125,18.33333333,11.09271523&2008,81.52777778,60.78125,18.33333333,8.940397351&2009,52.22222222,65.46875,23.19444444,13.99006623&2010,52.22222222,78.671875,23.19444444,13.99006623&2011,75.55555556,69.296875,12.77777778,24.17218543";
	/**
	 * Marker layout for the second diagram in the same format, with ids in the 3000s, 4000s and
	 * 5000s.
	 */
	private String imageXY2 = "3001,3.75,4.609375,11.66666667,20.94370861&3002,15.55555556,4.609375,13.47222222,20.94370861&3003,29.16666667,4.609375,29.58333333,20.94370861&3004,58.88888889,4.609375,12.91666667,20.94370861&3005,71.94444444,4.609375,24.44444444,20.94370861&4001,13.61111111,41.328125,18.05555556,3.973509934&4002,65.13888889,41.328125,18.19444444,3.973509934&4003,31.80555556,41.328125,33.19444444,4.966887417&4004,12.22222222,46.71875,71.94444444,8.112582781&4005,16.94444444,49.6875,9.444444444,3.973509934&4006,70.97222222,49.6875,9.444444444,3.973509934&4007,8.055555556,34.921875,9.166666667,3.80794702&4008,79.58333333,34.921875,9.166666667,3.80794702&5001,7.361111111,66.328125,7.916666667,3.973509934&5002,80.69444444,66.328125,7.916666667,3.973509934&5003,15.41666667,66.328125,65.13888889,10.34768212&5004,14.86111111,70.078125,18.88888889,3.973509934&5005,63.33333333,70.078125,18.88888889,3.973509934&5006,13.61111111,76.09375,69.58333333,10.34768212";
	/**
	 * Both marker sets joined. initList reads only the ids from it, so each side list gets one
	 * entry per marker that setView creates.
	 */
	private String strXY = "1001,17.36111111,0.390625,12.08333333,14.2384106&1002,29.44444444,0.390625,14.02777778,24.17218543&1003,8.194444444,13.90625,23.88888889,14.07284768&1004,15.69444444,23.28125,24.58333333,21.52317881&1005,40.41666667,23.28125,18.33333333,9.933774834&1006,40.41666667,32.65625,18.33333333,10.67880795&1007,16.11111111,43.671875,24.16666667,23.09602649&1008,40.41666667,42.65625,18.33333333,23.92384106&1009,8.194444444,65.46875,23.19444444,15.31456954&1010,8.888888889,79.921875,17.36111111,12.66556291&1011,26.25,65.46875,16.94444444,28.06291391&2001,58.75,0.390625,12.08333333,13.0794702&2002,70.83333333,0.390625,13.88888889,27.23509934&2003,52.77777778,12.34375,22.5,14.07284768&2004,58.88888889,26.171875,22.5,24.33774834&2005,81.52777778,26.171875,18.33333333,25.49668874&2006,58.88888889,49.21875,22.5,21.27483444&2007,81.52777778,50.3125,18.33333333,11.09271523&2008,81.52777778,60.78125,18.33333333,8.940397351&2009,52.22222222,65.46875,23.19444444,13.99006623&2010,52.22222222,78.671875,23.19444444,13.99006623&2011,75.55555556,69.296875,12.77777778,24.17218543&3001,3.75,4.609375,11.66666667,20.94370861&3002,15.55555556,4.609375,13.47222222,20.94370861&3003,29.16666667,4.609375,29.58333333,20.94370861&3004,58.88888889,4.609375,12.91666667,20.94370861&3005,71.94444444,4.609375,24.44444444,20.94370861&4001,13.61111111,41.328125,18.05555556,3.973509934&4002,65.13888889,41.328125,18.19444444,3.973509934&4003,31.80555556,41.328125,33.19444444,4.966887417&4004,12.22222222,46.71875,71.94444444,8.112582781&4005,16.94444444,49.6875,9.444444444,3.973509934&4006,70.97222222,49.6875,9.444444444,3.973509934&4007,8.055555556,34.921875,9.166666667,3.80794702&4008,79.58333333,34.921875,9.166666667,3.80794702&5001,7.361111111,66.328125,7.916666667,3.973509934&5002,80.69444444,66.328125,7.916666667,3.973509934&5003,15.41666667,66.328125,65.13888889,10.34768212&5004,14.86111111,70.078125,18.88888889,3.973509934&5005,63.33333333,70.078125,18.88888889,3.973509934&5006,13.61111111,76.09375,69.58333333,10.34768212";
	/**
	 * Latest successful /order/calc result, null until the first one arrives. onClose refuses a
	 * negative total from it.
	 */
	private CalcResult mCalcResult;
	private TextView mActivity;
	private ListView activityList; 
	private ActivitiesResult ar;
	/**
	 * Activity choices. A "-1" entry meaning none comes first, then each server activity that has
	 * both an id and a name. Each load appends to this list.
	 */
	private ArrayList<ActivityId> activitys = new ArrayList<ActivityId>();
	private ActivitysAdapter mActivitysAdapter;
	/**
	 * Chosen activity. Null or id "-1" means none, and it is then left out of the calc and apply
	 * requests.
	 */
	private ActivityId mSelectActivity;
	
	/**
	 * Runs getExtras, then initView, then initData. initView reads currStatus and mGodr to show or
	 * hide parts, and initData fills the views initView found.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		currStatus = getExtras();
		setContentView(R.layout.act_closeacct);
		mContext = this;
		WindowManager wm = this.getWindowManager();

		screenWidth = wm.getDefaultDisplay().getWidth();
		// Height is width / 9 * 16 in integer math. For example, 1080 gives 120 * 16 = 1920, while
		// 1000 gives 111 * 16 = 1776. The diagrams and every marker position scale from these two
		// values.
		screenHeight = screenWidth / 9 * 16;
		autoAccept = false;
		initView();
		initData();
	}
	
	/**
	 * Reads the mode string from the intent. If the key is missing, currStatus keeps its current
	 * value, which is null on a fresh start, and then no mode branch in initData runs.
	 */
	@Override
	protected String getExtras() {
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		if (intent.hasExtra("EXTRA_BUNDLE_CLOSE_ACCT_KEY")) {
			currStatus = b.getString("EXTRA_BUNDLE_CLOSE_ACCT_KEY");
			LogUtil.printError(TAG, "getExtras : "+currStatus);
		}
		return currStatus;
	}
	
	/**
	 * Fills the screen for the current mode and wires every listener. OWNER_APPLY loads
	 * activities, then shows the bill from status 6 or the order data plus a fresh calc before
	 * that. RENTER_ACCEPT shows the bill and, while status is 6 or less, fetches coupons and
	 * balance so the split can be worked out. Nothing here runs when mGodr is null.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void initData() {
		// Starts with no coupon chosen, so only the chooser result or the auto-pick can add one.
		chooseCouponsIds.clear();
		mActivitysAdapter = new ActivitysAdapter(mContext);
		if(mGodr != null){
			if(currStatus != null){
				if(currStatus.equals("OWNER_APPLY")){
					((Button) findViewById(R.id.ivTitleName)).setText(getResources().getString(R.string.title_apply));
					bottomBtn.setText("申请结算");
					new ActivityAsyncTask().execute();
					initExcuteView();
					// From status 6 the bill exists, so the owner sees its fixed figures instead
					// of a new calculation.
					if(mGodr.getStatus() >= 6){
						setTenerStatus();
					} else {
						setOwnerStatus();
					}
					initCarImg();
					initUnChangePayAmount();
				} else if(currStatus.equals("RENTER_ACCEPT")){
					((Button) findViewById(R.id.ivTitleName)).setText(getResources().getString(R.string.title_apply_cost));
					bottomBtn.setText("确认结算");
					initExcuteView();
					setTenerStatus();
					initCarImg();
					// Coupons and balance are needed only while the split can change. Later,
					// initUnChangePayAmount reads the split back from the bill.
					if(mGodr.getStatus() <= 6){
						getDiscount();
						amountRest(autoAccept);
					}
					initUnChangePayAmount();
				}
			}
			((RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll)).setVisibility(View.INVISIBLE);
			//基本信息层显示、隐藏
			rBasicTitleRelative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each title row toggles its section between GONE and VISIBLE and flips the
					// arrow image. The five handlers differ only in their views and flag.
					if(showBasic){
						lBasicContentLinear.setVisibility(View.GONE);
						imgBasic.setBackgroundResource(R.drawable.order_down);
						showBasic = false;
					}else{
						lBasicContentLinear.setVisibility(View.VISIBLE);
						imgBasic.setBackgroundResource(R.drawable.order_up);
						showBasic = true;
					}
				}
			});
			
			rItemsTitleRelative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(showItems){
						lItemsContentLinear.setVisibility(View.GONE);
						imgItems.setBackgroundResource(R.drawable.order_down);
						showItems = false;
					}else{
						lItemsContentLinear.setVisibility(View.VISIBLE);
						imgItems.setBackgroundResource(R.drawable.order_up);
						showItems = true;
					}
				}
			});
			
			rCarImgTitleRelative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(showCarImg){
						lCarImgContentLinear.setVisibility(View.GONE);
						imgCarImg.setBackgroundResource(R.drawable.order_down);
						showCarImg = false;
					}else{
						lCarImgContentLinear.setVisibility(View.VISIBLE);
						imgCarImg.setBackgroundResource(R.drawable.order_up);
						showCarImg = true;
					}
				}
			});
			
			rCloseAccTitleRelative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(showCloseAcc){
						lCloseAccContentLinear.setVisibility(View.GONE);
						imgCloseAcc.setBackgroundResource(R.drawable.order_down);
						showCloseAcc = false;
					}else{
						lCloseAccContentLinear.setVisibility(View.VISIBLE);
						imgCloseAcc.setBackgroundResource(R.drawable.order_up);
						showCloseAcc = true;
					}					
				}
			});
			
			rSignTitleRelative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(showSign){
						lSignContentLinear.setVisibility(View.GONE);
						imgSign.setBackgroundResource(R.drawable.order_down);
						showSign = false;
					}else{
						lSignContentLinear.setVisibility(View.VISIBLE);
						imgSign.setBackgroundResource(R.drawable.order_up);
						showSign = true;
					}					
				}
			});
			
			// Each tap opens a new signature dialog sized to the same screenWidth and screenHeight
			// as the diagrams.
			signListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					WritePadDialog writeTabletDialog = new WritePadDialog(mContext, screenWidth, screenHeight, 
					
							new DialogListener() {

						// The drawn bitmap comes back as Object. It is saved to SIGN_PHOTO before
						// onPost queues that same path for upload, so the save has to come first.
						@Override
						public void refreshActivity(Object object) {
							mSignBitmap = (Bitmap) object;
							signPath = createFile();
							PublicUtils.saveImage(SIGN_PHOTO, mSignBitmap);
							onPost();
							imgSignPad.setImageBitmap(mSignBitmap);
						}
					});
					writeTabletDialog.show();
				}

			};
			
			imgSignPad.setOnClickListener(signListener);
			
			// A value over 100 is cleared with a toast. Values from 0 to 100 are kept as typed.
			mReturnElectricity.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String str = s.toString().trim();
                    if(!TextUtils.isEmpty(str)) {
                        // Integer.valueOf throws on text that is not an integer, so this relies on
                        // the field accepting digits only.
                        if(Integer.valueOf(str) > 100) {
                            mReturnElectricity.setText("");
                            Toast.makeText(CloseAcctActivity.this, "电量范围0-100", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
			
			// The label and returnfuel follow every move, but the recalculation waits until the
			// finger lifts, so one drag sends only one /order/calc.
			mReturnSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				public void onStopTrackingTouch(SeekBar seekBar) {
					new CalcAsyncTask().execute();
				}
				
				public void onStartTrackingTouch(SeekBar seekBar) {}
				
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					mReturnSeekBarTextView.setText(progress+"/16");
					returnfuel = progress + "/16";
				}
				
			});
			
			// The time pickers open only for the owner before status 6. Request 2 edits pickup and
			// request 4 edits return, and onActivityResult applies the answer. Both pickers get
			// the current start and end times.
			mTakeCarTime.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					if(currStatus.equals("OWNER_APPLY") && mGodr != null && mGodr.getStatus() < 6){
						Intent intent = new Intent(mContext, SelectDateTimeActivity.class);
						intent.putExtra("EXTEA_START_TIME", startTime);
						intent.putExtra("EXTEA_END_TIME", endTime);
						intent.putExtra("EXTRA_BUNDLE_KEY",
								"EXTRA_FLAG_START");
						startActivityForResult(intent, 2);
					}					
				}
			});
			
			mReturnCarTime.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					if(currStatus.equals("OWNER_APPLY") && mGodr != null && mGodr.getStatus() < 6){
						Intent intent = new Intent(mContext, SelectDateTimeActivity.class);
						intent.putExtra("EXTEA_START_TIME", startTime);
						intent.putExtra("EXTEA_END_TIME", endTime);
						intent.putExtra("EXTRA_BUNDLE_KEY",
								"EXTRA_FLAG_BACK");
						startActivityForResult(intent, 4);
					}					
				}
			});
			
			// Shows or hides the activity list and tells the adapter the current choice so it can
			// mark it.
			activitys_ll.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					if(activityList.getVisibility() == View.GONE){
						activityList.setVisibility(View.VISIBLE);
					} else {
						activityList.setVisibility(View.GONE);
					}
					mActivitysAdapter.resetSelected(mSelectActivity);
				}
			});
			
			// Choosing "-1" resets the label to the prompt. Any choice reruns the calculation with
			// the new activity and closes the list.
			activityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					mSelectActivity = activitys.get(position);
					if(mSelectActivity.getId().equals("-1")){
						mActivity.setText("请选择优惠活动");
					} else {
						mActivity.setText(mSelectActivity.getName());
					}
					new CalcAsyncTask().execute();
					activityList.setVisibility(View.GONE);
				}
				
			});
			
			// Rows toggle only at status 5. accessories is changed by remove then add at the same
			// index, so its size and order keep matching itemList.
			itemLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The checkbox is flipped first, and the list entry then follows its new
					// state: checked becomes "Y", unchecked "N".
					if(mGodr != null && mGodr.getStatus() == 5){
						((CheckBox) view.findViewById(R.id.cb_return)).setChecked(!(((CheckBox) view.findViewById(R.id.cb_return)).isChecked()));

						if( ((CheckBox) view.findViewById(R.id.cb_return)).isChecked()){
							accessories.remove(position);
							accessories.add(position, "Y");
						} else {
							accessories.remove(position);
							accessories.add(position, "N");
						}					
					}					
				}
			});
		}
	}
	
	/**
	 * Handles the date pickers (2 and 4), the coupon chooser (34) and the top-up (36). A null data
	 * intent is ignored entirely, so a top-up that returns no intent does not set autoAccept.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			Bundle b = data.getExtras();
			String realTime = null;
			if (b != null && b.containsKey("DATE_KEY")) {
				realTime = b.getString("DATE_KEY");
			}
			switch (requestCode) {
			case 2:
				if (realTime != null && realTime.length() > 0) {
					startTime = realTime;
					if (mTakeCarTime != null)
						mTakeCarTime.setText(realTime);
					
					if(mUseTime != null){
						mUseTime.setText(DateUtil.calcDuration(startTime, endTime));
					}
					new CalcAsyncTask().execute();
					// Overtime in ms is early pickup (planned start minus real start) plus late
					// return (real end minus planned end). For example, picking up 30 minutes
					// early and returning 60 minutes late gives 90 minutes, and returning 20
					// minutes early with an on-time pickup gives minus 20. If any parse fails,
					// between stays 0.
					SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					Date begin_start;
					Date end_start;
					Date begin_end;
					Date end_end;
					long between=0 ;
					try {
						begin_start = dfs.parse(mGodr.getStart_time());
						end_start = dfs.parse(startTime);
						begin_end = dfs.parse(mGodr.getEnd_time());
						end_end = dfs.parse(endTime);
						long between_start = begin_start.getTime() - end_start.getTime();
						long between_end = end_end.getTime() - begin_end.getTime();
						between = between_start + between_end; 

					} catch (Exception e) {
						e.printStackTrace();
					}
					// The result is shown only when DateUtil returns non-empty text. The
					// recalculation above runs in the background, so this is shown before its
					// result arrives.
					String durationStr = DateUtil.calcDuration(between);
					if(mTimeOut != null && !TextUtils.isEmpty(durationStr)){
						mTimeOut.setText(durationStr);
					}
				}
				break;
			// Same as case 2 but for the return time. Use time and overtime are both refreshed
			// here.
			case 4:
				if (realTime != null && realTime.length() > 0) {
					endTime = realTime;
					if (mReturnCarTime != null)
						mReturnCarTime.setText(realTime);
					new CalcAsyncTask().execute();		
					
					SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					Date begin_start;
					Date end_start;
					Date begin_end;
					Date end_end;
					long between=0 ;
					try {
						begin_start = dfs.parse(mGodr.getStart_time());
						end_start = dfs.parse(startTime);
						begin_end = dfs.parse(mGodr.getEnd_time());
						end_end = dfs.parse(endTime);
						long between_start = begin_start.getTime() - end_start.getTime();
						long between_end = end_end.getTime() - begin_end.getTime();
						between = between_start + between_end;//早了 晚了
					} catch (Exception e) {
						e.printStackTrace();
					}
					String durationStr = DateUtil.calcDuration(between);

					if(mUseTime != null){
						mUseTime.setText(DateUtil.calcDuration(startTime, endTime));
					}

					if(mTimeOut != null && !TextUtils.isEmpty(durationStr)){
						mTimeOut.setText(durationStr);
					}
				}
				break;
				
			// Only the first chosen coupon is used. Its amount, id and type replace the current
			// choice, and an empty list unticks cb4. resetPayAmount(false) keeps this choice
			// instead of reapplying the auto-pick.
			case 34:
				Bundle bundle = data.getExtras();
				chooseCoupons = (ArrayList<Coupons>) bundle.getSerializable("choose_coupons");
				chooseCouponsIds.clear();
				if(chooseCoupons.size() > 0){
					Coupons coupons = chooseCoupons.get(0);
					discount = coupons.getAmount();
					chooseCouponsIds.add(coupons.getId());
					couponType = coupons.getType();
					cb4.setChecked(true);
				} else {
					cb4.setChecked(false);
				}
				resetPayAmount(false);
				
				break;
				
			// Only sets the flag. onResume runs after this returns and starts the delayed balance
			// check.
			case 36:
				autoAccept = true;
				break;
			}
		}
	}
	
	
	
	/**
	 * Finds every view, builds both car diagrams with their markers, and shows or hides parts by
	 * mode and status. It also fills accessories with "N", chooses the adapter's data and seeds
	 * the damage lists. It reads currStatus and mGodr, so getExtras must already have run.
	 */
	private void initView() {		
		bottomBtn = (Button) findViewById(R.id.bottomBtn);
		mLoading = new LoadingDialog(mContext);
		
		
		//basic
		rBasicTitleRelative = (RelativeLayout) findViewById(R.id.title_basic);
		lBasicContentLinear = (LinearLayout) findViewById(R.id.content_basic);
		imgBasic = (ImageView) findViewById(R.id.iv_basic);
		
		mOrderId = (TextView) findViewById(R.id.orderNo);
		mTakeSite = (TextView) findViewById(R.id.site_take);
		mRetunSite = (TextView) findViewById(R.id.site_return);
		mCarType = (TextView) findViewById(R.id.car_model);
		mCarNum = (TextView) findViewById(R.id.car_number);
		mTakeCarTime = (TextView) findViewById(R.id.tv_taketime);
		mReturnCarTime = (TextView) findViewById(R.id.tv_returntime);
		mUseTime = (TextView) findViewById(R.id.tv_usetime);
		mTimeOut = (TextView) findViewById(R.id.tv_timeout);

		mRlTakeOil = (RelativeLayout) findViewById(R.id.rl_take_oil);
		mRlTakeElectric = (RelativeLayout) findViewById(R.id.rl_take_electric);
		mRlReturnElectric = (RelativeLayout) findViewById(R.id.rl_return_electric);
		mRlReturnOil = (RelativeLayout) findViewById(R.id.rl_return_oil);
		
		mTakeMiles = (EditText) findViewById(R.id.et_takemiles);
		mTakeSeekBar = (SeekBar) findViewById(R.id.take_seekbar);
		mTakeSeekBarTextView = (TextView) findViewById(R.id.tv_take_seekbar);
		mTakeElectricity = (EditText) findViewById(R.id.et_take_electric);
		// Pickup mileage and fuel are shown only and can never be edited here.
		mTakeMiles.setEnabled(false);
		mTakeSeekBar.setEnabled(false);
		
		mReturnMiles = (EditText) findViewById(R.id.et_return_miles);
		mReturnSeekBar = (SeekBar) findViewById(R.id.return_seekbar);
		mReturnSeekBarTextView = (TextView) findViewById(R.id.tv_return_seekbar);
		mReturnElectricity = (EditText) findViewById(R.id.et_return_electric);
		mReturnFuleDes = (TextView) findViewById(R.id.tv_fueldes);
		
		//items
		rItemsTitleRelative = (RelativeLayout) findViewById(R.id.title_items);
		lItemsContentLinear = (LinearLayout) findViewById(R.id.content_items);
		imgItems = (ImageView) findViewById(R.id.iv_items);
		
		itemLv = (ListView) findViewById(R.id.lv);
		itemList = getResources().getStringArray(R.array.itemArray);
		//carImg
		rCarImgTitleRelative = (RelativeLayout) findViewById(R.id.title_carImg);
		lCarImgContentLinear = (LinearLayout) findViewById(R.id.content_carImg);
		imgCarImg = (ImageView) findViewById(R.id.iv_carImg);
		carImgRela = (RelativeLayout)findViewById(R.id.rela_img);
		carImgRela2 = (RelativeLayout)findViewById(R.id.rela_img1);
		// Each diagram is an image sized by addImgView, with marker buttons placed over it by
		// setView. Both use the same screen size, so the percentages line up with the image.
		carImg = new ImageView(mContext);

		addImgView(screenWidth, carImg);
		carImgRela.addView(carImg);
		carImg.setBackgroundResource(R.drawable.che1);
		setView(carImgRela, imageXY1);
		
		carImg_2 = new ImageView(mContext);
		addImgView(screenWidth, carImg_2);
		carImgRela2.addView(carImg_2);
		carImg_2.setBackgroundResource(R.drawable.che2);

		setView(carImgRela2, imageXY2);
		
//carclose
		rCloseAccTitleRelative = (RelativeLayout) findViewById(R.id.title_close);
		lCloseAccContentLinear = (LinearLayout) findViewById(R.id.content_close);
		imgCloseAcc = (ImageView) findViewById(R.id.iv_close);
		
		
		mRentCost = (TextView) findViewById(R.id.tv_rent);
		mRentTimeOutCost = (TextView) findViewById(R.id.tv_timeoutrent);
		mInsuranceCost = (TextView) findViewById(R.id.tv_insurance);
		mInsuranceTimeOutCost = (TextView) findViewById(R.id.tv_timeoutinsurance);
		mSendCost = (TextView) findViewById(R.id.tv_send);
		mReturnCost = (TextView) findViewById(R.id.tv_return);
		mBeyondCost = (TextView) findViewById(R.id.tv_beyondmiles);
		mFuelOilCost = (TextView) findViewById(R.id.tv_fuel);
		mOtherCost = (EditText) findViewById(R.id.et_other);
		mDisCost = (TextView) findViewById(R.id.tv_dis);
		mPenalty = (TextView) findViewById(R.id.tv_penalty);
		mDealwithCost = (TextView) findViewById(R.id.tv_dealwith);

		activityList = (ListView) findViewById(R.id.activity_list);
		mActivity = (TextView) findViewById(R.id.tv24_context);
		activitys_ll = (LinearLayout) findViewById(R.id.activitys_ll);
		
		mComment = (EditText) findViewById(R.id.et_comment);
		
		// Digits only, so later parseFloat calls see whole numbers. The watcher keeps the shown
		// total in step with edits.
		mOtherCost.setInputType(InputType.TYPE_CLASS_NUMBER);
		mOtherCost.addTextChangedListener(etWatcher);
//lineareLayout
		rSignTitleRelative = (RelativeLayout) findViewById(R.id.title_sign);
		lSignContentLinear = (LinearLayout) findViewById(R.id.content_sign);
		imgSign = (ImageView) findViewById(R.id.iv_sign);
		imgSignPad = (ImageView) findViewById(R.id.iv_signpad);
	

		//accounts
		cb1 = (CheckBox) findViewById(R.id.cb1);
		cb2= (CheckBox) findViewById(R.id.cb2);
		cb3 = (CheckBox) findViewById(R.id.cb3);
		cb4 = (CheckBox) findViewById(R.id.cb4);	
		cbThirdPay = (CheckBox) findViewById(R.id.cb_third_pay);
		
		mDeposit = (TextView) findViewById(R.id.tv14);
		mAccount = (TextView) findViewById(R.id.tv15);
		mCoupons = (TextView) findViewById(R.id.tv16);
		mWookongCoin = (TextView) findViewById(R.id.tv21);
		mThirdPay = (TextView) findViewById(R.id.tv_third_pay);
		mTotalAmount = (TextView) findViewById(R.id.tv18);
		
		mDeposit_left = (TextView) findViewById(R.id.tv14_left);
		mAccount_left = (TextView) findViewById(R.id.tv15_left);
		mCoupons_left = (TextView) findViewById(R.id.tv16_left);
		mWookongCoin_left = (TextView) findViewById(R.id.tv21_left);
		third_relative = (RelativeLayout) findViewById(R.id.third_relative);
		
		// Renter: the button is hidden once paid (7 or more), the payment panel shows from 6, and
		// there is no signature and no time editing. Owner: the comment box shows up to status 5,
		// and from 6 the screen is read-only with the payment panel visible.
		if(currStatus != null){
			if(currStatus.equals("RENTER_ACCEPT")){		//车主已确认，租户支付
				if(mGodr != null && mGodr.getStatus() >= 7){
					((Button) findViewById(R.id.bottomBtn)).setVisibility(View.GONE);
				}
				
				if(mGodr != null && mGodr.getStatus() >= 6){
					findViewById(R.id.payChoiceLinear).setVisibility(View.VISIBLE);
				}
				
				((RelativeLayout) findViewById(R.id.relative_sign)).setVisibility(View.GONE);
				mTakeCarTime.setBackground(null);
				mReturnCarTime.setBackground(null);
			} else  if(currStatus.equals("OWNER_APPLY")){
				if(mGodr != null && mGodr.getStatus() <= 5){
					((LinearLayout) findViewById(R.id.comment)).setVisibility(View.VISIBLE);
				}
				if(mGodr != null && mGodr.getStatus() >= 6){
					((Button) findViewById(R.id.bottomBtn)).setVisibility(View.GONE);
					((RelativeLayout) findViewById(R.id.relative_sign)).setVisibility(View.GONE);
					findViewById(R.id.payChoiceLinear).setVisibility(View.VISIBLE);
					mTakeCarTime.setBackground(null);
					mReturnCarTime.setBackground(null);
				}
			}
		}
		// Seeds one "N" per accessory name so the row handler can replace entries by position.
		for(int i = 0 ; i < itemList.length ; i++){
			accessories.add(i,"N");
		}
		
		if(mGodr.getUsage() != null && mGodr.getUsage().getTake() != null){
			takeacc = mGodr.getUsage().getTake().getAccessories();
		}
		
		// From status 6 the adapter shows return flags beside pickup flags when the order has
		// them. Otherwise it gets pickup flags only.
		if(mGodr != null && mGodr.getStatus() >= 6){
			if(mGodr.getUsage() != null && mGodr.getUsage().getReturns() != null){				
				reacc = mGodr.getUsage().getReturns().getAccessories();
				if(mAdapter == null){
					mAdapter = new ItemsListAdapter(mContext, itemList, takeacc,reacc);
				}						
			}else{
				mAdapter = new ItemsListAdapter(mContext, itemList, takeacc,null);
			}		
		} else {
			if(mAdapter == null){
				mAdapter = new ItemsListAdapter(mContext, itemList, takeacc,null);
			}
		}	
		
		itemLv.setAdapter(mAdapter);
		
		// Gives each side list one "M" per marker, so updateList can replace entries by index even
		// if the order brings no damage data.
		initList(strXY);
	}
	
	
	/**
	 * Recomputes the shown total on each edit of the extra cost. The renter's total comes from the
	 * bill, so the watcher skips RENTER_ACCEPT.
	 */
	TextWatcher etWatcher = new TextWatcher() {  
		public void onTextChanged(CharSequence s, int start, int before, int count) {   
		}  
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {   
		}
		public void afterTextChanged(Editable s) {
			if(currStatus == null || !currStatus.equals("RENTER_ACCEPT")){
				resetTotal();
			}
		}  
	};    
	
	private ImageView carImg;
	private ImageView carImg_2;
	
	/**
	 * Width is witch and height is witch / 9 * 16, the same rule as screenHeight, so markers
	 * placed by percent of screenHeight land on the image.
	 */
	private View addImgView(int witch, View v) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(witch, witch/9*16);
		v.setLayoutParams(params);
		return v;
		
	}
	
	/**
	 * Parses each & entry into id, x, y, width and height, and turns the percentages into pixels
	 * against screenWidth and screenHeight. For example, x 17.36111111 on a 1080-wide screen gives
	 * about 187.5 px. The button's view id is the entry id, which later lookups by 1001 + i rely
	 * on.
	 */
	private void setView(RelativeLayout v, String str ) {
		String[] imageBtn = str.split("&");
		for (int i = 0; i < imageBtn.length; i++) {
			imgBtn = new MyImageButton(this);
			String[] xy = imageBtn[i].split(",");
			
			String id = xy[0];
			String x = xy[1];
			String y = xy[2];
			String width = xy[3];
			String height = xy[4];
			float x_loc = Float.parseFloat(x)/100;
			float y_loc = Float.parseFloat(y)/100;
			float v_width = Float.parseFloat(width)/100;
			float v_height = Float.parseFloat(height)/100;
			imgBtn.setId(Integer.valueOf(id));
			imgBtn.setX(screenWidth * x_loc);
			imgBtn.setY(screenHeight * y_loc);
			imgBtn.setBackground(null);
			imgBtn.setImageResource(R.drawable.b_001);	
			imgBtn.setColor(Color.rgb(203, 42, 30));
			// Text size scales with width, for example 1080 * 0.03055556 gives 33.
			imgBtn.setTextSize((int) (screenWidth*0.03055556));
			// The label prefix comes from the id range, with the rest of the id as its number:
			// 1001 gives L1, 2003 R3, 3002 T2, 4005 F5 and 5001 B1. An id of exactly 2000, 3000,
			// 4000 or 5000 gets no label.
			if(Integer.valueOf(id) < 2000){
				imgBtn.setText("L"+(Integer.valueOf(id)-1000));
			}else if(2000 < Integer.valueOf(id) && Integer.valueOf(id) < 3000){
				imgBtn.setText("R"+(Integer.valueOf(id)-2000));
			}else if(3000 < Integer.valueOf(id) && Integer.valueOf(id) < 4000){
				imgBtn.setText("T"+(Integer.valueOf(id)-3000));
			}else if(4000 < Integer.valueOf(id) && Integer.valueOf(id) < 5000){
				imgBtn.setText("F"+(Integer.valueOf(id)-4000));
			}else if(Integer.valueOf(id) > 5000 ){
				imgBtn.setText("B"+(Integer.valueOf(id) - 5000));
			}
			imgBtn.setViewWidth((int)(screenWidth * v_width));
			imgBtn.setViewHeight((int)(screenHeight * v_height));
			imgBtn.setOnClickListener(new MyImgButtonListener());
			v.addView(imgBtn, (int)(screenWidth * v_width), (int)(screenHeight * v_height));
		}
	}
	
	
	/**
	 * Offers the five damage states in the positions onItemClick expects: 0 M, 1 H, 2 G, 3 B, 4 T.
	 */
	public void showActionSheet() {
		ActionSheet _menuView = new ActionSheet(this);
		_menuView.setCancelButtonTitle("取消");
		_menuView.addItems("M 无损", "H 划痕", "G 刮蹭", "B 变形" , "T 脱落");
		_menuView.setItemClickListener(this);
		_menuView.setCancelableOnTouchMenuOutside(true);
		_menuView.showMenu();
	}

	/**
	 * Applies the chosen state to the button whose id MyImgButtonListener saved in buttenId.
	 * Position 0 restores the side label, default image and red text. The others clear the label
	 * and set a state image. Each case records the letter through updateList.
	 */
	@Override
	public void onItemClick(int itemPosition) {
		imgBtn = (MyImageButton) findViewById(buttenId);
		imgBtn.setText("");
		switch (itemPosition) {
		case 0:
				imgBtn.setText(btnId(buttenId));	
				imgBtn.setImageResource(R.drawable.b_001);
				imgBtn.setColor(Color.rgb(203, 42, 30));
				updateList(buttenId,"M");
			break;
		case 1:
			imgBtn.setImageResource(R.drawable.b_002);
			updateList(buttenId,"H");
			break;
		case 2:
			imgBtn.setImageResource(R.drawable.b_003);
			updateList(buttenId,"G");
			break;
		case 3:
			imgBtn.setImageResource(R.drawable.b_004);
			updateList(buttenId,"B");
			break;
		case 4:
			imgBtn.setImageResource(R.drawable.b_005);
			updateList(buttenId,"T");
			break;

		default:
			break;
		}		
	}
	
	
	/**
	 * Maps an id to its side list and index, for example 2003 to index 2 of right, then replaces
	 * that entry. Remove then add keeps the list size. A list that is still empty is left alone.
	 */
	private void updateList(int id , String tpye){
		if(id < 2000){
			if(left != null && left.size() > 0){
				left.remove(id - 1001);
				left.add(id - 1001 , tpye);
			}
		}
		else if(2000 < id && id < 3000){
			if(right.size() > 0 && right != null){
				right.remove(id - 2001);
				right.add(id - 2001 , tpye);
			}
		}
		else if(3000 < id && id < 4000){
			if(top.size() > 0 && top != null){
				top.remove(id - 3001);
				top.add(id - 3001 , tpye);
			}
		}else if(4000 < id && id < 5000){
			if(front.size() > 0 && front != null){
				front.remove(id - 4001);
				front.add(id - 4001 , tpye);
			}
		}else if( id > 5000 ){
			if(back.size() > 0 && back != null){
				back.remove(id - 5001);
				back.add(id - 5001 , tpye);
			}
		}
	}
	
	/**
	 * Marks can be edited only before status 6. The tapped id is saved for onItemClick, and the
	 * theme is set before the sheet is built so it uses that style.
	 */
	class MyImgButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if(mGodr.getStatus() < 6) {
				buttenId = v.getId();
			
				setTheme(R.style.ActionSheetStyleIOS7);
				showActionSheet();
			}

		}
	}
	
	
	/**
	 * Compresses mSignBitmap at full JPEG quality and writes it under a timestamp name in external
	 * storage. The path is returned whether or not the write succeeded, since an IOException is
	 * only printed.
	 */
	private String createFile() {
		ByteArrayOutputStream baos = null;
		String _path = null;
		try {
			String sign_dir = Environment.getExternalStorageDirectory() + File.separator;
			_path = sign_dir
					+ System.currentTimeMillis() + ".jpg";
			baos = new ByteArrayOutputStream();
			mSignBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] photoBytes = baos.toByteArray();
			if (photoBytes != null) {
				FileOutputStream fos = new FileOutputStream(new File(_path));
				try {
					fos.write(photoBytes);
				} finally {
					fos.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return _path;
	}
	
	/**
	 * Shows the calc total plus the typed extra cost with one decimal, for example 200.0 + 35
	 * shows ￥235.0. It does nothing until the first calc result arrives, and unlike setCalcData it
	 * does not clamp a negative total to 0.
	 */
	private void resetTotal(){
		if(mDealwithCost != null && mCalcResult != null){
			String vOther = mOtherCost.getText().toString();
			float other = 0;
			if(!TextUtils.isEmpty(vOther))
				other = Float.parseFloat(mOtherCost.getText().toString());
			float total = 0;
			if(isAdd){
				total = mCalcResult.getTotal_amount() + other;
			} else{
				total = mCalcResult.getTotal_amount() - other;
			}
			DecimalFormat decimalFormat=new DecimalFormat("0.0");
			mDealwithCost.setText("￥"+decimalFormat.format(total));
			mDealwithCost.requestFocus();
			
		}
	}
	
	/**
	 * Owner before status 6: shows the order data, takes the planned times as the starting real
	 * times, and requests a calc. It then loads the pickup damage lists onto the markers. An error
	 * in the text part is logged, and the damage part still runs.
	 */
	private void setOwnerStatus(){
		try{
			if(mOrderId != null){
				mOrderId.setText(mGodr.getOrderid());
			}

			if(mTakeSite != null){
				mTakeSite.setText(mGodr.getSite().getName());
			}

			if(mRetunSite != null){
				mRetunSite.setText(mGodr.getReturn_site().getName());
			}

			if(mCarType != null){
				mCarType.setText(mGodr.getType());
			}

			if(mCarNum != null){
				mCarNum.setText(mGodr.getNumber());
			}

			if(mTakeCarTime != null){
				mTakeCarTime.setText(mGodr.getStart_time());
				startTime = mGodr.getStart_time();
			}

			if(mReturnCarTime != null){
				mReturnCarTime.setText(mGodr.getEnd_time());
				endTime = mGodr.getEnd_time();
			}

			// The calc runs in the background, so the durations below appear before its figures
			// do.
			new CalcAsyncTask().execute();
			if(mUseTime != null){
				mUseTime.setText(DateUtil.calcDuration(startTime, endTime));
			}

			if(mTimeOut != null){
				mTimeOut.setText(DateUtil.calcDuration(mGodr.getEnd_time() , endTime));
			}
		} catch (Exception e){
			LogUtil.printError(TAG, "initData Error : " + e.toString());
		}

		// Only non-empty lists from the order replace the "M" defaults, so a side without data
		// keeps them.
		if(mGodr.getUsage() != null && mGodr.getUsage().getTake() != null){			
			if(mGodr.getUsage().getTake().getLeft() != null && mGodr.getUsage().getTake().getLeft().size() > 0){
				left = mGodr.getUsage().getTake().getLeft();
			}

			if(mGodr.getUsage().getTake().getRight() != null && mGodr.getUsage().getTake().getRight().size() > 0){
				right = mGodr.getUsage().getTake().getRight();
			}

			if(mGodr.getUsage().getTake().getFront() != null && mGodr.getUsage().getTake().getFront().size() > 0){
				front = mGodr.getUsage().getTake().getFront();
			}
			
			if(mGodr.getUsage().getTake().getBack() != null && mGodr.getUsage().getTake().getBack().size() > 0){
				back = mGodr.getUsage().getTake().getBack();
			}

			if(mGodr.getUsage().getTake().getTop() != null && mGodr.getUsage().getTake().getTop().size() > 0){
				top = mGodr.getUsage().getTake().getTop();
			}

			// Entries other than "M" show their letter on the default image in white. The lookup
			// by 1001 + i assumes the list is no longer than that side's marker count.
			if(left != null && left.size() > 0){
				for(int i = 0; i < left.size(); i++){
					MyImageButton bt = (MyImageButton) findViewById(1001+i);
					if(!left.get(i).equals("M")){
						bt.setText(left.get(i));
						bt.setImageResource(R.drawable.b_001);
						bt.setColor(Color.WHITE);
					}
				}
			}

			if(right != null && right.size() > 0){
				for(int i = 0; i < right.size(); i++){
					MyImageButton bt = (MyImageButton) findViewById(2001+i);
					if(!right.get(i).equals("M")){
						bt.setText(right.get(i));
						bt.setImageResource(R.drawable.b_001);
						bt.setColor(Color.WHITE);
					}
				}
			}

			if(top != null && top.size() > 0){
				for(int i = 0; i < top.size(); i++){
					MyImageButton bt = (MyImageButton) findViewById(3001+i);
					if(!top.get(i).equals("M")){
						bt.setText(top.get(i));
						bt.setImageResource(R.drawable.b_001);
						bt.setColor(Color.WHITE);
					}
				}
			}

			if(front != null && front.size() > 0){
				for(int i = 0; i < front.size(); i++){
					MyImageButton bt = (MyImageButton) findViewById(4001+i);
					if(!front.get(i).equals("M")){
						bt.setText(front.get(i));
						bt.setImageResource(R.drawable.b_001);
						bt.setColor(Color.WHITE);
					}
				}
			}

			if(back != null && back.size() > 0){
				for(int i = 0; i < back.size(); i++){
					MyImageButton bt = (MyImageButton) findViewById(5001+i);
					if(!back.get(i).equals("M")){
						bt.setText(back.get(i));
						bt.setImageResource(R.drawable.b_001);
						bt.setColor(Color.WHITE);
					}
				}
			}

		}
	}
	
	/**
	 * Coupon ids sent to /order/accept_bill. They hold at most one id, set from the chooser result
	 * or from the auto-picked coupon.
	 */
	private ArrayList<String> chooseCouponsIds = new ArrayList<String>();
	private ArrayList<Coupons> chooseCoupons = new ArrayList<Coupons>();
	
	/**
	 * Builds a new adapter on the filled list each time it is called.
	 */
	public void showActivitysList() {
		mActivitysAdapter = new ActivitysAdapter(mContext);
		mActivitysAdapter.setData(activitys);
		activityList.setAdapter(mActivitysAdapter);
		// The selector row is shown only to the owner at status 5.
		if(currStatus.equals("OWNER_APPLY") && mGodr != null && mGodr.getStatus() == 5){
			activitys_ll.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Fills pickup and return readings by transmission. "ET" shows charge levels in text fields,
	 * and any other value shows fuel in sixteenths on seek bars. Missing usage gives pickup 0 and
	 * empty return fields. From status 6 the return inputs are locked. An empty transmission
	 * leaves every row as the layout has it.
	 */
	private void initExcuteView(){
		if (!TextUtils.isEmpty(mGodr.getTransmission())) {
			if (mGodr.getTransmission().equals("ET")) {
				mRlTakeOil.setVisibility(View.GONE);
				mRlReturnOil.setVisibility(View.GONE);
				mRlTakeElectric.setVisibility(View.VISIBLE);
				mRlReturnElectric.setVisibility(View.VISIBLE);
				if(mGodr.getUsage() == null){
					mTakeMiles.setText("0");
					mTakeElectricity.setText("0");
					mReturnMiles.setText("");
					mReturnElectricity.setText("");
				} else {
					mTakeMiles.setText(mGodr.getUsage().getTake_miles()+"");
					if(!TextUtils.isEmpty(mGodr.getUsage().getTake_fuel())){
						mTakeElectricity.setText(mGodr.getUsage().getTake_fuel());
					} else {
						mTakeElectricity.setText("0");
					}

					// A return mileage of 0 is treated as not yet entered, so the field is left
					// empty for typing.
					String returnMiles = mGodr.getUsage().getReturn_miles()+"";
					if(returnMiles.equals("0") || TextUtils.isEmpty(returnMiles)){
						mReturnMiles.setText("");
					} else {
						mReturnMiles.setText(mGodr.getUsage().getReturn_miles()+"");
					}
					
					if(!TextUtils.isEmpty(mGodr.getUsage().getReturn_fuel())){
						mReturnElectricity.setText(mGodr.getUsage().getReturn_fuel());
					} else {
						mReturnElectricity.setText("");
					}
					
					if(mGodr.getStatus() >= 6){
						mReturnMiles.setEnabled(false);
						mReturnMiles.setBackground(null);
						mReturnElectricity.setEnabled(false);
						mReturnElectricity.setBackground(null);
					} else {
						mReturnMiles.setEnabled(true);
						mReturnElectricity.setEnabled(true);
					}
				}

			} else {
				mRlTakeOil.setVisibility(View.VISIBLE);
				mRlReturnOil.setVisibility(View.VISIBLE);
				mRlTakeElectric.setVisibility(View.GONE);
				mRlReturnElectric.setVisibility(View.GONE);

				if(mGodr.getUsage() == null){
					mTakeMiles.setText("0");
					mReturnMiles.setText("");
					mTakeSeekBar.setProgress(0);
					mTakeSeekBarTextView.setText("0/16");
					mReturnSeekBar.setProgress(0);
					mReturnSeekBarTextView.setText("0/16");
				} else {
					mTakeMiles.setText(mGodr.getUsage().getTake_miles()+"");
					if(!TextUtils.isEmpty(mGodr.getUsage().getTake_fuel())){
						// Fuel is stored as n/16, and the part before the slash becomes the
						// progress, for example "11/16" gives 11.
						mTakeSeekBar.setProgress(Integer.valueOf(mGodr.getUsage().getTake_fuel().split("/")[0]));
						mTakeSeekBarTextView.setText(mGodr.getUsage().getTake_fuel());
					} else {
						mTakeSeekBar.setProgress(0);
						mTakeSeekBarTextView.setText("0/16");
					}

					String returnMiles = mGodr.getUsage().getReturn_miles()+"";
					if(returnMiles.equals("0") || TextUtils.isEmpty(returnMiles)){
						mReturnMiles.setText("");
					} else {
						mReturnMiles.setText(mGodr.getUsage().getReturn_miles()+"");
					}
					
					if(!TextUtils.isEmpty(mGodr.getUsage().getReturn_fuel())){
						mReturnSeekBar.setProgress(Integer.valueOf(mGodr.getUsage().getReturn_fuel().split("/")[0]));
						mReturnSeekBarTextView.setText(mGodr.getUsage().getReturn_fuel());
					} else {
						mReturnSeekBar.setProgress(0);
						mReturnSeekBarTextView.setText("0/16");
					}
					
					if(mGodr.getStatus() >= 6){
						mReturnMiles.setEnabled(false);
						mReturnMiles.setBackground(null);
						mReturnSeekBar.setEnabled(false);
					} else {
						mReturnMiles.setEnabled(true);
						mReturnSeekBar.setEnabled(true);
					}
				}
			}
		}
	}
	
	/**
	 * Stores the result and shows each fee with one decimal. Negative fees show as ￥0.0, while
	 * fuel and discount are shown as they are, negatives included. The shown total is the calc
	 * total plus the extra cost, clamped at 0, for example 150.0 with extra 20 gives ￥170.0.
	 * ApplyThread parses these texts back, so they must stay ￥ plus a number.
	 */
	private void setCalcData(CalcResult cr) {
		mCalcResult = cr;
		if (cr != null) {
			try {
				DecimalFormat decimalFormat = new DecimalFormat("0.0");
				if (mDealwithCost != null && mOtherCost != null) {
					float total = cr.getTotal_amount();
					float other = 0;
					// The ￥ is stripped because setTenerStatus writes this field with that prefix.
					if (!TextUtils.isEmpty(mOtherCost.getText().toString()))
						other = Float
								.parseFloat(mOtherCost.getText().toString().replace("￥", ""));
					if (isAdd)
						total += other;
					else
						total -= other;

					if (total < 0) {
						total = 0;
					}
					mDealwithCost.setText("￥" + decimalFormat.format(total));
					mDealwithCost.requestFocus();
				}

				if (mRentCost != null) {
					if (cr.getRent_amount() >=0) {
						mRentCost.setText("￥" + decimalFormat.format(cr.getRent_amount()));
					} else {
						mRentCost.setText("￥0.0");
					}
				}
				if (mRentTimeOutCost != null) {
					if (cr.getOvertime_rent_amount() >= 0) {
						mRentTimeOutCost.setText("￥"
								+ decimalFormat.format(cr.getOvertime_rent_amount()));
					} else {
						mRentTimeOutCost.setText("￥0.0");
					}
				}
				if (mInsuranceCost != null) {
					if (cr.getInsurance_amount() >= 0) {
						mInsuranceCost.setText("￥"
								+ decimalFormat.format(cr.getInsurance_amount()));
					} else {
						mInsuranceCost.setText("￥0.0");
					}
				}
				if (mInsuranceTimeOutCost != null) {
					if (cr.getOvertime_insurance_amount() >= 0) {
						mInsuranceTimeOutCost.setText("￥"
								+ decimalFormat.format(cr.getOvertime_insurance_amount()));
					} else {
						mInsuranceTimeOutCost.setText("￥0.0");
					}
				}
				if (mSendCost != null) {
					if (cr.getSend_service_amount() >= 0) {
						mSendCost.setText("￥"
								+ decimalFormat.format(cr.getSend_service_amount()));
					} else {
						mSendCost.setText("￥0.0");
					}
				}
				if (mReturnCost != null) {
					if (cr.getReturn_service_amount() >= 0) {
						mReturnCost.setText("￥"
								+ decimalFormat.format(cr.getReturn_service_amount()));
					} else {
						mReturnCost.setText("￥0.0");
					}
				}
				if (mBeyondCost != null) {
					if (cr.getMiles_amount() >= 0) {
						mBeyondCost.setText("￥"
								+ decimalFormat.format(cr.getMiles_amount()));
					} else {
						mBeyondCost.setText("￥0.0");
					}
				}
				if (mFuelOilCost != null) {
					mFuelOilCost.setText("￥" + decimalFormat.format(cr.getFuel_amount()));
				}
				if(mPenalty != null){
					if(cr.getPenalty_amount() >= 0){
						mPenalty.setText("￥" + decimalFormat.format(cr.getPenalty_amount()));
					} else {
						mPenalty.setText("￥0.0");
					}
				}
				
				if (mDisCost != null) {
					mDisCost.setText("￥" + decimalFormat.format(cr.getDiscount_amount()));
				}

				if (mReturnFuleDes != null){
					mReturnFuleDes.setText(cr.getFuel_description());
				}
			} catch (Exception e) {
				LogUtil.printError(TAG, "setCalcData : " + e.toString());
			}
		}
	}
	
	/**
	 * Queues the saved signature file under type "9" and starts one upload thread. The result
	 * comes back to mHandler as UPLOAD_SINGLE_SUCC or UPLOAD_SINGLE_FAIL.
	 */
	private void onPost() {
		queue = new UpLoadQueue();
		QueBean qb1 = new QueBean("upload_img1" ,SIGN_PHOTO , "9");
		queue.insert(qb1);
		new UploadSingleThread().start();
	}
	
	private class UploadSingleThread extends Thread {
		/**
		 * The constructor runs on the calling UI thread, so the dialog is shown there before the
		 * post starts in the background.
		 */
		UploadSingleThread(){
			if(isActivityShow){
				mLoading.setText("请稍候...");
				mLoading.show();
			}
		}
		@Override
		public void run() {
			super.run();
			postFile();
		}
		
		/**
		 * Posts the head of the queue as a multipart file with its type.
		 */
		private void postFile() {
			if (queue != null && queue.size() > 0){
				// Peeks rather than polls, so the entry stays queued until the handler sees a
				// success code. An IOException or JSONException sends a failure, and a result
				// sends a success.
				QueBean qb = (QueBean) queue.peek();
				if(qb != null){
					String fileName = qb.getFileName();
					File file1 = new File(fileName);
					Map<String, String> params = new HashMap<String, String>();
					params.put("type", qb.getType());
					Message msg = new Message();
					
					UploadResult ur = null;
					try {
						ur = HttpFileUpTool.post(CarEntity.UploadActionUrl, params,file1, CloseAcctActivity.this);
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
					if (ur != null) {
						msg.what = UPLOAD_SINGLE_SUCC;
						msg.obj = ur;
						mHandler.sendMessage(msg);

					} 
				}
			}
		}
	}

	/**
	 * Upload progress callback. It is empty, so no progress is shown.
	 */
	@Override
	public void onProgress(String type, int progress) {
	}

	/**
	 * Runs on the main thread and receives every background result by its what code. Each branch
	 * clears that task's flag and reference before acting on the result, so a retry can build a
	 * new thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case UPLOAD_SINGLE_FAIL:
				isUploadRun = false;
				mLoading.dismiss();
				break;
			case UPLOAD_SINGLE_SUCC:
				isUploadRun = false;
				try{
					mLoading.dismiss();
				}catch(Exception e){
					
				}
				// sign_url is set only on code "0" when the reply has a file1 value and the polled
				// entry has an imgKey.
				UploadResult urSingle = (UploadResult) msg.obj;
				if(urSingle != null){
					if(urSingle.getCode() != null &&
							urSingle.getCode().equals("0")){
						if(queue != null){
							QueBean qb = (QueBean) queue.poll();
							if(qb != null && qb.imgKey != null && !TextUtils.isEmpty(urSingle.getFile1())){
								String fileResult = urSingle.getFile1();
								sign_url = fileResult;
							}
						}
					}
				}
				isUploadRun = false;
				break;
				
			case APPLY_SUCC:
				try{
					mLoading.dismiss();
				}catch(Exception e){
					
				}
				mApplyThread = null;
				RegistResult rr1 = (RegistResult) msg.obj;
				if (rr1 != null && rr1.getCode() != null) {
					// Code "0" returns CLOSE_ACCT_CODE to the caller and closes the screen. "2"
					// toasts only a non-empty message, and any other code toasts the message.
					if (rr1.getCode().equals("0")) {
						setResult(MyCarEntity.CLOSE_ACCT_CODE);
						finish();
					} else if (rr1.getCode().equals("2")){
						if (!TextUtils.isEmpty(rr1.getMsg()))
							Toast.makeText(mContext, rr1.getMsg(), Toast.LENGTH_SHORT).show();
					}
					else
						Toast.makeText(mContext, rr1.getMsg(), Toast.LENGTH_SHORT).show();
				}
				isApplyTaskRun = false;
				break;
				
			case APPLY_FAIL:
				try{
					mLoading.dismiss();
				}catch(Exception e){
					
				}
				isApplyTaskRun = false;
				mApplyThread = null;
				Toast.makeText(mContext, "申请结算失败,网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
				break;
				
			case DISCOUNT_FAIL:
				LogUtil.printError(TAG, "mHandler handleErrorMessage...");
				isDiscountTaskRun = !isDiscountTaskRun;
				mDiscountThread = null;
				break;
			case DISCOUNT_SUCC:
				isDiscountTaskRun = !isDiscountTaskRun;
				mDiscountThread = null;
				List<Coupons> mCrs = (List<Coupons>) msg.obj;
				// The coupon count and singleCoupons, already set by the worker, feed the first
				// split. This is skipped after release.
				if(mCrs != null && !isReleased){
					couponNum = mCrs.size();
					initPayAmount();
				}
				break;
				
			case GETACCT_SUCC:
			case GETACCT_SUCC_AUTO_ACCEPT:
				// Both success codes share the balance update and differ only in what happens
				// next.
				isAmountRestTaskRun = !isAmountRestTaskRun;
				mAmountRestThread = null;
				GetAmountResult mGetAmountResult = (GetAmountResult) msg.obj;
				LogUtil.printInfo(TAG, "mGetAmountResult : " + mGetAmountResult);
				if(mGetAmountResult != null && !TextUtils.isEmpty(mGetAmountResult.getCode()) ){
					if(mGetAmountResult.getCode().equals("0")){
						balance = mGetAmountResult.getAvailable_amount();
						// The balance is cached so onResume can show it without a request.
						SharedPreferencesUtil.getInstance().saveAvailableAmount(balance);
						wkcoin = mGetAmountResult.getWkcoin();
						switch(msg.what){
						case GETACCT_SUCC:
							mLoading.dismiss();
							if(!isReleased){
								initPayAmount();
							}
							break;
						case GETACCT_SUCC_AUTO_ACCEPT:

							// After a top-up of num, the new balance must cover the earlier
							// balance share plus num. For example, tmpBal 40 and num 60 need a
							// balance of at least 100, after which tmpBal becomes 100 and the bill
							// is accepted. Otherwise the payment fails and the screen closes.
							if(balance >= tmpBal + num){
								tmpBal += num;
								accept();		
							} else {
								mLoading.dismiss();
								Toast.makeText(mContext, "支付失败，请重新尝试", Toast.LENGTH_SHORT).show();
								finish();
							}
							break;
						}					
					} else if(mGetAmountResult.getCode().equals("2")){
						mLoading.dismiss();
						if(!TextUtils.isEmpty(mGetAmountResult.getMsg())){
							Toast.makeText(mContext, mGetAmountResult.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
				
			case GETACCT_FAIL:
				LogUtil.printError(TAG, "mHandler isWithdrawalThreadTaskRun handleErrorMessage...");
				isAmountRestTaskRun = !isAmountRestTaskRun;
				mAmountRestThread = null;
				try{
					mLoading.dismiss();
				}catch(Exception e){
					
				}
				Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
				break;
			case ACCEPT_SUCC:
				isAcceptTaskRun = !isAcceptTaskRun;
				if(isActivityShow){
					setPbVisible(false);
				}
				mAcceptThread = null;
				RegistResult rr = (RegistResult) msg.obj;
				if(rr != null && rr.getCode() != null){
					// On success, saves "true" in preferences under the order id, then opens the
					// comment screen for this order and its owner before closing.
					if(rr.getCode().equals("0")){
						Toast.makeText(mContext, "确认结算成功", Toast.LENGTH_SHORT).show();
						
						if(!TextUtils.isEmpty(mGodr.getOrderid())){
							SharedPreferencesUtil.getInstance().setString(mGodr.getOrderid(), "true");
						}
						Intent intent = new Intent(CloseAcctActivity.this, CommentSingleActivity.class);
						intent.putExtra("ORDER_ID", mGodr.getOrderid());
						intent.putExtra("CAR_ID", mGodr.getCarid());
						intent.putExtra("CMMT_SINGLE_ID", mGodr.getOwnerid());
						startActivity(intent);

						finish();
					} else if(rr.getCode().equals("2")){
						if (!TextUtils.isEmpty(rr.getMsg()))
							Toast.makeText(mContext, rr.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
				
			case ACCEPT_FAIL:
				isAcceptTaskRun = !isAcceptTaskRun;
				if(isActivityShow){
					setPbVisible(false);
				}
				try{
					mLoading.dismiss();
				}catch(Exception e){
					
				}
				mAcceptThread = null;
				Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
				break;
				
			case 4660:
				LogUtil.printInfo(TAG, ""+msg.obj.toString());
				setPbVisible(false);
				String tn = "";
				if (msg.obj == null || ((String) msg.obj).length() == 0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(CloseAcctActivity.this);
					builder.setTitle("错误提示");
					builder.setMessage("网络不太好哦，请稍后重试~");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
					return;
				} else {
					tn = (String) msg.obj;
					UPPayAssistEx.startPayByJAR(CloseAcctActivity.this, PayActivity.class,
												null, null, tn, CarEntity.getUniPaymode());
				}
				break;
			}
		}
	};

	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		release();
	}
	
	/**
	 * Marks the screen released so late coupon and balance results are ignored. It interrupts the
	 * discount and accept threads when marked running, empties the order data and the lists, drops
	 * view references, and deletes the signature file off the main thread.
	 */
	private void release(){
		isReleased = true;
		if(mDiscountThread != null){
			if(isDiscountTaskRun){
				mDiscountThread.interrupt();
			}
			
			mDiscountThread = null;
		}
		
		if(mAcceptThread != null){
			if(isAcceptTaskRun){
				mAcceptThread.interrupt();
			}
			
			mAcceptThread = null;
		}
		if(mCarLib  != null ){
			mCarLib = null;
		}
		// mGodr is static, so this empties the order data for anything else that reads the field.
		if(mGodr!=null)
			mGodr.release();
		if(mTakeSite != null)
			mTakeSite = null;
		if(mRetunSite != null)
			mRetunSite = null;
		if(mCarType != null)
			mCarType = null;
		if(mCarNum != null)
			mCarNum = null;
		
		if(mTakeCarTime != null)
			mTakeCarTime = null;
		if(mReturnCarTime != null)
			mReturnCarTime = null;
		if(mUseTime != null)
			mUseTime = null;
		if(mTimeOut != null)
			mTimeOut = null;
		if(mTakeMiles != null)
			mTakeMiles = null;
		if(mReturnMiles != null)
			mReturnMiles = null;
		if(mRentCost!= null)
			mRentCost = null;
		if(mRentTimeOutCost != null)
			mRentTimeOutCost = null;
		if(mInsuranceCost != null)
			mInsuranceCost = null;
		if(mInsuranceTimeOutCost != null)
			mInsuranceTimeOutCost = null;
		if(mSendCost != null)
			mSendCost = null;
		if(mReturnCost != null)
			mReturnCost = null;
		if(mBeyondCost != null)
			mBeyondCost = null;
		if(mFuelOilCost != null)
			mFuelOilCost = null;
		if(mOtherCost != null)
			mOtherCost = null;
		if(mDisCost != null)
			mDisCost = null;
		if(mDealwithCost != null)
			mDealwithCost = null;
		if(mDeposit != null)
			mDeposit = null;
		if(mAccount != null)
			mAccount = null;
		if(mCoupons != null)
			mCoupons = null;
		if(mWookongCoin != null)
			mWookongCoin = null;
		if(mTotalAmount != null)
			mTotalAmount = null;
		if(front != null){
			front.clear();
			front = null;
		}
		if(back != null){
			back.clear();
			back = null;
		}
		if(left != null){
			left.clear();
			left = null;
		}
		if(right != null){
			right.clear();
			right = null;
		}
		
		if(top != null){
			top.clear();
			top = null;
		}
		
		if(accessories != null){
			accessories.clear();
			accessories = null;
		}
		
		if(chooseCoupons != null){
			chooseCoupons.clear();
			chooseCoupons = null;
		}
		
		if(chooseCouponsIds != null){
			chooseCouponsIds.clear();
			chooseCouponsIds = null;
		}

		// The file delete runs on its own thread so onDestroy does not wait on storage.
		new Thread(){
			public void run() {
				File sf1 = new File(SIGN_PHOTO);
				sf1.delete();
			}
		}.start();

	}
	
	/**
	 * Bottom button handler. It blocks a negative calc total, and closes the screen when status is
	 * past this mode's stage (owner 6 or more, renter 7 or more). It sends the renter to top up
	 * when the chosen sources fall short, and otherwise confirms and calls apply or accept.
	 */
	public void onClose(View view){
		
		
		ApplyBillEntity ce = new ApplyBillEntity();
		
		// A negative total only shows a dialog, and nothing is submitted.
		if(mCalcResult != null && mCalcResult.getTotal_amount() < 0){
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);				
			builder.setTitle("信息有误");
			builder.setMessage("总计金额不能为负 ，请重新输入其他项");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
			
		}else{
			if(mGodr != null && currStatus != null){
				int status = mGodr.getStatus();
				if(currStatus.equals("RENTER_ACCEPT")){
					if(status >= 7){
						finish();
						return;
					}
					
					// Shortfall example: total 300 with deposit 100, balance 50, coupon 20, wkcoin
					// 10 and third 0 covers 180, so num is 120. The cast truncates, so a shortfall
					// of 120.6 gives 120.
					if(tmpDeposit + tmpBal + disCoupon + tmpWkcoin + thirdPay_amount < totalPay){
						num = (int) (totalPay - (tmpDeposit + tmpBal + disCoupon + tmpWkcoin + thirdPay_amount));
						Intent intent = new Intent(this, RechargeActivity.class);
						intent.putExtra("recharge_money", num);
						// Request 36 comes back through onActivityResult, which sets autoAccept
						// for onResume.
						startActivityForResult(intent, 36);
						return;
					} 
				} else if(currStatus.equals("OWNER_APPLY")){
					if(status >= 6){
						finish();
						return;
					}
				}
			}
			
			if(currStatus != null){
				if(currStatus.equals("OWNER_APPLY")){
					long orderEndTime = 0;
					try {
						// A parse failure leaves orderEndTime at 0, which counts as already ended,
						// so apply runs without the early-end prompt.
						orderEndTime = sdf.parse(endTime).getTime();						
					} catch (ParseException e) {
						e.printStackTrace();
					}
					if(orderEndTime <= System.currentTimeMillis()){
						apply();
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);				
						builder.setTitle("申请结算");
						builder.setMessage("还未到订单结束时间，确认申请结算吗？");
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								apply();
								dialog.dismiss();
							}
						});
						builder.create().show();
					}
					
				} else if(currStatus.equals("RENTER_ACCEPT")){
					AlertDialog.Builder builder = new AlertDialog.Builder(this);				
					builder.setTitle("确认结算");
					builder.setMessage("确定结算吗?");
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							accept();
							dialog.dismiss();
						}
					});
					builder.create().show();
				}

			}

		}
	}
	
	/**
	 * Requires a return mileage, and a charge level for "ET" cars, before the apply thread may
	 * start.
	 */
	private void apply(){
		if(TextUtils.isEmpty(mReturnMiles.getText().toString().trim())){
			Toast.makeText(mContext, "请输入里程数", Toast.LENGTH_SHORT).show();
		} else if(mGodr.getTransmission().equals("ET") && TextUtils.isEmpty(mReturnElectricity.getText().toString().trim())){
			Toast.makeText(mContext, "请输入电量", Toast.LENGTH_SHORT).show();
		} else {	
			// A Thread can be started only once. A new ApplyThread is built only when mApplyThread
			// is null, which the APPLY_SUCC and APPLY_FAIL branches restore. isApplyTaskRun blocks a second start
			// while one is running.
			if(mApplyThread == null){
				mApplyThread = new ApplyThread();			
			}
			if(!isApplyTaskRun){
				isApplyTaskRun = !isApplyTaskRun;
				mApplyThread.start();
			}
		}
	}
	
	/**
	 * Builds the bill on the worker thread from the shown texts, the damage lists and the
	 * accessories, then posts it to /order/apply_bill. Amounts are read back from labels with ￥
	 * removed, so each label must hold a number when the thread runs. Device and location details
	 * come from preferences.
	 */
	private class ApplyThread extends Thread {

		@Override
		public void run() {
			LogUtil.printError(TAG, "ApplyThread run...");
			if (mCarLib == null) {
				mCarLib = CarLib.getInstance(CarApp.getInstance()
						.getApplicationContext());
			}
			ApplyBillEntity ce = new ApplyBillEntity();
			if (mGodr != null) {
				if (!TextUtils.isEmpty(mGodr.getOrderid())) {
					ce.setOrderid(mGodr.getOrderid());
				}
				
				if(mTakeCarTime != null && !TextUtils.isEmpty(mTakeCarTime.getText().toString())){
					ce.setReal_start_time(mTakeCarTime.getText().toString());
				}
				if(mReturnCarTime != null && !TextUtils.isEmpty(mReturnCarTime.getText().toString())){
					ce.setReal_end_time(mReturnCarTime.getText().toString());
				}

				// Rent values are parsed without an empty check, since setCalcData or
				// setTenerStatus has already written them.
				if(mRentCost != null){
					String rentAmount=mRentCost.getText().toString().replace("￥", "");
					ce.setRent_amount(Float.parseFloat(rentAmount));
				}
				if(mRentTimeOutCost != null){
					String rtq = mRentTimeOutCost.getText().toString().replace("￥", "");
					ce.setOvertime_rent_amount(Float.parseFloat(rtq));
				
				}
				
				String insuranceAmount = mInsuranceCost.getText().toString().replace("￥", "");
				if(!TextUtils.isEmpty(insuranceAmount)){
					ce.setInsurance_amount(Float.parseFloat(insuranceAmount));
				}
				
				String overtimeInsuranceAmount = mInsuranceTimeOutCost.getText().toString().replace("￥", "");
				if(!TextUtils.isEmpty(overtimeInsuranceAmount)){
					ce.setOvertime_insurance_amount(Float.parseFloat(overtimeInsuranceAmount));
				}
				
				String send = mSendCost.getText().toString().replace("￥", "");
				if(!TextUtils.isEmpty(send)){
					ce.setSend_service_amount(Float.parseFloat(send));
				}

				String retur = mReturnCost.getText().toString().replace("￥", "");
				if(!TextUtils.isEmpty(retur)){
					ce.setReturn_service_amount(Float.parseFloat(retur));
				}
				String beyond = mBeyondCost.getText().toString().replace("￥", "");
				if(!TextUtils.isEmpty(beyond)){
					ce.setMiles_amount(Float.parseFloat(beyond));
				}
				String fuel= mFuelOilCost.getText().toString().replace("￥", "");
				if(!TextUtils.isEmpty(fuel)){
					ce.setFuel_amount(Float.parseFloat(fuel));
				}
								
				String penalty = mPenalty.getText().toString().replace("￥", "");
				if(!TextUtils.isEmpty(penalty)){
					ce.setPenalty_amount(Float.parseFloat(penalty));
				}
				

				String other = mOtherCost.getText().toString().replace("￥", "");
				if(!TextUtils.isEmpty(other)){
					ce.setOther_amount(Float.parseFloat(other));
				}
				String discountAmount = mDisCost.getText().toString().replace("￥", "");
				if(!TextUtils.isEmpty(discountAmount)){
					ce.setDiscount_amount(Float.parseFloat(discountAmount));
				}

				// Mileage is read as an integer, and apply has already checked that it is not
				// empty.
				ce.setMiles(Integer.valueOf(mReturnMiles.getText().toString().trim()));
				
				if(mGodr.getTransmission().equals("ET")){
					ce.setFuel(mReturnElectricity.getText().toString().trim());
				} else {
					ce.setFuel(mReturnSeekBarTextView.getText().toString().trim());
				}
				
				
				String comments = mComment.getText().toString();
				if(!TextUtils.isEmpty(comments)){
					ce.setComments(comments);
				}
				
				if(mSelectActivity != null && !mSelectActivity.getId().equals("-1")){
					ce.setActivityid(mSelectActivity.getId());
				}
				
				// The signature address is included only after the upload has returned an http
				// URL.
				if(!TextUtils.isEmpty(sign_url) && URLUtil.isHttpUrl(sign_url)){
					ce.setSign_url(sign_url);
				}
				// The six lists are handed over as they are, so the request carries the marker
				// states as edited on screen.
				ce.setAccessories(accessories);
				ce.setLeft(left);
				ce.setRight(right);
				ce.setTop(top);
				ce.setBack(back);
				ce.setFront(front);
				
				// The total is exactly what the screen shows, extra cost included.
				String total = mDealwithCost.getText().toString().replace("￥", "");
				ce.setTotal_amount(Float.parseFloat(total));
				
				//设备号、设备类型、系统版本和应用版本
				ce.setDeviceId(SharedPreferencesUtil.getInstance().getString("IMEI", ""));
				ce.setDeviceType(SharedPreferencesUtil.getInstance().getString("DEVICE", ""));
				ce.setDeviceOSVersion("Android"+SharedPreferencesUtil.getInstance().getString("SYSTEM_VERSION"));
				ce.setAppVersion(SharedPreferencesUtil.getInstance().getString("VERSION_NAME_KEY", ""));
				
				//用户经纬度和所在城市
				location userData = new location();
				userData.setLat(SharedPreferencesUtil.getInstance().getInitLocationPointLat());
				userData.setLng(SharedPreferencesUtil.getInstance().getInitLocationPointLng());
				ce.setLocation_user(userData);
				ce.setCity_user(SharedPreferencesUtil.getInstance().getCityName());
			}
			Message msg = new Message();

			// An exception sends APPLY_FAIL and a result sends APPLY_SUCC. Only one of them is
			// sent per run.
			RegistResult oar = null;
			try {
				oar = mCarLib.postRequest(ce.toJson(ce), "/order/apply_bill",
						RegistResult.class);
			} catch (IOException e1) {
				e1.printStackTrace();
				msg.what = APPLY_FAIL;
				msg.obj = e1.toString();
				mHandler.sendMessage(msg);
			} catch (TimeoutException e1) {
				e1.printStackTrace();
				msg.what = APPLY_FAIL;
				msg.obj = e1.toString();
				mHandler.sendMessage(msg);
			} catch (JsonSyntaxException e1) {
				e1.printStackTrace();
				msg.what = APPLY_FAIL;
				msg.obj = e1.toString();
				mHandler.sendMessage(msg);
			}
			if (oar != null) {
				msg.what = APPLY_SUCC;
				msg.obj = oar;
				mHandler.sendMessage(msg);
			}

		}
	}
	
	/**
	 * Copies the bill amounts into the fields resetPayAmount uses, then shows the bill's real
	 * times and fees. The extra cost field becomes read-only and shows the billed value. An error
	 * in between is logged, and the fields set before it stay set.
	 */
	private void setTenerStatus(){
		if(mGodr != null && mGodr.getBill() != null ){
			Bill billData = mGodr.getBill();
			if (billData != null) {
				try {
					totalPay = billData.getTotal_amount();
					thirdPay_amount = billData.getThird_pay();
					thirdPay_name = billData.getThird_pay_name();
					rent_amount = billData.getRent_amount();
					overtime_rent_amount = billData.getOvertime_rent_amount();
					// Service fee total, the cap for type 1 coupons in resetPayAmount.
					server_amount = billData.getReturn_service_amount() + billData.getSend_service_amount();
					fuel_amount = billData.getFuel_amount();
					other_amount = billData.getOther_amount();
					dis_amount = billData.getDiscount_amount();
					beyond_amount = billData.getMiles_amount();
					if (mOrderId != null) {
						mOrderId.setText(mGodr.getOrderid());
					}

					if (mTakeSite != null) {
						mTakeSite.setText(mGodr.getSite().getName());
					}

					if (mRetunSite != null) {
						mRetunSite.setText(mGodr.getReturn_site().getName());
					}

					if (mCarType != null) {
						mCarType.setText(mGodr.getType());
					}

					if (mCarNum != null) {
						mCarNum.setText(mGodr.getNumber());
					}

					if (mTakeCarTime != null) {
						mTakeCarTime.setText(billData.getReal_start_time());
					}

					if (mReturnCarTime != null) {
						mReturnCarTime.setText(billData.getReal_end_time());
					}

					if (mUseTime != null) {
						mUseTime.setText(DateUtil.calcDuration(billData.getReal_start_time() , billData.getReal_end_time()));
					}

					// Overtime uses the same early-pickup plus late-return sum as
					// onActivityResult, but with the bill's real times.
					if (mTimeOut != null) {
						SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");
						Date begin_start;
						Date end_start;
						Date begin_end;
						Date end_end;
						long between=0 ;
						try {
							begin_start = dfs.parse(mGodr.getStart_time());
							end_start = dfs.parse(billData.getReal_start_time());
							begin_end = dfs.parse(mGodr.getEnd_time());
							end_end = dfs.parse(billData.getReal_end_time());
							long between_start = begin_start.getTime() - end_start.getTime();
							long between_end = end_end.getTime() - begin_end.getTime();
							between = between_start + between_end; 
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						
						mTimeOut.setText(DateUtil.calcDuration(between));
					}

					DecimalFormat decimalFormat=new DecimalFormat("0.0");

					if (mRentCost!= null) {
						mRentCost.setText("￥"+ decimalFormat.format(billData.getRent_amount()));
					}

					if (mRentTimeOutCost != null) {
						mRentTimeOutCost.setText("￥"+decimalFormat.format(billData.getOvertime_rent_amount()));
					}

					if (mInsuranceCost != null) {
						mInsuranceCost.setText("￥"+decimalFormat.format(billData.getInsurance_amount()));
					}

					if (mInsuranceTimeOutCost != null) {
						// Negative service, miles and penalty values show as ￥0.0, while rent,
						// insurance, fuel, other and discount are shown as they are.
						if(billData.getOvertime_insurance_amount() >= 0){
							mInsuranceTimeOutCost.setText("￥"+decimalFormat.format(billData.getOvertime_insurance_amount()));
						} else {
							mInsuranceTimeOutCost.setText("￥0.0");
						}
					}

					if (mSendCost != null) {
						if(billData.getSend_service_amount() >= 0){
							mSendCost.setText("￥"+decimalFormat.format(billData.getSend_service_amount()));
						}  else {
							mSendCost.setText("￥0.0");
						}
					}

					if (mReturnCost != null) {
						if(billData.getReturn_service_amount() >= 0){
							mReturnCost.setText("￥"+decimalFormat.format(billData.getReturn_service_amount()));
						} else {
							mReturnCost.setText("￥0.0");
						}
					}

					if (mBeyondCost != null) {
						if(billData.getMiles_amount() >= 0){
							mBeyondCost.setText("￥"+decimalFormat.format(billData.getMiles_amount()));
						} else {
							mBeyondCost.setText("￥0.0");
						}
					}

					if (mFuelOilCost != null) {
						mFuelOilCost.setText("￥"+decimalFormat.format(billData.getFuel_amount()));
					}
					
					if(mPenalty != null){
						if(billData.getPenalty_amount() >= 0){
							mPenalty.setText("￥"+decimalFormat.format(billData.getPenalty_amount()));
						}  else {
							mPenalty.setText("￥0.0");
						}	
					}
					
					if (mOtherCost != null) {
						mOtherCost.setEnabled(false);
						mOtherCost.setFocusable(false);
						mOtherCost.setBackground(null);
						mOtherCost.setText("￥"+decimalFormat.format(billData.getOther_amount()));
					}

					if (mDisCost != null) {
						mDisCost.setText("￥"+decimalFormat.format(billData.getDiscount_amount()));
					}

					if (mDealwithCost != null) {
						mDealwithCost.setText("￥"+decimalFormat.format(billData.getTotal_amount()));
					}
				} catch (Exception e) {
					LogUtil.printError(TAG, "initData Error : " + e.toString());
				}
			}
		}
		
	}
	
	/**
	 * From status 6 it draws the return damage lists, and before that the pickup lists, then
	 * initButton sets the images. At status 6 or more with no return data, the markers keep what
	 * earlier steps set.
	 */
	private void initCarImg(){
		if(mGodr != null && mGodr.getStatus() >= 6){
			//已还车，显示还车时的车况
			if(mGodr.getUsage() != null && mGodr.getUsage().getReturns() != null){
				if(mGodr.getUsage().getReturns().getLeft() != null && mGodr.getUsage().getReturns().getLeft().size() > 0){
					left = mGodr.getUsage().getReturns().getLeft();
				}

				if(mGodr.getUsage().getReturns().getRight() != null && mGodr.getUsage().getReturns().getRight().size() > 0){
					right = mGodr.getUsage().getReturns().getRight();
				}

				if(mGodr.getUsage().getReturns().getFront() != null && mGodr.getUsage().getReturns().getFront().size() > 0){
					front = mGodr.getUsage().getReturns().getFront();
				}

				if(mGodr.getUsage().getReturns().getBack() != null && mGodr.getUsage().getReturns().getBack().size() > 0){
					back = mGodr.getUsage().getReturns().getBack();
				}

				if(mGodr.getUsage().getReturns().getTop() != null && mGodr.getUsage().getReturns().getTop().size() > 0){
					top = mGodr.getUsage().getReturns().getTop();
				}
				initButton();
			}
		} else if(mGodr.getUsage() != null && mGodr.getUsage().getTake() != null){
			//未还车，显示取车时的车况
			if(mGodr.getUsage().getTake().getLeft() != null && mGodr.getUsage().getTake().getLeft().size() > 0){
				left = mGodr.getUsage().getTake().getLeft();
			}

			if(mGodr.getUsage().getTake().getRight() != null && mGodr.getUsage().getTake().getRight().size() > 0){
				right = mGodr.getUsage().getTake().getRight();
			}

			if(mGodr.getUsage().getTake().getFront() != null && mGodr.getUsage().getTake().getFront().size() > 0){
				front = mGodr.getUsage().getTake().getFront();
			}

			if(mGodr.getUsage().getTake().getBack() != null && mGodr.getUsage().getTake().getBack().size() > 0){
				back = mGodr.getUsage().getTake().getBack();
			}

			if(mGodr.getUsage().getTake().getTop() != null && mGodr.getUsage().getTake().getTop().size() > 0){
				top = mGodr.getUsage().getTake().getTop();
			}
			initButton();
		}
	}

	/**
	 * Toggles the deposit box and reruns the split without auto-ticking. It is allowed up to
	 * status 6, or when mGodr is null.
	 */
	public void onTab1(View view) {
		if(mGodr == null || mGodr.getStatus() <= 6 ){
			cb1.setChecked(!cb1.isChecked());
			resetPayAmount(false);
		}
	}

	public void onTab2(View view) {
		if(mGodr == null || mGodr.getStatus() <= 6 ){
			cb2.setChecked(!cb2.isChecked());
			resetPayAmount(false);
		}
	}

	public void onTab3(View view) {
		if(mGodr == null || mGodr.getStatus() <= 6 ){
			cb3.setChecked(!cb3.isChecked());
			resetPayAmount(false);
		}
	}

	/**
	 * Up to status 6, or when mGodr is null: a ticked coupon box is unticked and remembered as
	 * opted out. An unticked box opens the coupon chooser (request 34), whose result sets the
	 * coupon.
	 */
	public void onTab4(View view) {
		if(mGodr == null || mGodr.getStatus() <= 6 ){	
			//优先跳转优惠券选择
			if(cb4.isChecked()){
				// isFirst true here ticks wkcoin again and, while something remains, balance and
				// deposit, but skips the auto-picked coupon because isUsePackage is set.
				cb4.setChecked(false);
				isUsePackage = true;
				resetPayAmount(true);
			} else {
				// Recomputed before the chooser opens, so the split is current even if the chooser
				// returns nothing.
				isUsePackage = false;
				resetPayAmount(true);
				Intent intent = new Intent(this, DiscountActivity.class);
				intent.putExtra("action", "choose_coupons");
				intent.putExtra("orderid", mGodr.getOrderid());
				startActivityForResult(intent, 34);
			}
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		isActivityShow = false;
	}
	
	/**
	 * Reports to the statistics service and marks the screen visible. After a top-up it waits 3
	 * seconds and then refetches the balance in auto-accept mode. Otherwise, before payment, it
	 * shows the cached balance and recomputes the split.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);	
		isActivityShow = true;
		DecimalFormat decimalFormat = new DecimalFormat("0");
		if(autoAccept){
			mLoading.setText("支付中...");
			mLoading.show();
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					amountRest(autoAccept);
				}
			}, 3000);
		}else if(mGodr!=null&&mGodr.getStatus()<7){
			// A cached balance of exactly 0 is treated as no cache, and the balance field keeps
			// its value.
			if(SharedPreferencesUtil.getInstance().getAvailableAmount()!=0){
				balance = SharedPreferencesUtil.getInstance().getAvailableAmount();
				mAccount_left.setText("账户余额支付(可用 ￥"+decimalFormat.format(balance)+")");
			}			
			resetPayAmount(false);
		}			
	}
	
	/**
	 * On each touch down, hides the keyboard if the touch falls outside the focused text field,
	 * then passes the event on unchanged.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideKeyboard(v, ev)) {
				hideKeyboard(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	
	//点击位置在当前输入框之外时需要收起键盘
	private boolean isShouldHideKeyboard(View v, MotionEvent event) {
		// Compares the touch with the field's rectangle in window coordinates. A touch on the edge
		// counts as outside, and a focused view that is not an EditText never hides the keyboard.
		if (v != null && (v instanceof EditText)) {
			int[] l = {0, 0};
			v.getLocationInWindow(l);
			int left = l[0];
			int top = l[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A null token, when nothing has a window, skips the call.
	 */
	private void hideKeyboard(IBinder token) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	private void uniPay(){
		setPbVisible(true);
		new Thread(){
			@Override
			public void run() {
				String tn = null;
				InputStream is;
				try {
					URL myURL = new URL(TN_URL_01);
					URLConnection ucon = myURL.openConnection();

					ucon.setConnectTimeout(120000);
					is = ucon.getInputStream();
					int i = -1;
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					while ((i = is.read()) != -1) {
						baos.write(i);
					}
					tn = baos.toString();
					is.close();
					baos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}			
				Message msg = new Message();
				msg.what = 4660;
				msg.obj = tn;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Starts DiscountThread unless one is marked running. The handler nulls the reference after
	 * the result, so the next call builds a new thread.
	 */
	private void getDiscount(){
		if(mDiscountThread == null){
			mDiscountThread = new DiscountThread();
		}
		if(!isDiscountTaskRun){
			mDiscountThread.start();
		}
	}

	/**
	 * Picks the coupon to apply automatically. It keeps coupons with no start date or a start at
	 * or before now, and sorts them with ComparatorCoupons. If the first covers rent plus overtime
	 * rent, it walks from the end and returns the last-positioned coupon that still covers it;
	 * otherwise it returns the first. It returns null when no coupon qualifies.
	 */
	private Coupons calcFixCoupons(List<Coupons> data){
		List<Coupons> realData = new ArrayList<Coupons>();
		Coupons result = null;
		if(data != null && data.size() > 0){
			for(int i = 0; i < data.size(); i++){
				// A date that fails to parse leaves startTime at 0, so that coupon counts as
				// already started.
				long startTime = 0;
				if(!TextUtils.isEmpty(data.get(i).getStart_date())){
					try {
						Date date = sdf.parse(data.get(i).getStart_date());
						startTime = date.getTime();
					} catch (ParseException e) {
						e.printStackTrace();
					}

					long systemTime = System.currentTimeMillis();
					if(startTime <= systemTime){
						realData.add(data.get(i));
					}
				} else {
					realData.add(data.get(i));
				}
			}

			if(realData.size() == 0){
				return null;
			}

			Collections.sort(realData,new ComparatorCoupons());

			// For example, with rent 200, overtime 0 and sorted amounts 300, 250, 100, the walk
			// from the end skips 100 and returns 250. With amounts 150 and 80 it returns 150.
			if(realData.get(0).getAmount() >= rent_amount + overtime_rent_amount){		
				for(int i = realData.size() - 1 ; i >=0 ;i--){
					if(realData.get(i).getAmount() >= rent_amount + overtime_rent_amount){
						result = realData.get(i);
						break;
					}
				}			
			} else {
				result = realData.get(0);
			}	
		}
		return result;
	}
	
		/**
		 * Starts a balance fetch unless one is marked running. The flag passed in is copied into
		 * the thread and decides which success code it sends.
		 */
		private void amountRest(boolean autoAccept){
			if(mAmountRestThread == null){
				mAmountRestThread = new AmountRestThread(autoAccept);			
			}
			if(!isAmountRestTaskRun){
				mAmountRestThread.start();
			}
		}
	
	/**
	 * Auto-picked coupon, set on the discount worker thread and read on the main thread once
	 * DISCOUNT_SUCC arrives.
	 */
	private Coupons singleCoupons = null;
	/**
	 * First split after coupons or balance arrive: isFirst auto-picks the coupon and ticks the
	 * other sources.
	 */
	private void initPayAmount(){
		resetPayAmount(true);
	}
	
	/**
	 * Splits the bill over the payment sources. Each source takes as much of what is left as it
	 * can, and a box ends ticked only if its source paid something. Example: total 300, third 0,
	 * rent 200, coupon 50, wkcoin 30, balance 100, deposit 500 gives coupon 50, wkcoin 30, balance
	 * 100 and deposit 120, and the total label shows 300.0.
	 */
	private void resetPayAmount(boolean isFirst){
		DecimalFormat decimalFormat=new DecimalFormat("0.0");
		// The third-party prepaid amount comes off first. The rest is what the other sources
		// share.
		float tmpTotal = totalPay - thirdPay_amount;
		float tmpRentAmount = rent_amount + overtime_rent_amount;
		tmpDis = 0;
		tmpBal = 0;
		tmpDeposit = 0;
		tmpWkcoin = 0;
		
		// The auto-picked coupon is applied only on a first run and only if the user has not opted
		// out.
		if(isFirst){
			if(!isUsePackage){
				if(singleCoupons != null){
					chooseCouponsIds.clear();
					cb4.setChecked(true);
					chooseCouponsIds.add(singleCoupons.getId());
					discount = singleCoupons.getAmount();
					couponType = singleCoupons.getType();
				}
			}
		}
		
		if(cb4 != null && cb4.isChecked()){
			switch(couponType){
			// A type 1 coupon covers at most the service fees, for example face 50 with services
			// 30 gives 30. discount itself is lowered, so the cap lasts for later runs.
			case 1:
				if(discount > server_amount){
					discount  = server_amount;
				}
				break;
			}

			tmpDis = discount;				
		}

		//优先规则：第三方预付、优惠券、悟空币、账户余额、押金
		if(tmpTotal <= 0){
			tmpTotal = 0;
		}				
		// The coupon may cover at most rent plus overtime rent, reduced by any negative miles,
		// fuel, other or discount amounts. For example, rent 200 with fuel -20 caps the coupon at
		// 180.
		disCoupon = tmpRentAmount;
		if(beyond_amount < 0){
			disCoupon += beyond_amount;
		}
		if(fuel_amount < 0){
			disCoupon +=fuel_amount ;
		}
		if (other_amount < 0) {
			disCoupon += other_amount;
		}
		if(dis_amount < 0){
			disCoupon += dis_amount;
		}	

		// The coupon share is the smallest of that cap, the coupon value and what remains. A cap
		// of 0 or less means no coupon share.
		if(disCoupon > 0){
			disCoupon = disCoupon > tmpDis ? tmpDis : disCoupon;
			if(disCoupon > tmpTotal){
				disCoupon = tmpTotal;
			}
			tmpTotal -= disCoupon;		
		} else {
			disCoupon = 0;
			tmpTotal -= disCoupon;		
		}	
		
		
		// The box follows whether the coupon actually paid, so a zero share unticks it even if a
		// coupon was chosen.
		if(disCoupon > 0){
			cb4.setChecked(true);
		} else {
			cb4.setChecked(false);
		}
		
		if(mCoupons_left != null && mCoupons != null){
			mCoupons.setText("￥"+decimalFormat.format(disCoupon));	
			if(disCoupon > 0){
				mCoupons_left.setText("优惠券支付(可用 ￥" + decimalFormat.format(disCoupon)  +")");
			} else {
				mCoupons_left.setText("优惠券支付(可用 " + couponNum  + "张)");
			} 
		}
		
		if(!cb4.isChecked()){
			if (mCoupons_left != null) {
				mCoupons_left.setText("优惠券支付(可用 " + couponNum + "张)");
			}
		}
		
		// On a first run wkcoin is always ticked, and it stays ticked only if it pays something.
		if(isFirst){
			cb3.setChecked(true);
		}
		
		if(cb3 != null && cb3.isChecked()){
			if(wkcoin >=tmpTotal){
				tmpWkcoin = (int) tmpTotal;
			} else{
				tmpWkcoin = wkcoin;
			}				
			// This subtracts tmpWkcoin, the part wkcoin actually pays, so what it leaves goes on
			// to balance and deposit.
			// The (int) cast above drops fractions, e.g. 12.5 left gives tmpWkcoin 12 and leaves 0.5.
			tmpTotal -= tmpWkcoin;		
		}	
		
		if(tmpWkcoin > 0){
			cb3.setChecked(true);
		} else {
			cb3.setChecked(false);
		}				
		
		if(tmpTotal <= 0 ){
			tmpTotal = 0;
		}		
		
		if(mWookongCoin_left != null){
			mWookongCoin_left.setText("悟空币支付(可用 ￥"+wkcoin +")");
			if(tmpWkcoin >= 0){
				mWookongCoin.setText("￥"+decimalFormat.format(tmpWkcoin));
			}			
			else{
				mWookongCoin.setText("￥0");
			} 
		}
		
		// Balance and deposit are auto-ticked only on a first run and only while something is left
		// to pay.
		if(tmpTotal > 0 && isFirst){
			cb2.setChecked(true);
		}
		if(cb2 != null && cb2.isChecked()){
			if(balance >= tmpTotal){
				tmpBal = tmpTotal;
			} else {
				tmpBal = balance;
			}
			tmpTotal -= tmpBal;		
		}

		if(tmpBal > 0){
			cb2.setChecked(true);
		} else {
			cb2.setChecked(false);
		}

		if(tmpTotal <= 0){
			tmpTotal = 0;
		}
		
		if (mAccount_left!= null) {
			mAccount_left.setText("账户余额支付(可用 ￥"+decimalFormat.format(balance)+")");
			if(tmpBal >= 0){
				mAccount.setText("￥"+decimalFormat.format(tmpBal));
			}
			else{
				mAccount.setText("￥"+decimalFormat.format(0.0));
			} 
		}
		
		if(tmpTotal > 0 && isFirst){
			cb1.setChecked(true);
		}
		// The deposit available is read from the order on every run.
		car_deposit = mGodr.getCar_deposit();
		if(cb1 != null && cb1.isChecked()){
			if(car_deposit >= tmpTotal){
				tmpDeposit = tmpTotal;
			} else {
				tmpDeposit = car_deposit;
			}
			
			tmpTotal -= tmpDeposit;		
		}

		if(tmpDeposit > 0){
			cb1.setChecked(true);
		} else {
			cb1.setChecked(false);
		}
		
		if(mDeposit_left != null && mGodr != null){
			mDeposit_left.setText("押金支付(可用 ￥"+decimalFormat.format(car_deposit)+")");
			
		}			
		if(tmpDeposit >= 0){
			mDeposit.setText("￥"+decimalFormat.format(tmpDeposit));

		}
		else{
			mDeposit.setText("￥"+decimalFormat.format(0.0));
		} 
		
		// The third-party row shows the bill's name for it, or a default label when the name is
		// empty.
		if(thirdPay_amount == 0){
			third_relative.setVisibility(View.GONE);
		} else {
			third_relative.setVisibility(View.VISIBLE);		
			if(!TextUtils.isEmpty(thirdPay_name)){
				((TextView) findViewById(R.id.tv_third_pay_left)).setText(thirdPay_name);
			} else {
				((TextView) findViewById(R.id.tv_third_pay_left)).setText("第三方预付");
			}

			mThirdPay.setText("￥"+decimalFormat.format(thirdPay_amount));		
		}
		
		// Shows the sum actually covered. Anything below totalPay is the shortfall that onClose
		// sends to top-up.
		mTotalAmount.setText("￥"+decimalFormat.format(disCoupon+tmpBal+tmpDeposit+tmpWkcoin+thirdPay_amount));
	}

	/**
	 * Once status is 7 or more, shows the split recorded in the bill and ticks each box whose
	 * source paid more than 0. The third-party box is ticked whenever the bill is present.
	 */
	private void initUnChangePayAmount(){
		if(mGodr != null && mGodr.getStatus() >= 7){
			if(mDeposit_left != null){
				mDeposit_left.setText("押金支付");
			}
			if(mAccount_left != null){
				mAccount_left.setText("账户余额支付");
			}
			if(mCoupons_left != null){
				mCoupons_left.setText("优惠券支付");
			}
			if(mWookongCoin_left != null){
				mWookongCoin_left.setText("悟空币支付");
			}
			
			DecimalFormat decimalFormat=new DecimalFormat("0.0");
			Bill billData = mGodr.getBill();
			if(mGodr.getBill() != null){
				if(mDeposit != null){
					if(mGodr.getBill().getDeposit_pay() > 0){
						cb1.setChecked(true);
					} else {
						cb1.setChecked(false);
					}
				}
				mDeposit.setText("￥"+decimalFormat.format(mGodr.getBill().getDeposit_pay()));
				if(mAccount != null){
					if(mGodr.getBill().getAccount_pay() > 0){
						cb2.setChecked(true);
					} else {
						cb2.setChecked(false);
					}
				}
				mAccount.setText("￥"+decimalFormat.format(mGodr.getBill().getAccount_pay()));
				if(mCoupons != null){
					if(mGodr.getBill().getCoupon_pay() > 0){
						cb4.setChecked(true);
					} else {
						cb4.setChecked(false);
					}
				}
				mCoupons.setText("￥"+decimalFormat.format(mGodr.getBill().getCoupon_pay()));
				if(mWookongCoin != null){
					if(mGodr.getBill().getWkcoin_pay() > 0){
						cb3.setChecked(true);
					} else {
						cb3.setChecked(false);
					}
				}
				mWookongCoin.setText("￥"+decimalFormat.format(mGodr.getBill().getWkcoin_pay()));
				
				if(mThirdPay != null){
					// The third-party amount is shown even when it is 0, unlike resetPayAmount,
					// which hides its row.
					cbThirdPay.setChecked(true);				
					mThirdPay.setText("￥"+decimalFormat.format(mGodr.getBill().getThird_pay()));
				}
				
				if (mTotalAmount!= null) {
					mTotalAmount.setText("￥"+decimalFormat.format(mGodr.getBill().getTotal_amount()));
				}
			}
		}
	}
	
	/**
	 * Starts AcceptThread and shows the progress bar unless one is marked running.
	 */
	private void accept(){
		if(mAcceptThread == null){
			mAcceptThread = new AcceptThread();			
		}
		if(!isAcceptTaskRun){
			mAcceptThread.start();
			setPbVisible(true);
		}
	}
	
	/**
	 * Fetches the user's balance and wkcoin from /account/get_amount by uid. The autoAccept copy
	 * made at construction decides between GETACCT_SUCC_AUTO_ACCEPT and GETACCT_SUCC.
	 */
	private class AmountRestThread extends Thread{
		private boolean autoAccept = false;
		
		public AmountRestThread(boolean autoAccept){
			this.autoAccept = autoAccept;
		}
		
		@Override
		public void run() {
			LogUtil.printError(TAG, "mAmountDetailThread run...");
			if (mCarLib == null) {
				mCarLib = CarLib.getInstance(CarApp.getInstance()
						.getApplicationContext());
			}			
			
			// Marked running here on the worker. GETACCT_SUCC and GETACCT_FAIL flip it back in the
			// handler.
			isAmountRestTaskRun = !isAmountRestTaskRun;
			Message msg = new Message();
			
			GetAmountResult mGetAmountResult = new GetAmountResult();
			
			// Request body built by string concatenation, with the stored uid inserted as it is.
			String type = "{\"uid\":\"" +SharedPreferencesUtil.getInstance().getString("UID_KEY", "")+"\"}";
			
			try {
				mGetAmountResult = mCarLib.postRequest(type,
						"/account/get_amount", GetAmountResult.class);
				if (mGetAmountResult != null) {
					if(autoAccept){
						msg.what = GETACCT_SUCC_AUTO_ACCEPT;
					} else {
						msg.what = GETACCT_SUCC;
					}	
					autoAccept = false;
					msg.obj = mGetAmountResult;
					mHandler.sendMessage(msg);

				}
			} catch (JsonSyntaxException | TimeoutException | IOException e) {
				msg.what = GETACCT_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Fetches the user's coupons for this order with status "0", picks the auto-coupon, then posts
	 * the list. A reply with an empty code sends no message.
	 */
	private class DiscountThread extends Thread{

		@Override
		public void run() {
			LogUtil.printError(TAG, "DiscountThread run...");
			if (mCarLib == null) {
				mCarLib = CarLib.getInstance(CarApp.getInstance()
						.getApplicationContext());
			}
			
			// Marked running on the worker. DISCOUNT_SUCC and DISCOUNT_FAIL flip it back.
			isDiscountTaskRun = !isDiscountTaskRun;
			
			Message msg = new Message();
			
			CouponsEntity ce = new CouponsEntity();
			ce.setUid(SharedPreferencesUtil.getInstance().getUid());
			ce.setStatus("0");
			if(!TextUtils.isEmpty(mGodr.getOrderid())){
				ce.setOrderid(mGodr.getOrderid());
			}
			
			try {
				CouponsResult cr = mCarLib.postRequest(ce.toJson(ce),
						"/account/get_coupons", CouponsResult.class);
				if (cr != null && !TextUtils.isEmpty(cr.getCode())) {
					if (cr.getCode().equals("0")) {
						msg.what = DISCOUNT_SUCC;		
						// Computed before the message is sent, so singleCoupons is ready when the
						// handler calls initPayAmount.
						singleCoupons = calcFixCoupons(cr.getCoupons());
						msg.obj = cr.getCoupons();
					} else {
						msg.what = DISCOUNT_FAIL;		
					}		
					mHandler.sendMessage(msg);
				}
			} catch (JsonSyntaxException | TimeoutException | IOException e) {
				msg.what = DISCOUNT_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			}
		}		
	}
	
	/**
	 * Sends the current split to /order/accept_bill with accept set to 1. The amounts come from
	 * the last resetPayAmount run, so any change must be recomputed before this starts.
	 */
	private class AcceptThread extends Thread {

		@Override
		public void run() {
			LogUtil.printError(TAG, "AcceptThread run...");
			if (mCarLib == null) {
				mCarLib = CarLib.getInstance(CarApp.getInstance()
						.getApplicationContext());
			}
			isAcceptTaskRun = !isAcceptTaskRun;
			AcceptBillEntity ce = new AcceptBillEntity();

			if (mGodr != null) {

				if (!TextUtils.isEmpty(mGodr.getOrderid())) {
					ce.setOrderid(mGodr.getOrderid());
				}
				ce.setAccept(1);
				
				// Negative shares are sent as 0.
				if(tmpDeposit >= 0){
					ce.setDeposit_pay(tmpDeposit);
				}else{
					ce.setDeposit_pay(0);
				}
				
				if(tmpBal >= 0){
					ce.setAccount_pay(tmpBal);
				}else{
					ce.setAccount_pay(0);
				}
				
				if(tmpWkcoin >= 0){
					ce.setWkcoin_pay(tmpWkcoin);
				}else{
					ce.setWkcoin_pay(0);
				}

				ce.setThird_pay(thirdPay_amount);
				// The coupon share sent is disCoupon, not the coupon's face value, so a capped
				// coupon pays only its capped part.
				ce.setCoupon_pay(disCoupon);
				ce.setCoupons(chooseCouponsIds);
			}

			Message msg = new Message();

			RegistResult oar = null;
			try {
				oar = mCarLib.postRequest(ce.toJson(ce), "/order/accept_bill",
						RegistResult.class);
			} catch (IOException e1) {
				e1.printStackTrace();
				msg.what = ACCEPT_FAIL;
				msg.obj = e1.toString();
				mHandler.sendMessage(msg);
			} catch (TimeoutException e1) {
				e1.printStackTrace();
				msg.what = ACCEPT_FAIL;
				msg.obj = e1.toString();
				mHandler.sendMessage(msg);
			} catch (JsonSyntaxException e1) {
				e1.printStackTrace();
				msg.what = ACCEPT_FAIL;
				msg.obj = e1.toString();
				mHandler.sendMessage(msg);
			}
			if (oar != null) {
				msg.what = ACCEPT_SUCC;
				msg.obj = oar;
				mHandler.sendMessage(msg);
			}
		}
	}
	
	@SuppressWarnings("unused")
	private void handleUniPayRes(Intent data){
		String msg = "";
		String str = data.getExtras().getString("pay_result");
		if (!TextUtils.isEmpty(str)) {
			if (str.equalsIgnoreCase("success")) {
				msg = "支付成功！";
			} else if (str.equalsIgnoreCase("fail")) {
				msg = "支付失败！";
			} else if (str.equalsIgnoreCase("cancel")) {
				msg = "用户取消了支付";
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("支付结果通知");
			builder.setMessage(msg);
			builder.setInverseBackgroundForced(true);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	}
	
	/**
	 * Loads activities for the order. On code 0 with at least one activity, it adds a "-1" entry
	 * for none, then each activity with an id and a name, and shows the list.
	 */
	class ActivityAsyncTask extends AsyncTask<Void, Void, ActivitiesResult> {
		@Override
		protected ActivitiesResult doInBackground(Void... params) {
			if (mCarLib == null) {
				mCarLib = CarLib.getInstance(CarApp.getInstance()
						.getApplicationContext());
			}
			
			ActivityEntity ae = new ActivityEntity();
			ae.setUid(SharedPreferencesUtil.getInstance().getUid());
			ae.setOrderid(mGodr.getOrderid());
			try {
				ActivitiesResult ar = mCarLib.postRequest(ae.toJson(ae),
						"/activity/get_activities", ActivitiesResult.class);
				return ar;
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
		protected void onPostExecute(ActivitiesResult ar) {
			super.onPostExecute(ar);
			if (ar != null) {
				// An activity missing its id or name is skipped, so the list can be shorter than
				// the server's.
				if (ar.getCode().equals("0")) {
					if (ar != null && ar.getActivitys() != null
							&& ar.getActivitys().size() > 0) {
						ActivityId headActivityId = new ActivityId();
						headActivityId.setId("-1");
						headActivityId.setName("不使用");
						activitys.add(headActivityId);
						
						for(int i = 0 ; i< ar.getActivitys().size() ; i++){
							if(!TextUtils.isEmpty(ar.getActivitys().get(i).getId()) && !TextUtils.isEmpty(ar.getActivitys().get(i).getName())){
								activitys.add(ar.getActivitys().get(i));
							}
						}						
						
						showActivitysList();
					}
				} else if (ar.getCode().equals("2")) {
					if (!TextUtils.isEmpty(ar.getMsg()))
						Toast.makeText(mContext, ar.getMsg(), Toast.LENGTH_SHORT)
								.show();
				} else {
					Toast.makeText(mContext, ar.getMsg(), Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}
	
	/**
	 * Asks /order/calc for fees from the current times, fuel and activity, with a loading dialog
	 * shown meanwhile. Code 0 enables the bottom button and shows the figures. Any other code, or
	 * no answer, greys the button and makes it unclickable, so a failed calculation cannot be
	 * applied.
	 */
	class CalcAsyncTask extends AsyncTask<Void, Void, CalcResult> {
		@Override
		protected CalcResult doInBackground(Void... params) {
			if (mCarLib == null) {
				mCarLib = CarLib.getInstance(CarApp.getInstance()
						.getApplicationContext());
			}
			CalcEntity ce = new CalcEntity();
			ce.setType("APPLY");
			if (!TextUtils.isEmpty(startTime))
				ce.setReal_start_time(startTime);
			if (!TextUtils.isEmpty(endTime))
				ce.setReal_end_time(endTime);
			DecimalFormat decimalFormat = new DecimalFormat("0");
			
			// Service fees are sent only when a bill exists, formatted as whole numbers, for
			// example 25.6 becomes "26".
			if(mGodr != null && mGodr.getBill() != null){
				//申请结算时传入服务费
				ce.setSend_service(decimalFormat.format(mGodr.getSend_service()));
				ce.setReturn_service(decimalFormat.format(mGodr.getReturn_service()));
			}
			if (mGodr != null && !TextUtils.isEmpty(mGodr.getOrderid()))
				ce.setOrderid(mGodr.getOrderid());
			
			// returnfuel is the seek bar value, so "ET" cars send it too even though their charge
			// is typed elsewhere.
			if(!TextUtils.isEmpty(returnfuel))
			ce.setFuel(returnfuel);
			
			if(mSelectActivity != null && !mSelectActivity.getId().equals("-1")){
				ce.setActivityid(mSelectActivity.getId());
			}
			
			try {
				CalcResult oar = mCarLib.postRequest(ce.toJson(ce),
						"/order/calc", CalcResult.class);
				return oar;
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
		protected void onPreExecute() {
			super.onPreExecute();
			mLoading.setText("请稍候...");
			mLoading.show();
		}

		@Override
		protected void onPostExecute(CalcResult cr) {
			super.onPostExecute(cr);
			mLoading.dismiss();
			// The dialog is dismissed before the result is checked, so it closes on every outcome.
			if (cr != null) {
				if (cr.getCode().equals("0")) {
					if(bottomBtn != null){
						bottomBtn.setClickable(true);
						bottomBtn.setBackgroundColor(getResources().getColor(R.color.orange));
					}

					setCalcData(cr);
				} else if (cr.getCode().equals("2")) {
					if(!TextUtils.isEmpty(cr.getMsg())){
						Toast.makeText(mContext, cr.getMsg(), Toast.LENGTH_SHORT)
						.show();
					}

					if(bottomBtn != null){
						bottomBtn.setClickable(false);
						bottomBtn.setBackgroundColor(getResources().getColor(R.color.color_gray_b8));
					}
				} else {
					if(!TextUtils.isEmpty(cr.getMsg())){
						Toast.makeText(mContext, cr.getMsg(), Toast.LENGTH_SHORT)
						.show();
					}

					if(bottomBtn != null){
						bottomBtn.setClickable(false);
						bottomBtn.setBackgroundColor(getResources().getColor(R.color.color_gray_b8));
					}
				}
			} else {
				Toast.makeText(getApplicationContext(), "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
				if(bottomBtn != null){
					bottomBtn.setClickable(false);
					bottomBtn.setBackgroundColor(getResources().getColor(R.color.color_gray_b8));
				}
			}
		}
	}
	
	/**
	 * Sets the image for each recorded state H, G, B or T and clears its label. "M" and any other
	 * letter leave the button as it is. Buttons are found by side base id plus index, so each list
	 * may be no longer than that side's marker count.
	 */
	private void initButton(){
		if(left != null && left.size() > 0){
			for(int i = 0; i < left.size(); i++){
				MyImageButton bt = (MyImageButton) findViewById(1001+i);
				if(left.get(i).equals("H")){
					bt.setImageResource(R.drawable.b_002);
					bt.setText("");
				} else if(left.get(i).equals("G")){
					bt.setImageResource(R.drawable.b_003);
					bt.setText("");
				} else if(left.get(i).equals("B")){
					bt.setImageResource(R.drawable.b_004);
					bt.setText("");
				} else if(left.get(i).equals("T")){
					bt.setImageResource(R.drawable.b_005);
					bt.setText("");
				}
			}
		}

		if(right != null && right.size() > 0){
			for(int i = 0; i < right.size(); i++){
				MyImageButton bt = (MyImageButton) findViewById(2001+i);
				if(right.get(i).equals("H")){
					bt.setImageResource(R.drawable.b_002);
					bt.setText("");
				} else if(right.get(i).equals("G")){
					bt.setImageResource(R.drawable.b_003);
					bt.setText("");
				} else if(right.get(i).equals("B")){
					bt.setImageResource(R.drawable.b_004);
					bt.setText("");
				} else if(right.get(i).equals("T")){
					bt.setImageResource(R.drawable.b_005);
					bt.setText("");
				}
			}
		}

		if(top != null && top.size() > 0){
			for(int i = 0; i < top.size(); i++){
				MyImageButton bt = (MyImageButton) findViewById(3001+i);
				if(top.get(i).equals("H")){
					bt.setImageResource(R.drawable.b_002);
					bt.setText("");
				} else if(top.get(i).equals("G")){
					bt.setImageResource(R.drawable.b_003);
					bt.setText("");
				} else if(top.get(i).equals("B")){
					bt.setImageResource(R.drawable.b_004);
					bt.setText("");
				} else if(top.get(i).equals("T")){
					bt.setImageResource(R.drawable.b_005);
					bt.setText("");
				}
			}
		}

		if(front != null && front.size() > 0){
			for(int i = 0; i < front.size(); i++){
				MyImageButton bt = (MyImageButton) findViewById(4001+i);
				if(front.get(i).equals("H")){
					bt.setImageResource(R.drawable.b_002);
					bt.setText("");
				} else if(front.get(i).equals("G")){
					bt.setImageResource(R.drawable.b_003);
					bt.setText("");
				} else if(front.get(i).equals("B")){
					bt.setImageResource(R.drawable.b_004);
					bt.setText("");
				} else if(front.get(i).equals("T")){
					bt.setImageResource(R.drawable.b_005);
					bt.setText("");
				}
			}
		}

		if(back != null && back.size() > 0){
			for(int i = 0; i < back.size(); i++){
				MyImageButton bt = (MyImageButton) findViewById(5001+i);
				if(back.get(i).equals("H")){
					bt.setImageResource(R.drawable.b_002);
					bt.setText("");
				} else if(back.get(i).equals("G")){
					bt.setImageResource(R.drawable.b_003);
					bt.setText("");
				} else if(back.get(i).equals("B")){
					bt.setImageResource(R.drawable.b_004);
					bt.setText("");
				} else if(back.get(i).equals("T")){
					bt.setImageResource(R.drawable.b_005);
					bt.setText("");
				}
			}
		}
	}
	
	/**
	 * Rebuilds the label setView gives an id, for example 4005 gives F5 and 1011 gives L11. Used
	 * when a marker is reset to no damage.
	 */
	private String btnId (int id) {
		String type = "";
		if(id > 1000 && id < 2000){
			type = "L" + (id - 1000);
		}else if(id > 2000 && id < 3000 ){
			type = "R" + (id - 2000);
		}else if(id > 3000 && id < 4000){
			type =  "T" + (id - 3000);
		}else if(id > 4000 && id < 5000){
			type = "F" + (id - 4000);
		}else if(id > 5000 ){
			type = "B" + (id - 5000);
		}
		return type;
	}
	
	/**
	 * Appends one "M" per marker id to the matching side list by id range. With strXY this gives
	 * left 11, right 11, top 5, front 8 and back 6 entries.
	 */
	private void initList(String str){
		String[] arr = str.split("&");
		for(int i=0;i < arr.length; i++){
			String id = arr[i].split(",")[0];
			if(Integer.valueOf(id) < 2000){
				left.add("M");
			}
			else if(2000 < Integer.valueOf(id) && Integer.valueOf(id) < 3000){
				right.add("M");
			}
			else if(3000 < Integer.valueOf(id) && Integer.valueOf(id) < 4000){
				top.add("M");
			}else if(4000 < Integer.valueOf(id) && Integer.valueOf(id) < 5000){
				front.add("M");
			}else if( Integer.valueOf(id) > 5000 ){
				back.add("M");
			}
		}
	}
	
}
