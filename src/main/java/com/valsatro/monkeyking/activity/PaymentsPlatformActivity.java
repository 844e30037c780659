/*
 * Runs a payment cashier screen that works out what is owed, offers payment methods, sends the
 * payment request and routes the outcome. Intent extras pick one of three modes: an order deposit
 * or prepaid rent (RENT, DEPOSIT_FOR_CAR, DEPOSIT_FOR_ILLEGAL), a settlement top-up
 * (PAYMENT_FOR_SETTLEMENT) or a web-initiated payment (PAYMENT_FOR_WEB). On each start the account
 * balance is queried (skipped in web mode), then setData fills the amount, the method list and the
 * default selection. The bottom button starts either the order-pay or the settlement-pay request.
 * Results come back through task callbacks, activity results or the WXPay broadcast, and all of
 * them meet in onPayResult, which clears the shared paying flag and either returns a result or
 * opens the status page.
 */
package com.valsatro.monkeyking.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.google.gson.Gson;
import com.camnter.easyrecyclerview.widget.EasyRecyclerView;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.adapter.PayMethodAdapter;
import com.valsatro.monkeyking.task.AccountDetailsTask;
import com.valsatro.monkeyking.task.OrderPayTask;
import com.valsatro.monkeyking.task.PayQueryTask;
import com.valsatro.monkeyking.task.PayStringTask;
import com.valsatro.monkeyking.bean.AccountDetailsResult;
import com.ixvevik.sineo.library.bean.DepositBean;
import com.valsatro.monkeyking.bean.OrderDetailResult;
import com.valsatro.monkeyking.bean.OrderPayEntity;
import com.valsatro.monkeyking.bean.OrderPayResult;
import com.valsatro.monkeyking.bean.PayQueryEntity;
import com.valsatro.monkeyking.bean.PayQueryResult;
import com.valsatro.monkeyking.util.PayUtils;
import com.valsatro.monkeyking.util.UserManager;
import com.valsatro.library.util.WxHelper;
import com.valsatro.library.widget.CustomDialog;
import com.valsatro.library.bean.PayInfoBean;
import com.valsatro.library.bean.PayMethodAvaiBean;
import com.valsatro.monkeyking.mvpactivity.pay.result.PayStatusActivity;
import com.ixvevik.sineo.library.model.SettlementPayEntity;
import com.ixvevik.sineo.library.bean.WebPayBean;
import com.valsatro.library.bean.WebViewConfigEntity;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.net.HttpRequest;
import com.ixvevik.sineo.library.util.TrackingEvents;
import com.valsatro.library.util.LogUtil;
import com.valsatro.monkeyking.utils.ToastUtils;
import com.ixvevik.sineo.library.util.ActivityTracker;
import com.ixvevik.sineo.library.callback.HttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles both the bottom pay button and taps on payment-method rows, and keeps the amount, chosen
 * method and trade number as fields shared by the request builders and result handlers.
 */
public class PaymentsPlatformActivity extends BaseActivity implements View.OnClickListener, EasyRecyclerViewHolder.OnItemClickListener {
    // 用户管理
    private UserManager userManager;
    // 预付租金,车俩押金,违章押金的布局
    private LinearLayout rentPromptLayout, carDepositPromptLayout;
    // 截止支付时间
    private TextView rentPromptText;
    // 押金政策
    private TextView carDepositPromptText;
    // 底部按钮
    private Button bottomButton;
    // 订单信息
    private OrderDetailResult orderDetail;
    // intent FLAG
    private String flagCashierDesk;
    // 押金信息
    private List<DepositBean> depositList;
    // 应付与实付
    private TextView payCostTitle, payCostDetail;
    // 支付方式
    private int payMethod = -1, payType = -1;
    // 支付金额
    private int payAmount = 0, availableAmount = 0;
    // tn是为了查询
    private String tradeNo = "", orderId = "";
    // 支付方式List
    private List<PayMethodAvaiBean> payMethods;

    private EasyRecyclerView payMethodList;
    private PayMethodAdapter payMethodAdapter;
    // webpay
    private WebPayBean webPay;
    // 支付结果
    private String payResult = "";
    // 多付的金额
    private String morePay = "";
    // 结算的支付方式
    private ArrayList<PayMethodAvaiBean> settlementPayMethods;
    // 记录来源
    private String sourceFrom = null;

