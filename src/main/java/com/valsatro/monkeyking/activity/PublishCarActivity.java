/*
 * Drives the screen for publishing a new car or updating an existing one, keeping the draft
 * (basics, pics, prices, location, rules, auths) in static fields that outlive the instance.
 * onCreate reads the launch flag, then either fetches the car's detail through CarDetailAsyncTask,
 * which copies it into the draft and status labels, or shows placeholder labels. Each tab opens a
 * sub-screen whose results arrive through onActivityResult, or are pulled from shared selection
 * maps in onResume before resetView refreshes the labels. onSure validates the labels and draft,
 * then PublishCarAsyncTask posts the JSON built by preData to "/car/update" or "/car/add".
 * onDestroy clears the static draft so the next launch starts empty.
 */
package com.valsatro.monkeyking.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.CarEntity;
import com.valsatro.monkeyking.MyCarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.adapter.DetailAdapter;
import com.valsatro.monkeyking.bean.Auths;
import com.valsatro.monkeyking.bean.CarAddEntity;
import com.valsatro.monkeyking.bean.CarAddResult;
import com.valsatro.monkeyking.bean.CarDetailResult;
import com.valsatro.monkeyking.bean.GetCarDetailEntity;
import com.valsatro.monkeyking.bean.Prices;
import com.valsatro.monkeyking.bean.basics;
import com.valsatro.monkeyking.bean.location;
import com.valsatro.monkeyking.bean.period;
import com.valsatro.monkeyking.bean.pics;
import com.valsatro.monkeyking.choosepoi.ChoosePoiActivityPublish;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.DateUtil;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.util.UnicodeConverter;
import com.valsatro.monkeyking.view.LoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.squareup.timessquare.CalendarPickerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeoutException;

/**
 * The draft fields below are static, so they persist across instances until onDestroy releases or
 * clears them. Update mode is chosen whenever MyCarActivity.updateCar is non-null, and the title
 * text set in initData is later compared to pick the update path.
 */
@SuppressWarnings({ "ResultOfMethodCallIgnored", "deprecation",
        "MagicConstant" })
public class PublishCarActivity extends BaseFragmentActivity {

    protected static final String TAG = "PublishCarActivity";
    // True only between onResume and onPause.
    private boolean isActivityShow = false;

    private LoadingDialog dialog;
    private Context mContext;

    // Launch mode taken from the LAUNCH_CAR_PUBLISH extra. "FROM_UPDATE_CAR" loads the car's
    // detail and compares against a snapshot on exit, and "FROM_ADD_CAR" uses checkData on exit.
    // With null or any other value, neither the title-left button nor the back key finishes the
    // screen.
    private String fromFlag;

    // Sent unchanged in preData; replaced by the loaded detail's value in update mode.
    public static int available = 1;
    // Draft parts shared as static state; setData replaces them with the loaded detail's objects,
    // and onDestroy calls release() on each.
    public static basics basicsData = new basics();
    public static Prices pricesData = new Prices();
    public static pics picsData = new pics();
    public static ArrayList<Integer> rules = new ArrayList<Integer>();
    public static location locationData = new location();
    public static Auths authsData = new Auths();

    // Joined with commas in CarDetailAsyncTask into one fields parameter,
    // "pics,basics,location,address,period,prices,unavailables,rules,marks,pays", naming the parts
    // the detail request asks for.
    private static String fields[] = { "pics", "basics", "location", "address",
            "period", "prices", "unavailables", "rules", "marks", "pays" };

    // Pick-up address text, set from the loaded detail or from a POI_KEY result; preData sends it
    // Unicode-escaped.
    private String poi = null;
    private String price = null;
    // Always "from-to" with one dash, because preData splits the time label on "-" to build the
    // period.
    private String timeFrame = "9:00-20:00";

    private ImageButton topImg;
    private DisplayImageOptions options;

    private CalendarPickerView dialogView;
    private AlertDialog theDialog;

    private CarLib mCarLib;

    // Keys have the form year.month.day and values are codes; a nonzero value marks that day
    // unavailable, and zero entries are skipped.
    private Map<String, Integer> mark_map2;// 不可租列表

    // Unavailable-date strings from the loaded detail; they count toward checkData and the null
    // check in checkUpdateData.
    private ArrayList<String> unavailables = new ArrayList<String>();
    // Rebuilt from mark_map2 on every preData call in add mode, so repeated submits don't
    // accumulate entries.
    private ArrayList<CarAddEntity.Unavailable> new_unavailables_ = new ArrayList<CarAddEntity.Unavailable>();

    public static CarDetailResult mCarDetailResult;

    // Rule index to selected flag; saveRules turns it into the rules list on each resume.
    public static Map<Integer, Boolean> isRuleSelected = new HashMap<Integer, Boolean>();

