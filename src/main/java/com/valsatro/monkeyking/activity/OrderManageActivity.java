/*
 * Shows the signed-in user's rental orders as a paged pull-to-refresh list, filtered by status
 * tabs and, for role 1, sortable by pickup or return time. Loads run on a GetOrderThread that
 * posts GET_SUCC or GET_FAIL to mHandler on the UI thread. The handler clears the adapter when
 * CLEAR_FLAG is set, appends the page and advances pageNo. Broadcasts from list rows open order
 * details, cancel an order or open the parking address. Row buttons fetch the order detail first,
 * then setResult opens payment, advance-return, renewal or settlement screens, and returning from
 * those screens reloads the list from page 1.
 */
package com.valsatro.monkeyking.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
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
import com.valsatro.monkeyking.CarEntity;
import com.valsatro.monkeyking.MyCarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.ReportContants;
import com.valsatro.monkeyking.adapter.OrderItemAdapter;
import com.valsatro.monkeyking.bean.DeleteOrderEntity;
import com.valsatro.monkeyking.bean.GetOrderDetailEntity;
import com.valsatro.monkeyking.bean.GetOrderDetailResult;
import com.valsatro.monkeyking.bean.GetOrdersEntity;
import com.valsatro.monkeyking.bean.GetOrdersResult;
import com.valsatro.monkeyking.bean.OrderPayEntity;
import com.valsatro.monkeyking.bean.OrderPayResult;
import com.valsatro.monkeyking.bean.RegistResult;
import com.valsatro.monkeyking.bean.Orders;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.report.ReportDataManager;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.view.LoadingDialog;
import com.valsatro.monkeyking.view.OrderManageHeaderView;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * 订单管理界面
 *
 */
public class OrderManageActivity extends BaseFragmentActivity {

	/**
	 * Log tag passed to every LogUtil call in this class.
	 */
	private final static String TAG = "OrderManageActivity";
	private static final int BE_ACCEPTED = 0;
	private static final int BE_TAKECAR = 1;
	private static final int UNDER_WAY = 2;
	private static final int BE_CLOSE = 3;
	private static final int FINISHED = 4;
	private static final int CANCEL = 5;
	private static final int TAKE = 6;
	private static final int RETRUEN = 7;
	/** 默认排序 */
	private static final int DEF = 8;
	/**
	 * 取消订单-->成功
	 */
	private static final int CANCEL_SUCC = 256;
	/**
	 * 取消订单-->失败
	 */
	private static final int CANCEL_FAIL = 257;
	/**
	 * 获取订单-->成功
	 */
	private static final int GET_SUCC = 1;
	/**
	 * 获取订单-->失败
	 */
	private static final int GET_FAIL = 16;
	final String arrayFruit[] = new String[]{"接受","接受并免车辆押金","接受并免车辆押金和违章押金","拒绝"};
	/**
	 * Sort selection: DEF (8) means default order, and GetOrderThread then sends no sidx/sord;
	 * onChoose8 sets 6 and onChoose9 sets 7.
	 */
	private int CHOOSE_STATYS = DEF;
	/**
	 * Sort field and direction for the next request, sent only for role 1 while CHOOSE_STATYS is
	 * not 8.
	 */
	private String sidx ="";
	private String sord ="";
	/**
	 * Optional car filter from the "see_all_car_id" extra; when non-empty, GetOrderThread limits
	 * the query to that car.
	 */
	private String carId;
	/**
	 * Order id chosen in the cancel dialog, written before cancelOrder starts the thread that
	 * reads it.
	 */
	private String cancelId;
	/**
	 * 判断当前订单页面,是否为车主,默认订单
	 */
	private String CURR_ORDER_OWNER = "ORDER_OWNER";


