/*
 * Searches for cars by ID or plate number and shows the results page by page in a pull-to-refresh
 * list. The search button checks the network and the input, resets to page 1 and starts
 * CarSearchAsyncTask. Pulling down does the same reset, and pulling up fetches the next page. The
 * task reads the text field in the background, posts to /car/get_cars, and onPostExecute switches
 * to the list, clears the adapter when CLEAR_FLAG is set, appends the cars and advances pageNo.
 * pageNo and CLEAR_FLAG are shared between the UI callbacks and the task, and changeLayout and
 * onBack switch between the search form and the list.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.adapter.CarItemAdapter;
import com.valsatro.monkeyking.bean.GetCarsEntity;
import com.valsatro.monkeyking.bean.GetCarsResult;
import com.valsatro.monkeyking.bean.SimpleCar;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.NetUtil;
import com.valsatro.monkeyking.util.PublicUtils;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.library.widget.ClearEditText;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class SearchCarActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    private Context mContext;
    private ClearEditText edSearchCar;
    private Button mGoSearch;
    private CarLib mCarLib;

    private LinearLayout mSearchLinear;

    /**
     * Next page to request: reset to 1 for a fresh search and incremented after each response with
     * a non-null car list.
     */
    private int pageNo = 1;

    private ListView lv;
    private CarItemAdapter mAdapter;
    private PullToRefreshListView mPullToRefreshListView;

    /**
     * Lets onBack return to the search form first while the list is showing, instead of closing
     * the activity.
     */
    private boolean isList = false; //是否显示列表

    /**
     * Set by a fresh search or a pull-down so that the next result replaces the list instead of
     * being appended; it is reset once used.
     */
    private boolean CLEAR_FLAG; // 是否清空列表

    public SimpleCar updateCar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_car);
        mContext = this;
        initView();
        initData();
        setListener();
    }

    /**
     * 初始化控件listview
     */
    private void initView() {
        mSearchLinear = (LinearLayout) findViewById(R.id.linear_search);
        edSearchCar = (ClearEditText) findViewById(R.id.ed_search_car);
        mGoSearch = (Button) findViewById(R.id.btn_search);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv); //查看车辆列表
        // BOTH enables pull-down to reload and pull-up to load the next page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);//上下拉刷新
        lv = mPullToRefreshListView.getRefreshableView();

        // The adapter is created only once, so the list keeps its items across repeated searches.
        if (mAdapter == null) mAdapter = new CarItemAdapter(mContext);
        lv.setAdapter(mAdapter);
    }

    /**
     * 初始化标题栏和上下拉刷新
     */
    private void initData() {
        ((TextView) findViewById(R.id.ivTitleName1)).setText(getResources().getString(R.string.title_car_search));
        //上下拉刷新
        if (mPullToRefreshListView != null) {
            mPullToRefreshListView
                    .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                        /**下拉的时候显示更新时间并重新加载**/
                        @Override
                        public void onPullDownToRefresh(
                                PullToRefreshBase<ListView> refreshView) {
                            String label = DateUtils.formatDateTime(
                                    getApplicationContext(),
                                    System.currentTimeMillis(),
                                    DateUtils.FORMAT_SHOW_TIME
                                            | DateUtils.FORMAT_SHOW_DATE
                                            | DateUtils.FORMAT_ABBREV_ALL);
                            // 显示最后更新的时间
                            refreshView.getLoadingLayoutProxy()
                                    .setLastUpdatedLabel(label);
                            // Pull-down restarts from page 1 and marks the list to be cleared when
                            // the result arrives.
                            pageNo = 1;
                            CLEAR_FLAG = true;
                            new CarSearchAsyncTask().execute();
                        }
                        /**
                         * 上拉加载
                         */
                        @Override
                        public void onPullUpToRefresh(
                                PullToRefreshBase<ListView> refreshView) {
                            // pageNo is left as the last successful response set it, so this
                            // requests the next page and appends it.
                            CLEAR_FLAG = false;
                            new CarSearchAsyncTask().execute();
                        }
                    });
        }
    }
    /**
     * 设置监听事件
     */
    private void setListener() {
        mGoSearch.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                /**搜索车辆**/
                onSearchCar();
                break;
            default:
                break;
        }
    }



    /**
     * 搜索车辆
     */
    private void onSearchCar() {
        // The network and empty-input checks run only on the button path; the pull gestures start
        // the task without them.
        if (!NetUtil.isNetworkAvailable()) {
            Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        String searchStr = edSearchCar.getText().toString().trim();
        if (TextUtils.isEmpty(searchStr)) {
            Toast.makeText(mContext, "请输入车辆编号/车牌号", Toast.LENGTH_SHORT).show();
            return;
        }
        pageNo = 1;
        CLEAR_FLAG = true;
        new CarSearchAsyncTask().execute();
    }

    public void onBack(View view) {
        // Going back to the form hides the list but keeps its items until the next successful
        // search clears them.
        if (isList) {//显示车辆列表界面
            isList = false;
            mPullToRefreshListView.setVisibility(View.GONE);
            mSearchLinear.setVisibility(View.VISIBLE);

        } else {
            finish();
        }

    }
    /**
     * 在搜索布局和车辆列表之间切换
     */
    private void changeLayout(boolean isList) {
        if (isList) {
            mSearchLinear.setVisibility(View.GONE);
            mPullToRefreshListView.setVisibility(View.VISIBLE);
            this.isList = true;
        } else {
            mSearchLinear.setVisibility(View.VISIBLE);
            mPullToRefreshListView.setVisibility(View.GONE);
            this.isList = false;
        }
    }

    class CarSearchAsyncTask extends AsyncTask<Void, Void, GetCarsResult> {

        @Override
        protected GetCarsResult doInBackground(Void... params) {
            mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
            GetCarsEntity goe = new GetCarsEntity();
            GetCarsResult gor = null;
            goe.setUid(SharedPreferencesUtil.getInstance().getUid());
            // The field is read when the request runs, so later pull requests reuse whatever text
            // is in the field at that moment.
            String edStr = edSearchCar.getText().toString().trim();
            // Exactly six digits is treated as a car ID, so "123456" sets the ID, while "AB1234"
            // or a seven-digit string is sent as a number.
            if (edStr.length() == 6 && PublicUtils.isNumeric(edStr)) {
                goe.setId(edStr);
            } else {
                goe.setNumber(edStr);
            }

            goe.setStatus(-1);
            goe.setPage("" + pageNo);
            // Each page asks for 10 cars, with the page values sent as strings.
            goe.setPage_size("10");
            try {
                gor = mCarLib.postRequest(goe.toJson(goe), "/car/get_cars",
                        GetCarsResult.class);

            } catch (JsonSyntaxException | TimeoutException | IOException e) {

                e.printStackTrace();
            }

            return gor;
        }

        @Override
        protected void onPostExecute(GetCarsResult result) {
            super.onPostExecute(result);
            // The refresh indicator is stopped first, whatever the outcome.
            mPullToRefreshListView.onRefreshComplete();

            if (result != null) {
                // Only code "0" counts as success; any other code shows the server's message and
                // returns to the search form.
                if (result.getCode().equals("0")) {
                    changeLayout(true);
                    if (CLEAR_FLAG) {
                        CLEAR_FLAG = false;
                        mAdapter.clear();
                    }

                    if (result.getCars() != null) {
                        mAdapter.addItems(result.getCars());
                        // After the append, a total of 0 means the search found nothing, while a
                        // non-empty list with an empty page means every page has been loaded.
                        if (mAdapter.getCount() == 0) {
                            Toast.makeText(mContext, "没有查询到车辆", Toast.LENGTH_SHORT)
                                    .show();
                        } else if (result.getCars().size() == 0) {
                            Toast.makeText(mContext, "已加载全部",
                                    Toast.LENGTH_SHORT).show();
                        }
                        // pageNo advances even after an empty page, so further pull-ups request
                        // pages past the end.
                        pageNo++;
                    }


                } else {
                    changeLayout(false);
                    Toast.makeText(mContext, result.getMsg(),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                changeLayout(false);
                Toast.makeText(mContext, "网络不太好哦，请稍后重试~",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(mContext);
    }
}
