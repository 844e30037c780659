/*
 * Shows the details of one car type and lets the user book it, share it or open related screens.
 * The request read from the launching intent is sent through HttpRequest, and detailCallback
 * passes a result with code "0" to showCarDetail, which fills the views and keeps the result in
 * carDetail for the click handlers. When the type is not rentable, an overlay is shown and
 * CarTypeSearchTask posts a car type search on a background thread, then fills AvailableCarsLayout
 * on the UI thread. Booking goes through login when needed, then goToBookPage saves the detail as
 * JSON in UserManager before opening the next screen. initViews must run before initData and
 * initListeners, since both use the views, adapter and request it sets up.
 */
package com.valsatro.monkeyking.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.camnter.easyrecyclerview.widget.EasyRecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.adapter.ActivityDetailAdapter;
import com.ixvevik.sineo.library.bean.CarDetailJsonBean;
import com.ixvevik.sineo.library.bean.CarDetailResult;
import com.valsatro.monkeyking.bean.CarSearchBean;
import com.ixvevik.sineo.library.bean.CarTypeSearchResult;
import com.valsatro.monkeyking.bean.Screen;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.library.util.EnvConfig;
import com.valsatro.monkeyking.util.ErrorHandler;
import com.valsatro.monkeyking.util.UserManager;
import com.valsatro.monkeyking.util.JsonUtils;
import com.valsatro.monkeyking.util.DialogUtil;
import com.valsatro.library.bean.WebViewConfigEntity;
import com.valsatro.monkeyking.view.AvailableCarsLayout;
import com.valsatro.library.widget.ReboundScrollView;
import com.valsatro.monkeyking.widget.SharePopupWindow;
import com.valsatro.library.bean.LocationBean;
import com.ixvevik.sineo.library.bean.PicsBean;
import com.ixvevik.sineo.library.bean.CarBasicsBean;
import com.valsatro.library.bean.PricesBean;
import com.ixvevik.sineo.library.bean.PromotionActivityBean;
import com.ixvevik.sineo.library.bean.CarTypeSearchRequest;
import com.ixvevik.sineo.library.bean.CarDetailRequest;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.net.HttpRequest;
import com.ixvevik.sineo.library.util.TrackingEvents;
import com.valsatro.library.util.DensityUtil;
import com.valsatro.library.util.LogUtil;
import com.valsatro.library.util.ToastUtil2;
import com.ixvevik.sineo.library.util.ActivityTracker;
import com.ixvevik.sineo.library.callback.HttpCallback;

import java.util.ArrayList;

/**
 * 车型详情页面
 */
