/*
 * Drives the rental home screen: it fills the banner, channel list, notice lantern, themes and
 * features through the HomeView callbacks, and draws the search card (pickup city, pickup place or
 * return city, and the rental period) from CityPreference and CarSearchPreference. initData sets
 * default times, starts the CityLoader and the remote-city request, registers the location
 * receiver and creates the BizDistrictPresenter. onResume then reloads cities and calls
 * refreshView, which redraws the card from the stored preferences. Taps open the date dialogs, the
 * city or remote-city choosers (their results come back through onActivityResult by request code),
 * the business-district lookup or the car list. A scroll listener fades the title bar in as the
 * banner scrolls away.
 */
package com.valsatro.monkeyking.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.activity.ChooseRemoteActivity;
import com.valsatro.monkeyking.activity.GeneralWebViewActivity;
import com.valsatro.monkeyking.activity.SiteDetailActivity;
import com.valsatro.monkeyking.activity.SiteListActivity;
import com.valsatro.monkeyking.adapter.ChannelAdapter;
import com.valsatro.monkeyking.adapter.LanternAdapter;
import com.valsatro.monkeyking.bean.HomeTheme;
import com.valsatro.monkeyking.bean.Themes;
import com.valsatro.monkeyking.mvpactivity.bizdistrict.BizDistrictActivity;
import com.valsatro.monkeyking.mvpactivity.bizdistrict.BizDistrictContract;
import com.valsatro.monkeyking.mvpactivity.bizdistrict.BizDistrictPresenter;
import com.valsatro.monkeyking.mvpactivity.carlist.CarListActivity;
import com.valsatro.monkeyking.mvpactivity.carlist.CarParityActivity;
import com.valsatro.monkeyking.mvpactivity.choosecity.ChooseCityActivity;
import com.valsatro.monkeyking.util.DistanceUtils;
import com.valsatro.monkeyking.util.NumberUtils;
import com.valsatro.monkeyking.util.PreferenceStore;
import com.valsatro.monkeyking.view.CustomRefreshView;
import com.valsatro.monkeyking.view.IOSdialog.IosDialogBuilder;
import com.valsatro.monkeyking.view.MyListView;
import com.valsatro.monkeyking.view.NotifyingScrollView;
import com.valsatro.monkeyking.view.TagThemeLayout;
import com.valsatro.monkeyking.view.WKInfoView;
import com.valsatro.monkeyking.view.banner.MainBanner;
import com.valsatro.monkeyking.view.date.SelectDateTimeDialog;
import com.valsatro.monkeyking.view.verticallantern.VerticalLanternView;
import com.ixvevik.sineo.library.base.BaseFragment;
import com.ixvevik.sineo.library.bean.BannerBean;
import com.ixvevik.sineo.library.bean.BaseRequestBean;
import com.ixvevik.sineo.library.bean.BizDistrictRequest;
import com.ixvevik.sineo.library.bean.BizDistrictResult;
import com.ixvevik.sineo.library.bean.CfgCitysResult;
import com.ixvevik.sineo.library.bean.Channel;
import com.ixvevik.sineo.library.bean.CitiesBean;
import com.ixvevik.sineo.library.bean.CityResult;
import com.ixvevik.sineo.library.bean.FeaturesItem;
import com.ixvevik.sineo.library.bean.NotifiesItem;
import com.ixvevik.sineo.library.bean.RemoteCityResult;
import com.ixvevik.sineo.library.bean.Share;
import com.ixvevik.sineo.library.bean.SiteBean;
import com.ixvevik.sineo.library.bean.WebViewConfigEntity;
import com.ixvevik.sineo.library.c.CityLoader;
import com.ixvevik.sineo.library.c.CityRequest;
import com.ixvevik.sineo.library.c.RemoteCityRequest;
import com.ixvevik.sineo.library.e.ActivityTracker;
import com.ixvevik.sineo.library.e.CarSearchPreference;
import com.ixvevik.sineo.library.e.CityPreference;
import com.ixvevik.sineo.library.e.DateUtil;
import com.ixvevik.sineo.library.e.LogUtil;
import com.ixvevik.sineo.library.e.TrackingEvents;
import com.ixvevik.sineo.library.f.HomeView;
import com.ixvevik.sineo.library.f.RequestCallback;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

