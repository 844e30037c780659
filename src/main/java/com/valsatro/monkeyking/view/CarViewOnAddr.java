/*
 * Card showing a car's pickup site (its name, address, opening hours, phone, and whether it has
 * charging piles) with navigation and call actions. initView inflates the layout, fills the labels
 * once from carData if it is set at that moment, and attaches the click handlers. Those handlers
 * read carData only when tapped, so setData changes what navigation and calling use but not the
 * labels. The call dialog is built on the first tap and reused afterwards.
 */
package com.valsatro.monkeyking.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.activity.BaseFragmentActivity;
import com.valsatro.monkeyking.bean.CarDetailResult;
import com.valsatro.monkeyking.fragment.BaseFragment;
import com.valsatro.monkeyking.util.LocationUtil;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class CarViewOnAddr extends LinearLayout   {

    private RelativeLayout mainView,mNavi;
    private TextView mSiteName,mSiteAddress,mSiteTime,mSitePhone,mSitePile;
    public BaseFragment mainFragment;
    private CarDetailResult carData;
    DisplayImageOptions options;
    private BaseFragmentActivity mActivity;
    private Context mContext;
    private AlertDialog mCallDialog = null;
    /**
     * Parses the site's hour strings, which are expected in HH:mm:ss form.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss");

    public CarViewOnAddr(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public CarViewOnAddr(Context context, CarDetailResult car) {
        super(context);
        this.mContext = context;
        this.carData = car;

        // carData must be set before initView, which reads its site for every label; only this
        // constructor sets it first, the others leave the labels unfilled.
        initView();
        options = new DisplayImageOptions.Builder().cacheOnDisc(true).build();
    }

    public CarViewOnAddr(BaseFragmentActivity activity) {
        super(activity.getApplicationContext());
        this.mActivity = activity;
        // The activity itself, not its application context, is kept as mContext because the call
        // dialog is built from it and an AlertDialog needs an activity window.
        this.mContext = activity;

        initView();
        options = new DisplayImageOptions.Builder().cacheOnDisc(true).build();
    }

    private void initView() {
        View mView = LayoutInflater.from(
                CarApp.getInstance().getApplicationContext()).inflate(
                R.layout.view_car_1, null);
        mainView = (RelativeLayout) mView.findViewById(R.id.mainView);
        mSiteName = (TextView) mView.findViewById(R.id.site_name);
        mSiteAddress = (TextView) mView.findViewById(R.id.site_address);
        mSiteTime = (TextView) mView.findViewById(R.id.site_time);
        mSitePhone = (TextView) mView.findViewById(R.id.site_phone);
        mSitePile = (TextView) mView.findViewById(R.id.charging_pile);

        if (carData != null) {

        if (!TextUtils.isEmpty(carData.getSite().getName())) {
            mSiteName.setText(carData.getSite().getName());
        }

        // Hours are shown only when both ends are present. Each is parsed as HH:mm:ss and
        // reformatted as HH:mm, so 08:30:00 to 22:00:00 becomes 08:30 - 22:00. Both formatters use
        // the default time zone, so the clock time survives the round trip through milliseconds.
        if (!TextUtils.isEmpty(carData.getSite().getFrom_time())&&!TextUtils.isEmpty(carData.getSite().getTo_time())) {
            SimpleDateFormat g_sf = new SimpleDateFormat("HH:mm");
            long from = 0;
            long to = 0;
            // If a parse throws, any value not yet parsed stays 0 and the label is still written
            // from it.
            try {
                from = sf.parse(carData.getSite().getFrom_time()).getTime();
                to = sf.parse(carData.getSite().getTo_time()).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            mSiteTime.setText("营业时间：" + g_sf.format(from) + " - "
                    + g_sf.format(to));
        }

        // A phone number makes the label tappable for the call dialog; without one the label is
        // cleared and made unclickable.
        if (carData.getSite().getPhone() != null
                && !TextUtils.isEmpty(carData.getSite().getPhone())) {
            mSitePhone.setText(carData.getSite().getPhone());
            mSitePhone.setClickable(true);
        } else {
            mSitePhone.setText("");
            mSitePhone.setClickable(false);
        }
        if (!TextUtils.isEmpty(carData.getSite().getAddress())) {
            mSiteAddress.setText(carData.getSite().getAddress());
        }

        // INVISIBLE rather than GONE keeps the pile indicator's space in the layout when the site
        // has no piles.
        if (carData.getSite().getCharging_pile() > 0) {
            mSitePile.setVisibility(View.VISIBLE);
        } else {
            mSitePile.setVisibility(View.INVISIBLE);
        }
        }

        mNavi = (RelativeLayout) mView.findViewById(R.id.navigation);
        mNavi.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The saved initial location point is the start. The site's name, location and
                // address, plus a fixed city name, are passed to LocationUtil.startChooseMap.
                BDLocation bdLocation = new BDLocation();
                bdLocation.setLatitude(SharedPreferencesUtil.getInstance()
                        .getInitLocationPointLat());
                bdLocation.setLongitude(SharedPreferencesUtil.getInstance()
                        .getInitLocationPointLng());
                LocationUtil.startChooseMap(mContext, bdLocation,
                        carData.getSite().getName(),
                        carData.getSite().getLocation(),
                        carData.getSite().getAddress(), "北京");
            }
        });

        // An empty listener still makes the card clickable, so taps on it are consumed here rather
        // than reaching views beneath it.
        mainView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mSitePhone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built once and cached. Its message keeps the number from the first
                // tap, while the call button reads the current carData when pressed. With no phone
                // number nothing is built and nothing is shown.
                if (mCallDialog == null) {
                    if (!TextUtils.isEmpty(carData.getSite().getPhone())) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                mContext);
                        builder.setTitle("提示");
                        builder.setMessage("拨打电话：" + carData.getSite().getPhone());
                        builder.setPositiveButton("呼出",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // ACTION_DIAL opens the dialer with the number filled in
                                        // and needs no permission.
                                        Intent intent = new Intent(
                                                Intent.ACTION_DIAL, Uri.parse("tel:"
                                                + carData.getSite().getPhone()));
                                        mContext.startActivity(intent);
                                        dialog.dismiss();
                                    }
                                });
                        builder.setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });
                        mCallDialog = builder.create();
                    }
                }
                // The isShowing check stops a repeated tap from showing a dialog that is already
                // visible.
                if (mCallDialog != null && !mCallDialog.isShowing()) {
                    mCallDialog.show();
                }
            }
        });
        addView(mView);
    }

    /**
     * This only stores the result; the labels already filled by initView are not refreshed.
     */
    public void setData(CarDetailResult car) {
        LogUtil.printError("", "setData : " + car);
        this.carData = car;
    }

    public CarDetailResult getCar() {

        return carData;
    }
}
