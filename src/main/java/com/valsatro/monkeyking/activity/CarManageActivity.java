/*
 * Lists the user's cars page by page, for one status at a time. Every load goes through
 * LoadCarsTask, which posts car/get_cars with the current status and page and appends the cars it
 * gets back. Pull-down and the two header tabs reset to page 1 and set isRefreshing, so the list
 * is cleared before the new first page is added. currentPage advances only when a page returns
 * cars. Each task takes a new request id, so only the newest response updates the screen. The
 * title-right button opens SearchCarActivity.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.adapter.CarItemAdapter;
import com.valsatro.monkeyking.bean.GetCarsEntity;
import com.valsatro.monkeyking.bean.GetCarsResult;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.ErrorHandler;
import com.valsatro.monkeyking.util.UserManager;
import com.valsatro.monkeyking.view.OrderManageHeaderView;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.valsatro.library.util.ToastUtil2;

public class CarManageActivity extends BaseActivity{

    private PullToRefreshListView refreshListView;
    private ListView listView;
    private CarItemAdapter carAdapter;
    private OrderManageHeaderView headerView;
    private ImageView searchButton;

    /**
     * When true, the next successful response clears the list before appending, which turns the
     * load into a reload.
     */
    private boolean isRefreshing;
    /**
     * Incremented by every new LoadCarsTask; a task whose id no longer matches has been
     * superseded, and its result is dropped.
     */
    private int latestRequestId;
    private CarLib apiClient;
    /**
     * Status filter sent with each request: 0 set by onChoose1, 1 set by onChoose2.
     */
    private int currentStatus = 0;
    /**
     * Next page to request; reset to 1 on every reload.
     */
    private int currentPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_manage;
    }

    @Override
    protected void initViews() {
        ((Button) findViewById(R.id.tv_title)).setText("车辆管理");
        findViewById(R.id.ivTitleBtnRight_ll).setVisibility(View.VISIBLE);
        findViewById(R.id.ivTitleRightText).setVisibility(View.GONE);
        searchButton = (ImageView) findViewById(R.id.TitleRightBtn);
        searchButton.setVisibility(View.VISIBLE);
        refreshListView = (PullToRefreshListView) findViewById(R.id.lv);
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = refreshListView.getRefreshableView();
        headerView = new OrderManageHeaderView(this);
        headerView.setBtnTextMyCar();
        listView.addHeaderView(headerView);
        carAdapter = new CarItemAdapter(this);
        refreshListView.setAdapter(carAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                currentPage = 1;
                isRefreshing = true;
                new LoadCarsTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Pull-up keeps currentPage and appends, so isRefreshing is cleared to keep the
                // list from being wiped.
                isRefreshing = false;
                new LoadCarsTask().execute();
            }
        });
    }

    @Override
    protected void initExtras() {
        requestData();
    }

    protected void requestData() {
        searchButton.setBackgroundResource(R.mipmap.ordersearch);
        ViewGroup.LayoutParams params = searchButton.getLayoutParams();
        // LayoutParams sizes are in pixels, so this is 35 raw pixels.
        params.height = 35;
        params.width = 35;
        searchButton.setLayoutParams(params);
        new LoadCarsTask().execute();
    }

    class LoadCarsTask extends AsyncTask<Void, Void, GetCarsResult> {

        /**
         * Set when the task is constructed on the UI thread. For example, switching tabs while
         * task 3 is loading creates task 4, and task 3's result is then ignored.
         */
        private final int requestId = ++latestRequestId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        protected GetCarsResult doInBackground(Void... voids) {
            apiClient = CarLib.getInstance(getApplicationContext());
            GetCarsEntity entity = new GetCarsEntity();
            entity.setUid(UserManager.getInstance().getUid());
            entity.setStatus(currentStatus);
            entity.setPage(""+currentPage);
            entity.setPage_size("10");
            GetCarsResult queryResult = new GetCarsResult();
            try {
                queryResult = apiClient.postRequest(entity.toJson(entity), "car/get_cars", GetCarsResult.class);
            } catch (Exception e) {
                ErrorHandler.handle(queryResult,e);
            }
            return queryResult;
        }

        @Override
        protected void onPostExecute(GetCarsResult result) {
            super.onPostExecute(result);
            // A stale task returns without stopping the refresh indicator or hiding the loading
            // view; the newest task does both when it finishes.
            if (requestId != latestRequestId) {
                return;
            }
            refreshListView.onRefreshComplete();
            hideLoading();
            if(result.getErrCode() == -1) {
                if (result.getCode().equals("0")) {
                    if(isRefreshing){
                        isRefreshing = false;
                        carAdapter.clear();
                    }
                    if(result.getCars()!=null && result.getCars().size()>0){
                        carAdapter.addItems(result.getCars());
                        // For example, page 1 with ten cars moves currentPage to 2. An empty page
                        // leaves it unchanged, so the next pull-up asks for the same page again.
                        currentPage++;
                    }
                } else {
                    ToastUtil2.showToast(CarManageActivity.this, result.getMsg());
                }
            } else {
                ToastUtil2.showErrorToast(CarManageActivity.this, result.getErrCode());
            }
            //检查列表是否为空，以提供界面提示
            if (carAdapter.getCount() == 0) {
                findViewById(R.id.emptyImg).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.emptyImg).setVisibility(View.GONE);
            }
        }
    }

    public void onChoose1(View view) {
        // Tapping the tab that is already selected does nothing; otherwise the header is updated
        // and the list reloads from page 1.
        if (currentStatus == 0) {
            return;
        }
        currentStatus = 0;
        if (headerView != null) {
            headerView.resetView(1);
        } else {
            return;
        }
        currentPage = 1;
        isRefreshing = true;
        new LoadCarsTask().execute();
    }

    public void onChoose2(View view) {
        if (currentStatus == 1) {
            return;
        }
        currentStatus = 1;
        if (headerView != null) {
            headerView.resetView(2);
        } else {
            return;
        }
        currentPage = 1;
        isRefreshing = true;
        new LoadCarsTask().execute();
    }

    public void onTitleRight_ll(View view) {
        // Opens the search screen without passing the current status or page.
        Intent intent = new Intent(CarManageActivity.this, SearchCarActivity.class);
        startActivity(intent);
    }
}
