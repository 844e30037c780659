/*
 * Shows a paged, pull-to-refresh list of points records with a total. Pulling down resets to page
 * 1 and marks the list for clearing, while pulling up asks for the next page. Either pull starts a
 * worker that requests page pageNo of PAGE_SIZE records through CarLib and posts the outcome to a
 * main-thread handler. On code "0" the handler advances pageNo, clears the adapter first if a
 * pull-down asked for it, appends the records and updates the total; a request exception arrives
 * as message 16. isAmountDetailTaskRun, pageNo and CLEAR_FLAG are shared between the pull
 * callbacks, the worker and the handler.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.adapter.JflistAdapter;
import com.valsatro.monkeyking.bean.GetJFRecordsEntity;
import com.valsatro.monkeyking.bean.GetJFRecordsResult;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.util.ToastAlone;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public class MyJFActivity extends BaseFragmentActivity {
    private static final String TAG = "MyJFActivity";

    /**
     * Next page to request, starting at 1. It is incremented only after a response with code "0",
     * so a failed request asks for the same page again.
     */
    private int pageNo = 1;
    private static final int PAGE_SIZE = 10;

    /**
     * Toggled to true by the worker and back by the handler; amountDetail() starts no thread while
     * it is true.
     */
    private boolean isAmountDetailTaskRun = false; // 设置异步操作的标记

    private TextView totle;
    /**
     * Total shown before any response; replaced by the intent extra jfTotle when that extra is
     * non-empty.
     */
    private String jf = "0";

    /**
     * 全局对象
     */
    private CarLib mCarLib;

    private PullToRefreshListView mPullRefreshListView;
    private JflistAdapter mAdapter;
    public static GetJFRecordsResult mGetJFRecordsResult;

    private AmountDetailThread mAmountDetailThread;

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 carries the result in obj. The refresh animation, flag and thread
                // reference are reset first, so they are restored even when the result is rejected
                // below.
                case 1:
                    if (mPullRefreshListView != null) {
                        mPullRefreshListView.onRefreshComplete();
                    }

                    isAmountDetailTaskRun = !isAmountDetailTaskRun;
                    setPbVisible(false);

                    mAmountDetailThread = null;

                    GetJFRecordsResult entity = (GetJFRecordsResult) msg.obj;
                    // A null result, or one with an empty code, is treated as a network failure.
                    if (entity == null || TextUtils.isEmpty(entity.getCode())) {
                        ToastAlone.exitToast("网络连接失败,请重试!");
                        return;
                    }
                    GetJFRecordsResult result = entity;
                    if (result.getCode().equals("0")) {
                        // A pull-down sets CLEAR_FLAG, so the old rows are removed before page 1
                        // is added, and the flag is reset so later pages append. Both branches
                        // move pageNo on; for example, after a pull-down loads page 1, the next
                        // pull-up asks for page 2.
                        if (CLEAR_FLAG) {
                            CLEAR_FLAG = !CLEAR_FLAG;
                            mAdapter.clear();
                            pageNo++;
                            if (mAdapter != null && result.getRecords() != null && result.getRecords().size() > 0) {
                                mAdapter.addItems(result.getRecords());
                            }
                        } else {
                            pageNo++;
                            if (mAdapter != null && result.getRecords() != null && result.getRecords().size() > 0) {
                                mAdapter.addItems(result.getRecords());
                            }
                        }

                        // A negative total leaves the current text unchanged.
                        if (result.getTotal() >= 0)
                            totle.setText(result.getTotal() + "");

                        mPullRefreshListView.setVisibility(View.VISIBLE);

                    } else if (result.getCode().equals("2")) {
                        // Code "2" shows the server message when there is one; any other code
                        // shows nothing.
                        if (!TextUtils.isEmpty(result.getMsg())) {
                            ToastAlone.exitToast(result.getMsg());
                        }
                    }

                    break;

                // Sent by the worker when the request throws. It resets the same state as message
                // 1 but leaves pageNo and the list untouched.
                case 16:
                    if (mPullRefreshListView != null) {
                        mPullRefreshListView.onRefreshComplete();
                    }
                    isAmountDetailTaskRun = !isAmountDetailTaskRun;
                    setPbVisible(false);
                    mAmountDetailThread = null;

                    ToastAlone.exitToast("网络连接失败,请重试!");
                    break;
            }

        }
    };

    /**
     * Set by the pull callbacks: true on pull-down to replace the rows, false on pull-up to
     * append.
     */
    private boolean CLEAR_FLAG;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.act_jf);
        Intent intent = getIntent();
        if (!TextUtils.isEmpty(intent.getStringExtra("jfTotle"))) {
            jf = intent.getStringExtra("jfTotle");
        }
        initView();
        initData();
        setListener();
    }

    private void initView() {
        Button mTitle = (Button) findViewById(R.id.ivTitleName);
        mTitle.setText("积分明细");
        RelativeLayout ivTitleBtnRefresh = (RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll);
        ivTitleBtnRefresh.setVisibility(View.INVISIBLE);

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv);
        totle = (TextView) findViewById(R.id.all);
        totle.setText(jf);
    }

    private void initData() {
        if (mAdapter == null) {
            mAdapter = new JflistAdapter(CarApp.getInstance().getApplicationContext());
            ListView actualListView = mPullRefreshListView.getRefreshableView();
            // Mode.BOTH enables both pull directions, which feed the two callbacks registered in
            // setListener.
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            actualListView.setAdapter(mAdapter);// 加载数据
        }
    }

    private void setListener() {
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label); // Update the LastUpdatedLabel
                // Restarting at page 1 together with CLEAR_FLAG makes the next result replace the
                // list instead of extending it.
                pageNo = 1;
                CLEAR_FLAG = true;
                amountDetail();// Do work to refresh the list here.
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                CLEAR_FLAG = false;
                amountDetail();
            }
        });
    }

    /**
     * Reuses a thread reference the handler has not yet cleared, and skips start() while a request
     * is marked running.
     */
    private void amountDetail() {
        if (mAmountDetailThread == null) {
            mAmountDetailThread = new AmountDetailThread();
        }

        if (!isAmountDetailTaskRun) {
            mAmountDetailThread.start();
            setPbVisible(true);
        }
    }

    private class AmountDetailThread extends Thread {

        @Override
        public void run() {
            if (mCarLib == null) {
                mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
            }

            // Pairs with the handler's toggle, which sets the flag back to false.
            isAmountDetailTaskRun = !isAmountDetailTaskRun;

            GetJFRecordsEntity entity = new GetJFRecordsEntity();
            entity.setUid(SharedPreferencesUtil.getInstance().getUid());
            // pageNo is read here, on the worker thread, when run() starts.
            entity.setPage(pageNo);
            entity.setPage_size(PAGE_SIZE);

            GetJFRecordsResult mResult = null;
            Message msg = new Message();
            boolean failed = true;

            try {
                // The entity serialises itself into the JSON request. If any of the three
                // exceptions is thrown, failed stays true.
                mResult = mCarLib.getJFrecords(entity.toJson(entity));
                failed = false;
            } catch (IOException e) {
                e.printStackTrace();
                msg.what = 16;
                msg.obj = e.toString();
                mHandler.sendMessage(msg);
            } catch (TimeoutException e) {
                e.printStackTrace();

                msg.what = 16;
                msg.obj = e.toString();
                mHandler.sendMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
                msg.what = 16;
                msg.obj = e.toString();
                mHandler.sendMessage(msg);
            }

            // A request that throws has already sent message 16, so each Message is sent at most once.
            if (!failed) {
                msg.what = 1;
                msg.obj = mResult;
                mHandler.sendMessage(msg);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
}