    // JSON snapshot of the detail taken in setData before any edits. The draft fields point at the
    // same objects as mCarDetailResult (for example basicsData = getBasics()), so edits would also
    // change that object; parsing this string gives checkUpdateData an untouched copy to compare
    // against.
    private String cloneCarDetailResultJson;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        CarApp.getInstance().prepareDB();
        // The flag must be read before setData, which branches on it. initData must also run
        // before setData, since the image options it builds are used when the loaded photo is
        // shown.
        getExtras();
        setContentView(R.layout.act_publish_car);
        mContext = this;
        initView();
        initData();
        setData();
    }

    @Override
    protected String getExtras() {
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        if (intent.hasExtra("LAUNCH_CAR_PUBLISH")) {
            fromFlag = b.getString("LAUNCH_CAR_PUBLISH");
            LogUtil.printError(TAG, "getExtras : " + fromFlag);
        }
        return fromFlag;
    }

    // Gathers top-photo sources into a local list. Mode 1 adds the non-empty cached photos 1 to 5
    // in order, so with photos 1 and 3 set the list is [pic1, pic3]. Mode 2 adds only the update
    // car's single picture.
    private void initTopView(int mode) {
        ArrayList<String> list = new ArrayList<String>();
        /**
         * mode=1:车辆发布 mode=2:车辆更新
         */
        if (mode == 1) {
            SharedPreferencesUtil spUtil = SharedPreferencesUtil.getInstance();
            String pic1 = spUtil.getCarPhoto1();
            String pic2 = spUtil.getCarPhoto2();
            String pic3 = spUtil.getCarPhoto3();
            String pic4 = spUtil.getCarPhoto4();
            String pic5 = spUtil.getCarPhoto5();
            if (!TextUtils.isEmpty(pic1))
                list.add(pic1);
            if (!TextUtils.isEmpty(pic2))
                list.add(pic2);
            if (!TextUtils.isEmpty(pic3))
                list.add(pic3);
            if (!TextUtils.isEmpty(pic4))
                list.add(pic4);
            if (!TextUtils.isEmpty(pic5))
                list.add(pic5);
        } else if (mode == 2) {
            list.add(MyCarActivity.updateCar.getPic());
        }
    }

    // Loads an existing car's photo into the top image. Only strings accepted by URLUtil.isHttpUrl
    // are loaded, after CarLib.addSign20 appends its signature to the URL. The listener's
    // callbacks do nothing, so failures are silent. Nothing happens before initView has found
    // topImg.
    private void setUpdateCarPhoto(String updateCarPhoto) {
        if (topImg != null) {
            if (!TextUtils.isEmpty(updateCarPhoto)
                    && URLUtil.isHttpUrl(updateCarPhoto)) {
                StringBuffer actionSB = new StringBuffer(updateCarPhoto);

                actionSB = CarLib.addSign20(actionSB);

                ImageLoader.getInstance().displayImage(actionSB.toString(),
                        topImg, options, new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String arg0,
                                    View arg1) {
                            }

                            @Override
                            public void onLoadingFailed(String arg0,
                                    View arg1, FailReason arg2) {
                            }

                            @Override
                            public void onLoadingComplete(String arg0,
                                    View arg1, Bitmap arg2) {
                            }

                            @Override
                            public void onLoadingCancelled(String arg0,
                                    View arg1) {
                            }
                        });
            }
        }
    }

    // Same loading path as setUpdateCarPhoto, but the source is the first cached car photo; it
    // runs when CarPhotoActivity returns with request code 35.
    private void resetTopPhoto() {
        if (topImg != null) {
            String carUrl = SharedPreferencesUtil.getInstance().getCarPhoto1();
            if (!TextUtils.isEmpty(carUrl)
                    && URLUtil.isHttpUrl(carUrl)) {
                StringBuffer actionSB = new StringBuffer(carUrl);

                actionSB = CarLib.addSign20(actionSB);

                ImageLoader.getInstance().displayImage(actionSB.toString(),
                        topImg, options, new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String arg0,
                                    View arg1) {
                            }

                            @Override
                            public void onLoadingFailed(String arg0,
                                    View arg1, FailReason arg2) {
                            }

                            @Override
                            public void onLoadingComplete(String arg0,
                                    View arg1, Bitmap arg2) {
                            }

                            @Override
                            public void onLoadingCancelled(String arg0,
                                    View arg1) {
                            }
                        });
            }
        }
    }

    // Copies a loaded detail into the static draft and the status labels. Pics, prices, location
    // and auths are replaced only when the detail carries them (location and auths also only when
    // they report isPrepare for the label), otherwise the current static values stay. Any
    // exception, for example from a missing period or updateCar, is logged and the labels after
    // that point keep their earlier text.
    private void setData(CarDetailResult data) {
        if (data != null) {
            try {
                mCarDetailResult = data;
                // The type from the car list entry takes precedence over the server's type, and it
                // is applied before the snapshot so checkUpdateData does not see it as a change.
                if (mCarDetailResult != null
                        && mCarDetailResult.getBasics() != null
                        && MyCarActivity.updateCar != null
                        && !TextUtils
                                .isEmpty(MyCarActivity.updateCar.getType())) {
                    mCarDetailResult.getBasics().setType(
                            MyCarActivity.updateCar.getType());
                }
                LogUtil.printInfo(TAG, "setData mCarDetailResult : " + mCarDetailResult);

                // Snapshot taken here, after the type override and before any user edit, and later
                // parsed back by checkUpdateData.
                cloneCarDetailResultJson = mCarDetailResult.toJson(mCarDetailResult);

                available = data.getAvailable();
                basicsData = mCarDetailResult.getBasics();
                if (mCarDetailResult.getPics() != null) {
                    picsData = mCarDetailResult.getPics();
                }
                if (mCarDetailResult.getPrices() != null) {
                    pricesData = mCarDetailResult.getPrices();
                }
                if (!TextUtils.isEmpty(mCarDetailResult.getAddress())) {
                    poi = mCarDetailResult.getAddress();
                }

                if (mCarDetailResult.getLocation() != null
                        && mCarDetailResult.getLocation().isPrepare()) {
                    locationData = mCarDetailResult.getLocation();
                }
                if (mCarDetailResult.getUnavailables() != null
                        && mCarDetailResult.getUnavailables().size() > 0) {
                    if (unavailables == null) {
                        unavailables = new ArrayList<String>();
                    }
                    unavailables = (ArrayList) mCarDetailResult
                            .getUnavailables();
                    // Server date strings become Date objects merged into the app-wide
                    // CarApp.selectDates. Dates already present are skipped, so a reload does not
                    // duplicate them.
                    List<Date> list = DateUtil
                            .transformSelectDates(unavailables);
                    for (Date date : list) {
                        if (!CarApp.selectDates.contains(date)) {
                            CarApp.selectDates.add(date);
                        }
                    }
                }
                if (rules == null) {
                    rules = new ArrayList<Integer>();
                }
                if (mCarDetailResult.getRules() != null
                        && mCarDetailResult.getRules().size() > 0) {
                    // The rules list becomes the detail's own list object. saveRules later clears
                    // and refills it in place.
                    rules = (ArrayList) mCarDetailResult.getRules();
                }
                if (mCarDetailResult.getUnavailables() != null
                        && mCarDetailResult.getUnavailables().size() > 0) {
                    ((TextView) findViewById(R.id.tv_not_rent))
                            .setText("已设置不可租时段");
                } else {
                    ((TextView) findViewById(R.id.tv_not_rent))
                            .setText("请设置不可租时段");
                }
                basicsData.setType(MyCarActivity.updateCar.getType());
                setUpdateCarPhoto(MyCarActivity.updateCar.getPic());
                ((TextView) findViewById(R.id.tv_basic_facts)).setText("已设置基本信息");
                ((TextView) findViewById(R.id.tv_get_car_place)).setText(data.getAddress());
                // For a period from "8:00" to "18:00" this gives "8:00-18:00", the same one-dash
                // shape preData splits.
                timeFrame = data.getPeriod().getFrom() + "-" + data.getPeriod().getTo();
                ((TextView) findViewById(R.id.tv_get_car_time)).setText(timeFrame);
                ((TextView) findViewById(R.id.tv_car_price)).setText("已设置价格");
                if (rules != null && rules.size() > 0) {
                    ((TextView) findViewById(R.id.tv_use_car_rule))
                            .setText("已设置用车规则");
                } else {
                    ((TextView) findViewById(R.id.tv_use_car_rule))
                            .setText("请设置用车规则");
                }
                if (mCarDetailResult.getAuths() != null) {
                    authsData = mCarDetailResult.getAuths();
                }
                LogUtil.printW(TAG, "mCarDetailResult.getAuths() : "+authsData);
                if (authsData != null && authsData.isPrepare()) {
                    ((TextView) findViewById(R.id.tv_upload_auth)).setText("已上传认证材料");
                } else {
                    ((TextView) findViewById(R.id.tv_upload_auth)).setText("请上传认证材料");
                }
            } catch (Exception e) {
                LogUtil.printError(TAG, "setData : " + e.toString());
            }
        }
    }

    // Runs on every resume to bring the labels in line with the static draft. Basics only ever
    // switches to the set text here. Auths, price and rules switch both ways. The place and
    // unavailable-period labels are left to setData and onActivityResult.
    private void resetView() {
        if (!TextUtils.isEmpty(timeFrame)) {
            ((TextView) findViewById(R.id.tv_get_car_time))
                    .setText(timeFrame);
        }
        if (basicsData != null && basicsData.isPrepare()) {
            ((TextView) findViewById(R.id.tv_basic_facts)).setText("已设置基本信息");
        }
        if (authsData != null && authsData.isPrepare()) {
            ((TextView) findViewById(R.id.tv_upload_auth)).setText("已上传认证材料");
        } else {
            ((TextView) findViewById(R.id.tv_upload_auth)).setText("请上传认证材料");
        }
        if (basicsData != null && pricesData.isPrepare()) {
            ((TextView) findViewById(R.id.tv_car_price))
                    .setText("已设置价格");
        } else {
            ((TextView) findViewById(R.id.tv_car_price))
                    .setText("请设置价格");
        }
        if (rules != null && rules.size() > 0) {
            ((TextView) findViewById(R.id.tv_use_car_rule))
                    .setText("已设置用车规则");
        } else {
            ((TextView) findViewById(R.id.tv_use_car_rule))
                    .setText("请设置用车规则");
        }
    }

    // Builds the basic-settings index list from DetailAdapter.isSelected for indices 0 to
    // CAR_BASIC_SETS.size()-1, keeping those mapped to true. With 5 sets and a map {0:true,
    // 1:false, 3:true} the result is [0, 3]. An empty map returns early, and an empty result
    // leaves the existing settings untouched.
    private void saveSets() {
        if (DetailAdapter.isSelected == null
                || DetailAdapter.isSelected.size() == 0) {
            return;
        }
        ArrayList<Integer> sets = new ArrayList<Integer>();
        int count = CarEntity.CAR_BASIC_SETS.size();
        for (int i = 0; i < count; i++) {
            if (DetailAdapter.isSelected.containsKey(i)) {
                boolean is = DetailAdapter.isSelected.get(i);
                if (is) {
                    sets.add(i);
                }
            }
        }
        if (sets != null && sets.size() > 0 && basicsData != null) {
            basicsData.setSettings(sets);
        }
    }

    // Rebuilds rules in place from isRuleSelected, so a cleared selection yields an empty list.
    // Every index from 0 to CAR_BASIC_RULES.size()-1 needs an entry, because a missing key returns
    // null and unboxing it throws. With 4 rules and {0:true, 1:false, 2:true, 3:false}, rules
    // becomes [0, 2].
    private void saveRules() {
        if (isRuleSelected == null || isRuleSelected.size() == 0) {
            return;
        }
        if (rules == null) {
            return;
        }
        if (CarEntity.CAR_BASIC_RULES == null) {
            return;
        }
        int count = CarEntity.CAR_BASIC_RULES.size();
        rules.clear();
        for (int i = 0; i < count; i++) {

            boolean is = isRuleSelected.get(i);
            if (is) {
                rules.add(i);
            }
        }
    }

    // Selection maps are read back into the draft before resetView, so the labels reflect choices
    // made on a sub-screen just closed. This also runs on the first show after onCreate.
    @Override
    protected void onResume() {
        isActivityShow = true;
        saveSets();
        saveRules();
        LogUtil.printError(TAG, "onResume basicsData : " + basicsData);
        resetView();
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        isActivityShow = false;
    }

    // Releases and clears the static draft, the shared selected dates and the rule selection, so a
    // later publish or update does not inherit this session's data.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cloneCarDetailResultJson != null) {
            cloneCarDetailResultJson = null;
        }
        if (basicsData != null) {
            basicsData.release();
        }
        if (pricesData != null) {
            pricesData.release();
        }
        if (picsData != null) {
            picsData.release();
        }

        if (authsData != null) {
            authsData.release();
        }
        if (locationData != null) {
            locationData.release();
        }
        if (rules != null) {
            rules.clear();
        }
        if (unavailables != null) {
            unavailables.clear();
            unavailables = null;
        }
        if (mCarDetailResult != null) {
            mCarDetailResult = null;
        }
        if (CarApp.selectDates != null && CarApp.selectDates.size() > 0) {
            CarApp.selectDates.clear();
        }
        if (isRuleSelected != null) {
            isRuleSelected.clear();
        }
        if (options != null) {
            options = null;
        }
    }

    private void initView() {
        // The single loading dialog shown and dismissed by both async tasks.
        dialog = new LoadingDialog(mContext);
        topImg = (ImageButton) findViewById(R.id.topImg);
    }

    // Tells CarPhotoActivity through its static isUpdate flag which mode it serves. Request code
    // 35 makes onActivityResult reload the top photo.
    public void addPhoto(View view) {
        Intent intent = new Intent(this, CarPhotoActivity.class);
        if (MyCarActivity.updateCar != null) {
            CarPhotoActivity.isUpdate = true;
        } else {
            CarPhotoActivity.isUpdate = false;
        }
        startActivityForResult(intent, 35);
    }

    // Disk caching is enabled for the image options used by both photo loaders. The title and
    // bottom button texts chosen here decide the path later: onSure, PublishCarAsyncTask and
    // preData treat the screen as an update only when the title equals update_car_title.
    private void initData() {
        options = new DisplayImageOptions.Builder().cacheOnDisc(true).build();
        if (MyCarActivity.updateCar != null) {
            ((Button) findViewById(R.id.ivTitleName))
                    .setText(getResources().getString(
                            R.string.update_car_title));
            ((Button) findViewById(R.id.bottomBtn))
                    .setText(getResources().getString(R.string.update));
            initTopView(2);
        } else {
            ((Button) findViewById(R.id.ivTitleName))
                    .setText(getResources().getString(
                            R.string.publish_car_title));
            ((Button) findViewById(R.id.bottomBtn))
                    .setText(getResources().getString(R.string.publish));
            initTopView(1);
        }
        ((RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll))
                .setVisibility(View.INVISIBLE);
    }

    // Update mode fetches the detail asynchronously, and setData(CarDetailResult) fills the labels
    // when it arrives. Otherwise placeholders are shown. onSure compares the place and price
    // labels against these exact placeholder strings, so both must change together.
    private void setData() {
        try {
            if (fromFlag != null && fromFlag.equals("FROM_UPDATE_CAR")) {
                new CarDetailAsyncTask().execute();
            } else {
                ((TextView) findViewById(R.id.tv_basic_facts)).setText("请设置基本信息");
                ((TextView) findViewById(R.id.tv_get_car_place)).setText("请选择交车地点");
                ((TextView) findViewById(R.id.tv_get_car_time)).setText("9:00-20:00");
                ((TextView) findViewById(R.id.tv_car_price)).setText("请设置价格");
                ((TextView) findViewById(R.id.tv_not_rent)).setText("请设置不可租时段");

                // Rules are static and may already be filled when this runs, so the rules label is
                // chosen by content rather than forced to the placeholder.
                if (rules != null && rules.size() > 0) {
                    ((TextView) findViewById(R.id.tv_use_car_rule))
                            .setText("已设置用车规则");
                } else {
                    ((TextView) findViewById(R.id.tv_use_car_rule))
                            .setText("请设置用车规则");
                }
                ((TextView) findViewById(R.id.tv_upload_auth)).setText("请上传认证材料");
            }
        } catch (Exception e) {
            LogUtil.printError(TAG, "setData : " + e.toString());
        }
    }

    // Started without a result code; any selections made there are read from
    // DetailAdapter.isSelected in onResume.
    public void onTab1(View view) {
        Intent intent = new Intent(this, OwnerCarDetailActivity.class);
        startActivity(intent);
    }

    // Request code 17 makes onActivityResult copy the returned POI_KEY into the place label.
    public void onTab2(View view) {
        Intent intent = new Intent(this, ChoosePoiActivityPublish.class);
        intent.putExtra("EXTRA_BUNDLE_KEY", "EXTRA_FLAG_POI");
        startActivityForResult(intent, 17);
    }

    // The current label text is handed over through TimeFrameActivity's static cacheTimeDuration.
    // onActivityResult stores any TIME_FRAME_KEY into timeFrame whatever the request code, and the
    // onResume that follows writes it to the label through resetView.
    public void onTab3(View view) {
        Intent intent = new Intent(this, TimeFrameActivity.class);
        TimeFrameActivity.cacheTimeDuration = ((TextView) findViewById(R.id.tv_get_car_time))
                .getText().toString();
        intent.putExtra("EXTRA_BUNDLE_KEY", "EXTRA_FLAG_TIME_FRAME");
        startActivityForResult(intent, 2);
    }

    // Request code 9 makes onActivityResult copy the returned PRICE_KEY text into the price label.
    public void onTab4(View view) {
        Intent intent = new Intent(this, PriceActivity.class);
        intent.putExtra("EXTRA_BUNDLE_KEY", "EXTRA_FLAG_PRICE");
        startActivityForResult(intent, 9);
    }

    // Shows a date picker limited to one year before and one year after now, with today selected.
    // The picker's dimensions are fixed in onShow, once the dialog has been shown.
    @SuppressLint("InflateParams")
    public void openCalender() {
        final Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);

        final Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);

        dialogView = (CalendarPickerView) getLayoutInflater().inflate(
                R.layout.dialog, null, false);
        dialogView.init(lastYear.getTime(), nextYear.getTime())
                .withSelectedDate(new Date());

        theDialog = new AlertDialog.Builder(PublishCarActivity.this)
                .setTitle("日期选择控件").setView(dialogView)
                .setNeutralButton("完成", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create();
        theDialog
                .setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        Log.d(TAG, "onShow: fix the dimens!");
                        dialogView.fixDialogDimens();
                    }
                });

        theDialog.show();
    }

    // The launch flag is passed on, and the result under NO_RENT_DATA_CODE must carry mark_map2 in
    // its extras.
    public void onTab5(View view) {
        Intent intent = new Intent(getApplicationContext(),
                NoRentDateActivity.class);
        intent.putExtra("LAUNCH_CAR_PUBLISH", fromFlag);
        startActivityForResult(intent, MyCarEntity.NO_RENT_DATA_CODE);
    }

    public void onTab6(View view) {
        Intent intent = new Intent(this, CarRuleActivity.class);
        startActivity(intent);
    }

    public void onTab7(View view) {
        Intent intent = new Intent(this, OwnerApproveActivity.class);
        startActivity(intent);
    }

    // True when any draft part is filled: basics, pics, location or auths reporting isPrepare, or
    // a non-empty unavailables or rules list. Prices are not checked. Add mode uses it to decide
    // whether leaving needs a warning.
    private boolean checkData() {
        return (basicsData != null && basicsData.isPrepare())
                || (picsData != null && picsData.isPrepare())
                || (unavailables != null && unavailables.size() > 0)
                || (rules != null && rules.size() > 0)
                || (locationData != null && locationData.isPrepare())
                || (authsData != null && authsData.isPrepare());
    }

    // "Continue editing" only closes the dialog; "Exit" closes it and finishes the screen,
    // dropping the draft.
    private void showAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示 退出后已输入数据将丢失");
        builder.setMessage("确定退出吗?");
        builder.setPositiveButton("继续编辑",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("退出",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });

        builder.create().show();
    }

    // Same decision as the back key: warn when there is unsaved input for the current mode,
    // otherwise finish.
    @Override
    public void onTitleLeft(View view) {
        if (fromFlag != null) {
            if (fromFlag.equals("FROM_ADD_CAR")) {
                if (checkData()) {
                    showAlert();
                } else {
                    finish();
                }
            } else if (fromFlag.equals("FROM_UPDATE_CAR")) {
                if (checkUpdateData()) {
                    showAlert();
                } else {
                    finish();
                }
            }
        }
    }

    // Returns false for every key without calling super, after handling the back key according to
    // the launch mode.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && fromFlag != null) {
            if (fromFlag.equals("FROM_ADD_CAR")) {
                if (checkData()) {
                    showAlert();
                } else {
                    finish();
                }
            } else if (fromFlag.equals("FROM_UPDATE_CAR")) {
                if (checkUpdateData()) {
                    showAlert();
                } else {
                    LogUtil.printError(TAG, "basicsData : " + basicsData);
                    finish();
                }
            }
        }

        return false;
    }

    // Returns true when the draft differs from the snapshot, which makes the caller warn. If the
    // snapshot parses to null, the result stays true. If any of basics, prices, address,
    // unavailables or rules is missing on either side, it returns false. Otherwise basics, prices,
    // pics and address are compared in that order, and the first mismatch keeps true. When all
    // four are equal it returns false.
    private boolean checkUpdateData() {
        boolean isChange = true;
        LogUtil.printError(TAG, "checkUpdateData preData() : " + preData());
        LogUtil.printError(TAG, "cloneCarDetailResultJson : " + cloneCarDetailResultJson);
        Gson gson = new Gson();
        CarDetailResult car = gson.fromJson(cloneCarDetailResultJson, CarDetailResult.class);
        if (car != null) {
            if (null == basicsData || null == car.getBasics()) {
                LogUtil.printError(TAG, "null == basicsData || null == car.getBasics()");
                isChange = false;
            } else if (null == pricesData || null == car.getPrices()) {
                LogUtil.printError(TAG, "null == pricesData || null == car.getPrices()");
                isChange = false;
            } else if (TextUtils.isEmpty(poi)
                    || TextUtils.isEmpty(car.getAddress())) {
                LogUtil.printError(TAG, "TextUtils.isEmpty(poi) || TextUtils.isEmpty(car.getAddress())");
                isChange = false;
            } else if (null == unavailables || null == car.getUnavailables()) {
                LogUtil.printError(TAG, "null == unavailables || null == car.getUnavailables()");
                isChange = false;
            } else if (null == rules || null == car.getRules()) {
                LogUtil.printError(TAG, "null == rules || null == car.getRules()");
                isChange = false;
            } else if (!basicsData.equals(car.getBasics())) {
                LogUtil.printError(TAG, "!basicsData.equals(car.getBasics())");
            } else if (!pricesData.equals(car.getPrices())) {
                LogUtil.printError(TAG, "!pricesData.equals(car.getPrices())");
            } else if (!picsData.equals(car.getPics())) {
                LogUtil.printError(TAG, "!picsData.equals(car.getPics())");
            } else if (!poi.equals(car.getAddress())) {
                LogUtil.printError(TAG, "!poi.equals(car.getAddress())");
            } else {
                isChange = false;
            }
        }
        return isChange;
    }

    // Checks run in order: basics must be prepared, the place label must not be empty or the
    // placeholder, and the price label likewise. In update mode pics must also be prepared. Only
    // when all pass is the request started.
    public void onSure(View view) {
        if (basicsData != null && basicsData.isPrepare()) {
            String place = ((TextView) findViewById(R.id.tv_get_car_place))
                    .getText().toString();
            if (TextUtils.isEmpty(place) || place.equals("请选择交车地点")) {
                Toast.makeText(mContext, "请选择交车地点", Toast.LENGTH_SHORT).show();
            } else {
                String priceText = ((TextView) findViewById(R.id.tv_car_price))
                        .getText().toString();
                if (TextUtils.isEmpty(priceText) || priceText.equals("请设置价格")) {
                    Toast.makeText(mContext, "请设置价格", Toast.LENGTH_SHORT).show();
                } else {
                    if (MyCarActivity.updateCar != null && ((Button) findViewById(R.id.ivTitleName))
                            .getText().equals(getResources().getString(
                                    R.string.update_car_title)) && !picsData.isPrepare()) {
                        Toast.makeText(mContext, "更新车辆请上传图片", Toast.LENGTH_SHORT).show();
                    } else {
                        new PublishCarAsyncTask().execute();
                    }
                }
            }
        } else {
            Toast.makeText(mContext, "请设置基本信息", Toast.LENGTH_SHORT).show();
        }
    }

    // Only the first extra found, in the order DATE_KEY, PRICE_KEY, CANNOT_RENT_KEY, POI_KEY,
    // TIME_FRAME_KEY, is read. Assignments to price, poi and timeFrame persist beyond the switch,
    // which then updates the label for the matching request code.
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle b = data.getExtras();
            String in_out = null;
            String cannotRent = null;
            if (b != null) {
                if (b.containsKey("DATE_KEY")) {
                    b.getString("DATE_KEY");
                } else if (b.containsKey("PRICE_KEY")) {
                    price = b.getString("PRICE_KEY");
                } else if (b.containsKey("CANNOT_RENT_KEY")) {
                    cannotRent = b.getString("CANNOT_RENT_KEY");
                } else if (b.containsKey("POI_KEY")) {
                    poi = b.getString("POI_KEY");
                } else if (b.containsKey("TIME_FRAME_KEY")) {
                    timeFrame = b.getString("TIME_FRAME_KEY");
                }
            }
            LogUtil.printError(TAG, "onActivityResult requestCode : "
                    + requestCode + " ; in_out : " + in_out);
            switch (requestCode) {
                case 35:
                    resetTopPhoto();
                    break;
                case 16:
                    if (cannotRent != null && cannotRent.length() > 0) {
                        ((TextView) findViewById(R.id.tv_not_rent)).setText(cannotRent);
                    }
                    break;
                case 9:
                    if (price != null && price.length() > 0) {
                        ((TextView) findViewById(R.id.tv_car_price)).setText(price);
                    }
                    break;
                case 17:
                    if (poi != null && poi.length() > 0) {
                        ((TextView) findViewById(R.id.tv_get_car_place)).setText(poi);
                    }
                    break;
                case 25:
                    if (timeFrame != null && timeFrame.length() > 0) {
                        ((TextView) findViewById(R.id.tv_get_car_time)).setText(timeFrame);
                    }
                    break;
                // Extras must hold mark_map2 here, since it is dereferenced without a null check.
                // The label switches to set as soon as any value is nonzero: with codes {0, 0, 2}
                // the loop stops at the third entry. When every code is zero, the label keeps its
                // text.
                case MyCarEntity.NO_RENT_DATA_CODE:// NoRentDateActivity
                    mark_map2 = (Map<String, Integer>) b
                            .getSerializable("mark_map2");
                    boolean isExist = false;
                    Set<String> keySet = mark_map2.keySet();
                    Iterator<String> iterator = keySet.iterator();
                    while (iterator.hasNext()) {
                        String object = iterator.next();
                        if (mark_map2.get(object) != 0) {
                            isExist = true;
                            break;
                        }
                    }
                    if (isExist) {
                        ((TextView) findViewById(R.id.tv_not_rent))
                                .setText("已设置不可租时段");
                    }
                    break;
            }
        }
    }

    // Fetches the existing car's detail off the main thread. The request carries the carid when
    // one is known, the uid when logged in, and the comma-joined fields list. A JSON, timeout or
    // IO error yields null, which onPostExecute reports with a network toast.
    class CarDetailAsyncTask extends AsyncTask<Void, Void, CarDetailResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setText("请稍候");
            dialog.show();
        }

        @Override
        protected CarDetailResult doInBackground(Void... params) {
            mCarLib = CarLib.getInstance(CarApp
                    .getInstance().getApplicationContext());
            GetCarDetailEntity gcde = new GetCarDetailEntity();
            CarDetailResult cdr = null;

            if (MyCarActivity.updateCar != null
                    && !TextUtils.isEmpty(MyCarActivity.updateCar
                    .getCarid())) {
                gcde.setCarid(MyCarActivity.updateCar.getCarid());
            }
            if (SharedPreferencesUtil.getInstance().isLogin()) {
                gcde.setUid(SharedPreferencesUtil.getInstance().getUid());
            }
            StringBuffer sb = new StringBuffer();

            int length = fields.length;
            for (int i = 0; i < length; i++) {
                sb.append(fields[i]);
                if (i < length - 1) {
                    sb.append(",");
                }
            }

            gcde.setFields(sb.toString());
            try {
                cdr = mCarLib.postRequest(gcde.toJson(gcde), "/car/get_detail",
                        CarDetailResult.class);
            } catch (JsonSyntaxException | TimeoutException | IOException e) {
                e.printStackTrace();
            }
            return cdr;
        }

        @Override
        protected void onPostExecute(CarDetailResult result) {
            super.onPostExecute(result);
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }

            // Code "0" means success: the detail fills the draft and labels, and its coordinates
            // are cached in preferences as strings. Any other code shows the server's message.
            if (result != null) {
                if (result.getCode().equals("0")) {
                    setData(result);
                    basicsData = result.getBasics();

                    if (result.getLocation() != null) {
                        SharedPreferencesUtil.getInstance().setLng(
                                String.valueOf(result.getLocation().getLng()));
                        SharedPreferencesUtil.getInstance().setLat(
                                String.valueOf(result.getLocation().getLat()));
                    }
                } else {
                    Toast.makeText(mContext, result.getMsg(),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "网络不太好哦，请稍后重试~",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Posts the draft built by preData, to "/car/update" when the screen is in update mode
    // (updateCar set and update title shown) and to "/car/add" otherwise. Network and parse
    // failures return null.
    class PublishCarAsyncTask extends AsyncTask<Void, Void, CarAddResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setText("请稍候");
            dialog.show();
        }

        @Override
        protected CarAddResult doInBackground(Void... params) {
            mCarLib = CarLib.getInstance(CarApp
                    .getInstance().getApplicationContext());
            CarAddResult car = null;
            try {
                if (MyCarActivity.updateCar != null
                        && ((Button) findViewById(R.id.ivTitleName))
                        .getText()
                        .equals(getResources().getString(
                                R.string.update_car_title))) {
                    car = mCarLib.postRequest(preData(),
                            "/car/update", CarAddResult.class);
                } else {
                    car = mCarLib.postRequest(preData(),
                            "/car/add", CarAddResult.class);
                }
            } catch (JsonSyntaxException | TimeoutException | IOException e) {
                e.printStackTrace();
            }

            return car;
        }

        @Override
        protected void onPostExecute(CarAddResult result) {
            super.onPostExecute(result);
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
            if (result != null) {
                // On code "0" the screen finishes, and onDestroy then clears the static draft.
                // Other codes show the server message and keep the screen open for edits.
                if (result.getCode().equals("0")) {
                    Toast.makeText(mContext, "发布车辆信息成功",
                            Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(mContext, result.getMsg(),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "网络不太好哦，请稍后重试~",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Serialises the draft into the add or update request body. Update mode sends the carid
    // upper-cased and no uid; add mode sends the logged-in uid instead. Parts are included only
    // when set or prepared, except prices, which are always sent.
    private String preData() {
        SharedPreferencesUtil spUtil = SharedPreferencesUtil
                .getInstance();
        CarAddEntity cae = new CarAddEntity();

        if (MyCarActivity.updateCar != null
                && ((Button) findViewById(R.id.ivTitleName))
                .getText().equals(
                        getResources().getString(
                                R.string.update_car_title))) {
            if (MyCarActivity.updateCar.getCarid() != null) {
                cae.setCarid(MyCarActivity.updateCar.getCarid()
                        .toUpperCase());
            }
        } else {
            cae.setUid(spUtil.getUid());
        }
        cae.setAvailable(available);
        if (picsData != null && picsData.isPrepare()) {
            cae.setPics(picsData);
        }

        // Upper-cases the plate number on basicsData itself, so the stored draft changes too, not
        // just the request.
        if (basicsData != null
                && !TextUtils.isEmpty(basicsData.getNumber())) {
            basicsData.setNumber(basicsData.getNumber()
                    .toUpperCase());
            cae.setBasics(basicsData);
        }
        if (locationData != null) {
            cae.setLocation(locationData);
        }
        if (poi != null && poi.length() > 0) {
            cae.setAddress(UnicodeConverter.toEncodedUnicode(
                    poi, true));
        }
        try {

            period period = new period();
            String periodStr = ((TextView) findViewById(R.id.tv_get_car_time))
                    .getText().toString();

            // A label of "9:00-20:00" gives from "9:00" and to "20:00". A label without a dash
            // throws on index 1, which is logged and leaves the period out of the request.
            period.setFrom(periodStr.split("-")[0]);
            period.setTo(periodStr.split("-")[1]);

            if (period != null && period.isPrepare()) {
                cae.setPeriod(period);
            }
        } catch (Exception e) {
            LogUtil.printError(TAG, "periodStr" + e.toString());
        }

        // Unavailable days are sent only when adding. Each nonzero entry of mark_map2 with key
        // y.m.d becomes one whole-day range from "y-m-d 00:00:00" to "y-m-d 23:59:59", carrying
        // the map value as its code.
        if (fromFlag != null && fromFlag.equals("FROM_ADD_CAR")) {
            if (new_unavailables_ != null) {
                new_unavailables_.clear();
                if (mark_map2 != null && mark_map2.size() > 0) {
                    Set<String> keySet = mark_map2.keySet();
                    Iterator<String> iterator = keySet.iterator();
                    String object = null;
                    while (iterator.hasNext()) {
                        object = iterator.next();
                        if (mark_map2.get(object) == 0) {
                            continue;
                        } else {
                            CarAddEntity.Unavailable unavailable = new CarAddEntity.Unavailable();
                            // keys have the form year.month.day
                            String year = object.split("\\.")[0];
                            String month = object.split("\\.")[1];
                            String day = object.split("\\.")[2];

                            String from_time = year + "-" + month + "-" + day
                                    + " " + "00:00:00";
                            String to_time = year + "-" + month + "-" + day
                                    + " " + "23:59:59";

                            unavailable.setFrom_time(from_time);
                            unavailable.setTo_time(to_time);
                            unavailable.setCode(mark_map2.get(object));
                            new_unavailables_.add(unavailable);
                        }
                    }
                    cae.setUnavailables(new_unavailables_);
                }
            }
        }

        if (rules != null && rules.size() > 0) {
            cae.setRules(rules);
        }

        // Auths are first built from the cached owner photos. A prepared authsData set below
        // replaces them, so loaded or edited auths take precedence.
        Auths auths = new Auths();
        auths.setId_card(spUtil.getOwnerPhoto1());
        auths.setCar_card(spUtil.getOwnerPhoto2());
        auths.setInsurance_card(spUtil.getOwnerPhoto3());

        if (auths != null && auths.isPrepare()) {
            cae.setAuths(auths);
        }
        cae.setPrices(pricesData);

        if (authsData != null && authsData.isPrepare()) {
            cae.setAuths(authsData);
        }
        return cae.toJson(cae);
    }

}