    @Override protected void initExtras() {
    }

    /**
     * Reads every mode-specific extra in one pass. A missing flag becomes an empty string so the
     * switch below never gets null; with no extras at all, flagCashierDesk stays null and setData
     * takes its web branch.
     */
    protected String initIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            flagCashierDesk = bundle.getString("flag_cashier_desk") == null ? "" : bundle.getString("flag_cashier_desk");
            orderDetail = (OrderDetailResult) bundle.getSerializable("OrderDetail");
            sourceFrom = bundle.getString("where are you from");
            // Only the settlement and web modes carry extra payloads; the deposit modes read
            // everything they need from orderDetail later.
            switch (flagCashierDesk) {
                case "PAYMENT_FOR_SETTLEMENT":
                    morePay = bundle.getString("MorePay");
                    settlementPayMethods = (ArrayList) bundle.getSerializable("SETTLEMENT_PAY_METHOD");
                    break;
                case "PAYMENT_FOR_WEB":
                    webPay = (WebPayBean) bundle.getSerializable("WEB_PAY");
                    break;
            }
        }
        return flagCashierDesk;
    }

    @Override protected int getLayoutId() {
        // Parses the intent when the layout is requested, so the mode and order are known before
        // onStart uses them.
        initIntentData();
        return R.layout.activity_payments;
    }

    @Override protected void initViews() {
        bottomButton = (Button) findViewById(R.id.bottom_button);
        rentPromptLayout = (LinearLayout) findViewById(R.id.prompting_for_rent);
        rentPromptText = (TextView) findViewById(R.id.tv_rent_prompting);
        payCostTitle = (TextView) findViewById(R.id.pay_cost_title);
        payCostDetail = (TextView) findViewById(R.id.pay_cost_detail);
        carDepositPromptLayout = (LinearLayout) findViewById(R.id.prompting_for_car_deposit);
        carDepositPromptText = (TextView) findViewById(R.id.tv_car_deposit_prompting);
        payMethodList = (EasyRecyclerView) findViewById(R.id.rcv_pay_methods);
        payMethodAdapter = new PayMethodAdapter(this);
    }

    /**
     * Runs on every start, so coming back from an external payment page re-queries the balance and
     * rebuilds the list. Both listener branches end in setData, so the screen fills even when the
     * balance query fails.
     */
    @Override protected void onStart() {
        super.onStart();
        registerWxPayReceiver();
        if (!TextUtils.equals(flagCashierDesk, "PAYMENT_FOR_WEB")) {
            // 查询账户余额
            new AccountDetailsTask(this, accountDetailsListener, true).execute();
        } else {
            setData();
        }
    }

    /**
     * 账户信息查询回调接口
     */
    private AccountDetailsTask.AccountDetailsListener accountDetailsListener = new AccountDetailsTask.AccountDetailsListener() {
        @Override public void onSuccess(final AccountDetailsResult accountDetailsResult) {
            // Stores the balance as an int so it can be compared with payAmount for the
            // balance-pay option.
            availableAmount = (int) accountDetailsResult.getAvailable_amount();
            // 填充数据
            setData();
        }

        @Override
        public void onFailure() {
            // A failed query counts as zero balance, so balance pay cannot be picked when anything
            // is owed.
            availableAmount = 0;
            // 填充数据
            setData();
        }
    };

    @Override protected void onDestroy() {
        super.onDestroy();
        if (wxPayReceiver != null) {
            unregisterReceiver(wxPayReceiver);
        }
    }

    // 微信支付结果广播接收者
    private BroadcastReceiver wxPayReceiver = new BroadcastReceiver() {
        // Maps the WXPay extra to onPayResult: 1 is success, 2 is failure. A missing extra
        // defaults to 2 and is treated as failure; other values are ignored.
        @Override public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.valsatro.monkeyking.WXPay")) {
                switch (intent.getIntExtra("com.valsatro.monkeyking.WXPay", 2)) {
                    case 1:
                        onPayResult(1);
                        break;
                    case 2:
                        onPayResult(2);
                        break;
                }
            }
        }
    };

    protected void setupViews() {
    }

    @Override protected void initListeners() {
        bottomButton.setOnClickListener(this);
        payMethodAdapter.setOnItemClickListener(this);
    }

    /**
     * 1 初始化各数据
     */
    @Override protected void initData() {
        // payMethod starts as the method saved after the last successful order payment, or -1 when
        // none is stored; setData uses it to preselect a row.
        userManager = UserManager.getInstance();
        depositList = new ArrayList<>();
        payMethods = new ArrayList<>();
        ((Button) findViewById(R.id.payments_title)).setText("支付收银台");
        bottomButton.setText("立即支付");
        payMethod = userManager.getPayMethod();
        LogUtil.log("init payMethod->" + payMethod);
    }

    /**
     * 2 收银台设定
     */
    private void setData() {
        LogUtil.log("setData");
        // The order branch needs both an order and a mode flag; anything else, including a missing
        // order, falls through to the web-style list, which reads webPay.
        if (orderDetail != null && !TextUtils.isEmpty(flagCashierDesk)) {
            /** 1:在orderDetail存在的情况下，根据收银台flag进行数据初始化
             * 1.1 应付金额，催付时间，
             * 1.2 押金类型(预付租金，车辆押金，违章押金，结算费用）
             * 1.3 支持支付方式
             * */
            LogUtil.log("fromFlag =" + flagCashierDesk);
            // Sets payType, payAmount, orderId and the prompt views before the method list is
            // built, because the selection logic below compares payAmount with the balance.
            initDepositInfo(flagCashierDesk, orderDetail);
            if (!TextUtils.equals(flagCashierDesk, "PAYMENT_FOR_SETTLEMENT")) {
                // Deposit modes take their methods from the order's matching deposit; settlement
                // mode uses the list passed in the intent unchanged.
                payMethods = getAvailablePayMethods(flagCashierDesk, orderDetail);
            } else {
                payMethods = settlementPayMethods;
            }
        } else {
            /** 2:网页支付的收银台; 默认展示微信、支付宝、银行卡支付 */
            rentPromptLayout.setVisibility(View.GONE);
            carDepositPromptLayout.setVisibility(View.GONE);
            payCostTitle.setText("应付金额");
            // payType 5 marks web payments. payAmount stays 0 here; the amount shown comes
            // straight from the web params.
            payType = 5;
            if (webPay.getParams() != null) {
                payCostDetail.setText(webPay.getParams().getAmount() + "");
            }
            payMethods = getWebPayMethods();
        }
        // Gives the adapter the balance and amount so it can render the balance row against the
        // sum owed.
        payMethodAdapter.setList(payMethods);
        payMethodAdapter.setBalanceInfo(availableAmount, payAmount);
        LogUtil.log("setdata payMethod->" + payMethod);
        if (payMethod != -1) {
            // When the amount is more than the balance, the saved method is ignored and the last
            // checked row is chosen, which also overwrites payMethod. Example: balance 100, amount
            // 150 uses the check flags.
            if (payAmount > availableAmount) {
                payMethodAdapter.setSelectedId(payMethods.get(getDefaultPayIndex(payMethods)).getId());
            } else {
                // Maps a saved method id to a fixed row position in the order getWebPayMethods
                // builds: 6 to row 0, 7 to row 1, 12 to row 2, 8 to row 3. Any other saved id
                // leaves the adapter with no selection set here.
                switch (payMethod) {
                    case 6:
                        payMethodAdapter.setSelectedId(payMethods.get(0).getId());
                        break;
                    case 7:
                        payMethodAdapter.setSelectedId(payMethods.get(1).getId());
                        break;
                    case 12:
                        payMethodAdapter.setSelectedId(payMethods.get(2).getId());
                        break;
                    case 8:
                        payMethodAdapter.setSelectedId(payMethods.get(3).getId());
                        break;
                }
            }
        } else {
            // payMethod为初始状态时,根据payMethods的check初始化默认选项
            payMethodAdapter.setSelectedId(payMethods.get(getDefaultPayIndex(payMethods)).getId());
        }
        payMethodList.setAdapter(payMethodAdapter);
    }

    /** 初始化各押金展示状态，应付费用，催付时间并取对应押金金额 */
    private void initDepositInfo(String fromFlag, OrderDetailResult orderDetail) {
        String title = null;
        rentPromptLayout.setVisibility(View.GONE);
        carDepositPromptLayout.setVisibility(View.GONE);
        // Deposit modes take the amount from the order's deposit entry of the same type; if
        // several match, the last one wins. If none match, payAmount keeps its previous value, 0
        // on first load.
        switch (fromFlag) {
            case "RENT":
                rentPromptLayout.setVisibility(View.VISIBLE);
                rentPromptText.setText("请于" + orderDetail.getAccept_time() + "前完成支付");
                // payType codes sent to the server: 3 rent, 1 car deposit, 2 violation deposit, 4
                // settlement, and 5 for web, set in setData.
                payType = 3;
                title = "预付租金";
                if (orderDetail.getDeposit() != null && orderDetail.getDeposit().size() > 0)
                    for (DepositBean bean : orderDetail.getDeposit()) {
                        if (TextUtils.equals(bean.getType(), "RENT"))
                            payAmount = (int) bean.getAmount();
                    }
                break;
            case "DEPOSIT_FOR_CAR":
                carDepositPromptLayout.setVisibility(View.VISIBLE);
                carDepositPromptText.setText(getResources().getString(R.string.car_deposit_describe));
                payType = 1;
                title = "车辆押金";
                if (orderDetail.getDeposit() != null && orderDetail.getDeposit().size() > 0)
                    for (DepositBean bean : orderDetail.getDeposit()) {
                        if (TextUtils.equals(bean.getType(), "DEPOSIT_FOR_CAR"))
                            payAmount = (int) bean.getAmount();
                    }
                break;
            case "DEPOSIT_FOR_ILLEGAL":
                carDepositPromptLayout.setVisibility(View.VISIBLE);
                carDepositPromptText.setText(getResources().getString(R.string.car_deposit_illegal_describe));
                payType = 2;
                title = "违章押金";
                if (orderDetail.getDeposit() != null && orderDetail.getDeposit().size() > 0)
                    for (DepositBean bean : orderDetail.getDeposit()) {
                        if (TextUtils.equals(bean.getType(), "DEPOSIT_FOR_ILLEGAL"))
                            payAmount = (int) bean.getAmount();
                    }
                break;
            case "PAYMENT_FOR_SETTLEMENT":
                title = "应付金额";
                payType = 4;
                // morePay must be an integer string: "150" gives 150, while a value such as
                // "12.50" makes Integer.valueOf throw NumberFormatException. An empty value only
                // shows a toast and keeps payAmount as it was.
                if (!TextUtils.isEmpty(morePay))
                    payAmount = Integer.valueOf(morePay);
                else
                    ToastUtils.show(this, "结算金额有误");
                break;
        }
        // orderId is taken for every mode, including settlement, although only buildOrderPayEntity
        // sends it.
        orderId = orderDetail.getOrderid();
        // For a flag not handled above, title stays null, which leaves the title text empty.
        payCostTitle.setText(title);
        payCostDetail.setText(payAmount + "");
    }

    /** 获取支持支付方式 */
    private ArrayList<PayMethodAvaiBean> getAvailablePayMethods(String flagCashierDesk, OrderDetailResult orderDetail) {
        // Collects the allowed methods from every deposit whose type equals the mode flag, keeping
        // only ids 0, 6, 7, 8 and 12. It converts each library bean into this package's
        // PayMethodAvaiBean with id, name, description and check flag.
        ArrayList<PayMethodAvaiBean> payMethods = new ArrayList<>();
        if (orderDetail.getDeposit() != null) {
            // Also caches the order's deposits in depositList; the result is empty when the order
            // has no deposit list.
            depositList = orderDetail.getDeposit();
            for (DepositBean bean : depositList) {
                if (TextUtils.equals(bean.getType(), flagCashierDesk)) {
                    List<com.ixvevik.sineo.library.bean.PayMethodAvaiBean> available = bean.getPay_method_avai();
                    for (com.ixvevik.sineo.library.bean.PayMethodAvaiBean paymethod : available) {
                        int id = paymethod.getId();
                        switch (id) {
                            case 0:
                            case 6:
                            case 7:
                            case 8:
                            case 12:
                                payMethods.add(new PayMethodAvaiBean(paymethod.getId(), paymethod.getName(), paymethod.getDescription(), paymethod.getCheck()));
                        }
                    }
                }
            }
        }
        return payMethods;
    }

    /**
     * Blocks repeat submissions between a pay click and its outcome. It is set in onClick and
     * cleared in onPayResult, the settlement callbacks and a RESULT_OK return from the bank-card
     * page.
     */
    private boolean paying = false;

    /**
     * 5 底部按钮点击回调
     */
    @Override public void onClick(View v) {
        if (!paying) {
            switch (v.getId()) {
                case R.id.bottom_button:
                    ActivityTracker.onEvent(this, TrackingEvents.CLICK_PAY, TrackingEvents.CLICK_PAY);
                    // Only WeChat (id 6) needs an installed app check; on failure the toast is
                    // shown and paying stays false, so the user can choose another method.
                    if (payMethod == 6 && !new WxHelper(this).createWxApi().isWXAppInstalled()) {
                        ToastUtils.show(this, "请先安装微信");
                        paying = false;
                    } else {
                        paying = true;
                        // Settlement uses its own endpoint and entity; every other mode, web
                        // included, goes through OrderPayTask.
                        switch (flagCashierDesk) {
                            case "PAYMENT_FOR_SETTLEMENT":
                                paySettlement();
                                break;
                            default:
                                requestOrderPay();
                                break;
                        }
                    }
                    break;
            }
        } else {
            ToastUtils.show(this, "支付中,请勿重复提交");
        }
    }

    @Override public void onTitleLeft(View v) {
        showLeaveDialog();
    }

    /**
     * Routes the back key to the leave confirmation and returns false without calling super.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showLeaveDialog();
        }
        return false;
    }

    /**
     * 6 如果在未支付之前退出该地的情况，提示未支付操作
     */
    private void showLeaveDialog() {
        // The negative button has an empty handler, so no result is set and the screen stays open.
        new CustomDialog(this)
                .builder()
                .setMessage("您还未支付哦，确定要离开吗？", true)
                .setCancelable(false)
                .setNegativeButton("再想想", new View.OnClickListener() {
                    @Override public void onClick(View view) {
                    }
                })
                .setPositiveButton("去意已决", new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        // Only web mode reports a cancellation to its caller: result code 7022
                        // with WEB_RESULT set to CANCEL. The other modes just finish.
                        if (TextUtils.equals(flagCashierDesk, "PAYMENT_FOR_WEB")) {
                            Intent intent = new Intent();
                            intent.putExtra("WEB_RESULT", "CANCEL");
                            setResult(7022, intent);
                        }
                        finish();
                    }
                })
                .show();
    }

    // 7 进行网络请求，进入pay_platform流程
    private void requestOrderPay() {
        // Web payments post to the path given by the web payload; other modes use OrderPayTask's
        // default path with the order entity.
        if (TextUtils.equals(flagCashierDesk, "PAYMENT_FOR_WEB")) {
            String path = webPay.getPay_path();
            new OrderPayTask(this, path, buildWebPayEntity(), orderPayListener, true).execute();
        } else {
            new OrderPayTask(this, buildOrderPayEntity(), orderPayListener, true).execute();
        }
    }

    /**
     * 8 网页支付的请求参数
     */
    private OrderPayEntity buildWebPayEntity() {
        // Returns an empty entity when webPay or its params are missing. The amount is sent in
        // hundredths, e.g. 12 becomes 1200, and no pay_type is set on this path.
        OrderPayEntity entity = new OrderPayEntity();
        if (webPay != null && webPay.getParams() != null) {
            WebPayBean.WebParams payParams = webPay.getParams();
            entity.setOrderid(payParams.getOrderid());
            entity.setPay_method(payMethod);
            entity.setAmount(payParams.getAmount() * 100);
            entity.setTrans_type(payParams.getTrade_type());
        }
        Log.e("matcha", "entity : " + entity.toString());
        return entity;
    }

    /**
     * 订单支付信息
     */
    private OrderPayEntity buildOrderPayEntity() {
        // Sends the order id, the chosen method, the mode's payType and the amount in hundredths,
        // e.g. payAmount 150 is sent as 15000.
        OrderPayEntity entity = new OrderPayEntity();
        entity.setOrderid(orderId);
        entity.setPay_method(payMethod);
        entity.setPay_type(payType);
        entity.setAmount(payAmount * 100);
        return entity;
    }

    /**
     * 9 结算费用的支付方式
     */
    private void paySettlement() {
        // Sets SUCC before any request, so a successful settlement adds mAccountPay=SUCC to the
        // returned intent.
        payResult = "SUCC";
        // 支付方式是余额支付,直接回传结果
        if (payMethod == 8) {
            // Balance payment for a settlement completes at once with no network call; the caller
            // receives the chosen method and settles the balance itself.
            onPayResult(1);
        } else {
            requestSettlementPay();
        }
    }

    /**
     * 10 订单支付结果回调
     */
    private OrderPayTask.OrderPayListener orderPayListener = new OrderPayTask.OrderPayListener() {

        @Override public void onFailure() {
            onPayResult(2);
        }

        // The method is saved only after the server accepts the order, so setData can preselect it
        // next time.
        @Override public void onSuccess(OrderPayResult orderPayResult) {
            userManager.savePayMethod(payMethod); // 保存本次使用的支付方式
            tradeNo = orderPayResult.getTn();
            // "8" (balance) is complete as soon as the server replies. "12" (bank card) continues
            // in a web view whose outcome returns through onActivityResult with request code 999.
            // For any other value this callback only stores the trade number.
            if (TextUtils.equals(orderPayResult.getPay_method(), "8")) {
                payResult = "SUCC";
                onPayResult(1);
            } else if (TextUtils.equals(orderPayResult.getPay_method(), "12")) {
                WebViewConfigEntity item_Bean = new WebViewConfigEntity();
                item_Bean.setTitle("银行卡支付");
                item_Bean.setNeedProgressBar(true);
                item_Bean.setUrl(orderPayResult.getUrl());
                item_Bean.setNeedShareButton(false);
                Intent intent = new Intent(PaymentsPlatformActivity.this, GeneralWebViewActivity.class);
                intent.putExtra("featureItem", item_Bean);
                PaymentsPlatformActivity.this.startActivityForResult(intent, 999);
            }
        }

        // Hands the payment string to PayStringTask; its listener turns success or failure into
        // onPayResult(1) or onPayResult(2).
        @Override public void onPayString(String payString) {
            PayStringTask task = new PayStringTask(PaymentsPlatformActivity.this, payString, payStringListener);
            task.execute();
        }
    };

    /**
     * 11 payString回调接口
     */
    private PayStringTask.PayStringListener payStringListener = new PayStringTask.PayStringListener() {

        // Shared by the order path (onPayString) and the settlement path for method 7.
        @Override public void onSuccess() {
            onPayResult(1);
        }

        @Override public void onFailure() {
            onPayResult(2);
        }
    };

    /**
     * 12 处理外部支付页面返回的结果
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) LogUtil.log("data == null");
        LogUtil.log("requestCode=" + requestCode + "resultCode=" + resultCode);
        // An explicit pay_result extra wins: success, fail and cancel are matched ignoring case,
        // and any other value is ignored.
        if (data != null && data.getExtras() != null && data.getExtras().containsKey("pay_result")) {
            String result = data.getExtras().getString("pay_result");
            if (result.equalsIgnoreCase("success")) {
                onPayResult(1);
            } else if (result.equalsIgnoreCase("fail") || result.equalsIgnoreCase("cancel")) {
                onPayResult(2);
                ToastUtils.show(this, result.equalsIgnoreCase("fail") ? "支付失败！" : "用户取消了支付");
            }
        } else {
            // Without that extra, only the bank-card page (request 999) is handled. RESULT_OK just
            // re-enables the button, and result code 9999 counts as a successful payment.
            if (requestCode == 999) {
                if (resultCode == RESULT_OK) {
                    paying = false;
                } else if (resultCode == 9999) {
                    LogUtil.log("resultCode == GeneralWebViewActivity.RESULT_YIBAO_SUCCESS");
                    onPayResult(1);
                }
            }
        }
    }

    /**
     * 13 进行广播接受者注册
     */
    private void registerWxPayReceiver() {
        // Listens for the WXPay action that wxPayReceiver checks; onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.valsatro.monkeyking.WXPay");
        registerReceiver(wxPayReceiver, intentFilter);
    }

    /**
     * 14 根据结果进行页面跳转
     */
    private void onPayResult(int result) {
        // Cleared first so a failed attempt (result 2) leaves the button usable again; failure has
        // no other effect.
        paying = false;
        LogUtil.log("fromFlag=" + flagCashierDesk);
        switch (result) {
            case 1: // 支付成功
                // A status query with the current tradeNo is sent for every method except balance;
                // its callbacks are empty, so the outcome does not change the navigation below.
                if (payMethod != 8)
                    new PayQueryTask(this, buildPayQueryEntity(), payQueryListener, false).execute();
                // Settlement mode reports back to its caller with result code 36, carrying
                // payType, payMethod and the trade number.
                if (TextUtils.equals(flagCashierDesk, "PAYMENT_FOR_SETTLEMENT")) {
                    Intent intent = new Intent();
                    if (TextUtils.equals(payResult, "SUCC")) {
                        intent.putExtra("mAccountPay", "SUCC");
                    }
                    intent.putExtra("PayType", payType);
                    intent.putExtra("PayMethod", payMethod);
                    intent.putExtra("Tn", tradeNo);
                    setResult(36, intent);
                } else {
                    Intent intent = new Intent(this, PayStatusActivity.class);
                    PayInfoBean payInfo = new PayInfoBean();
                    if (!TextUtils.equals(flagCashierDesk, "PAYMENT_FOR_WEB"))
                        payInfo.setOrder_info(new Gson().fromJson(new Gson().toJson(orderDetail), com.valsatro.library.bean.OrderDetailResult.class));
                    // When opened from TakingPic, the status page is replaced by the photo screen.
                    // CLEAR_TOP with SINGLE_TOP brings an existing instance forward with the
                    // order, while payInfo is still attached below.
                    if (TextUtils.equals(sourceFrom, "TakingPic")){
                        // the return-photo page below gets the order back and re-reads its deposit (its onNewIntent)
                        intent = new Intent(this, TakingPicturesActivity.class).putExtra("onNewIntent", "onNewIntent").putExtra("OrderDetail", orderDetail)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    }
                    payInfo.setPay_type(payType);
                    payInfo.setPay_method(payMethod);
                    payInfo.setPay_tn(tradeNo);
                    intent.putExtra("PAY_RESULT", payInfo);
                    startActivityForResult(intent, 2);
                }
                // The cashier closes after success in every mode.
                finish();
                break;
            case 2:
                break;
        }
    }

    /**
     * 15 结算费用的支付请求
     */
    private void requestSettlementPay() {
        // Sends the settlement entity through the generic HttpRequest and parses the reply as an
        // OrderPayResult, the same type the order path uses.
        HttpRequest request = new HttpRequest(this, OrderPayResult.class);
        request.setCallback(payRequestListener);
        request.send(buildSettlementPayEntity());
    }

    /**
     * 16 回调接口
     */
    private HttpCallback payRequestListener = new HttpCallback() {
        @Override public void onSuccess(Object object) {
            OrderPayResult payResult = (OrderPayResult) object;
            // paying is cleared as soon as the server replies, before the external payment
            // finishes, so the button is usable again while the payment app is open.
            paying = false;
            tradeNo = payResult.getTn();
            // Dispatches on the method string from the server: "0" and "6" go to PayUtils with the
            // trade number, "7" runs the order string through PayStringTask, and "12" opens the
            // bank-card web view with request code 999.
            if (TextUtils.equals(payResult.getPay_method(), "0")) {
                PayUtils.startPay(PaymentsPlatformActivity.this, payResult.getTn());
            } else if (TextUtils.equals(payResult.getPay_method(), "6")) {
                PayUtils.startWxPay(payResult.getTn());
            } else if (TextUtils.equals(payResult.getPay_method(), "7")) {
                String pay_order = payResult.getOrder_str();
                PayStringTask task = new PayStringTask(PaymentsPlatformActivity.this, pay_order, payStringListener);
                task.execute();
            } else if (TextUtils.equals(payResult.getPay_method(), "12")) {

                WebViewConfigEntity item_Bean = new WebViewConfigEntity();
                item_Bean.setTitle("银行卡支付");
                item_Bean.setNeedProgressBar(true);
                item_Bean.setUrl(payResult.getUrl());
                item_Bean.setNeedShareButton(false);
                Intent intent = new Intent(PaymentsPlatformActivity.this, GeneralWebViewActivity.class);
                intent.putExtra("featureItem", item_Bean);
                PaymentsPlatformActivity.this.startActivityForResult(intent, 999);

            }
        }

        @Override public void onFailure(int code) {
            // A failed settlement request only re-enables the button, with no message and no
            // result.
            paying = false;
        }
    };

    /**
     * 17 填充请求参数
     */
    private SettlementPayEntity buildSettlementPayEntity() {
        // Identifies the payer by uid rather than an order id; the amount is sent in hundredths,
        // e.g. 150 becomes 15000.
        SettlementPayEntity payEntity = new SettlementPayEntity();
        payEntity.setUid(UserManager.getInstance().getUid());
        payEntity.setPay_method(payMethod);
        payEntity.setAmount(payAmount * 100);
        return payEntity;
    }

    /**
     * 18 网页支付默认的支付方式列表,非网页支付时加上账户余额支付
     */
    private List getWebPayMethods() {
        // Builds the fixed list in the order 6, 7, 12 and then 8, which the index mapping in
        // setData relies on. WeChat is the only item with check=1, so it is the default.
        List payMethods = new ArrayList<PayMethodAvaiBean>();
        payMethods.add(new PayMethodAvaiBean(6, "微信支付", "", 1));
        payMethods.add(new PayMethodAvaiBean(7, "支付宝支付", "", 0));
        payMethods.add(new PayMethodAvaiBean(12, "银行卡支付", "", 0));
        // Balance pay is added only when not in web mode.
        if (!TextUtils.equals(flagCashierDesk, "PAYMENT_FOR_WEB"))
            payMethods.add(new PayMethodAvaiBean(8, "账户余额支付", "", 0));
        return payMethods;
    }

    /**
     * @param view     点击的视图
     * @param position 点击的位置索引
     *                 19 recycleview的回调点击事件
     *                 20 点击后各种初始化
     */
    @Override public void onItemClick(View view, int position) {
        // Rejects the balance row without feedback when the balance is less than the amount.
        // Example: balance 100, amount 150 keeps the previous choice; equal amounts are allowed.
        PayMethodAvaiBean method = (PayMethodAvaiBean) payMethodAdapter.getItem(position);
        if (method.getId() == 8 && availableAmount < payAmount) {
            return;
        }
        // Both the adapter highlight and payMethod are updated, so the next click and the request
        // entities use the tapped method.
        payMethodAdapter.setSelectedId(payMethods.get(position).getId());
        payMethod = method.getId();
    }

    /**
     * 根据check情况选择默认的支付方式,取最后一个check的项
     *
     * @return 默认选择索引
     */
    private int getDefaultPayIndex(List<PayMethodAvaiBean> payMethods) {
        // Returns the last row whose check equals 1 and sets payMethod to its id as a side effect.
        // Example: checks [0,1,0,1] give index 3. With no checked row it returns 0 and leaves
        // payMethod unchanged.
        int index = 0;
        for (int i = 0; i < payMethods.size(); i++) {
            if (payMethods.get(i).getCheck() == 1) {
                index = i;
                payMethod = payMethods.get(i).getId();
            }
        }
        return index;
    }

    /**
     * 21 查询支付状态回调,接口
     */
    private PayQueryTask.PayQueryCallback payQueryListener = new PayQueryTask.PayQueryCallback() {
        @Override public void onSuccess(PayQueryResult result) {
        }

        @Override public void onFailure() {
        }

    };

    /**
     * 22 填充请求参数
     */
    private PayQueryEntity buildPayQueryEntity() {
        // Looks up the payment by the trade number the server returned. The method is sent as a
        // string, e.g. 6 becomes "6".
        PayQueryEntity payQueryEntity = new PayQueryEntity();
        payQueryEntity.setUid(UserManager.getInstance().getUid());
        payQueryEntity.setOut_trade_no(tradeNo);
        payQueryEntity.setPay_method(payMethod + "");
        return payQueryEntity;
    }
}
