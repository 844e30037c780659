/*
 * Looks up orders from a single text field: the typed value is routed by length and phone-number
 * pattern either to a paged order-list query by phone or to an order-detail query by order id.
 * Each query runs on its own worker thread, which posts a result Message to mHandler, and the
 * handler then shows a toast or opens the detail or list screen on the UI thread. The input is
 * kept in the orderid field, which the worker threads read and the handler reuses. Per-query
 * boolean flags and thread references stop a second request of the same kind from starting while
 * one is pending.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.GetOrderDetailResult;
import com.valsatro.monkeyking.bean.GetOrdersEntity;
import com.valsatro.monkeyking.bean.GetOrdersResult;
import com.valsatro.monkeyking.bean.searchOrderEntity;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.NetUtil;
import com.valsatro.monkeyking.util.PublicUtils;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.view.EditTextPreIme;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class SearchOrderActivity extends BaseFragmentActivity {

    /**
     * 根据手机号或是订单id查询订单
     */

    private EditTextPreIme mOrderInput;
    /**
     * Raw text of the input field, replaced on every search. Worker threads read it when they run,
     * and the phone-success branch forwards it to the list screen.
     */
    private String orderid = "";
    private Context mContext;
    private CarLib mCarLib;
    /**
     * Message codes posted by the worker threads: GET_* for the detail query and GETPHONE_* for
     * the phone query. They only need to be distinct, because mHandler switches on them.
     */
    private final static int GET_FAIL = 1;
    private final static int GET_SUCC = 17;
    private GetOrderDetailThread mGetOrderDetailThread;
    private final static int GETPHONE_SUCC = 2;
    private final static int GETPHONE_FAIL = 33;
    /**
     * Sent unchanged with every phone query, so the request always asks for page 1 with 20 orders
     * per page and this status value.
     */
    private int status = 4;
    private int pageNo = 1;
    private final static int PAGE_SIZE = 20;
    private GetOrderPhoneThread mGetOrderPhoneThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.act_searchorder);
        // Must follow setContentView, because findViewById only finds views once the layout is
        // inflated.
        initView();
        initDate();
    }

    /**
     * Sets the title text and hides the right-hand title button, keeping its layout space.
     */
    private void initDate() {

        ((Button) findViewById(R.id.ivTitleName)).setText("订单查询");
        ((RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll)).setVisibility(View.INVISIBLE);

    }

    private void initView() {
        mOrderInput = (EditTextPreIme) findViewById(R.id.order_input);

    }


    /**
     * Routes by input length. For example, "1381234567" (10 chars) gets the phone-format toast,
     * "13812345678" (11 chars, matches the pattern) runs the list query, "23812345678" (11 chars,
     * no match) gets the format-error toast, and 8 or 12+ chars run the detail query.
     */
    public void onSearchOrder(View view) {
        // Checked first, so no thread is started and the input is not read while offline.
        if (!NetUtil.isNetworkAvailable()) {
            Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
            return;
        }
        orderid = mOrderInput.getText().toString();
        if (orderid == null || orderid.length() == 0) {
            Toast.makeText(mContext, "请输入订单号/手机号", Toast.LENGTH_SHORT).show();
        } else {
            // 判断长度
            if (orderid.length() < 8) {
                Toast.makeText(mContext, "请输入正确订单号/手机号,进行查询", Toast.LENGTH_SHORT).show();
            } else if (8 < orderid.length() && orderid.length() < 11) {
                Toast.makeText(mContext, "请输入正确手机号,进行查询", Toast.LENGTH_SHORT).show();
            } else {
                // 判断手机号格式

                String patter = "^1[34578][0-9]{9}$";
                // An 11-character value must match the mobile pattern, which requires a leading 1,
                // a second digit from 3/4/5/7/8 and nine more digits. Otherwise the user gets an
                // error and no request is sent.
                if (!PublicUtils.matchers_input(patter, orderid) && orderid.length() == 11) {
                    Toast.makeText(mContext, "手机号格式错误", Toast.LENGTH_SHORT).show();
                } else {
                    if (orderid.length() == 11 && PublicUtils.matchers_input(patter, orderid)) {
                        // 查询订单列表
                        getSearchPhone();
                    } else {
                        // 查询订单详情
                        getSearchOrder();
                    }

                }
            }
        }
    }

    // 查询手机号
    private void getSearchPhone() {
        // A Thread object can be started only once. mHandler nulls this reference after each
        // result, so the next search builds a fresh thread.
        if (mGetOrderPhoneThread == null) {
            mGetOrderPhoneThread = new GetOrderPhoneThread();
        }
        // Starting an already started Thread throws IllegalThreadStateException. The flag skips
        // start() while a phone request is still pending.
        if (!ismGetOrderPhoneTaskRun) {
            ismGetOrderPhoneTaskRun = true;
            mGetOrderPhoneThread.start();
        }

    }

    private class GetOrderPhoneThread extends Thread {
        @Override
        public void run() {
            // CarLib is fetched lazily with the application context. Both worker threads share the
            // same field, so whichever runs first creates it.
            if (null == mCarLib) {
                mCarLib = CarLib.getInstance(CarApp.getInstance()
                        .getApplicationContext());
            }
            // Set before start and toggled back in mHandler when the result message arrives, so it
            // stays true for the span of one request.
            ismGetOrderPhoneTaskRun = true;

            GetOrdersEntity goe = new GetOrdersEntity();
            // The typed phone number is sent as the renter id, together with the fixed paging and
            // status values.
            goe.setRenterid(orderid);
            goe.setPage(pageNo + "");
            goe.setPage_size(PAGE_SIZE + "");
            goe.setStatus(status);
            GetOrdersResult gor;
            Message msg = new Message();

            // A null result and every caught exception both end as GETPHONE_FAIL. On failure, obj
            // holds only the exception text.
            try {
                gor = mCarLib.postRequest(goe.toJson(goe),
                        "/order/get_orders", GetOrdersResult.class);
                if (gor != null) {
                    msg.what = GETPHONE_SUCC;
                    msg.obj = gor;
                    mHandler.sendMessage(msg);
                } else {
                    msg.what = GETPHONE_FAIL;
                    mHandler.sendMessage(msg);
                }
            } catch (JsonSyntaxException | TimeoutException | IOException e) {
                msg.what = GETPHONE_FAIL;
                msg.obj = e.toString();
                mHandler.sendMessage(msg);
            }

        }
    }

    /**
     * Set to true on the UI thread before start() and flipped back by mHandler when the matching
     * result arrives, so each flag covers exactly one request.
     */
    private boolean ismGetOrderDetailTaskRun;
    private boolean ismGetOrderPhoneTaskRun;
    // 查询订单详情
    private void getSearchOrder() {
        if (mGetOrderDetailThread == null) {
            mGetOrderDetailThread = new GetOrderDetailThread();
        }
        if (!ismGetOrderDetailTaskRun) {
            ismGetOrderDetailTaskRun = true;
            mGetOrderDetailThread.start();
        }

    }

    /**
     * Sends the stored uid together with the typed order id, so the detail request is tied to the
     * current user.
     */
    private class GetOrderDetailThread extends Thread {
        @Override
        public void run() {
            if (null == mCarLib) {
                mCarLib = CarLib.getInstance(CarApp.getInstance()
                        .getApplicationContext());
            }
            ismGetOrderDetailTaskRun = true;

            searchOrderEntity soe = new searchOrderEntity();
            soe.setUid(SharedPreferencesUtil.getInstance().getUid());
            soe.setOrderid(orderid);
            GetOrderDetailResult godr;
            Message msg = new Message();

            try {
                // Each of the three catch blocks below produces the same GET_FAIL message. Only
                // the logged stack trace differs.
                godr = mCarLib.postRequest(
                        soe.toJson(soe),
                        "/order/get_detail",
                        GetOrderDetailResult.class);
                if (godr != null) {
                    msg.what = GET_SUCC;
                    msg.obj = godr;
                    mHandler.sendMessage(msg);
                } else {
                    msg.what = GET_FAIL;
                    mHandler.sendMessage(msg);
                }
            } catch (IOException e) {
                e.printStackTrace();
                msg.what = GET_FAIL;
                msg.obj = e.toString();
                mHandler.sendMessage(msg);
            } catch (TimeoutException e1) {
                e1.printStackTrace();
                msg.what = GET_FAIL;
                msg.obj = e1.toString();
                mHandler.sendMessage(msg);
            } catch (JsonSyntaxException e2) {
                e2.printStackTrace();
                msg.what = GET_FAIL;
                msg.obj = e2.toString();
                mHandler.sendMessage(msg);
            }

        }
    }

    /**
     * Built without a Looper argument during field initialisation in the activity, so it is bound
     * to the UI thread's looper. The toasts and startActivity calls below therefore run on the UI
     * thread, although the messages come from worker threads.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case GET_FAIL:
                    // The flag is true while the request runs, so flipping it resets it to false.
                    // Dropping the thread reference lets the next search create a new thread.
                    ismGetOrderDetailTaskRun = !ismGetOrderDetailTaskRun;
                    mGetOrderDetailThread = null;
                    Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
                    break;
                case GET_SUCC:
                    ismGetOrderDetailTaskRun = !ismGetOrderDetailTaskRun;
                    mGetOrderDetailThread = null;
                    GetOrderDetailResult godr = (GetOrderDetailResult) msg.obj;
                    // A missing result or an empty code is ignored silently. Code "0" opens the
                    // detail screen, and any other code only shows the server message when one is
                    // present.
                    if (godr != null && !TextUtils.isEmpty(godr.getCode())) {
                        if (godr.getCode().equals("0")) {
                            // 具体业务逻辑 跳转会订单详情界面 不对则对相应的错误进行处理
                            if (!TextUtils.isEmpty(godr.getOrderid())) {
                                Intent intentStart = new Intent(mContext, OrderDetailActivityNew.class);
                                intentStart.putExtra("ORDER_ID", godr.getOrderid());

                                // 判断是车主还是租客
                                String ownerId = godr.getOwnerid();
                                String renterId = godr.getRenterid();
                                String curUid = SharedPreferencesUtil.getInstance().getUid();
                                // The role extra is added only when both ids are present and the
                                // current uid equals one of them. For example, uid "7" with owner
                                // "7" adds ORDER_OWNER, and uid "9" matching neither id adds no
                                // role extra.
                                if (!TextUtils.isEmpty(ownerId) &&
                                        !TextUtils.isEmpty(renterId)) {
                                    if (curUid.equals(ownerId)) {
                                        intentStart.putExtra("ORDER_OWNER_KEY", "ORDER_OWNER");
                                    } else if (curUid.equals(renterId)) {
                                        intentStart.putExtra("ORDER_OWNER_KEY", "ORDER_RENTER");
                                    }
                                }
                                // Started even when no role extra was added, passing just the
                                // order id.
                                startActivity(intentStart);
                            } else {
                                // Code "0" with an empty order id is treated as "no such order".
                                Toast.makeText(mContext, "未查询到相关订单。请重新核对!", Toast.LENGTH_SHORT).show();
                            }
                        } else if (godr.getCode().equals("2")) {
                            if (!TextUtils.isEmpty(godr.getMsg())) {
                                Toast.makeText(mContext, godr.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (!TextUtils.isEmpty(godr.getMsg())) {
                                Toast.makeText(mContext, godr.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                case GETPHONE_FAIL:
                    ismGetOrderPhoneTaskRun = !ismGetOrderPhoneTaskRun;
                    mGetOrderPhoneThread = null;
                    Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();

                    break;
                case GETPHONE_SUCC:
                    ismGetOrderPhoneTaskRun = !ismGetOrderPhoneTaskRun;
                    mGetOrderPhoneThread = null;
                    // Unlike the detail branch, this one also covers a null result, shown as the
                    // network-error toast below.
                    GetOrdersResult gor = (GetOrdersResult) msg.obj;
                    if (gor != null) {
                        if (!TextUtils.isEmpty(gor.getCode()) && gor.getCode().equals("0")) {
                            // 具体业务逻辑 跳转列表界面 不对则对相应的错误进行处理
                            if (gor.getOrders() != null && gor.getOrders().size() > 0) {
                                Intent intent = new Intent(mContext, OrderListAcitivity.class);
                                // Passes a "flag" value of "orderId" together with the typed text
                                // under "orderid" instead of the received orders, so the list
                                // screen gets only the query value.
                                intent.putExtra("flag", "orderId");
                                intent.putExtra("orderid", orderid);
                                startActivity(intent);
                            } else {
                                Toast.makeText(mContext, "没有要查询的订单", Toast.LENGTH_SHORT).show();
                            }
                        } else if ("2".equals(gor.getCode())) {
                            if (!TextUtils.isEmpty(gor.getMsg())) {
                                Toast.makeText(mContext, gor.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (!TextUtils.isEmpty(gor.getMsg())) {
                                Toast.makeText(mContext, gor.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
                    }
                    break;

                // Unknown codes are ignored, leaving both running flags unchanged.
                default:
                    break;
            }
        }
    };
}
