/*
 * Settles a rental order, either as a renter paying for their own order or, when the "Flag" extra
 * equals "代客支付", as a proxy payer covering it from another account. The order detail comes in the
 * launching intent; OrderCalcTask then asks the server how to split the balance across prepaid
 * rent, deposit, coupons, wkcoin and account balance. Each calc result rewrites the amount fields
 * and payment rows, and each checkbox toggle builds a new calc request from those fields. The
 * bottom button uses the latest calc result: a renter either goes through the cashier screen or
 * settles directly with SettleTask, while a proxy payer sends a ProxyPayRequest over HttpRequest.
 * The cost breakdown at the top is filled once from the order's bill and is not changed by later
 * calc results.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsatro.monkeyking.MyCarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.adapter.CostListAdapter;
import com.valsatro.monkeyking.adapter.PriceCalendarAdapter;
import com.valsatro.monkeyking.bean.AcceptBillResult;
import com.valsatro.monkeyking.bean.BaseResult;
import com.valsatro.monkeyking.bean.BillResult;
import com.valsatro.monkeyking.bean.CalcResult;
import com.google.gson.Gson;
import com.valsatro.library.bean.CostBean;
import com.valsatro.library.bean.PayInfoBean;
import com.valsatro.monkeyking.mvpactivity.pay.result.PayStatusActivity;
import com.valsatro.monkeyking.bean.CouponBean;
import com.valsatro.monkeyking.bean.OrderCalcEntity;
import com.valsatro.monkeyking.bean.OrderCalcResult;
import com.valsatro.monkeyking.bean.OrderDetailResult;
import com.valsatro.library.util.EnvConfig;
import com.valsatro.monkeyking.task.OrderCalcTask;
import com.valsatro.monkeyking.task.SettleTask;
import com.valsatro.monkeyking.util.ErrorHandler;
import com.valsatro.monkeyking.util.JsonUtils;
import com.valsatro.monkeyking.util.UserManager;
import com.valsatro.monkeyking.view.FullGridView;
import com.valsatro.monkeyking.view.MyListView;
import com.valsatro.library.bean.WebViewConfigEntity;
import com.ixvevik.sineo.library.bean.ProxyPayRequest;
import com.ixvevik.sineo.library.callback.HttpCallback;
import com.ixvevik.sineo.library.net.HttpRequest;
import com.valsatro.library.util.LogUtil;
import com.valsatro.library.util.ToastUtil2;
import com.valsatro.monkeyking.view.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the click listener itself so that every payment row, the bottom button and both
 * expand headers route through one onClick switch keyed by view id.
 */
public class SettlementForRenterActivity extends BaseFragmentActivity implements View.OnClickListener {

    private boolean isLoadingDetail = false;
    private boolean isCouponsLoaded = false;
    private boolean isPaymentEnabled = false;

    /**
     * Mode switch read in setupButtons, buildCalcRequest, applyCalcResult and onClick; the exact
     * value "代客支付" selects proxy payment and any other value selects the renter flow.
     */
    private String payFlag = "";
    private OrderDetailResult orderDetail;
    private RelativeLayout prepaidRentRelative, depositPaymentRelative, wookongPaymentRelative,
            couponPaymentRelative, accountPaymentRelative;
    private CheckBox prepaidRentCheckBox, depositPaymentCheckBox, wookongPaymentCheckBox, accountPaymentCheckBox, couponPaymentCheckBox;
    private Button bottomButton;

    private LinearLayout prepaidRentLayout, depositPaymentLayout, wookongPaymentLayout, couponPaymentLayout, accountPaymentLayout;
    private TextView prepaidRentTitle, thirdPayName, prepaidRentContent, depositPaymentTitle, depositPaymentContent,
            wookongPaymentTitle, wookongPaymentContent, couponPaymentTitle, couponPaymentContent, accountPaymentTitle, accountPaymentContent,
            paymentAmountCost;

    /**
     * Coupon ids shared by the coupon picker, every calc request and both settle requests; calc
     * results replace the list and a coupon row click empties it.
     */
    private List<String> couponIds = new ArrayList<>();
    /**
     * Integer split amounts parsed from the latest calc result. applyCalcResult resets all of them
     * to 0, then the mode-specific method fills them. A row whose amount string is empty yields -1
     * from bindPaymentRow, which the settle builders send as 0. The other* fields are only filled
     * in proxy mode.
     */
    int thirdPayAmount = 0, wkcoinPayAmount = 0, couponPayAmount = 0, accountPayAmount = 0,
            depositPayAmount = 0, couponDiscountAmount = 0, otherAccountPayAmount = 0, otherWkcoinPayAmount = 0;

    private int payType;
    private int payMethod;
    private String tradeNumber;
    private String paymentStatus;

    private OrderCalcResult orderCalcResult;

    /**
     * Set when the cashier screen returns with result code 36, so submitCallback knows to check
     * paymentStatus before opening the comment screen; cleared again before finish.
     */
    private boolean returnedFromPayment = false;

    private LoadingDialog loadingDialog;

    /**
     * Guard that lets only one OrderCalcTask run at a time; a checkbox toggled while a calc is
     * running changes the box but sends no new request.
     */
    private boolean isCalculating = false;
    /**
     * True only until the first calc succeeds, so the first request asks the server to pick the
     * split itself (auto_calc 1) and later requests send the user's choices (auto_calc 0).
     */
    private boolean isAutoCalc = true;
    /**
     * Plan id from the latest calc result, echoed back in both settle requests so the server
     * settles the split it last computed.
     */
    private String planId = "";

    /**
     * Receives OrderCalcTask results; both methods clear isCalculating so the next toggle can
     * start a new request.
     */
    private OrderCalcTask.OrderCalcCallback calcCallback = new OrderCalcTask.OrderCalcCallback() {
        @Override
        public void onSuccess(OrderCalcResult result) {
            isCalculating = false;
            // From here on every request carries the user's row choices instead of asking for an
            // automatic split.
            isAutoCalc = false;
            orderCalcResult = result;
            planId = result.getPlan_id();

            // A result without coupons empties the shared list instead of leaving the previous
            // selection, so a later request or settlement does not resend stale ids.
            if (result.getCoupons() != null) {
                couponIds = result.getCoupons();
            } else {
                couponIds.clear();
            }
            applyCalcResult(result);
        }

        @Override
        public void onFinish() {
            isCalculating = false;
        }
    };

