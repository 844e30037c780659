/*
 * Runs the address-picking screen in one of three modes, chosen by the "entry_type" extra: a map
 * of sites with car counts, a two-pane area/site list, or a keyword address search. At start it
 * builds a SiteQuery for the mode and requests sites. The result is grouped by area into the left
 * list, and in map mode it is also drawn as markers. A pick writes a ChooseAddressBean as JSON to
 * local storage, sets result 7017 and closes the page. In map mode a pick instead updates the
 * stored car-search JSON and opens CarTypeListActivity. The static requestType records how the
 * pick was made, and switching city (type 5) turns later picks into types 2 or 4.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.adapter.AreaAdapter;
import com.valsatro.monkeyking.adapter.SiteAdapter;
import com.valsatro.monkeyking.adapter.PoiInfoListAdapter;
import com.valsatro.monkeyking.bean.CarSearchBean;
import com.valsatro.monkeyking.bean.CfgCitysResult;
import com.valsatro.monkeyking.bean.ChooseAddressBean;
import com.valsatro.monkeyking.bean.City;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.camnter.easyrecyclerview.widget.EasyRecyclerView;
import com.ixvevik.sineo.library.bean.SitesResult;
import com.valsatro.monkeyking.util.AddressJsonStore;
import com.valsatro.monkeyking.util.BMapUtil;
import com.valsatro.monkeyking.util.CarSearchHelper;
import com.valsatro.monkeyking.util.UserManager;
import com.valsatro.monkeyking.util.JsonUtils;
import com.valsatro.library.widget.ClearEditText;
import com.valsatro.monkeyking.view.SiteView;
import com.valsatro.monkeyking.view.LoadingDialog;
import com.valsatro.library.bean.LocationBean;
import com.ixvevik.sineo.library.bean.SiteBean;
import com.ixvevik.sineo.library.bean.SiteQuery;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.callback.HttpCallback;
import com.ixvevik.sineo.library.net.HttpRequest;
import com.valsatro.library.util.LogUtil;
import com.valsatro.library.util.ToastUtil2;
import com.ixvevik.sineo.library.util.ViewAnimUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择地址页面（地图查车网点 / 搜索地址 / 网点列表）
 */
public class ChooseAddressActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, EasyRecyclerViewHolder.OnItemClickListener {

    // 调用ChooseAddressActivity的类型(标记TYPE_SITE_MAP  TYPE_SITE_LIST  TYPE_SITE_TAKE)
    private String entryType;
    // 取车网点Id
    private String takeSiteId;
    // 还车城市
    private String returnCity;
    // get_site_entity
    private String siteEntity;
    // 对话框
    private LoadingDialog requestDialog;
    // 选择的地址(保存为本地存储的Json串)
    private ChooseAddressBean addressBean;
    // 请求网点的参数
    private SiteQuery queryParams;
    // 地图Marker的信息窗
    private InfoWindow infoWindow;
    // 本地存储文件
    private UserManager addressStore;
    /**
     * Holds the same UserManager singleton as addressStore; it is read for the selected city, uid,
     * stored coordinates and the map-mode flag.
     */
    private UserManager config;
    // ********************************************************************************************
    // 输入框
    private ClearEditText addressEditText;
    // listview 有三种（地址搜索 siteList siteGroupList）
    private LinearLayout listviewLayout;
    private ListView addressListView;
    /**
     * The parent list shows area names from areaNames; the child list shows the sites of the
     * selected area from siteGroups.
     */
    private EasyRecyclerView parentListView, childListView;
    private PoiInfoListAdapter poiAdapter;
    private SiteAdapter childAdapter;
    private AreaAdapter parentAdapter;
    // 是否处于List mode(取出保存的列表和地图的标记(即用户最后一次选择的标记))
    private boolean isMapMode = UserManager.getInstance().isMapMode();
    /**
     * Shown or hidden by the map/list toggle, following isMapMode; it is only toggled when the
     * entry type is TYPE_SITE_MAP.
     */
    private RelativeLayout listLayout;
    // ********************************************************************************************
    // 百度地图
    private MapView mapView;
    private BaiduMap baiduMap;
    private MyLocationData locationData;
    // 当前城市名称
    private TextView cityNameView;
    // 进入页面时的城市
    private String originalCity = "";
    private Button titleButton;
    private LinearLayout searchAddressLayout;
    // 根据地址获取经纬度(地址搜索)
    private GeoCoder geoCoder = null;
    // 在城市内按关键字搜索地点
    private PoiSearch poiSearch = null;
    /**
     * POI name of the search result last tapped, saved here before geocoding because the geocode
     * callback only returns coordinates and needs this name for the saved address.
     */
    private String pendingPoiName = "";
    /**
     * True while the search box is empty; POI results that arrive in that state are dropped, so a
     * late reply cannot refill the list after the text was cleared.
     */
    private boolean searchIdle = true;
    // 切换城市跳转到切换城市列表页面
    private LinearLayout changeCityLayout;
    /**
     * 查询类型，即ChooseAddressBean中的type属性
     * 1=选择了网点 2=切换城市后选择了网点
     * 3=搜索选择了地址 4=切换城市后搜索选择了地址
     * 5=切换了城市
     */
    public static int requestType = 0;