public class CarTypeDetailActivity extends BaseActivity implements
        EasyRecyclerViewHolder.OnItemClickListener {

    private static final String[] sectionNames = new String[]{"Pics",
            "Basics", "Location", "prices", "unavailables", "rules",
            "marks", "pays"};

    // 车型名字
    private Button carTypeNameBtn;

    private Button levelUpButton;

    private ImageView activityLineImage;

    // 车型图片
    private SimpleDraweeView carImage;

    // 车架（携带的东西）
    private LinearLayout carriageLayout;
    private TextView carriageText;

    // 车类型:自动档什么的
    private LinearLayout transmissionLayout;
    private TextView transmissionText;
    private ImageView carTypeImage;

    // 排量
    private LinearLayout displacementLayout;
    private TextView displacementText;

    // 载客数量..
    private LinearLayout capacityLayout;
    private TextView capacityText;

    // 小时价格
    private TextView priceHourText;

    // 租车的数量小时
    private TextView priceMinimumText;

    // 日租金
    private TextView priceDayText;

    // 活动列表
    private ActivityDetailAdapter activityAdapter;
    private EasyRecyclerView activityList;

    // 取车地点
    private TextView siteNameText;
    // 取车地址
    private TextView siteAddressText;
    // 营业时间
    private TextView siteTimeText;

    private ReboundScrollView scrollView;
    private RelativeLayout progressLayout;
    private RelativeLayout noNetLayout;
    private LinearLayout carDetailContent;
    private RelativeLayout notRentShadow;
    private RelativeLayout notRentContent;
    private AvailableCarsLayout availableCarsLayout;
    /**
     * Holds the request for the detail call, which readIntentExtras creates; it is also read later
     * for the time window passed to AvailableCarsLayout.
     */
    private CarDetailRequest requestBean;
    /**
     * Set only when the car type search returns code "0".
     */
    private CarTypeSearchResult carTypeSearchResult;
    /**
     * Parsed in initData from the search JSON stored in UserManager; CarTypeSearchTask falls back
     * to it when no stored search request exists.
     */
    private CarSearchBean searchBean;
    /**
     * Width and height are captured once in initViews; the image box and the full-screen activity
     * popup are sized from them.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Stays null until a detail arrives with a non-empty site phone; toSitePhone checks for null.
     */
    private String sitePhone;
    private String carTypeId;
    /**
     * Daily price passed in by the caller; whenever it is non-empty it is shown in place of the
     * server's average price.
     */
    private String avgPrice;
    /**
     * Alias for this, assigned in initViews, so code that runs before initViews sees null.
     */
    private CarTypeDetailActivity self;

    /**
     * Gains one entry each time showCarDetail finds a non-empty displacement, so repeated detail
     * loads add repeated entries.
     */
    private final ArrayList<String> displacements = new ArrayList<String>();

    /**
     * Null until the first successful detail response; toSiteMap, startBooking, buildShareParams,
     * openCalender and goToBookPage all check it before reading from it.
     */
    private CarDetailResult carDetail;

    /**
     * Created lazily on the background thread the first time CarTypeSearchTask runs, then reused.
     */
    private CarLib requestService;

    /**
     * Receives the result of loadCarDetail; both branches clear the loading indicator that
     * loadCarDetail showed.
     */
    private final HttpCallback detailCallback = new HttpCallback() {
        @Override
        public void onFailure(int errCode) {
            // A failed request only hides the loader, so the page keeps its empty views and no
            // message appears.
            hideLoading();
        }

        @Override
        public void onSuccess(Object obj) {

            // The loader is hidden before the code is checked, so it also clears when the server
            // answers with a non-"0" code, which leaves the views untouched.
            hideLoading();
            CarDetailResult result = (CarDetailResult) obj;

            Log.e("CarTypeDetailActivity", "result = " + result.toString());

            String code = result.getCode();

            if (code.equals("0")) {
                showCarDetail(result);
                // Site coordinates are stored as strings, for example a longitude of 121.5 becomes
                // "121.5"; a site that is present is assumed to carry a location.
                if (result.getSite() != null) {
                    UserManager.getInstance().setSiteLongitude(String.valueOf(result.getSite().getLocation().getLng()));
                    UserManager.getInstance().setSiteLatitude(String.valueOf(result.getSite().getLocation().getLat()));
                }
            }
        }
    };

    protected void initTitleBar() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_car_detail;
    }

    /**
     * Builds requestBean from the intent extras and must run before loadCarDetail sends it.
     */
    private void readIntentExtras() {

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // A blank request is the default, so without the site extra carTypeId stays null and
        // goToBookPage skips setting it.
        requestBean = new CarDetailRequest();

        // 租车详情的请求bean
        if (intent.hasExtra("EXTRA_BUNDLE_SITEID_KEY")) {
            // The extra must hold a CarDetailRequest, because any other Serializable under this
            // key makes the cast throw.
            requestBean = (CarDetailRequest) bundle
                    .getSerializable("EXTRA_BUNDLE_SITEID_KEY");
            carTypeId = requestBean.getCar_type_id();
        }

        if (intent.hasExtra("EXTRA_CAR_TYPE_AVG")) {
            avgPrice = bundle.getString("EXTRA_CAR_TYPE_AVG");
        }

        // The user id is added to whichever request is in effect, either the blank one or the one
        // from the intent, and only when logged in.
        if (UserManager.getInstance().isLogin()) {
            requestBean.setUid(UserManager.getInstance().getUid());
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void initViews() {
        self = this;
        carTypeNameBtn = (Button) findViewById(R.id.order_detail_car_name);
        WindowManager wm = this.getWindowManager();
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        // Extras are read here, before initData shows avgPrice and loads the detail.
        readIntentExtras();

        notRentShadow = (RelativeLayout) findViewById(R.id.notrent_shadow_rl);
        notRentContent = (RelativeLayout) findViewById(R.id.notrent_content_rl);
        availableCarsLayout = (AvailableCarsLayout) findViewById(R.id.available_layout);
        levelUpButton = (Button) findViewById(R.id.onlevel);

        carDetailContent = (LinearLayout) findViewById(R.id.car_detail_content_ll);
        progressLayout = (RelativeLayout) findViewById(R.id.pbLinear);
        noNetLayout = (RelativeLayout) findViewById(R.id.order_detail_not_net_rl);
        scrollView = (ReboundScrollView) findViewById(R.id.mScrollView);

        carImage = (SimpleDraweeView) findViewById(R.id.car_detail_car_imgs);
        RelativeLayout mRl = (RelativeLayout) findViewById(R.id.car_detail_car_imgs_rl);
        // The image box is 20dp narrower than the screen and two thirds as tall as it is wide. For
        // example, at 1080px width and density 3 this gives 1080 - 60 = 1020 by 680; the box's
        // parent must be a LinearLayout for these params to apply.
        int ivH = screenWidth - DensityUtil.dip2px(self, 20.0F);
        mRl.setLayoutParams(new LinearLayout.LayoutParams(ivH, ivH * 2 / 3));

        carriageLayout = (LinearLayout) findViewById(R.id.car_detail_car_carriage_ll);
        carriageText = (TextView) findViewById(R.id.car_detail_car_carriage_tv);

        carTypeImage = (ImageView) findViewById(R.id.car_detail_car_type_iv);
        transmissionLayout = (LinearLayout) findViewById(R.id.car_detail_car_type_ll);
        transmissionText = (TextView) findViewById(R.id.car_detail_car_type_tv);

        displacementLayout = (LinearLayout) findViewById(R.id.car_detail_car_displacement_ll);
        displacementText = (TextView) findViewById(R.id.car_detail_car_displacement_tv);

        capacityLayout = (LinearLayout) findViewById(R.id.car_detail_car_capacity_ll);
        capacityText = (TextView) findViewById(R.id.car_detail_car_capacity_tv);

        priceHourText = (TextView) findViewById(R.id.car_detail_price_hour_tv);
        priceMinimumText = (TextView) findViewById(R.id.car_detail_price_minimum_tv);

        priceDayText = (TextView) findViewById(R.id.car_detail_price_day_tv);

        final ImageView calendarIcon = (ImageView) findViewById(R.id.car_detail_calendar_iv);

        activityList = (EasyRecyclerView) findViewById(
                R.id.activityRecyclerView);
        activityLineImage = (ImageView) findViewById(R.id.activity_line_iv);
        // The adapter is created here because initListeners registers the item click on it and
        // showCarDetail fills it.
        this.activityAdapter = new ActivityDetailAdapter(self);

        siteNameText = (TextView) findViewById(R.id.car_detail_site_name_tv);
        siteAddressText = (TextView) findViewById(R.id.car_detail_site_address_tv);
        siteTimeText = (TextView) findViewById(R.id.car_detail_site_time_tv);

    }

    @Override
    protected void initData() {
        findViewById(R.id.ivTitleBtnRight_ll).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.ivTitleRightText)).setText("如何租车");

        // The passed-in daily price is shown at once, before the network result arrives.
        if (!TextUtils.isEmpty(avgPrice)) {
            priceDayText.setText(avgPrice + " ");
        }

        // The search JSON is read from UserManager, and searchBean is kept for CarTypeSearchTask's
        // fallback request.
        String searchBeanStr = UserManager.getInstance().getCarSearchJson();
        searchBean = JsonUtils.fromJson(searchBeanStr, CarSearchBean.class);
        loadCarDetail();
    }

    @Override
    protected void initExtras() {
    }

    @Override
    protected void initListeners() {
        activityAdapter.setOnItemClickListener(this);
        // Registering a listener, even an empty one, makes the layout clickable, so taps on it are
        // consumed instead of reaching the views below.
        noNetLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        scrollView.setOnScrollChangedListener(new ReboundScrollView.ScrollChangedListener() {

            @Override
            public void onScrollChanged2(int x, int y, int oldx, int oldy) {

                Rect scrollBounds = new Rect();
                scrollView.getHitRect(scrollBounds);
            }
        });

        // A tap on the shadow hides only the shadow; notRentContent keeps its visibility.
        notRentShadow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                notRentShadow.setVisibility(View.GONE);
            }
        });

        // Opens LevelUpgradeActivity and logs the upgrade event with the same value as both event
        // id and label.
        levelUpButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(CarTypeDetailActivity.this, LevelUpgradeActivity.class);
                startActivity(intent);
                ActivityTracker.onEvent(CarTypeDetailActivity.this, TrackingEvents.LEVEL_UPGRADE, TrackingEvents.LEVEL_UPGRADE);
            }
        });
    }

    /**
     * The loader shown here is hidden by detailCallback on success or failure.
     */
    private void loadCarDetail() {
        showLoading();
        HttpRequest task = new HttpRequest(this, CarDetailResult.class);
        task.setCallback(detailCallback);
        task.send(requestBean);
    }

    @SuppressLint("NewApi")
    private void showCarDetail(CarDetailResult carDetail) {
        // The result is cached first so the handlers can use it even when some of its sections are
        // missing.
        this.carDetail = carDetail;
        if (!TextUtils.isEmpty(carDetail.getCar_type_name())) {
            carTypeNameBtn.setText(carDetail.getCar_type_name());
            UserManager.getInstance().setCarTypeName(carDetail.getCar_type_name());
        }

        // A value of 0 marks the type as not rentable. The overlay is shown, the search for other
        // available cars starts, and the bottom button gets the state that setBookButtonState
        // gives for true.
        if (carDetail.getIs_cartype_rentable() == 0) {
            notRentShadow.setVisibility(View.VISIBLE);
            notRentContent.setVisibility(View.VISIBLE);
            new CarTypeSearchTask().execute();
            setBookButtonState(true);
        } else {
            // For rentable types only the shadow is hidden. The button state changes only for
            // logged-in users, state 7 selecting the same look as the not-rentable case, and
            // logged-out users keep the layout's default.
            notRentShadow.setVisibility(View.GONE);
            if (UserManager.getInstance().isLogin()) {
                if (UserManager.getInstance().getUserState() == 7) {
                    setBookButtonState(true);
                } else {
                    setBookButtonState(false);
                }
            }
        }

        //图片显示
        if (carDetail.getPics() != null) {
            // The image is loaded only when a first picture URL exists, with an aspect ratio of
            // 4:3 as width over height.
            final PicsBean pics = carDetail.getPics();
            if (pics.getPic1() != null) {
                carImage.setAspectRatio(1.3333334f);
                carImage.setImageURI(pics.getPic1());
            }
        }

        // Each optional spec row is hidden when its value is empty, so no empty label is left on
        // screen.
        CarBasicsBean basics = carDetail.getBasics();
        if (basics != null) {

            if (!TextUtils.isEmpty(basics.getCarriage())) {
                carriageLayout.setVisibility(View.VISIBLE);
                carriageText.setText(basics.getCarriage());
            } else {
                carriageLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(basics.getTransmission_name())) {
                transmissionLayout.setVisibility(View.VISIBLE);
                transmissionText.setText(basics.getTransmission_name());

            } else {
                transmissionLayout.setVisibility(View.GONE);
            }

            // Each non-empty displacement is also added to the displacements list.
            if (basics.getDisplacement() != null && basics.getDisplacement().length() > 0) {
                displacementLayout.setVisibility(View.VISIBLE);
                displacementText.setText(basics.getDisplacement());
                displacements.add(basics.getDisplacement());
            } else {
                displacementLayout.setVisibility(View.GONE);
            }

            // Capacity is always written, for example a value of 5 shows as "5座".
            capacityText.setText(basics.getCapacity() + "座");
        }

        PricesBean prices = carDetail.getPrices();
        if (prices != null) {
            // For example, an hour price of 30 and a minimum of 4 show as "¥30/小时" and "(4小时起租)".
            priceHourText.setText("¥" + prices.getHour() + "/小时");
            priceMinimumText.setText("(" + prices.getMinimum() + "小时起租)");
            // As in initData, the caller's avgPrice wins over the server's avg.
            if (!TextUtils.isEmpty(avgPrice)) {
                priceDayText.setText(avgPrice + " ");
            } else {
                priceDayText.setText(prices.getAvg() + " ");
            }
        }

        //活动
        if (carDetail.getActivities() != null && carDetail.getActivities().size() > 0) {
            // The adapter is attached only when there is at least one activity; otherwise the list
            // and its divider line are hidden.
            activityList.setVisibility(View.VISIBLE);
            activityAdapter.setList(carDetail.getActivities());
            activityList.setAdapter(activityAdapter);
            activityLineImage.setVisibility(View.VISIBLE);
        } else {
            activityList.setVisibility(View.GONE);
            activityLineImage.setVisibility(View.GONE);
        }

        //取车地点
        if (carDetail.getSite() != null) {
            // Each missing site field shows a fixed placeholder text instead of an empty line.
            if (!TextUtils.isEmpty(carDetail.getSite().getName())) {
                siteNameText.setText(carDetail.getSite().getName());
            } else {
                siteNameText.setText("未获取网点名称");
            }
            if (!TextUtils.isEmpty(carDetail.getSite().getAddress())) {
                siteAddressText.setText(carDetail.getSite().getAddress());
            } else {
                siteAddressText.setText("未获取网点地址");
            }

            // Opening hours are shown only when both the start and end times are present;
            // otherwise the placeholder is shown.
            if (!TextUtils.isEmpty(carDetail.getSite().getFrom_time()) &&
                    !TextUtils.isEmpty(carDetail.getSite().getTo_time())) {
                siteTimeText.setText("营业时间" + " :  " + carDetail.getSite().getFrom_time()
                        + " - " + carDetail.getSite().getTo_time());
            } else {
                siteTimeText.setText("未获取营业时间");
            }

            // An empty phone leaves any earlier sitePhone value in place.
            if (!TextUtils.isEmpty(carDetail.getSite().getPhone())) {
                sitePhone = carDetail.getSite().getPhone();
            }
        }
    }

    /**
     * 車型活動詳情
     */
    private void showActivityPopup(View v, PromotionActivityBean activity) {
        // Shows one promotion in a full-screen popup whose WebView loads the activity page for the
        // promotion's id under the API base URL.
        View view = View.inflate(self,
                R.layout.car_detail_activity_pop, null);
        LinearLayout contentItem = (LinearLayout) view
                .findViewById(R.id.pop_conrent_ll);
        TextView contentItemTitle = (TextView) view
                .findViewById(R.id.car_detail_activity_pop_title_tv);
        View contentItemView = view.findViewById(R.id.pop_shadow_v);

        ImageView popCancelImage = (ImageView) view
                .findViewById(R.id.pop_cancel_iv);
        contentItemTitle.setText(activity.getName());
        WebView activityWebView = (WebView) view
                .findViewById(R.id.car_detail_activity_pop_wv);

        ErrorHandler.loadUrl(activityWebView, EnvConfig.getApiBaseUrl()
                + "/app/help/activity.html?activityid=" + activity.getId());
        // The popup takes the screen size captured in initViews, so it covers the whole window
        // from the top-left corner.
        final PopupWindow popupWindow = new PopupWindow(view, screenWidth,
                screenHeight);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // A background drawable is set together with outside-touchable, which on older platform
        // versions is needed for outside touches and the back key to dismiss a PopupWindow.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);

        // Both the shadow area and the cancel icon dismiss the popup.
        contentItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();

            }
        });

        popCancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
            }
        });
    }

    public void toCarInfo(View v) {

    }

    public void toSiteMap(View v) {
        // Does nothing until a detail with a site has arrived.
        if (carDetail == null || carDetail.getSite() == null) {
            return;
        }
        // Without a network connection an error toast with code 1001 is shown instead of opening
        // the map.
        if (!ErrorHandler.isNetworkAvailable(CarTypeDetailActivity.this)) {
            ToastUtil2.showErrorToast(CarTypeDetailActivity.this, 1001);
        } else {
            Intent siteMapInent = new Intent(CarTypeDetailActivity.this,
                    SiteDetailActivity.class);
            // SiteDetailActivity receives the site id plus the hidden type value from its
            // companion.
            siteMapInent.putExtra("SiteDetailFromType", SiteDetailActivity.Companion.getTypeHidden());
            siteMapInent.putExtra("siteDetailId", carDetail.getSite().getSiteid());
            startActivity(siteMapInent);
        }
    }

    public void toSitePhone(View v) {
        // The null check relies on showCarDetail having set a non-empty phone.
        if (sitePhone == null) {
            ToastUtil2.showToast(self, "未获取网点电话");
        } else if (self != null) {
            DialogUtil.onSiteDial(self, sitePhone);
        }
    }

    public void toComment(View v) {

    }

    public void onTitleRight_ll(View view) {

        ActivityTracker.onEvent(self, TrackingEvents.HOW_TO_RENT, "TO DO");

        // Opens the how-to-rent page in GeneralWebViewActivity with a progress bar and no share
        // button.
        WebViewConfigEntity howToRentFeatureItem = new WebViewConfigEntity();
        howToRentFeatureItem.setTitle("如何租车");
        howToRentFeatureItem.setNeedProgressBar(true);
        howToRentFeatureItem.setUrl(EnvConfig.getApiBaseUrl() + "/#/profile/more/howbook");

        howToRentFeatureItem.setNeedShareButton(false);

        Intent intent = new Intent(self, GeneralWebViewActivity.class);
        intent.putExtra("featureItem", howToRentFeatureItem);
        self.startActivity(intent);

    }

    public void servicePhone(View v) {

        ActivityTracker.onEvent(self, TrackingEvents.SERVICE_PHONE, "TO DO");
        if (self != null) {
            JsonUtils.callServicePhone(self);
        }
    }

    /**
     * 分享点击事件
     */
    public void onShare(View v) {
        ActivityTracker.onEvent(self, TrackingEvents.SHARE, "TO DO");

        // Sharing needs a network connection; without one an error toast with code 1001 is shown.
        if (!ErrorHandler.isNetworkAvailable(CarTypeDetailActivity.this)) {
            ToastUtil2.showErrorToast(CarTypeDetailActivity.this, 1001);

        } else {
            SharePopupWindow sharePopup = new SharePopupWindow(this);
            // The params are built when the popup opens, so they reflect carDetail at that moment;
            // the channel callback does nothing.
            sharePopup.show(buildShareParams(), 2, new SharePopupWindow.ShareChannelListener() {
                public void onChannelSelected(String channel) {
                }
            });
            // The popup is anchored to the bottom center of the mainView window.
            sharePopup.showAtLocation((View) findViewById(R.id.mainView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        }
    }

    /**
     * Builds the share content from carDetail. With no detail loaded, only the fixed text and
     * share type are set.
     */
    private Platform.ShareParams buildShareParams() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_TEXT);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setText("自驾出行，更安心、更超值、更便捷，比打车还便宜，比地铁还方便。");

        if (carDetail != null) {
            // The title needs both basics and prices, and it uses the minimum daily price. For
            // example, a name "X" with a min of 99 gives "…X， ¥99起/天，超值划算！".
            if (carDetail.getBasics() != null && carDetail.getPrices() != null) {
                sp.setTitle("我在示例出行发现了" + carDetail.getCar_type_name() +
                        "， ¥" + carDetail.getPrices().getMin() + "起/天，超值划算！");
            }

            // The URL is set whenever a detail exists, and the image only when the detail has
            // pictures.
            sp.setUrl(EnvConfig.getApiBaseUrl() + "/#/");
            if (carDetail.getPics() != null) {
                sp.setImageUrl(carDetail.getPics().getPic1());
            }
        }
        return sp;
    }

    public void openCalender(View v) {
        ActivityTracker.onEvent(self, TrackingEvents.CALENDAR, "TO DO");
        // Hides the not-rentable shadow before leaving for the calendar.
        notRentShadow.setVisibility(View.GONE);
        Intent intent = new Intent(CarTypeDetailActivity.this, CalendarActivity.class);
        Bundle bundle;
        // The detail is copied through a Gson round trip, so only fields whose names match the
        // target bean are carried over; without a detail, the calendar opens with no extras.
        if (carDetail != null) {
            bundle = new Bundle();
            // CalendarActivity reads the old stack's bean of the same members.
            bundle.putSerializable("cardetail", new Gson().fromJson(new Gson().toJson(carDetail),
                    com.valsatro.monkeyking.bean.CarDetailResult.class));
            intent.putExtras(bundle);
        }

        startActivity(intent);
    }

    public void onBook(View v) {

        ActivityTracker.onEvent(self, TrackingEvents.BOOK, "TO DO");

        // Quick repeated taps are dropped by the fast-click guard before any booking starts.
        if (JsonUtils.isNotFastClick() == true) {
            startBooking();

        }

    }

    private void startBooking() {
        // Does nothing until a detail exists. Then come the checks for a rentable type, a network
        // connection and login, in that order.
        if (carDetail != null) {
            if (carDetail.getIs_cartype_rentable() == 0) {

                ToastUtil2.showToast(CarTypeDetailActivity.this, "车辆不可租");
            } else {

                if (!ErrorHandler.isNetworkAvailable(CarTypeDetailActivity.this)) {
                    ToastUtil2.showErrorToast(CarTypeDetailActivity.this, 1001);

                } else {
                    // Logged-out users go to LoginActivity for a result with request code 28704
                    // and a flag extra that marks this screen as the caller.
                    if (UserManager.getInstance().isLogin()) {

                        goToBookPage();

                    } else {

                        Intent mIntent = new Intent(CarTypeDetailActivity.this,
                                LoginActivity.class);
                        mIntent.putExtra("EXTRA_BUNDLE_KEY",
                                "EXTRA_FLAG_CARDETAIL_NOLOGIN");
                        startActivityForResult(mIntent, 28704);
                    }
                }

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The switch is on the result code, so goToBookPage runs only when the returning screen
        // finishes with result code 28704 and its extra equals "setResult".
        if (data != null) {
            String orderDetailsBack = data.getExtras().getString(
                    "EXTRA_BUNDLE_KEY");

            // A non-null data intent is expected to carry extras, since getExtras() is
            // dereferenced directly.
            switch (resultCode) {

                case 28704:

                    if (orderDetailsBack.equals("setResult")) {

                        goToBookPage();

                    }

                    break;

            }
        }
    }

    @Override
    public void onItemClick(final View view, final int position) {
        // Each adapter item is expected to be a PromotionActivityBean, which is passed to the
        // popup.
        showActivityPopup(view, (PromotionActivityBean) activityAdapter.getItem(position));
    }

    /**
     * Builds a search request from the user, device and app values in UserManager, plus the time
     * window, city and location from the given bean. The bean must be non-null.
     */
    private CarTypeSearchRequest buildSearchRequest(CarSearchBean bean) {

        CarTypeSearchRequest request = new CarTypeSearchRequest();

        if (UserManager.getInstance().isLogin()) {
            request.setUid(UserManager.getInstance().getUid());
        }
        request.setCity_user(UserManager.getInstance().getUserCity());

        LocationBean gl = new LocationBean();
        gl.setLat(toDouble(UserManager.getInstance().getLatitude()));
        gl.setLng(toDouble(UserManager.getInstance().getLongitude()));

        request.setDeviceId(UserManager.getInstance().getString("IMEI",
                ""));
        request.setDeviceType(UserManager.getInstance().getString("DEVICE", ""));
        // The OS version is "Android" followed by the stored system version, for example
        // "Android10".
        request.setDeviceOSVersion("Android"
                + UserManager.getInstance().getString("SYSTEM_VERSION"));
        request.setAppVersion(UserManager.getInstance().getString("VERSION_NAME_KEY",
                ""));

        request.setFrom_time(bean.getStartTime());
        request.setTo_time(bean.getEndTime());
        request.setCity(bean.getCity());
        request.setLocation(bean.getLocation());

        // Each screen filter is copied only when it is non-empty, so empty selections add no
        // filter to the request.
        if (bean.getScreen() != null) {
            Screen s = bean.getScreen();
            if (s.getmBrandContent() != null
                    && s.getmBrandContent().size() > 0) {
                request.setBrand(s.getmBrandContent());
            }

            if (s.getmModelsContent() != null
                    && s.getmModelsContent().size() > 0) {
                request.setCartype(s.getmModelsContent());
            }

            if (s.getmTypeContent() != null
                    && s.getmTypeContent().size() > 0) {
                request.setCategories(s.getmTypeContent());
            }

            if (!TextUtils.isEmpty(s.getmTransmissionContent())) {
                request.setTransmission(s.getmTransmissionContent());
            }
        }

        return request;
    }

    /**
     * An empty or null string gives null; for example, "31.2" gives 31.2, and a non-numeric string
     * throws NumberFormatException.
     */
    private static Double toDouble(String s) {
        return TextUtils.isEmpty(s) ? null : Double.valueOf(s);
    }

    /**
     * 车型搜索
     */
    private class CarTypeSearchTask extends
            AsyncTask<Void, Void, CarTypeSearchResult> {

        /**
         * Runs on a background thread. It prefers the search request saved as JSON under
         * CarTypeSearchEntity, only refreshing its uid, and otherwise builds one from searchBean.
         */
        @Override
        protected CarTypeSearchResult doInBackground(Void... params) {

            if (requestService == null) {
                requestService = CarLib.getInstance(getApplicationContext());
            }

            CarTypeSearchRequest request = null;

            String ctsJsonString = UserManager.getInstance().getString("CarTypeSearchEntity");
            request = JsonUtils.fromJson(ctsJsonString,
                    CarTypeSearchRequest.class);

            if (request != null) {
                if (UserManager.getInstance().isLogin()) {
                    request.setUid(UserManager.getInstance().getUid());
                }

            } else {
                request = buildSearchRequest(searchBean);
            }

            // Paging and filters are overridden whatever the request's source: the first page,
            // four results, rate 9 and rentable types only.
            request.setPage(1);
            request.setPage_size(4);
            request.setRate(9);
            request.setRentable(true);

            CarTypeSearchResult scr = new CarTypeSearchResult();

            // The blocking POST to cartype/search runs here, off the UI thread.
            try {

                scr = requestService.postRequest(new Gson().
                        toJson(request), "cartype/search", CarTypeSearchResult.class);
                Log.e("CarTypeDetailActivity", "scr = " + scr.toString());

            } catch (Exception exception) {
                // On an exception the blank result is passed to ErrorHandler.handleException, and
                // that same object is returned.
                ErrorHandler.handleException(scr, exception);
            }

            return scr;
        }

        @Override
        protected void onPostExecute(
                CarTypeSearchResult result) {
            super.onPostExecute(result);

            // An errCode of -1 leads to the server-code check. Any other errCode shows an error
            // toast with that code, and a code other than "0" shows the server's message.
            if (result.getErrCode() == -1) {
                if (result.getCode().equals("0")) {

                    carTypeSearchResult = result;

                    LogUtil.log("fromTime ----- " + requestBean.getFrom_time() + " :::::::::: toTime ----- " + requestBean.getTo_time());
                    // The available-cars layout gets the result together with the start and end
                    // times from requestBean.
                    availableCarsLayout.setData(result, requestBean.getFrom_time(), requestBean.getTo_time());

                } else {
                    ToastUtil2.showToast(CarTypeDetailActivity.this,
                            result.getMsg());
                }
            } else {
                ToastUtil2.showErrorToast(CarTypeDetailActivity.this,
                        result.getErrCode());
            }
        }
    }

    /**
     * Both states use the same text and text color. Passing true makes the button non-clickable
     * with the color2 background, and false makes it clickable with the color6 background.
     */
    private void setBookButtonState(boolean isCarTypeRentable) {
        if (isCarTypeRentable) {
            ((Button) findViewById(R.id.bottomBtn)).setText("立即预订");
            findViewById(R.id.bottomBtn).setClickable(false);
            ((Button) findViewById(R.id.bottomBtn)).setTextColor(getResources().getColor(R.color.color_0));
            findViewById(R.id.bottomBtn).setBackgroundResource(R.drawable.bg_button_color2_select);
        } else {
            ((Button) findViewById(R.id.bottomBtn)).setText("立即预订");
            findViewById(R.id.bottomBtn).setClickable(true);
            ((Button) findViewById(R.id.bottomBtn)).setTextColor(getResources().getColor(R.color.color_0));
            findViewById(R.id.bottomBtn).setBackgroundResource(R.drawable.bg_button_color6_select);
        }
    }

    /**
     * Saves the current detail as JSON under CAR_DETAIL_JSON before leaving, so the next screen
     * reads it from UserManager instead of from the intent.
     */
    private void goToBookPage() {
        //跳转到填写订单界面之前，存一下车型信息
        CarDetailJsonBean carDetailJsonBean = new CarDetailJsonBean();
        // With no detail loaded, an empty bean is still saved; carTypeId is added only when the
        // intent supplied a non-empty one.
        if (carDetail != null) {
            if (!TextUtils.isEmpty(carTypeId)) {
                carDetailJsonBean.setCar_type_id(carTypeId);
            }

            carDetailJsonBean.setCarDetail(carDetail);
        }

        String carDetailJsonString = JsonUtils.toJson(carDetailJsonBean);

        UserManager.getInstance().putString("CAR_DETAIL_JSON", carDetailJsonString);

        // User states 0 and 6 go to IdentificationActivity; every other state goes straight to
        // BookActivity, both marked as coming from this screen.
        int userState = UserManager.getInstance().getUserState();

        Intent intent;

        if (userState == 0 ||
                userState == 6) {
            intent = new Intent(CarTypeDetailActivity.this, IdentificationActivity.class);
            intent.putExtra("EXTRA_BUNDLE_KEY", "FromCarDetail");
        } else {
            intent = new Intent(CarTypeDetailActivity.this, BookActivity.class);
            intent.putExtra("BOOK_CARID", "FromCarDetail");
        }

        startActivity(intent);
    }
}
