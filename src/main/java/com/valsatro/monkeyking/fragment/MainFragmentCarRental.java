/*
 * Collects the inputs for a car rental search on the home screen: pickup city and either an
 * address or a site, an optional different return city, and the pickup and return times. All of it
 * is held in one CarSearchBean, and after each edit the bean is written as JSON to UserManager.
 * Address choices are made in other activities started for a result. Before each launch the
 * current cities are saved to cacheStore, and when the result comes back the stored address JSON
 * is read again and merged into the bean. refreshView redraws every piece of state: address texts,
 * times, day count, the remote-city reset layout and the day badge background.
 */
package com.valsatro.monkeyking.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.activity.CarTypeListActivity;
import com.valsatro.monkeyking.activity.ChooseRemoteActivity;
import com.valsatro.monkeyking.activity.SiteDetailActivity;
import com.valsatro.monkeyking.activity.SiteListActivity;
import com.valsatro.monkeyking.bean.CarSearchBean;
import com.valsatro.monkeyking.bean.ChooseAddressBean;
import com.valsatro.monkeyking.bean.CitiesBean;
import com.valsatro.monkeyking.bean.RemoteCityResult;
import com.valsatro.monkeyking.bean.Themes;
import com.valsatro.monkeyking.util.AddressJsonStore;
import com.valsatro.monkeyking.util.CapturePhotoHelper;
import com.valsatro.monkeyking.util.CarSearchHelper;
import com.valsatro.monkeyking.util.ErrorHandler;
import com.valsatro.monkeyking.util.JsonUtils;
import com.valsatro.monkeyking.util.UserManager;
import com.valsatro.monkeyking.view.date.DateRangePicker;
import com.ixvevik.sineo.library.base.BaseFragment;
import com.ixvevik.sineo.library.callback.HttpCallback;
import com.ixvevik.sineo.library.model.GeoLocation;
import com.ixvevik.sineo.library.model.RequestParams;
import com.ixvevik.sineo.library.net.RemoteCityRequest;
import com.ixvevik.sineo.library.util.DateUtils;
import com.ixvevik.sineo.library.util.DensityUtils;
import com.ixvevik.sineo.library.util.LocalStorage;
import com.ixvevik.sineo.library.util.LogUtils;
import com.ixvevik.sineo.library.util.TrackingEvents;
import com.ixvevik.sineo.library.util.TrackingReporter;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;

@SuppressLint("ValidFragment")
public class MainFragmentCarRental extends BaseFragment implements View.OnClickListener {
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    // data
    private String startTime = "";
    private String endTime = "";
    // view
    private TextView startDayText;// 取车时间
    private TextView dayNumText;// 天数
    private TextView startTimeText;// 取车时间 24小时制
    private TextView startWeekText;// 取车时间 周几
    private TextView returnDayText;// 还车时间
    private TextView returnTimeText;// 还车时间 24小时制
    private TextView returnWeekText;//还车时间 周几
    private ToggleButton differentCitySwitch;//是否异地还车
    private RelativeLayout resetLayout;//换回目标城市
    private TextView getAddressText;// 取车地址
    private TextView postAddressText;// 还车地址
    private TextView postAddressTitle;//还车地址title
    private TextView getAddressTitle;//取车地址title
    private TextView centerIcon;//两个地址中间的圆圈
    private LinearLayout getLayout;//取车ll
    private LinearLayout postLayout;//还车ll
    private RelativeLayout addressLayout;//选择目的地layout
    private Button bottomButton; //搜索
    // data
    private LocalStorage cacheStore;
    /**
     * Single source of search state; each mutation here is followed by writing its JSON to
     * UserManager, which is where restoreData reads it back from.
     */
    private CarSearchBean carSearchBean;

    /**
     * Assigned only when the server answers with code "0"; while it is null, refreshRemoteCity
     * fetches again and refreshView hides the reset layout.
     */
    private RemoteCityResult remoteCityResult;   // acquired from server

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_1;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Only binds views; listeners are attached in loadData and the first render happens in
        // initListener.
        startDayText = (TextView) view.findViewById(R.id.fragment_rental_get_day);
        dayNumText = (TextView) view.findViewById(R.id.fragment_rental_day_num);
        startTimeText = (TextView) view.findViewById(R.id.fragment_rental_get_time);
        startWeekText = (TextView) view.findViewById(R.id.fragment_rental_get_week);
        returnDayText = (TextView) view.findViewById(R.id.fragment_rental_post_day);
        returnTimeText = (TextView) view.findViewById(R.id.fragment_rental_post_time);
        returnWeekText = (TextView) view.findViewById(R.id.fragment_rental_post_week);
        differentCitySwitch = (ToggleButton) view.findViewById(R.id.fragment_rental_switch);
        resetLayout = (RelativeLayout) view.findViewById(R.id.reset_layout);
        getAddressText = (TextView) view.findViewById(R.id.fragment_rental_get_address);
        postAddressText = (TextView) view.findViewById(R.id.fragment_rental_post_address);

