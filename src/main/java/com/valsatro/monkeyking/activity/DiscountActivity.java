/*
 * Shows the user's coupons in a pull-to-refresh list with unused, used and expired tabs. The user
 * can add a coupon by code, or, when the activity is opened with the "choose_coupons" action, pick
 * one coupon to return to the caller. List pages and coupon additions each run on their own
 * background thread, which posts its outcome to mHandler: what 1 or 16 for a list page, 2 or 32
 * for an addition. The tab buttons, pull-to-refresh and last-item listeners set getStatusParam,
 * pageNo and CLEAR_FLAG before calling getDiscount. couponsList mirrors the adapter rows so that a
 * clicked position maps back to a coupon.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.ReportContants;
import com.valsatro.monkeyking.adapter.DiscountAdapter;
import com.valsatro.monkeyking.bean.AddCouponsEntity;
import com.valsatro.monkeyking.bean.AddCouponsResult;
import com.valsatro.monkeyking.bean.Coupons;
import com.valsatro.monkeyking.bean.CouponsEntity;
import com.valsatro.monkeyking.bean.CouponsResult;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.report.ReportDataManager;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.NetUtil;
import com.valsatro.monkeyking.util.PublicUtils;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.view.OrderManageHeaderView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

public class DiscountActivity extends BaseFragmentActivity {
	private static final String TAG = "DiscountActivity";
	/**
	 * UNUSED, USED and OVERDUE are both tab states and the status values sent to the server as
	 * decimal strings; CHOOSE is used only as an adapter mode.
	 */
	public static final int UNUSED = 0;
	public static final int USED = 1;
	public static final int OVERDUE = 2;
	public static final int CHOOSE = 3;
	/**
	 * Current tab; each onChoose method returns early when its tab is already current.
	 */
	private int CURR_STATUS = UNUSED;
	/**
	 * When true, the next successful list reply clears the list before appending, so the reply
	 * replaces the rows instead of adding to them.
	 */
	private boolean CLEAR_FLAG;
	/**
	 * One-based page for the next list request; it advances only when a successful reply holds at
	 * least one coupon.
	 */
	private int pageNo = 1;
	private PullToRefreshListView mPullRefreshListView;
	private OrderManageHeaderView omhv;	 
	private DiscountAdapter mAdapter;
	private DiscountThread mDiscountThread;
	private CarLib mCarLib;
	private Context mContext;
	/**
	 * Running flags are set on the main thread before a thread starts and are cleared by the
	 * thread or by the handler.
	 */
	private boolean isDiscountTaskRun = false;
	private boolean isAddCouponsTaskRun = false;
	private Button btn_add_discount;
	private EditText et_add_discount;
	private TextView emptyText;
	private ImageView emptyImg;
	/**
	 * Status sent to the server, kept in step with CURR_STATUS as its string form, for example "2"
	 * for OVERDUE.
	 */
	private String getStatusParam = "0";
	private RelativeLayout show_add_discount;
	private String couponsNumber = "";			//添加优惠券的号码
	private boolean isChoose = false;
	/**
	 * Set only in choose mode when the intent carries "orderid"; it is then sent with every list
	 * request.
	 */
	private String orderId;
	/**
	 * Holds the same rows in the same order as the adapter: pages are appended and newly added
	 * coupons are inserted at index 0.
	 */
	private List<Coupons> couponsList = new ArrayList<Coupons>();
	/**
	 * Selected coupons in choose mode, holding at most one; returned to the caller under
	 * "choose_coupons".
	 */
	private ArrayList<Coupons> chooseCoupons = new ArrayList<Coupons>();
	private AddCouponsThread mAddCouponsThread;
	/**
	 * Status and page of the list request in flight, captured when it starts, for example "1/3";
	 * the handler compares it with the current values to spot stale replies.
	 */
	private String mDiscountRequestKey;

	/**
	 * 添加优惠券线程，开启线程，显示进度框
	 */
	private class AddCouponsThread extends Thread{
		/**
		 * Posts the uid and couponsNumber to /account/coupon/active. A result is sent as what 2,
		 * and a JSON, timeout or IO exception is sent as what 32 with its text.
		 */
		public void run(){
			LogUtil.printError(TAG, "DiscountThread run...");
			if(null == mCarLib){
				mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
			}
			// A fresh Message is used on each run; whichever path runs fills in its what and obj.
			Message msg = new Message();
			AddCouponsEntity ace = new AddCouponsEntity();
			ace.setUid(SharedPreferencesUtil.getInstance().getUid());
			ace.setCouponcode(couponsNumber);
			try {
				AddCouponsResult acr = mCarLib.postRequest(ace.toJson(ace), "/account/coupon/active", AddCouponsResult.class);
				if(null != acr){
					msg.what = 2;
					msg.obj = acr;
					mHandler.sendMessage(msg);
				}
			} catch (JsonSyntaxException e) {
				msg.what = 32;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			} catch (TimeoutException e) {
				msg.what = 32;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			} catch (IOException e) {
				msg.what = 32;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			}
			// Also cleared here because a null result sends no message, so the handler would never
			// reset the flag.
			isAddCouponsTaskRun = false;
		}
	}
	
	/**
	 * 添加优惠券
	 */
	private void onAddCoupons(){
		if(!NetUtil.isNetworkAvailable()){
			Toast.makeText(this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
		}else{
			// A new Thread object is needed when none exists or the last one has finished, since a
			// thread can be started only once.
			if(null == mAddCouponsThread || !isAddCouponsTaskRun){
				mAddCouponsThread = new AddCouponsThread();
			}
			// While an addition is in flight, further taps do nothing.
			if(!isAddCouponsTaskRun){
				isAddCouponsTaskRun = true;
				mAddCouponsThread.start();
				setPbVisible(true);
			}
		}
	}

	private class DiscountThread extends Thread{
		/**
		 * Reads getStatusParam, pageNo and orderId when the thread runs, asks for pages of 10, and
		 * posts what 1 with the result or what 16 with the exception text.
		 */
		public void run(){
			LogUtil.printError(TAG, "DiscountThread run...");
			if(null == mCarLib){
				mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
			}
			Message msg = new Message();
			CouponsEntity ce = new CouponsEntity();
			ce.setUid(SharedPreferencesUtil.getInstance().getUid());
			ce.setStatus(getStatusParam);
			ce.setPage(pageNo+"");
			ce.setPage_size("10");
			if(!TextUtils.isEmpty(orderId)){								//如果是选择优惠券 从关闭订单页进来，需要传递过去关闭订单id
				ce.setOrderid(orderId);
			}
			try {
				CouponsResult cr = mCarLib.postRequest(ce.toJson(ce), "/account/get_coupons", CouponsResult.class);
				if(null != cr){
					msg.what = 1;
					msg.obj = cr;
					mHandler.sendMessage(msg);
				}
			} catch (JsonSyntaxException e) {
				msg.what = 16;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			} catch (TimeoutException e) {
				msg.what = 16;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			} catch (IOException e) {
				msg.what = 16;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			}
			// The running flag is cleared on every path while this is still the current request,
			// including when no result was returned and no message is sent.
			if(mDiscountThread == this){
				isDiscountTaskRun = false;
			}
		}
	}
	
	//输入法
    @Override
	public void showInput(final EditText et){
		if (null != et){
			new Handler().postDelayed(new Runnable(){
				public void run(){
					if(null != imm)
						imm.showSoftInput(et, 0);
				}
			}, 100);
		}
	}
	
	/**
	 * Handles replies from both worker threads on the looper of the thread that created the
	 * activity, so UI and field updates happen there.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			// A list result made for another tab or page is dropped and the current one is requested.
			if((msg.what == 1 || msg.what == 16) && !TextUtils.equals(mDiscountRequestKey, getStatusParam + "/" + pageNo)){
				// Clearing both the flag and the thread lets getDiscount start at once. For
				// example, if the user switches from unused to used while "0/1" is loading, the
				// key "0/1" no longer equals "1/1", so the reply is dropped and page 1 of status 1
				// is requested.
				isDiscountTaskRun = false;
				mDiscountThread = null;
				getDiscount();
				return;
			}
			switch(msg.what){
			case 1:			//获取优惠券成功
				// Ends the pull-to-refresh indicator whether or not this reply added rows.
				if (mPullRefreshListView != null){
					mPullRefreshListView.onRefreshComplete();
				}
				isDiscountTaskRun = false;
				setPbVisible(false);
				mDiscountThread = null;
				CouponsResult cr = (CouponsResult)msg.obj;
				// Code "0" is success; a null result or a missing code falls through to the
				// generic network toast.
				if(null != cr && cr.getCode()!= null){
					if(cr.getCode().equals("0")){
						// Clearing happens only when the reply arrives, before the size check, so
						// a tab switch that returns no coupons still empties the list.
						if(CLEAR_FLAG){
							CLEAR_FLAG = !CLEAR_FLAG;
							if(null != mAdapter){
								mAdapter.clear();
								couponsList.clear();
							}
						}
						if(null != cr.getCoupons() && cr.getCoupons().size()>0){
							// For example, page 1 returning 10 coupons makes pageNo 2, so the next
							// last-item event loads page 2; an empty page leaves pageNo unchanged.
							pageNo++;
							setData(cr.getCoupons());
							if(mPullRefreshListView != null){
								mPullRefreshListView.setVisibility(View.VISIBLE);
							}
						}
					}else if(cr.getCode().equals("2")){
						// Code "2" shows the server message when there is one.
						if (!TextUtils.isEmpty(cr.getMsg())) {
							Toast.makeText(DiscountActivity.this, cr.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}else if(cr.getCode().equals("3")){		//重新登陆
						// Code "3" logs the user out, opens the login screen and closes this
						// activity.
						SharedPreferencesUtil.getInstance().logout();
						Intent intent = new Intent(DiscountActivity.this, LoginActivity.class);
						intent.putExtra("EXTRA_BUNDLE_KEY","EXTRA_FLAG_DISACCT_NOLOGIN");
						startActivityForResult(intent,600);
						finish();
					}
				}else{
					Toast.makeText(DiscountActivity.this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT)
					.show();
				}
				// The empty-state image and text follow the adapter's row count after every list
				// reply.
				if (mAdapter != null){
					if(mAdapter.getCount() == 0){			//adapter的长度为零
						emptyImg.setVisibility(View.VISIBLE);
						emptyText.setVisibility(View.VISIBLE);
						emptyText.setText("没有优惠券，请添加优惠券");
					}else{
						emptyImg.setVisibility(View.GONE);
						emptyText.setVisibility(View.GONE);
					}
				}
				break;
			case 16:		//获取优惠券失败
				// A failed list request clears the same state as a success but adds no rows, and
				// only the empty-state image is updated.
				if (mPullRefreshListView != null){
					mPullRefreshListView.onRefreshComplete();
				}
				LogUtil.printError(TAG, "mHandler handleErrorMessage...");
				isDiscountTaskRun = false;
				setPbVisible(false);
				mDiscountThread = null;
				Toast.makeText(DiscountActivity.this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
				if (mAdapter != null){
					if(mAdapter.getCount() == 0){			//adapter的长度为零
						emptyImg.setVisibility(View.VISIBLE);
					}else{
						emptyImg.setVisibility(View.GONE);
					}
				}
				break;
			case 2:			//添加优惠券成功
				// On code "0" a coupon is built from the reply. Fields still at their default are
				// skipped: empty strings, an amount of 0.0f, and used or type of -1.
				AddCouponsResult acr = (AddCouponsResult)msg.obj;
				String code = acr.getCode();
				String missage = acr.getMsg();
				if(code.equals("0")){
					Coupons coupons = new Coupons();
					if(!TextUtils.isEmpty(acr.getCouponcode())){
						coupons.setCouponcode(acr.getCouponcode());
					}
					if(!TextUtils.isEmpty(acr.getId())){
						coupons.setId(acr.getId());
					}
					if(acr.getAmount() != 0.0f){
						coupons.setAmount(acr.getAmount());
					}
					if(acr.getUsed() != -1){
						coupons.setUsed(acr.getUsed());
					}
					if(!TextUtils.isEmpty(acr.getExpdate())){
						coupons.setExpdate(acr.getExpdate());
					}
					if(!TextUtils.isEmpty(acr.getStart_date())){
						coupons.setStart_date(acr.getStart_date());
					}
					if(acr.getType() != -1){
						coupons.setType(acr.getType());
					}
					// The new coupon goes to the top of both the adapter and couponsList, and the
					// input box is then emptied.
					setData(coupons);
					et_add_discount.setText("");
				}else if(code.equals("1")){
					// Code "1" shows the generic network toast; any other code shows the server
					// message.
					Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(mContext, missage, Toast.LENGTH_SHORT).show();
				}
				isAddCouponsTaskRun = false;
				setPbVisible(false);
				mAddCouponsThread = null;
				// The empty-state views are hidden after any reply to an addition, whatever its
				// code.
				emptyImg.setVisibility(View.GONE);
				emptyText.setVisibility(View.GONE);
				break;
			case 32:		//添加优惠券失败
				// A failed addition resets the add-task state so that the user can try again.
				isAddCouponsTaskRun = false;
				setPbVisible(false);
				mAddCouponsThread = null;
				Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Starts a list thread only when none is running, and records its status/page key, for example
	 * "2/1" for the first expired page.
	 */
	private void getDiscount(){
		if(null != mDiscountThread){
			LogUtil.printError(TAG, "mFeedbackThread.isAlive() : " + mDiscountThread.isAlive());
		}
		LogUtil.printError(TAG, "isDiscountTaskRun : " + isDiscountTaskRun);
		if(null == mDiscountThread || !isDiscountTaskRun){
			mDiscountThread =  new DiscountThread();
		}
		if(!isDiscountTaskRun){
			isDiscountTaskRun = true;
			mDiscountRequestKey = getStatusParam + "/" + pageNo;
			mDiscountThread.start();
			setPbVisible(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The keyboard service and soft-input mode are set before super.onCreate and the layout.
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);				//键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_discount);
		Intent intent = getIntent();
		String action = intent.getStringExtra("action");
		// Choose mode is on only for the "choose_coupons" action; any other or absent action
		// leaves the normal tabbed view.
		if(!TextUtils.isEmpty(action) && action.equals("choose_coupons")){		//单纯的选择优惠券
			if(intent.hasExtra("orderid")){			//关闭订单传递过来的orderId
				orderId = intent.getStringExtra("orderid");
			}
			isChoose = true;
		}else{
			isChoose = false;
		}
		mContext = this;
		// The first page is requested before the views are built; its reply is handled on the main
		// looper after onCreate returns.
		getDiscount();
		initView();
		initData();
		setListener();
		ReportDataManager.getInstance(this).addUserTime(
				ReportContants.PAGE_ACCOUNT_COUPON);
	}
	
	/**
	 * Interrupts the list thread only if it is running, and drops the header, adapter, list view
	 * and both coupon lists.
	 */
	private void release(){
		if(null != omhv){
			omhv.release();
			omhv = null;
		}
		if(null != mAdapter){
			mAdapter.clear();
			mAdapter = null;
		}
		if(null != mDiscountThread){
			if(isDiscountTaskRun){
				mDiscountThread.interrupt();
			}
			mDiscountThread = null;
		}
		if(null != mPullRefreshListView){
			mPullRefreshListView = null;
		}
		if(null != chooseCoupons){
			chooseCoupons.clear();
			chooseCoupons = null;
		}
		if(null != couponsList){
			couponsList.clear();
			couponsList = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		release();
	}

	/**
	 * The tab header is added only outside choose mode, and the adapter gets CHOOSE or UNUSED mode
	 * to match.
	 */
	private void initView(){
		// 空空如也 没有
		emptyText = (TextView) findViewById(R.id.emptyText);
		emptyImg = (ImageView) findViewById(R.id.emptyImg);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv);			//pull listview
		if(null == omhv){
			omhv = new OrderManageHeaderView(this);			//标签按钮
		}
		omhv.setBtnTextDiscount();
		ListView lv = mPullRefreshListView.getRefreshableView();
		if(!isChoose){
			lv.addHeaderView(omhv);
		}
		if(null == mAdapter){
			mAdapter = new DiscountAdapter(CarApp.getInstance().getApplicationContext());
		}
		if(isChoose){
			mAdapter.setStatus(CHOOSE);
		}else{
			mAdapter.setStatus(UNUSED);
		}
		mPullRefreshListView.setAdapter(mAdapter);
		show_add_discount = (RelativeLayout) findViewById(R.id.show_add_discount);
		// The add-coupon box is shown only on the unused tab.
		if(CURR_STATUS == UNUSED){
			show_add_discount.setVisibility(View.VISIBLE);
		}else{
			show_add_discount.setVisibility(View.GONE);
		}
		btn_add_discount = (Button) findViewById(R.id.btn_add_discount);
		et_add_discount = (EditText) findViewById(R.id.et_add_discount);
		et_add_discount.addTextChangedListener(new TextWatcher() {			//et文字改变监听
			private CharSequence temp;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	/**
	 * Sets the title text to the coupon label and hides the right-hand title button.
	 */
	private void initData(){
		Button ivTitleName = (Button) findViewById(R.id.ivTitleName);
		ivTitleName.setText("优惠券");
		RelativeLayout ivTitleBtnRightLayout = (RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll);
		ivTitleBtnRightLayout.setVisibility(View.INVISIBLE);
	}

	private void setListener(){
		if (mPullRefreshListView != null){
			mPullRefreshListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// Position minus one indexes couponsList, so tapping position 3
							// selects couponsList.get(2). Tapping the selected coupon again
							// removes it, and tapping another replaces it.
							if(isChoose){
								Coupons coupons = couponsList.get(position-1);
								mAdapter.changeSelected(position-1);
								if(chooseCoupons.size()>0 && chooseCoupons.get(0).getId().equals(coupons.getId())){
									chooseCoupons.remove(coupons);
								}else{
									if(chooseCoupons.size()>0){
										chooseCoupons.clear();
									}
									chooseCoupons.add(coupons);
								}
							}
						}
					});
			mPullRefreshListView
					.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
						@Override
						public void onLastItemVisible() {
							LogUtil.printW(TAG, "setOnLastItemVisibleListener..."); 
							// Reaching the last row appends the next page, with pageNo left as the
							// previous successful reply set it.
							CLEAR_FLAG = false;
							getDiscount();
						}
					});
			mPullRefreshListView
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
						@Override
						public void onRefresh(
								PullToRefreshBase<ListView> refreshView) {
							String label = DateUtils.formatDateTime(
									getApplicationContext(),
									System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME
											| DateUtils.FORMAT_SHOW_DATE
											| DateUtils.FORMAT_ABBREV_ALL);

							// Update the LastUpdatedLabel
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);
							LogUtil.printW(TAG, "setOnRefreshListener...");
							// Pull-to-refresh restarts at page 1 and replaces the rows when the
							// reply arrives.
							pageNo = 1;
							CLEAR_FLAG = true;
							getDiscount();
						}
					});
		}
	}

	@Override
	public void onBackPressed() {
		// Back hides the add box. In choose mode it also returns chooseCoupons with result code 34
		// and finishes before the default back handling runs.
		if(show_add_discount.getVisibility() == View.VISIBLE){
			show_add_discount.setVisibility(View.GONE);
		}
		if(isChoose){
			Intent intent = new Intent(this,CloseAcctActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("choose_coupons", chooseCoupons);
			intent.putExtras(bundle);
			setResult(34,intent);			//优惠券
			finish();
		}
		super.onBackPressed();
	}
	
    /**
     * Adds to couponsList and the adapter together so that indexes stay aligned for the click
     * listener.
     */
    private void setData(List<Coupons> list){
		if(null != mAdapter){
			couponsList.addAll(list);
			mAdapter.addItems(list);
		}
	}
	
	/**
	 * A null coupon or a missing adapter changes nothing.
	 */
	private void setData(Coupons coupons){
		if(null != coupons && null != mAdapter){
			couponsList.add(0,coupons);
			mAdapter.addItems(coupons);
		}
	}
	
	/**
	 * Opens FriendActivity from the clicked view.
	 */
	public void onDiscount(View view){
		Intent intent = new Intent(this,FriendActivity.class);
		startActivity(intent);
	}
	
	
	public void onChoose1(View view){				//未使用按钮
		// Switching tabs shows or hides the add box and passes status+1 to the header, for example
		// 1 for UNUSED. It then resets to page 1 with clearing on and requests the new status.
		if(CURR_STATUS != UNUSED){
			show_add_discount.setVisibility(View.VISIBLE);
			CURR_STATUS =  UNUSED;
			if(null != omhv){
				omhv.resetView(UNUSED+ 1);
				getStatusParam = UNUSED+"";
				CLEAR_FLAG = true;
				pageNo = 1;
				if(null != mAdapter){
					mAdapter.setStatus(CURR_STATUS);
				}
				getDiscount();
			}
		}
	}
	
	/**
	 * Same tab switch as onChoose1 for the used status, with the add box hidden.
	 */
	public void onChoose2(View view){					//已使用
		if(CURR_STATUS != USED){
			show_add_discount.setVisibility(View.GONE);
			CURR_STATUS = USED;
			if(null != omhv){
				omhv.resetView(USED + 1);
				getStatusParam = USED+"";
				CLEAR_FLAG = true;
				pageNo = 1;
				if(null != mAdapter){
					mAdapter.setStatus(CURR_STATUS);
				}
				getDiscount();
			}
		}
	}
	
	/**
	 * Same tab switch for the expired status, with the add box hidden.
	 */
	public void onChoose3(View view){						//已过期
		if(CURR_STATUS != OVERDUE){
			show_add_discount.setVisibility(View.GONE);
			CURR_STATUS = OVERDUE;
			if(null != omhv){
				omhv.resetView(OVERDUE + 1);
				getStatusParam = OVERDUE+"";
				CLEAR_FLAG = true;
				pageNo = 1;
				if(null != mAdapter){
					mAdapter.setStatus(CURR_STATUS);
				}
				getDiscount();
			}
		}
	}

	public void onAddDiscount(View v){
		// The code must be 8 or 10 letters or digits: "AB12CD34" passes, while seven characters or
		// a hyphen fail. The add thread reads couponsNumber stored here.
		couponsNumber = et_add_discount.getText().toString();
		if(TextUtils.isEmpty(this.couponsNumber)){								//不能为空
			Toast.makeText(mContext, "优惠券号码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}else{
			// 8位数字、英文任意组合
			String patter1 ="^[a-zA-Z0-9]{8}$";
			// 10位数字、英文任意组合
			String patter2 = "^[a-zA-Z0-9]{10}$";
			if(PublicUtils.matchers_input(patter1, couponsNumber.toString())	||PublicUtils.matchers_input(patter2, couponsNumber.toString())){
			}else{
				Toast.makeText(this, "优惠券号码格式有误", Toast.LENGTH_SHORT).show();
				return;
			}
			AddCouponsEntity ace = new AddCouponsEntity();
			ace.setUid(SharedPreferencesUtil.getInstance().getUid());
			ace.setCouponcode(couponsNumber);
			onAddCoupons();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		}
	}

	/**
	 * 标题栏左按钮
	 */
	@Override
	public void onTitleLeft(View view) {
		// Mirrors onBackPressed: in choose mode it returns the selection with result code 34
		// before the base handling runs.
		if(isChoose){
			Intent intent = new Intent(this,CloseAcctActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("choose_coupons", chooseCoupons);
			intent.putExtras(bundle);
			setResult(34,intent);
			finish();
		}
		super.onTitleLeft(view);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Baidu Mobstat page timing is paired across onPause and onResume.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
}
