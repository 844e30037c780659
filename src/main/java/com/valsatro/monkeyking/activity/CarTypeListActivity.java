/*
 * Shows the car types available for a rental period, grouped by pickup site, and lets the user
 * change times, pickup place and filters, open car or site details, or start a booking. Startup in
 * initData loads default city, location and times, overwrites them from the search state saved as
 * JSON in UserManager, applies any site passed in the Intent, then runs the first search. Each
 * change of time, address or filter goes through setShowMore, which sends a request through the
 * shared searchTask unless one is already in flight; SearchCallback then renders the reply into
 * the adapter. Booking checks login, fetches the car detail, stores it as JSON and opens
 * identification or booking depending on the user state.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.adapter.CarTypeExpandableAdapter;
import com.valsatro.monkeyking.bean.CarDetailJsonBean;
import com.valsatro.monkeyking.bean.CarDetailResult;
import com.valsatro.monkeyking.bean.CarSearchBean;
import com.valsatro.monkeyking.bean.CarTypeSearchResult;
import com.valsatro.monkeyking.bean.ChooseAddressBean;
import com.valsatro.monkeyking.bean.Screen;
import com.valsatro.monkeyking.util.AddressJsonStore;
import com.valsatro.monkeyking.util.CarSearchHelper;
import com.valsatro.monkeyking.util.UserManager;
import com.valsatro.monkeyking.util.JsonUtils;
import com.valsatro.monkeyking.view.date.SelectDateTimeDialog;
import com.valsatro.library.bean.LocationBean;
import com.ixvevik.sineo.library.bean.SiteBean;
import com.ixvevik.sineo.library.bean.CarBean;
import com.ixvevik.sineo.library.bean.CarTypeSearchRequest;
import com.ixvevik.sineo.library.bean.CarDetailRequest;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.net.HttpRequest;
import com.ixvevik.sineo.library.util.TrackingEvents;
import com.valsatro.library.util.DateUtil;
import com.valsatro.library.util.LogUtil;
import com.ixvevik.sineo.library.util.ActivityTracker;
import com.ixvevik.sineo.library.callback.HttpCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 车型列表，选车界面
 */
public class CarTypeListActivity extends BaseActivity {

    //顶部控件
    private ImageView topRightIv;
    /**
     * Pickup and return times, prefixed with 取 and 还 in MM-dd HH:mm form; their text is set in
     * showDates.
     */
    private TextView startTimeTv;
    private TextView endTimeTv;
    private TextView takeAddressNameTv;
    /**
     * Shows the pickup site or address, the city followed by -请选择 when nothing is chosen, or
     * "pickup city - return city" in different-city mode.
     */
    private TextView takeAddressValueTv;

    //主体区域控件
    private PullToRefreshExpandableListView refreshList;
    /**
     * Inner list of the pull-to-refresh wrapper; the header, footer and adapter are attached to
     * this view, not to the wrapper.
     */
    private ExpandableListView listView;

    //Header，Footer及内部空间
    private View headerView;
    /**
     * Prompt row for the message carried by a search reply, shown or hidden 200 ms after
     * showSearchResult runs.
     */
    private LinearLayout headerPromptLl;
    private TextView headerPromptTv;

    private View footerView;
    /**
     * After a successful reply one of these two rows is visible: the "more" row in the main view,
     * the "all" row after asking for more; SearchCallback hides both when the list has no groups.
     */
    private LinearLayout footerMoreLl;
    private LinearLayout footerAllLl;

    //Adapter
    private CarTypeExpandableAdapter adapter;

    //一些相关变量
    private String startDate = "";
    private String endDate = "";
    /**
     * fromTime and toTime are what requests send; showDates assigns them from its arguments, so
     * they follow startDate and endDate each time dates are shown.
     */
    private String fromTime = "";
    private String toTime = "";
    /**
     * Replaced in readIntentExtras by the TYPE extra, which gives 0 when the extra is absent.
     */
    private int entryType = 1;
    private LocationBean location = null;
    /**
     * A bound of -1 means no limit; buildSearchRequest sends a bound only when it is above -1.
     */
    private int minPrice = -1;
    private int maxPrice = -1;

    /**
     * Pickup city name; it also serves as the return city whenever the search is not in
     * different-city mode.
     */
    private String addressName = "";
    private String returnCity = "";

    private String takeAddressValue = "";


    //取车点与还车点
    private SiteBean takeSite;
    private SiteBean returnSite;

    private CarDetailResult carDetailResult;


    //车型筛选的一些字段
    private List<String> mBrand = null;
    private List<String> mModels = null;
    private List<String> mType = null;
    /**
     * Transmission code sent to the server, derived from wheelBoxLabel by parseScreenFilters.
     */
    private String WheelBox = "";
    private String priceLabel = "";

    /**
     * Site ids from the last main reply; buildSearchRequest sends them back only when showMore is
     * set.
     */
    private List<String> siteId = null;


    /**
     * Saved search state parsed from UserManager JSON; when it is null, saveSearchState stores
     * nothing.
     */
    private CarSearchBean globalData;

    /**
     * True when pickup and return cities differ; it switches the address label text and which
     * chooser onTakeAddress opens.
     */
    private boolean differentCity;

    /**
     * Site and car type of the last Book tap, kept in fields so requestCarDetail can run again
     * once the login screen returns.
     */
    private String bookSiteId;
    private String bookCarTypeId;

    private Screen screen;
    private String wheelBoxLabel = "";     //变速箱的描述


    /**
     * Options from the last main reply; conditionIndexes picks which of them buildSearchRequest
     * sends back, and resetConditions empties both.
     */
    private List<Object> conditions;
    private List<Integer> conditionIndexes;