	/**
	 * 取消订单标志位
	 */
	private boolean isCancelOrderTaskRun = false;

	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread; the
	 * worker threads report results only through messages to it.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Each result case resets its in-flight flag and thread reference, so the next request
			// can start a new Thread (a Thread object can be started once).
			switch (msg.what) {
			case GET_SUCC:
				if (mPullRefreshListView != null) {
					mPullRefreshListView.onRefreshComplete();
				}
				// Flips the flag back from the true set in getOrder, so a later getOrder call is
				// allowed to start a load.
				isGetOrderTaskRun = !isGetOrderTaskRun;
				if (isActivityShow) {
					setPbVisible(false);
				}
				// Hides the full-screen progress layout that initView shows before the first
				// result arrives.
				findViewById(R.id.pbLinear).setVisibility(View.GONE);
				if(mPullRefreshListView != null) {
					mPullRefreshListView.setVisibility(View.VISIBLE);
				}
				// A null reference is what onLastItemVisible and onRefresh treat as idle, and it
				// makes getOrder build a new thread next time.
				mGetOrderThread = null;
				// Any exception from dismiss is swallowed so the rest of the result handling still
				// runs.
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
				LogUtil.printError(TAG, "handleMessage CLEAR_FLAG : " + CLEAR_FLAG);

				GetOrdersResult gor = (GetOrdersResult) msg.obj;
				// Code "0" applies the page, "2" shows the server message, and "3" logs out and
				// opens login with request 700. Other non-empty codes do nothing; a null result or
				// empty code shows the network toast.
				if (gor != null && !TextUtils.isEmpty(gor.getCode())) {
					if (gor.getCode().equals("0")) {
						// CLEAR_FLAG is used once: the first successful page after a reset
						// replaces the old rows, then the flag turns false so later pages append.
						if (CLEAR_FLAG) {
							CLEAR_FLAG = CLEAR_FLAG ? false : true;
							mAdapter.clear();
						}

						// pageNo advances only when rows come back. Example: pageNo 1 returns 10
						// orders, which are appended, and pageNo becomes 2, so the next scroll
						// asks for page 2. An empty page leaves pageNo unchanged, but a pending
						// clear still empties the adapter.
						if (gor.getOrders() != null && gor.getOrders().size() > 0) {
							pageNo++;
							if (gor.getOrders() != null && gor.getOrders().size() > 0) {
								setData(gor.getOrders());
							}
						}
					} else if (gor.getCode().equals("2")) {
						if (!TextUtils.isEmpty(gor.getMsg())) {
							Toast.makeText(OrderManageActivity.this, gor.getMsg(), Toast.LENGTH_SHORT).show();
						}
					} else if (gor.getCode().equals("3")) {
						SharedPreferencesUtil.getInstance().logout();

						Intent intent = new Intent(OrderManageActivity.this, LoginActivity.class);
						intent.putExtra("EXTRA_BUNDLE_KEY", "EXTRA_FLAG_ORDER_MANAGE_NOLOGIN");
						startActivityForResult(intent, 700);
					}
				} else {
					Toast.makeText(OrderManageActivity.this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
				}

				// The empty-state image and text follow the adapter count, not the result, so a
				// failed "load more" keeps the existing rows visible.
				if (mAdapter != null) {
					if (mAdapter.getCount() == 0) {
						emptyImg.setVisibility(View.VISIBLE);
						emptyText.setVisibility(View.VISIBLE);
						emptyText.setText("哇哦,没有订单哦,快去下单吧!");
					} else {
						emptyImg.setVisibility(View.GONE);
						emptyText.setVisibility(View.GONE);
					}
				}
				LogUtil.printError(TAG, "handleMessage setData pageNo : " + pageNo);
				break;
			// Failure does the same cleanup but leaves pageNo and CLEAR_FLAG untouched, so a retry
			// asks for the same page and still clears if a reset was pending.
			case GET_FAIL:
				if (mPullRefreshListView != null) {
					mPullRefreshListView.onRefreshComplete();
				}
				findViewById(R.id.pbLinear).setVisibility(View.GONE);
				if(mPullRefreshListView != null) {
					mPullRefreshListView.setVisibility(View.VISIBLE);
				}
				LogUtil.printError(TAG, "mHandler handleErrorMessage...");
				isGetOrderTaskRun = isGetOrderTaskRun ? false : true;
				if (isActivityShow) {
					setPbVisible(false);
				}
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
				mGetOrderThread = null;
				if (mAdapter != null) {
					if (mAdapter.getCount() == 0) {
						emptyImg.setVisibility(View.VISIBLE);
						emptyText.setVisibility(View.VISIBLE);
						emptyText.setText("订单获取失败!");
					} else {
						emptyImg.setVisibility(View.GONE);
						emptyText.setVisibility(View.GONE);
					}
				}
				break;
			// Sent from onDestroy; it removes result messages still queued when it is handled.
			case 1111111111:
				// 清除所有信息
				removeMessages(GET_SUCC);
				removeMessages(GET_FAIL);
				removeMessages(CANCEL_SUCC);
				removeMessages(CANCEL_FAIL);
				break;
			// The server answered the delete. Code "0" reloads from page 1 with a clear; any other
			// code shows a toast containing the result.
			case CANCEL_SUCC:
				isCancelOrderTaskRun = isCancelOrderTaskRun ? false : true;
				if (isActivityShow) {
					setPbVisible(false);
				}
				mCancelOrderThread = null;
				try {
					RegistResult rr = (RegistResult) msg.obj;
					if (rr != null) {
						if (!TextUtils.isEmpty(rr.getCode()) && rr.getCode().equals("0")) {
							Toast.makeText(OrderManageActivity.this, "取消订单成功", Toast.LENGTH_SHORT).show();
							
							// 清除刷新成功标记
							CLEAR_FLAG = true;
							pageNo = 1;
							getOrder();
						} else {
							Toast.makeText(OrderManageActivity.this, "取消订单失败 返回" + rr, Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					LogUtil.printError(TAG, "CANCEL_SUCC : " + e.toString());
				}
				break;
			// Covers a null result and the IO, timeout and JSON exceptions caught in
			// CancelOrderThread.
			case CANCEL_FAIL:
				isCancelOrderTaskRun = isCancelOrderTaskRun ? false : true;
				if (isActivityShow) {
					setPbVisible(false);
				}
				mCancelOrderThread = null;
				Toast.makeText(OrderManageActivity.this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 获取订单标志位
	 */
	private boolean isGetOrderTaskRun = false;
	/**
	 * Obtained lazily by whichever background task runs first, then shared by all of them.
	 */
	private CarLib mCarLib;
	private LoadingDialog dialog;
	private PullToRefreshListView mPullRefreshListView;
	private OrderItemAdapter mAdapter;
	private OrderManageHeaderView omhv;
	private GetOrderThread mGetOrderThread;
	private CancelOrderThread mCancelOrderThread;
	/**
	 * One-based page to request next, sent as a string with a page size of 10.
	 */
	private int pageNo = 1;

	/**
	 * Index of the selected status tab (0 to 5), used by onChoose1 to onChoose6 to ignore a tap on
	 * the tab already shown.
	 */
	private int CURR_STATUS = 0;

	/**
	 * Status strings sent as status_list. They are rebuilt on the UI thread by initData and the
	 * tab handlers, and read by GetOrderThread on its own thread.
	 */
	private ArrayList<String> statusList;
	
	/**
	 * 清除Adapter中的数据的标志
	 */
	private boolean CLEAR_FLAG;
	
	/**
	 * When true, the next pickup-time sort tap sorts DESC, then the flag toggles.
	 */
	private boolean b_take = true;
	
	/**
	 * When true, the next return-time sort tap sorts DESC, then the flag toggles.
	 */
	private boolean b_return = true;

	private ImageView emptyImg;

	private TextView emptyText;

	/**
	 * Role cached in onCreate and read by onChoose1 and onChoose2; other code reads the role fresh
	 * from SharedPreferencesUtil.
	 */
	private int role;


	/**
	 * True between onResume and onPause; the title-bar progress is toggled only while the screen
	 * is visible.
	 */
	private boolean isActivityShow = false;

	/**
	 * Starts a load only when none is in flight. While one runs, a repeated call just logs, so
	 * callers that reset pageNo and CLEAR_FLAG first get those values applied to the running load
	 * if it has not yet read them.
	 */
	private void getOrder() {
		LogUtil.printError(TAG, "getOrder pageNo : " + pageNo);
		if (mGetOrderThread == null) {
			mGetOrderThread = new GetOrderThread();
		}

		if (!isGetOrderTaskRun) {
			isGetOrderTaskRun = true;
			mGetOrderThread.start();
			dialog.setText("加载中");
			dialog.show();
			if (isActivityShow) {
				setPbVisible(true);
			}
		}
	}

	/**
	 * Unlike getOrder, this does not set the flag; CancelOrderThread flips it at the start of run,
	 * and the handler flips it back. No loading dialog is shown.
	 */
	private void cancelOrder() {
		if (mCancelOrderThread == null) {
			mCancelOrderThread = new CancelOrderThread();
		}

		if (!isCancelOrderTaskRun) {
			mCancelOrderThread.start();
			if (isActivityShow) {
				setPbVisible(true);
			}
		}
	}

	/**
	 * The call order matters: getExtras sets carId, initView creates the dialog that getOrder
	 * shows, and initData fills statusList before the first request reads it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_manage);

		role = SharedPreferencesUtil.getInstance().getRole();

		getExtras();
		initView();
		initData();
		getOrder();
		setListener();
		
		// 一览
		ReportDataManager.getInstance(this).addUserTime(ReportContants.PAGE_ORDER_LIST);
	}

	/**
	 * Returns carId, which stays null when the launching intent has no "see_all_car_id" extra.
	 */
	@Override
	protected String getExtras() {
		// 获取进入此界面的 Intent
		Intent intent = getIntent();
		if (intent.hasExtra("see_all_car_id")) {
			carId = intent.getStringExtra("see_all_car_id");
		}
		return carId;
	}

	/**
	 * registReceiver skips repeat registration, so onStart running again after a restart does not
	 * register twice.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		registReceiver();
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

	/**
	 * Unregister errors are only printed. The clear message then drops pending result messages
	 * before the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		carId = null;
		try {
			if (receiver != null) {
				unregisterReceiver(receiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		mHandler.sendEmptyMessage(1111111111);
	}

	/**
	 * Guards registReceiver; it is never reset, so the receiver is registered at most once per
	 * instance.
	 */
	private boolean isReceiverRegistered = false;

	/**
	 * Only these three actions reach the receiver below.
	 */
	private void registReceiver() {
		if (isReceiverRegistered) {
			return;
		}
		isReceiverRegistered = true;
		IntentFilter filter = new IntentFilter();
		filter.addAction("BROADCAST_SEE_ORDER_DETAIL");
		filter.addAction("BROADCAST_CANCEL_ORDER");
		filter.addAction("BROADCAST_END_POI");
		registerReceiver(receiver, filter);
	}

	/**
	 * 设置订单列表数据
	 *
	 * @param list
	 */
	private void setData(List<Orders> list) {
		// Appends rather than replaces; when a reset is pending, the handler clears the adapter
		// before calling this.
		if (mAdapter != null) {
			mAdapter.addItems(list);
			mPullRefreshListView.setVisibility(View.VISIBLE);
		}
	}

    /**
     * 初始化View
     */
	private void initView() {
		// Created first, because getOrder and both async tasks show or dismiss it.
		dialog = new LoadingDialog(this);
		emptyImg = (ImageView) findViewById(R.id.emptyImg);
		emptyText = (TextView) findViewById(R.id.emptyText);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv);
		// The list stays hidden and pbLinear stays shown until the first GET_SUCC or GET_FAIL.
		mPullRefreshListView.setVisibility(View.GONE);
		findViewById(R.id.pbLinear).setVisibility(View.VISIBLE);
		if (omhv == null) {
			omhv = new OrderManageHeaderView(this);
		}
		// Role 1 gets the owner header layout; any other role gets the renter layout.
		if(SharedPreferencesUtil.getInstance().getRole() == 1) {
			omhv.setOwner();
		} else {
			omhv.setRenter();
		}

		ListView lv = mPullRefreshListView.getRefreshableView();
		// The header occupies ListView positions, so click positions must be offset by the header
		// count before indexing the adapter (see setListener).
		lv.addHeaderView(omhv);
		if (mAdapter == null)
			mAdapter = new OrderItemAdapter(CarApp.getInstance().getApplicationContext());
		// Row buttons report to MyClickListener with a step, a type and the row's order.
		mAdapter.setOnMyClickListener(new MyClickListener());
		lv.setAdapter(mAdapter);
	}

	/**
	 * Runs after OrderDetailAsyncTask fetched the detail, routing on step (and on type for step 6)
	 * as MyClickListener did. For example, step 6 with type 1 opens AdvanceBackActivity with the
	 * bill total; if the bill is null, nothing opens. Unknown steps, or a null result, do nothing.
	 */
	public void setResult(int step, int type, GetOrderDetailResult result) {
		if (result != null) {
			if (step == 3) {// 租客 支付押金
				if (TextUtils.isEmpty(result.getOrderid())) {
					Toast.makeText(OrderManageActivity.this, "订单号错误", Toast.LENGTH_SHORT).show();
				} else {
					// Step 3 asks the server for a payment number, then the plugin pays it.
					new PayCarDepositAsyncTask(result).execute();
				}
			} else if (step == 4) {// 租客 支付违章押金
				if (TextUtils.isEmpty(result.getOrderid())) {
					Toast.makeText(OrderManageActivity.this, "订单号错误", Toast.LENGTH_SHORT).show();
				} else {
					// the cashier desk pays the order's violation deposit
					Intent intent = new Intent(OrderManageActivity.this, com.valsatro.monkeyking.mvpactivity.pay.cashierdesk.CashierDeskActivity.class);
					intent.putExtra("BUNDLE_EXTRA_KEY", "DEPOSIT_FOR_ILLEGAL");
					intent.putExtra("ORDER_ID", result.getOrderid());
					intent.putExtra("entrance", "");
					// onActivityResult reloads for request 28684 only when the result code is also
					// 28684.
					startActivityForResult(intent,28684);
				}
			} else if (step == 6) {// 租客 提前还车 / 续租
				if (type == 1) {
					if (result.getBill() != null) {
						Intent intent = new Intent(OrderManageActivity.this, AdvanceBackActivity.class);
						intent.putExtra("orderid", result.getOrderid());
						intent.putExtra("total_amount", result.getBill().getTotal_amount());
						intent.putExtra("carid", result.getCarid());
						intent.putExtra("start_time", result.getStart_time());
						intent.putExtra("end_time", result.getEnd_time());
						startActivityForResult(intent,MyCarEntity.ADVANCE_CODE);
					}
				} else if (type == 2) {
					if (result.getBill() != null) {
						Intent intent = new Intent(OrderManageActivity.this, ReletActivity.class);
						intent.putExtra("orderid", result.getOrderid());
						intent.putExtra("total_amount", result.getBill().getTotal_amount());
						intent.putExtra("start_time", result.getStart_time());
						intent.putExtra("end_time", result.getEnd_time());
						startActivityForResult(intent,MyCarEntity.RELET_CODE);
					}
				}
			} else if (step == 8) {// 租客 申请结算
				// The detail goes through the static CloseAcctActivity.mGodr rather than an extra,
				// and it is assigned before the screen is started.
				CloseAcctActivity.mGodr = result;
				Intent intent = new Intent(OrderManageActivity.this, CloseAcctActivity.class);
				intent.putExtra("EXTRA_BUNDLE_CLOSE_ACCT_KEY", "RENTER_ACCEPT");
				startActivityForResult(intent,MyCarEntity.CLOSE_ACCT_CODE);
			}
		}
	}
	
	
	/**
	 * Some requests reload only when the result code equals the request code (advance return,
	 * renewal, 28684); settlement, comment and detail reload on any result. If a reload and a
	 * successful pay_result both happen, the second getOrder is ignored while the first is in
	 * flight.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// 提前还车
		if((requestCode == MyCarEntity.ADVANCE_CODE && resultCode == MyCarEntity.ADVANCE_CODE)
			|| requestCode == MyCarEntity.CLOSE_ACCT_CODE
			|| (requestCode == MyCarEntity.RELET_CODE && resultCode == MyCarEntity.RELET_CODE)
			// 评价
			|| requestCode == MyCarEntity.COMMENT_SINGLE_CODE
			|| (requestCode == 28684 && resultCode == 28684)
			|| requestCode == MyCarEntity.ORDER_DETAIL_CODE) {
			// 刷新订单列表
			pageNo = 1;
			CLEAR_FLAG = true;
			getOrder();
		}
		
		// 支付结果
		if (data == null) 
			return ;
		
		// Payment results are read from the extras; only a "pay_result" equal to "success"
		// (ignoring case) shows a toast and reloads, and other values are ignored.
		if (data.getExtras() == null) {
			return;
		} else if (data.getExtras().containsKey("pay_result")) {
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				String msg = "支付成功！";
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				pageNo = 1;
				CLEAR_FLAG = true;
				getOrder();
			}
		}
	}
	
	/**
	 * Sets up tab 0: role 1 sees the right button and only ORDER_SUBMITTED, while other roles get
	 * six in-progress statuses. onChoose1 rebuilds the same list from the cached role.
	 */
	private void initData() {
		((TextView) findViewById(R.id.ivTitleName1)).setText("订单管理");
		statusList = new ArrayList<>();
		statusList.clear();
		if(SharedPreferencesUtil.getInstance().getRole() == 1) {
			((RelativeLayout) findViewById(R.id.rightbutton)).setVisibility(View.VISIBLE);
			CURR_STATUS = 0;
			statusList.add("ORDER_SUBMITTED");
		} else {
			((RelativeLayout) findViewById(R.id.rightbutton)).setVisibility(View.GONE);
			CURR_STATUS = 0;
			statusList.add("ORDER_SUBMITTED");
			statusList.add("ORDER_ACCEPTED");
			statusList.add("ORDER_CAR_PAYED");
			statusList.add("ORDER_ILLEGAL_PAYED");
			statusList.add("ORDER_EXECUTING");
			statusList.add("ORDER_BILL_APPLIED");
		}
	}

	/**
	 * Steps 3, 4, 6 and 8 first fetch the full order detail, because setResult needs fields the
	 * row lacks. Step 9 opens the comment screen directly, adding only non-empty ids. Other steps
	 * are ignored.
	 */
	class MyClickListener implements OrderItemAdapter.OnMyClickListener {

		@Override
		public void onMyClick(int step, int type, Orders entity) {
			if (entity == null)
				return;

			if (step == 3) {// 租客 支付押金
				new OrderDetailAsyncTask(step, type, entity).execute();
			} else if (step == 4) {// 租客 支付违章押金
				new OrderDetailAsyncTask(step, type, entity).execute();
			} else if (step == 6) { // 租客 提前还车 / 续租
				if (type == 1) {
					new OrderDetailAsyncTask(step, type, entity).execute();
				} else if (type == 2) {
					new OrderDetailAsyncTask(step, type, entity).execute();
				}
			} else if (step == 8) {// 租客 申请结算
				new OrderDetailAsyncTask(step, type, entity).execute();
			} else if (step == 9) {// 评价
				// Uses request COMMENT_SINGLE_CODE, so returning from the comment screen always
				// reloads the list.
				Intent intent = new Intent(OrderManageActivity.this,CommentSingleActivity.class);
				intent.putExtra("ORDER_OWNER_KEY", "ORDER_RENTER");
				if (!TextUtils.isEmpty(entity.getOrderid()))
					intent.putExtra("ORDER_ID", entity.getOrderid());
				if (!TextUtils.isEmpty(entity.getOwnerid()))
					intent.putExtra("CMMT_SINGLE_ID", entity.getOwnerid());
				if (!TextUtils.isEmpty(entity.getCarid()))
					intent.putExtra("CAR_ID", entity.getCarid());
				startActivityForResult(intent,MyCarEntity.COMMENT_SINGLE_CODE);
			}
		}
	}

	/**
	 * 实现 OnItemClickListener<br>
	 * listview item点击事件
	 */
	private void setListener() {
		if (mPullRefreshListView != null) {
			mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Subtracts the header views to get the adapter index. With one header,
					// tapping the first order gives position 1, which maps to index 0; tapping the
					// header gives -1, which getOrderAt turns into null.
					Orders item = getOrderAt(position - mPullRefreshListView.getRefreshableView().getHeaderViewsCount());
					if (item == null) {
						return;
					}
					Intent intentStart = new Intent(OrderManageActivity.this, OrderDetailActivityNew.class);
					intentStart.putExtra("ORDER_ID", item.getOrderid());
					startActivityForResult(intentStart, MyCarEntity.ORDER_DETAIL_CODE);
				}
			});
			
			// Loads more only when no thread reference exists, and keeps CLEAR_FLAG false so the
			// next page (current pageNo) is appended.
			mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

				@Override
				public void onLastItemVisible() {
					LogUtil.printW(TAG, "setOnLastItemVisibleListener...");
					if (mGetOrderThread == null) {
						CLEAR_FLAG = false;
						getOrder();
					}
				}
			});
			
			// Pull-down resets to page 1 with a clear. If a load is already running, the pull
			// starts nothing, and that load's result ends the refresh animation.
			mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					// Update the LastUpdatedLabel
					String label = DateUtils.formatDateTime(getApplicationContext(),
							System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

					// The label shows when this pull happened, formatted with the abbreviated date
					// and time.
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					if (mGetOrderThread == null) {
						pageNo = 1;
						CLEAR_FLAG = true;
						getOrder();
					}
				}
			});
		}
	}
	
	/**菜单选择
	 * @param view
	 */
	public void onChoose1(View view) {
		// All tab handlers follow one pattern: ignore the current tab, highlight the header,
		// rebuild statusList, reset to page 1 with a clear, and reload. CURR_STATUS changes before
		// the omhv null check.
		if (CURR_STATUS!=0) {
			CURR_STATUS = 0;
			if (omhv == null)
				return;
			omhv.resetView(1);
			statusList.clear();
			// Role 0 gets the six in-progress statuses; any other role gets only ORDER_SUBMITTED.
			if(role == 0) {
				statusList.add("ORDER_SUBMITTED");
				statusList.add("ORDER_ACCEPTED");
				statusList.add("ORDER_CAR_PAYED");
				statusList.add("ORDER_ILLEGAL_PAYED");
				statusList.add("ORDER_EXECUTING");
				statusList.add("ORDER_BILL_APPLIED");
			} else {
				statusList.add("ORDER_SUBMITTED");
			}
			// 清除刷新成功标记
			CLEAR_FLAG = true;
			pageNo = 1;
			getOrder();
		}
	}

	public void onChoose2(View view) {
		if (CURR_STATUS!=1) {
			CURR_STATUS = 1;
			if (omhv == null)
				return;
			omhv.resetView(2);
			statusList.clear();
			// Role 0 gets completed and cancelled statuses on this tab; other roles get the
			// accepted and paid ones.
			if(role == 0) {
				statusList.add("ORDER_BILL_ACCEPTED");
				statusList.add("ORDER_FINISTHED");
				statusList.add("ORDER_CANCELED");
			} else {
				statusList.add("ORDER_ACCEPTED");
				statusList.add("ORDER_CAR_PAYED");
				statusList.add("ORDER_ILLEGAL_PAYED");
			}
			// 清除刷新成功标记
			CLEAR_FLAG = true;
			pageNo = 1;
			getOrder();
		}
	}

	public void onChoose3(View view) {
		if (CURR_STATUS!=2) {
			CURR_STATUS = 2;
			if (omhv == null)
				return;
			omhv.resetView(3);
			statusList.clear();
			statusList.add("ORDER_EXECUTING");
			// 清除刷新成功标记
			CLEAR_FLAG = true;
			pageNo = 1;
			getOrder();
		}
	}

	public void onChoose4(View view) {
		if (CURR_STATUS!=3) {
			CURR_STATUS = 3;
			if (omhv == null)
				return;
			omhv.resetView(4);
			statusList.clear();
			statusList.add("ORDER_BILL_APPLIED");
			// 清除刷新成功标记
			CLEAR_FLAG = true;
			pageNo = 1;
			getOrder();
		}
	}
	
	public void onChoose5(View view) {
		if (CURR_STATUS!=4) {
			CURR_STATUS = 4;
			if (omhv == null)
				return;
			omhv.resetView(5);
			statusList.clear();
			statusList.add("ORDER_BILL_ACCEPTED");
			statusList.add("ORDER_FINISTHED");
			// 清除刷新成功标记
			CLEAR_FLAG = true;
			pageNo = 1;
			getOrder();
		}
	}

	public void onChoose6(View view) {
		if (CURR_STATUS != 5) {
			CURR_STATUS = 5;
			if (omhv == null)
				return;
			omhv.resetView(6);
			statusList.clear();
			statusList.add("ORDER_CANCELED");
			// 清除刷新成功标记
			CLEAR_FLAG = true;
			pageNo = 1;
			getOrder();
		}
	}
	
	public void onChoose7(View view) {
		// Restores default order: with CHOOSE_STATYS at 8, sidx/sord keep their old values but are
		// not sent. Both toggles reset, so the next sort tap starts with DESC.
		if (CHOOSE_STATYS != 8) {
			CHOOSE_STATYS = 8;
			if (omhv == null)
				return;
			omhv.resetTimeView(1,true);
			b_take = true;
			b_return = true;
			// 清除刷新成功标记
			CLEAR_FLAG = true;
			pageNo = 1;
			getOrder();
		}
	}
	/***
	 * 取车升序降序
	 * @param view
	 */
	public void onChoose8(View view) {
		
		// No repeat guard, so each tap re-sorts and flips direction. Example: the first tap
		// (b_take true) sends DESC and sets b_take false; the second sends ASC and sets it true.
		// b_return resets so a return-time sort starts at DESC.
		CHOOSE_STATYS =6;
		if (omhv == null)
			return;
		sidx ="startTime";
		if(b_take){
			sord ="DESC";
			omhv.resetTimeView(2,b_take);
			b_take=false;
		}else{
			
			sord ="ASC";
			omhv.resetTimeView(2,b_take);
			b_take=true;
		}
		b_return = true;
		// 清除刷新成功标记
		CLEAR_FLAG = true;
		pageNo = 1;
		getOrder();
	}

	/**
	 * 还车升序降序
	 * @param view
	 */
	
	public void onChoose9(View view) {
		
		// Mirrors onChoose8 for return time, passing the pre-toggle b_return to the header and
		// resetting b_take.
		CHOOSE_STATYS =7;
		if (omhv == null)
			return;
		sidx ="endTime";
		if(b_return){
			sord ="DESC";
			omhv.resetTimeView(3,b_return);
			b_return =false;
		}else{

			sord ="ASC";
			omhv.resetTimeView(3,b_return);
			b_return =true;
		}
		b_take = true;
		// 清除刷新成功标记
		CLEAR_FLAG = true;
		pageNo = 1;
		getOrder();
		
	}
	
	

	public void searchOrder(View view) {
		Intent intent = new Intent(OrderManageActivity.this, SearchOrderActivity.class);
		// Starts search with no result request, so returning from it does not reload this list.
		startActivity(intent);
	}

	public void onBack(View view) {
		finish();
	}

	/**
	 * The extra BUNDLE_ORDER_DETAIL_POS is used directly as an adapter index, with no header
	 * offset. A missing extra leaves -1, which makes getOrderAt return null.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String curAction = intent.getAction();
			Bundle b = intent.getExtras();
			
			int pos = -1;
			if(b != null && b.containsKey("BUNDLE_ORDER_DETAIL_POS")){
				pos = b.getInt("BUNDLE_ORDER_DETAIL_POS");
			}
			if (curAction.equals("BROADCAST_SEE_ORDER_DETAIL")) {
				Orders oi = getOrderAt(pos);
				if(oi != null && !TextUtils.isEmpty(oi.getOrderid())){
					Intent intentStart = new Intent(OrderManageActivity.this, OrderDetailActivityNew.class);
					intentStart.putExtra("ORDER_ID", oi.getOrderid());
					String ownerId = oi.getOwnerid();
					String renterId = oi.getRenterid();
					String curUid = SharedPreferencesUtil.getInstance().getUid();
					// ORDER_OWNER_KEY is added only when both ids are present and the current uid
					// matches one of them; otherwise the detail screen gets no role extra.
					if(!TextUtils.isEmpty(ownerId) && !TextUtils.isEmpty(renterId)){
						if(curUid.equals(ownerId)){
							// 车主订单
							intentStart.putExtra("ORDER_OWNER_KEY", CURR_ORDER_OWNER);
						}else if (curUid.equals(renterId)) {
							// 租客订单
							intentStart.putExtra("ORDER_OWNER_KEY", "ORDER_RENTER");
						}
					}
					startActivityForResult(intentStart, MyCarEntity.ORDER_DETAIL_CODE);
				}
			}else if(curAction.equals("BROADCAST_CANCEL_ORDER")) {
				Orders oi = getOrderAt(pos);
				// 状态为 2 的订单不能在此取消
				if (oi != null && oi.getStatus() != 2 && !TextUtils.isEmpty(oi.getOrderid()) && oi.getStatus() < 3) {
					AlertDialog.Builder builder = new AlertDialog.Builder(OrderManageActivity.this);
					builder.setTitle("取消订单");
					builder.setMessage("确定取消该订单吗?");
					// The positive button just closes the dialog; the negative button performs the
					// cancellation.
					builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// cancelId is written before cancelOrder so that the thread it starts
							// sends this order's id.
							cancelId = oi.getOrderid();
							cancelOrder();
							dialog.dismiss();
						}
					});
					builder.create().show();// 通过show()显示对话框
				}
			} else if(curAction.equals("BROADCAST_END_POI")) {
				// Stores the order's coordinates before opening AddrActivity; the screen opens
				// even when no order exists at pos.
				Orders oi = getOrderAt(pos);
				if(oi != null && oi.getLocation() != null){
					SharedPreferencesUtil.getInstance().setLat(String.valueOf(oi.getLocation().getLat()));
					SharedPreferencesUtil.getInstance().setLng(String.valueOf(oi.getLocation().getLng()));
				}
				// 停车点
				Intent intentPoi = new Intent();
				intentPoi.putExtra("EXTRA_BUNDLE_KEY",
						"EXTRA_FLAG_ORDER_DETAIL");
				intentPoi.setClass(OrderManageActivity.this,
						AddrActivity.class);
				startActivity(intentPoi);
			}

		}
	};

	/**
	 * Bounds-checked lookup: any index outside 0 to count-1, such as -1 from a missing extra or a
	 * header tap, returns null instead of throwing.
	 */
	private Orders getOrderAt(int pos) {
		if (mAdapter == null || pos < 0 || pos >= mAdapter.getCount()) {
			return null;
		}
		return (Orders) mAdapter.getItem(pos);
	}





	/**
	 * 获取订单信息(可能是车主,也可能是租客)
	 */
	private class GetOrderThread extends Thread {
		/**
		 * Builds the query from shared fields on the worker thread: uid, pageNo, page size 10,
		 * optional carId, statusList and, for role 1, sort params. A non-null response posts
		 * GET_SUCC; a null response or a JSON, timeout or IO exception posts GET_FAIL, whose obj
		 * the handler does not read.
		 */
		@Override
		public void run() {
			LogUtil.printError(TAG, "GetOrderThread run...");
			if (mCarLib == null)
				mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());

			isGetOrderTaskRun = true;

			GetOrdersEntity goe = new GetOrdersEntity();
			
			goe.setUid(SharedPreferencesUtil.getInstance().getUid());

			goe.setPage(pageNo + "");

			goe.setPage_size("10");
			
			if (!TextUtils.isEmpty(carId)) {
				goe.setCarid(carId);
			}
			
			goe.setStatus(4);

			goe.setStatus_list(statusList);

			// The role is read fresh here, so sort params follow the current stored role rather
			// than the cached field.
			if(SharedPreferencesUtil.getInstance().getRole() == 1) {
				//从车主端传入的接车还车参数
				if(CHOOSE_STATYS != 8){
					goe.setSidx(sidx);
					goe.setSord(sord);
				}
			}

			// Each path sends this message exactly once.
			Message msg = new Message();

			try {
				GetOrdersResult gor = mCarLib.postRequest(goe.toJson(goe), "/order/get_orders",GetOrdersResult.class);

				if (gor != null) {
					msg.what = GET_SUCC;
					msg.obj = gor;
					mHandler.sendMessage(msg);
				} else {
					msg.what = GET_FAIL;
					mHandler.sendMessage(msg);
				}
			} catch (JsonSyntaxException e) {
				msg.what = GET_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			} catch (TimeoutException e) {
				msg.what = GET_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			} catch (IOException e) {
				msg.what = GET_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * 取消订单
	 *
	 */
	private class CancelOrderThread extends Thread {
		/**
		 * Sends uid and cancelId to /order/delete. A null response posts CANCEL_FAIL inside the
		 * try; an exception posts CANCEL_FAIL and leaves lr null; only a non-null lr reaches
		 * CANCEL_SUCC, so exactly one message is sent.
		 */
		@Override
		public void run() {
			LogUtil.printError(TAG, "CancelOrderThread run...");
			if (mCarLib == null)
				mCarLib = CarLib
						.getInstance(CarApp
								.getInstance()
								.getApplicationContext());

			// cancelOrder starts the thread only when the flag is false, so this sets it true
			// until the handler flips it back.
			isCancelOrderTaskRun = !isCancelOrderTaskRun;
			
			DeleteOrderEntity doe = new DeleteOrderEntity();
			doe.setUid(SharedPreferencesUtil.getInstance().getUid());
			// With a null cancelId, the request carries no order id.
			if(cancelId != null) {
				doe.setOrderid(cancelId);
			}
			
			Message msg = new Message();

			RegistResult lr = null;

			try {
				lr = mCarLib.postRequest(doe.toJson(doe),
						"/order/delete", RegistResult.class);
				LogUtil.printError(TAG, "CancelOrderThread lr : " + lr);
				if (lr == null) {
					msg.what = CANCEL_FAIL;
					mHandler.sendMessage(msg);
				}
			} catch (IOException e1) {
				e1.printStackTrace();
				msg.what = CANCEL_FAIL;
				msg.obj = e1.toString();
				mHandler.sendMessage(msg);
			} catch (TimeoutException e1) {
				e1.printStackTrace();
				msg.what = CANCEL_FAIL;
				msg.obj = e1.toString();
				mHandler.sendMessage(msg);
			} catch (JsonSyntaxException e1) {
				e1.printStackTrace();
				msg.what = CANCEL_FAIL;
				msg.obj = e1.toString();
				mHandler.sendMessage(msg);
			}

			if (lr != null) {
				msg.what = CANCEL_SUCC;
				msg.obj = lr;
				mHandler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Fetches one order's detail before acting on a row button. The dialog opens in onPreExecute
	 * and closes in onPostExecute on the UI thread. Exceptions give a null result, which shows the
	 * network toast; code "0" goes to setResult, other codes show the server message if any, and
	 * an empty code does nothing.
	 */
	class OrderDetailAsyncTask extends AsyncTask<Void, Void, GetOrderDetailResult> {
		
		Orders entity;
		/**
		 * Kept so onPostExecute can pass them on to setResult unchanged.
		 */
		int step; int type;
		
		public OrderDetailAsyncTask(int step,int type, Orders entity) {
			this.step = step;
			this.type = type;
			this.entity = entity;
		}
		
		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			dialog.setText("加载中");
			dialog.show();
		}

		@Override
		protected GetOrderDetailResult doInBackground(Void... params) {

			if (mCarLib == null)
				mCarLib = CarLib
						.getInstance(CarApp
								.getInstance()
								.getApplicationContext());

			GetOrderDetailResult godr = null;

			GetOrderDetailEntity gde = new GetOrderDetailEntity();
			gde.setUid(SharedPreferencesUtil.getInstance().getUid());
			if(entity.getOrderid() != null) {
				gde.setOrderid(entity.getOrderid());
			}

			try {
				godr = mCarLib
						.postRequest(gde.toJson(gde),
								"/order/get_detail",
								GetOrderDetailResult.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return godr;
		}

		@Override
		protected void onPostExecute(GetOrderDetailResult result) {
			super.onPostExecute(result);
			dialog.dismiss();
			
			if (result != null) {
				if (!TextUtils.isEmpty(result.getCode())) {
					if (result.getCode().equals("0")) {
						// 设置订单详情
						setResult(step,type,result);
					} else {
						if(!TextUtils.isEmpty(result.getMsg())){
							Toast.makeText(
									OrderManageActivity.this,
									result.getMsg(),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			} else {
				// 网络失败
				Toast.makeText(OrderManageActivity.this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Requests a payment number for the car deposit of a fetched order, then hands it to the
	 * payment plugin. The plugin's outcome comes back through the "pay_result" extra checked in
	 * onActivityResult. A null response shows the network toast.
	 */
	class PayCarDepositAsyncTask extends AsyncTask<Void, Void, OrderPayResult> {
		
		GetOrderDetailResult detailResult;
		
		public PayCarDepositAsyncTask(GetOrderDetailResult result) {
			detailResult = result;
		}

		@Override
		protected OrderPayResult doInBackground(Void... params) {

			if (mCarLib == null)
				mCarLib = CarLib
						.getInstance(CarApp
								.getInstance()
								.getApplicationContext());

			OrderPayEntity ope = new OrderPayEntity();
			ope.setOrderid(detailResult.getOrderid());//订单号
			ope.setPay_method(0);
			ope.setPay_type(1);
			// Converts the deposit into the smallest currency unit by rounding: a deposit of
			// 1500.5 becomes 150050.
			ope.setAmount(Math.round(detailResult.getCar_deposit()*100));//支付金额 单位 分

			OrderPayResult rr = null;

			try {
				rr = mCarLib
						.postRequest(ope.toJson(ope),
								"/order/pay",
								OrderPayResult.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return rr;
		}

		@Override
		protected void onPostExecute(OrderPayResult result) {
			super.onPostExecute(result);
			
			if (result != null) {
				// On code "0", the returned tn is passed to UPPayAssistEx.startPayByJAR with the
				// mode from CarEntity.getUniPaymode(); other codes show the server message.
				if (result.getCode().equals("0")) {
					// 支付信息已获取成功
					UPPayAssistEx.startPayByJAR(OrderManageActivity.this, PayActivity.class, null, null, result.getTn(), CarEntity.getUniPaymode());
				} else {
					Toast.makeText(OrderManageActivity.this,result.getMsg(),Toast.LENGTH_SHORT).show();
				}
			} else {
				// 网络失败
				Toast.makeText(OrderManageActivity.this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
}