@NBSInstrumented
public class RentalMainFragment extends BaseFragment implements View.OnClickListener, BizDistrictContract.BizDistrictView, CustomRefreshView.OnHeaderRefreshListener, HomeView {
  /**
   * Current pickup and return times as strings. initCarSearchBean sets them to defaults,
   * refreshView replaces them with non-empty stored values, and the date dialogs overwrite them
   * and write them back to CarSearchPreference.
   */
  private String fromTime = "", toTime = "";
  /**
   * Last remote-city response whose code was "0". It is kept so refreshView can recheck the reset
   * layout against the current user city without a new request. It stays null until such a
   * response arrives.
   */
  private RemoteCityResult remoteCityResult;
  private ToggleButton tbtnDiffCity;
  private PreferenceStore shareHelper;
  /**
   * One Drawable instance is set as the title background in initData, so changing its alpha in
   * ScrollChangeListener repaints the title bar directly.
   */
  private Drawable titleBackground;
  private ChannelAdapter adapter;
  private WKInfoView wkInfoView;
  private LinearLayout lnlGet;
  private LinearLayout lnlPost;
  private LinearLayout lnlReset;
  private Themes themes;
  private BizDistrictPresenter bizPresenter;
  private TagThemeLayout tagThemeLayout;
  private CityLoader cityLoader;
  private CustomRefreshView refreshView;
    private LinearLayout channel_linear;
    /**
     * City configuration for the user's city, set in onCity2; getCityId falls back to 0 while it
     * is null.
     */
    private CfgCitysResult cfgCitysResult;
  private VerticalLanternView vlv;
    private TextView start_date;
    private TextView start_day_and_week;
    private TextView start_time;
    private TextView stop_date;
    private TextView stop_day_and_week;
    private TextView stop_time;
    private TextView tv_days;
    private MainBanner headerBanner;
    private Button btn_takecar;
    private LinearLayout home_pickup_city;
    private LinearLayout home_pickup_addr;
    private TextView city_tv;
    private TextView address_title_tv;
    private TextView address_value_tv;
    private ImageView seckill_img;
    private LinearLayout seckill_linear;
  /**
   * Only a response with code "0" is stored and passed to updateRemoteCitySwitch. Any other code
   * hides the reset layout and toasts the server message. A request failure goes to showError with
   * a string resource id.
   */
  private final RequestCallback remoteCityCallback = new RequestCallback() {
    @Override
    public void onFailure(int errorStringResId) {
      RentalMainFragment.this.showError(errorStringResId);
    }

    @Override
    public void onSuccess(Object object) {
      final RemoteCityResult result = (RemoteCityResult) object;
      if (result.getCode().equals("0")) {
        remoteCityResult = result;
        // 设置切换按钮的UI
        updateRemoteCitySwitch(result);
      } else {
          lnlReset.setVisibility(View.INVISIBLE);
        showToast(result.getMsg());
      }
    }
  };
  private NotifyingScrollView notifyingScrollView;
  private MyListView channellist;
  /**
   * Tracks whether locationReceiver is registered, so it is never registered twice and is only
   * unregistered when registered; unregistering a receiver that is not registered throws
   * IllegalArgumentException.
   */
  private boolean receiverRegistered = false;
  /**
   * Every location broadcast calls checkLocationSwitch, but that method acts only on the first
   * call because of its locationChecked flag.
   */
  private BroadcastReceiver locationReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      checkLocationSwitch();
    }
  };

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_rental_main;
  }

  @Override
  protected void initViews(View view, Bundle savedInstanceState) {
    // Only binds views and adapters here; data arrives later through initData, the HomeView
    // callbacks and refreshView.
    refreshView = (CustomRefreshView) view.findViewById(R.id.custom_refresh_view);
    notifyingScrollView = (NotifyingScrollView)view.findViewById(R.id.notify_scrollview);
    // Starts the page at the top, so the title fade in ScrollChangeListener begins at alpha 0.
    notifyingScrollView.smoothScrollTo(0, 0);
    headerBanner = (MainBanner) view.findViewById(R.id.main_list_header_banner);
      showTitle = (ImageView) view.findViewById(R.id.ivTitleContent);
    tagThemeLayout = (TagThemeLayout) view.findViewById(R.id.main_tag_theme_ttl);

    channel_linear = (LinearLayout) view.findViewById(R.id.channel_linear);
    channellist = (MyListView) view.findViewById(R.id.channellist);
      // The list sits inside the scroll view; making it unfocusable keeps it from taking focus and
      // moving the scroll position down to it.
      channellist.setFocusable(false);
    adapter = new ChannelAdapter(activity);
    channellist.setAdapter(adapter);

      seckill_linear = (LinearLayout) view.findViewById(R.id.seckill_linear);
      seckill_img = (ImageView) view.findViewById(R.id.img_seckill);
      vlv = (VerticalLanternView) view.findViewById(R.id.verticallanternview);
      LanternAdapter vlvAdapter = new LanternAdapter(activity);
      vlv.setAdapter(vlvAdapter);

      start_date = (TextView) view.findViewById(R.id.fragment_rental_get_day);
      tv_days = (TextView) view.findViewById(R.id.fragment_rental_day_num);
      start_time = (TextView) view.findViewById(R.id.fragment_rental_get_time);
      start_day_and_week = (TextView) view.findViewById(R.id.fragment_rental_get_week);
      stop_date = (TextView) view.findViewById(R.id.fragment_rental_post_day);
      stop_time = (TextView) view.findViewById(R.id.fragment_rental_post_time);
      stop_day_and_week = (TextView) view.findViewById(R.id.fragment_rental_post_week);
      tbtnDiffCity = (ToggleButton) view.findViewById(R.id.home_diff_city_return_car);
      lnlGet = (LinearLayout) view.findViewById(R.id.fragment_rental_get_ll);
      lnlPost = (LinearLayout) view.findViewById(R.id.fragment_rental_post_ll);
      btn_takecar = (Button) view.findViewById(R.id.home_take_car);
      wkInfoView = (WKInfoView) view.findViewById(R.id.wk_info_view);

      home_pickup_city = (LinearLayout)view.findViewById(R.id.home_pickup_city);
      city_tv = (TextView)view.findViewById(R.id.city_tv);
      home_pickup_addr = (LinearLayout)view.findViewById(R.id.home_pickup_addr);
      address_title_tv = (TextView)view.findViewById(R.id.address_title_tv);
      address_value_tv = (TextView)view.findViewById(R.id.address_value_tv);
    lnlReset = (LinearLayout) view.findViewById(R.id.reset_layout);
  }

  @Override
  public void showLoading() {
  }

  @Override
  protected void initState(Bundle savedInstanceState) {
  }

  @Override
  protected void initListeners() {
    // Uses views bound in initViews, so it must run after that method.
    refreshView.setOnHeaderRefreshListener(this);
    channellist.setOnItemClickListener(new ChannelItemClickListener());
    notifyingScrollView.setOnScrollChangedListener(new ScrollChangeListener());
    tbtnDiffCity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      @SensorsDataInstrumented
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The new toggle state is saved before branching, so openPickupSelector and refreshView
        // both read the updated diff-city flag.
        CityPreference mCityPreference = new CityPreference(RentalMainFragment.this.getContext());
        mCityPreference.setDiffCity(isChecked);
        LogUtil.log("mSwitchButton.setOnCheckedChangeListener,carSearchBean");
        // Turning the toggle on with no return city stored opens the remote-city chooser
        // (isDiffCity is true, so openPickupSelector takes that branch). Every other case just
        // redraws. refreshView calls setChecked with the value just saved, and that does not fire
        // this listener again because the state does not change.
        if (isChecked && TextUtils.isEmpty(mCityPreference.getReturnCity())) { // 切换为True
          openPickupSelector(true, isChecked);
          ActivityTracker.track(activity, TrackingEvents.REMOTE_CITY, "TO DO");
        } else {
          refreshView();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
      }
    });
    lnlGet.setOnClickListener(this);
    lnlPost.setOnClickListener(this);
    btn_takecar.setOnClickListener(this);
    home_pickup_city.setOnClickListener(this);
    home_pickup_addr.setOnClickListener(this);
  }

  @Override
  protected void initData() {
    shareHelper = PreferenceStore.getInstance();
    refreshView.setHorizontalFadingEdgeEnabled(false);
    refreshView.setChangedView(headerBanner);
    // Puts the pull-to-refresh header in its finished state and stamps it with the current local
    // time.
    refreshView.onHeaderRefreshComplete();
        refreshView.setLastUpdated(new Date().toLocaleString());
    // Alpha 0 makes the title bar fully transparent over the banner until the user scrolls.
    titleBackground = getResources().getDrawable(R.color.color_title_background);
    titleBackground.setAlpha(0);
    rootView.findViewById(R.id.title).setBackgroundDrawable(titleBackground);
      // This fragment is passed in as the HomeView; load starts the loader's first fetch.
      cityLoader = new CityLoader(activity, this);
      cityLoader.load();

      LogUtil.log("fragment finish ----------------------------------------------------------");
      // Overwrites any stored pickup and return times with fresh defaults each time initData runs.
      initCarSearchBean();
      loadRemoteCities();
      DistanceUtils.init((Context)activity);
      // The matching unregister is in onDestroy.
      registerLocationReceiver();
      bizPresenter = new BizDistrictPresenter(activity, this);
  }

  /**
   * If the preference reports that no update is needed, the cached config goes straight to
   * onCity2. Otherwise a CityResult is requested; code "0" stores cfg_citys and then calls
   * onCity2, while any other code only toasts and leaves cfgCitysResult as it was. city is read
   * before the request, so the lookup uses the city as it was at call time.
   */
  private void loadCities() {
    LogUtil.log("getCities");
    final CityPreference cityPreference = new CityPreference(activity);
    final String city = cityPreference.getUserCity();
    if (!cityPreference.needsCityUpdate()) {
      onCity2(cityPreference, city);
    } else {
      // TODO: 分离市，是不是应该写到CityPreference里面
      new CityRequest(activity, CityResult.class, new RequestCallback() {
        @Override
        public void onFailure(int errorStringResId) {
          RentalMainFragment.this.showError(errorStringResId);
        }

        @Override
        public void onSuccess(Object object) {
          CityResult cityResult = (CityResult) object;
          if (cityResult.getCode().equals("0")) {
            cityPreference.setCities(cityResult.getCfg_citys());
            onCity2(cityPreference, city);
          } else {
            showToast(cityResult.getMsg());
          }
        }
      }).request(new BaseRequestBean());
    }
  }

  /**
   * Looks up the config for the given city, then reloads the CityLoader only when its loaded city
   * differs. For example, if the user city changed from A to B while the loaded city is still A,
   * it reloads; if both are B, nothing is reloaded.
   */
  private void onCity2(CityPreference cityPreference, String city) {
    cfgCitysResult = cityPreference.getCityConfig(city);
    // 有权限的城市和有分离城市的城市不一样，根据取车城市切换拆分城市列表
    if(!TextUtils.equals(cityPreference.getLoadedCity(), city)){
      cityLoader.reload();
    }
  }

  private void loadRemoteCities() {
    LogUtil.log("getRemoteCities");
    RemoteCityRequest request = new RemoteCityRequest(activity, RemoteCityResult.class, remoteCityCallback);
    request.request(new BaseRequestBean());
  }

  /**
   * Each resume restarts the banner auto-scroll (stopped again in onPause), reloads the city
   * config and redraws the search card. This picks up changes made in the chooser screens.
   */
  @Override
  public void onResume() {
    super.onResume();
    headerBanner.startAutoScroll();
    loadCities();
    refreshView();
  }

  /**
   * Runs once: locationChecked is set before anything else, so later broadcasts return at the top.
   * If the located city differs from the user city (compared after trimming) and has a city
   * config, a dialog asks whether to switch; both buttons redraw, but only confirm saves the city.
   * Otherwise the located city is saved silently when it has a config. For example, user A located
   * in B with a config gets the dialog; located in C without a config, nothing changes except a
   * redraw.
   */
  private void checkLocationSwitch() {
    final CityPreference cityPreference = new CityPreference(activity);
    if (cityPreference.isLocationChecked()) {
      return;
    }
    cityPreference.setLocationChecked(true);
    final String locationCity = cityPreference.getLocationCity();
    final String currentUserCity = cityPreference.getUserCity();

    if (!locationCity.trim().equals(currentUserCity.trim()) && cityPreference.getCityConfig(locationCity) != null) {
        new IosDialogBuilder(activity)
          .builder().setTitle("温馨提示")
          .setMessage("系统定位到您在" + locationCity + "，需要切换到" + locationCity + "吗？", true)
          .setPositiveButton("确定", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
              NBSActionInstrumentation.onClickEventEnter(v, this);
              cityPreference.setUserCity(locationCity, cityPreference.getLocationCityId(), cityPreference.getLocationCityPhone());
              refreshView();
              NBSActionInstrumentation.onClickEventExit();
              SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
          })
          .setNegativeButton("取消", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
              NBSActionInstrumentation.onClickEventEnter(v, this);
              refreshView();
              NBSActionInstrumentation.onClickEventExit();
              SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
          })
          .show();
    } else {
        // Reached when the cities match or the located city has no config. Only a city with a
        // config is saved, which for matching cities refreshes the stored id and phone.
        if (cityPreference.getCityConfig(locationCity) != null) {
            cityPreference.setUserCity(locationCity, cityPreference.getLocationCityId(), cityPreference.getLocationCityPhone());
        }
        refreshView();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    headerBanner.stopAutoScroll();
  }

  @Override
  public void hideLoading() {
  }

  @Override
  public void showEmpty() {
  }

  @Override
  public void onDestroy() {
    // Unregisters before super.onDestroy, while the activity reference used for unregistering is
    // still held.
    unregisterLocationReceiver();
    super.onDestroy();
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view, this);
    switch (view.getId()){
      case R.id.fragment_rental_get_ll:
        showStartTimePicker();
        break;
      case R.id.fragment_rental_post_ll:
        showEndTimePicker(toTime);
        break;
      // Logs the pickup city, then opens CarParityActivity when the user city is a parity city and
      // CarListActivity otherwise. In both cases the source extra is set under CarListActivity's
      // key.
      case R.id.home_take_car:
        HashMap<String, String> props = new HashMap<>();
        props.put("取车城市：", new CityPreference(activity).getUserCity());
        ActivityTracker.trackWithProperties(activity, TrackingEvents.TAKE_CAR, "TO DO", props);
        Intent intent;
        if (new CityPreference(activity).isParityCity()) {
          intent = new Intent(activity, CarParityActivity.class);
        } else {
          intent = new Intent(activity, CarListActivity.class);
        }
        intent.putExtra(CarListActivity.ExtraKeys.sourceKey(), "首页");
        startActivity(intent);
        break;
      // The city and address rows both route through openPickupSelector with the stored diff-city
      // flag. When that flag is on, both rows open the remote-city chooser.
      case R.id.home_pickup_city:
        CityPreference cityPreference = new CityPreference(activity);
        openPickupSelector(true, cityPreference.isDiffCity());
        break;
      case R.id.home_pickup_addr:
        CityPreference cityPreference2 = new CityPreference(activity);
        openPickupSelector(false, cityPreference2.isDiffCity());
        break;
    }
    NBSActionInstrumentation.onClickEventExit();
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  @Override
  public String getSource() {
    return "APP";
  }

  @Override
  public void setBanners(ArrayList<BannerBean> bannerBeans) {
    headerBanner.setData(bannerBeans);
  }

  /**
   * A null or empty list clears the adapter and hides the whole channel block. A non-empty list
   * clears the adapter before adding, so repeated calls replace the items rather than append to
   * them.
   */
  @Override
  public void setChannels(ArrayList<Channel> channels) {
    if (channels != null && channels.size() > 0) {
      channel_linear.setVisibility(View.VISIBLE);
      adapter.clearChannels();
      adapter.addChannels(channels);
    } else {
      adapter.clearChannels();
      channel_linear.setVisibility(View.GONE);
    }
  }

  @Override
  public void setNotifies(ArrayList<NotifiesItem> notifiesItems) { // TODO: 初始化操作放在创建里
    // The first notice's picture becomes the flash-sale image, and the lantern scrolls through all
    // items. A null or empty list only hides the section.
    if (notifiesItems != null && notifiesItems.size() > 0) {
      vlv.setItems(notifiesItems);
      Glide.with(this).load(notifiesItems.get(0).getPic()).into(seckill_img);
      seckill_linear.setVisibility(View.VISIBLE);
      vlv.startScroll();
    } else {
        seckill_linear.setVisibility(View.GONE);
    }
  }

  @Override
  public void setThemes(Themes _themes) {
    LogUtil.log("setTheme");
    if (_themes != null) {
      themes = _themes;
    }
  }

  @Override
  public void setHomeThemes(ArrayList<HomeTheme> homeThemeList) {
    wkInfoView.setData(homeThemeList);
  }

  /**
   * Only null hides the feature layout; an empty but non-null list still makes it visible and is
   * passed on.
   */
  @Override
  public void setFeatures(ArrayList<FeaturesItem> featureList) {
    LogUtil.log("featureList -- " + featureList);
    if (featureList == null) {
      tagThemeLayout.setVisibility(View.GONE);
    } else {
      tagThemeLayout.setVisibility(View.VISIBLE);
      tagThemeLayout.setFeatures(featureList);
    }
  }

  /**
   * A null or empty URL is stored as an empty string, so the stored share URL is always replaced.
   * The Share object itself must not be null.
   */
  @Override
  public void setShare(Share share) {
    if (!TextUtils.isEmpty(share.getUrl())) {
      shareHelper.setShareUrl(share.getUrl());
    } else {
      shareHelper.setShareUrl("");
    }
  }

  /**
   * Clears the stored city version, then runs loadCities. The header is marked complete right
   * away, without waiting for the city request callback.
   */
  @Override
  public void onHeaderRefresh(CustomRefreshView view) {
    CityPreference cityPreference = new CityPreference(activity);
    cityPreference.setCityVersion("");
    loadCities();
    view.onHeaderRefreshComplete();
  }

  @Override
  public int getCityId() {
    // Parses the configured city id with NumberUtils.toInt; for example an id of "12" gives 12.
    // Without a config the result is 0.
    return cfgCitysResult == null ? 0 : NumberUtils.toInt(cfgCitysResult.getId());
  }

  /**
   * Null or empty district types go straight to the site list; otherwise the district screen
   * opens. onBizDistrictError also falls back to the site list, so an address tap ends on one of
   * these two screens.
   */
  @Override
  public void onBizDistrictResult(BizDistrictResult result) {
    if (result.getTypes() == null || result.getTypes().size() <= 0) {
      openSiteList();
    } else {
      Intent intent = new Intent(activity, BizDistrictActivity.class);
      intent.putExtra("entry_type", SiteListActivity.AreaNames.entryType());
      startActivity(intent);
    }
  }

  @Override
  public void onBizDistrictError() {
    openSiteList();
  }

  /**
   * Passes the detail-source and entry-type values that SiteListActivity reads.
   */
  private void openSiteList() {
    Intent intent = new Intent(activity, SiteListActivity.class);
    intent.putExtra("SiteDetailFromType", SiteDetailActivity.FromTypes.fromType());
    intent.putExtra("entry_type", SiteListActivity.AreaNames.entryType());
    startActivity(intent);
    ActivityTracker.track(activity, TrackingEvents.SITE_LIST, "TO DO");
  }

  @NBSInstrumented
  private class ChannelItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      NBSActionInstrumentation.onItemClickEnter(view, position, this);
      Channel currentChannel = (Channel) parent.getAdapter().getItem(position);
      WebViewConfigEntity webViewConfigEntity = new WebViewConfigEntity();
      webViewConfigEntity.setTitle(currentChannel.getTitle());
      webViewConfigEntity.setUrl(currentChannel.getUrl());
      webViewConfigEntity.setNeedProgressBar(true);
      webViewConfigEntity.setNeedShareButton(true);
      webViewConfigEntity.setImageUrl(currentChannel.getPic());
      webViewConfigEntity.setDescription(currentChannel.getDescription());

      Intent intent = new Intent(activity, GeneralWebViewActivity.class);
      intent.putExtra("featureItem", webViewConfigEntity);
      startActivity(intent);
      NBSActionInstrumentation.onItemClickExit();
      SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }
  }

  /**
   * The fade distance is a third of the banner height minus the title height. For example, with a
   * 600 px banner and a 150 px title it is 150. At t = 75, alpha = 0.5, so the background gets
   * (int)(0.5 × 255) = 127 and showTitle gets 0.5. Negative t clamps to 0, and anything past 150
   * stays fully opaque.
   */
  private class ScrollChangeListener implements NotifyingScrollView.OnScrollChangedListener {
    @Override
    public void onScrollChanged(ScrollView who, int l, int t, int oldL, int oldT) {
      int height = ((headerBanner.getHeight() - rootView.findViewById(R.id.title).getHeight()) * 1) / 3;
      int range = Math.min(Math.max(t, 0), height);
      float alpha = ((float) range) / height;
      titleBackground.setAlpha((int) (alpha * 255.0f));
      showTitle.setVisibility(View.VISIBLE);
      showTitle.setAlpha(alpha);
    }
  }

  /**
   * The diff-city flag wins over which row was tapped: it always opens the remote-city chooser
   * with request code 7018. Without it, the city row opens ChooseCityActivity with 7023. The
   * address row asks the presenter for business districts, and the answer arrives in
   * onBizDistrictResult or onBizDistrictError.
   */
  private void openPickupSelector(boolean isCityClick, boolean isDiffCity) {
    if (isDiffCity) {// 跨区取车，取消跨区返回
      Intent intent = new Intent(activity, ChooseRemoteActivity.class);
      intent.putExtra("entry_type", "TYPE_REMOTE_CITY_MAIN");
      startActivityForResult(intent, 7018);
      ActivityTracker.track(activity, TrackingEvents.REMOTE_CITY, "TO DO");
    } else if (isCityClick) { // 非跨区取车，点击城市，打开城市列表
      Intent intent = new Intent(activity, ChooseCityActivity.class);
      startActivityForResult(intent, 7023);
    } else {// 非跨区取车，点击地址，打开门店区域列表
      BizDistrictRequest requestBean = buildBizDistrictRequest();
      bizPresenter.loadBizDistricts(requestBean);
    }
  }

  /**
   * Only the user's city id is set on the request.
   */
  private BizDistrictRequest buildBizDistrictRequest() {
    BizDistrictRequest requestBean = new BizDistrictRequest();
    CityPreference cityPreference = new CityPreference(activity);
    requestBean.setCity_id(cityPreference.getUserCityId());
    return requestBean;
  }

  /**
   * Redraws the search card from the stored preferences. Stored times replace the fields only when
   * non-empty, so the previous values survive otherwise. Names longer than four characters are cut
   * to four plus "...", for example "ABCDEF" becomes "ABCD...". In diff-city mode the second row
   * shows the return city. Otherwise it shows the site name in site mode or the pickup address.
   * Any missing value shows the "请选择" placeholder.
   */
  private void refreshView() {
    LogUtil.log("refreshView ");

    final CarSearchPreference carSearchBean = new CarSearchPreference(activity);
    if (!TextUtils.isEmpty(carSearchBean.getFromTime())) {
      fromTime = carSearchBean.getFromTime();
    }
    if (!TextUtils.isEmpty(carSearchBean.getToTime())) {
      toTime = carSearchBean.getToTime();
    }
    final CityPreference cityPreference = new CityPreference(activity);
      Boolean diffCity = cityPreference.isDiffCity();
      final String city = cityPreference.getUserCity();

      if (city.length() > 4) {
          city_tv.setText(city.substring(0, 4) + "...");
      } else {
          city_tv.setText(city);
      }
      if (diffCity){
          address_title_tv.setText("还车城市");
        String returnCity = cityPreference.getReturnCity();
        if (!TextUtils.isEmpty(returnCity)) {
          if (returnCity.length() > 4) {
            address_value_tv.setText(returnCity.substring(0, 4) + "...");
          } else {
            address_value_tv.setText(returnCity);
          }
        } else {
          address_value_tv.setText("请选择");
        }
      }else {
        address_title_tv.setText("取车地点");
        if(cityPreference.isSiteMode()) {
          SiteBean site = cityPreference.getSite();
          if (site != null && !TextUtils.isEmpty(site.getName())) {
            address_value_tv.setText(site.getName());
          } else {
            address_value_tv.setText("请选择");
          }
        } else {
          String addr = cityPreference.getPickupAddress();
          if (TextUtils.isEmpty(addr)) {
            address_value_tv.setText("请选择");
          } else {
            address_value_tv.setText(addr);
          }
        }
      }

      // Syncs the toggle to the stored flag; the change listener fires only if the checked state
      // actually changes.
      tbtnDiffCity.setChecked(diffCity);
      DateUtil.setDateViews(start_date, start_time, start_day_and_week, stop_date, stop_time, stop_day_and_week, fromTime, toTime);
      tv_days.setText(DateUtil.getDays(fromTime, toTime) + "天");

    // Rechecks the reset layout using the cached response, because the user city may have changed
    // since the response arrived.
    updateRemoteCitySwitch(remoteCityResult);

    LogUtil.log("leave refreshView ");
  }

  /**
   * The reset layout is hidden first and shown only when the user city exactly equals the
   * city_name of a listed city. For example, with a list of X and Y, user city Y shows it and user
   * city Z leaves it hidden. A null result or an empty list also leaves it hidden.
   */
  private void updateRemoteCitySwitch(RemoteCityResult result) {
    if (result == null || result.getCities() == null || result.getCities().size() == 0) {
      LogUtil.log("setRemoteCitySwitch result == null");
      lnlReset.setVisibility(View.INVISIBLE);
      return;
    }
    lnlReset.setVisibility(View.INVISIBLE);
    CityPreference cityPreference = new CityPreference(activity);
    String userSelectedCity = cityPreference.getUserCity();
    LogUtil.log("userSelectedCity = " + userSelectedCity);
    for (CitiesBean city : result.getCities()) {
      if (TextUtils.equals(userSelectedCity, city.getCity_name())) {
        lnlReset.setVisibility(View.VISIBLE);
        return;
      }
    }
  }

  /**
   * The dialog is seeded with both times and hands back both, because picking a start can move the
   * end. The callback updates the fields, the date views, the day count and the stored times, then
   * refits the site times.
   */
  private void showStartTimePicker() {
    ActivityTracker.track(activity, TrackingEvents.PICKUP_TIME, "TO DO");
    new SelectDateTimeDialog.Builder(activity).setType("TYPE_START_TIME")
      .setStartTime(fromTime)
      .setEndTime(toTime)
      .setOnDateSelectedListener(new SelectDateTimeDialog.OnDateSelectedListener() {
        @Override
        public void onSelected(String _fromTime, String _toTime) {
          fromTime = _fromTime;
          toTime = _toTime;
          DateUtil.setDateViews(start_date, start_time, start_day_and_week, stop_date, stop_time, stop_day_and_week, fromTime, toTime);
          tv_days.setText(DateUtil.getDays(fromTime, toTime) + "天");
          CarSearchPreference carSearchBean = new CarSearchPreference(activity);
          carSearchBean.setFromTime(fromTime);
          carSearchBean.setToTime(toTime);
          updateSiteTimes();
        }
      })
      .show();
  }

  /**
   * Same flow as the start picker, but the dialog opens in end-time mode; the times are seeded
   * from the fields.
   */
  private void showEndTimePicker(String _date) {
    ActivityTracker.track(activity, TrackingEvents.RETURN_TIME, "TO DO");
    SelectDateTimeDialog.Builder builder = new SelectDateTimeDialog.Builder(activity);
    builder.setType("TYPE_END_TIME")
      .setStartTime(fromTime)
      .setEndTime(toTime)
      .setOnDateSelectedListener(new SelectDateTimeDialog.OnDateSelectedListener() {
        @Override
        public void onSelected(String _fromTime, String _toTime) {
          fromTime = _fromTime;
          toTime = _toTime;
          DateUtil.setDateViews(start_date, start_time, start_day_and_week, stop_date, stop_time, stop_day_and_week, fromTime, toTime);
          tv_days.setText(DateUtil.getDays(fromTime, toTime) + "天");
          CarSearchPreference carSearchBean = new CarSearchPreference(activity);
          carSearchBean.setFromTime(fromTime);
          carSearchBean.setToTime(toTime);
          updateSiteTimes();
        }
      })
      .show();
  }

  /**
   * Runs only when a site is stored. Each chosen time is fitted into the site's opening window
   * with DateUtil.fitSiteTime, and the fitted pickup and return times are saved for that site.
   */
  private void updateSiteTimes() {
    SiteBean siteBean = new CityPreference(activity).getSite();
    if (siteBean != null) {
      DistanceUtils.saveSiteTimes(activity, siteBean, DateUtil.fitSiteTime(siteBean.getFrom_time(), siteBean.getTo_time(), fromTime), siteBean, DateUtil.fitSiteTime(siteBean.getFrom_time(), siteBean.getTo_time(), toTime));
    }

  }

  /**
   * The default return time is derived from the default pickup time, so the two are computed in
   * this order. Both are then written to CarSearchPreference.
   */
  private void initCarSearchBean() {
    LogUtil.log("initCarSearchBean");
    fromTime = DateUtil.getDefaultFromTime();
    toTime = DateUtil.getDefaultToTime(fromTime);
    final CarSearchPreference carSearchBean = new CarSearchPreference(activity);

    carSearchBean.setFromTime(fromTime);
    carSearchBean.setToTime(toTime);
  }

  /**
   * Bound in initViews and faded in together with the title background by ScrollChangeListener.
   */
  private ImageView showTitle;

  /**
   * The result code is only logged; the branch depends on the request code and on whether data is
   * null. With no data, the city chooser (7023) triggers a remote-city reload and the remote
   * chooser (7018) triggers a redraw. With data, only 7018 shows the reset layout.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (data == null) {
      LogUtil.log("Fragment onActivityResult requestCode" + requestCode + "" +
        "resultCode=" + resultCode);
    } else {
      LogUtil.log("Fragment onActivityResult requestCode" + requestCode + "" +
        "resultCode=" + resultCode + "data =" + data);
    }
    if (data == null) {
      Log.e("MainFragmentCarRental", "intent = null");
      switch (requestCode) {
        case 7023:
          loadRemoteCities();
          break;
        case 7018:
          refreshView();
          break;
      }
      return;
    }
    switch (requestCode) {
      case 7018:
        lnlReset.setVisibility(View.VISIBLE);
        break;
    }
  }

  /**
   * 注册定位成功广播
   */
  private void registerLocationReceiver() {
    // The flag keeps the receiver from being registered twice with the activity.
    if (!receiverRegistered) {
      IntentFilter filter = new IntentFilter(CarApp.ACTION_BAIDU_LOCATION);
      activity.registerReceiver(locationReceiver, filter);
      receiverRegistered = true;
    }
  }

  /**
   * 反注册定位成功广播
   */
  private void unregisterLocationReceiver() {
    // Clears the flag after unregistering, so a later register call can register it again.
    if (receiverRegistered) {
      activity.unregisterReceiver(locationReceiver);
      receiverRegistered = false;
    }
  }
}
