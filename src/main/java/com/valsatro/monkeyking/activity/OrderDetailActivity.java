/*
 * Shows one rental order's details and progress to either its owner or its renter, and drives the
 * actions each side can take at each status. Worker threads call CarLib to fetch the order, accept
 * it, request deposit payment, or run a three-step vehicle location lookup. Each worker posts a
 * success or failure code to mHandler, which runs on the main thread, clears that worker's busy
 * flag and updates views. setData decides the role, fills the summary lines and hands the status
 * to a per-role method that also calls setStatusImg. onResume refetches every time, and a push
 * broadcast or a login return can change orderId first.
 */
package com.valsatro.monkeyking.activity;

import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.AcceptEntity;
import com.valsatro.monkeyking.bean.CarDetailResult;
import com.valsatro.monkeyking.bean.GetOrderDetailEntity;
import com.valsatro.monkeyking.bean.GetOrderDetailResult;
import com.valsatro.monkeyking.bean.GpsLoginResult;
import com.valsatro.monkeyking.bean.GpsTracking;
import com.valsatro.monkeyking.bean.MonkeyLocEntity;
import com.valsatro.monkeyking.bean.MonkeyLocResult;
import com.valsatro.monkeyking.bean.OrderPayEntity;
import com.valsatro.monkeyking.bean.OrderPayResult;
import com.valsatro.monkeyking.bean.RegistResult;
import com.valsatro.monkeyking.bean.basics;
import com.valsatro.monkeyking.bean.deviceInfo;
import com.valsatro.monkeyking.fragment.ExitDialogFragment;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.util.ToastAlone;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.text.DecimalFormat;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情页面
 *
 */

public class OrderDetailActivity extends BaseFragmentActivity {

    /**
     * Message codes for the live tracking request. These and the other codes below all hold
     * distinct values, so the handler's switch can tell every outcome apart. The literal codes 1
     * and 16 used by the order detail worker must also stay clear of them.
     */
    private static final int TRACK_SUCC = 0X210;

    private static final int TRACK_FAIL = 0X211;

    /**
     * Codes posted by MonkeyLocThread, the first link of the location chain. That request fetches
     * login credentials for the device fitted to a car.
     */
    private static final int MONKEY_LOC_SUCC = 0X1110;

    private static final int MONKEY_LOC_FAIL = 0X1111;

    /**
     * Codes posted by LocThread after it has used those credentials to log in to the tracking
     * service.
     */
    private static final int LOC_SUCC = 0X1100;

    private static final int LOC_FAIL = 0X1101;

    /**
     * Codes posted by the payment threads started in onStep3 and onStep4. On success, obj carries
     * the transaction number string. The onStep3 thread sends the success code even when the
     * server returned no number, leaving obj null.
     */
    private static final int GET_TN_SUCC = 0X100;

    private static final int GET_TN_FAIL = 0X101;

    /**
     * Built while the activity is constructed on the main thread, so it is bound to the main
     * looper and every case below runs on the UI thread, where views may be touched. Workers only
     * fill a Message and send it here. Each case clears its worker's busy flag and nulls its
     * thread field, so the next request builds a fresh Thread. A Java Thread can be started only
     * once.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // 获取订单详情成功
            case 1: {
                // The worker flipped this flag to true when it started; flipping it again returns
                // it to false. Because it is toggled rather than assigned, it is only correct when
                // each run ends in exactly one success or failure message.
                isGetOrderDetailTaskRun = !isGetOrderDetailTaskRun;
                // Ends the pull-to-refresh animation. The fetch may have come from a pull, from
                // onResume, from the accept callback or from a push broadcast.
                mScrollView.onRefreshComplete();
                // isActivityShow is false between onPause and onResume, so the progress indicator
                // is left alone while the screen is hidden.
                if (isActivityShow) {
                    setPbVisible(false);
                }
                mGetOrderDetailThread = null;
                GetOrderDetailResult godr = (GetOrderDetailResult) msg.obj;
                // Server code "0" means the detail is usable and goes to setData. Code "2" carries
                // a message to show, and code "3" means the login session has expired. Any other
                // code, or a null result, is dropped after the flag reset above.
                if (godr != null && !TextUtils.isEmpty(godr.getCode())) {
                    if (godr.getCode().equals("0")) {
                        setData(godr);
                    } else if (godr.getCode().equals("2")) {
                        if (!TextUtils.isEmpty(godr.getMsg())) {
                            ToastAlone.exitToast(godr.getMsg());
                        }
                    } else if (godr.getCode().equals("3")) {
                        // 登录失效，重新登录
                        SharedPreferencesUtil.getInstance().logout();
                        // The stored login has just been cleared. LoginActivity is started for a
                        // result with FROM_ORDER_DETAIL. When it returns, onActivityResult
                        // restores orderId and role from the cached push JSON, and the onResume
                        // that follows fetches the detail again.
                        Intent intent = new Intent(OrderDetailActivity.this, LoginActivity.class);
                        intent.putExtra("EXTRA_BUNDLE_KEY", "EXTRA_FLAG_ORDER_DETAIL_NOLOGIN");
                        startActivityForResult(intent, FROM_ORDER_DETAIL);
                    }
                }
                break;
            }
            // 获取订单详情失败
            case 16:
                isGetOrderDetailTaskRun = !isGetOrderDetailTaskRun;
                mScrollView.onRefreshComplete();
                if (isActivityShow) {
                    setPbVisible(false);
                }
                mGetOrderDetailThread = null;
                // Reached from any IOException, TimeoutException or JSONException in
                // GetOrderDetailThread. The exception text sits in obj but is not shown; the user
                // sees a generic network message.
                ToastAlone.exitToast("请求失败 网络原因");
                break;
            // Payment threads send this code both for a real transaction number and, from onStep3,
            // for a reply without one. The length check below separates the two cases.
            case GET_TN_SUCC: {
                if (msg.obj != null) {
                    LogUtil.printInfo(TAG, "" + msg.obj.toString());
                }
                setPbVisible(false);
                // A null or empty obj means the server answered without a transaction number. The
                // user gets a dismiss-only error dialog instead of the payment screen.
                if (msg.obj != null && ((String) msg.obj).length() != 0) {
                    // With a transaction number, the UnionPay plug-in screen is launched. Its
                    // outcome returns through onActivityResult as the pay_result extra, where
                    // payType picks which deposit step to mark as done.
                    String tn = (String) msg.obj;
                    // 调起银联支付
                    UPPayAssistEx.startPayByJAR(OrderDetailActivity.this, PayActivity.class, null, null, tn, "00");
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailActivity.this);
                    builder.setTitle("错误提示");
                    builder.setMessage("网络连接失败,请重试!");
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                break;
            }
            // Network or parsing failure while requesting the transaction number. This hides the
            // progress indicator shown by onStep3 or onStep4; nothing else changes, so the user
            // can tap pay again.
            case GET_TN_FAIL:
                setPbVisible(false);
                ToastAlone.exitToast("网络连接失败,请重试!");
                break;
            // Only the busy state is cleared here; the displayed status is not touched. The detail
            // is refetched one second later, so the new status and buttons come from the server.
            // The delayed Runnable runs on this same handler, so it also runs on the main thread.
            case ACCEPT_SUCC:
                isAcceptOrderTaskRun = !isAcceptOrderTaskRun;
                if (isActivityShow) {
                    setPbVisible(false);
                }
                mAcceptOrderThread = null;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getOrderDetail();
                    }
                }, 1000);
                break;
            // On failure only the busy state is reset. The accept dialog is already closed, so the
            // owner must tap step2 again to retry.
            case ACCEPT_FAIL:
                isAcceptOrderTaskRun = !isAcceptOrderTaskRun;
                if (isActivityShow) {
                    setPbVisible(false);
                }
                mAcceptOrderThread = null;
                break;
            // Last link of the location chain. A state of "0" hands the tracking data to
            // GPSTrackActicity through its static field, so the field must be set before
            // startActivity. Any other state only shows a toast with the result's text. No
            // progress indicator is hidden here because getGpsTrack never showed one.
            case TRACK_SUCC: {
                isGpsTrackingRun = !isGpsTrackingRun;
                mGpsTrackThread = null;
                GpsTracking mGpsTracking = (GpsTracking) msg.obj;
                if (mGpsTracking != null) {
                    if (!TextUtils.isEmpty(mGpsTracking.getState()) && mGpsTracking.getState().equals("0")) {
                        GPSTrackActicity.mGpsTracking = mGpsTracking;
                        ToastAlone.showToast("查看实时位置 : " + mGpsTracking);
                        Intent intentS = new Intent(OrderDetailActivity.this, GPSTrackActicity.class);
                        startActivity(intentS);
                    } else {
                        ToastAlone.showToast("查看实时位置 失败 : " + mGpsTracking);
                    }
                }
                break;
            }
            case TRACK_FAIL:
                isGpsTrackingRun = !isGpsTrackingRun;
                mGpsTrackThread = null;
                ToastAlone.showToast("查看实时位置 失败 网络原因");
                break;
            // Second link. A state of "0" keeps the login result in mlocResult, whose device id
            // getGpsTrack reads, and then starts the tracking request. The progress indicator
            // shown by getGpsLoc is hidden here, before tracking begins.
            case LOC_SUCC: {
                isLocTaskRun = !isLocTaskRun;
                mLocThread = null;
                if (isActivityShow) {
                    setPbVisible(false);
                }
                GpsLoginResult locResult = (GpsLoginResult) msg.obj;
                if (locResult != null) {
                    if (!TextUtils.isEmpty(locResult.getState()) && locResult.getState().equals("0")) {
                        mlocResult = locResult;
                        getGpsTrack();
                    } else {
                        ToastAlone.exitToast("获取实时位置失败 请重试!");
                    }
                }
                break;
            }
            case LOC_FAIL:
                isLocTaskRun = !isLocTaskRun;
                mLocThread = null;
                if (isActivityShow) {
                    setPbVisible(false);
                }
                ToastAlone.exitToast("获取实时位置失败 请重试!");
                break;
            // First link. Code "0" with both a username and a password stores the result for
            // LocThread and continues with getGpsLoc. Code "0" without credentials means the car
            // has no device data. Code "2" shows the server's message when it has one.
            case MONKEY_LOC_SUCC: {
                isMonkeyLocRun = !isMonkeyLocRun;
                mMonkeyLocThread = null;
                if (isActivityShow) {
                    setPbVisible(false);
                }
                MonkeyLocResult mlr = (MonkeyLocResult) msg.obj;
                if (mlr != null && !TextUtils.isEmpty(mlr.getCode())) {
                    if (mlr.getCode().equals("0")) {
                        if (!TextUtils.isEmpty(mlr.getUsername()) && !TextUtils.isEmpty(mlr.getPassword())) {
                            mCacheMonkeyLocResult = mlr;
                            getGpsLoc();
                        } else {
                            ToastAlone.exitToast("无设备数据");
                        }
                    } else if (mlr.getCode().equals("2") && !TextUtils.isEmpty(mlr.getMsg())) {
                        ToastAlone.exitToast(mlr.getMsg());
                    }
                }
                break;
            }
            case MONKEY_LOC_FAIL:
                isMonkeyLocRun = !isMonkeyLocRun;
                mMonkeyLocThread = null;
                if (isActivityShow) {
                    setPbVisible(false);
                }
                ToastAlone.exitToast("获取设备失败 请重试!");
                break;
            default:
                break;
            }
        }
    };

    /**
     * Log tag. It is also used as the title of the dialog in showAlertDialog.
     */
    private static final String TAG = "OrderDetailActivity";

    private static final int ACCEPT_SUCC = 0X110;

    private static final int ACCEPT_FAIL = 0X111;

    /**
     * Request code used when starting LoginActivity after the session expires. onActivityResult
     * matches on it to reload the cached push order.
     */
    public static final int FROM_ORDER_DETAIL = 0X190;

    /**
     * Busy flags. Each one is flipped to true at the start of its worker's run and flipped back by
     * the handler case that worker triggers. The starter methods use it to skip a request while
     * one is in flight.
     */
    private boolean isGetOrderDetailTaskRun = false;

    private boolean isAcceptOrderTaskRun = false;

    /**
     * Holds the current detail worker until the handler nulls it. getOrderDetail reuses the same
     * object only while its state is still NEW.
     */
    private GetOrderDetailThread mGetOrderDetailThread;

    /**
     * Decision sent by AcceptOrderThread. It is -1 until onStep2 sets it. 0 means refused, 1 means
     * accepted with no option chosen, and 2 and 3 mean accepted with the first or second entry of
     * arrayFruit.
     */
    private int accept = -1;

    private PullToRefreshScrollView mScrollView;

    /**
     * Order to display. getExtras sets it from the launch intent; a push broadcast or the cached
     * push JSON read after login can replace it. The detail, accept and payment requests all read
     * it, and the payment handlers refuse to run while it is empty.
     */
    private String orderId;

    /**
     * Viewer's role, "ORDER_OWNER" or "ORDER_RENTER"; nearly every branch in this class splits on
     * it. It starts as owner and may be set from extras or push JSON. setData has the final say
     * whenever the detail carries a renter id. A value matching neither string takes neither
     * branch.
     */
    private String CURR_ORDER_OWNER = "ORDER_OWNER";

    /**
     * True when orderId came from push JSON. It is reset to false when an explicit ORDER_ID extra
     * overrides that.
     */
    private boolean JPUSH_NOTIFICATION_FLAG = false;

    // 当前订单状态
    private int ORDER_STATUS = -1;

    /**
     * Step icons, completed-step marks and the arrows shown once steps 6 and 7 are done.
     * setStatusImg and the two status methods switch them per status. Every use checks for null
     * because release() clears these fields in onDestroy.
     */
    private ImageView img1, img2, img3, img4, img5, img6, img7, img8, finish1,
    finish2, finish3, finish4, finish5, finish6, finish7, finish8,
    arrow6, arrow7;

    /**
     * tv1 to tv8 show the time each step happened, and the status methods control their
     * visibility. The top_ fields are summary lines that setData fills through Html.fromHtml.
     */
    private TextView tv1, tv2, tv3, tv4, tv6, tv7, tv8, top_tv1, top_tv2,
    top_tv3, top_tv4, top_tv5, top_tv5_part2, top_tv6, top_tv6_part2,
    top_tv7, top_tv7_part2, top_tv8, top_tv8_part2, top_zujin,
    top_package, top_tv20, top_tv21;

    /**
     * Per-stage action buttons. Their visibility, text and clickability depend on both the role
     * and the status. judgeStatus labels phone2 for the current role.
     */
    private Button step2, step3, step4, step5, step6, step7, step8, phone1,
    phone2;

    private ImageButton left;

    /**
     * First link of the location chain. It requests the device credentials for mMonkeyLocCarId as
     * the stored uid. An exception posts MONKEY_LOC_FAIL, and a non-null result posts
     * MONKEY_LOC_SUCC.
     */
    private class MonkeyLocThread extends Thread {

        @Override
        public void run() {
            LogUtil.printError("OrderDetailActivity", "MonkeyLocThread run...");
            // CarLib is fetched lazily from the application context. Every worker repeats this
            // check because any of them may be the first to run.
            if (mCarLib == null) {
                mCarLib = CarLib.getInstance(CarApp.getInstance()
                                             .getApplicationContext());
            }
            // Marked busy at the start of run, so a second getMonkeyLoc call while this request is
            // out does not start another one.
            isMonkeyLocRun = !isMonkeyLocRun;
            MonkeyLocEntity mle = new MonkeyLocEntity();
            mle.setUid(SharedPreferencesUtil.getInstance().getUid());
            // mMonkeyLocCarId is set by the owner's status-5 step5 listener just before
            // getMonkeyLoc runs. When it is empty, the entity carries only the uid.
            if (!TextUtils.isEmpty(mMonkeyLocCarId)) {
                mle.setCarid(mMonkeyLocCarId);
            }
            MonkeyLocResult mMonkeyLocResult = null;
            // One Message serves both outcomes. Success is only sent for a non-null result, and
            // that cannot follow an exception, so the message goes out at most once.
            Message msg = new Message();
            try {
                mMonkeyLocResult = mCarLib.monkeyLoc(mle.toJson(mle));
                LogUtil.printInfo("OrderDetailActivity",
                                  "MonkeyLocThread mMonkeyLocResult : " + mMonkeyLocResult);
            } catch (java.io.IOException e1) {
                e1.printStackTrace();
                msg.what = MONKEY_LOC_FAIL;
                msg.obj = e1.toString();
                mHandler.sendMessage(msg);
            } catch (TimeoutException e1) {
                e1.printStackTrace();
                msg.what = MONKEY_LOC_FAIL;
                msg.obj = e1.toString();
                mHandler.sendMessage(msg);
            } catch (JSONException e1) {
                e1.printStackTrace();
                msg.what = MONKEY_LOC_FAIL;
                msg.obj = e1.toString();
                mHandler.sendMessage(msg);
            }
            if (mMonkeyLocResult != null) {
                msg.what = MONKEY_LOC_SUCC;
                msg.obj = mMonkeyLocResult;
                OrderDetailActivity.this.mHandler.sendMessage(msg);
            }
        }
    }

