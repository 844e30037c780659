/*
 * Shows the signed-in user's wallet: total, frozen and available money, a coin count, a coupon
 * count and points, and opens the matching detail, withdrawal or recharge screen on tap. Two
 * AsyncTask subclasses post the same uid request to "/account/get_amount". One shows a loading
 * dialog and runs on create and on pull-to-refresh. The other runs silently on resume. Both share
 * the isRunning flag and hand a successful result to setData, which fills the views and caches the
 * formatted strings and numbers that onClick later checks or forwards as Intent extras.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.GetAmountResult;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.NetUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.view.LoadingDialog;
import com.valsatro.monkeyking.mvpactivity.recharge.RechargeActivity;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.concurrent.TimeoutException;

public class MyWalletActivity extends BaseFragmentActivity implements View.OnClickListener {
    private Context mContext;
    private TextView mBalance;
    private TextView mFrozen;
    private TextView mAvailable;
    /**
     * Whole-number part of the available amount, set only in setData; it is used solely to decide
     * whether withdrawal may start.
     */
    private int mAvailableAmount;
    private TextView mWookongCoin;
    private TextView mCoupon;
    private TextView mIntegral;
    private LinearLayout wookongLayout;
    private PullToRefreshScrollView mScrollView;
    private LinearLayout couponLayout;
    private LinearLayout integralLayout;
    private LinearLayout balancelayout;
    private Button mWithdrawals;
    private Button mRecharge;
    private CarLib mCarLib;
    private LoadingDialog dialog;
    /**
     * These strings stay empty until a load succeeds and setData fills them. Tapping the balance
     * row before that forwards empty extras, and the coin row does nothing.
     */
    private String wkcoinStr = "";
    private String balance = "";
    private String frozen = "";
    private String available = "";
    private int wkTransfer = 0;
    /**
     * Set in each task's onPreExecute and cleared in onPostExecute, so a pull or resume never
     * starts a second request while one is in flight.
     */
    private boolean isRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_wallet);
        mContext = this;
        initView();
        // initView must run first, because initData attaches listeners to the views that initView
        // looks up.
        initData();

        // 获取网络数据
        new GetAccountDetailAsyncTask().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(mContext);
        // 获取网络数据
        if (!isRunning) {
            // On first launch this is skipped. execute() in onCreate runs onPreExecute
            // synchronously on the main thread, so isRunning is already true when onResume
            // follows.
            new GetAccountDetailForReturnAsyncTask().execute();
        }

    }

    @Override
    public void onClick(View v) {
        // The network check guards every branch below, including screens that do not load anything
        // themselves.
        if (!NetUtil.isNetworkAvailable()) {
            Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
            return;
        }
        // Views are matched by identity against the fields stored in initView; a click on any
        // other view falls through with no effect.
        if (v == balancelayout) {
            Intent intent = new Intent(mContext, AccountDetailActivity.class);
            intent.putExtra("balance", balance);
            intent.putExtra("frozen", frozen);
            intent.putExtra("available", available);
            startActivity(intent);
        } else if (v == wookongLayout) {
            // 跳转到悟空币界面
            if (!TextUtils.isEmpty(wkcoinStr) && (wkTransfer >= 0)) {
                // Reached only when wkcoinStr has been filled by setData and the transfer value is
                // not negative; otherwise the tap is ignored.
                Intent intent = new Intent(mContext, WookongCoinActivity.class);
                intent.putExtra("wkcoin", wkcoinStr);
                intent.putExtra("wkcoin_transfer", wkTransfer);
                startActivity(intent);
            }

        } else if (v == couponLayout) {
            // 跳转到优惠券界面
            Intent intent = new Intent(mContext, DiscountActivity.class);
            startActivity(intent);
        } else if (v == integralLayout) {
            // 跳转到积分界面
            Intent intent = new Intent(mContext, MyIntegralActivity.class);
            startActivity(intent);
        } else if (v == mWithdrawals) { // 提现
            // Only an auth value of exactly 1 counts as verified. Any other value opens
            // SuccActivity, and the "Wallet" extra names the operation that was refused.
            if (SharedPreferencesUtil.getInstance().getUserAuth() == 1) { // 判断登录用户是否已认证
                // The check uses the truncated int. An available amount of 0.99 becomes 0 here, so
                // withdrawal is refused even though "￥0.99" is shown.
                if (mAvailableAmount <= 0) { // 判断可用余额是否为0
                    Toast.makeText(mContext, "可用余额为0，暂无法提现", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(mContext, WithdrawCashActivity.class);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(mContext, SuccActivity.class);// 未认证时跳转到提示页
                intent.putExtra("EXTRA_BUNDLE_KEY", "Wallet");
                intent.putExtra("Wallet", "提现");
                startActivity(intent);
            }
        } else if (v == mRecharge) {// 充值
            if (SharedPreferencesUtil.getInstance().getUserAuth() == 1) { // 判断登录用户是否已认证
                Intent intent = new Intent(mContext, RechargeActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, SuccActivity.class);// 未认证时跳转到提示页
                intent.putExtra("EXTRA_BUNDLE_KEY", "Wallet");
                intent.putExtra("Wallet", "充值");
                startActivity(intent);
            }
        }
    }

    private void initData() {
        Button tvTitle = (Button) findViewById(R.id.ivTitleName);
        tvTitle.setText(getResources().getString(R.string.title_wallet));
        findViewById(R.id.ivTitleBtnRight_ll).setVisibility(View.INVISIBLE);
        balancelayout.setOnClickListener(this);
        wookongLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        integralLayout.setOnClickListener(this);
        mWithdrawals.setOnClickListener(this);
        mRecharge.setOnClickListener(this);
        // A pull made while a request is running starts nothing. The running task's onPostExecute
        // still calls onRefreshComplete, which ends the pull indicator.
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 获取网络数据
                if (!isRunning) {
                    new GetAccountDetailAsyncTask().execute();
                }
            }
        });

    }

    private void initView() {
        // The dialog is built here so it exists before any task's onPreExecute shows it.
        dialog = new LoadingDialog(mContext);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.mScrollView);
        mBalance = (TextView) findViewById(R.id.tv_balance);
        mFrozen = (TextView) findViewById(R.id.tv_frozen);
        mAvailable = (TextView) findViewById(R.id.tv_available);
        mWookongCoin = (TextView) findViewById(R.id.tv_wookongcoin);
        mCoupon = (TextView) findViewById(R.id.tv_coupon);
        mIntegral = (TextView) findViewById(R.id.tv_integral);
        wookongLayout = (LinearLayout) findViewById(R.id.layout_wookongcoin);
        couponLayout = (LinearLayout) findViewById(R.id.layout_coupon);
        integralLayout = (LinearLayout) findViewById(R.id.layout_integral);
        balancelayout = (LinearLayout) findViewById(R.id.account_details_layout);
        mWithdrawals = (Button) findViewById(R.id.withdrawcash);
        mRecharge = (Button) findViewById(R.id.recharge);
    }

    /**
     * Loads the wallet with a visible "加载中" dialog; it is started from onCreate and from
     * pull-to-refresh.
     */
    class GetAccountDetailAsyncTask extends AsyncTask<Void, Void, GetAmountResult> {
        @Override
        protected GetAmountResult doInBackground(Void... params) {
            GetAmountResult gar = null;
            mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
            // With no stored uid the request body is {"uid":""}; the uid is inserted as-is between
            // quotes.
            String requestJson = "{" + "\"uid\":" + "\"" + SharedPreferencesUtil.getInstance().getString("UID_KEY", "")
                    + "\"}";
            try {
                // A parse, timeout or I/O failure leaves gar null, which onPostExecute reports
                // with the network toast.
                gar = mCarLib.postRequest(requestJson, "/account/get_amount", GetAmountResult.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (TimeoutException e) {
                e.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();
            }
            return gar;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the thread that called execute(), before doInBackground, so the flag is
            // visible to the main thread immediately.
            isRunning = true;
            dialog.setText("加载中");
            dialog.show();
        }

        @Override
        protected void onPostExecute(GetAmountResult result) {
            // Called on every completion, even when no pull started this load, so the refresh
            // header never stays stuck.
            mScrollView.onRefreshComplete();
            super.onPostExecute(result);
            isRunning = false;
            try {
                // Dismissal is wrapped so an exception thrown while closing the dialog is printed
                // instead of stopping the result handling below.
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result != null) {
                // Only code "0" counts as success; any other code shows the server's msg as a
                // toast and leaves the views unchanged.
                if (result.getCode().equals("0")) { // 获取数据成功
                    setData(result);
                } else {
                    Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same request and result handling as GetAccountDetailAsyncTask, but without the loading
     * dialog. It refreshes figures silently when the screen returns to the foreground.
     */
    class GetAccountDetailForReturnAsyncTask extends AsyncTask<Void, Void, GetAmountResult> {
        @Override
        protected GetAmountResult doInBackground(Void... params) {
            GetAmountResult gar = null;
            mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
            String requestJson = "{" + "\"uid\":" + "\"" + SharedPreferencesUtil.getInstance().getString("UID_KEY", "")
                    + "\"}";
            try {
                gar = mCarLib.postRequest(requestJson, "/account/get_amount", GetAmountResult.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (TimeoutException e) {
                e.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();
            }
            return gar;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isRunning = true;
        }

        @Override
        protected void onPostExecute(GetAmountResult result) {
            mScrollView.onRefreshComplete();
            super.onPostExecute(result);
            isRunning = false;
            if (result != null) {
                if (result.getCode().equals("0")) { // 获取数据成功
                    setData(result);
                } else {
                    Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Each field is written only when its view exists and its value is not negative. A negative
     * value keeps the previous text and cached string, so earlier data can stay on screen next to
     * newer fields.
     */
    private void setData(GetAmountResult gar) {
        if (gar != null) {
            wkcoinStr = gar.getWkcoin() + "";
            wkTransfer = gar.getWkcoin_transfer();
            // Pattern "0.00" keeps two decimal places and rounds any further digits with HALF_EVEN.
            // For example, 12.5 shows as "12.50".
            DecimalFormat df = new DecimalFormat("0.00");
            if (mBalance != null && gar.getTotal_amount() >= 0) {
                balance = df.format(gar.getTotal_amount());
                // The span covers index 0 to 1, which is only the "￥" sign. For a total of 88.5
                // the text is "￥88.50", with the sign drawn at 0.7 size.
                SpannableString sp = new SpannableString("￥" + df.format(gar.getTotal_amount()));
                sp.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);// 0.7代表默认大小的0.7倍
                mBalance.setText(sp);
            }
            if (mWookongCoin != null && gar.getWkcoin() >= 0) {
                mWookongCoin.setText(gar.getWkcoin() + "");
            }
            if (mCoupon != null && gar.getCoupon() >= 0) {
                // Both spans cover just the last character. For 3 coupons the text is "3张", and
                // characters 1 to 2 ("张") get the color and the 0.7 size.
                SpannableString sp = new SpannableString(gar.getCoupon() + "张");
                sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_3)), sp.length() - 1, sp.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new RelativeSizeSpan(0.7f), sp.length() - 1, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 0.7代表默认大小的0.7倍
                mCoupon.setText(sp);
            }
            if (mIntegral != null && gar.getJf() >= 0) {
                mIntegral.setText(gar.getJf() + "");
            }
            if (mFrozen != null && gar.getFrozen_amount() >= 0) {
                frozen = df.format(gar.getFrozen_amount());
                mFrozen.setText("￥" + df.format(gar.getFrozen_amount()));

            }
            if (mAvailable != null && gar.getAvailable_amount() >= 0) {
                // The cast drops the fraction, so 120.75 stores 120 here while the text shows
                // "￥120.75".
                mAvailableAmount = (int) gar.getAvailable_amount();
                available = df.format(gar.getAvailable_amount());
                mAvailable.setText("￥" + df.format(gar.getAvailable_amount()));

            }
        }
    }

}