    /**
     * Values expected in the "entry_type" extra; setupForEntryType switches on them, and any other
     * value gets no query setup, adapters or map.
     */
    private static final String TYPE_SITE_MAP = "TYPE_SITE_MAP";
    private static final String TYPE_SITE_LIST = "TYPE_SITE_LIST";
    private static final String TYPE_SITE_TAKE = "TYPE_SITE_TAKE";
    /**
     * Request code for ChangeCityActivity; onActivityResult dispatches on the result code
     * RESULT_CITY, not on this value.
     */
    private static final int REQUEST_CITY = 123;
    private static final int RESULT_CITY = 124;
    //************************************************************************************
    // 地址解析结果监听器
    private final OnGetGeoCoderResultListener geoCodeListener = new OnGetGeoCoderResultListener() {

        // Called after a tapped POI's address is geocoded. On failure it shows a toast and clears
        // pendingPoiName; on success it records the pick and closes the page.
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                ToastUtil2.showToast(ChooseAddressActivity.this, "地图查询失败");
                pendingPoiName = "";
            } else {
                // The saved address is the POI name, not the street address that was geocoded,
                // while the location comes from the geocode result.
                String addressName = pendingPoiName;
                // 切换城市
                if (requestType == 5) {
                    requestType = 4;
                } else {
                    requestType = 3;
                }
                // Passing a null site keeps any site already in addressBean; only type, city, name
                // and location are replaced.
                updateAddressBean(requestType, config.getSelectedCity(), addressName,
                        new LocationBean(geoCodeResult.getLocation().longitude,
                                geoCodeResult.getLocation().latitude), null);
                saveAndFinish(addressBean);
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {

        }
    };