    /**
     * Guard against double settlement, shared by the SettleTask path, the cashier return path and
     * the proxy HttpRequest path.
     */
    private boolean isSubmitting = false;
    /**
     * Runs after SettleTask succeeds; every branch opens the next screen and finishes this
     * activity.
     */
    private SettleTask.SettleCallback submitCallback = new SettleTask.SettleCallback() {
        @Override
        public void onSuccess(BaseResult result) {
            isSubmitting = false;

            if (returnedFromPayment) {
                // Only the status string "SUCC" counts as a completed cashier payment; any other
                // value, including null, shows the payment result screen instead of the comment
                // screen.
                if (TextUtils.equals(paymentStatus, "SUCC")) {
                    // Stores "true" under the order id in UserManager before moving on; an empty
                    // order id skips the store but still opens the comment screen.
                    if (!TextUtils.isEmpty(orderDetail.getOrderid())) {
                        UserManager.getInstance().putValue(orderDetail.getOrderid(), "true");
                    }
                    Intent intent1 = new Intent(SettlementForRenterActivity.this, CommentSingleActivity.class);
                    intent1.putExtra("ORDER_ID", orderDetail.getOrderid());
                    intent1.putExtra("CAR_ID", orderDetail.getCarid());
                    intent1.putExtra("CMMT_SINGLE_ID", orderDetail.getOwnerid());
                    startActivity(intent1);
                } else {
                    openPaymentResult();
                }
            } else {
                Intent intent = new Intent(SettlementForRenterActivity.this, CommentSingleActivity.class);
                intent.putExtra("ORDER_ID", orderDetail.getOrderid());
                intent.putExtra("CAR_ID", orderDetail.getCarid());
                intent.putExtra("CMMT_SINGLE_ID", orderDetail.getOwnerid());
                startActivity(intent);
            }
            // Reset before finish so a reused flag cannot route a later success through the
            // cashier branch.
            returnedFromPayment = false;
            finish();
        }

        @Override
        public void onFinish() {
            isSubmitting = false;
        }

    };