    ;

    private MonkeyLocThread mMonkeyLocThread;

    private boolean isMonkeyLocRun = false;

    private String mMonkeyLocCarId;

    /**
     * Starts the first location lookup unless one is already running. A new thread is built only
     * when the field is null, which the handler ensures after each finished run. The progress
     * indicator appears only while the screen is visible.
     */
    private void getMonkeyLoc() {
        if (mMonkeyLocThread == null) {
            mMonkeyLocThread = new MonkeyLocThread();
        }
        if (!isMonkeyLocRun) {
            if (isActivityShow) {
                setPbVisible(true);
            }
            mMonkeyLocThread.start();
        }
    }

    /**
     * Second link. It logs in to the tracking service with the credentials cached by the
     * MONKEY_LOC_SUCC case. An exception posts LOC_FAIL, and a non-null result posts LOC_SUCC.
     */
    private class LocThread extends Thread {
        @Override
        public void run() {
            LogUtil.printError("OrderDetailActivity", "LocThread run...");
            if (mCarLib == null) {
                mCarLib = CarLib.getInstance(CarApp.getInstance()
                                             .getApplicationContext());
            }
            isLocTaskRun = !isLocTaskRun;
            Message msg = new Message();
            GpsLoginResult locResult = null;
            try {
                // The credentials come from mCacheMonkeyLocResult. getGpsLoc has already checked
                // that both values are non-empty before starting this thread.
                String userName = mCacheMonkeyLocResult.getUsername();
                String pwd = mCacheMonkeyLocResult.getPassword();
                if (mCacheMonkeyLocResult == null
                        || TextUtils.isEmpty(userName)
                        || TextUtils.isEmpty(pwd)) {
                    return;
                }
                locResult = mCarLib.gpsLogin(userName, pwd,
                                             "1", "4");
                LogUtil.printInfo("OrderDetailActivity", "LocThread res : "
                                  + locResult);
            } catch (java.io.IOException e1) {
                e1.printStackTrace();
                msg.what = LOC_FAIL;
                msg.obj = e1.toString();
                mHandler.sendMessage(msg);
            } catch (TimeoutException e1) {
                e1.printStackTrace();
                msg.what = LOC_FAIL;
                msg.obj = e1.toString();
                mHandler.sendMessage(msg);
            }
            if (locResult != null) {
                msg.what = LOC_SUCC;
                msg.obj = locResult;
                OrderDetailActivity.this.mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Result of the first lookup, kept so LocThread can read the username and password after the
     * handler has moved on.
     */
    private MonkeyLocResult mCacheMonkeyLocResult;

    /**
     * Login result from LocThread. getGpsTrack checks its device id, and GpsTrackThread sends that
     * id.
     */
    private GpsLoginResult mlocResult;

    private LocThread mLocThread;

    private boolean isLocTaskRun = false;

    /**
     * The guard repeats the credential check, so a result without a username or password never
     * starts LocThread. After that it follows the same create-once, start-if-idle pattern as
     * getMonkeyLoc.
     */
    private void getGpsLoc() {
        // step1. 登录获取设备信息
        if (mCacheMonkeyLocResult == null
                || TextUtils.isEmpty(mCacheMonkeyLocResult.getUsername())
                || TextUtils.isEmpty(mCacheMonkeyLocResult.getPassword())) {
            return;
        }
        if (mLocThread == null) {
            mLocThread = new LocThread();
        }
        if (!isLocTaskRun) {
            if (isActivityShow) {
                setPbVisible(true);
            }
            mLocThread.start();
        }
    }

    /**
     * Third link. It asks CarLib for the live position of the device found in mlocResult, passing
     * fixed time zone and map strings. An exception posts TRACK_FAIL, and a non-null result posts
     * TRACK_SUCC.
     */
    private class GpsTrackThread extends Thread {
        @Override
        public void run() {
            LogUtil.printError("OrderDetailActivity", "GpsTrackThread run...");
            if (mCarLib == null) {
                mCarLib = CarLib.getInstance(CarApp.getInstance()
                                             .getApplicationContext());
            }
            isGpsTrackingRun = !isGpsTrackingRun;
            Message msg = new Message();
            GpsTracking mGpsTracking = null;
            try {
                mGpsTracking = mCarLib.gpsTracking(mlocResult.getDeviceInfo()
                                                   .getDeviceID(), "China Standard Time", "Baidu", "4");
                LogUtil.printInfo("OrderDetailActivity",
                                  "GpsTrackThread mGpsTracking : " + mGpsTracking);
            } catch (java.io.IOException e1) {
                e1.printStackTrace();
                msg.what = TRACK_FAIL;
                msg.obj = e1.toString();
                mHandler.sendMessage(msg);
            } catch (TimeoutException e1) {
                e1.printStackTrace();
                msg.what = TRACK_FAIL;
                msg.obj = e1.toString();
                mHandler.sendMessage(msg);
            }
            if (mGpsTracking != null) {
                msg.what = TRACK_SUCC;
                msg.obj = mGpsTracking;
                OrderDetailActivity.this.mHandler.sendMessage(msg);
            }
        }
    }

    private GpsTrackThread mGpsTrackThread;

    /**
     * 查看实时位置
     */
    private boolean isGpsTrackingRun = false;

    /**
     * Reached from the LOC_SUCC case. It checks that the login result has a non-empty device id,
     * saves that id to preferences, and starts GpsTrackThread if no tracking request is running.
     * Unlike the first two links, no progress indicator is shown.
     */
    private void getGpsTrack() {
        if (mGpsTrackThread != null) {
            LogUtil.printError("OrderDetailActivity",
                               "getGpsTrack mGpsTrackThread.isAlive() : "
                               + mGpsTrackThread.isAlive());
        }
        LogUtil.printError("OrderDetailActivity",
                           "getGpsTrack isGpsTrackingRun : " + isGpsTrackingRun);
        // A null device info or a null id returns here. An empty id passes this check and is
        // caught by the isEmpty test below.
        if (mlocResult == null || mlocResult.getDeviceInfo() == null
                || mlocResult.getDeviceInfo().getDeviceID() == null) {
            return;
        }
        // step2. 调用 gps设备位置查询地图
        deviceInfo di = mlocResult.getDeviceInfo();
        if (TextUtils.isEmpty(di.getDeviceID())) {
            return;
        }
        // The id is written to preferences before the request starts, whether or not tracking
        // later succeeds.
        SharedPreferencesUtil.getInstance().setDeviceID(di.getDeviceID());
        if (mGpsTrackThread == null) {
            mGpsTrackThread = new GpsTrackThread();
        }
        if (!isGpsTrackingRun) {
            mGpsTrackThread.start();
        }
    }

    /**
     * Fetches the detail for orderId as the uid stored in preferences. Any of the three checked
     * exceptions posts code 16, and a non-null result posts code 1. The handler clears the busy
     * flag for either code.
     */
    private class GetOrderDetailThread extends Thread {
        @Override
        public void run() {
            if (mCarLib == null) {
                mCarLib = CarLib.getInstance(CarApp.getInstance()
                                             .getApplicationContext());
            }
            isGetOrderDetailTaskRun = !isGetOrderDetailTaskRun;
            GetOrderDetailResult godr = null;
            Message msg = new Message();
            GetOrderDetailEntity gde = new GetOrderDetailEntity();
            // 获取当前uid
            gde.setUid(SharedPreferencesUtil.getInstance().getUid());
            // With a null orderId, the entity is sent without an order id.
            if (orderId != null) {
                gde.setOrderid(orderId);
            }
            try {
                godr = mCarLib.getOrderDetail(gde.toJson(gde));
            } catch (java.io.IOException e1) {
                e1.printStackTrace();
                msg.what = 16;
                msg.obj = e1.toString();
                mHandler.sendMessage(msg);
            } catch (TimeoutException e1) {
                e1.printStackTrace();
                msg.what = 16;
                msg.obj = e1.toString();
                mHandler.sendMessage(msg);
            } catch (JSONException e1) {
                e1.printStackTrace();
                msg.what = 16;
                msg.obj = e1.toString();
                mHandler.sendMessage(msg);
            }
            if (godr != null) {
                msg.what = 1;
                msg.obj = godr;
                mHandler.sendMessage(msg);
            }
        }
    }

    ;

    // 获取订单详情
    private void getOrderDetail() {
        // Called from onResume, pull-to-refresh, the accept callback and the push receiver, and
        // these can overlap. The State.NEW test stops a second start() on a thread that has
        // already run but whose result has not been handled yet. Such a call would throw
        // IllegalThreadStateException.
        if (mGetOrderDetailThread == null) {
            mGetOrderDetailThread = new GetOrderDetailThread();
        }
        if (!isGetOrderDetailTaskRun
                && mGetOrderDetailThread.getState() == Thread.State.NEW) {
            mGetOrderDetailThread.start();
            if (isActivityShow) {
                setPbVisible(true);
            }
        }
    }

    /**
     * Sends the owner's decision in accept for orderId. An exception posts ACCEPT_FAIL, and a
     * non-null result posts ACCEPT_SUCC. The handler does not read the result's content; it
     * refetches the order instead.
     */
    private class AcceptOrderThread extends Thread {

        @Override
        public void run() {
            if (mCarLib == null) {
                mCarLib = CarLib.getInstance(CarApp.getInstance()
                                             .getApplicationContext());
            }
            isAcceptOrderTaskRun = !isAcceptOrderTaskRun;
            RegistResult rr = null;
            Message msg = new Message();
            AcceptEntity ae = new AcceptEntity();
            if (orderId != null) {
                ae.setOrderid(orderId);
            }
            ae.setAccept(accept);
            try {
                rr = mCarLib.acceptOrder(ae.toJson(ae));
            } catch (java.io.IOException e1) {
                e1.printStackTrace();
                msg.what = ACCEPT_FAIL;
                msg.obj = e1.toString();
                mHandler.sendMessage(msg);
            } catch (TimeoutException e1) {
                e1.printStackTrace();
                msg.what = ACCEPT_FAIL;
                msg.obj = e1.toString();
                mHandler.sendMessage(msg);
            } catch (JSONException e1) {
                e1.printStackTrace();
                msg.what = ACCEPT_FAIL;
                msg.obj = e1.toString();
                mHandler.sendMessage(msg);
            }
            if (rr != null) {
                msg.what = ACCEPT_SUCC;
                msg.obj = rr;
                mHandler.sendMessage(msg);
            }
        }
    }

    ;

    private AcceptOrderThread mAcceptOrderThread;

    /**
     * Same pattern as the other starters. The progress indicator is shown after start(), and only
     * while the screen is visible.
     */
    private void acceptOrder() {
        if (mAcceptOrderThread == null) {
            mAcceptOrderThread = new AcceptOrderThread();
        }
        if (!isAcceptOrderTaskRun) {
            mAcceptOrderThread.start();
            if (isActivityShow) {
                setPbVisible(true);
            }
        }
    }

    // 预订单处理
    private int selectedIndex;

    // 订单状态变化的推送广播
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Handles the order-status broadcast. orderId is overwritten with the push JSON's
            // orderid value, which is empty when the key is missing, and the fetch starts only if
            // that value is non-empty. The role is then taken from whichever of owner or renter
            // equals the stored uid, checking owner first. A JSON parse failure is only printed.
            String action = intent.getAction();
            if (action.equals("BROADCAST_JPUSH_ORDER_STATUS_CHANGED")) {
                Bundle b = intent.getExtras();
                if (intent.hasExtra("cn.jpush.android.EXTRA")) {
                    String pushJson = b
                                      .getString("cn.jpush.android.EXTRA");
                    LogUtil.printError(TAG, "getExtras  pushJson : " + pushJson);
                    if (!TextUtils.isEmpty(pushJson)) {
                        try {
                            JSONObject obj = new JSONObject(pushJson);
                            orderId = obj.optString("orderid");
                            if (!TextUtils.isEmpty(orderId)) {
                                JPUSH_NOTIFICATION_FLAG = true;
                                // The fetch runs on a worker thread, so the role assignment below
                                // finishes before the result arrives. setData re-derives the role
                                // from the detail in any case.
                                getOrderDetail();
                            }
                            String owner = obj.optString("owner");
                            String renter = obj.optString("renter");
                            String curUser = SharedPreferencesUtil
                                             .getInstance().getUid();
                            if (!TextUtils.isEmpty(curUser)) {
                                if (!TextUtils.isEmpty(owner)
                                        && owner.equals(curUser)) {
                                    CURR_ORDER_OWNER = "ORDER_OWNER";
                                    ToastAlone.showToast("车主");
                                } else if (!TextUtils.isEmpty(renter)
                                           && renter.equals(curUser)) {
                                    CURR_ORDER_OWNER = "ORDER_RENTER";
                                    ToastAlone.showToast("租客");
                                }
                            }
                            LogUtil.printError(TAG, "getExtras : " + orderId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

            }
        }
    };

    /**
     * Options listed in the onStep2 accept dialog. Index 0 maps to accept value 2 and index 1 to
     * value 3.
     */
    final String[] arrayFruit = {"免车辆押金", "免车辆押金和违章押金"};

    /**
     * Static, so it reflects whichever instance last paused or resumed. The handler uses it to
     * avoid toggling the progress indicator for a hidden screen.
     */
    public static boolean isActivityShow = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with no data skips both the login reload and the payment result handling below.
        if (data == null) {
            return;
        }
        switch (requestCode) {
        // Return from LoginActivity after an expired session. The push JSON cached by getExtras
        // restores orderId and role, then the cache entry is cleared so a later login does not
        // reuse it. No fetch starts here, because onResume runs after this method and fetches the
        // order.
        case FROM_ORDER_DETAIL:
            LogUtil.printError(TAG, "onActivityResult  FROM_ORDER_DETAIL...");
            String pushJson = SharedPreferencesUtil.getInstance()
                              .getPushJson();
            LogUtil.printError(TAG,
                               "onActivityResult getExtras  pushJson : " + pushJson);
            if (!TextUtils.isEmpty(pushJson)) {
                try {
                    JSONObject obj = new JSONObject(pushJson);
                    orderId = obj.optString("orderid");
                    if (!TextUtils.isEmpty(orderId)) {
                        JPUSH_NOTIFICATION_FLAG = true;
                    }
                    String owner = obj.optString("owner");
                    String renter = obj.optString("renter");
                    String curUser = SharedPreferencesUtil.getInstance()
                                     .getUid();
                    LogUtil.printError(TAG, "onActivityResult  curUser : "
                                       + curUser);
                    if (!TextUtils.isEmpty(curUser)) {
                        if (!TextUtils.isEmpty(owner)
                                && owner.equals(curUser)) {
                            CURR_ORDER_OWNER = "ORDER_OWNER";
                            ToastAlone.showToast("车主");
                        } else if (!TextUtils.isEmpty(renter)
                                   && renter.equals(curUser)) {
                            CURR_ORDER_OWNER = "ORDER_RENTER";
                            ToastAlone.showToast("租客");
                        }
                    }
                    LogUtil.printError(TAG, "getExtras : " + orderId);
                    // 再次置为空
                    SharedPreferencesUtil.getInstance().clearItem(
                        "CACHE_PUSH_JSON_KEY");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
        default:
            break;
        }
        // The payment screen reports its outcome in pay_result. "success" marks step3 or step4 as
        // done according to payType and relabels the button. The flag keeps that button
        // unclickable after the next refresh. "fail" and "cancel" change nothing, so the user can
        // pay again.
        if (data != null) {
            if (data.getExtras() != null
                    && data.getExtras().containsKey("pay_result")) {
                String str = data.getExtras().getString("pay_result");
                if (str.equalsIgnoreCase("success")) {
                    // 支付成功
                    if (payType == 1) {
                        if (step3 != null) {
                            step3Finish = true;
                            step3.setText("等待确认");
                        }
                    } else if (payType == 2) {
                        if (step4 != null) {
                            step4Finish = true;
                            step4.setText("等待确认");
                        }
                    }
                } else if (str.equalsIgnoreCase("fail")) {
                    // 支付失败
                } else if (str.equalsIgnoreCase("cancel")) {
                    // 取消支付
                }
            }
        }
    }

    /**
     * Network client, fetched lazily by whichever worker needs it first.
     */
    private CarLib mCarLib;

    // 车辆押金、违章押金
    private float mCarDeposit;

    /**
     * Deposit amounts copied by setData when top_tv7 exists. The payment threads multiply them by
     * 100 and round, to send whole cents.
     */
    private float mIllegalDeposit;

    // 支付类型 1:车辆押金 2:违章押金
    private int payType = -1;

    /**
     * Set only by a successful payment result and cleared in initData. While a flag is true, its
     * pay button stays unclickable after every refresh.
     */
    private boolean step3Finish = false;

    private boolean step4Finish = false;

    /**
     * Reads the launch extras in a fixed order, so later sources win. First comes push JSON, which
     * is cached in preferences for the login round trip and supplies orderId and role. Then an
     * explicit ORDER_ID, which also clears the push flag. Then an explicit ORDER_OWNER_KEY role.
     * Returns the resulting orderId, which may be null.
     */
    @Override
    protected String getExtras() {
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        if (intent.hasExtra("cn.jpush.android.EXTRA")) {
            String pushJson = b.getString("cn.jpush.android.EXTRA");
            LogUtil.printError(TAG, "getExtras  pushJson : " + pushJson);
            if (!TextUtils.isEmpty(pushJson)) {
                // 缓存推送的Json
                SharedPreferencesUtil.getInstance().savePushJson(pushJson);
                try {
                    JSONObject obj = new JSONObject(pushJson);
                    orderId = obj.optString("orderid");
                    if (!TextUtils.isEmpty(orderId)) {
                        JPUSH_NOTIFICATION_FLAG = true;
                    }
                    String owner = obj.optString("owner");
                    String renter = obj.optString("renter");
                    String curUser = SharedPreferencesUtil.getInstance()
                                     .getUid();
                    if (!TextUtils.isEmpty(curUser)) {
                        if (!TextUtils.isEmpty(owner)
                                && owner.equals(curUser)) {
                            CURR_ORDER_OWNER = "ORDER_OWNER";
                            ToastAlone.showToast("车主");
                        } else if (!TextUtils.isEmpty(renter)
                                   && renter.equals(curUser)) {
                            CURR_ORDER_OWNER = "ORDER_RENTER";
                            ToastAlone.showToast("租客");
                        }
                    }
                    LogUtil.printError(TAG, "getExtras : " + orderId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        // Example: a launch carrying push JSON for one order and ORDER_ID for another ends with
        // the ORDER_ID value and a false push flag.
        if (intent.hasExtra("ORDER_ID")) {
            orderId = b.getString("ORDER_ID");
            JPUSH_NOTIFICATION_FLAG = false;
            LogUtil.printError(TAG, "getExtras : " + orderId);
        }
        if (intent.hasExtra("ORDER_OWNER_KEY")) {
            CURR_ORDER_OWNER = b.getString("ORDER_OWNER_KEY");
            if (CURR_ORDER_OWNER.equals("ORDER_OWNER")) {
                ToastAlone.showToast("车主");
            } else if (CURR_ORDER_OWNER.equals("ORDER_RENTER")) {
                ToastAlone.showToast("租客");
            }
        }
        return orderId;
    }

    /**
     * Extras are read before the layout is set, so orderId and role exist before any view logic
     * runs. The receiver is registered here and unregistered in onDestroy. The first fetch happens
     * in onResume, which always follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtras();

        // 注册广播
        registReceiver();

        setContentView(R.layout.act_order_detail);
        initView();
        initData();
        setListener();

    }

    /**
     * Renter's view of statuses 0 to 10: which step times and buttons are visible, plus their
     * labels and clickability. Status 1 offers paying the car deposit on step3 and status 3 the
     * violation deposit on step4, each with its amount beside it. For a status outside 0 to 10,
     * only the icons, ORDER_STATUS and the paid-button rule at the end apply.
     */
    private void setRenterStatusData(GetOrderDetailResult data) {

        int status = data.getStatus();
        setStatusImg(status);
        ORDER_STATUS = status;
        // Pattern "0" prints whole numbers with half-even rounding. For example, 1999.6 shows as
        // ￥2000, 2.5 as ￥2 and 3.5 as ￥4.
        DecimalFormat decimalFormat = new DecimalFormat("0");
        switch (status) {
        /* 提交订单 */
        case 0:
            // Status 0, submitted: only the submit time shows. step2 reads as waiting for
            // confirmation and is not clickable.
            if (tv1 != null) {
                tv1.setVisibility(View.VISIBLE);
            }
            if (tv2 != null) {
                tv2.setVisibility(View.GONE);
            }
            if (tv3 != null) {
                tv3.setVisibility(View.GONE);
            }
            if (tv4 != null) {
                tv4.setVisibility(View.GONE);
            }
            if (tv6 != null) {
                tv6.setVisibility(View.GONE);
            }
            if (step2 != null) {
                step2.setVisibility(View.VISIBLE);
                step2.setText("等待确认");
                step2.setClickable(false);
            }
            if (step3 != null) {
                step3.setVisibility(View.GONE);
            }
            if (step4 != null) {
                step4.setVisibility(View.GONE);
            }
            if (step5 != null) {
                step5.setVisibility(View.GONE);
            }
            if (step6 != null) {
                step6.setVisibility(View.GONE);
            }
            if (step7 != null) {
                step7.setVisibility(View.GONE);
            }
            if (arrow6 != null) {
                arrow6.setVisibility(View.GONE);
            }
            if (arrow7 != null) {
                arrow7.setVisibility(View.GONE);
            }
            break;
        /* 预订成功 */
        case 1:
            // Status 1, booked: the accept time shows, and tv3 temporarily shows the car deposit
            // amount until a payment time replaces it. step3 becomes the pay button.
            if (tv1 != null) {
                tv1.setVisibility(View.VISIBLE);
            }
            if (tv2 != null) {
                tv2.setVisibility(View.VISIBLE);
            }
            if (tv3 != null) {
                tv3.setVisibility(View.VISIBLE);
                tv3.setText("￥" + decimalFormat.format(data.getCar_deposit()));
            }
            if (tv4 != null) {
                tv4.setVisibility(View.GONE);
            }
            if (tv6 != null) {
                tv6.setVisibility(View.GONE);
            }
            if (step2 != null) {
                step2.setVisibility(View.GONE);
            }
            if (step3 != null) {
                step3.setClickable(true);
                step3.setText("确认支付");
                step3.setVisibility(View.VISIBLE);
            }
            if (step4 != null) {
                step4.setVisibility(View.GONE);
            }
            if (step5 != null) {
                step5.setVisibility(View.GONE);
            }
            if (step6 != null) {
                step6.setVisibility(View.GONE);
            }
            if (step7 != null) {
                step7.setVisibility(View.GONE);
            }
            if (arrow6 != null) {
                arrow6.setVisibility(View.GONE);
            }
            if (arrow7 != null) {
                arrow7.setVisibility(View.GONE);
            }
            break;
        /* 取消 */
        case 2:
            // Status 2, cancelled: step2 reads as cancelled and is not clickable. tv2 is shown
            // first and then hidden again further down, so it ends up hidden.
            if (tv1 != null) {
                tv1.setVisibility(View.VISIBLE);
            }
            if (tv2 != null) {
                tv2.setVisibility(View.VISIBLE);
            }
            if (step2 != null) {
                step2.setVisibility(View.VISIBLE);
                step2.setText("已取消");
                step2.setClickable(false);
            }
            if (step3 != null) {
                step3.setVisibility(View.GONE);
            }
            if (step4 != null) {
                step4.setVisibility(View.GONE);
            }
            if (step5 != null) {
                step5.setVisibility(View.GONE);
            }
            if (step6 != null) {
                step6.setVisibility(View.GONE);
            }
            if (step7 != null) {
                step7.setVisibility(View.GONE);
            }
            if (tv2 != null) {
                tv2.setVisibility(View.GONE);
            }
            if (tv3 != null) {
                tv3.setVisibility(View.GONE);
            }
            if (tv4 != null) {
                tv4.setVisibility(View.GONE);
            }
            if (tv6 != null) {
                tv6.setVisibility(View.GONE);
            }
            if (arrow6 != null) {
                arrow6.setVisibility(View.GONE);
            }
            if (arrow7 != null) {
                arrow7.setVisibility(View.GONE);
            }
            break;
        /* 已付车辆押金 */
        case 3:
            // Status 3, car deposit paid: tv4 shows the violation deposit amount and step4 becomes
            // the pay button with the action bar background.
            if (tv1 != null) {
                tv1.setVisibility(View.VISIBLE);
            }
            if (tv2 != null) {
                tv2.setVisibility(View.VISIBLE);
            }
            if (tv3 != null) {
                tv3.setVisibility(View.VISIBLE);
            }
            if (tv4 != null) {
                tv4.setVisibility(View.VISIBLE);
                tv4.setText("￥" + decimalFormat.format(data.getIllegal_deposit()));
            }
            if (tv6 != null) {
                tv6.setVisibility(View.GONE);
            }
            if (step2 != null) {
                step2.setVisibility(View.GONE);
            }
            if (step3 != null) {
                step3.setVisibility(View.GONE);
            }
            if (step4 != null) {
                step4.setClickable(true);
                step4.setText("确认支付");
                step4.setVisibility(View.VISIBLE);
            }
            if (step5 != null) {
                step5.setVisibility(View.GONE);
            }
            if (step6 != null) {
                step6.setVisibility(View.GONE);
            }
            if (step7 != null) {
                step7.setVisibility(View.GONE);
            }
            if (step4 != null) {
                step4.setBackgroundDrawable(getResources().getDrawable(
                                                R.drawable.action_bar_bg));
            }
            if (arrow6 != null) {
                arrow6.setVisibility(View.GONE);
            }
            if (arrow7 != null) {
                arrow7.setVisibility(View.GONE);
            }
            break;
        /* 等待取车 */
        case 4:
            // Status 4, waiting for pickup: step5 reads as waiting to use the car and is not
            // clickable.
            if (tv1 != null) {
                tv1.setVisibility(View.VISIBLE);
            }
            if (tv2 != null) {
                tv2.setVisibility(View.VISIBLE);
            }
            if (tv3 != null) {
                tv3.setVisibility(View.VISIBLE);
            }
            if (tv4 != null) {
                tv4.setVisibility(View.VISIBLE);
            }
            if (tv6 != null) {
                tv6.setVisibility(View.GONE);
            }
            if (step2 != null) {
                step2.setVisibility(View.GONE);
            }
            if (step3 != null) {
                step3.setVisibility(View.GONE);
            }
            if (step4 != null) {
                step4.setVisibility(View.GONE);
            }
            if (step5 != null) {
                step5.setVisibility(View.VISIBLE);
                step5.setText("等待用车");
                step5.setClickable(false);
            }
            if (step6 != null) {
                step6.setVisibility(View.GONE);
            }
            if (step7 != null) {
                step7.setVisibility(View.GONE);
            }
            if (arrow6 != null) {
                arrow6.setVisibility(View.GONE);
            }
            if (arrow7 != null) {
                arrow7.setVisibility(View.GONE);
            }
            break;
        /* 等待还车 */
        case 5:
            // Status 5, car in use: step5 shows the see-location label and is clickable.
            if (tv1 != null) {
                tv1.setVisibility(View.VISIBLE);
            }
            if (tv2 != null) {
                tv2.setVisibility(View.VISIBLE);
            }
            if (tv3 != null) {
                tv3.setVisibility(View.VISIBLE);
            }
            if (tv4 != null) {
                tv4.setVisibility(View.VISIBLE);
            }
            if (tv6 != null) {
                tv6.setVisibility(View.GONE);
            }
            if (step2 != null) {
                step2.setVisibility(View.GONE);
            }
            if (step3 != null) {
                step3.setVisibility(View.GONE);
            }
            if (step4 != null) {
                step4.setVisibility(View.GONE);
            }
            if (step5 != null) {
                step5.setVisibility(View.VISIBLE);
                step5.setClickable(true);
                step5.setText(getResources().getString(R.string.see_location));
            }
            if (step6 != null) {
                step6.setVisibility(View.GONE);
            }
            if (step7 != null) {
                step7.setVisibility(View.GONE);
            }
            if (arrow6 != null) {
                arrow6.setVisibility(View.GONE);
            }
            if (arrow7 != null) {
                arrow7.setVisibility(View.GONE);
            }
            break;
        /* 还车成功 */
        case 6:
            // Status 6, car returned: step6 shows the settle label on the action bar background.
            // onStep6 sends the renter to CloseAcctActivity with RENTER_ACCEPT.
            if (tv1 != null) {
                tv1.setVisibility(View.VISIBLE);
            }
            if (tv2 != null) {
                tv2.setVisibility(View.VISIBLE);
            }
            if (tv3 != null) {
                tv3.setVisibility(View.VISIBLE);
            }
            if (tv4 != null) {
                tv4.setVisibility(View.VISIBLE);
            }
            if (tv6 != null) {
                tv6.setVisibility(View.VISIBLE);
            }
            if (step2 != null) {
                step2.setVisibility(View.GONE);
            }
            if (step3 != null) {
                step3.setVisibility(View.GONE);
            }
            if (step4 != null) {
                step4.setVisibility(View.GONE);
            }
            if (step5 != null) {
                step5.setVisibility(View.GONE);
            }
            if (step6 != null) {
                step6.setVisibility(View.VISIBLE);
            }
            if (step7 != null) {
                step7.setVisibility(View.GONE);
            }
            if (step6 != null) {
                step6.setText("结算");
                step6.setBackgroundDrawable(getResources().getDrawable(
                                                R.drawable.action_bar_bg));
            }
            if (arrow6 != null) {
                arrow6.setVisibility(View.GONE);
            }
            if (arrow7 != null) {
                arrow7.setVisibility(View.GONE);
            }
            break;
        // Status 7: settlement shows as done with arrow6 and finish6, and step7 is shown for
        // writing a review.
        case 7:
            if (tv1 != null) {
                tv1.setVisibility(View.VISIBLE);
            }
            if (tv2 != null) {
                tv2.setVisibility(View.VISIBLE);
            }
            if (tv3 != null) {
                tv3.setVisibility(View.VISIBLE);
            }
            if (tv4 != null) {
                tv4.setVisibility(View.VISIBLE);
            }
            if (tv6 != null) {
                tv6.setVisibility(View.VISIBLE);
            }
            if (step2 != null) {
                step2.setVisibility(View.GONE);
            }
            if (step3 != null) {
                step3.setVisibility(View.GONE);
            }
            if (step4 != null) {
                step4.setVisibility(View.GONE);
            }
            if (step5 != null) {
                step5.setVisibility(View.GONE);
            }
            if (step6 != null) {
                step6.setVisibility(View.GONE);
            }
            if (arrow6 != null) {
                arrow6.setVisibility(View.VISIBLE);
            }
            if (arrow7 != null) {
                arrow7.setVisibility(View.GONE);
            }
            if (finish6 != null) {
                finish6.setVisibility(View.VISIBLE);
            }
            if (step7 != null) {
                step7.setVisibility(View.VISIBLE);
            }
            break;
        // Status 8: the renter's review time decides the last row. When it exists, step7 is hidden
        // and arrow7 and finish7 mark the review as done. Otherwise step7 stays visible so a
        // review can still be written.
        case 8:
            if (tv1 != null) {
                tv1.setVisibility(View.VISIBLE);
            }
            if (tv2 != null) {
                tv2.setVisibility(View.VISIBLE);
            }
            if (tv3 != null) {
                tv3.setVisibility(View.VISIBLE);
            }
            if (tv4 != null) {
                tv4.setVisibility(View.VISIBLE);
            }
            if (tv6 != null) {
                tv6.setVisibility(View.VISIBLE);
            }
            if (tv7 != null) {
                tv7.setVisibility(View.VISIBLE);
            }
            if (step2 != null) {
                step2.setVisibility(View.GONE);
            }
            if (step3 != null) {
                step3.setVisibility(View.GONE);
            }
            if (step4 != null) {
                step4.setVisibility(View.GONE);
            }
            if (step5 != null) {
                step5.setVisibility(View.GONE);
            }
            if (step6 != null) {
                step6.setVisibility(View.GONE);
            }
            if (arrow6 != null) {
                arrow6.setVisibility(View.VISIBLE);
            }
            if (finish6 != null) {
                finish6.setVisibility(View.VISIBLE);
            }
            /**
             * 租客是否已评价
             */
            if (tv7 != null
                    && !TextUtils.isEmpty(data.getRenter_mark_time())) {
                if (step7 != null) {
                    step7.setVisibility(View.GONE);
                }
                // 显示已完成
                if (arrow7 != null) {
                    arrow7.setVisibility(View.VISIBLE);
                }
                if (finish7 != null) {
                    finish7.setVisibility(View.VISIBLE);
                }
            } else {
                if (step7 != null) {
                    step7.setVisibility(View.VISIBLE);
                }
                if (arrow7 != null) {
                    arrow7.setVisibility(View.GONE);
                }
                if (finish7 != null) {
                    finish7.setVisibility(View.GONE);
                }
            }
            break;
        // Status 9: both review rows show as done, whatever the review time.
        case 9:
            if (tv1 != null) {
                tv1.setVisibility(View.VISIBLE);
            }
            if (tv2 != null) {
                tv2.setVisibility(View.VISIBLE);
            }
            if (tv3 != null) {
                tv3.setVisibility(View.VISIBLE);
            }
            if (tv4 != null) {
                tv4.setVisibility(View.VISIBLE);
            }
            if (tv6 != null) {
                tv6.setVisibility(View.VISIBLE);
            }
            if (tv7 != null) {
                tv7.setVisibility(View.VISIBLE);
            }
            if (step2 != null) {
                step2.setVisibility(View.GONE);
            }
            if (step3 != null) {
                step3.setVisibility(View.GONE);
            }
            if (step4 != null) {
                step4.setVisibility(View.GONE);
            }
            if (step5 != null) {
                step5.setVisibility(View.GONE);
            }
            if (step6 != null) {
                step6.setVisibility(View.GONE);
            }
            if (arrow6 != null) {
                arrow6.setVisibility(View.VISIBLE);
            }
            if (finish6 != null) {
                finish6.setVisibility(View.VISIBLE);
            }
            if (step7 != null) {
                step7.setVisibility(View.GONE);
            }
            if (arrow7 != null) {
                arrow7.setVisibility(View.VISIBLE);
            }
            if (finish7 != null) {
                finish7.setVisibility(View.VISIBLE);
            }
            break;
        // Status 10 adds the finish time in tv8 to everything shown at status 9.
        case 10:
            if (tv1 != null) {
                tv1.setVisibility(View.VISIBLE);
            }
            if (tv2 != null) {
                tv2.setVisibility(View.VISIBLE);
            }
            if (tv3 != null) {
                tv3.setVisibility(View.VISIBLE);
            }
            if (tv4 != null) {
                tv4.setVisibility(View.VISIBLE);
            }
            if (tv6 != null) {
                tv6.setVisibility(View.VISIBLE);
            }
            if (tv7 != null) {
                tv7.setVisibility(View.VISIBLE);
            }
            if (tv8 != null) {
                tv8.setVisibility(View.VISIBLE);
            }
            if (step2 != null) {
                step2.setVisibility(View.GONE);
            }
            if (step3 != null) {
                step3.setVisibility(View.GONE);
            }
            if (step4 != null) {
                step4.setVisibility(View.GONE);
            }
            if (step5 != null) {
                step5.setVisibility(View.GONE);
            }
            if (step6 != null) {
                step6.setVisibility(View.GONE);
            }
            if (arrow6 != null) {
                arrow6.setVisibility(View.VISIBLE);
            }
            if (finish6 != null) {
                finish6.setVisibility(View.VISIBLE);
            }
            if (step7 != null) {
                step7.setVisibility(View.GONE);
            }
            if (arrow7 != null) {
                arrow7.setVisibility(View.VISIBLE);
            }
            if (finish7 != null) {
                finish7.setVisibility(View.VISIBLE);
            }
            break;
        }
        // 押金已支付后不可再次点击支付
        if (step3 != null) {
            // Runs after every status. A deposit already paid in this instance stays unclickable
            // even though the case above made its button clickable again. Before payment, both
            // buttons are made clickable whatever the status, and only their visibility limits
            // use.
            if (step3Finish) {
                step3.setClickable(false);
            } else {
                step3.setClickable(true);
            }
        }
        if (step4 != null) {
            if (step4Finish) {
                step4.setClickable(false);
            } else {
                step4.setClickable(true);
            }
        }
    }

    /**
     * Owner's counterpart of setRenterStatusData. While the renter pays, step3 and step4 read as
     * waiting and are not clickable. At status 4 the owner confirms the hand-over, and at status 5
     * can locate the car or apply for settlement. Listeners attached here remain on their buttons
     * across later refreshes.
     */
    private void setOwnerStatusData(GetOrderDetailResult data) {

        int status = data.getStatus();
        setStatusImg(status);
        ORDER_STATUS = status;
        switch (status) {
        /* 提交订单 */
        case 0:
            if (tv1 != null) {
                tv1.setVisibility(View.VISIBLE);
            }
            // Unlike the renter branch, step2's text and clickability are not set here. The button
            // keeps whatever an earlier state or its initial definition left.
            if (step2 != null) {
                step2.setVisibility(View.VISIBLE);
            }
            if (step3 != null) {
                step3.setVisibility(View.GONE);
            }
            if (step4 != null) {
                step4.setVisibility(View.GONE);
            }
            if (step5 != null) {
                step5.setVisibility(View.GONE);
            }
            if (step6 != null) {
                step6.setVisibility(View.GONE);
            }
            if (step7 != null) {
                step7.setVisibility(View.GONE);
            }

            if (tv2 != null) {
                tv2.setVisibility(View.GONE);
            }
            if (tv3 != null) {
                tv3.setVisibility(View.GONE);
            }
            if (tv4 != null) {
                tv4.setVisibility(View.GONE);
            }
            if (tv6 != null) {
                tv6.setVisibility(View.GONE);
            }

            if (arrow6 != null) {
                arrow6.setVisibility(View.GONE);
            }
            if (arrow7 != null) {
                arrow7.setVisibility(View.GONE);
            }
            break;
        /* 预订成功 */
        case 1:
            // Status 1 for the owner: step3 reads as waiting for payment and is not clickable. No
            // deposit amount is written to tv3.
            if (tv1 != null) {
                tv1.setVisibility(View.VISIBLE);
            }
            if (tv2 != null) {
                tv2.setVisibility(View.VISIBLE);
            }
            if (tv3 != null) {
                tv3.setVisibility(View.GONE);
            }
            if (tv4 != null) {
                tv4.setVisibility(View.GONE);
            }
            if (tv6 != null) {
                tv6.setVisibility(View.GONE);
            }
            if (step2 != null) {
                step2.setVisibility(View.GONE);
            }
            if (step3 != null) {
                step3.setClickable(false);
                step3.setText("等待支付");
                step3.setVisibility(View.VISIBLE);
            }
            if (step4 != null) {
                step4.setVisibility(View.GONE);
            }
            if (step5 != null) {
                step5.setVisibility(View.GONE);
            }
            if (step6 != null) {
                step6.setVisibility(View.GONE);
            }
            if (step7 != null) {
                step7.setVisibility(View.GONE);
            }
            if (arrow6 != null) {
                arrow6.setVisibility(View.GONE);
            }
            if (arrow7 != null) {
                arrow7.setVisibility(View.GONE);
            }
            break;
        /* 取消 */
        case 2:
            if (tv1 != null) {
                tv1.setVisibility(View.VISIBLE);
            }
            if (tv2 != null) {
                tv2.setVisibility(View.VISIBLE);
            }
            if (step2 != null) {
                step2.setVisibility(View.VISIBLE);
                step2.setText("已取消");
                step2.setClickable(false);
            }
            if (step3 != null) {
                step3.setVisibility(View.GONE);
            }
            if (step4 != null) {
                step4.setVisibility(View.GONE);
            }
            if (step5 != null) {
                step5.setVisibility(View.GONE);
            }
            if (step6 != null) {
                step6.setVisibility(View.GONE);
            }
            if (step7 != null) {
                step7.setVisibility(View.GONE);
            }
            if (tv2 != null) {
                tv2.setVisibility(View.GONE);
            }
            if (tv3 != null) {
                tv3.setVisibility(View.GONE);
            }
            if (tv4 != null) {
                tv4.setVisibility(View.GONE);
            }
            if (tv6 != null) {
                tv6.setVisibility(View.GONE);
            }
            if (arrow6 != null) {
                arrow6.setVisibility(View.GONE);
            }
            if (arrow7 != null) {
                arrow7.setVisibility(View.GONE);
            }
            break;
        /* 已付车辆押金 */
        case 3:
            // Status 3 for the owner: step4 reads as waiting for payment, and its background is
            // left unchanged.
            if (tv1 != null) {
                tv1.setVisibility(View.VISIBLE);
            }
            if (tv2 != null) {
                tv2.setVisibility(View.VISIBLE);
            }
            if (tv3 != null) {
                tv3.setVisibility(View.VISIBLE);
            }
            if (step2 != null) {
                step2.setVisibility(View.GONE);
            }
            if (step3 != null) {
                step3.setVisibility(View.GONE);
            }
            if (step4 != null) {
                step4.setClickable(false);
                step4.setText("等待支付");
                step4.setVisibility(View.VISIBLE);
            }
            if (step5 != null) {
                step5.setVisibility(View.GONE);
            }
            if (step6 != null) {
                step6.setVisibility(View.GONE);
            }
            if (step7 != null) {
                step7.setVisibility(View.GONE);
            }
            if (arrow6 != null) {
                arrow6.setVisibility(View.GONE);
            }
            if (arrow7 != null) {
                arrow7.setVisibility(View.GONE);
            }
            break;
        /* 等待取车 */
        case 4:
            // Status 4: step5 confirms the hand-over and opens ConfirmSaloonCarActivity.
            if (tv1 != null) {
                tv1.setVisibility(View.VISIBLE);
            }
            if (tv2 != null) {
                tv2.setVisibility(View.VISIBLE);
            }
            if (tv3 != null) {
                tv3.setVisibility(View.VISIBLE);
            }
            if (tv4 != null) {
                tv4.setVisibility(View.VISIBLE);
            }
            if (tv6 != null) {
                tv6.setVisibility(View.GONE);
            }
            if (step2 != null) {
                step2.setVisibility(View.GONE);
            }
            if (step3 != null) {
                step3.setVisibility(View.GONE);
            }
            if (step4 != null) {
                step4.setVisibility(View.GONE);
            }
            if (step5 != null) {
                step5.setVisibility(View.VISIBLE);
                step5.setText("确认交车");
                // The listener reads mData when clicked, not when attached. A refresh between the
                // two passes the newest detail's picture, transmission, plate number and order id.
                step5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(
                            OrderDetailActivity.this,
                            ConfirmSaloonCarActivity.class);
                        intent.putExtra("car_pic", mData.getPic());
                        intent.putExtra("transmission",
                                        mData.getTransmission());
                        intent.putExtra("number", mData.getNumber());
                        intent.putExtra("orderId", mData.getOrderid());
                        OrderDetailActivity.this.startActivity(intent);
                    }
                });
            }
            if (step6 != null) {
                step6.setVisibility(View.GONE);
            }
            if (step7 != null) {
                step7.setVisibility(View.GONE);
            }
            if (arrow6 != null) {
                arrow6.setVisibility(View.GONE);
            }
            if (arrow7 != null) {
                arrow7.setVisibility(View.GONE);
            }
            break;
        /* 等待还车 */
        case 5:
            // Status 5: step5 becomes the location button and replaces the hand-over listener.
            // step6 offers applying for settlement.
            if (tv1 != null) {
                tv1.setVisibility(View.VISIBLE);
            }
            if (tv2 != null) {
                tv2.setVisibility(View.VISIBLE);
            }
            if (tv3 != null) {
                tv3.setVisibility(View.VISIBLE);
            }
            if (tv4 != null) {
                tv4.setVisibility(View.VISIBLE);
            }
            if (tv6 != null) {
                tv6.setVisibility(View.GONE);
            }
            if (step2 != null) {
                step2.setVisibility(View.GONE);
            }
            if (step3 != null) {
                step3.setVisibility(View.GONE);
            }
            if (step4 != null) {
                step4.setVisibility(View.GONE);
            }
            if (step5 != null) {
                step5.setText(getResources().getString(R.string.see_location));
                step5.setVisibility(View.VISIBLE);
                step5.setClickable(true);
                // Starts the three-step location chain for this car. A click does nothing when no
                // detail is loaded or the car id is empty.
                step5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mData != null
                                && !TextUtils.isEmpty(mData.getCarid())) {
                            mMonkeyLocCarId = mData.getCarid();
                            getMonkeyLoc();
                        }
                    }
                });
            }
            if (step6 != null) {
                step6.setText("申请结算");
                step6.setBackgroundDrawable(getResources().getDrawable(
                                                R.drawable.action_bar_bg));
                step6.setVisibility(View.VISIBLE);
            }
            if (step7 != null) {
                step7.setVisibility(View.GONE);
            }
            if (arrow6 != null) {
                arrow6.setVisibility(View.GONE);
            }
            if (arrow7 != null) {
                arrow7.setVisibility(View.GONE);
            }
            break;
        /* 还车成功 */
        case 6:
            // Status 6: step 6 shows as done for the owner and no action button remains.
            if (tv1 != null) {
                tv1.setVisibility(View.VISIBLE);
            }
            if (tv2 != null) {
                tv2.setVisibility(View.VISIBLE);
            }
            if (tv3 != null) {
                tv3.setVisibility(View.VISIBLE);
            }
            if (tv4 != null) {
                tv4.setVisibility(View.VISIBLE);
            }
            if (tv6 != null) {
                tv6.setVisibility(View.VISIBLE);
            }
            if (step2 != null) {
                step2.setVisibility(View.GONE);
            }
            if (step3 != null) {
                step3.setVisibility(View.GONE);
            }
            if (step4 != null) {
                step4.setVisibility(View.GONE);
            }
            if (step5 != null) {
                step5.setVisibility(View.GONE);
            }
            if (step6 != null) {
                step6.setVisibility(View.GONE);
            }
            if (arrow6 != null) {
                arrow6.setVisibility(View.VISIBLE);
            }
            if (arrow7 != null) {
                arrow7.setVisibility(View.GONE);
            }
            if (finish6 != null) {
                finish6.setVisibility(View.VISIBLE);
            }
            if (step7 != null) {
                step7.setVisibility(View.GONE);
            }
            break;
        case 7:
            // Status 7: step7 is shown labelled for reviewing. The renter branch leaves its label
            // unchanged.
            if (tv1 != null) {
                tv1.setVisibility(View.VISIBLE);
            }
            if (tv2 != null) {
                tv2.setVisibility(View.VISIBLE);
            }
            if (tv3 != null) {
                tv3.setVisibility(View.VISIBLE);
            }
            if (tv4 != null) {
                tv4.setVisibility(View.VISIBLE);
            }
            if (tv6 != null) {
                tv6.setVisibility(View.VISIBLE);
            }
            if (step2 != null) {
                step2.setVisibility(View.GONE);
            }
            if (step3 != null) {
                step3.setVisibility(View.GONE);
            }
            if (step4 != null) {
                step4.setVisibility(View.GONE);
            }
            if (step5 != null) {
                step5.setVisibility(View.GONE);
            }
            if (step6 != null) {
                step6.setVisibility(View.GONE);
            }
            if (arrow6 != null) {
                arrow6.setVisibility(View.VISIBLE);
            }
            if (arrow7 != null) {
                arrow7.setVisibility(View.GONE);
            }
            if (finish6 != null) {
                finish6.setVisibility(View.VISIBLE);
            }
            if (step7 != null) {
                step7.setVisibility(View.VISIBLE);
                step7.setText("评价");
            }
            break;
        case 8:
            if (tv1 != null) {
                tv1.setVisibility(View.VISIBLE);
            }
            if (tv2 != null) {
                tv2.setVisibility(View.VISIBLE);
            }
            if (tv3 != null) {
                tv3.setVisibility(View.VISIBLE);
            }
            if (tv4 != null) {
                tv4.setVisibility(View.VISIBLE);
            }
            if (tv6 != null) {
                tv6.setVisibility(View.VISIBLE);
            }
            if (tv7 != null) {
                tv7.setVisibility(View.VISIBLE);
            }
            if (step2 != null) {
                step2.setVisibility(View.GONE);
            }
            if (step3 != null) {
                step3.setVisibility(View.GONE);
            }
            if (step4 != null) {
                step4.setVisibility(View.GONE);
            }
            if (step5 != null) {
                step5.setVisibility(View.GONE);
            }
            if (step6 != null) {
                step6.setVisibility(View.GONE);
            }
            if (arrow6 != null) {
                arrow6.setVisibility(View.VISIBLE);
            }
            if (finish6 != null) {
                finish6.setVisibility(View.VISIBLE);
            }

            // Owner statuses 8, 9 and 10 all use this test. Once the owner's review time exists,
            // step7 is hidden and the arrow and completed mark take its place. Otherwise step7
            // stays visible for writing a review.
            if (tv7 != null
                    && !TextUtils.isEmpty(data.getOwner_mark_time())) {
                if (step7 != null) {
                    step7.setVisibility(View.GONE);
                }
                // 显示已完成
                if (arrow7 != null) {
                    arrow7.setVisibility(View.VISIBLE);
                }
                if (finish7 != null) {
                    finish7.setVisibility(View.VISIBLE);
                }
            } else {
                if (step7 != null) {
                    step7.setVisibility(View.VISIBLE);
                }
                if (arrow7 != null) {
                    arrow7.setVisibility(View.GONE);
                }
                if (finish7 != null) {
                    finish7.setVisibility(View.GONE);
                }
            }
            break;
        case 9:
            if (tv1 != null) {
                tv1.setVisibility(View.VISIBLE);
            }
            if (tv2 != null) {
                tv2.setVisibility(View.VISIBLE);
            }
            if (tv3 != null) {
                tv3.setVisibility(View.VISIBLE);
            }
            if (tv4 != null) {
                tv4.setVisibility(View.VISIBLE);
            }
            if (tv6 != null) {
                tv6.setVisibility(View.VISIBLE);
            }
            if (tv7 != null) {
                tv7.setVisibility(View.VISIBLE);
            }
            if (step2 != null) {
                step2.setVisibility(View.GONE);
            }
            if (step3 != null) {
                step3.setVisibility(View.GONE);
            }
            if (step4 != null) {
                step4.setVisibility(View.GONE);
            }
            if (step5 != null) {
                step5.setVisibility(View.GONE);
            }
            if (step6 != null) {
                step6.setVisibility(View.GONE);
            }
            if (arrow6 != null) {
                arrow6.setVisibility(View.VISIBLE);
            }
            if (finish6 != null) {
                finish6.setVisibility(View.VISIBLE);
            }

            if (tv7 != null
                    && !TextUtils.isEmpty(data.getOwner_mark_time())) {
                if (step7 != null) {
                    step7.setVisibility(View.GONE);
                }
                // 显示已完成
                if (arrow7 != null) {
                    arrow7.setVisibility(View.VISIBLE);
                }
                if (finish7 != null) {
                    finish7.setVisibility(View.VISIBLE);
                }
            } else {
                if (step7 != null) {
                    step7.setVisibility(View.VISIBLE);
                }
                if (arrow7 != null) {
                    arrow7.setVisibility(View.GONE);
                }
                if (finish7 != null) {
                    finish7.setVisibility(View.GONE);
                }
            }
            break;
        case 10:
            if (tv1 != null) {
                tv1.setVisibility(View.VISIBLE);
            }
            if (tv2 != null) {
                tv2.setVisibility(View.VISIBLE);
            }
            if (tv3 != null) {
                tv3.setVisibility(View.VISIBLE);
            }
            if (tv4 != null) {
                tv4.setVisibility(View.VISIBLE);
            }
            if (tv6 != null) {
                tv6.setVisibility(View.VISIBLE);
            }
            if (tv7 != null) {
                tv7.setVisibility(View.VISIBLE);
            }
            if (tv8 != null) {
                tv8.setVisibility(View.VISIBLE);
            }
            if (step2 != null) {
                step2.setVisibility(View.GONE);
            }
            if (step3 != null) {
                step3.setVisibility(View.GONE);
            }
            if (step4 != null) {
                step4.setVisibility(View.GONE);
            }
            if (step5 != null) {
                step5.setVisibility(View.GONE);
            }
            if (step6 != null) {
                step6.setVisibility(View.GONE);
            }
            if (arrow6 != null) {
                arrow6.setVisibility(View.VISIBLE);
            }
            if (finish6 != null) {
                finish6.setVisibility(View.VISIBLE);
            }
            if (tv7 != null
                    && !TextUtils.isEmpty(data.getOwner_mark_time())) {
                if (step7 != null) {
                    step7.setVisibility(View.GONE);
                }
                // 显示已完成
                if (arrow7 != null) {
                    arrow7.setVisibility(View.VISIBLE);
                }
                if (finish7 != null) {
                    finish7.setVisibility(View.VISIBLE);
                }
            } else {
                if (step7 != null) {
                    step7.setVisibility(View.VISIBLE);
                }
                if (arrow7 != null) {
                    arrow7.setVisibility(View.GONE);
                }
                if (finish7 != null) {
                    finish7.setVisibility(View.GONE);
                }
            }
            break;
        }
    }

    /**
     * Last detail loaded. Click handlers read it, and onStep6 and onRelative6 share it with
     * CloseAcctActivity. onDestroy releases and clears it.
     */
    private GetOrderDetailResult mData;

    /**
     * Binds a successful detail result: it stores mData, fixes the role, fills the summary and
     * step-time texts, then delegates to the per-role status method. Finally it reveals the scroll
     * view. A null result returns before anything changes.
     */
    private void setData(GetOrderDetailResult data) {

        if (data == null) {
            return;
        }
        LogUtil.printError(TAG,
                           "setData GetOrderDetailResult : " + data);
        mData = data;
        // When a renter id is present, the role comes from the data and overrides roles taken from
        // extras or push. A stored uid equal to the renter id means renter, and anything else
        // means owner. With an empty renter id, the earlier role stands.
        if (!TextUtils.isEmpty(mData.getRenterid())) {
            if (SharedPreferencesUtil.getInstance().getUid()
                    .equals(mData.getRenterid())) {
                CURR_ORDER_OWNER = "ORDER_RENTER";
            } else {
                CURR_ORDER_OWNER = "ORDER_OWNER";
            }
        }
        // 底部订单号
        ((TextView) findViewById(R.id.orderNo)).setText(data.getOrderid());
        // Each time line is colored HTML. A missing time makes the line INVISIBLE, so it keeps its
        // space in the layout.
        if (!TextUtils.isEmpty(data.getStart_time())) {
            String html1 = "<font color=\"#bc0101\">取车时间 : </font><font color=\"#333333\">"
                           + data.getStart_time() + "</font>";
            if (top_tv2 != null) {
                top_tv2.setText(Html.fromHtml(html1));
            }
        } else {
        	if (top_tv2!=null) {
        		top_tv2.setVisibility(View.INVISIBLE);
			}
        }
        if (!TextUtils.isEmpty(data.getEnd_time())) {
            String html1 = "<font color=\"#bc0101\">还车时间 : </font><font color=\"#333333\">"
                           + data.getEnd_time() + "</font>";
            if (top_tv3 != null) {
                top_tv3.setText(Html.fromHtml(html1));
            }
        } else {
        	if (top_tv3!=null) {
        		top_tv3.setVisibility(View.INVISIBLE);
			}
        }

        // Pickup place: with a site name the text is "name(address)", otherwise just the address.
        // For example, site "East" and address "Road 5" give "East(Road 5)".
        if(TextUtils.isEmpty(data.getAddress()) || data.getAddress() == null){
        	if (top_tv4!=null) {
        		top_tv4.setVisibility(View.INVISIBLE);
			}
        }else {
           if(top_tv4 != null) {
        	if (data.getSite().getName() == null || TextUtils.isEmpty(data.getSite().getName())) {
        		top_tv4.setText((data.getAddress()));
			}else {
				top_tv4.setText((data.getSite().getName())+"("+(data.getAddress())+")");
			}
          } 
        }
        
        // Same rule for the return place, except that a null return site also falls back to the
        // address alone.
        if(TextUtils.isEmpty(data.getReturn_address()) || data.getReturn_address() == null){
        	if (top_tv21!=null) {
        		top_tv21.setVisibility(View.INVISIBLE);
			}
        }else{
        	if(top_tv21 != null){
        	if (data.getReturn_site() == null || TextUtils.isEmpty(data.getReturn_site().getName())) {
        		top_tv21.setText((data.getReturn_address()));
			}else{
				top_tv21.setText((data.getReturn_site().getName())+"("+(data.getReturn_address())+")");	
			} 
            	
            }  
        }

        // Shown only when both codes are present. Fuel "1" or "2" and bounds "0" or "1" map to
        // their labels; any other code leaves that label unset.
        if (!TextUtils.isEmpty(data.getFuel()) && !TextUtils.isEmpty(data.getBounds())) {
            // 是否出京、油费计费方式
            String fuel = data.getFuel();
            String bounds = data.getBounds();
            if (top_tv5 != null) {
                String fuelText = null;
                String boundsText = null;
                if (fuel.equals("1")) {
                    fuelText = "按里程计费";
                } else if (fuel.equals("2")) {
                    fuelText = "按原油位计费";
                }
                if (bounds.equals("0")) {
                    boundsText = "不出京";
                } else if (bounds.equals("1")) {
                    boundsText = "出京";
                }
                String html1 = "<font color=\"#bc0101\">是否出京 : </font><font color=\"#333333\">"
                               + boundsText + "</font>";
                String html2 = "<font color=\"#bc0101\"> 油(电)费 : </font>" + fuelText
                               + "</font>";
                if (top_tv5 != null) {
                    top_tv5.setText(Html.fromHtml(html1));
                }
                if (top_tv5_part2 != null) {
                    top_tv5_part2.setText(Html.fromHtml(html2));
                }
            }
        }

        DecimalFormat decimalFormat = new DecimalFormat("0");

        // Delivery and collection fees, each per trip, rounded to whole units by the same
        // formatter.
        if (top_tv8 != null) {
            float service = data.getSend_service();
            String html1 = "<font color=\"#bc0101\">上门送车费 : </font><font color=\"#333333\">￥"
                           + decimalFormat.format(service) + "/次" + "</font>";
            top_tv8.setText(Html.fromHtml(html1));
        }
        if (top_tv8_part2 != null) {
            float service = data.getReturn_service();
            String html1 = "<font color=\"#bc0101\">上门取车费 : </font><font color=\"#333333\">￥"
                           + decimalFormat.format(service) + "/次" + "</font>";
            top_tv8_part2.setText(Html.fromHtml(html1));
        }
        // Daily insurance is the sum of basic and additional cover. For example, 30.0 + 19.6 =
        // 49.6 prints ￥50/天 next to the hourly rate.
        if (top_tv6 != null) {
            float basicFloat = data.getBasic_insurance();
            float additionalFloat = data.getAdditional_insurance();
            float insure = basicFloat + additionalFloat;
            float hour = data.getHour_insurance();
            String html1 = "<font color=\"#bc0101\">保险费用 : </font><font color=\"#333333\">￥"
                           + decimalFormat.format(insure) + "/天" + "      ￥"
                           + decimalFormat.format(hour) + "/时"
                           + "</font>";
            top_tv6.setText(Html.fromHtml(html1));
        }
        // The deposits are cached here for onStep3 and onStep4, so they are only refreshed when
        // top_tv7 exists.
        if (top_tv7 != null) {
            mCarDeposit = data.getCar_deposit();
            mIllegalDeposit = data.getIllegal_deposit();
            String html1 = "<font color=\"#bc0101\">车辆押金 : </font><font color=\"#333333\">￥"
                           + decimalFormat.format(data.getCar_deposit()) + "</font>";
            String html2 = "<font color=\"#bc0101\">违章押金 : </font><font color=\"#333333\">￥"
                           + decimalFormat.format(data.getIllegal_deposit()) + "</font>";
            top_tv7.setText(Html.fromHtml(html1));
            top_tv7_part2.setText(Html.fromHtml(html2));
        }
        // The package line appears only for a non-empty name. A package without a name leaves the
        // line as it was, and the price is printed as given.
        if (data.getPackages() != null) {

            if (data.getPackages().getName() != null && !TextUtils.isEmpty(data.getPackages().getName())) {
                String html = "<font color=\"#bc0101\">套餐 : </font><font color=\"#333333\">"
                              + data.getPackages().getName() + " ￥"
                              + data.getPackages().getPrice()
                              + "</font>";
                if (top_package != null) {
                    top_package.setVisibility(View.VISIBLE);
                    top_package.setText(Html.fromHtml(html));
                }
            }
        } else {
            if (top_package != null) {
                top_package.setVisibility(View.GONE);
            }
        }

        // The rent line appears when any of the four prices exists. It prints the hourly, daily
        // and weekly prices as given.
        if (data.getHour_price() != null || data.getDay_price() != null || data.getWeek_price() != null || data.getMonth_price() != null) {
            String html = "<font color=\"#bc0101\">租金 : </font><font color=\"#333333\">￥"
                          + data.getHour_price() + "/时" + "  ￥"
                          + data.getDay_price() + "/天" + "  ￥"
                          + data.getWeek_price() + "/周" + "  </font>";
            if (top_zujin != null) {
                top_zujin.setText(Html.fromHtml(html));
            }
        }

        // Step times are written only when present, so a missing time leaves the view's earlier
        // text.
        if (tv1 != null && !TextUtils.isEmpty(data.getSubmit_time())) {
            tv1.setText(data.getSubmit_time());
        }
        if (tv2 != null && !TextUtils.isEmpty(data.getAccept_time())) {
            tv2.setText(data.getAccept_time());
        }
        if (tv3 != null && !TextUtils.isEmpty(data.getCar_deposit_time())) {
            tv3.setText(data.getCar_deposit_time());
        }
        if (tv4 != null && !TextUtils.isEmpty(data.getIllegal_deposit_time())) {
            tv4.setText(data.getIllegal_deposit_time());
        }

        // Owner: top_tv1 and top_tv20 both show the renter id and open RenterPhotoActivity for it.
        // tv7 and tv6 take the owner's review time and bill time. With no renter id, top_tv1 is
        // hidden.
        if (CURR_ORDER_OWNER.equals("ORDER_OWNER")) {
            if (!TextUtils.isEmpty(data.getRenterid())) {
                String html1 = "<font color=\"#bc0101\">租客 : </font><font color=\"#0088cc\">"
                               + data.getRenterid() + "</font>";
                if (top_tv1 != null) {
                    // Copied into a final local, so the listener keeps this load's id even after
                    // mData is replaced.
                    final String renterId = data.getRenterid();
                    top_tv1.setText(Html.fromHtml(html1));
                    top_tv1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(OrderDetailActivity.this, RenterPhotoActivity.class);
                            intent.putExtra("renterid", renterId);
                            startActivity(intent);
                        }
                    });

                }
                if (top_tv20 != null) {
                    final String renterId = data.getRenterid();
                    top_tv20.setText(Html.fromHtml(html1));
                    top_tv20.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(OrderDetailActivity.this, RenterPhotoActivity.class);
                            intent.putExtra("renterid", renterId);
                            startActivity(intent);
                        }
                    });

                }
            } else {
                if (top_tv1 != null) {
                    top_tv1.setVisibility(View.INVISIBLE);
                }
            }
            setOwnerStatusData(data);
            if (tv7 != null
                    && !TextUtils.isEmpty(data.getOwner_mark_time())) {
                tv7.setText(data.getOwner_mark_time());
            }
            if (tv6 != null
                    && !TextUtils.isEmpty(data.getBill_time())) {
                tv6.setText(data.getBill_time());
            }
        } else if (CURR_ORDER_OWNER.equals("ORDER_RENTER")) {
            // Renter: the two lines show the phone numbers of the pickup and return site staff. An
            // empty value leaves only the label. tv7 and tv6 take the renter's review time and
            // bill acceptance time.
            if (!TextUtils.isEmpty(data.getSite().getPhone())) {
                String html1 = "<font color=\"#bc0101\">取车专员 : </font><font color=\"#6699FF\">"
                               + data.getSite().getPhone() + "</font>";
                if (top_tv1 != null) {
                    top_tv1.setText(Html.fromHtml(html1));
                }
            } else {
                String html1 = "<font color=\"#bc0101\">取车专员 : </font><font color=\"#6699FF\"></font>";
                if (top_tv1 != null) {
                    top_tv1.setText(Html.fromHtml(html1));
                }
            }
            if (data.getReturn_site() != null && !TextUtils.isEmpty(data.getReturn_site().getPhone())) {
                String html1 = "<font color=\"#bc0101\">还车专员 : </font><font color=\"#6699FF\">"
                               + data.getReturn_site().getPhone() + "</font>";
                if (top_tv20 != null) {
                    top_tv20.setText(Html.fromHtml(html1));
                }
            } else {
                String html1 = "<font color=\"#bc0101\">还车专员 : </font><font color=\"#6699FF\"></font>";
                if (top_tv20 != null) {
                    top_tv20.setText(Html.fromHtml(html1));
                }
            }

            setRenterStatusData(data);
            if (tv7 != null
                    && !TextUtils.isEmpty(data.getRenter_mark_time())) {
                tv7.setText(data.getRenter_mark_time());
            }
            if (tv6 != null
                    && !TextUtils.isEmpty(data.getAccept_bill_time())) {
                tv6.setText(data.getAccept_bill_time());
            }
        }
        // The finish time is written unconditionally, unlike the other step times.
        if (tv8 != null) {
            tv8.setText(data.getFinish_time());
        }

        // Half a second after binding, the full-screen loading layout is hidden and the scroll
        // view shown. initView set the opposite, so nothing shows until the first successful load;
        // a failed first load leaves the loading layout up.
        if (mScrollView != null) {
            mScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.pbLinear).setVisibility(View.GONE);
                    if (mScrollView != null) {
                        mScrollView.setVisibility(View.VISIBLE);
                    }
                }
            }, 500);
        }
    }

    /**
     * Looks up every view once. findViewById returns null for an id not in the content view, which
     * is why later code checks each field before use. Pull-to-refresh calls getOrderDetail.
     */
    private void initView() {

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.mScrollView);
        mScrollView.setVisibility(View.GONE);
        findViewById(R.id.pbLinear).setVisibility(View.VISIBLE);
        mScrollView
        .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(
                PullToRefreshBase<ScrollView> refreshView) {
                getOrderDetail();
            }
        });

        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        img4 = (ImageView) findViewById(R.id.img4);
        img5 = (ImageView) findViewById(R.id.img5);
        img6 = (ImageView) findViewById(R.id.img6);
        img7 = (ImageView) findViewById(R.id.img7);
        img8 = (ImageView) findViewById(R.id.img8);

        finish1 = (ImageView) findViewById(R.id.finish1);
        finish2 = (ImageView) findViewById(R.id.finish2);
        finish3 = (ImageView) findViewById(R.id.finish3);
        finish4 = (ImageView) findViewById(R.id.finish4);
        finish5 = (ImageView) findViewById(R.id.finish5);
        finish6 = (ImageView) findViewById(R.id.finish6);
        finish7 = (ImageView) findViewById(R.id.finish7);
        finish8 = (ImageView) findViewById(R.id.finish8);

        arrow6 = (ImageView) findViewById(R.id.arrow6);
        arrow7 = (ImageView) findViewById(R.id.arrow7);

        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv6 = (TextView) findViewById(R.id.tv6);
        tv7 = (TextView) findViewById(R.id.tv7);
        tv8 = (TextView) findViewById(R.id.tv8);

        left = (ImageButton) findViewById(R.id.ivTitleBtnLeft);

        top_tv1 = (TextView) findViewById(R.id.top_tv1);
        top_tv2 = (TextView) findViewById(R.id.top_tv2);
        top_tv3 = (TextView) findViewById(R.id.top_tv3);
        top_tv4 = (TextView) findViewById(R.id.top_tv4);
        top_tv5 = (TextView) findViewById(R.id.top_tv5);

        top_tv8 = (TextView) findViewById(R.id.top_tv8);
        top_tv8_part2 = (TextView) findViewById(R.id.top_tv8_part2);
        top_tv5_part2 = (TextView) findViewById(R.id.top_tv5_part2);
        top_tv6 = (TextView) findViewById(R.id.top_tv6);
        top_tv6_part2 = (TextView) findViewById(R.id.top_tv6_part2);
        top_tv7 = (TextView) findViewById(R.id.top_tv7);
        top_tv7_part2 = (TextView) findViewById(R.id.top_tv7_part2);
        top_zujin = (TextView) findViewById(R.id.top_zujin);
        top_package = (TextView) findViewById(R.id.top_package);
        top_tv20 = (TextView) findViewById(R.id.top_tv20);
        top_tv21 = (TextView) findViewById(R.id.top_tv21);
        
        
        step2 = (Button) findViewById(R.id.step2);
        step3 = (Button) findViewById(R.id.step3);
        step4 = (Button) findViewById(R.id.step4);
        step5 = (Button) findViewById(R.id.step5);
        step6 = (Button) findViewById(R.id.step6);
        step7 = (Button) findViewById(R.id.step7);
        step8 = (Button) findViewById(R.id.step8);
        phone1 = (Button) findViewById(R.id.phone1);
        phone2 = (Button) findViewById(R.id.phone2);
    }

    //取车地点
    public void onMap(View view) {
        // Stores the pickup coordinates in preferences as strings, then opens AddrActivity. It
        // passes a CarDetailResult holding only the transmission and pickup site, plus a title.
        // The preference step is skipped when there is no location.
        LogUtil.printError(TAG, "onMap mData : " + mData);
        if (mData != null
                && mData.getLocation() != null) {
            SharedPreferencesUtil.getInstance().setLat(
                String.valueOf(mData.getLocation().getLat()));
            SharedPreferencesUtil.getInstance().setLng(
                String.valueOf(mData.getLocation().getLng()));
        }
        CarDetailResult mCarDetailResult = new CarDetailResult();
        basics basics = new basics();
        basics.setTransmission(mData.getTransmission());
        mCarDetailResult.setBasics(basics);
        mCarDetailResult.setSite(mData.getSite());
        Intent intent = new Intent();
        intent.putExtra("EXTRA_BUNDLE_KEY",
                        "onCar");
        intent.putExtra("car", mCarDetailResult);
        intent.putExtra("title", "取车地点");
        intent.setClass(this, AddrActivity.class);
        startActivity(intent);
    }
    
  //还车地点
    public void onMap1(View view) {
     // Return-place counterpart of onMap. It also puts the return location into the
     // CarDetailResult, which onMap leaves out.
     LogUtil.printError(TAG, "onMap mData : " + mData);
     if (mData != null
        && mData.getReturn_location() != null) {
      SharedPreferencesUtil.getInstance().setLat(
     String.valueOf(mData.getReturn_location().getLat()));
      SharedPreferencesUtil.getInstance().setLng(
     String.valueOf(mData.getReturn_location().getLng()));
     }
     CarDetailResult mCarDetailResult = new CarDetailResult();
     basics basics = new basics();
     basics.setTransmission(mData.getTransmission());
     mCarDetailResult.setBasics(basics);
     mCarDetailResult.setLocation(mData.getReturn_location());
     mCarDetailResult.setSite(mData.getReturn_site());
       Intent intent = new Intent();
       intent.putExtra("EXTRA_BUNDLE_KEY",
       "onCar");
       intent.putExtra("car", mCarDetailResult);
       intent.putExtra("title", "还车地点");
       intent.setClass(this, AddrActivity.class);
       startActivity(intent);
    }

    /**
     * The title bar's left button closes the screen.
     */
    private void setListener() {
        if (left != null) {
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Clears the paid flags on every creation, so a paid mark lasts only within one instance.
     */
    private void initData() {
        step3Finish = false;
        step4Finish = false;
        ((Button) findViewById(R.id.ivTitleName)).setText("订单详情");
    }

    /**
     * Marks the screen hidden, so the handler stops toggling the progress indicator.
     */
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        isActivityShow = false;
    }

    /**
     * Marks the screen visible and refetches the order on every resume. Returning from payment,
     * settlement, review or login screens therefore shows the latest status. judgeStatus runs
     * before that fetch returns, so phone2's label reflects the role known so far.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        LogUtil.printError(TAG, "onResume...");
        isActivityShow = true;
        // 取消
        SharedPreferencesUtil.getInstance().cancelOrderToast();
        // 每次请求最新的数据
        getOrderDetail();
        judgeStatus();
    }

    /**
     * Labels phone2 to contact the other party: the renter for an owner, the owner for a renter.
     */
    private void judgeStatus() {
        if (CURR_ORDER_OWNER.equals("ORDER_OWNER")) {
            if (phone2 != null) {
                phone2.setText("联系租客");
            }
        } else if (CURR_ORDER_OWNER.equals("ORDER_RENTER")) {
            if (phone2 != null) {
                phone2.setText("联系车主");
            }
        }
    }

    /**
     * Opens CommentActivity for the other party. The owner passes the renter id, and the renter
     * passes the pickup site's phone. USER_STATUS is written to the static field and also sent as
     * an extra: 0 for owner, 1 for renter.
     */
    public void onSee(View view) {
        Intent intent = new Intent(this, CommentActivity.class);
        if (CURR_ORDER_OWNER.equals("ORDER_OWNER")) {
            CommentActivity.USER_STATUS = 0;
            if (mData != null
                    && mData.getRenterid() != null) {
                intent.putExtra("EXTRA_BUNDLE_UID_KEY", mData.getRenterid());
            }
        } else if (CURR_ORDER_OWNER.equals("ORDER_RENTER")) {
            CommentActivity.USER_STATUS = 1;
            if (mData != null
                    && mData.getSite().getPhone() != null) {
                intent.putExtra("EXTRA_BUNDLE_UID_KEY", mData.getSite().getPhone());
            }
        }
        intent.putExtra("USER_STATUS", CommentActivity.USER_STATUS);
        startActivity(intent);
    }
    
    /**
     * 查看 还车专员
     * @param view
     */
    public void onSee1(View view) {
        // Same as onSee, but for the renter it passes the return site's phone number after
        // checking that the return site exists.
        Intent intent = new Intent(this, CommentActivity.class);
        if (CURR_ORDER_OWNER.equals("ORDER_OWNER")) {
            CommentActivity.USER_STATUS = 0;
            if (mData != null
                    && mData.getRenterid() != null) {
                intent.putExtra("EXTRA_BUNDLE_UID_KEY", mData.getRenterid());
            }
        } else if (CURR_ORDER_OWNER.equals("ORDER_RENTER")) {
            CommentActivity.USER_STATUS = 1;
            if (mData != null && mData.getReturn_site() != null
                    && mData.getReturn_site().getPhone() != null) {
                intent.putExtra("EXTRA_BUNDLE_UID_KEY", mData.getReturn_site().getPhone());
            }
        }
        intent.putExtra("USER_STATUS", CommentActivity.USER_STATUS);
        startActivity(intent);
    }

    /**
     * Calling is refused below status 2. The ids are used directly as phone numbers: an owner
     * dials the renter id and a renter dials the owner id. ACTION_DIAL only opens the dialler with
     * the number filled in, so no call is placed without the user.
     */
    public void onCallTenant(View view) {
        if (mData != null) {
            if (mData.getStatus() < 2) {
                ToastAlone.exitToast("当前状态不可拨打");
            } else {
                String telNum = "";
                if (CURR_ORDER_OWNER.equals("ORDER_OWNER")) {
                    telNum = mData.getRenterid();
                } else if (CURR_ORDER_OWNER.equals("ORDER_RENTER")) {
                    telNum = mData.getOwnerid();
                }
                if (!TextUtils.isEmpty(telNum)) {
                    final String tel = telNum;
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示");
                    builder.setMessage("拨打电话：" + telNum);
                    builder.setPositiveButton(
                        "呼出", new DialogInterface.OnClickListener() {
                            public void onClick(
                                DialogInterface dialog,
                                int which) {
                                Intent intent = new Intent(
                                    Intent.ACTION_DIAL,
                                    Uri.parse("tel:"
                                              + tel));
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                    builder.setNegativeButton(
                        "取消", new DialogInterface.OnClickListener() {
                            public void onClick(
                                DialogInterface dialog,
                                int which) {
                                dialog.dismiss();
                            }
                        });

                    builder.create().show();
                }
            }
        }
    }

    /**
     * Confirms and then opens the dialler with the fixed customer service number.
     */
    public void onDial(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("拨打客服电话：400-0123-456");
        builder.setPositiveButton(
            "呼出", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,
                                    int which) {
                    Intent intent = new Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel:4000123456"));
                    startActivity(intent);
                    dialog.dismiss();
                }
            });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Owner only. The dialog lets the owner pick an option and then accept or refuse. For example,
     * choosing the second option and pressing accept sets accept to 3, while accepting with
     * nothing chosen sends 1.
     */
    public void onStep2(View view) {
        if (CURR_ORDER_OWNER.equals("ORDER_OWNER")) {
            // 初始化未选中
            selectedIndex = -1;
            // selectedIndex was just reset, so a choice from an earlier dialog cannot carry over.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("接受预订");
            // Here the positive button refuses and the negative button accepts, so the labels, not
            // the button roles, decide the outcome.
            builder.setPositiveButton("拒绝", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    accept = 0;
                    acceptOrder();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("接受", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    switch (selectedIndex) {
                    case 0:
                        accept = 2;
                        break;
                    case 1:
                        accept = 3;
                        break;
                    default:
                        accept = 1;
                        break;
                    }
                    acceptOrder();
                    dialog.dismiss();
                }
            });
            // -1 means nothing starts selected. Tapping an item only records its index; the choice
            // takes effect when accept is pressed.
            builder.setSingleChoiceItems(arrayFruit, -1, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    selectedIndex = which;
                }
            });

            builder.create().show();
        }
    }

    /**
     * Renter pays the car deposit. payType is set on the UI thread before the worker starts, so
     * onActivityResult knows which step the payment belongs to. The worker asks the server for a
     * transaction number and posts GET_TN_SUCC or GET_TN_FAIL.
     */
    public void onStep3(View view) {
        if (TextUtils.isEmpty(orderId)) {
            ToastAlone.exitToast("订单号错误");
            return;
        }
        if (!CURR_ORDER_OWNER.equals("ORDER_OWNER")) {
            payType = 1;
            setPbVisible(true);
            if (-1 != payType) {
                new Thread() {
                    public void run() {
                        // The amount goes out in cents. A deposit of 1500.0 becomes 150000, and
                        // Math.round absorbs float error: 0.29f * 100 comes out just under 29 and
                        // rounds to 29.
                        OrderPayEntity ope = new OrderPayEntity();
                        ope.setOrderid(orderId);
                        ope.setPay_method(0);
                        ope.setPay_type(payType);
                        // 车辆押金，金额以分为单位
                        ope.setAmount(Math.round(mCarDeposit * 100));
                        if (mCarLib == null) {
                            mCarLib = CarLib.getInstance(CarApp
                                                         .getInstance()
                                                         .getApplicationContext());
                        }
                        Message msg = new Message();
                        OrderPayResult rr = null;
                        try {
                            rr = mCarLib.orderPay(ope.toJson(ope));
                            LogUtil.printInfo(TAG, "OrderPayResult : " + rr);
                        } catch (java.io.IOException e1) {
                            e1.printStackTrace();
                            msg.what = GET_TN_FAIL;
                            msg.obj = e1.toString();
                            mHandler.sendMessage(msg);
                        } catch (TimeoutException e1) {
                            e1.printStackTrace();
                            msg.what = GET_TN_FAIL;
                            msg.obj = e1.toString();
                            mHandler.sendMessage(msg);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            msg.what = GET_TN_FAIL;
                            msg.obj = e1.toString();
                            mHandler.sendMessage(msg);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            msg.what = GET_TN_FAIL;
                            msg.obj = e1.toString();
                            mHandler.sendMessage(msg);
                        }
                        // A reply without a transaction number still posts GET_TN_SUCC with a null
                        // obj, which the handler turns into the error dialog. The broad Exception
                        // catch above sends any runtime failure to GET_TN_FAIL.
                        if (rr != null) {
                            msg.what = GET_TN_SUCC;
                            if (!TextUtils.isEmpty(rr.getTn())) {
                                msg.obj = rr.getTn();
                            }
                            mHandler.sendMessage(msg);
                        }
                    }
                }.start();
            }
        }
    }

    /**
     * Renter pays the violation deposit; payType 2 ties a successful result to step4. Same request
     * as onStep3, except for the amount and how the reply is checked.
     */
    public void onStep4(View view) {
        if (TextUtils.isEmpty(orderId)) {
            ToastAlone.exitToast("订单号错误");
            return;
        }
        if (!CURR_ORDER_OWNER.equals("ORDER_OWNER")) {
            payType = 2;
            setPbVisible(true);
            if (-1 != payType) {
                new Thread() {
                    public void run() {
                        OrderPayEntity ope = new OrderPayEntity();
                        ope.setOrderid(orderId);
                        ope.setPay_method(0);
                        ope.setPay_type(payType);
                        // 违章押金，金额以分为单位
                        ope.setAmount(Math.round(mIllegalDeposit * 100));
                        if (mCarLib == null) {
                            mCarLib = CarLib.getInstance(CarApp
                                                         .getInstance()
                                                         .getApplicationContext());
                        }
                        Message msg = new Message();
                        OrderPayResult rr = null;
                        try {
                            rr = mCarLib.orderPay(ope.toJson(ope));
                        } catch (java.io.IOException e1) {
                            e1.printStackTrace();
                            msg.what = GET_TN_FAIL;
                            msg.obj = e1.toString();
                            mHandler.sendMessage(msg);
                        } catch (TimeoutException e1) {
                            e1.printStackTrace();
                            msg.what = GET_TN_FAIL;
                            msg.obj = e1.toString();
                            mHandler.sendMessage(msg);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            msg.what = GET_TN_FAIL;
                            msg.obj = e1.toString();
                            mHandler.sendMessage(msg);
                        }
                        // Exactly one message is posted per run: the transaction number on
                        // success, otherwise GET_TN_FAIL. A catch block that already sent the
                        // failure leaves what set to GET_TN_FAIL, so it is not sent twice.
                        if (rr != null
                                && !TextUtils.isEmpty(rr.getTn())) {
                            msg.what = GET_TN_SUCC;
                            msg.obj = rr.getTn();
                            mHandler.sendMessage(msg);
                        } else if (msg.what != GET_TN_FAIL) {
                            // 异常分支已发送过失败消息
                            msg.what = GET_TN_FAIL;
                            mHandler.sendMessage(msg);
                        }
                    }
                }.start();
            }
        }
    }

    /**
     * "结算"或"申请结算"
     *id="@+id/step6"
     * @param view
     */
    public void onStep6(View view) {
        // Both roles go to CloseAcctActivity, sharing the detail through its static mGodr field.
        // The extra tells it whether the owner is applying or the renter is accepting. Nothing
        // happens before a detail is loaded.
        if (CURR_ORDER_OWNER.equals("ORDER_OWNER")) {
            // 申请结算
            if (mData != null) {
                CloseAcctActivity.mGodr = mData;
                Intent intent = new Intent(this, CloseAcctActivity.class);
                intent.putExtra("EXTRA_BUNDLE_CLOSE_ACCT_KEY", "OWNER_APPLY");
                startActivity(intent);
            }
        } else if (CURR_ORDER_OWNER.equals("ORDER_RENTER")) {
            if (mData != null) {
                // 进入订单结算界面
                CloseAcctActivity.mGodr = mData;
                LogUtil.printError(TAG, "CURR_ORDER_OWNER : " + CURR_ORDER_OWNER);
                Intent intent = new Intent(this, CloseAcctActivity.class);
                intent.putExtra("EXTRA_BUNDLE_CLOSE_ACCT_KEY", "RENTER_ACCEPT");
                startActivity(intent);
            }
        }
    }

    /**
     * 点击结算一栏
     * @param view
     */
    public void onRelative6(View view) {
        // Same destinations as onStep6, gated by status: owners from status 6 and renters from
        // status 7. For example, a renter tapping the row at status 6 gets no response.
        if (CURR_ORDER_OWNER.equals("ORDER_OWNER")) {
            // 申请结算
            if (mData != null && mData.getStatus() >= 6) {
                CloseAcctActivity.mGodr = mData;
                Intent intent = new Intent(this, CloseAcctActivity.class);
                intent.putExtra("EXTRA_BUNDLE_CLOSE_ACCT_KEY", "OWNER_APPLY");
                startActivity(intent);
            }
        } else if (CURR_ORDER_OWNER.equals("ORDER_RENTER")) {
            if (mData != null && mData.getStatus() >= 7) {
                // 进入订单结算界面
                CloseAcctActivity.mGodr = mData;
                LogUtil.printError(TAG, "CURR_ORDER_OWNER : " + CURR_ORDER_OWNER);
                Intent intent = new Intent(this, CloseAcctActivity.class);
                intent.putExtra("EXTRA_BUNDLE_CLOSE_ACCT_KEY", "RENTER_ACCEPT");
                startActivity(intent);
            }
        }
    }

    /**
     * 点击评论
     */
    private void step7Click() {
        // Owner and renter branches mirror each other. Once ORDER_STATUS is at least 8 and this
        // side's review time exists, CommentActivity opens to view reviews. Otherwise
        // CommentSingleActivity opens to write one, receiving the role, the order id and the other
        // party's id.
        LogUtil.printError(
            TAG,
            "onStep7 ORDER_STATUS : "
            + ORDER_STATUS
            + " ; "
            + !TextUtils.isEmpty(mData
                                 .getOwner_mark_time()));
        if (CURR_ORDER_OWNER.equals("ORDER_OWNER")) {
            if (ORDER_STATUS >= 8 && mData != null
                    && !TextUtils.isEmpty(mData.getOwner_mark_time())) {
                // 查看
                Intent intent = new Intent(this, CommentActivity.class);
                if (mData != null
                        && mData.getOrderid() != null) {
                    intent.putExtra("EXTRA_BUNDLE_UID_KEY", mData.getOwnerid());
                }
                startActivity(intent);
            } else {
                // 评论
                Intent intent = new Intent(this, CommentSingleActivity.class);
                // 车主状态
                intent.putExtra(
                    "ORDER_OWNER_KEY",
                    CURR_ORDER_OWNER);
                if (mData != null
                        && !TextUtils.isEmpty(mData.getOrderid())) {
                    intent.putExtra("ORDER_ID",
                                    mData.getOrderid());
                }
                if (CURR_ORDER_OWNER
                        .equals("ORDER_OWNER")) {
                    // 传入租客id
                    if (mData != null
                            && !TextUtils.isEmpty(mData
                                                  .getRenterid())) {
                        intent.putExtra("CMMT_SINGLE_ID",
                                        mData.getRenterid());
                    }
                } else if (CURR_ORDER_OWNER
                           .equals("ORDER_RENTER")) {
                    // 传入车主id
                    if (mData != null
                            && !TextUtils.isEmpty(mData
                                                  .getOwnerid())) {
                        intent.putExtra("CMMT_SINGLE_ID",
                                        mData.getOwnerid());
                    }
                }
                startActivity(intent);
            }
        } else if (CURR_ORDER_OWNER.equals("ORDER_RENTER")) {
            if (ORDER_STATUS >= 8 && mData != null
                    && !TextUtils.isEmpty(mData.getRenter_mark_time())) {
                // 查看
                Intent intent = new Intent(this, CommentActivity.class);
                if (mData != null
                        && mData.getOrderid() != null) {
                    intent.putExtra("EXTRA_BUNDLE_UID_KEY", mData.getOwnerid());
                }
                startActivity(intent);
            } else {
                // 评论
                Intent intent = new Intent(this, CommentSingleActivity.class);
                // 租客状态
                intent.putExtra(
                    "ORDER_OWNER_KEY",
                    CURR_ORDER_OWNER);
                if (mData != null
                        && !TextUtils.isEmpty(mData.getOrderid())) {
                    intent.putExtra("ORDER_ID",
                                    mData.getOrderid());
                }
                if (CURR_ORDER_OWNER
                        .equals("ORDER_OWNER")) {
                    // 传入租客id
                    if (mData != null
                            && !TextUtils.isEmpty(mData
                                                  .getRenterid())) {
                        intent.putExtra("CMMT_SINGLE_ID",
                                        mData.getRenterid());
                    }
                } else if (CURR_ORDER_OWNER
                           .equals("ORDER_RENTER")) {
                    // 传入车主id
                    if (mData != null
                            && !TextUtils.isEmpty(mData
                                                  .getOwnerid())) {
                        intent.putExtra("CMMT_SINGLE_ID",
                                        mData.getOwnerid());
                    }
                }
                startActivity(intent);
            }
        }
    }

    /**
     * The step7 button and its row share step7Click.
     */
    public void onStep7(View view) {
        step7Click();
    }

    /**
     * 点击评价一栏
     * @param view
     */
    public void onRelative7(View view) {
        // Returns for statuses below 8 in either role. When no detail is loaded both checks pass,
        // and CommentActivity opens without an id.
        if (CURR_ORDER_OWNER.equals("ORDER_OWNER")) {
            if (mData != null
                    && mData.getStatus() < 8) {
                // 未到评价状态时不跳转
                return;
            }
        } else if (CURR_ORDER_OWNER.equals("ORDER_RENTER")) {
            if (mData != null
                    && mData.getStatus() < 8) {
                // 未到评价状态时不跳转
                return;
            }
        }
        Intent intent = new Intent(this, CommentActivity.class);
        if (CURR_ORDER_OWNER.equals("ORDER_OWNER")) {
            CommentActivity.USER_STATUS = 0;
            if (mData != null
                    && mData.getRenterid() != null) {
                intent.putExtra("EXTRA_BUNDLE_UID_KEY",
                                mData.getRenterid());
            }
        } else if (CURR_ORDER_OWNER.equals("ORDER_RENTER")) {
            CommentActivity.USER_STATUS = 1;
            if (mData != null
                    && mData.getOwnerid() != null) {
                intent.putExtra("EXTRA_BUNDLE_UID_KEY",
                                mData.getOwnerid());
            }
        }
        startActivity(intent);
    }

    /**
     * Only the first character of the release string is parsed. For example, "4.4.2" gives 4,
     * which shows ExitDialogFragment; lower values use showAlertDialog. The transaction goes on
     * the back stack, so Back dismisses the fragment.
     */
    public void onCancel(View view) {
        ToastAlone.showToast("取消");
        // 根据系统版本选择AlertDialog或DialogFragment
        String sys_version = Build.VERSION.RELEASE;
        int versionInt = 2;
        if (sys_version != null && sys_version.length() > 0) {
            versionInt = Integer.parseInt(sys_version.substring(0, 1));
        }
        if (versionInt >= 4) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.addToBackStack(null);
            ExitDialogFragment.newInstance(1).show(ft, "1");
        } else {
            showAlertDialog();
        }
    }

    /**
     * Called from onDestroy to drop the view references. Every field cleared here is null-checked
     * wherever it is used.
     */
    private void release() {

        if (img1 != null) {
            img1 = null;
        }
        if (img2 != null) {
            img2 = null;
        }
        if (img3 != null) {
            img3 = null;
        }
        if (img4 != null) {
            img4 = null;
        }
        if (img5 != null) {
            img5 = null;
        }
        if (img6 != null) {
            img6 = null;
        }
        if (img7 != null) {
            img7 = null;
        }
        if (img8 != null) {
            img8 = null;
        }
        if (finish1 != null) {
            finish1 = null;
        }
        if (finish2 != null) {
            finish2 = null;
        }
        if (finish3 != null) {
            finish3 = null;
        }
        if (finish4 != null) {
            finish4 = null;
        }
        if (finish5 != null) {
            finish5 = null;
        }
        if (finish6 != null) {
            finish6 = null;
        }
        if (finish7 != null) {
            finish7 = null;
        }
        if (finish8 != null) {
            finish8 = null;
        }
        if (arrow6 != null) {
            arrow6 = null;
        }
        if (arrow7 != null) {
            arrow7 = null;
        }
        if (tv1 != null) {
            tv1 = null;
        }
        if (tv2 != null) {
            tv2 = null;
        }
        if (tv3 != null) {
            tv3 = null;
        }
        if (tv4 != null) {
            tv4 = null;
        }
        if (tv6 != null) {
            tv6 = null;
        }
        if (tv7 != null) {
            tv7 = null;
        }
        if (tv8 != null) {
            tv8 = null;
        }

        if (top_tv1 != null) {
            top_tv1 = null;
        }
        if (top_tv2 != null) {
            top_tv2 = null;
        }
        if (top_tv3 != null) {
            top_tv3 = null;
        }
        if (top_tv4 != null) {
            top_tv4 = null;
        }
        if (top_tv5 != null) {
            top_tv5 = null;
        }

        if (top_tv5_part2 != null) {
            top_tv5_part2 = null;
        }

        if (top_tv6 != null) {
            top_tv6 = null;
        }
        if (top_tv6_part2 != null) {
            top_tv6_part2 = null;
        }
        if (top_tv7 != null) {
            top_tv7 = null;
        }
        if (top_tv7_part2 != null) {
            top_tv7_part2 = null;
        }
        if (top_tv7 != null) {
            top_tv7 = null;
        }
        if (top_tv8 != null) {
            top_tv8 = null;
        }
        if (top_tv8_part2 != null) {
            top_tv8_part2 = null;
        }
        if (top_package != null) {
            top_package = null;
        }
        if (top_zujin != null) {
            top_zujin = null;
        }

        if (step2 != null) {
            step2 = null;
        }
        if (step3 != null) {
            step3 = null;
        }
        if (step4 != null) {
            step4 = null;
        }
        if (step6 != null) {
            step6 = null;
        }
        if (step7 != null) {
            step7 = null;
        }
        if (step8 != null) {
            step8 = null;
        }
        if (phone1 != null) {
            phone1 = null;
        }
        if (phone2 != null) {
            phone2 = null;
        }
        if (left != null) {
            left = null;
        }
    }

    /**
     * Unregisters the receiver registered in onCreate, drops views, and interrupts and forgets the
     * workers. It then releases both the shared settlement detail and this screen's detail before
     * the superclass call.
     */
    @Override
    protected void onDestroy() {
        // 解除广播注册
        unregisterReceiver(receiver);
        release();
        if (mGpsTrackThread != null) {
            mGpsTrackThread.interrupt();
            mGpsTrackThread = null;
        }
        if (mMonkeyLocThread != null) {
            mMonkeyLocThread.interrupt();
            mMonkeyLocThread = null;
        }
        if (mLocThread != null) {
            mLocThread.interrupt();
            mLocThread = null;
        }
        if (mGetOrderDetailThread != null) {
            mGetOrderDetailThread.interrupt();
            mGetOrderDetailThread = null;
        }
        // mGodr is static, so it would outlive this screen unless it is released and cleared here.
        if (CloseAcctActivity.mGodr != null) {
            CloseAcctActivity.mGodr.release();
            CloseAcctActivity.mGodr = null;
        }
        if (mData != null) {
            mData.release();
            mData = null;
        }
        super.onDestroy();
    }

    /**
     * Fallback exit confirmation for systems below major version 4. Yes closes the screen and no
     * only dismisses the dialog.
     */
    void showAlertDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(TAG);
        dialog.setPositiveButton(
            getResources().getString(R.string.yes),
            new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog,
                                    int whichButton) {
                    finish();
                }
            });
        dialog.setNegativeButton(
            getResources().getString(R.string.no),
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,
                                    int whichButton) {
                }
            });
        dialog.show();
    }

    /**
     * Draws the icon row for a status. The current step uses its "_c" drawable and earlier steps
     * show their finish marks. For example, status 4 highlights img5 with finish1 to finish4
     * visible. Status 2, cancelled, highlights nothing and shows only finish1. step8 appears only
     * at status 9.
     */
    private void setStatusImg(int status) {
        switch (status) {
        /* 提交订单 */
        case 0:
            // Status 0 highlights step 2 for both roles. Any other role string leaves img1 and
            // img2 unchanged.
            if (CURR_ORDER_OWNER.equals("ORDER_OWNER")) {
                if (img1 != null) {
                    img1.setImageResource(R.drawable.od1);
                }
                if (img2 != null) {
                    img2.setImageResource(R.drawable.od2_c);
                }
            } else if (CURR_ORDER_OWNER.equals("ORDER_RENTER")) {
                if (img1 != null) {
                    img1.setImageResource(R.drawable.od1);
                }
                if (img2 != null) {
                    img2.setImageResource(R.drawable.od2_c);
                }
            }
            if (img3 != null) {
                img3.setImageResource(R.drawable.od3);
            }
            if (img4 != null) {
                img4.setImageResource(R.drawable.od4);
            }
            if (img5 != null) {
                img5.setImageResource(R.drawable.od5);
            }
            if (img6 != null) {
                img6.setImageResource(R.drawable.od6);
            }
            if (img7 != null) {
                img7.setImageResource(R.drawable.od7);
            }
            if (img8 != null) {
                img8.setImageResource(R.drawable.od8);
            }
            if (finish1 != null) {
                finish1.setVisibility(View.VISIBLE);
            }
            if (finish2 != null) {
                finish2.setVisibility(View.GONE);
            }
            if (finish3 != null) {
                finish3.setVisibility(View.GONE);
            }
            if (finish4 != null) {
                finish4.setVisibility(View.GONE);
            }
            if (finish5 != null) {
                finish5.setVisibility(View.GONE);
            }
            if (finish6 != null) {
                finish6.setVisibility(View.GONE);
            }
            if (finish7 != null) {
                finish7.setVisibility(View.GONE);
            }
            if (step8 != null) {
                step8.setVisibility(View.GONE);
            }
            if (step8 != null) {
                step8.setVisibility(View.GONE);
            }
            break;
        /* 预订成功 */
        case 1:
            // Status 1 highlights step 3, with steps 1 and 2 marked done.
            if (img1 != null) {
                img1.setImageResource(R.drawable.od1);
            }
            if (img2 != null) {
                img2.setImageResource(R.drawable.od2);
            }
            if (img3 != null) {
                img3.setImageResource(R.drawable.od3_c);
            }
            if (img4 != null) {
                img4.setImageResource(R.drawable.od4);
            }
            if (img5 != null) {
                img5.setImageResource(R.drawable.od5);
            }
            if (img6 != null) {
                img6.setImageResource(R.drawable.od6);
            }
            if (img7 != null) {
                img7.setImageResource(R.drawable.od7);
            }
            if (img8 != null) {
                img8.setImageResource(R.drawable.od8);
            }
            if (finish1 != null) {
                finish1.setVisibility(View.VISIBLE);
            }
            if (finish2 != null) {
                finish2.setVisibility(View.VISIBLE);
            }
            if (finish3 != null) {
                finish3.setVisibility(View.GONE);
            }
            if (finish4 != null) {
                finish4.setVisibility(View.GONE);
            }
            if (finish5 != null) {
                finish5.setVisibility(View.GONE);
            }
            if (finish6 != null) {
                finish6.setVisibility(View.GONE);
            }
            if (finish7 != null) {
                finish7.setVisibility(View.GONE);
            }
            if (step8 != null) {
                step8.setVisibility(View.GONE);
            }
            if (step8 != null) {
                step8.setVisibility(View.GONE);
            }
            break;
        /* 取消 */
        case 2:
            if (img1 != null) {
                img1.setImageResource(R.drawable.od1);
            }
            if (img2 != null) {
                img2.setImageResource(R.drawable.od2);
            }
            if (img3 != null) {
                img3.setImageResource(R.drawable.od3);
            }
            if (img4 != null) {
                img4.setImageResource(R.drawable.od4);
            }
            if (img5 != null) {
                img5.setImageResource(R.drawable.od5);
            }
            if (img6 != null) {
                img6.setImageResource(R.drawable.od6);
            }
            if (img7 != null) {
                img7.setImageResource(R.drawable.od7);
            }
            if (img8 != null) {
                img8.setImageResource(R.drawable.od8);
            }
            if (finish1 != null) {
                finish1.setVisibility(View.VISIBLE);
            }
            if (finish2 != null) {
                finish2.setVisibility(View.GONE);
            }
            if (finish3 != null) {
                finish3.setVisibility(View.GONE);
            }
            if (finish4 != null) {
                finish4.setVisibility(View.GONE);
            }
            if (finish5 != null) {
                finish5.setVisibility(View.GONE);
            }
            if (finish6 != null) {
                finish6.setVisibility(View.GONE);
            }
            if (finish7 != null) {
                finish7.setVisibility(View.GONE);
            }
            if (step8 != null) {
                step8.setVisibility(View.GONE);
            }
            break;
        /* 已付车辆押金 */
        case 3:
            // Status 3 highlights step 4, with steps 1 to 3 marked done.
            if (img1 != null) {
                img1.setImageResource(R.drawable.od1);
            }
            if (img2 != null) {
                img2.setImageResource(R.drawable.od2);
            }
            if (img3 != null) {
                img3.setImageResource(R.drawable.od3);
            }
            if (img4 != null) {
                img4.setImageResource(R.drawable.od4_c);
            }
            if (img5 != null) {
                img5.setImageResource(R.drawable.od5);
            }
            if (img6 != null) {
                img6.setImageResource(R.drawable.od6);
            }
            if (img7 != null) {
                img7.setImageResource(R.drawable.od7);
            }
            if (img8 != null) {
                img8.setImageResource(R.drawable.od8);
            }
            if (finish1 != null) {
                finish1.setVisibility(View.VISIBLE);
            }
            if (finish2 != null) {
                finish2.setVisibility(View.VISIBLE);
            }
            if (finish3 != null) {
                finish3.setVisibility(View.VISIBLE);
            }
            if (finish4 != null) {
                finish4.setVisibility(View.GONE);
            }
            if (finish5 != null) {
                finish5.setVisibility(View.GONE);
            }
            if (finish6 != null) {
                finish6.setVisibility(View.GONE);
            }
            if (finish7 != null) {
                finish7.setVisibility(View.GONE);
            }
            if (step8 != null) {
                step8.setVisibility(View.GONE);
            }
            break;
        /* 等待取车 */
        case 4:
            if (img1 != null) {
                img1.setImageResource(R.drawable.od1);
            }
            if (img2 != null) {
                img2.setImageResource(R.drawable.od2);
            }
            if (img3 != null) {
                img3.setImageResource(R.drawable.od3);
            }
            if (img4 != null) {
                img4.setImageResource(R.drawable.od4);
            }
            if (img5 != null) {
                img5.setImageResource(R.drawable.od5_c);
            }
            if (img6 != null) {
                img6.setImageResource(R.drawable.od6);
            }
            if (img7 != null) {
                img7.setImageResource(R.drawable.od7);
            }
            if (img8 != null) {
                img8.setImageResource(R.drawable.od8);
            }
            if (finish1 != null) {
                finish1.setVisibility(View.VISIBLE);
            }
            if (finish2 != null) {
                finish2.setVisibility(View.VISIBLE);
            }
            if (finish3 != null) {
                finish3.setVisibility(View.VISIBLE);
            }
            if (finish4 != null) {
                finish4.setVisibility(View.VISIBLE);
            }
            if (finish5 != null) {
                finish5.setVisibility(View.GONE);
            }
            if (finish6 != null) {
                finish6.setVisibility(View.GONE);
            }
            if (finish7 != null) {
                finish7.setVisibility(View.GONE);
            }
            if (step8 != null) {
                step8.setVisibility(View.GONE);
            }
            break;
        /* 等待还车 */
        case 5:
            if (img1 != null) {
                img1.setImageResource(R.drawable.od1);
            }
            if (img2 != null) {
                img2.setImageResource(R.drawable.od2);
            }
            if (img3 != null) {
                img3.setImageResource(R.drawable.od3);
            }
            if (img4 != null) {
                img4.setImageResource(R.drawable.od4);
            }
            // Status 5 depends on the role. The owner sees step 6 as current, matching the
            // apply-for-settlement button, while the renter sees step 5.
            if (CURR_ORDER_OWNER.equals("ORDER_OWNER")) {
                if (img5 != null) {
                    img5.setImageResource(R.drawable.od5);
                }
                if (img6 != null) {
                    img6.setImageResource(R.drawable.od6_c);
                }

                if (finish5 != null) {
                    finish5.setVisibility(View.GONE);
                }

            } else if (CURR_ORDER_OWNER.equals("ORDER_RENTER")) {
                if (img5 != null) {
                    img5.setImageResource(R.drawable.od5_c);
                }
                if (img6 != null) {
                    img6.setImageResource(R.drawable.od6);
                }
                if (finish5 != null) {
                    finish5.setVisibility(View.GONE);
                }
            }
            if (img7 != null) {
                img7.setImageResource(R.drawable.od7);
            }
            if (img8 != null) {
                img8.setImageResource(R.drawable.od8);
            }

            if (finish1 != null) {
                finish1.setVisibility(View.VISIBLE);
            }
            if (finish2 != null) {
                finish2.setVisibility(View.VISIBLE);
            }
            if (finish3 != null) {
                finish3.setVisibility(View.VISIBLE);
            }
            if (finish4 != null) {
                finish4.setVisibility(View.VISIBLE);
            }
            if (finish5 != null) {
                finish5.setVisibility(View.GONE);
            }

            if (finish6 != null) {
                finish6.setVisibility(View.GONE);
            }
            if (finish7 != null) {
                finish7.setVisibility(View.GONE);
            }

            if (step8 != null) {
                step8.setVisibility(View.GONE);
            }
            break;
        /* 还车成功 */
        case 6:
            if (img1 != null) {
                img1.setImageResource(R.drawable.od1);
            }
            if (img2 != null) {
                img2.setImageResource(R.drawable.od2);
            }
            if (img3 != null) {
                img3.setImageResource(R.drawable.od3);
            }
            if (img4 != null) {
                img4.setImageResource(R.drawable.od4);
            }
            if (img5 != null) {
                img5.setImageResource(R.drawable.od5);
            }
            if (img6 != null) {
                img6.setImageResource(R.drawable.od6_c);
            }

            if (img7 != null) {
                img7.setImageResource(R.drawable.od7);
            }
            if (img8 != null) {
                img8.setImageResource(R.drawable.od8);
            }

            if (finish1 != null) {
                finish1.setVisibility(View.VISIBLE);
            }
            if (finish2 != null) {
                finish2.setVisibility(View.VISIBLE);
            }
            if (finish3 != null) {
                finish3.setVisibility(View.VISIBLE);
            }
            if (finish4 != null) {
                finish4.setVisibility(View.VISIBLE);
            }
            if (finish5 != null) {
                finish5.setVisibility(View.VISIBLE);
            }

            if (finish6 != null) {
                finish6.setVisibility(View.GONE);
            }
            if (finish7 != null) {
                finish7.setVisibility(View.GONE);
            }

            // At status 6, finish6 shows for the owner but not for the renter, whose settle button
            // at step6 is still pending.
            if (CURR_ORDER_OWNER.equals("ORDER_OWNER")) {
                if (finish6 != null) {
                    finish6.setVisibility(View.VISIBLE);
                }
            } else if (CURR_ORDER_OWNER.equals("ORDER_RENTER")) {
                if (finish6 != null) {
                    finish6.setVisibility(View.GONE);
                }
            }

            if (step8 != null) {
                step8.setVisibility(View.GONE);
            }
            break;
        case 7:
            // Status 7 highlights step 7, with steps 1 to 6 marked done.
            if (img1 != null) {
                img1.setImageResource(R.drawable.od1);
            }
            if (img2 != null) {
                img2.setImageResource(R.drawable.od2);
            }
            if (img3 != null) {
                img3.setImageResource(R.drawable.od3);
            }
            if (img4 != null) {
                img4.setImageResource(R.drawable.od4);
            }
            if (img5 != null) {
                img5.setImageResource(R.drawable.od5);
            }
            if (img6 != null) {
                img6.setImageResource(R.drawable.od6);
            }
            if (img7 != null) {
                img7.setImageResource(R.drawable.od7_c);
            }
            if (img8 != null) {
                img8.setImageResource(R.drawable.od8);
            }
            if (finish1 != null) {
                finish1.setVisibility(View.VISIBLE);
            }
            if (finish2 != null) {
                finish2.setVisibility(View.VISIBLE);
            }
            if (finish3 != null) {
                finish3.setVisibility(View.VISIBLE);
            }
            if (finish4 != null) {
                finish4.setVisibility(View.VISIBLE);
            }
            if (finish5 != null) {
                finish5.setVisibility(View.VISIBLE);
            }
            if (finish6 != null) {
                finish6.setVisibility(View.VISIBLE);
            }
            if (finish7 != null) {
                finish7.setVisibility(View.GONE);
            }
            if (step8 != null) {
                step8.setVisibility(View.GONE);
            }
            break;
        case 8:

            // Status 8 keeps step 7 highlighted and also marks it done.
            if (img1 != null) {
                img1.setImageResource(R.drawable.od1);
            }
            if (img2 != null) {
                img2.setImageResource(R.drawable.od2);
            }
            if (img3 != null) {
                img3.setImageResource(R.drawable.od3);
            }
            if (img4 != null) {
                img4.setImageResource(R.drawable.od4);
            }
            if (img5 != null) {
                img5.setImageResource(R.drawable.od5);
            }
            if (img6 != null) {
                img6.setImageResource(R.drawable.od6);
            }
            if (img7 != null) {
                img7.setImageResource(R.drawable.od7_c);
            }
            if (img8 != null) {
                img8.setImageResource(R.drawable.od8);
            }
            if (finish1 != null) {
                finish1.setVisibility(View.VISIBLE);
            }
            if (finish2 != null) {
                finish2.setVisibility(View.VISIBLE);
            }
            if (finish3 != null) {
                finish3.setVisibility(View.VISIBLE);
            }
            if (finish4 != null) {
                finish4.setVisibility(View.VISIBLE);
            }
            if (finish5 != null) {
                finish5.setVisibility(View.VISIBLE);
            }
            if (finish6 != null) {
                finish6.setVisibility(View.VISIBLE);
            }
            if (finish7 != null) {
                finish7.setVisibility(View.VISIBLE);
            }
            if (step8 != null) {
                step8.setVisibility(View.GONE);
            }
            break;
        /* 等待结算 */
        case 9:
            // Status 9 highlights step 8 and shows step8 labelled as waiting for settlement.
            if (img1 != null) {
                img1.setImageResource(R.drawable.od1);
            }
            if (img2 != null) {
                img2.setImageResource(R.drawable.od2);
            }
            if (img3 != null) {
                img3.setImageResource(R.drawable.od3);
            }
            if (img4 != null) {
                img4.setImageResource(R.drawable.od4);
            }
            if (img5 != null) {
                img5.setImageResource(R.drawable.od5);
            }
            if (img6 != null) {
                img6.setImageResource(R.drawable.od6);
            }
            if (img7 != null) {
                img7.setImageResource(R.drawable.od7);
            }
            if (img8 != null) {
                img8.setImageResource(R.drawable.od8_c);
            }
            if (finish1 != null) {
                finish1.setVisibility(View.VISIBLE);
            }
            if (finish2 != null) {
                finish2.setVisibility(View.VISIBLE);
            }
            if (finish3 != null) {
                finish3.setVisibility(View.VISIBLE);
            }
            if (finish4 != null) {
                finish4.setVisibility(View.VISIBLE);
            }
            if (finish5 != null) {
                finish5.setVisibility(View.VISIBLE);
            }
            if (finish6 != null) {
                finish6.setVisibility(View.VISIBLE);
            }
            if (finish7 != null) {
                finish7.setVisibility(View.VISIBLE);
            }
            if (step8 != null) {
                step8.setVisibility(View.VISIBLE);
                step8.setText("等待结算");
            }
            break;
        case 10:
            // Status 10 marks every step done, including finish8, and hides step8 again.
            if (img1 != null) {
                img1.setImageResource(R.drawable.od1);
            }
            if (img2 != null) {
                img2.setImageResource(R.drawable.od2);
            }
            if (img3 != null) {
                img3.setImageResource(R.drawable.od3);
            }
            if (img4 != null) {
                img4.setImageResource(R.drawable.od4);
            }
            if (img5 != null) {
                img5.setImageResource(R.drawable.od5);
            }
            if (img6 != null) {
                img6.setImageResource(R.drawable.od6);
            }
            if (img7 != null) {
                img7.setImageResource(R.drawable.od7);
            }
            if (img8 != null) {
                img8.setImageResource(R.drawable.od8_c);
            }
            if (finish1 != null) {
                finish1.setVisibility(View.VISIBLE);
            }
            if (finish2 != null) {
                finish2.setVisibility(View.VISIBLE);
            }
            if (finish3 != null) {
                finish3.setVisibility(View.VISIBLE);
            }
            if (finish4 != null) {
                finish4.setVisibility(View.VISIBLE);
            }
            if (finish5 != null) {
                finish5.setVisibility(View.VISIBLE);
            }
            if (finish6 != null) {
                finish6.setVisibility(View.VISIBLE);
            }
            if (finish7 != null) {
                finish7.setVisibility(View.VISIBLE);
            }
            if (finish8 != null) {
                finish8.setVisibility(View.VISIBLE);
            }
            if (step8 != null) {
                step8.setVisibility(View.GONE);
            }

            break;
        }
    }

    // 注册广播
    private void registReceiver() {
        // Matches only the order-status action. The receiver is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_JPUSH_ORDER_STATUS_CHANGED");
        registerReceiver(receiver, filter);
    }

}