        postAddressTitle = (TextView) view.findViewById(R.id.fragment_rental_post_address_title);
        centerIcon = (TextView) view.findViewById(R.id.fragment_rental_icon_center);
        getLayout = (LinearLayout) view.findViewById(R.id.fragment_rental_get_ll);
        postLayout = (LinearLayout) view.findViewById(R.id.fragment_rental_post_ll);
        addressLayout = (RelativeLayout) view.findViewById(R.id.fragment_rental_address_layout);
        bottomButton = (Button) view.findViewById(R.id.bottomBtn);
        getAddressTitle = (TextView) view.findViewById(R.id.fragment_rental_get_address_title);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * 更新远程城市信息
     */
    public void refreshRemoteCity() {
        LogUtils.log("updateRemoteCity");
        // Does nothing when the fragment is detached; with a cached successful result it only logs
        // and sends no request.
        if (getActivity() != null) {
            if (remoteCityResult == null) {
                loadRemoteCities();
            } else {
                LogUtils.log("remoteCityResult" + remoteCityResult.toString());
            }
        }

    }

    @Override
    protected void loadData() {
        // Switching updates and persists the bean before anything else. Turning it on with no
        // return city yet opens the remote city picker right away; every other case just redraws.
        differentCitySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                carSearchBean.setDifferentCity(isChecked);

                UserManager.getInstance().setCarSearchJson(JsonUtils.toJson(carSearchBean));

                if (isChecked && TextUtils.isEmpty(carSearchBean.getReturnCity())) {
                    // isDifferentCity() is true on this branch, so the picker opened is
                    // ChooseRemoteActivity with request 7018.
                    openAddressPicker(carSearchBean.isDifferentCity());
                } else {
                    refreshView();
                }
            }
        });
        // All four views share onClick, which dispatches on the view id.
        addressLayout.setOnClickListener(this);
        getLayout.setOnClickListener(this);
        postLayout.setOnClickListener(this);
        bottomButton.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

        cacheStore = new LocalStorage(activity); // used to hold the instance that used with onActivityResult
        // Order matters: the bean must exist before refreshView reads it. The remote city request
        // is asynchronous, and its callback updates the reset layout later.
        initCarSearchBean();
        loadRemoteCities();
        refreshView();
    }

    /**
     * 初始化carSearchBean
     */
    private void initCarSearchBean() {
        LogUtils.log("initCarSearchBean");
        UserManager userManager = UserManager.getInstance();
        // 初始状态下，都是取车地址等于还车地址
        carSearchBean = new CarSearchBean();
        carSearchBean.setCity(userManager.getSelectedCity());// 取车城市
        carSearchBean.setDifferentCity(false);
        carSearchBean.setAddress(userManager.getSelectedAddress());
        carSearchBean.setLocation(new GeoLocation(userManager.getLatitude(), userManager
                .getLongitude()));
        carSearchBean.setType(1); // 1. 取车地址 2. 取车网点

        startTime = DateUtils.getDefaultStartTime();
        // The default end time is derived from the default start time; both are copied into the
        // fields and the bean so the two stay equal.
        endTime = DateUtils.getDefaultEndTime(startTime);
        carSearchBean.setStartTime(startTime);
        carSearchBean.setEndTime(endTime);

        UserManager.getInstance().setCarSearchJson(JsonUtils.toJson(carSearchBean));
    }

    /**
     * 选择是否异地归还车辆
     *
     * @param is
     */
    private void setDifferentCityViews(boolean is) {
        // Space left for the pickup address in same-city mode: screen width minus 26dp and 80dp of
        // fixed layout. For example, a 1080px screen at density 3 gives 1080 - (78 + 240) = 762px.
        int screenW = getActivity().getWindowManager().getDefaultDisplay()
                .getWidth() - (DensityUtils.dp2px(getActivity(), 26.0F) + DensityUtils.dp2px(getActivity(), 80.0F));
        LogUtils.log("screenWidth ---- " + screenW);
        if (is) {
            postAddressText.setVisibility(View.VISIBLE);
            postAddressTitle.setVisibility(View.VISIBLE);
            centerIcon.setVisibility(View.VISIBLE);
            getAddressTitle.setText("取车城市");
            // In different-city mode the pickup city shares the row with the return city, so it is
            // capped at 120dp.
            getAddressText.setMaxWidth(DensityUtils.dp2px(getActivity(), 120.0F));
        } else {
            postAddressText.setVisibility(View.GONE);
            postAddressTitle.setVisibility(View.GONE);
            centerIcon.setVisibility(View.GONE);
            getAddressTitle.setText("取车地址");
            getAddressText.setMaxWidth(screenW);
        }
        // CompoundButton only notifies its listener when the checked state actually changes, so
        // redrawing with the same state does not re-enter the toggle listener.
        differentCitySwitch.setChecked(is);
    }

    @Override
    public void onClick(View v) {
        LogUtils.log("onClick");
        switch (v.getId()) {
            // 开始搜索
            case R.id.bottomBtn:
                TrackingReporter.onEvent(getActivity(), TrackingEvents.SEARCH_CAR, "TO DO"); //记录跳转事件
                // Persisted before the network check, so the stored search matches the screen even
                // when the search is blocked.
                UserManager.getInstance().setCarSearchJson(JsonUtils.toJson(carSearchBean));
                // With no connection, error 10001 is shown and no navigation happens.
                if (!ErrorHandler.isAvailable(activity)) {
                    showErrorToast(10001);
                    break;
                } else {

                    Intent intentCarType = new Intent(activity, CarTypeListActivity.class);
                    // Started through the host activity, so request 7021 returns to the activity,
                    // not to this fragment's onActivityResult.
                    activity.startActivityForResult(intentCarType, 7021);

                }
                break;

            case R.id.fragment_rental_get_ll: // 取车时间
                showStartTimePicker();
                break;
            case R.id.fragment_rental_post_ll: // 还车时间
                showEndTimePicker(endTime);
                break;

            case R.id.fragment_rental_address_layout: // 地址选择
                // Rebuilds the default bean if it is missing, because openAddressPicker
                // dereferences it.
                if (carSearchBean == null) {
                    initCarSearchBean();
                }
                openAddressPicker(carSearchBean.isDifferentCity());
                break;
        }
    }

    /**
     * 地址选择器
     *
     * @param isDiffCity 是否异地还车
     */
    private void openAddressPicker(boolean isDiffCity) {

        // Type 0 plus both cities are saved to cacheStore before launch; on return
        // restoreSavedAddress reads cacheStore again.
        ChooseAddressBean addressBean = new ChooseAddressBean();
        addressBean.setType(0);
        addressBean.setCity(carSearchBean.getCity());
        addressBean.setReturnCity(carSearchBean.getReturnCity());

        AddressJsonStore.save(cacheStore, JsonUtils.toJson(addressBean));

        Intent intent;
        int requestCode;
        String sendValue;

        // start different Activity
        if (isDiffCity) {
            intent = new Intent(activity, ChooseRemoteActivity.class);
            requestCode = 7018;
            sendValue = "TYPE_REMOTE_CITY";
            TrackingReporter.onEvent(getActivity(), TrackingEvents.REMOTE_CITY, "TO DO"); //记录跳转事件
        } else {
            intent = new Intent(activity, SiteListActivity.class);
            intent.putExtra("SiteDetailFromType", SiteDetailActivity.Companion.getTypeFromHome());
            requestCode = 7017;
            sendValue = SiteListActivity.Companion.getEntryTypeFromHome();
            TrackingReporter.onEvent(getActivity(), TrackingEvents.SITE_LIST, "TO DO"); //记录跳转事件
        }

        intent.putExtra("entry_type", sendValue);
        // The fragment's own startActivityForResult is used, so both codes come back to
        // onActivityResult below.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            LogUtils.log("Fragment onActivityResult requestCode" + requestCode + "resultCode=" + resultCode);
        } else {
            LogUtils.log("Fragment onActivityResult requestCode" + requestCode + "resultCode=" + resultCode + "data =" + data);
        }

        // resultCode is never checked; only the presence of data decides the branch. A remote city
        // pick returning no data turns different-city mode off again, and refreshView then
        // unchecks the toggle.
        if (data == null) {
            Log.e("MainFragmentCarRental", "intent = null");
            switch (requestCode) {
                case 7018:// 选择异地城市
                    carSearchBean.setDifferentCity(false);
                    refreshView();
                    break;
                default:
                    break;
            }
        } else {
            switch (requestCode) {
                case 7017:// 地址选择
                    // Same-city address or site selection: merge the stored address, refetch
                    // remote cities and redraw.
                    reloadAfterSiteSelect();
                    break;
                case 7018:// 选择异地城市
                    // refreshView below recomputes this visibility through updateRemoteCitySwitch.
                    resetLayout.setVisibility(View.VISIBLE);
                    restoreSavedAddress();
                    refreshView();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Public, so it can be called from outside as well as after request 7017. The reset layout is
     * then decided by the network callback against UserManager's selected city.
     */
    public void reloadAfterSiteSelect() {
        restoreSavedAddress();
        loadRemoteCities();
        refreshView();
    }

    /**
     * TimePicker 取车时间
     */
    private void showStartTimePicker() {
        TrackingReporter.onEvent(getActivity(), TrackingEvents.PICK_UP_TIME, "TO DO"); //记录跳转事件
        // The picker gets both current times and returns both, so either may change. The labels,
        // the day count and the persisted bean are updated, then the site hours hint is shown if a
        // site is chosen.
        new DateRangePicker.DatePickerBuilder(activity)
                .setType("TYPE_START_TIME")
                .setStartTime(startTime)
                .setEndTime(endTime)
                .setCallback(new DateRangePicker.DatePickerCallback() {
                    @Override
                    public void onDatesSelected(String result1, String selectDate2) {
                        startTime = result1;
                        endTime = selectDate2;

                        DateUtils.showDateTime(startDayText, startTimeText, startWeekText,
                                returnDayText, returnTimeText, returnWeekText, startTime, endTime);
                        dayNumText.setText(DateUtils.getDayCount(startTime, endTime));

                        carSearchBean.setStartTime(startTime);
                        carSearchBean.setEndTime(endTime);
                        UserManager.getInstance().setCarSearchJson(JsonUtils.toJson(carSearchBean));
                        showTimeInfoDialog();
                    }
                }).show();
    }

    /**
     * TimePicker 还车时间
     */
    private void showEndTimePicker(String returnTime) {
        TrackingReporter.onEvent(getActivity(), TrackingEvents.RETURN_TIME, "TO DO"); //记录跳转事件
        // Same flow as the pickup picker; only the type string differs, and the returnTime
        // argument is not passed on.
        new DateRangePicker.DatePickerBuilder(activity)
                .setType("TYPE_END_TIME")
                .setStartTime(startTime)
                .setEndTime(endTime)
                .setCallback(new DateRangePicker.DatePickerCallback() {
                    @Override
                    public void onDatesSelected(String result1, String selectDate2) {
                        startTime = result1;
                        endTime = selectDate2;

                        DateUtils.showDateTime(startDayText, startTimeText, startWeekText,
                                returnDayText, returnTimeText, returnWeekText, startTime, endTime);
                        dayNumText.setText(DateUtils.getDayCount(startTime, endTime));

                        carSearchBean.setStartTime(startTime);
                        carSearchBean.setEndTime(endTime);
                        UserManager.getInstance().setCarSearchJson(JsonUtils.toJson(carSearchBean));

                        showTimeInfoDialog();
                    }
                }).show();
    }

    /**
     * webService get remoteCities
     */
    private void loadRemoteCities() {
        LogUtils.log("getRemoteCities");
        // Each call sends a new request without cancelling earlier ones; the response is handled
        // in remoteCityCallback.
        RemoteCityRequest request = new RemoteCityRequest(activity, RemoteCityResult.class);
        request.setCallback(remoteCityCallback);
        request.execute(new RequestParams());
    }

    /**
     * remoteCity network callback
     */
    private final HttpCallback remoteCityCallback = new HttpCallback() {
        @Override
        public void onSuccess(Object object) {
            RemoteCityResult result = (RemoteCityResult) object;
            if (result.getCode().equals("0")) {
                remoteCityResult = result;
                updateRemoteCitySwitch(result);
            } else {
                resetLayout.setVisibility(View.GONE);
                showToast(result.getMsg());
            }
        }

        @Override
        public void onError(int errorType) {
            showErrorToast(errorType);
        }
    };

    /**
     * 当前城市在远程城市列表中时显示切换布局
     *
     * @param result 远程城市返回值
     */
    private void updateRemoteCitySwitch(final RemoteCityResult result) {

        // Hidden by default and made visible only when UserManager's selected city exactly matches
        // a city_name in the list. For example, with cities ["A","B"] and "B" selected, the loop
        // stops at "B" and shows the layout; a null or empty list keeps it hidden.
        if (result == null || result.getCities() == null || result.getCities().size() == 0) {

            LogUtils.log("setRemoteCitySwitch result == null");
            resetLayout.setVisibility(View.GONE);
            return;
        } else {
            resetLayout.setVisibility(View.GONE);
            String userSelectedCity = UserManager.getInstance().getSelectedCity();
            LogUtils.log("userSelectedCity = " + userSelectedCity);

            for (CitiesBean citiesBean : result.getCities()) {
                if (TextUtils.equals(userSelectedCity, citiesBean.getCity_name())) {
                    resetLayout.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
    }

    private void restoreSavedAddress() {
        // A null parse result leaves the bean untouched: no dialog is shown and nothing is
        // persisted.
        String addressJson = cacheStore.getString("json_for_choose_address");
        ChooseAddressBean bean = AddressJsonStore.parse(addressJson);
        if (bean == null) {
            return;
        }
        // Creates an empty bean if needed so the address can still be applied.
        if (carSearchBean == null) {
            carSearchBean = new CarSearchBean();
        }
        // Merges the picked address into the bean, then shows the site hours hint, persists the
        // JSON and saves the city, location and address through CarSearchHelper.
        CarSearchHelper.applyAddress(carSearchBean, bean);
        LogUtils.log("getAddressBean, bean =" + bean.toString());
        showTimeInfoDialog();

        UserManager.getInstance().setCarSearchJson(JsonUtils.toJson(carSearchBean));

        CarSearchHelper.saveLocation(carSearchBean.getCity(), carSearchBean.getLocation(), carSearchBean.getAddress());
    }

    /**
     * Supplied from outside through setThemes; refreshView reads it to decide whether to download
     * a custom day badge background.
     */
    private Themes themes;

    public void setThemes(Themes themes) {
        this.themes = themes;
    }

    /**
     * Blocking network read, called only from DiffImageTask's background thread. An IOException
     * yields null, and the stream is closed in finally whether or not decoding succeeded.
     */
    private Drawable downloadDiffImage(String urlString) {
        Drawable drawable = null;
        InputStream in = null;
        try {
            URL url = new URL(urlString);
            in = url.openStream();
            drawable = Drawable.createFromStream(in, "image.jpg");
        } catch (IOException e) {

        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (drawable == null) {
            Log.d("test", "null drawable");
        } else {
            Log.d("test", "not null drawable");
        }
        return drawable;
    }

    /**
     * Returns early if the fragment has no activity. The bean is replaced only when the stored
     * JSON parses to a non-null bean; otherwise the current bean is kept, and the view is redrawn
     * either way.
     */
    public void restoreData() {
        LogUtils.log("setData");
        if (activity == null) {
            LogUtils.log("getActivity() == null");
            return;
        }
        String carSearchJson = UserManager.getInstance().getCarSearchJson();
        CarSearchBean bean = JsonUtils.fromJson(carSearchJson, CarSearchBean.class);
        if (bean != null) {
            carSearchBean = bean;
        }
        refreshView();
    }

    /**
     * 显示网点营业时间提示
     */
    private void showTimeInfoDialog() {
        LogUtils.log("showTimeInfoDialog");

        // Only shown when a site is chosen. For both the start and the end time it passes whether
        // that time falls inside the site's from/to opening hours.
        if (carSearchBean == null || carSearchBean.getSite() == null) {
            return;
        }
        CapturePhotoHelper.showTimeInfoDialog(getActivity(), carSearchBean.getSite(),
                DateUtils.isInTimeRange(carSearchBean.getSite().getFrom_time(), carSearchBean.getSite().getTo_time(), startTime), carSearchBean.getSite(),
                DateUtils.isInTimeRange(carSearchBean.getSite().getFrom_time(), carSearchBean.getSite().getTo_time(), endTime));
    }

    /**
     * data changed, relative view content should also change too
     */
    private void refreshView() {

        if (carSearchBean != null) {
            LogUtils.log("refreshView, carSearchBean = " + carSearchBean.toString());

            // Non-empty times from the bean take priority over the fields, so a restored bean also
            // restores the times shown.
            if (!TextUtils.isEmpty(carSearchBean.getStartTime())) {
                startTime = carSearchBean.getStartTime();
            }

            if (!TextUtils.isEmpty(carSearchBean.getEndTime())) {
                endTime = carSearchBean.getEndTime();
            }

            // refresh address info
            if (carSearchBean.isDifferentCity()) {
                // City names longer than 4 characters are cut, e.g. a 6-character name "ABCDEF"
                // shows as "ABCD...". The return city is shortened the same way, or shows "请选择"
                // when empty.
                if (carSearchBean.getCity().length() > 4) {
                    getAddressText.setText(carSearchBean.getCity().substring(0, 4) + "...");
                } else {
                    getAddressText.setText(carSearchBean.getCity());
                }
                if (TextUtils.isEmpty(carSearchBean.getReturnCity())) {
                    postAddressText.setText("请选择");
                } else {
                    String city = carSearchBean.getReturnCity();
                    if (city.length() > 4) {
                        postAddressText.setText(city.substring(0, 4) + "...");
                    } else {
                        postAddressText.setText(city);
                    }

                }

            } else {
                // Same-city mode shows "city-address" for type 1 and "city-site name" for type 2,
                // falling back to "city-请选择". Any other type leaves the text unchanged.
                switch (carSearchBean.getType()) {
                    case 1: // 1.取车城市
                        if (TextUtils.isEmpty(carSearchBean.getAddress())) {
                            getAddressText.setText(carSearchBean.getCity() + "-请选择");
                        } else {
                            getAddressText.setText(carSearchBean.getCity() + "-" + carSearchBean.getAddress());
                        }
                        break;
                    case 2: // 2.取车网点
                        if (carSearchBean.getSite() == null || TextUtils.isEmpty(carSearchBean.getSite().getName())) {
                            getAddressText.setText(carSearchBean.getCity() + "-请选择");
                        } else {

                            String city = carSearchBean.getCity();
                            String txt = carSearchBean.getSite().getName();

                            String siteText = city + "-" + txt;

                            getAddressText.setText(siteText);
                        }
                        break;
                }
            }

            setDifferentCityViews(carSearchBean.isDifferentCity());
        } else {
            // Without a bean the screen falls back to the same-city layout.
            setDifferentCityViews(false);
        }

        // refresh time info
        DateUtils.showDateTime(startDayText, startTimeText, startWeekText,
                returnDayText, returnTimeText, returnWeekText, startTime, endTime);
        dayNumText.setText(DateUtils.getDayCount(startTime, endTime));

        // Uses the cached result, so a still-missing server answer hides the reset layout.
        updateRemoteCitySwitch(remoteCityResult);

        //show diff image
        if (themes != null
                && themes.getHome() != null
                && themes.getHome().getDiff_img() != null) {
            DiffImageTask task = new DiffImageTask();
            task.execute(themes.getHome().getDiff_img());
        } else {
            dayNumText.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_4));
            dayNumText.setBackgroundResource(R.mipmap.icon_main_calendar);
        }
    }

    /**
     * Downloads in the background and applies the result on the main thread in onPostExecute.
     */
    private class DiffImageTask extends AsyncTask<String, Drawable, Drawable> {
        @Override
        protected Drawable doInBackground(String... params) {
            return downloadDiffImage(params[0]);
        }

        @Override
        protected void onPostExecute(Drawable drawable) {
            showDiffImage(drawable);
        }

        protected void showDiffImage(Drawable result) {
            // Failed download falls back to the default color and calendar icon; the getActivity
            // check covers the fragment being detached by the time the task finishes.
            if (result == null) {
                if (getActivity() != null) {
                    dayNumText.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_4));
                }
                dayNumText.setBackgroundResource(R.mipmap.icon_main_calendar);
                return;
            }
            // show back to background
            if (getActivity() != null) {
                try {
                    dayNumText.setTextColor(ContextCompat.getColor(
                            getActivity(), R.color.color_0));
                } catch (Exception e) {

                }

            }
            dayNumText.setBackground(result);

        }
    }
}