    /**
     * Reads the order detail and mode flag from the launch extras into fields and returns the
     * flag. Without extras, orderDetail stays null and payFlag keeps "". With extras but no "Flag"
     * key, payFlag can become null, which the String switch in applyCalcResult cannot handle.
     */
    protected String getPayFlag() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderDetail = (OrderDetailResult) bundle.getSerializable("order_detail");
            payFlag = bundle.getString("Flag");
        }
        return payFlag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setupButtons and buildCalcRequest, which both read payFlag and
        // orderDetail.
        getPayFlag();
        setContentView(R.layout.activity_for_renter);
        initViews();
        setupButtons();
        bindListeners();
        // Runs last because buildCalcRequest reads the checkboxes that initViews looks up;
        // isAutoCalc is still true, so this first request asks for an automatic split.
        requestCalculation();
    }

    /**
     * Handles the cashier screen (request 36) and the coupon picker (request 153). It branches on
     * the result code, so both child screens must return those same numbers as their result codes;
     * a null data intent is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle;
        if (data != null) {
            switch (resultCode) {
                case 36:
                    bundle = data.getExtras();
                    if (bundle != null) {
                        paymentStatus = bundle.getString("mAccountPay");
                        payType = bundle.getInt("PayType");
                        payMethod = bundle.getInt("PayMethod");
                        tradeNumber = bundle.getString("Tn");
                        // The amount still owed per the last calc, more_pay, is recorded as
                        // accountPayAmount, so buildAcceptBill reports what the cashier collected
                        // under account_pay. For example, more_pay "120" gives accountPayAmount
                        // 120.
                        if (orderCalcResult != null && orderCalcResult.getMore_pay() != null) {
                            accountPayAmount = Integer.valueOf(orderCalcResult.getMore_pay());
                        }
                        returnedFromPayment = true;
                        // If a settlement is already in progress, the cashier result is not
                        // resubmitted; paymentStatus and the other fields are still stored.
                        if (!isSubmitting) {
                            isSubmitting = true;
                            new SettleTask(this, submitCallback, buildAcceptBill(), true).execute();
                        }
                    }
                    break;

                case 153:
                    bundle = data.getExtras();
                    ArrayList<CouponBean> couponBeans = null;
                    if (bundle != null) {
                        couponBeans = (ArrayList<CouponBean>) bundle.getSerializable("selectedCoupon");
                    }

                    // Only the first selected coupon is used. Its id is appended to couponIds,
                    // which the coupon row click emptied before opening the picker, so the list
                    // normally holds just this one id.
                    if (couponBeans != null && couponBeans.size() > 0) {
                        CouponBean couponBean = couponBeans.get(0);
                        couponDiscountAmount = couponBean.getAmount();
                        couponIds.add(couponBean.getId());
                        couponPaymentCheckBox.setChecked(true);
                    } else {
                        couponPaymentCheckBox.setChecked(false);
                    }
                    // Runs whether or not a coupon was picked, so unticking by cancelling the
                    // picker also refreshes the split.
                    requestCalculation();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Each payment row click flips its checkbox and recalculates. The checkbox state is what
     * buildCalcRequest reads, so the server, not this screen, decides the resulting amounts.
     */
    @Override
    public void onClick(View v) {
        boolean checked;
        switch (v.getId()) {
            case R.id.open_rent_layout:
                togglePriceDetail();
                break;
            case R.id.open_others_layout:
                toggleOthersDetail();
                break;
            case R.id.prepaid_rent_relative:
                // The row, not the checkbox, receives the click, so the state is flipped here by
                // hand.
                checked = !prepaidRentCheckBox.isChecked();
                prepaidRentCheckBox.setChecked(checked);
                requestCalculation();
                break;
            case R.id.deposit_payment_relative:
                checked = !depositPaymentCheckBox.isChecked();
                depositPaymentCheckBox.setChecked(checked);
                requestCalculation();
                break;
            case R.id.account_payment_relative:
                checked = !accountPaymentCheckBox.isChecked();
                accountPaymentCheckBox.setChecked(checked);
                requestCalculation();
                break;
            case R.id.coupon_payment_relative:
                // Clears before branching: unticking drops all coupons, and ticking opens the
                // picker with an empty default selection.
                couponIds.clear();
                if (couponPaymentCheckBox.isChecked()) {
                    couponPaymentCheckBox.setChecked(false);
                    requestCalculation();
                } else {
                    // With no available coupons from the last calc, or no calc result yet, ticking
                    // does nothing and the box stays unchecked.
                    if (orderCalcResult != null && orderCalcResult.getAvai_coupons() != null && orderCalcResult.getAvai_coupons().size() > 0) {
                        Intent intent = new Intent(SettlementForRenterActivity.this, CouponsManageActivity.class);
                        intent.putExtra("BUNDLE_EXTRA_KEY", "Settlement");
                        intent.putExtra("CouponsList", (Serializable) orderCalcResult.getAvai_coupons());
                        intent.putExtra("defSelectedCoupon", (Serializable) couponIds);
                        startActivityForResult(intent, 153);
                    }
                }
                break;
            case R.id.wookong_payment_relative:
                wookongPaymentCheckBox.setChecked(!wookongPaymentCheckBox.isChecked());
                requestCalculation();
                break;

            // Any mode other than "代客支付" goes through submitPayment, the renter path; proxy mode
            // posts a ProxyPayRequest instead.
            case R.id.bottom_button:
                if (!TextUtils.equals(payFlag, "代客支付")) {
                    submitPayment();
                } else {
                    submitSettlement();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Looks up the payment rows plus the cost and discount sections. It must finish before
     * setupButtons and bindListeners, which use discountLayout, the cost views and the open*
     * layouts that the two init helpers assign.
     */
    private void initViews() {
        bottomButton = (Button) findViewById(R.id.bottom_button);

        prepaidRentLayout = (LinearLayout) findViewById(R.id.prepaid_rent_layout);
        depositPaymentLayout = (LinearLayout) findViewById(R.id.deposit_payment_layout);
        wookongPaymentLayout = (LinearLayout) findViewById(R.id.wookong_payment_layout);
        couponPaymentLayout = (LinearLayout) findViewById(R.id.coupon_payment_layout);
        accountPaymentLayout = (LinearLayout) findViewById(R.id.account_payment_layout);

        prepaidRentRelative = (RelativeLayout) findViewById(R.id.prepaid_rent_relative);
        prepaidRentCheckBox = (CheckBox) findViewById(R.id.prepaid_rent_checkbox);
        prepaidRentTitle = (TextView) findViewById(R.id.prepaid_rent_title);
        thirdPayName = (TextView) findViewById(R.id.third_pay_name);
        prepaidRentContent = (TextView) findViewById(R.id.prepaid_rent_content);

        depositPaymentRelative = (RelativeLayout) findViewById(R.id.deposit_payment_relative);
        depositPaymentCheckBox = (CheckBox) findViewById(R.id.deposit_payment_checkbox);
        depositPaymentTitle = (TextView) findViewById(R.id.deposit_payment_title);
        depositPaymentContent = (TextView) findViewById(R.id.deposit_payment_content);

        wookongPaymentRelative = (RelativeLayout) findViewById(R.id.wookong_payment_relative);
        wookongPaymentCheckBox = (CheckBox) findViewById(R.id.wookong_payment_checkbox);
        wookongPaymentTitle = (TextView) findViewById(R.id.wookong_payment_title);
        wookongPaymentContent = (TextView) findViewById(R.id.wookong_payment_content);

        accountPaymentRelative = (RelativeLayout) findViewById(R.id.account_payment_relative);
        accountPaymentCheckBox = (CheckBox) findViewById(R.id.account_payment_checkbox);
        accountPaymentTitle = (TextView) findViewById(R.id.account_payment_title);
        accountPaymentContent = (TextView) findViewById(R.id.account_payment_content);

        couponPaymentRelative = (RelativeLayout) findViewById(R.id.coupon_payment_relative);
        couponPaymentCheckBox = (CheckBox) findViewById(R.id.coupon_payment_checkbox);
        couponPaymentTitle = (TextView) findViewById(R.id.coupon_payment_title);
        couponPaymentContent = (TextView) findViewById(R.id.coupon_payment_content);

        paymentAmountCost = (TextView) findViewById(R.id.payment_amount_cost);

        //费用信息
        initCostViews();
        //优惠信息
        initDiscountViews();
    }

    /**
     * Shows the payment area and adapts it to the mode. Proxy mode hides the renter payment block
     * and shows the discount summary; renter mode hides the other-payment block and the discount
     * summary. It ends by filling the static cost breakdown from the order's bill.
     */
    private void setupButtons() {
        findViewById(R.id.comment_layout).setVisibility(View.GONE);
        findViewById(R.id.sign_layout).setVisibility(View.GONE);
        findViewById(R.id.pay_method).setVisibility(View.VISIBLE);
        findViewById(R.id.button_layout).setVisibility(View.VISIBLE);
        if (TextUtils.equals(payFlag, "代客支付")) {
            ((Button) findViewById(R.id.btn_other_pay)).setText("代客支付");
            findViewById(R.id.settlement_payment_layout).setVisibility(View.GONE);
            findViewById(R.id.tv_pay_method).setVisibility(View.GONE);
            discountLayout.setVisibility(View.VISIBLE);
        } else {
            ((Button) findViewById(R.id.btn_other_pay)).setText("确认结算");
            findViewById(R.id.other_payment_layout).setVisibility(View.GONE);
            discountLayout.setVisibility(View.GONE);
        }
        bottomButton.setText("确认结算");
        // fillCostDetails returns early when orderDetail or its bill is null, leaving the cost
        // views as laid out.
        fillCostDetails(orderDetail);
    }

    /**
     * Registers this activity as the listener for each payment row, the bottom button and both
     * expand headers; the insurance help row opens a web page instead.
     */
    private void bindListeners() {
        prepaidRentRelative.setOnClickListener(this);
        depositPaymentRelative.setOnClickListener(this);
        wookongPaymentRelative.setOnClickListener(this);
        couponPaymentRelative.setOnClickListener(this);
        accountPaymentRelative.setOnClickListener(this);
        bottomButton.setOnClickListener(this);
        openOthersLayout.setOnClickListener(this);
        openRentLayout.setOnClickListener(this);
        // Builds a web view config from EnvConfig's base URL plus a fixed path, with a progress
        // bar and no share button, and hands it to GeneralWebViewActivity.
        insuranceHelpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewConfigEntity feature = new WebViewConfigEntity();
                feature.setTitle("保险理赔及事故处理");
                feature.setNeedProgressBar(true);
                feature.setUrl(EnvConfig.getWebBaseUrl() + "/#/profile/more/insurance");
                feature.setNeedShareButton(false);
                Intent intent = new Intent(SettlementForRenterActivity.this, GeneralWebViewActivity.class);
                intent.putExtra("featureItem", feature);
                startActivity(intent);
            }
        });
    }

    /**
     * Entry point for every recalculation; the request is built at call time, so it reflects the
     * checkbox states right after a toggle.
     */
    private void requestCalculation() {
        if (!isCalculating) {
            isCalculating = true;
            new OrderCalcTask(this, buildCalcRequest(), calcCallback, true).execute();
        }
    }

    /**
     * Turns the current checkbox states into a calc request: only checked rows send an amount, and
     * unchecked rows leave the field unset so the server treats them as not chosen. Amounts are
     * sent as strings.
     */
    private OrderCalcEntity buildCalcRequest() {
        OrderCalcEntity request = new OrderCalcEntity();
        if (orderDetail != null) {
            request.setOrderid(orderDetail.getOrderid());
        }

        if (TextUtils.equals(payFlag, "代客支付")) {//代客支付时计算请求带上 uid 和 id_type
            request.setUid(UserManager.getInstance().getUid());
            request.setId_type("MOBILE");
        }

        // isAutoCalc is true only until the first successful calc; see the field comment.
        if (isAutoCalc) {
            request.setAuto_calc(1);
        } else {
            request.setAuto_calc(0);
        }
        // In proxy mode the account and wkcoin rows are bound to otherAccountPayAmount and
        // otherWkcoinPayAmount by applyPaidAmounts, so those are the values echoed back.
        if (TextUtils.equals(payFlag, "代客支付")) {//代客支付时 account_pay、wkcoin_pay 取代付的金额
            if (accountPaymentCheckBox.isChecked()) {
                request.setAccount_pay("" + otherAccountPayAmount);
            }
            if (wookongPaymentCheckBox.isChecked()) {
                request.setWkcoin_pay("" + otherWkcoinPayAmount);
            }
        } else {
            if (accountPaymentCheckBox.isChecked()) {
                request.setAccount_pay("" + accountPayAmount);
            }

            if (wookongPaymentCheckBox.isChecked()) {
                request.setWkcoin_pay("" + wkcoinPayAmount);
            }
        }

        if (prepaidRentCheckBox.isChecked()) {
            request.setThird_pay("" + thirdPayAmount);
        }

        if (depositPaymentCheckBox.isChecked()) {
            request.setDeposit_pay("" + depositPayAmount);
        }

        // Sends the same list object the picker and calc results maintain; an unchecked coupon row
        // sends no coupons even if couponIds is not empty.
        if (couponPaymentCheckBox.isChecked()) {
            request.setCoupons(couponIds);
        }

        return request;
    }

    /**
     * Applies a calc result to the screen and fields. Amounts are zeroed first so a row missing
     * from this result cannot keep a value from an earlier one. Then one of the two mode methods
     * fills them, and finally rows the server lists as checked are locked.
     */
    private void applyCalcResult(OrderCalcResult result) {
        depositPayAmount = 0;
        wkcoinPayAmount = 0;
        thirdPayAmount = 0;

        couponPayAmount = 0;
        accountPayAmount = 0;
        otherAccountPayAmount = 0;
        otherWkcoinPayAmount = 0;

        // A String switch, so payFlag must be non-null here; any value other than the exact proxy
        // flag falls to the renter branch.
        switch (payFlag) {
            case "代客支付":
                applyPaidAmounts(result);
                break;

            default:
                applyRenterAmounts(result);
                break;
        }

        // Runs after the mode methods so their own disablePaymentRow calls and this pass both
        // apply; rows are only ever disabled here, never re-enabled.
        if (result.getChecked() != null && result.getChecked().size() > 0) {
            applyCheckedItems(result.getChecked());
        }
    }

    /**
     * Locks the row for each key the server reports as checked; unknown keys are ignored. The
     * checkbox state is left as the amount binding set it.
     */
    private void applyCheckedItems(List<String> checked) {
        for (String payItem : checked) {
            switch (payItem) {
                case "third_pay":
                    disablePaymentRow(prepaidRentRelative, prepaidRentTitle);
                    break;
                case "deposit_pay":
                    disablePaymentRow(depositPaymentRelative, depositPaymentTitle);
                    break;
                case "coupon_pay":
                    disablePaymentRow(couponPaymentRelative, couponPaymentTitle);
                    break;
                case "wkcoin_pay":
                    disablePaymentRow(wookongPaymentRelative, wookongPaymentTitle);
                    break;
                case "account_pay":
                    disablePaymentRow(accountPaymentRelative, accountPaymentTitle);
                    break;
            }
        }
    }

    /**
     * Makes a row ignore taps and greys its title. Because bindListeners runs only in onCreate,
     * nothing later in this class makes the row clickable again.
     */
    private void disablePaymentRow(RelativeLayout paymentRelative, TextView paymentTitle) {
        paymentRelative.setClickable(false);
        paymentTitle.setTextColor(getResources().getColor(R.color.color_3));
    }

    /**
     * Binds one payment row from an amount string and returns the parsed amount. An empty string
     * hides the row and returns -1. Otherwise the row is shown, the box is ticked only for a
     * positive amount, and the content reads "¥" plus the amount or "¥0". A non-empty string must
     * parse as an integer.
     */
    private int bindPaymentRow(LinearLayout paymentLayout, CheckBox checkBox,
                                   TextView paymentTitle, TextView paymentContent,
                                   String titlePrefix, String titleSuffix, String paymentAmount) {
        // -1 marks an absent row as distinct from a present row with amount 0; callers store it
        // directly into the amount fields.
        int amount = -1;
        if (!TextUtils.isEmpty(paymentAmount)) {
            paymentLayout.setVisibility(View.VISIBLE);
            amount = Integer.valueOf(paymentAmount);

            SpannableString titleString = new SpannableString(titlePrefix + titleSuffix);
            // Shrinks only the suffix to 80%. For prefix "优惠券" (3 chars) and suffix "(可用2张)", the
            // span covers indices 3 to the end, so the count is smaller than the label.
            titleString.setSpan(new RelativeSizeSpan(0.8f), titlePrefix.length(), titleString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            String content;
            // For example, "0" shows "¥0" unticked, "35" shows "¥35" ticked, and "-5" shows "¥0"
            // unticked but still returns -5.
            if (amount > 0) {
                checkBox.setChecked(true);
                content = "¥" + paymentAmount;
            } else {
                checkBox.setChecked(false);
                content = "¥0";
            }
            paymentTitle.setText(titleString);
            paymentContent.setText(content);
        } else {
            paymentLayout.setVisibility(View.GONE);
        }
        return amount;
    }


    /**
     * 提交订单
     */
    private void submitPayment() {
        // Renter submit: does nothing until a calc result exists. When more_pay is positive, it
        // opens the cashier screen with the amount and allowed methods and settles after it
        // returns with result 36. When nothing more is owed, it settles directly with the split
        // from the last calc.
        if (!ErrorHandler.isNetworkAvailable(this)) {
            // 1001 is the error code this screen passes to ToastUtil2.showErrorToast for having no
            // network.
            ToastUtil2.showErrorToast(SettlementForRenterActivity.this, 1001);
        } else if (orderCalcResult != null) {
            // The empty check comes first so Integer.valueOf never sees an empty string; for
            // example, more_pay "0" skips the cashier and settles at once.
            if (!TextUtils.isEmpty(orderCalcResult.getMore_pay()) && Integer.valueOf(orderCalcResult.getMore_pay()) > 0) {
                Intent intent = new Intent(SettlementForRenterActivity.this, PaymentsPlatformActivity.class);
                intent.putExtra("flag_cashier_desk", "PAYMENT_FOR_SETTLEMENT");
                intent.putExtra("OrderDetail", orderDetail);
                intent.putExtra("MorePay", orderCalcResult.getMore_pay());
                intent.putExtra("SETTLEMENT_PAY_METHOD", orderCalcResult.getPay_method_avai());
                startActivityForResult(intent, 36);
            } else {
                // isSubmitting is cleared by submitCallback; until then, repeated taps only show a
                // toast.
                if (!isSubmitting) {
                    isSubmitting = true;
                    new SettleTask(this, submitCallback, buildAcceptBill(), true).execute();
                } else {
                    ToastUtil2.showToast(SettlementForRenterActivity.this, "费用结算中，请勿重复提交");
                }
            }
        }
    }

    /**
     * Builds the renter CONFIRM settlement from the amount fields of the last calc. Non-positive
     * values, including the -1 for absent rows, are sent as 0. With a null orderDetail, only an
     * empty request is returned.
     */
    private AcceptBillResult buildAcceptBill() {
        AcceptBillResult request = new AcceptBillResult();
        if (orderDetail != null) {

            if (!TextUtils.isEmpty(orderDetail.getOrderid())) {
                request.setOrderid(orderDetail.getOrderid());
            }

            request.setAccept(1);
            request.setPlan_id(planId);
            request.setType("CONFIRM");

            if (depositPayAmount > 0) {
                request.setDeposit_pay(depositPayAmount);
            } else {
                request.setDeposit_pay(0);
            }

            if (accountPayAmount > 0) {
                request.setAccount_pay(accountPayAmount);
            } else {
                request.setAccount_pay(0);
            }

            if (wkcoinPayAmount > 0) {
                request.setWkcoin_pay(wkcoinPayAmount);
            } else {
                request.setWkcoin_pay(0);
            }

            if (couponPayAmount > 0) {
                request.setCoupon_pay(couponPayAmount);
            } else {
                request.setCoupon_pay(0);
            }
            // Sent unfiltered, so coupon ids go along even when couponPayAmount is 0.
            request.setCoupons(couponIds);

            if (thirdPayAmount > 0) {
                request.setThird_pay(thirdPayAmount);
            } else {
                request.setThird_pay(0);
            }
        }
        return request;
    }

    /**
     * Proxy submit: shows a loading dialog and posts buildSettleRequest through HttpRequest;
     * codeCallback dismisses the dialog and clears isSubmitting on both success and failure.
     */
    private void submitSettlement() {
        if (!ErrorHandler.isNetworkAvailable(this)) {
            ToastUtil2.showErrorToast(SettlementForRenterActivity.this, 1001);
        } else {
            if (!isSubmitting) {
                isSubmitting = true;
                // A new dialog each time, stored in the field that codeCallback dismisses, so only
                // one submission may be in flight; the isSubmitting guard ensures that.
                loadingDialog = new LoadingDialog(SettlementForRenterActivity.this);
                loadingDialog.setMessage("请稍候");
                loadingDialog.show();
                HttpRequest commentRequest = new HttpRequest(SettlementForRenterActivity.this, BaseResult.class);
                commentRequest.setCallback(codeCallback);
                commentRequest.send(buildSettleRequest());
            } else {
                ToastUtil2.showToast(SettlementForRenterActivity.this, "费用结算中,请勿重复提交");
            }
        }
    }

    /**
     * Same CONFIRM settlement as buildAcceptBill plus the payer's uid and the other_account_pay
     * and other_wkcoin_pay amounts that applyPaidAmounts fills in proxy mode. Non-positive values
     * are sent as 0.
     */
    private ProxyPayRequest buildSettleRequest() {
        ProxyPayRequest request = new ProxyPayRequest();
        if (orderDetail != null) {
            if (!TextUtils.isEmpty(orderDetail.getOrderid())) {
                request.setOrderid(orderDetail.getOrderid());
            }

            // The uid comes from UserManager, the same source buildCalcRequest uses in proxy mode.
            request.setUid(UserManager.getInstance().getUid());
            request.setAccept(1);
            request.setPlan_id(planId);
            request.setType("CONFIRM");

            if (accountPayAmount > 0) {
                request.setAccount_pay(accountPayAmount);
            } else {
                request.setAccount_pay(0);
            }

            if (wkcoinPayAmount > 0) {
                request.setWkcoin_pay(wkcoinPayAmount);
            } else {
                request.setWkcoin_pay(0);
            }

            if (thirdPayAmount > 0) {
                request.setThird_pay(thirdPayAmount);
            } else {
                request.setThird_pay(0);
            }

            if (depositPayAmount > 0) {
                request.setDeposit_pay(depositPayAmount);
            } else {
                request.setDeposit_pay(0);
            }

            if (couponPayAmount > 0) {
                request.setCoupon_pay(couponPayAmount);
            } else {
                request.setCoupon_pay(0);
            }
            request.setCoupons(couponIds);

            if (otherAccountPayAmount > 0) {
                request.setOther_account_pay(otherAccountPayAmount);
            } else {
                request.setOther_account_pay(0);
            }

            if (otherWkcoinPayAmount > 0) {
                request.setOther_wkcoin_pay(otherWkcoinPayAmount);
            } else {
                request.setOther_wkcoin_pay(0);
            }
        }
        return request;
    }

    /**
     * Handles the proxy settlement response; only a response code of exactly "0" closes the
     * screen.
     */
    private final HttpCallback codeCallback = new HttpCallback() {
        @Override
        public void onFailure(int errorCode) {
            LogUtil.log("getCodeBeanFail");
            isSubmitting = false;
            // Both callbacks dismiss the dialog created in submitSettlement, so this callback must
            // only serve requests sent from there.
            loadingDialog.dismiss();
        }

        @Override
        public void onSuccess(Object object) {
            loadingDialog.dismiss();
            isSubmitting = false;
            LogUtil.log("getCodeObjectSuccess");
            BaseResult result = (BaseResult) object;
            // On success, it returns MyCarEntity.CLOSE_ACCT_CODE to the caller before finishing;
            // any other code shows the server message and leaves the screen open for another try.
            if (result.getCode().equals("0")) {
                ToastUtil2.showToast(SettlementForRenterActivity.this, "代客支付成功");
                setResult(MyCarEntity.CLOSE_ACCT_CODE);
                returnedFromPayment = false;
                finish();
            } else {
                ToastUtil2.showToast(SettlementForRenterActivity.this, result.getMsg());
            }
        }
    };


    /**
     * Opens the payment status screen with the trade number, type and method returned by the
     * cashier, plus the order detail.
     */
    private void openPaymentResult() {
        Intent mIntent = new Intent(this, PayStatusActivity.class);
        PayInfoBean payInfo = new PayInfoBean();
        // Converts this app's OrderDetailResult to the library class of the same name by
        // serialising to JSON and parsing it back with Gson, so only fields whose JSON names match
        // in both classes carry over.
        payInfo.setOrder_info(new Gson().fromJson(new Gson().toJson(orderDetail), com.valsatro.library.bean.OrderDetailResult.class));
        payInfo.setPay_type(payType);
        payInfo.setPay_method(payMethod);
        payInfo.setPay_tn(tradeNumber);
        mIntent.putExtra("PAY_RESULT", payInfo);
        startActivity(mIntent);
    }


    /**************************************************
     * costs info ↓
     **************************************************/
    private CostListAdapter costAdapter;
    private RelativeLayout openRentLayout, openOthersLayout;
    private FullGridView priceGridView;
    private TextView rentCost, rentPrice, insuranceCost, insurancePrice, othersCost, discountCost, copeWithCost, rentPriceTop, insurancePriceTop, insuranceDescribe;
    private MyListView costList;
    private LinearLayout insuranceHelpLayout;

    /**
     * Integer fee amounts parsed in fillCostDetails and summed into othersCost; each stays 0
     * unless its bill entry has both a name and an amount.
     */
    private int poundageAmount;
    private int overtimeRentAmount;
    private int overtimeInsuranceAmount;
    private int optionalServiceTotal;
    private int optionalServiceAmount;
    private int sendServiceAmount;
    private int returnServiceAmount;
    private int crossCityServiceAmount;
    private int nightServiceAmount;
    private int milesAmount;
    private int fuelAmount;
    private int penaltyAmount;
    private int otherAmount;

    /**
     * Expand states for the "others" fee list and the price calendar; both start collapsed and are
     * flipped after the views change.
     */
    private boolean isOthersExpanded = false;
    private boolean isPriceExpanded = false;

    /**
     * Most cost views are looked up inside layout_base_money. rentPriceTop, insurancePriceTop and
     * the insurance help views are found from the activity root instead.
     */
    private void initCostViews() {
        View baseMoneyLayout = findViewById(R.id.layout_base_money);
        openRentLayout = (RelativeLayout) baseMoneyLayout.findViewById(R.id.open_rent_layout);
        openOthersLayout = (RelativeLayout) baseMoneyLayout.findViewById(R.id.open_others_layout);
        priceGridView = (FullGridView) baseMoneyLayout.findViewById(R.id.price_gv);
        rentCost = (TextView) baseMoneyLayout.findViewById(R.id.rent_cost);
        rentPrice = (TextView) baseMoneyLayout.findViewById(R.id.rent_price);
        insuranceCost = (TextView) baseMoneyLayout.findViewById(R.id.insurance_cost);
        insurancePrice = (TextView) baseMoneyLayout.findViewById(R.id.insurance_price);
        othersCost = (TextView) baseMoneyLayout.findViewById(R.id.others_cost);
        discountCost = (TextView) baseMoneyLayout.findViewById(R.id.discount_cost);
        copeWithCost = (TextView) baseMoneyLayout.findViewById(R.id.cope_with_cost);
        costList = (MyListView) baseMoneyLayout.findViewById(R.id.cost_list);
        // Looked up from the whole window rather than from baseMoneyLayout, so it resolves to the
        // first view with this id in the tree.
        rentPriceTop = (TextView) findViewById(R.id.rent_price);
        insurancePriceTop = (TextView) findViewById(R.id.insurance_price);
        insuranceHelpLayout = (LinearLayout) findViewById(R.id.linear_insurance_help);
        insuranceDescribe = (TextView) findViewById(R.id.tv_insurance_describe);

        costAdapter = new CostListAdapter(this);
        costList.setAdapter(costAdapter);
    }

    /**
     * Fills the cost breakdown once from the order's bill: rent and insurance totals, a list of
     * extra fees, their sum, the discount, the total due, the price calendar and the unit price
     * lines. Every amount that is parsed must be an integer string.
     */
    private void fillCostDetails(OrderDetailResult orderDetail) {
        findViewById(R.id.cope_with_describe).setVisibility(View.GONE);
        BillResult billResult;
        // Without a bill, nothing below runs, and the price calendar and unit price lines stay
        // unset too.
        if ((orderDetail != null) && (orderDetail.getBill() != null)) {
            billResult = orderDetail.getBill();
        } else {
            return;
        }

        if (billResult != null) {
            if (!TextUtils.isEmpty(billResult.getRent_amount_name()) && !TextUtils.isEmpty(billResult.getRent_amount())) {
                rentCost.setText("¥" + billResult.getRent_amount());
            }

            if (!TextUtils.isEmpty(billResult.getInsurance_amount_name()) && !TextUtils.isEmpty(billResult.getInsurance_amount())) {
                insuranceCost.setText("¥" + billResult.getInsurance_amount());
            }

            if (!TextUtils.isEmpty(billResult.getInsurance_amount_description())) {
                insuranceDescribe.setVisibility(View.VISIBLE);
                insuranceDescribe.setText(billResult.getInsurance_amount_description());
            }

            List<CostBean> costBeanList = new ArrayList<>();

            // Each fee below is added only when both its name and amount are non-empty. The list
            // order follows these checks, and each parsed amount also feeds the othersCost sum.
            if (!TextUtils.isEmpty(billResult.getPoundage_amount_name()) && !TextUtils.isEmpty(billResult.getPoundage_amount())) {
                CostBean costBean = new CostBean();
                costBean.setTitle(billResult.getPoundage_amount_name());
                costBean.setCost(billResult.getPoundage_amount());
                costBeanList.add(costBean);
                poundageAmount = Integer.parseInt(billResult.getPoundage_amount());
            }

            if (!TextUtils.isEmpty(billResult.getOvertime_rent_amount()) && !TextUtils.isEmpty(billResult.getOvertime_rent_amount_name())) {
                CostBean costBean = new CostBean();
                costBean.setTitle(billResult.getOvertime_rent_amount_name());
                costBean.setCost(billResult.getOvertime_rent_amount());
                costBeanList.add(costBean);
                overtimeRentAmount = Integer.parseInt(billResult.getOvertime_rent_amount());
            }

            if (!TextUtils.isEmpty(billResult.getOvertime_insurance_amount()) && !TextUtils.isEmpty(billResult.getOvertime_insurance_amount_name())) {
                CostBean costBean = new CostBean();
                costBean.setTitle(billResult.getOvertime_insurance_amount_name());
                costBean.setCost(billResult.getOvertime_insurance_amount());
                costBeanList.add(costBean);
                overtimeInsuranceAmount = Integer.parseInt(billResult.getOvertime_insurance_amount());
            }

            // An itemised optional-service list takes precedence over the single optional-service
            // amount; at most one of optionalServiceTotal and optionalServiceAmount is set per
            // call. For example, services of 20 and 30 give optionalServiceTotal 50 and two list
            // rows.
            if (billResult.getOptional_service() != null && billResult.getOptional_service().size() > 0) {
                int serviceSum = 0;
                for (CalcResult.Insurance optionalService : billResult.getOptional_service()) {
                    CostBean costBean = new CostBean();
                    costBean.setTitle(optionalService.getName());
                    costBean.setCost(optionalService.getAmount());
                    costBeanList.add(costBean);
                    serviceSum += Integer.parseInt(optionalService.getAmount());
                }
                optionalServiceTotal = serviceSum;
            } else if (!TextUtils.isEmpty(billResult.getOptional_service_amount_name()) && !TextUtils.isEmpty(billResult.getOptional_service_amount())) {
                CostBean costBean = new CostBean();
                costBean.setTitle(billResult.getOptional_service_amount_name());
                costBean.setCost(billResult.getOptional_service_amount());
                costBeanList.add(costBean);
                optionalServiceAmount = Integer.parseInt(billResult.getOptional_service_amount());
            }

            if (!TextUtils.isEmpty(billResult.getSend_service_amount_name()) && !TextUtils.isEmpty(billResult.getSend_service_amount())) {
                CostBean costBean = new CostBean();
                costBean.setTitle(billResult.getSend_service_amount_name());
                costBean.setCost(billResult.getSend_service_amount());
                costBeanList.add(costBean);
                sendServiceAmount = Integer.parseInt(billResult.getSend_service_amount());
            }

            if (!TextUtils.isEmpty(billResult.getReturn_service_amount_name()) && !TextUtils.isEmpty(billResult.getReturn_service_amount())) {
                CostBean costBean = new CostBean();
                costBean.setTitle(billResult.getReturn_service_amount_name());
                costBean.setCost(billResult.getReturn_service_amount());
                costBeanList.add(costBean);
                returnServiceAmount = Integer.parseInt(billResult.getReturn_service_amount());
            }

            if (!TextUtils.isEmpty(billResult.getCrosscity_service_amount_name()) && !TextUtils.isEmpty(billResult.getCrosscity_service_amount())) {
                CostBean costBean = new CostBean();
                costBean.setTitle(billResult.getCrosscity_service_amount_name());
                costBean.setCost(billResult.getCrosscity_service_amount());
                costBeanList.add(costBean);
                crossCityServiceAmount = Integer.parseInt(billResult.getCrosscity_service_amount());
            }

            if (!TextUtils.isEmpty(billResult.getNight_service_amount_name()) && !TextUtils.isEmpty(billResult.getNight_service_amount())) {
                CostBean costBean = new CostBean();
                costBean.setTitle(billResult.getNight_service_amount_name());
                costBean.setCost(billResult.getNight_service_amount());
                costBeanList.add(costBean);
                nightServiceAmount = Integer.parseInt(billResult.getNight_service_amount());
            }

            if (!TextUtils.isEmpty(billResult.getMiles_amount_name()) && !TextUtils.isEmpty(billResult.getMiles_amount())) {
                CostBean costBean = new CostBean();
                costBean.setTitle(billResult.getMiles_amount_name());
                costBean.setCost(billResult.getMiles_amount());
                costBeanList.add(costBean);
                milesAmount = Integer.parseInt(billResult.getMiles_amount());
            }

            if (!TextUtils.isEmpty(billResult.getFuel_amount_name()) && !TextUtils.isEmpty(billResult.getFuel_amount())) {
                CostBean costBean = new CostBean();
                costBean.setTitle(billResult.getFuel_amount_name());
                costBean.setCost(billResult.getFuel_amount());
                costBeanList.add(costBean);
                fuelAmount = Integer.parseInt(billResult.getFuel_amount());
            }

            if (!TextUtils.isEmpty(billResult.getPenalty_amount_name()) && !TextUtils.isEmpty(billResult.getPenalty_amount())) {
                CostBean costBean = new CostBean();
                costBean.setTitle(billResult.getPenalty_amount_name());
                costBean.setCost(billResult.getPenalty_amount());
                costBeanList.add(costBean);
                penaltyAmount = Integer.parseInt(billResult.getPenalty_amount());
            }

            // The "other" fee appears only when the order status is at least 6; below that, it is
            // forced to 0 and left out of both the list and the sum.
            if (orderDetail.getStatus() >= 6) {
                if (!TextUtils.isEmpty(billResult.getOther_amount_name()) && !TextUtils.isEmpty(billResult.getOther_amount())) {
                    CostBean costBean = new CostBean();
                    costBean.setTitle(billResult.getOther_amount_name());
                    costBean.setCost(billResult.getOther_amount());
                    costBeanList.add(costBean);
                    otherAmount = Integer.parseInt(billResult.getOther_amount());
                }
            } else {
                otherAmount = 0;
            }

            // Sum of every parsed fee; for example, poundage 10, fuel 50 and penalty 0 give 60,
            // formatted by JsonUtils.formatAmount. Fees whose entries were incomplete contribute
            // 0.
            othersCost.setText(JsonUtils.formatAmount(poundageAmount + overtimeRentAmount + overtimeInsuranceAmount + optionalServiceTotal +
                    optionalServiceAmount + sendServiceAmount + returnServiceAmount + crossCityServiceAmount + nightServiceAmount +
                    milesAmount + fuelAmount + penaltyAmount + otherAmount));

            costAdapter.setData(costBeanList);

            if (!TextUtils.isEmpty(billResult.getDiscount_amount_name()) && !TextUtils.isEmpty(billResult.getDiscount_amount())) {
                discountCost.setText(JsonUtils.formatDiscount(billResult.getDiscount_amount()));
            }

            if (!TextUtils.isEmpty(billResult.getTotal_amount())) {
                copeWithCost.setText("¥" + billResult.getTotal_amount());
            }

            // The calendar adapter receives the whole order detail, and is set only when at least
            // one daily price exists.
            if ((orderDetail.getPrices() != null) && (orderDetail.getPrices().size() > 0)) {
                PriceCalendarAdapter mAdapter = new PriceCalendarAdapter(SettlementForRenterActivity.this, orderDetail);
                priceGridView.setAdapter(mAdapter);
            }

            // Shows the hourly price and adds the daily average only when avg_price is non-empty,
            // for example "(¥15/小时 ¥120/日均)".
            if (!TextUtils.isEmpty(orderDetail.getHour_price())) {
                String timer = "(¥" + orderDetail.getHour_price() + "/小时)";
                if (!TextUtils.isEmpty(orderDetail.getAvg_price())) {
                    timer = "(¥" + orderDetail.getHour_price() + "/小时 ¥" + orderDetail.getAvg_price() + "/日均)";
                }
                rentPriceTop.setText(timer);
            }

            insurancePriceTop.setText("(¥" + orderDetail.getHour_insurance() + "/小时 ¥" + (orderDetail.getBasic_insurance() + orderDetail.getAdditional_insurance()) + "/天)");
        }
    }

    /**
     * Shows or hides the others detail section and swaps the arrow icon; the flag flips after the
     * change, so the first tap expands.
     */
    private void toggleOthersDetail() {
        if (isOthersExpanded) {
            findViewById(R.id.others_detail_layout).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.open_others_iv)).setImageResource(R.mipmap.down_item);
        } else {
            findViewById(R.id.others_detail_layout).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.open_others_iv)).setImageResource(R.mipmap.up_item);
        }

        isOthersExpanded = !isOthersExpanded;
    }

    private void togglePriceDetail() {
        if (isPriceExpanded) {
            priceGridView.setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.open_price_iv)).setImageResource(R.mipmap.down_item);
        } else {
            priceGridView.setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.open_price_iv)).setImageResource(R.mipmap.up_item);
        }

        isPriceExpanded = !isPriceExpanded;
    }


    /**************************************************
     * discount info ↓
     **************************************************/
    private View discountLayout;
    private RelativeLayout rentDiscountLayout, depositDiscountLayout, couponDiscountLayout, wkcoinDiscountLayout;
    private TextView discountRent, discountDeposit, discountCoupon, discountMonkeyCoin, channelText;

    /**
     * Looks up the discount summary rows used by applyPaidAmounts and hides other_layout;
     * setupButtons then sets the summary's visibility by mode.
     */
    private void initDiscountViews() {
        discountLayout = findViewById(R.id.layout_renter_discount);
        discountRent = (TextView) discountLayout.findViewById(R.id.discount_rent);
        discountDeposit = (TextView) discountLayout.findViewById(R.id.discount_deposit);
        discountMonkeyCoin = (TextView) discountLayout.findViewById(R.id.discount_monkey_coin);
        discountCoupon = (TextView) discountLayout.findViewById(R.id.discount_coupon);
        channelText = (TextView) discountLayout.findViewById(R.id.cost_end_bottom_channel);
        wkcoinDiscountLayout = (RelativeLayout) discountLayout.findViewById(R.id.cost_end_bottom_wkcoin_layout);
        couponDiscountLayout = (RelativeLayout) discountLayout.findViewById(R.id.cost_end_bottom_coupon_layout);
        rentDiscountLayout = (RelativeLayout) discountLayout.findViewById(R.id.cost_end_bottom_rent1_layout);
        depositDiscountLayout = (RelativeLayout) discountLayout.findViewById(R.id.cost_end_bottom_deposit_layout);
        ((RelativeLayout) findViewById(R.id.other_layout)).setVisibility(View.GONE);
    }

    /**
     * Proxy-mode binding. The renter's prepaid, deposit and coupon rows are hidden, and the
     * renter's third, deposit, coupon and wkcoin amounts are shown as a read-only summary. Only
     * the account and wkcoin rows are bound for the proxy payer's other_* amounts, and the bottom
     * button is enabled only when those cover more_pay exactly.
     */
    private void applyPaidAmounts(OrderCalcResult result) {
        prepaidRentLayout.setVisibility(View.GONE);
        depositPaymentLayout.setVisibility(View.GONE);
        couponPaymentLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(orderDetail.getChannel_name())) {
            channelText.setText(orderDetail.getChannel_name());
            channelText.setVisibility(View.VISIBLE);
        } else {
            channelText.setVisibility(View.INVISIBLE);
        }
        // Any value other than "0" is parsed, so the server must send an integer string here; the
        // same holds for the next three blocks.
        if (!TextUtils.equals(result.getThird_pay(), "0")) {
            thirdPayAmount = Integer.valueOf(result.getThird_pay());
            discountRent.setText("¥" + result.getThird_pay());
            rentDiscountLayout.setVisibility(View.VISIBLE);
        } else {
            rentDiscountLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.equals(result.getDeposit_pay(), "0")) {
            depositPayAmount = Integer.valueOf(result.getDeposit_pay());
            discountDeposit.setText("¥" + result.getDeposit_pay());
            depositDiscountLayout.setVisibility(View.VISIBLE);
        } else {
            depositDiscountLayout.setVisibility(View.GONE);
        }

        // Coupon ids are replaced only when a coupon amount applies; otherwise the list from
        // calcCallback stays.
        if (!TextUtils.equals(result.getCoupon_pay(), "0")) {
            couponIds = result.getCoupons();
            couponPayAmount = Integer.valueOf(result.getCoupon_pay());
            discountCoupon.setText(JsonUtils.formatDiscount(result.getCoupon_pay()));
            couponDiscountLayout.setVisibility(View.VISIBLE);
        } else {
            couponDiscountLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.equals(result.getWkcoin_pay(), "0")) {
            wkcoinPayAmount = Integer.valueOf(result.getWkcoin_pay());
            discountMonkeyCoin.setText(JsonUtils.formatDiscount(result.getWkcoin_pay()));
            wkcoinDiscountLayout.setVisibility(View.VISIBLE);
        } else {
            wkcoinDiscountLayout.setVisibility(View.GONE);
        }

        // Hides the whole summary when all four renter amounts are 0.
        if (couponPayAmount == 0 && wkcoinPayAmount == 0 && depositPayAmount == 0 && thirdPayAmount == 0) {
            discountLayout.setVisibility(View.GONE);
        } else {
            discountLayout.setVisibility(View.VISIBLE);
        }

        String accountAvaiPay;
        // Only the label changes with availability; the bound amount comes from other_account_pay.
        if (!TextUtils.isEmpty(result.getOther_account_avai_pay())) {
            accountAvaiPay = "(可用¥" + result.getOther_account_avai_pay() + ")";
        } else {
            accountAvaiPay = "(可用¥0)";
        }
        // May store -1 when other_account_pay is empty; this affects the sum checked below.
        otherAccountPayAmount = bindPaymentRow(accountPaymentLayout, accountPaymentCheckBox, accountPaymentTitle, accountPaymentContent,
                "账户余额", accountAvaiPay, result.getOther_account_pay());

        String wkcoinAvaiPay;
        if (!TextUtils.isEmpty(result.getOther_wkcoin_avai_pay())) {
            wkcoinAvaiPay = "(可用¥" + result.getOther_wkcoin_avai_pay() + ")";
        } else {
            wkcoinAvaiPay = "(可用¥0)";
        }
        otherWkcoinPayAmount = bindPaymentRow(wookongPaymentLayout, wookongPaymentCheckBox, wookongPaymentTitle, wookongPaymentContent,
                "悟空币", wkcoinAvaiPay, result.getOther_wkcoin_pay());

        // more_pay is shown in the proxy total and decides whether the bottom button is enabled.
        if (!TextUtils.isEmpty(result.getMore_pay())) {
            ((TextView) findViewById(R.id.other_payment_amount_cost)).setText("¥" + result.getMore_pay());
            int moreAmount = Integer.valueOf(result.getMore_pay());
            // For example, more_pay "150" with account 100 and wkcoin 50 enables the button; with
            // wkcoin absent (-1), 100 + -1 = 99 keeps it disabled, and more_pay "0" always
            // disables it.
            if (moreAmount != 0 && (otherAccountPayAmount + otherWkcoinPayAmount == moreAmount)) {
                JsonUtils.setButtonEnabled(this, bottomButton, true);//可用余额＋可用悟空币 等于总费用时，提交按钮可用
            } else {
                JsonUtils.setButtonEnabled(this, bottomButton, false);//可用余额＋可用悟空币 不等于总费用时，提交按钮置灰
            }
        } else {
            ((TextView) findViewById(R.id.other_payment_amount_cost)).setText("¥0");
            JsonUtils.setButtonEnabled(this, bottomButton, false);//没有总费用时，提交按钮不可用
        }
    }

    /**
     * Renter-mode binding. The account row is hidden, and the prepaid, deposit, coupon and wkcoin
     * rows are bound from the calc result. Rows with nothing available are greyed and locked, and
     * the remaining amount due is shown.
     */
    private void applyRenterAmounts(OrderCalcResult result) {
        accountPaymentLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(orderDetail.getChannel_name())) {
            thirdPayName.setVisibility(View.VISIBLE);
            thirdPayName.setText(orderDetail.getChannel_name());
        } else {
            thirdPayName.setVisibility(View.INVISIBLE);
        }

        String thirdAvaiPay;
        if (!TextUtils.isEmpty(result.getThird_avai_pay())) {
            thirdAvaiPay = "(可用¥" + result.getThird_avai_pay() + ")";
        } else {
            thirdAvaiPay = "(可用¥0)";
        }
        thirdPayAmount = bindPaymentRow(prepaidRentLayout, prepaidRentCheckBox, prepaidRentTitle, prepaidRentContent,
                "预付租金", thirdAvaiPay, result.getThird_pay());

        String depositAvaiPay;
        // A missing or "0" available deposit locks the row before binding, although bindPaymentRow
        // may still tick it if deposit_pay is positive.
        if (TextUtils.isEmpty(result.getDeposit_avai_pay()) || TextUtils.equals(result.getDeposit_avai_pay(), "0")) {
            depositAvaiPay = "(可用¥0)";
            disablePaymentRow(depositPaymentRelative, depositPaymentTitle);
        } else {
            depositAvaiPay = "(可用¥" + result.getDeposit_avai_pay() + ")";
        }
        depositPayAmount = bindPaymentRow(depositPaymentLayout, depositPaymentCheckBox, depositPaymentTitle, depositPaymentContent,
                "押金支付", depositAvaiPay, result.getDeposit_pay());

        // Takes the server's coupon ids when present; a null list leaves what calcCallback already
        // set.
        if (result.getCoupons() != null) {
            couponIds = result.getCoupons();
        }

        String couponAvaiPay;
        // The title shows the number of available coupons and is greyed when there are none;
        // unlike the deposit and wkcoin rows, the coupon row stays clickable.
        if (result.getAvai_coupons() != null && result.getAvai_coupons().size() > 0) {
            couponAvaiPay = "(可用" + result.getAvai_coupons().size() + "张)";
            couponPaymentTitle.setTextColor(getResources().getColor(R.color.color_4));
        } else {
            couponAvaiPay = "(可用0张)";
            couponPaymentTitle.setTextColor(getResources().getColor(R.color.color_3));
        }
        couponPayAmount = bindPaymentRow(couponPaymentLayout, couponPaymentCheckBox, couponPaymentTitle, couponPaymentContent,
                "优惠券", couponAvaiPay, result.getCoupon_pay());


        String wkcoinAvaiPay;
        // Same rule as deposit: nothing available locks the row.
        if (TextUtils.isEmpty(result.getWkcoin_avai_pay()) || TextUtils.equals(result.getWkcoin_avai_pay(), "0")) {
            wkcoinAvaiPay = "(可用¥0)";
            disablePaymentRow(wookongPaymentRelative, wookongPaymentTitle);
        } else {
            wkcoinAvaiPay = "(可用¥" + result.getWkcoin_avai_pay() + ")";
        }
        wkcoinPayAmount = bindPaymentRow(wookongPaymentLayout, wookongPaymentCheckBox, wookongPaymentTitle, wookongPaymentContent,
                "悟空币", wkcoinAvaiPay, result.getWkcoin_pay());

        // Shows what is still owed after the chosen split; submitPayment uses the same more_pay to
        // decide whether the cashier screen is needed.
        if (!TextUtils.isEmpty(result.getMore_pay())) {
            paymentAmountCost.setText("¥" + result.getMore_pay());
        } else {
            paymentAmountCost.setText("¥0");
        }
    }
}
