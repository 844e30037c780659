/*
 * Shows a paged list of recommended cars fetched from a server search endpoint, with pull-down to
 * reload and pull-up to load the next page. onCreate reads the time range from the intent, builds
 * the views and calls getCarList, which starts a GetCarListThread. That thread posts a JSON query
 * and reports back through mHandler messages that run on the main thread. The refresh listeners
 * set pageNo and CLEAR_FLAG, and the handler advances them. isGetCarTaskRun and mGetCarListThread,
 * shared by the thread and the handler, keep it to one request at a time.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.map.LocationData;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.adapter.CarListItemAdapter;
import com.valsatro.monkeyking.bean.Car;
import com.valsatro.monkeyking.bean.SearchCarsResult;
import com.valsatro.monkeyking.bean.location;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.NetUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendActivity extends BaseFragmentActivity {

    // 返回数据成功标识
    private static final int GET_SUCC = 1;
    // 返回数据失败标识
    private static final int GET_FAIL = 16;
    // 隐藏TextView
    private static final int HIDE_TEXT = 32;

    private static final String TAG = "RecommendActivity";

    /**
     * Sent as page_size, so each request asks for up to 20 cars.
     */
    private static final int PAGE_SIZE = 20;

    // 开始&结束的时间，获取车列表需要
    private String mStartTime, mEndTime;
    private CarLib mCarLib;
    private GetCarListThread mGetCarListThread;
    private CarListItemAdapter carListItemAdapter;
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * The worker thread flips this to true when it starts, and the GET_SUCC or GET_FAIL case flips
     * it back; getCarList starts a thread only while it is false.
     */
    private boolean isGetCarTaskRun = false;
    private TextView mTextView;//向左滑动TextView
    private TextView emptyText; //车列表为空时文字提示
    private ImageView emptyImg;//  车列表为空时图片提示
    private ProgressBar pb;//加载进度条
    /**
     * Sent unchanged as "sort"; nothing here changes it from 0.
     */
    private int sort = 0;//排序方式，默认为0
    /**
     * Page to request next: it starts at 1 and pull-down resets it to 1. It is incremented only
     * after a successful result with a non-null car list, so a failed pull-up asks for the same
     * page again.
     */
    private int pageNo = 1;//页码，默认值1
    /**
     * Set by pull-down and cleared by pull-up; when true, the next successful result replaces the
     * list instead of appending to it.
     */
    private boolean CLEAR_FLAG;

    /**
     * Location sent in the request body, filled in initView from the stored user-use point;
     * userData holds the stored initial point handed to the adapter.
     */
    private LocationData locData = null;
    private location userData = null;
    /**
     * Limits the swipe hint to the first time the list gets items in this activity instance.
     */
    private boolean isFirst = true;

    /**
     * Built on the main thread, so it uses the main looper and every case below runs on the UI
     * thread; the worker only sends messages here and never touches views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_SUCC:
                    if (pb != null) {
                        pb.setVisibility(View.GONE);
                    }
                    if (mPullToRefreshListView != null) {
                        mPullToRefreshListView.onRefreshComplete();
                    }

                    // The worker set the flag to true on start, so this toggle returns it to
                    // false; nulling the thread lets getCarList create a fresh one, since a
                    // finished Thread cannot be started again.
                    isGetCarTaskRun = !isGetCarTaskRun;
                    mGetCarListThread = null;

                    SearchCarsResult scr = (SearchCarsResult) msg.obj;
                    // A null result leaves pageNo and the list untouched, so the same page is
                    // requested next time.
                    if (scr == null || scr.getCars() == null) {
                        return;
                    }
                    LogUtil.printError(TAG, "mHandler handleMessage..." + scr);
                    if (CLEAR_FLAG) {
                        CLEAR_FLAG = CLEAR_FLAG ? false : true;
                        // The list is cleared only once new data has arrived, so a failed reload
                        // keeps the old items visible.
                        carListItemAdapter.clear();
                    }
                    pageNo++;

                    // Example: a pull-up for page 3 returns no cars, so the empty views are shown
                    // here. The adapter still holds pages 1 and 2, so the count check below hides
                    // them again and restores the list. The empty views stay only when the whole
                    // list is empty.
                    if (scr.getCars().size() == 0) {
                        //无车辆时显示提示信息
                        mPullToRefreshListView.setVisibility(View.GONE);
                        emptyImg.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(scr.getMsg()))
                            emptyText.setText(scr.getMsg());
                    }

                    carListItemAdapter.setLocationData(userData);
                    carListItemAdapter.addItems(scr.getCars());

                    if (carListItemAdapter.getCount() > 0) {
                        emptyImg.setVisibility(View.GONE);
                        emptyText.setVisibility(View.GONE);
                        mPullToRefreshListView.setVisibility(View.VISIBLE);
                        //列表项存在，显示向左滑动提示，并过3秒自动隐藏
                        if (isFirst) {
                            mTextView.setVisibility(View.VISIBLE);
                            isFirst = false;
                            Message msgText = new Message();
                            msgText.what = HIDE_TEXT;
                            mHandler.sendMessageDelayed(msgText, 3000);//设置3秒钟后发送消息，隐藏向左滑动提示
                        }
                    }
                    break;
                case HIDE_TEXT:
                    //隐藏向左滑动提示
                    mTextView.setVisibility(View.GONE);
                    break;

                case GET_FAIL:
                    if (pb != null) {
                        pb.setVisibility(View.GONE);
                    }

                    // The network message appears only when nothing is listed; otherwise the
                    // existing items stay and the failure only shows in the log.
                    if (carListItemAdapter.getCount() == 0) {
                        emptyImg.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText("网络不太好哦，请稍后重试~");
                    } else {
                        emptyImg.setVisibility(View.GONE);
                        emptyText.setVisibility(View.GONE);
                    }
                    if (mPullToRefreshListView != null) {
                        mPullToRefreshListView.onRefreshComplete();
                    }

                    LogUtil.printError(TAG, "mHandler handleErrorMessage...");

                    // Same toggle as in GET_SUCC. pageNo is not advanced, so the failed page is
                    // requested again.
                    isGetCarTaskRun = !isGetCarTaskRun ? true : false;
                    mGetCarListThread = null;
                    break;
                // Drops queued GET_SUCC and GET_FAIL messages so their results are not applied.
                case 1111111111:
                    // 移除尚未处理的结果消息
                    removeMessages(GET_SUCC);
                    removeMessages(GET_FAIL);
                    break;
            }
        }
    };

    /**
     * Worker for a single request; each instance runs once and the handler discards it after it
     * reports.
     */
    private class GetCarListThread extends Thread {
        @Override
        public void run() {
            LogUtil.printError(TAG, "GetCarListThread run...");
            if (mCarLib == null) {
                // Obtained lazily on the worker thread, using the application context.
                mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
            }
            // Raised here on the worker, not in getCarList, so there is a short gap after start
            // before the flag is set.
            isGetCarTaskRun = isGetCarTaskRun ? false : true;

            // One message, sent on exactly one of the paths below. Failures put the exception text
            // in obj, which the GET_FAIL case does not read.
            Message msg = new Message();
            try {
                SearchCarsResult scr = mCarLib.postRequest(writeJson(),
                        "/car/search", SearchCarsResult.class);

                if (scr != null) {
                    msg.what = GET_SUCC;
                    msg.obj = scr;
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

        /**
         * 封装用户提交数据
         */
        private String writeJson() {
            String city = SharedPreferencesUtil.getInstance().getUserCityName();
            location le = new location();
            // Reads locData, which initView fills; onCreate calls initView before getCarList, and
            // without that order locData would still be null here.
            le.setLat(locData.latitude);
            le.setLng(locData.longitude);
            JSONObject object = new JSONObject();
            try {
                JSONObject locObj = new JSONObject();
                // Coordinates are narrowed to float, so they keep only about seven significant
                // digits.
                locObj.put("lng", new Float(le.getLng()));
                locObj.put("lat", new Float(le.getLat()));

                object.put("location", locObj);
                // If getExtra found no times these are null, and org.json's put with a null value
                // stores no key, so the time fields are left out.
                object.put("start_time", mStartTime);
                object.put("end_time", mEndTime);
                if (!TextUtils.isEmpty(city))
                    object.put("city", city);
                if (SharedPreferencesUtil.getInstance().isLogin())
                    object.put("uid", SharedPreferencesUtil.getInstance().getUid());
                // 排序方式
                object.put("sort", sort);
                object.put("page", pageNo);
                object.put("page_size", PAGE_SIZE);

                // The same range is sent again under from_time and to_time.
                object.put("from_time", mStartTime);
                object.put("to_time", mEndTime);
            } catch (JSONException e) {
                // On a JSON error the body built so far is still returned and sent.
                e.printStackTrace();
            }
            return object.toString();
        }

    }

    private void getCarList() {
        // 无网络连接
        if (!NetUtil.isNetworkAvailable()) {
            if (mPullToRefreshListView != null) {
                // Posted rather than called directly, so the refresh header is completed after the
                // current pull callback returns.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mPullToRefreshListView.onRefreshComplete();
                    }
                });
                if (carListItemAdapter.getCount() == 0) {
                    //● 无数据
                    emptyImg.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText("网络不太好哦，请稍后重试~");
                }
            } else {
                // Without the list view the network message is shown whatever the adapter holds.
                emptyImg.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText("网络不太好哦，请稍后重试~");
            }
        } else {
            // An existing thread that has not been started is reused; the handler nulls it after
            // each finished request.
            if (mGetCarListThread == null) {
                mGetCarListThread = new GetCarListThread();
            }
            // One request at a time. A pull issued while a request runs, or before its thread has
            // raised the flag, is ignored here, though pageNo and CLEAR_FLAG were already set by
            // the listener.
            if (!isGetCarTaskRun && mGetCarListThread.getState() == Thread.State.NEW) {
                mGetCarListThread.start();
                if (pb != null) {
                    pb.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        // Initial point from preferences, given to the adapter in initView and again on each
        // successful result.
        userData = new location();
        userData.setLat(SharedPreferencesUtil.getInstance().getInitLocationPointLat());
        userData.setLng(SharedPreferencesUtil.getInstance().getInitLocationPointLng());

        setContentView(R.layout.act_recommend);

        // getExtra and initView must run before getCarList, because the request needs the times,
        // the adapter and locData that they set.
        getExtra();

        ((TextView) findViewById(R.id.ivTitleName)).setText("推荐车辆");

        initView();

        getCarList();

    }

    private void getExtra() {
        Intent intent = getIntent();
        // Both extras are required; if either is missing, both times stay null.
        if (intent.hasExtra("start_time") && intent.hasExtra("end_time")) {
            mStartTime = intent.getStringExtra("start_time");
            mEndTime = intent.getStringExtra("end_time");
        }
    }

    private void initView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.recommend_lv);
        mTextView = (TextView) findViewById(R.id.recommend_tv);
        emptyImg = (ImageView) findViewById(R.id.emptyImg);
        emptyText = (TextView) findViewById(R.id.emptyText);

        if (pb == null) {
            pb = (ProgressBar) findViewById(R.id.pb);
        }

        carListItemAdapter = new CarListItemAdapter(this, userData);
        // BOTH enables the pull-down and pull-up callbacks registered below.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setAdapter(carListItemAdapter);
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the parent's adapter rather than carListItemAdapter, so the position
                // is resolved by the adapter the list actually uses.
                Car car = (Car) parent.getAdapter().getItem(position);

                Intent intent = new Intent(RecommendActivity.this, CarDetailActivityNew.class);
                intent.putExtra("EXTRA_BUNDLE_CARID_KEY", car.getCarid());
                intent.putExtra("EXTRA_BUNDLE_CARNAME_KEY", car.getType());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The transmission is stored only when the car has one, so an empty value keeps
                // the previous setting.
                if (!TextUtils.isEmpty(car.getTransmission()))
                    SharedPreferencesUtil.getInstance().setATorMT(car.getTransmission());
                startActivity(intent);
            }
        });
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: after pages 1 and 2 load, pageNo is 3. Pull-down sets it to 1 and
                // CLEAR_FLAG to true, and on success the list is replaced and pageNo becomes 2.
                pageNo = 1;
                CLEAR_FLAG = true;
                getCarList();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Appends page pageNo to the current items without clearing them.
                CLEAR_FLAG = false;
                getCarList();
            }
        });
        locData = new LocationData();
        // The user-use point, read from different preferences than the initial point in userData.
        locData.latitude = SharedPreferencesUtil.getInstance().getUserusePointLat();
        locData.longitude = SharedPreferencesUtil.getInstance().getUserusePointLng();

    }

}