    /**
     * Set while searchTask has a request in flight and cleared in both callback paths; setShowMore
     * skips a new search while it is set.
     */
    private boolean searching;

    /**
     * Created once in initData and reused for every search, so initData must run before any search
     * is sent.
     */
    private HttpRequest<CarTypeSearchResult> searchTask;
    /**
     * Parses stored times in yyyy-MM-dd HH:mm form, which shortDateTimeFormat then renders for
     * display.
     */
    private SimpleDateFormat fullDateFormat;
    private SimpleDateFormat shortDateTimeFormat;
    private SimpleDateFormat shortDateFormat;
    private SimpleDateFormat timeFormat;

    /**
     * What the adapter shows: main sites first, then recommended sites; sites and items hold only
     * the main results so a "more" reply can reuse them.
     */
    private List<SiteBean> displaySites;
    private List<List<CarBean>> displayItems;
    private List<SiteBean> sites;
    private List<List<CarBean>> items;

    /**
     * False for the main view, true after asking for more; read both when the request is built and
     * when its reply is rendered.
     */
    private boolean showMore;
    /**
     * Number of main sites at the front of displaySites; groups from this index on come from the
     * recommends list.
     */
    private int siteCount;
    private int nonRentCount;
    private boolean hasPrompt;
    private String promptMessage;

    //是否已经去取还车点的选择了
    private boolean takingAddress;

    private Context context;

