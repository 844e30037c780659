/*
 * Shows the signed-in user's cars in a pull-to-refresh list, split into rented and non-rented tabs
 * by a header view. Every load runs GetCarsAsyncTask, which reads the shared fields CAR_STATUS,
 * pageNo and CLEAR_FLAG, so callers set these before executing it. The task posts a page request
 * on a background thread and, back on the UI thread, clears the adapter if a reload is pending,
 * appends the cars and advances pageNo. Pull-down and tab switches restart at page 1 with a clear,
 * and pull-up appends the next page. The remaining handlers open search, open the publish screen
 * or close the activity.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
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
import com.valsatro.monkeyking.adapter.CarItemAdapter;
import com.valsatro.monkeyking.bean.GetCarsEntity;
import com.valsatro.monkeyking.bean.GetCarsResult;
import com.valsatro.monkeyking.bean.SimpleCar;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.view.LoadingDialog;
import com.valsatro.monkeyking.view.OrderManageHeaderView;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class MyCarActivity extends BaseFragmentActivity {
	private static final String TAG = "MyCarActivity";
	public static SimpleCar updateCar=null;
	/**
	 * 非租车标识
	 */
	public static final int UNRENT = 1;
	/**
	 * 租车标识
	 */
	public static final int RENT = 0;
	/**
	 * Set again from the singleton at the start of every background load.
	 */
	private CarLib mCarLib;
	/**
	 * 租或非租，1非租，0租
	 */
	private int CAR_STATUS = RENT;
	/**
	 * 是否为刷新
	 */
	private boolean CLEAR_FLAG;
	
	private ListView lv;
	private PullToRefreshListView mPullRefreshListView;
	private CarItemAdapter mAdapter;
	private Context mContext;
	private OrderManageHeaderView omhv;
	/**当前页数*/
	private int pageNo = 1;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.setContentView(R.layout.act_mycar);
		mContext=this;
		this.initView();
		this.initData();
		// The first load uses the defaults (rented tab, page 1, no clear), so page 1 is appended
		// to the still-empty adapter.
		new GetCarsAsyncTask().execute();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//百度统计
		StatService.onResume(mContext);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//百度统计
		StatService.onPause(mContext);
	}

	private void initView() {
		dialog=new LoadingDialog(mContext);
		mPullRefreshListView=(PullToRefreshListView) this.findViewById(R.id.lv);
		//设置是上下都可以刷新
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		lv=mPullRefreshListView.getRefreshableView();
		
		// onChoose1 and onChoose2 reload only when this header exists.
		if(omhv==null)
			omhv=new OrderManageHeaderView(this);
		omhv.setBtnTextMyCar();
		lv.addHeaderView(omhv);
		if(mAdapter==null){
			mAdapter=new CarItemAdapter(mContext);
		}
		mPullRefreshListView.setAdapter(mAdapter);
		
	}
	
	private void initData() {
		TextView tv=(TextView) this.findViewById(R.id.ivTitleName1);	
		tv.setText(getResources().getString(R.string.title_car_manage));
		RelativeLayout rb=(RelativeLayout) this.findViewById(R.id.rightbutton);
		rb.setVisibility(View.VISIBLE);
		//下拉刷新
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(label);
				// Restarting at page 1 with a pending clear makes the new first page replace the
				// list instead of being appended to it.
				pageNo=1;
				CLEAR_FLAG=true;
				new GetCarsAsyncTask().execute();	
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// pageNo is left as is. onPostExecute advanced it after the last non-empty page,
				// so this asks for the next page and appends it.
				// A clear still pending from a failed reload is kept, so page 1 replaces old items.
				CLEAR_FLAG = CLEAR_FLAG && pageNo == 1;
				new GetCarsAsyncTask().execute();
			}
		});
		
    }
	
	private LoadingDialog dialog;
	class GetCarsAsyncTask extends AsyncTask<Void, Void, GetCarsResult>{
		@Override
		protected GetCarsResult doInBackground(Void... params) {
            mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());

			GetCarsEntity goe = new GetCarsEntity();

			GetCarsResult gor = null;
			goe.setUid(SharedPreferencesUtil.getInstance().getUid());
			goe.setStatus(CAR_STATUS);
			// The page number and page size are sent as strings, for example pageNo 3 gives "3"
			// and the size is always "10".
			goe.setPage(pageNo + "");
			goe.setPage_size("" + 10);
			try {
				// Any of the caught exceptions leaves gor null, which onPostExecute reports with
				// the network-error toast.
				gor = mCarLib.postRequest(goe.toJson(goe), "/car/get_cars", GetCarsResult.class);
			} catch (JsonSyntaxException | TimeoutException | IOException e) {
				e.printStackTrace();
			}
			return gor;
	}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setText("加载中");
			dialog.show();
		}

		@Override
		protected void onPostExecute(final GetCarsResult result) {
			super.onPostExecute(result);
			// The refresh spinner stops whatever the outcome.
			mPullRefreshListView.onRefreshComplete();	   
			try {
				// Any exception from dismissing the dialog is swallowed, so the list is still
				// updated.
				dialog.dismiss();
			} catch (Exception e) {
			}
			if(result!=null){
			    if(result.getCode().equals("0")){
						// The clear happens only after a successful response, so a failed reload
						// keeps the old items and leaves the flag set for the next request.
						if (CLEAR_FLAG) {
							CLEAR_FLAG = false;
							mAdapter.clear();
						}
						// pageNo advances only after a non-empty page. An empty page keeps it, so
						// the next pull-up asks for that same page again.
						if (result.getCars() != null && result.getCars().size() > 0) {
                            findViewById(R.id.emptyImg).setVisibility(View.GONE);
							mAdapter.addItems(result.getCars());
							pageNo++;
						} else {
                            findViewById(R.id.emptyImg).setVisibility(View.VISIBLE);
						}

				}else{
					// Any code other than "0" shows the server's message and the empty image, and
					// leaves the list unchanged.
					Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
                    findViewById(R.id.emptyImg).setVisibility(View.VISIBLE);
			    }
				}else {
				Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
                findViewById(R.id.emptyImg).setVisibility(View.VISIBLE);
			}
			
			
		}
		
	}
	/**切换到租车列表*/
	public void onChoose1(View v) {	
		// Tapping the tab that is already active does nothing and triggers no reload.
		if (CAR_STATUS == RENT)
			return;
		CAR_STATUS = RENT;
		if (omhv != null) {
			// The header is updated with index 1 for this tab, and the list restarts from page 1
			// with a clear.
			omhv.resetView(1);
			pageNo = 1;
			CLEAR_FLAG = true;
			new GetCarsAsyncTask().execute();
		}
	}
	/**切换到非租车列表*/
	public void onChoose2(View v) {	
		if(CAR_STATUS==UNRENT )
			return;
		CAR_STATUS=UNRENT;
		if(omhv!=null){
			// Mirror of onChoose1, using index 2 and the non-rented status.
			omhv.resetView(2);
			pageNo=1;
			CLEAR_FLAG=true;
			new GetCarsAsyncTask().execute();
		}
	}
	
	
	public void onBack(View v) {
		this.finish();
	}
	
	
	public void onSearch(View v) {
		Intent intent=new Intent(mContext,SearchCarActivity.class);
		startActivity(intent);
	}
	
	public void addCar(View v) {
		//重置车辆发布状态
		SharedPreferencesUtil.getInstance().setCarStatus(0);
		Intent intent = new Intent(mContext,PublishCarActivity.class);
		intent.putExtra("LAUNCH_CAR_PUBLISH", "FROM_ADD_CAR");
		startActivity(intent);
	}
}