    // 地点搜索结果监听器(只保留当前城市的结果)
    private final OnGetPoiSearchResultListener poiSearchListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
        }

        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // Results are ignored when missing, failed, or when the search box has been emptied in
            // the meantime (searchIdle).
            if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND
                    || searchIdle || poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
                return;
            }
            List<PoiInfo> poiInfoList = poiResult.getAllPoi();
            if (poiInfoList == null) {
                Log.e("ChooseAddressActivity", "poiInfoList == null");
                return;
            }
            List<PoiInfo> tempPoiInfoList = new ArrayList<PoiInfo>();
            for (PoiInfo poiInfo : poiInfoList) {
                Log.e("ChooseAddressActivity",
                        "poiInfo.address = " + poiInfo.address + " ; poiInfo.city = " + poiInfo.city
                                + "; poiInfo.name = " + poiInfo.name);
                // Keeps only POIs in the selected city by prefix match, so a selected city "北京"
                // keeps a POI whose city is "北京市".
                if (poiInfo.city.startsWith(config.getSelectedCity())) {
                    tempPoiInfoList.add(poiInfo);
                }
            }
            // Shows the result list in place of the area/site panes, the same swap
            // afterTextChanged makes for non-empty text.
            addressListView.setVisibility(View.VISIBLE);
            listviewLayout.setVisibility(View.GONE);
            poiAdapter.setData(tempPoiInfoList);
        }
    };
    // ********************************************************************************************
    // 列表页面数据
    private ArrayList<SiteBean> siteList = new ArrayList<SiteBean>();
    /**
     * Filled in the same order as siteList, so a marker's index in this list is the index of its
     * site in siteList.
     */
    private ArrayList<Marker> markers = new ArrayList<Marker>();
    /**
     * Receives the site request made by requestSites. Both paths dismiss the loading dialog first
     * and ignore any exception it throws, so a failure there does not stop error handling or list
     * filling.
     */
    private final HttpCallback siteCallback = new HttpCallback() {
        @Override
        public void onFailure(int errCode) {
            try {
                requestDialog.dismiss();
            } catch (Exception e) {

            }
            handleError(errCode);
        }

        @Override
        public void onSuccess(Object obj) {
            SitesResult sitesResult = (SitesResult) obj;
            try {
                requestDialog.dismiss();
            } catch (Exception e) {

            }
            // Code "0" means success. The area lists are always refilled, and markers are drawn
            // only in map mode.
            if (sitesResult.getCode().equals("0")) {
                fillSiteGroups(sitesResult);
                if (entryType.equals(TYPE_SITE_MAP)) {
                    // 取地图上显示的网点
                    showSitesOnMap(sitesResult.getSites());
                }
            } else {
                showToast(sitesResult.getMsg());
            }
        }
    };
    // 划分后的网点
    private List<String> areaNames = new ArrayList<String>();
    /**
     * Maps an area name, or one of the two fixed group names, to its sites; rebuilt from scratch
     * on each site response.
     */
    private HashMap<String, List<SiteBean>> siteGroups = new HashMap<String, List<SiteBean>>();

    // ********************************************************************************************

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_address;
    }

    /**
     * 初始化view
     */
    @Override
    protected void initViews() {
        titleButton = (Button) findViewById(R.id.ivTitleName);
        searchAddressLayout = (LinearLayout) findViewById(R.id.title_searchaddress_linear);
        changeCityLayout = (LinearLayout) findViewById(R.id.change_city_linear);
        cityNameView = (TextView) findViewById(R.id.tv_city_name);
        addressEditText = (ClearEditText) findViewById(R.id.ed_search_address);
        addressListView = (ListView) findViewById(R.id.address_lv);
        listviewLayout = (LinearLayout) findViewById(R.id.listview_linear);
        mapView = (MapView) findViewById(R.id.map_layout);
        listLayout = (RelativeLayout) findViewById(R.id.list_layout);
        parentListView = (EasyRecyclerView) findViewById(R.id.parent_lv);
        childListView = (EasyRecyclerView) findViewById(R.id.child_lv);
    }

    @Override
    protected void initExtras() {
    }

    @Override
    protected void initData() {
        // Reads entry_type before checking the extras bundle, then reads the site, city and entity
        // extras only when a bundle exists.
        Intent intent = getIntent();
        // 入口类型
        entryType = intent.getStringExtra("entry_type");
        if (intent.getExtras() != null) {
            takeSiteId = intent.getStringExtra("take_site_id");
            returnCity = intent.getStringExtra("return_city");
            siteEntity = intent.getStringExtra("get_site_entity");
        }
        requestDialog = new LoadingDialog(this);
        // Both fields get UserManager.getInstance(), so reads and writes through either one reach
        // the same store.
        addressStore = UserManager.getInstance();
        config = UserManager.getInstance();
        queryParams = new SiteQuery();
        // 记录进入页面时的城市
        originalCity = config.getSelectedCity();
        // requestType is static and outlives the activity, so it is reset here; otherwise a city
        // switch from an earlier visit would leave type 5 in place.
        requestType = 0;
        parentAdapter = new AreaAdapter(this);
        parentListView.setAdapter(parentAdapter);
        // Order matters: the saved bean is loaded before any pick updates it, and
        // setupForEntryType creates childAdapter and sets queryParams before requestSites sends
        // them and the callback fills the lists.
        loadAddressBean();
        // 根据不同的entry模式构造不同的请求参数
        setupForEntryType(entryType);
        // 请求网点列表
        requestSites(queryParams);
    }

    /**
     * 从缓存中获取addressBean，如果没有缓存则初始化一个
     */
    private void loadAddressBean() {
        // Parses the JSON saved by earlier picks; a null result (nothing stored or unparsable)
        // falls back to an empty bean, so later updates always have a target.
        addressBean = AddressJsonStore.parse(addressStore.getString("json_for_choose_address"));
        if (addressBean == null) {
            addressBean = new ChooseAddressBean();
        }
    }

    @Override
    protected void initListeners() {
        changeCityLayout.setOnClickListener(this);
        addressEditText.addTextChangedListener(new SearchTextWatcher());
        addressListView.setOnItemClickListener(this);
        parentAdapter.setOnItemClickListener(this);
        childAdapter.setOnItemClickListener(this);
    }

    /**
     * 地址页面的点击事件(切换城市)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 切换城市
        case R.id.change_city_linear:
            Intent intent = new Intent(this, ChangeCityActivity.class);
            intent.putExtra("flag", "citForNameConfig");
            // The chosen city comes back through onActivityResult with result code RESULT_CITY and
            // the extra "result_city".
            startActivityForResult(intent, REQUEST_CITY);
            break;
        default:
            break;
        }
    }

    /**
     * 地址页面 ListView 项目的点击事件监听器 
     * TYPE_SITE_MAP 点击了网点子ListView就直接跳转到CarTypeListActivity 
     * 其他模式点击了网点子ListView就直接更新ChooseAddressBean然后结束当前页面返回到上一页
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onListItemClick(parent, position);
    }

    // 区域列表和网点列表(RecyclerView)：item的父view就是列表
    @Override
    public void onItemClick(View view, int position) {
        // The existing id switch works here only because the item's parent is the list itself,
        // whose id is matched in onListItemClick.
        onListItemClick((View) view.getParent(), position);
    }

    /**
     * Routes a tap by the id of the list that was tapped, so the same handler serves the ListView
     * and both RecyclerViews.
     */
    private void onListItemClick(View parent, int position) {
        switch (parent.getId()) {
        // 网点列表
        case R.id.child_lv:
            // A null site or an empty entry type ignores the tap.
            SiteBean site = (SiteBean) childAdapter.getItem(position);
            if (site != null && !TextUtils.isEmpty(entryType)) {
                switch (entryType) {
                // 地图查车网点：跳转到只匹配这个网点的车型列表
                case TYPE_SITE_MAP:
                    // Reads the stored car-search JSON, sets type 1 and the chosen site, and
                    // writes it back before opening CarTypeListActivity, which gets the same site
                    // as the "site_key" extra. This page stays open.
                    CarSearchBean bean = JsonUtils
                            .fromJson(UserManager.getInstance().getCarSearchJson(),
                                    CarSearchBean.class);
                    bean.setType(1);
                    bean.setSite(site);
                    UserManager.getInstance().setCarSearchJson(JsonUtils.toJson(bean));
                    Intent intent = new Intent(ChooseAddressActivity.this, CarTypeListActivity.class);
                    intent.putExtra("TYPE", 1);
                    intent.putExtra("site_key", site);
                    startActivity(intent);
                    break;
                // 其他模式：更新ChooseAddressBean并返回
                default:
                    // A pick after a city switch (requestType 5) is recorded as type 2, otherwise
                    // as type 1; the site is saved together with the current selected city.
                    if (requestType == 5) {
                        requestType = 2;
                    } else {
                        requestType = 1;
                    }
                    updateAddressBean(requestType, config.getSelectedCity(), "", null, site);
                    saveAndFinish(addressBean);
                    break;
                }
            }
            break;
        // 区域列表：显示所选区域的网点
        case R.id.parent_lv:
            // 记录选中的区域
            parentAdapter.setSelectedPosition(position);
            // Selecting an area marks it in the adapter and swaps the child list to that area's
            // group; an area with no group gives null from siteGroups.
            String parentName = (String) parentAdapter.getItem(position);
            // Shows the sites of the tapped area.
            childAdapter.setData(siteGroups.get(parentName));
            break;
        // 搜索到的地址
        case R.id.address_lv:
            // Geocodes the POI's street address inside the selected city; geoCodeListener finishes
            // the pick using the name saved in pendingPoiName.
            PoiInfo poiInfo = poiAdapter.getItem(position);
            String addressName = poiInfo.address;
            pendingPoiName = poiInfo.name;
            geoCoder.geocode(new GeoCodeOption().city(config.getSelectedCity()).address(addressName));
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled or empty return carries no data and is only logged, so the city stays
        // unchanged.
        if (data == null) {
            Log.e("ChooseAddressActivity", "onActivityResult : data == null");
        } else {
            switch (resultCode) {
            // 选择城市
            case RESULT_CITY:
                handleCityResult(data);
                break;
            default:
                break;
            }
        }
    }

    private void handleCityResult(Intent data) {
        // Switches only when the returned name is non-empty and differs from the selected city.
        String city = data.getStringExtra("result_city");
        // 切换到不同的城市
        if (!TextUtils.isEmpty(city)
                && !TextUtils.equals(city, UserManager.getInstance().getSelectedCity())) {
            // The name must match an entry in the configured city list, and the city found by its
            // id must have GPS data and the exact same name; otherwise nothing changes, and a
            // toast shows only when the name is not in the list.
            List<CfgCitysResult> cityInfo = CarSearchHelper.getCityList();
            CfgCitysResult cityResult = CarSearchHelper.findCity(city, cityInfo);
            if (cityResult == null) {
                showToast("切换城市失败");
            } else {
                City tempCity = CarSearchHelper.getCityById(cityResult.getId());
                if (tempCity != null && tempCity.getGps() != null
                        && tempCity.getCity().equals(city)) {
                    switchCity(city, tempCity);
                }
            }
        }
    }

    /**
     * 按Back键时
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs the take-site save check before the default back handling closes the page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 按左上角的返回键时
     */
    @Override
    public void onTitleLeft(View v) {
        // The title back button saves through onFinish when needed and then finishes; if onFinish
        // already saved, saveAndFinish has finished the page there too.
        onFinish();
        finish();
    }

    @Override
    protected void onDestroy() {
        // The geocoder and POI search exist only in TYPE_SITE_TAKE mode, so each release checks
        // for null.
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    private void onFinish() {
        // Only the take-site search saves on back, and only when the city changed since the page
        // opened, so a city switch without a pick is still written to the stored address.
        if (TextUtils.equals(entryType, TYPE_SITE_TAKE) && !TextUtils.equals(config.getSelectedCity(), originalCity)) {
            saveAndFinish(addressBean);
        }
    }

    /**
     * 顶部右侧按钮：切换列表 / 地图
     */
    public void onTitleRight_ll(View v) {
        // Only map mode toggles. The new flag drives the animated visibility of listLayout and is
        // saved, so the next visit opens in the same state.
        if (TextUtils.equals(entryType, TYPE_SITE_MAP)) {
            isMapMode = toggleListMap(isMapMode);
            ViewAnimUtil.setVisible(this, listLayout, isMapMode);
            config.setMapMode(Boolean.valueOf(isMapMode));
        }
    }

    /**
     * 切换右侧按钮的文字，返回取反后的标记
     */
    private boolean toggleListMap(boolean isListMode) {
        // Given true it shows "列表" and returns false; given false it shows "地图" and returns true.
        // This matches the text setupForEntryType sets for each flag value.
        String title = isListMode ? "列表" : "地图";
        TextView titleView = (TextView) findViewById(R.id.ivTitleRightText);
        titleView.setText(title);
        return !isListMode;
    }

    /**
     * 根据不同的entry模式设定标题和请求参数
     */
    private void setupForEntryType(String entryType) {
        // Each branch sets queryParams and creates childAdapter; map mode also sets up the map,
        // and take-site mode the search box. TYPE_SITE_LIST uses the take-site query unless
        // get_site_entity is "address".
        switch (entryType) {
        case TYPE_SITE_MAP:
            // With the flag true the list panel is shown and the right button reads "地图"; with
            // false the panel is hidden and it reads "列表".
            if (isMapMode) {
                ((TextView) findViewById(R.id.ivTitleRightText)).setText("地图");
                listLayout.setVisibility(View.VISIBLE);
            } else {
                ((TextView) findViewById(R.id.ivTitleRightText)).setText("列表");
                listLayout.setVisibility(View.GONE);
            }
            findViewById(R.id.ivTitleBtnRight_ll).setVisibility(View.VISIBLE);
            queryParams = buildDefaultQuery();
            initMapView();
            break;
        case TYPE_SITE_LIST:
            if (TextUtils.equals(siteEntity, "address")) {
                queryParams = buildDefaultQuery();
            } else {
                queryParams = buildTakeSiteQuery();
            }
            initSiteList();
            break;
        case TYPE_SITE_TAKE:
            queryParams = buildDefaultQuery();
            initSearchView();
            break;
        default:
            break;
        }
    }

    // 本地存储的经纬度是字符串，没有时为0
    private static double toDouble(String s) {
        // An empty value becomes 0, so the query or map falls back to latitude and longitude 0; a
        // non-numeric string makes Double.parseDouble throw NumberFormatException.
        return TextUtils.isEmpty(s) ? 0 : Double.parseDouble(s);
    }

    private SiteQuery buildDefaultQuery() {
        SiteQuery tempQueryParams = new SiteQuery();
        // The uid is only set when logged in. City and location come from the stored selection,
        // which switchCity updates before rebuilding this query.
        if (!TextUtils.isEmpty(config.getUid())) {
            tempQueryParams.setUid(config.getUid());
        }
        tempQueryParams.setCity(config.getSelectedCity());
        tempQueryParams.setLocation(new LocationBean(toDouble(config.getLongitude()), toDouble(config.getLatitude())));
        return tempQueryParams;
    }

    private SiteQuery buildTakeSiteQuery() {
        SiteQuery tempQueryParams = new SiteQuery();
        // Carries only the take-site id and return city, each when given; no uid, city or location
        // is set.
        if (!TextUtils.isEmpty(takeSiteId)) {
            tempQueryParams.setTake_siteid(takeSiteId);
        }
        if (!TextUtils.isEmpty(returnCity)) {
            tempQueryParams.setReturn_city(returnCity);
        }
        return tempQueryParams;
    }

    // 显示地图，设置定位点并把地图中心移动到定位点
    private void initMapView() {
        mapView.setVisibility(View.VISIBLE);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        // Builds the location dot from the stored coordinates with accuracy 1 and direction 100,
        // then animates the camera to that point at zoom 12.
        locationData = new MyLocationData.Builder()
                .accuracy(1)
                .direction(100)
                .latitude(toDouble(config.getLatitude()))
                .longitude(toDouble(config.getLongitude()))
                .build();
        baiduMap.setMyLocationData(locationData);
        LatLng point = new LatLng(locationData.latitude, locationData.longitude);
        MapStatus.Builder mapBuilder = new MapStatus.Builder();
        mapBuilder.target(point).zoom(12f);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapBuilder.build()));
        // LocationMode定位模式、enableDirection允许设备方向、customMarker自定义标记
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(null, true, null));
        // Every mode that uses site lists creates childAdapter in its own branch, because
        // onListItemClick and fillSiteGroups use it.
        childAdapter = new SiteAdapter(this);
        childListView.setAdapter(childAdapter);
        showTitle("网点选择");
    }

    // 初始化地址搜索：地址解析、地点搜索和当前城市名称
    private void initSearchView() {
        searchAddressLayout.setVisibility(View.VISIBLE);
        poiAdapter = new PoiInfoListAdapter(this);
        addressListView.setAdapter(poiAdapter);
        // Both search objects are created only here, so the text watcher and the address-list tap
        // rely on this mode having been set up.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(geoCodeListener);
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(poiSearchListener);
        childAdapter = new SiteAdapter(this);
        childListView.setAdapter(childAdapter);
        cityNameView.setText(config.getSelectedCity());
        showTitle("搜索地址");
    }

    // 给网点子ListView设置adapter，标题显示“网点”
    private void initSiteList() {
        childAdapter = new SiteAdapter(this);
        childListView.setAdapter(childAdapter);
        showTitle("网点");
    }

    /**
     * 设置标题，左右两个ListView的宽度按权重1:2分配
     */
    private void showTitle(String title) {
        // Every mode ends its setup here, so all of them share the 1:2 split between area list and
        // site list.
        titleButton.setText(title);
        setListWeight(parentListView, 1.0f);
        setListWeight(childListView, 2.0f);
    }

    // 宽0、高MATCH_PARENT，按权重分配宽度
    private void setListWeight(View listView, float weight) {
        // A width of 0 lets the weight decide, so with weights 1 and 2 the
        // child list gets two thirds of the row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, weight);
        // Replaces any layout params set in the layout file with the weighted ones.
        listView.setLayoutParams(params);
    }

    /**
     * 更新要保存的addressBean，空的城市、地址、位置和网点不覆盖原值
     */
    private void updateAddressBean(int type, String city, String address, LocationBean location, SiteBean site) {
        // Type is always overwritten. City, address, location and site change only when given, so
        // a site pick keeps an earlier geocoded location, and a city switch keeps an earlier site.
        if (addressBean != null) {
            addressBean.setType(type);
            if (!TextUtils.isEmpty(city)) {
                addressBean.setCity(city);
            }
            if (!TextUtils.isEmpty(address)) {
                addressBean.setAddress(address);
            }
            if (location != null) {
                addressBean.setLocation(location);
            }
            if (site != null) {
                addressBean.setSite(site);
            }
        }
    }

    // 保存地址的Json，返回结果码7017并关闭页面
    private void saveAndFinish(ChooseAddressBean addressBean) {
        if (addressBean != null) {
            AddressJsonStore.save(addressStore, JsonUtils.toJson(addressBean));
        }
        // The result is 7017 with an empty intent even when addressBean is null and nothing is
        // saved; the caller reads the choice from storage.
        setResult(7017, new Intent());
        finish();
    }

    // 在地图上显示网点及车辆数，点击网点显示信息窗
    public void showSitesOnMap(ArrayList<SiteBean> sites) {
        // Nothing is drawn without a site list or map view, and an empty list leaves the existing
        // markers in place.
        if (sites == null | mapView == null) {
            return;
        }
        if (sites.size() == 0) {
            return;
        }
        // Clearing the map removes all overlays, including an open info window, and the markers
        // list is emptied too, so indexes start again from zero.
        clearMarkers();
        // Replaced together with markers, so the marker-click handler maps marker index to site
        // index in this list.
        siteList = sites;
        LatLng markerLatLng;
        int markerIndex = 0;
        // Positions already used by a marker, checked before each new marker is placed.
        HashMap<LatLng, LatLng> validMarkers = new HashMap<LatLng, LatLng>();
        for (SiteBean site : sites) {
            LocationBean location = site.getLocation();
            markerLatLng = new LatLng(location.getLat(), location.getLng());
            // Each site starts at its own position. While that spot is taken, it steps east by
            // 3000 * markerIndex / 1E6 degrees of longitude, so three sites at one point sit at
            // +0, +0.003 and +0.006.
            markerIndex = 0;
            // 解决多个网点重叠问题
            while (validMarkers.containsKey(markerLatLng)) {
                markerIndex++;
                markerLatLng = new LatLng(location.getLat(), location.getLng() + 3000 * markerIndex / 1E6);
            }
            View footView = LayoutInflater.from(this).inflate(R.layout.custom_foot_marker, null);
            TextView carCountView = (TextView) footView.findViewById(R.id.car_count);
            carCountView.setText(site.getCount() + " 辆");
            footView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            // The inflated view showing "N 辆" is turned into a bitmap to serve as the marker icon.
            Bitmap bitmap = BMapUtil.getBitmapFromView(footView);
            MarkerOptions option = new MarkerOptions()
                    .position(markerLatLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    .zIndex(9)
                    .draggable(true)
                    .animateType(MarkerOptions.MarkerAnimateType.grow);
            // Records the final, shifted position, so a later site at the same point moves past
            // it.
            validMarkers.put(markerLatLng, markerLatLng);
            Marker tempMarker = (Marker) baiduMap.addOverlay(option);
            markers.add(tempMarker);
        }
        // Set once per draw; it looks up the tapped marker's site by its index in markers.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                baiduMap.hideInfoWindow();
                // indexOf gives the position in markers, which matches siteList because both were
                // filled in the same loop.
                int index = markers.indexOf(marker);
                LogUtil.log("index = " + index);
                LatLng latLng = marker.getPosition();
                MapStatus.Builder mapBuilder = new MapStatus.Builder();
                mapBuilder.target(latLng).zoom(12f);
                // Jumps (not animated) to the tapped marker at zoom 12 before the info window
                // opens.
                baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapBuilder.build()));
                SiteView siteView = new SiteView(ChooseAddressActivity.this, siteList.get(index),
                        "MapIcon");
                // The window shows a SiteView of the site, with a -200 vertical offset from the
                // marker's position.
                infoWindow = new InfoWindow(siteView, latLng, -200);
                baiduMap.showInfoWindow(infoWindow);
                return true;
            }
        });
    }

    private void clearMarkers() {
        if (baiduMap != null) {
            // baiduMap is null unless map mode set it up, hence the check.
            baiduMap.clear();
        }
        if (markers != null) {
            markers.clear();
        }
    }

    // 请求后台网点：显示不可取消的对话框，结果交给siteCallback
    private void requestSites(SiteQuery params) {
        // The dialog cannot be canceled, so the page stays blocked until siteCallback dismisses it
        // on success or failure.
        requestDialog.setMessage("请稍后…");
        requestDialog.setCancelable(false);
        requestDialog.show();
        HttpRequest<SitesResult> request = new HttpRequest<SitesResult>(this, SitesResult.class);
        request.setCallback(siteCallback);
        request.send(params);
    }

    // 按区域给网点分组：“机场/火车站”(非OTHER的网点)、“附近网点”(全部网点)以及各区域
    private void fillSiteGroups(SitesResult sitesResult) {
        // Both containers are cleared first, so a reply after a city switch fully replaces the old
        // areas instead of merging with them.
        siteGroups.clear();
        areaNames.clear();
        // 解析传递过来的网点
        if (sitesResult.getSites() != null && sitesResult.getSites().size() > 0) {
            // The two fixed entries are always index 0 and 1, and real areas follow in first-seen
            // order.
            areaNames.add("机场/火车站");
            areaNames.add("附近网点");
            List<SiteBean> tempSiteList = new ArrayList<SiteBean>();
            // Example: A (area X, AIRPORT), B (area Y, OTHER), C (area X, OTHER) give names
            // [机场/火车站, 附近网点, X, Y] and groups 机场/火车站=[A], X=[A,C], Y=[B], 附近网点=[A,B,C].
            for (int i = 0; i < sitesResult.getSites().size(); i++) {
                tempSiteList.add(sitesResult.getSites().get(i));
                String area = sitesResult.getSites().get(i).getArea();
                String category = sitesResult.getSites().get(i).getCategory();
                SiteBean site = sitesResult.getSites().get(i);
                // Any category other than "OTHER", in any case, puts the site in the first fixed
                // group as well as its area.
                if (!category.equalsIgnoreCase("OTHER")) {
                    addSiteToGroup(siteGroups, "机场/火车站", site);
                }
                if (areaNames != null && !areaNames.contains(area)) {
                    areaNames.add(area);
                }
                addSiteToGroup(siteGroups, area, site);
            }
            // The second fixed group gets every site in response order; it is written after the
            // loop, so it replaces any group an area of the same name built.
            siteGroups.put(areaNames.get(1), tempSiteList);
            // 两个listview的适配器
            parentAdapter.setData(areaNames);
            // The child list starts on index 0, the first fixed group; if every site is "OTHER"
            // that group was never created and get returns null.
            if (siteGroups != null && areaNames != null) {
                // 将第一个父listview项目的所有网点传递到子listadapter中
                childAdapter.setData(siteGroups.get(areaNames.get(0)));
            }
        } else {
            // An empty or missing site list empties both panes rather than leaving the previous
            // city's data.
            parentAdapter.clear();
            childAdapter.clear();
        }
    }

    /**
     * 把网点加入对应区域的分组
     */
    private void addSiteToGroup(HashMap<String, List<SiteBean>> groups, String area, SiteBean site) {
        // Creates the area's list on its first site and appends after that; the put in the else
        // branch stores the same list again.
        if (!groups.containsKey(area)) {
            List<SiteBean> tempSiteList = new ArrayList<SiteBean>();
            tempSiteList.add(site);
            groups.put(area, tempSiteList);
        } else {
            List<SiteBean> tempSiteList = groups.get(area);
            tempSiteList.add(site);
            groups.put(area, tempSiteList);
        }
    }

    /**
     * 改变城市
     */
    private void switchCity(String city, City tempCity) {
        // 更新城市的经纬度
        double lat = tempCity.getGps().getLat();
        double lng = tempCity.getGps().getLng();
        // Saves the new city and its GPS point as the current location, so buildDefaultQuery and
        // later searches use it.
        CarSearchHelper.saveCurrentLocation(city, lat, lng, "");
        // Type 5 marks the switch; a later site pick turns it into 2 and a later address pick into
        // 4.
        requestType = 5;
        updateAddressBean(requestType, city, "", new LocationBean(lng, lat), null);
        addressEditText.setText("");
        cityNameView.setText(city);
        // The query is rebuilt from the newly saved city and location, and the site lists are
        // requested again.
        queryParams = buildDefaultQuery();
        requestSites(queryParams);
    }

    /**
     * 搜索地址输入框的监听器
     */
    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each non-empty change starts a new search for the whole text in the selected city,
            // asking for page 0 with up to 30 results; replies arrive in poiSearchListener.
            if (s.length() > 0) {
                PoiCitySearchOption cityOption = new PoiCitySearchOption();
                cityOption.city(config.getSelectedCity());
                cityOption.keyword(s.toString());
                cityOption.pageCapacity(30);
                cityOption.pageNum(0);
                poiSearch.searchInCity(cityOption);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after onTextChanged for the same edit. An empty box sets searchIdle and brings
            // back the area/site panes; any text hides them in favor of the result list.
            int length = s.length();
            if (length == 0) {
                searchIdle = true;
                addressListView.setVisibility(View.GONE);
                listviewLayout.setVisibility(View.VISIBLE);
            } else {
                searchIdle = false;
                addressListView.setVisibility(View.VISIBLE);
                listviewLayout.setVisibility(View.GONE);
            }
        }
    }
}
