/*
 * Lets the user pick a pickup address and hands it back to the calling activity as an address
 * string plus a coordinate object. On creation it starts a location client whose callbacks fill a
 * header row with the current address, loads saved history entries into a list, and watches the
 * search box. Each non-empty edit asks the map search for suggestions, which arrive asynchronously
 * and replace the suggestion list. Tapping the header, a history row or a suggestion ends the
 * activity; a suggestion is geocoded first, and the geocoded address is saved to history before
 * the activity returns. One coordinate object is shared and overwritten by location fixes and by
 * every selection, so the value returned is whichever write came last.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionInfo;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.mobstat.StatService;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.adapter.HistoryAdapter;
import com.valsatro.monkeyking.adapter.SearchAddressAdpater;
import com.valsatro.monkeyking.bean.HistoryAddressBean;
import com.valsatro.monkeyking.bean.location;
import com.valsatro.monkeyking.db.HistoryAddressBeanDao;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.view.EditTextPreIme;

import java.util.ArrayList;

/**
 * 用车（地址选择模块）
 */
public class WhereGetCarActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    private Context mContext;

    private EditTextPreIme mSearchAdd;// 搜索地址输入框

    private LinearLayout mHeaderView, mFootView;// 历史列表头部,历史列表尾部

    private RelativeLayout mCancelRelative, mCancelAddressRelative;// 清除按钮相对布局，清除搜索按钮

    private RelativeLayout mHistroyRelative;// 历史地址显示

    private LocationClient mLocClient;

    private MKSearch mMKSearch;

    private TextView mLocationAddress;// 定位地址
    /**
     * City scope for both suggestion searches and geocoding; replaced in onCreate by the user's
     * stored city name.
     */
    private String mCity = "";// 检索城市
    /**
     * Stays at its initial value until a location fix carries address text; the header click
     * returns whatever it holds at that moment.
     */
    private String mLocAddress = "";// 定位地址
    /**
     * Single coordinate object sent back in every result Intent; written by location fixes,
     * history clicks and geocode results.
     */
    private location locaData = null;
    /**
     * 历史记录列表, 搜索地址列表
     */
    private ListView mHistroyLV, mSearcheAddLV;

    private HistoryAddressBeanDao dao;
    /**
     * 历史地址的列表
     */
    private ArrayList<HistoryAddressBean> mHistoryAddressList;

    private HistoryAdapter mHistoryAdapter;

    /**
     * Result code passed to setResult on all three exit paths; the caller must match it to read
     * the "search_city" and "search_location" extras.
     */
    private static final int COMFIRM_BEFORECAR_TIME = 0x22;
    private SharedPreferences sp;

    private SearchAddressAdpater mSearchAddressAdpater;

    /**
     * Holds the same suggestions as the search adapter in the same order, so a click position on
     * the search list indexes this list directly.
     */
    private ArrayList<MKSuggestionInfo> mSearchAddressList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wheregetcar);
        //获取上下文
        mContext = this;
        dao = new HistoryAddressBeanDao(mContext);
        mCity = SharedPreferencesUtil.getInstance().getUserCityName();
        CarApp app = CarApp.getInstance();
        // The map manager lives on the app singleton and is created only once; MKSearch.init below
        // needs it, so this must run before that call.
        if (app.mBMapManager == null) {
            app.mBMapManager = new BMapManager(getApplicationContext());
            app.mBMapManager.init(new CarApp.MyGeneralListener());
        }
        // Location starts before the views exist; fixes arrive asynchronously, which is why the
        // listener checks the header text view for null.
        initLoc();
        // 这里设置listener的作用是为了更新页面
        mMKSearch = new MKSearch();
        // myMKSearchListener is a field initializer, so it already exists here even though it is
        // declared further down.
        mMKSearch.init(app.mBMapManager, myMKSearchListener);
        // initView must run before initData: the header and footer are added here, and the history
        // adapter is set in initData.
        initView();// 初始化控件
        initData();// 初始化数据
        setListener();// 设置监听事件

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume calls are paired for the statistics service's page tracking.
        StatService.onPause(mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(mContext);

    }

    @Override
    protected void onDestroy() {
        // The listener may already have stopped the client after a positive fix; stop is called
        // again here regardless.
        mLocClient.stop();
        super.onDestroy();
    }

    private void initView() {

        mCancelRelative = (RelativeLayout) findViewById(R.id.relative_cancel);
        mHistroyRelative = (RelativeLayout) findViewById(R.id.relative_histroy);
        // Both cancel fields look up relative_cancel, so they hold the same view and setListener
        // registers the same click handler on it twice.
        mCancelAddressRelative = (RelativeLayout) findViewById(R.id.relative_cancel);

        mSearchAdd = (EditTextPreIme) findViewById(R.id.et_searchaddress);

        mHistroyLV = (ListView) findViewById(R.id.lv_histroy);

        mSearcheAddLV = (ListView) findViewById(R.id.lv_searchaddress);

        mHeaderView = (LinearLayout) View.inflate(mContext,
                R.layout.searchaddress_histroy_list_header, null);

        mFootView = (LinearLayout) View.inflate(mContext,
                R.layout.searchaddress_histroy_list_footer, null);

        if (mHeaderView != null) {
            mLocationAddress = (TextView) mHeaderView
                    .findViewById(R.id.tv_header);
            mHistroyLV.addHeaderView(mHeaderView);// 不能在初始化后，否则不能点击
        }

        if (mFootView != null) {
            mHistroyLV.addFooterView(mFootView);
        }

        // Created here because initData fills the history list and the search listener refills the
        // suggestion list.
        mHistoryAddressList = new ArrayList<HistoryAddressBean>();
        mSearchAddressList  = new ArrayList<MKSuggestionInfo>();

    }



    /**
     * Sets the title, loads stored history into its adapter, and wires the search box and both
     * lists; the item listeners write into locaData, which initLoc has already created.
     */
    @SuppressWarnings({ "unchecked" })
    private void initData() {
        ((Button) findViewById(R.id.ivTitleName)).setText(getResources()
                .getString(R.string.title_wherecar));
        ((RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll))
                .setVisibility(View.INVISIBLE);

        // 清空历史
        mHistoryAddressList.clear();
        // Kept in a field because the clear-history click deletes exactly these loaded entries.
        result = (ArrayList) dao
                .findAll(HistoryAddressBean.class);
        if (result != null) {
            for (HistoryAddressBean res : result) {
                mHistoryAddressList.add(res);
            }
        }
        // The adapter is created only once and receives the loaded history entries here.
        if (mHistoryAdapter == null) {
            mHistoryAdapter = new HistoryAdapter(mContext);
            mHistroyLV.setAdapter(mHistoryAdapter);
            mHistoryAdapter.addItems(mHistoryAddressList);
        }

        if (mSearchAddressAdpater == null) {
            mSearchAddressAdpater = new SearchAddressAdpater(mContext);
            mSearcheAddLV.setAdapter(mSearchAddressAdpater);
        }

        mSearchAdd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // The search is asynchronous and its results come back in onGetSuggestionResult;
                // an empty box starts no search.
                if (s.length() > 0) {
                    mMKSearch.suggestionSearch(s.toString(),
                            mCity);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box, by typing or through the cancel button, brings history back
                // and hides the suggestion list and cancel button; any text does the reverse.
                if (s.length() == 0) {

                    mHistoryAdapter.notifyDataSetChanged();//清空搜索地址看到历史记录
                    mHistroyRelative.setVisibility(View.VISIBLE);
                    mSearcheAddLV.setVisibility(View.GONE);
                    mCancelAddressRelative.setVisibility(View.GONE);
                } else {


                    mHistroyRelative.setVisibility(View.GONE);
                    mSearcheAddLV.setVisibility(View.VISIBLE);
                    mCancelAddressRelative.setVisibility(View.VISIBLE);
                }
            }
        });

        mHistroyLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // With a header and footer added, the list's adapter is the wrapper that offsets
                // positions, so getItem returns the history bean shown at that row.
                HistoryAddressBean hb = (HistoryAddressBean) parent
                        .getAdapter().getItem(position);
                // Reuses the shared coordinate object; the address returned is the history entry's
                // text, not the located one.
                locaData.setLat(hb.getLat());
                locaData.setLng(hb.getLng());

                Intent intent = new Intent();
                intent.putExtra("search_city", hb.getAddress());
                intent.putExtra("search_location", locaData);
                setResult(COMFIRM_BEFORECAR_TIME, intent);
                finish();
            }
        });
        mSearcheAddLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // 根据联想结果查询经纬度
                String key = mSearchAddressList.get(position).key;
                // Geocoding is asynchronous; onGetAddrResult receives the point and ends the
                // activity.
                mMKSearch.geocode(key, mCity);
            }

        });
    }



    private void setListener() {

        // 设置监听事件
        mCancelAddressRelative.setOnClickListener(this);
        mCancelRelative.setOnClickListener(this);
        // Header and footer get their own click handlers, and onClick tells them apart by view id.
        mHeaderView.setOnClickListener(this);
        mFootView.setOnClickListener(this);
    }

    ArrayList<HistoryAddressBean> result = new ArrayList<HistoryAddressBean>();
    private MyMKSearchListener myMKSearchListener = new MyMKSearchListener();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // 清除所有历史记录
            case R.id.footlinear:
                mHistoryAddressList.clear();
                // The return value is discarded; the deletion loop works on result as loaded in
                // initData.
                dao.findAll(HistoryAddressBean.class);
                for (HistoryAddressBean history : result) {
                    dao.delete(HistoryAddressBean.class, history);
                }
                // Clearing the adapter empties the visible rows after the stored entries were
                // deleted above.
                mHistoryAdapter.clear();
                break;
            // 当前定位地址
            case R.id.headerlinear:
                // Returns the located address; before any fix with address text, both extras carry
                // whatever was last written to them.
                Intent intent = new Intent();
                intent.putExtra("search_city", mLocAddress);
                intent.putExtra("search_location", locaData);
                setResult(COMFIRM_BEFORECAR_TIME, intent);
                finish();
                break;
            case R.id.relative_cancel:
                // Setting empty text fires afterTextChanged with length zero, which switches the
                // screen back to history.
                mSearchAdd.setText("");
                break;
            default:
                break;
        }
    }


    /**
     * 定位SDK监听函数
     */
    private LocationData locData = null;
    /**
     * Registered in initLoc; each callback writes to both locData and locaData.
     */
    public MyLocationListenner myListener = new MyLocationListenner();

    /**
     * 初始化当前地址
     */
    private void initLoc() {
        mLocClient = new LocationClient(WhereGetCarActivity.this);
        locData = new LocationData();
        locaData = new location();
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps

        // Needed so that fixes carry getAddrStr for the header text.
        option.setAddrType("all");// 返回的定位结果包含地址信息
        // Fixes are reported as latitude and longitude degrees in the bd09ll system.
        option.setCoorType("bd09ll");
        // Requests a fix every 1000 ms until the listener stops the client.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();

    }

    /**
     * 监听函数，有新位置的时候，格式化成字符串，输出到屏幕中
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null)
                return;
            // locData also keeps accuracy and direction, but only latitude and longitude are
            // copied into the returned object.
            locData.latitude = location.getLatitude();
            locData.longitude = location.getLongitude();
            locData.accuracy = location.getRadius();
            locData.direction = location.getDirection();

            locaData.setLat(locData.latitude);
            locaData.setLng(locData.longitude);

            // Periodic fixes stop once both values are positive, for example 39.9 and 116.4; until
            // then requests keep coming every second.
            if (locData.latitude > 0 && locData.longitude > 0) {
                mLocClient.stop();
            }
            // Any exception in the address block is caught and shown as a short toast instead of
            // escaping the callback.
            try {
                if (mLocationAddress != null
                        && !TextUtils.isEmpty(location.getAddrStr())) {
                    String str = location.getAddrStr();
                    if (str.startsWith("中国")) {
                        // Drops the first two characters when "中国" is a prefix,
                        // e.g. "中国北京市海淀区" becomes "北京市海淀区".
                        mLocAddress = str.substring(2, str.length());
                    } else {
                        mLocAddress = str;
                    }
                    mLocationAddress.setText("当前定位：" + mLocAddress);
                } else {
                    // Covers a fix that has no address text.
                    mLocationAddress.setText("获取定位失败");
                }
            } catch (Exception e) {
                Toast.makeText(mContext, "configuration files error!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 地理编码（把地址转换成经纬度）
     */
    class MyMKSearchListener implements MKSearchListener {
        @Override
        public void onGetPoiDetailSearchResult(int type, int error) {

        }

        @Override
        public void onGetPoiResult(MKPoiResult res, int type, int error) {
        }

        @Override
        public void onGetDrivingRouteResult(MKDrivingRouteResult res,
                int error) {
        }

        @Override
        public void onGetTransitRouteResult(MKTransitRouteResult res,
                int error) {
        }

        @Override
        public void onGetWalkingRouteResult(MKWalkingRouteResult res,
                int error) {
        }

        @Override
        public void onGetAddrResult(MKAddrInfo res, int error) {
            // A null result, a non-zero error or a missing point shows a toast and keeps the
            // activity open, so another suggestion can be picked.
            if (res == null || error != 0 || res.geoPt == null) {
                Toast.makeText(mContext, "地图查询失败", Toast.LENGTH_SHORT).show();
                return;
            }
            String address = res.strAddr;
            // Points are held as integer millionths of a degree; for example, 39915000 / 1E6 gives
            // 39.915.
            locaData.setLat((res.geoPt.getLatitudeE6() / 1E6));
            locaData.setLng((res.geoPt.getLongitudeE6() / 1E6));

            // The constructor receives longitude before latitude.
            dao.insert(HistoryAddressBean.class,
                    new HistoryAddressBean(address, locaData.getLng(), locaData
                            .getLat()));
            Intent intent = new Intent();
            intent.putExtra("search_city", address);
            intent.putExtra("search_location", locaData);
            setResult(COMFIRM_BEFORECAR_TIME, intent);
            finish();

        }

        @Override
        public void onGetBusDetailResult(MKBusLineResult result, int iError) {

        }

        @Override
        public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
            // Null results are ignored, which leaves the previous suggestions on screen.
            if(res!=null&&res.getAllSuggestions()!=null){

                mHistroyRelative.setVisibility(View.GONE);
                mSearcheAddLV.setVisibility(View.VISIBLE);
                // Both lists are cleared and refilled from the same result, so their positions
                // stay aligned for the search list's click handler.
                mSearchAddressList.clear();
                mSearchAddressList.addAll(res.getAllSuggestions());
                mSearchAddressAdpater.clear();
                mSearchAddressAdpater.addItems(res.getAllSuggestions());
            }

        }

        @Override
        public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1,
                int arg2) {

        }
    }

}