    /**
     * The same UserManager singleton used elsewhere through getInstance; here it holds the
     * address-chooser JSON.
     */
    private UserManager storage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_type_list;
    }

    /**
     * Header and footer are added before setAdapter, which older Android list views require.
     */
    @Override
    protected void initViews() {
        context = this;
        storage = UserManager.getInstance();

        topRightIv = (ImageView) findViewById(R.id.top_right_iv);
        startTimeTv = (TextView) findViewById(R.id.start_time_tv);
        endTimeTv = (TextView) findViewById(R.id.end_time_tv);
        takeAddressNameTv = (TextView) findViewById(R.id.take_address_name_tv);
        takeAddressValueTv = (TextView) findViewById(R.id.take_address_value_tv);
        refreshList = (PullToRefreshExpandableListView) findViewById(R.id.car_type_elv);
        // getRefreshableView returns the ExpandableListView wrapped by the pull-to-refresh widget.
        listView = refreshList.getRefreshableView();

        headerView = View.inflate(context, R.layout.layout_car_type_header, null);
        headerPromptLl = (LinearLayout) headerView.findViewById(R.id.header_prompt_ll);
        headerPromptTv = (TextView) headerView.findViewById(R.id.header_prompt_tv);
        listView.addHeaderView(headerView);

        footerView = View.inflate(context, R.layout.layout_car_type_footer, null);
        footerMoreLl = (LinearLayout) footerView.findViewById(R.id.footer_more_ll);
        footerAllLl = (LinearLayout) footerView.findViewById(R.id.footer_all_ll);
        listView.addFooterView(footerView);

        adapter = new CarTypeExpandableAdapter(context);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initTitle() {

    }

    /**
     * Handles list gestures and adapter callbacks; it keeps no state of its own, so the separate
     * instances created in initListeners all act on the activity's fields.
     */
    class ListListener implements View.OnClickListener, ExpandableListView.OnChildClickListener,
            ExpandableListView.OnGroupClickListener, PullToRefreshBase.OnRefreshListener2<ExpandableListView>,
            CarTypeExpandableAdapter.OnMyClickListener {


        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
            // Pulling down reloads the main view from the first page.
            setShowMore(false);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
            // Once everything is shown the pull-up has no further step, so the spinner is just
            // stopped; otherwise it switches to showing more, which searches again.
            if (showMore) {
                refreshList.onRefreshComplete();
            } else {
                setShowMore(true);
            }
        }

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // Returning true consumes group clicks, so taps do not collapse the groups that
            // expandAllGroups opened.
            return true;
        }

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // Child clicks are consumed here; car actions arrive through onCarTypeClick and onBook
            // instead.
            return true;
        }

        @Override
        public void onClick(View v) {

        }

        @Override
        public void onCarTypeClick(int groupPosition, int childPosition) {
            // Builds a detail request from the tapped site and car type plus the current rental
            // times, and passes it to CarTypeDetailActivity together with the average price as
            // text.
            if (adapter != null) {
                ActivityTracker.onEvent(CarTypeListActivity.this, TrackingEvents.CAR_TYPE_DETAIL, "TO DO");

                // Return city and site are written to UserManager before this screen is left.
                saveReturnLocation();
                SiteBean group = (SiteBean) adapter.getGroup(groupPosition);
                CarBean child = (CarBean) adapter.getChild(groupPosition, childPosition);
                String static_siteId = group.getSiteid();
                String static_carTypeId = child.getCar_type_id();
                String static_avg = String.valueOf(child.getPrices().getAvg());
                Intent intent = new Intent(context, CarTypeDetailActivity.class);
                CarDetailRequest request = new CarDetailRequest();
                request.setSiteid(static_siteId);
                request.setCar_type_id(static_carTypeId);

                request.setFrom_time(fromTime);
                request.setTo_time(toTime);

                intent.putExtra("EXTRA_BUNDLE_SITEID_KEY", request);
                intent.putExtra("EXTRA_CAR_TYPE_AVG", static_avg);
                startActivity(intent);
            }
        }

        @Override
        public void onBook(int groupPosition, int childPosition) {
            if (adapter != null) {
                saveReturnLocation();
                SiteBean group = (SiteBean) adapter.getGroup(groupPosition);
                CarBean child = (CarBean) adapter.getChild(groupPosition, childPosition);
                String static_siteId = group.getSiteid();
                String static_carTypeId = child.getCar_type_id();
                // Stored in fields because the request may only be sent after a login round trip
                // through onActivityResult.
                bookSiteId = static_siteId;
                bookCarTypeId = static_carTypeId;


                checkLoginThenBook();
            }
        }

        @Override
        public void onSiteClick(int groupPosition) {
            if (adapter != null) {
                // Opens site detail by site id, marking the entry as coming from another page.
                ActivityTracker.onEvent(CarTypeListActivity.this, TrackingEvents.SITE_DETAIL, "TO DO");

                SiteBean group = (SiteBean) adapter.getGroup(groupPosition);
                Intent intent = new Intent(CarTypeListActivity.this, SiteDetailActivity.class);


                //标记从车型列表进入车厂详情
                intent.putExtra("SiteDetailFromType", SiteDetailActivity.Companion.getTypeOther());
                intent.putExtra("siteDetailId", group.getSiteid());


                startActivity(intent);
            }
        }
    }

    @Override
    protected void initExtras() {
    }

    @Override
    protected void initListeners() {
        // Every listener role gets a new ListListener; this works because the class holds no
        // state.
        refreshList.setOnRefreshListener(new ListListener());
        listView.setOnGroupClickListener(new ListListener());
        listView.setOnChildClickListener(new ListListener());
        adapter.setOnMyClickListener(new ListListener());
    }


    /**
     * Order matters: the date formats must exist before initDefaultLocation, since showDates
     * parses with them, and searchTask must exist before setShowMore sends the first search.
     */
    @Override
    protected void initData() {
        // BOTH enables pull-down, which reloads the main view, and pull-up, which asks for more.
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);

        fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        shortDateTimeFormat = new SimpleDateFormat("MM-dd HH:mm");
        shortDateFormat = new SimpleDateFormat("MM-dd");
        timeFormat = new SimpleDateFormat("HH:mm");

        conditions = new ArrayList<>();
        conditionIndexes = new ArrayList<>();
        displaySites = new ArrayList<>();
        displayItems = new ArrayList<>();

        sites = new ArrayList<>();
        items = new ArrayList<>();

        //读取初始数据
        initDefaultLocation();

        // Saved state overrides the defaults just set, and Intent extras then override both.
        restoreSearchState();
        readIntentExtras();

        searchTask = new HttpRequest<>(context, CarTypeSearchResult.class);
        searchTask.setCallback(new SearchCallback());

        // The first search runs in main mode.
        setShowMore(false);
    }

    /**
     * 读取Intent中的一些数据
     */
    private void readIntentExtras() {

        // A site passed under site_key becomes both pickup and return site, the search switches to
        // same-city site mode, and the state is saved.
        SiteBean intentSite = (SiteBean) getIntent().getSerializableExtra("site_key");
        entryType = getIntent().getIntExtra("TYPE", 0);
        if (intentSite != null) {
            takeSite = intentSite;
            returnSite = intentSite;
            takeAddressValue = "";

            differentCity = false;

            // takeAddressValue was just cleared, so this branch only tests whether the site name
            // is empty.
            if (!takeSite.getName().isEmpty() && !takeAddressValue.equals("请选择")) {
                takeAddressValueTv.setText(takeSite.getName());
            } else {
                takeAddressValueTv.setText(addressName + "-请选择");
            }


            if (globalData != null) {
                // Type 2 is the site-based mode, the same one applyChosenAddress reads through
                // getSite.
                globalData.setType(2);
                globalData.setDifferentCity(false);
                globalData.setSite(takeSite);
            }
            saveSearchState();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 设置是否显示全部数据
     *
     * @param show 是否展示全部
     */
    private void setShowMore(boolean show) {
        // Stores the mode first, so a search already in flight renders its reply under the new
        // value.
        this.showMore = show;

        // While a request is in flight only the flag changes and no second request is queued.
        if (!searching) {
            search();
        }

    }

    private void search() {
        // showLoading is matched by hideLoading in both SearchCallback paths.
        showLoading();
        searching = true;
        searchTask.send(buildSearchRequest());
    }

    /**
     * Each optional field is set only when it has a value, so empty strings, null or empty lists
     * and -1 prices are left out of the request.
     */
    private CarTypeSearchRequest buildSearchRequest() {
        CarTypeSearchRequest request = new CarTypeSearchRequest();

        if (!TextUtils.isEmpty(addressName)) {
            request.setCity(addressName);
        }
        if (!TextUtils.isEmpty(returnCity)) {
            request.setReturn_city(returnCity);
        }
        if (location != null) {
            request.setLocation(location);
        }

        if (!TextUtils.isEmpty(fromTime)) {
            request.setFrom_time(fromTime);
        }
        if (!TextUtils.isEmpty(toTime)) {
            request.setTo_time(toTime);
        }
        // The pickup site id is sent only in site mode; in address or different-city mode takeSite
        // is null.
        if (takeSite != null && !TextUtils.isEmpty(takeSite.getSiteid())) {
            request.setSiteid(takeSite.getSiteid());
        }
        if (mBrand != null && mBrand.size() > 0) {
            request.setBrand(mBrand);
        }
        if (mModels != null && mModels.size() > 0) {
            request.setCartype(mModels);
        }
        if (mType != null && mType.size() > 0) {
            request.setCategories(mType);
        }
        if (!TextUtils.isEmpty(WheelBox)) {
            request.setTransmission(WheelBox);
        }
        if (minPrice > -1) {
            request.setMin_price(minPrice);
        }
        if (maxPrice > -1) {
            request.setMax_price(maxPrice);
        }

        // Conditions are picked by position: with conditions [a, b, c] and conditionIndexes [2],
        // only c is sent; with no indexes an empty list is sent.
        if (conditions != null && conditions.size() > 0) {
            List<Object> list = new ArrayList<>();
            for (Integer conditionIndex : conditionIndexes) {
                list.add(conditions.get(conditionIndex));
            }
            request.setConditions(list);
        }
        // A "more" request sends the site ids returned by the previous main reply.
        if (showMore && siteId != null) {
            request.setSite_ids(siteId);
        }

        // Page 1 with 5 entries is sent on every request; more results come from the showMore mode
        // rather than from page numbers.
        request.setPage(1);
        request.setPage_size(5);

        if (UserManager.getInstance().isLogin()) {
            // The user id is added only when logged in.
            request.setUid(UserManager.getInstance().getUid());
        }

        return request;
    }

    /**
     * 展示搜索结果
     *
     * @param result 结果
     */
    private void showSearchResult(CarTypeSearchResult result) {
        displaySites.clear();
        displayItems.clear();

        // A main reply replaces the stored main sites, message, site ids and conditions; a "more"
        // reply keeps them and only swaps which footer row is visible.
        if (!showMore) {
            if (result.getSites() != null && result.getSites().size() > 0) {
                sites.clear();
                items.clear();
                for (int i = 0; i < result.getSites().size(); i++) {
                    SiteBean site = result.getSites().get(i);
                    // Sites with null car types are skipped, which keeps sites and items aligned
                    // index for index.
                    if (site != null && site.getCar_types() != null) {
                        sites.add(site);

                        List<CarBean> tmpItems = new ArrayList<>();
                        for (int j = 0; j < result.getSites().get(i).getCar_types().size(); j++) {
                            tmpItems.add(result.getSites().get(i).getCar_types().get(j));
                        }
                        items.add(tmpItems);
                    }
                }
            } else {
                sites.clear();
                items.clear();
            }

            if (!TextUtils.isEmpty(result.getMsg())) {
                // An empty or missing message clears the prompt, so an old message does not
                // linger.
                promptMessage = result.getMsg();
            } else {
                promptMessage = "";
            }

            // Site ids are replaced only when the reply carries them, so a reply without them
            // keeps the previous list.
            if (result.getSite_ids() != null) {
                siteId = result.getSite_ids();
            }

            // Taken as returned and may be null; buildSearchRequest checks for null before using
            // it.
            conditions = result.getConditions();

            footerMoreLl.setVisibility(View.VISIBLE);
            footerAllLl.setVisibility(View.GONE);
        } else {
            footerMoreLl.setVisibility(View.GONE);
            footerAllLl.setVisibility(View.VISIBLE);
        }

        // Main sites come first so their indices run from 0 to siteCount - 1.
        displaySites.addAll(sites);
        displayItems.addAll(items);


        // Recommended sites are appended after the main ones; for example 3 main sites and 2
        // recommends give 5 groups with siteCount 3.
        if (result.getRecommends() != null && result.getRecommends().size() > 0) {
            for (int i = 0; i < result.getRecommends().size(); i++) {
                SiteBean site = result.getRecommends().get(i);
                if (site != null && site.getCar_types() != null) {
                    displaySites.add(site);

                    List<CarBean> tmpItems = new ArrayList<>();
                    for (int j = 0; j < result.getRecommends().get(i).getCar_types().size(); j++) {
                        tmpItems.add(result.getRecommends().get(i).getCar_types().get(j));
                    }
                    displayItems.add(tmpItems);
                }
            }
        }

        if (!TextUtils.isEmpty(promptMessage)) {
            // The header row changes 200 ms later, while hasPrompt is updated at once for the
            // adapter.
            headerPromptLl.postDelayed(new Runnable() {
                @Override
                public void run() {
                    headerPromptLl.setVisibility(View.VISIBLE);
                    headerPromptTv.setText(promptMessage);
                }
            }, 200);
            hasPrompt = true;
        } else {
            headerPromptLl.postDelayed(new Runnable() {
                @Override
                public void run() {
                    headerPromptLl.setVisibility(View.GONE);
                }
            }, 200);
            hasPrompt = false;
        }

        nonRentCount = result.getNon_rent();
        // Counted from sites, not displaySites, so recommended groups are excluded.
        siteCount = sites.size();
        adapter.setData(displaySites, displayItems, siteCount, location, nonRentCount, hasPrompt);
        // Runs after setData so every new group exists before it is expanded.
        expandAllGroups();
    }

    /******************* 缓存这个页面最后的筛选状态 ｜******************/
    private void saveSearchState() {
        LogUtil.log("saveGlobalData");
        CarSearchBean sbean;
        if (globalData != null) {
            sbean = new CarSearchBean();
            sbean.setStartTime(fromTime);
            sbean.setEndTime(toTime);
            sbean.setCity(globalData.getCity());
            sbean.setAddress(globalData.getAddress());
            sbean.setLocation(globalData.getLocation());
            sbean.setSite(globalData.getSite());
            sbean.setType(globalData.getType());
            // The return city is stored only in different-city mode and left unset otherwise.
            if (globalData.isDifferentCity()) {
                sbean.setReturnCity(globalData.getReturnCity());
            }
            sbean.setReturnSite(globalData.getReturnSite());
            sbean.setDifferentCity(globalData.isDifferentCity());
            sbean.setScreen(screen);

            String json = JsonUtils.toJson(sbean);
            UserManager.getInstance().setCarSearchJson(json);
        }
    }

    /**
     * Reloads times, pickup and return places and filters from the saved JSON; without saved state
     * it falls back to initDefaultLocation.
     */
    private void restoreSearchState() {
        globalData = JsonUtils.fromJson(UserManager.getInstance().getCarSearchJson(), CarSearchBean.class);
        if (globalData != null) {
            //显示筛选时间
            if (!TextUtils.isEmpty(globalData.getStartTime())) {
                startDate = globalData.getStartTime();
            }
            if (!TextUtils.isEmpty(globalData.getEndTime())) {
                endDate = globalData.getEndTime();
            }
            // Times missing from the saved state keep the values already in startDate and endDate.
            showDates(startDate, endDate);

            //获取车点
            differentCity = globalData.isDifferentCity();
            // Different-city mode drops any pickup or return site and shows both city names
            // instead.
            if (differentCity) {
                if (!TextUtils.isEmpty(globalData.getCity())) {
                    addressName = globalData.getCity();
                }
                if (!TextUtils.isEmpty(globalData.getReturnCity())) {
                    returnCity = globalData.getReturnCity();
                } else {
                    // With no saved return city, the return city equals the pickup city.
                    returnCity = addressName;
                }
                location = globalData.getLocation();

                takeSite = null;
                returnSite = null;
                takeAddressValue = "";
                takeAddressNameTv.setText("取还车城市");
                takeAddressValueTv.setText(addressName + " - " + returnCity);
            } else {
                if (!TextUtils.isEmpty(globalData.getCity())) {
                    addressName = globalData.getCity();
                }

                // In same-city mode the return city always equals the pickup city.
                returnCity = addressName;
                String address = "请选择";
                // A saved site wins over a saved address, and its own location replaces the saved
                // location.
                if (globalData.getSite() != null) {
                    takeSite = globalData.getSite();
                    location = globalData.getSite().getLocation();
                    address = takeSite.getName();
                } else {
                    takeSite = null;
                    location = globalData.getLocation();
                    if (!TextUtils.isEmpty(globalData.getAddress())) {
                        address = globalData.getAddress();
                        takeAddressValue = address;
                    }
                }

                takeAddressNameTv.setText("取车");
                // For example an empty saved address keeps 请选择 and the label reads "city-请选择".
                if (!address.isEmpty() && !address.equals("请选择")) {
                    takeAddressValueTv.setText(address);
                } else {
                    takeAddressValueTv.setText(addressName + "-" + address);
                }

                // A saved return site is restored; otherwise the return site is cleared.
                if (globalData.getReturnSite() != null) {
                    returnSite = globalData.getReturnSite();
                    returnSite.getName();
                } else {
                    returnSite = null;
                    if (takeSite != null) {
                    }
                }
            }


            //获取筛选条件
            if (globalData.getScreen() != null) {
                screen = globalData.getScreen();
                // Empty lists become null, so buildSearchRequest skips them with its null check.
                if (screen.getmBrandContent() != null && screen.getmBrandContent().size() > 0) {
                    mBrand = screen.getmBrandContent();
                } else {
                    mBrand = null;
                }
                if (screen.getmModelsContent() != null && screen.getmModelsContent().size() > 0) {
                    mModels = screen.getmModelsContent();
                } else {
                    mModels = null;
                }
                if (screen.getmTypeContent() != null && screen.getmTypeContent().size() > 0) {
                    mType = screen.getmTypeContent();
                } else {
                    mType = null;
                }

                if (!TextUtils.isEmpty(screen.getmTransmissionContent())) {
                    wheelBoxLabel = screen.getmTransmissionContent();
                } else {
                    wheelBoxLabel = "";
                }
                if (!TextUtils.isEmpty(screen.getmPriceContent())) {
                    priceLabel = screen.getmPriceContent();
                } else {
                    priceLabel = "";
                }
                // Converts the transmission and price labels just read into the codes and bounds
                // that requests send.
                parseScreenFilters();
                if (mBrand == null && mModels == null && mType == null && TextUtils.isEmpty(wheelBoxLabel) && !TextUtils.isEmpty(priceLabel)) {
                }
            } else {
                screen = null;
                // No saved screen means no filters at all.
                clearScreenFilters();
            }

            // Server conditions from an earlier reply are dropped whenever state is restored.
            resetConditions();
        } else {
            LogUtil.log("mCarSearchBean = null");
            initDefaultLocation();
        }
    }

    /**
     * 初始化默认地址
     */
    private void initDefaultLocation() {
        // The city and coordinates come from values stored in UserManager; the LocationBean
        // constructor takes longitude first, then latitude.
        addressName = UserManager.getInstance().getCity();
        location = new LocationBean(toDouble(UserManager.getInstance().getLongitude()), toDouble(UserManager.getInstance().getLatitude()));
        startDate = DateUtil.getDefaultStartTime();
        // The default end time is two days after the default start time, as computed by DateUtil.
        endDate = DateUtil.addTwoDays(startDate);
        showDates(startDate, endDate);
        takeAddressValueTv.setText(addressName + "-请选择");
    }

    /**
     * Empty or null text gives null instead of throwing; non-numeric text still makes
     * Double.valueOf throw NumberFormatException.
     */
    private static Double toDouble(String s) {
        return TextUtils.isEmpty(s) ? null : Double.valueOf(s);
    }

    /**
     * 解析一些筛选字段,得出最后的筛选关键条件
     */
    private void parseScreenFilters() {
        if (!TextUtils.isEmpty(wheelBoxLabel)) {
            // A label matching none of these four cases leaves WheelBox at its previous value.
            switch (wheelBoxLabel) {
                case "手动挡":
                    WheelBox = "MT";
                    break;
                case "自动挡":
                    WheelBox = "AT";
                    break;
                case "电动车":
                    WheelBox = "ET";
                    break;
                case "不限":
                    WheelBox = "";
                    break;
            }
        } else {
            WheelBox = "";
        }


        if (!TextUtils.isEmpty(priceLabel)) {
            switch (priceLabel) {
                // For "150-300", splitting on "-" gives "150" and "300", so minPrice is 150 and
                // maxPrice is 300; the other dashed labels work the same way.
                case "0-150":
                    String minAndMax = priceLabel.split("-")[0];
                    String minAndMax1 = priceLabel.split("-")[1];
                    minPrice = Integer.parseInt(minAndMax);
                    maxPrice = Integer.parseInt(minAndMax1);
                    break;
                case "150-300":
                    String minAndMax2 = priceLabel.split("-")[0];
                    String minAndMax3 = priceLabel.split("-")[1];
                    minPrice = Integer.parseInt(minAndMax2);
                    maxPrice = Integer.parseInt(minAndMax3);
                    break;
                case "300-500":
                    String minAndMax4 = priceLabel.split("-")[0];
                    String minAndMax5 = priceLabel.split("-")[1];
                    minPrice = Integer.parseInt(minAndMax4);
                    maxPrice = Integer.parseInt(minAndMax5);
                    break;
                // "500+" has no dash to split, so fixed bounds of 500 and 10000 are used.
                case "500+":
                    minPrice = 500;
                    maxPrice = 10000;
                    break;
                default:
                    // Any other label removes both price bounds.
                    minPrice = -1;
                    maxPrice = -1;
                    break;
            }
        } else {
            minPrice = -1;
            maxPrice = -1;
        }
    }

    /**
     * 清除所有筛选条件
     */
    private void clearScreenFilters() {
        // Lists are emptied in place rather than set to null; buildSearchRequest then skips them
        // by their size check.
        if (mBrand != null) {
            mBrand.clear();
        }
        if (mModels != null) {
            mModels.clear();
        }
        if (mType != null) {
            mType.clear();
        }

        wheelBoxLabel = "";
        WheelBox = "";
        priceLabel = "";
        minPrice = -1;
        maxPrice = -1;
    }

    private void expandAllGroups() {
        // Expands by index over displaySites, which matches the groups just given to the adapter.
        for (int i = 0; i < displaySites.size(); i++) {
            listView.expandGroup(i);
        }
    }

    private void saveReturnLocation() {
        // Empty strings are written when nothing is set, so values from an earlier visit are
        // overwritten.
        if (!TextUtils.isEmpty(returnCity)) {
            UserManager.getInstance().putString("RETURN_CITY", returnCity);
        } else {
            UserManager.getInstance().putString("RETURN_CITY", "");
        }

        if (returnSite != null) {
            UserManager.getInstance().putString("RETURN_SITE", returnSite.getName());
        } else {
            UserManager.getInstance().putString("RETURN_SITE", "");
        }

    }

    private void resetConditions() {
        // Creates lists when null, because buildSearchRequest iterates conditionIndexes whenever
        // conditions is non-empty.
        if (conditions != null) {
            conditions.clear();
        } else {
            conditions = new ArrayList<>();
        }
        if (conditionIndexes != null) {
            conditionIndexes.clear();
        } else {
            conditionIndexes = new ArrayList<>();
        }
    }

    /**
     * Public with a View parameter, the signature a layout onClick attribute calls; the screen is
     * opened with request code 7020.
     */
    public void onSelect(View view) {
        ActivityTracker.onEvent(context, TrackingEvents.SCREEN_SELECT, "TO DO");

        Intent intent = new Intent(context, ScreenCarActivity.class);
        startActivityForResult(intent, 7020);
    }

    public void onSelectTakeTime(View view) {
        ActivityTracker.onEvent(this, TrackingEvents.TIME_SELECT, "taketime");

        // The dialog gets both current times and returns a new pair, which is shown, saved and
        // searched from the main view.
        new SelectDateTimeDialog.Builder(this)
                .setType("TYPE_START_TIME")
                .setStartTime(startDate)
                .setEndTime(endDate)
                .setDateListener(new SelectDateTimeDialog.OnDateSelectedListener() {
                    @Override
                    public void onSelected(String beginDate, String endDate) {
                        // The callback parameter endDate hides the field, so both fields are
                        // qualified with the outer instance.
                        CarTypeListActivity.this.startDate = beginDate;
                        CarTypeListActivity.this.endDate = endDate;
                        showDates(CarTypeListActivity.this.startDate, CarTypeListActivity.this.endDate);
                        saveSearchState();
                        setShowMore(false);
                    }
                })
                .show();
    }

    public void onSelectReturnTime(View view) {
        ActivityTracker.onEvent(this, TrackingEvents.TIME_SELECT, "returntime");

        // Only the end time from this dialog is used; setReturnTime checks it against the current
        // start.
        new SelectDateTimeDialog.Builder(context).setType("TYPE_END_TIME").setStartTime(startDate).setEndTime(endDate).setDateListener(new SelectDateTimeDialog.OnDateSelectedListener() {
            @Override
            public void onSelected(String startTime, String endTime) {
                setReturnTime(endTime);
            }
        }).show();
    }

    private void setReturnTime(String endTime) {
        // An empty end time is ignored and nothing changes.
        if (!TextUtils.isEmpty(endTime)) {
            endDate = endTime;
            // When DateUtil's check of the start and end pair returns false, the start time is
            // reset to the default start instead of keeping the old one.
            if (!DateUtil.compareBigToDurationToOneHour(startDate, endDate)) {
                startDate = DateUtil.getDefaultStartTime();
            }
            showDates(startDate, endDate);
            saveSearchState();
            setShowMore(false);
        }
    }

    /**
     * Stores the times used by requests, then renders them; on a parse error the stored times are
     * kept but the labels keep their old text.
     */
    private void showDates(String fromTime, String toTime) {
        this.fromTime = fromTime;
        this.toTime = toTime;
        try {
            // A value in yyyy-MM-dd HH:mm form is parsed and shown as MM-dd HH:mm, dropping the
            // year.
            String shortBeginFrom = shortDateTimeFormat.format(fullDateFormat.parse(fromTime));
            String shortBeginTo = shortDateTimeFormat.format(fullDateFormat.parse(toTime));
            startTimeTv.setText("取 " + shortBeginFrom);
            endTimeTv.setText("还 " + shortBeginTo);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void onCheckMore(View view) {
        ActivityTracker.onEvent(this, TrackingEvents.CHECK_MORE, "TO DO");

        // Asks for more from the footer row; pull-up reaches the same mode.
        setShowMore(true);
    }

    public void onMainCheckMore(View view) {
        // Goes back to the main view and searches again.
        setShowMore(false);
    }

    public void onFinish(View view) {
        ActivityTracker.onEvent(this, TrackingEvents.FINISH, "TO DO");
        finish();
    }


    public void onTakeAddress(View view) {
        ActivityTracker.onEvent(context, TrackingEvents.TAKE_ADDRESS, "TO DO");
        // Marks that the pickup place is being chosen; applyChosenAddress reads this to decide
        // whether a chosen site becomes the pickup or the return site.
        takingAddress = true;

        ChooseAddressBean bean = new ChooseAddressBean();
        // Type 0, the pickup and return cities are written through AddressJsonStore before the
        // chooser opens.
        bean.setType(0);
        bean.setCity(addressName);
        bean.setReturnCity(returnCity);

        String json = JsonUtils.toJson(bean);
        AddressJsonStore.save(storage, json);


        String entryType = null;
        Intent intent;
        // Different-city mode picks cities in ChooseRemoteActivity; otherwise a site is picked
        // from SiteListActivity.
        if (differentCity) {
            intent = new Intent(context, ChooseRemoteActivity.class);
            entryType = "TYPE_REMOTE_CITY";
        } else {
            intent = new Intent(context, SiteListActivity.class);
            intent.putExtra("SiteDetailFromType", SiteDetailActivity.Companion.getTypeCarList());
            entryType = SiteListActivity.Companion.getSiteListType();
        }
        intent.putExtra("entry_type", entryType);
        // Request code 7017; the handling in onActivityResult switches on the result code the
        // child sets.
        startActivityForResult(intent, 7017);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a result Intent nothing is updated.
        if (data != null) {

            Bundle extras = data.getExtras();
            // Branches on the result code set by the child screen, not on the request code.
            switch (resultCode) {
                case 7017:
                case 7018:
                    // Both address result codes apply the stored choice, save the state and search
                    // the main view again.
                    applyChosenAddress();
                    saveSearchState();
                    setShowMore(false);
                    break;
                case 7020:
                    // Rereads the saved search state from UserManager so new filters take effect,
                    // then searches again.
                    restoreSearchState();
                    setShowMore(false);
                    break;
                case 28704:
                    String bundleStr = extras.getString("EXTRA_BUNDLE_KEY");
                    // Only the string setResult under EXTRA_BUNDLE_KEY continues the booking that
                    // was waiting for login.
                    if (bundleStr.equals("setResult")) {
                        requestCarDetail();
                    }
                    break;
            }
        }
    }

    /**
     * Reads the choice stored under json_for_choose_address, merges it into globalData through
     * CarSearchHelper, then updates the address fields and labels for the current mode.
     */
    private void applyChosenAddress() {
        String bean1Str = storage.getString("json_for_choose_address");
        ChooseAddressBean bean1 = AddressJsonStore.parse(bean1Str);
        if (bean1 != null) {
            LogUtil.log("bean.getType() = " + bean1.getType());
            if (globalData == null) {
                // A missing saved state is created here so the choice can still be applied and
                // later saved.
                globalData = new CarSearchBean();
            }
            CarSearchHelper.applyAddress(globalData, bean1);
            // differentCity is read as it was before this call; the merged globalData does not
            // change it here.
            if (differentCity) {
                addressName = globalData.getCity();
                returnCity = globalData.getReturnCity();
                location = globalData.getLocation();
                takeAddressNameTv.setText("取还车城市");
                takeAddressValueTv.setText(addressName + " - " + returnCity);
            } else {
                // Type 1 is a free address, which clears both sites; type 2 is a site.
                switch (globalData.getType()) {
                    case 1:
                        addressName = globalData.getCity();
                        takeAddressValue = globalData.getAddress();
                        if (TextUtils.isEmpty(takeAddressValue)) {
                            takeAddressValue = "请选择";
                            takeAddressValueTv.setText(addressName + "-" + takeAddressValue);
                        } else {
                            takeAddressValueTv.setText(takeAddressValue);
                        }
                        location = globalData.getLocation();
                        takeSite = null;
                        returnSite = null;
                        // With an address the return city follows the pickup city.
                        returnCity = addressName;
                        break;
                    case 2:
                        // When the pickup was being chosen, the site becomes both pickup and
                        // return; otherwise only the return site changes.
                        if (takingAddress) {
                            addressName = globalData.getCity();
                            takeSite = globalData.getSite();
                            location = globalData.getSite().getLocation();
                            takeAddressValue = "";
                            // takeAddressValue was just cleared, so only an empty site name leads
                            // to the "-请选择" label.
                            if (!takeSite.getName().isEmpty() && !takeAddressValue.equals("请选择")) {
                                takeAddressValueTv.setText(takeSite.getName());
                            } else {
                                takeAddressValueTv.setText(addressName + "-请选择");
                            }

                            returnCity = addressName;
                            returnSite = takeSite;
                        } else {
                            returnSite = bean1.getSite();
                        }
                        break;
                }
            }
        }
    }

    /*******************   预定车型  ************************/
    private void checkLoginThenBook() {
        // A logged-in user gets the detail at once; otherwise login opens with a flag, and its
        // setResult reply continues through onActivityResult.
        if (UserManager.getInstance().isLogin()) {
            requestCarDetail();
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("EXTRA_BUNDLE_KEY", "EXTRA_FLAG_CARDETAIL_NOLOGIN");
            startActivityForResult(intent, 28704);
        }
    }

    /**
     * Stores the fetched detail as JSON under CAR_DETAIL_JSON, then opens identification for user
     * states 0 and 6 and booking for any other state.
     */
    private void gotoBookOrIdentify() {
        CarDetailJsonBean bean = new CarDetailJsonBean();
        // Without a fetched detail an empty CarDetailJsonBean is stored.
        if (carDetailResult != null) {
            bean.setCarDetail(carDetailResult);
        }
        String carDetailJson = JsonUtils.toJson(bean);
        UserManager.getInstance().putString("CAR_DETAIL_JSON", carDetailJson);

        int userState = UserManager.getInstance().getUserState();
        Intent intent;

        if (userState == 0
                || userState == 6) {
            intent = new Intent(context, IdentificationActivity.class);
            intent.putExtra("EXTRA_BUNDLE_KEY", "FromCarDetail");
        } else {
            intent = new Intent(context, BookActivity.class);
            intent.putExtra("BOOK_CARID", "FromCarDetail");
        }
        startActivity(intent);
    }

    /**
     * Makes a new HttpRequest per call, so a detail fetch does not share searchTask or its
     * searching flag.
     */
    private void requestCarDetail() {
        showLoading();
        HttpRequest<CarDetailResult> detailTask = new HttpRequest<>(this, CarDetailResult.class);
        detailTask.setCallback(detailCallback);

        CarDetailRequest request = new CarDetailRequest();

        // Site and car type come from the last Book tap; empty values are left out of the request.
        if (!TextUtils.isEmpty(bookSiteId)) {
            request.setSiteid(bookSiteId);
        }

        if (!TextUtils.isEmpty(bookCarTypeId)) {
            request.setCar_type_id(bookCarTypeId);
        }

        if (UserManager.getInstance().isLogin()) {
            request.setUid(UserManager.getInstance().getUid());
        }

        // The rental times are the ones shown on screen when the request is sent.
        request.setFrom_time(fromTime);
        request.setTo_time(toTime);

        detailTask.send(request);
    }

    /**
     * Callback for requestCarDetail; it hides the loader on every path and moves on only for code
     * "0".
     */
    private final HttpCallback detailCallback = new HttpCallback() {
        @Override
        public void onSuccess(Object response) {
            CarTypeListActivity.this.hideLoading();
            CarDetailResult result = (CarDetailResult) response;
            if (result != null) {
                if (result.getCode().equals("0")) {
                    carDetailResult = result;
                    if (result.getSite() != null) {
                        // Coordinates of the detail's site replace the stored longitude and
                        // latitude that initDefaultLocation reads on a later visit.
                        UserManager.getInstance().setLongitude(String.valueOf(result.getSite().getLocation().getLng()));
                        UserManager.getInstance().setLatitude(String.valueOf(result.getSite().getLocation().getLat()));
                    }
                    gotoBookOrIdentify();
                }
            }
        }

        @Override
        public void onFailure(int errorCode) {
            CarTypeListActivity.this.hideLoading();
        }

    };

    /**
     * Callback for searchTask; both paths clear searching and end the pull-to-refresh spinner so
     * the next search can be sent.
     */
    class SearchCallback implements HttpCallback {

        @Override
        public void onSuccess(Object response) {
            CarTypeListActivity.this.hideLoading();

            CarTypeSearchResult result = (CarTypeSearchResult) response;
            // Cleared before rendering, so a search started from the result views is not skipped.
            searching = false;
            CarTypeListActivity.this.refreshList.onRefreshComplete();

            if (result != null) {
                if (result.getCode().equals("0")) {
                    showSearchResult(result);
                } else {
                    // A non-zero code leaves the list as it was and shows the server message.
                    CarTypeListActivity.this.showToast(result.getMsg());
                }
            }

            // Runs after any reply, so an empty list shows no footer row even when the code was
            // not "0".
            if (adapter.getGroupCount() == 0) {
                footerMoreLl.setVisibility(View.GONE);
                footerAllLl.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(int errorCode) {
            CarTypeListActivity.this.hideLoading();

            searching = false;
            CarTypeListActivity.this.refreshList.onRefreshComplete();
            // Error codes go to the base activity's handleError; the list is left unchanged.
            CarTypeListActivity.this.handleError(errorCode);
        }
    }


}
