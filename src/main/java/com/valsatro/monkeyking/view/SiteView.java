/*
 * Builds a card for one site, showing its name, opening hours, address, vehicle count and phone,
 * plus a charging-pile marker, and wires three click targets. Tapping the phone opens a call
 * dialog that is built on first use and cached until setData swaps the site. Tapping the card body
 * opens CarListActivity with the site and the user's saved point. It does nothing while the call
 * dialog is up or when hosted by AddrActivity, and shows a toast when offline. Tapping navigation
 * passes the site to LocationUtil's map chooser, filling in a location and city from preferences
 * when none were given. The isselect flag links the phone and body handlers.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.activity.AddrActivity;
import com.valsatro.monkeyking.activity.BaseFragmentActivity;
import com.valsatro.monkeyking.activity.CarListActivity;
import com.valsatro.monkeyking.bean.Site;
import com.valsatro.monkeyking.bean.location;
import com.valsatro.monkeyking.fragment.BaseFragment;
import com.valsatro.monkeyking.util.LocationUtil;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.NetUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.ixvevik.sineo.library.bean.SiteBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class SiteView extends LinearLayout {
    private RelativeLayout mainView;
    private TextView mSiteName;
    private TextView mSiteAddress;
    private TextView mSiteTime;
    private TextView mSiteCount;
    private TextView mSitePhone;
    private Site mSite;
    private TextView mSitePile;
    private Context mContext;
    /**
     * Set whenever the call dialog is shown and cleared when it is dismissed. While it is
     * true, body clicks are ignored.
     */
    private boolean isselect = false;
    /**
     * Parses the server's times, which include seconds; refreshView prints them again without
     * seconds.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss");
	private AlertDialog mCallDialog = null;
	private BaseFragmentActivity mActivity;
	public BaseFragment mainFragment;
	DisplayImageOptions options;
	private RelativeLayout navigation;
	/**
	 * location and siteCity come only from the four-argument constructor; the navigation click
	 * fills them from preferences when missing and keeps those values.
	 */
	private BDLocation location;
	private String siteCity;
	private ImageView siteImg;
	
	public SiteView(Context context) {
        super(context);
        mContext = context;
        initView();
    }
	
	public SiteView(Context context,Site siteData) {
        super(context);
        mContext = context;
        // initView must run before refreshView, because refreshView writes into the views that
        // initView looks up.
        initView();
        mSite = siteData;
        refreshView(mSite);
        options = new DisplayImageOptions.Builder()
		.cacheOnDisc(true).build();
    }

    public SiteView(Context context,Site siteData, BDLocation location, String siteCity) {
        super(context);
        mContext = context;
        initView();
        mSite = siteData;
        refreshView(mSite);
        options = new DisplayImageOptions.Builder()
		.cacheOnDisc(true).build();
        this.location = location;
        this.siteCity = siteCity;
    }
    
    /**
     * The marker window of the newer site map and address screens: their ix SiteBean is shown as
     * the Site of the same fields; the type only names the marker kind there.
     */
    public SiteView(Context context, SiteBean site, String type) {
        // The Gson round trip copies fields by JSON name; a SiteBean field with no same-named
        // field in Site is dropped, and Site fields with no match keep their defaults.
        this(context, new Gson().fromJson(new Gson().toJson(site), Site.class));
    }

    public SiteView(BaseFragmentActivity activity) {
        // The super view gets the application context, but mContext is the activity, so dialogs
        // and startActivity use the activity; mSite stays null until setData is called.
        super(activity.getApplicationContext());
        mActivity = activity;
        mContext = activity;
        initView();
        options = new DisplayImageOptions.Builder()
		.cacheOnDisc(true).build();
    }

    private void initView() {
        // Inflated with the application context and no parent, then attached as this layout's only
        // child at the end of initView.
        View view = LayoutInflater.from(CarApp.getInstance()
				.getApplicationContext()).inflate(R.layout.view_site, null);
        mainView = (RelativeLayout) view.findViewById(R.id.mainView);
        mSiteName = (TextView) view.findViewById(R.id.site_name);
        mSiteAddress = (TextView) view.findViewById(R.id.site_address);
        mSiteTime = (TextView) view.findViewById(R.id.site_time);
        mSiteCount = (TextView) view.findViewById(R.id.site_count);
        mSitePhone = (TextView) view.findViewById(R.id.site_phone);
        navigation = (RelativeLayout) view.findViewById(R.id.navigation);
        mSitePile = (TextView) view.findViewById(R.id.charging_pile);
        mSitePhone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            	// The dialog is built once per Site. Its title, message and choice of number are fixed from
            	// the Site at the first click, while the site-number button reads mSite again when
            	// pressed.
            	if(mCallDialog == null){
                	AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
    	        	// With no site phone, the dialog offers a fixed service number instead.
    	        	if(!TextUtils.isEmpty(mSite.getPhone())){
    	        		builder.setTitle("提示");
        	        	builder.setMessage("拨打电话：" + mSite.getPhone());
        	        	builder.setPositiveButton("呼出", new DialogInterface.OnClickListener() {
        					
        					@Override
        					public void onClick(DialogInterface dialog, int which) {
	        		        	Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mSite.getPhone()));
                				mContext.startActivity(intent);
    						    dialog.dismiss();
        					}
    	        		});
    	        	}else{
    	        		builder.setTitle("提示");
        	        	builder.setMessage("拨打客服电话：400-000-0000");
        	        	builder.setPositiveButton("呼出", new DialogInterface.OnClickListener() {
        					
        					@Override
        					public void onClick(DialogInterface dialog, int which) {
	        		        	Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +"4000000000" ));
                				mContext.startActivity(intent);
    						    dialog.dismiss();
        					}
    	        		});
    	        	}
    	        	builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
    					
    					@Override
    					public void onClick(DialogInterface dialog, int which) {
    						
    						dialog.dismiss();
    						// isselect is also cleared by the dismiss listener, so back presses
    						// and outside taps reset it too.
    						isselect = false;
    					}
    				});
    	        	
    	        	mCallDialog = builder.create();
    	        	mCallDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

    					@Override
    					public void onDismiss(DialogInterface dialog) {
    						isselect = false;
    					}
    				});
                }
                // The dialog is shown only if it is not already showing, but isselect is set
                // either way, blocking body clicks until dismissal.
                if(!mCallDialog.isShowing())
                	mCallDialog.show();
                isselect = true;
            }
        });
        
        mainView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (isselect) {// 点击电话事件发生进不到内部
				} else if (!NetUtil.isNetworkAvailable()) {
					Toast.makeText(mContext,
							"网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
					return;
				} else if (mContext instanceof AddrActivity) {
				} else {
					Intent it = new Intent(mContext, CarListActivity.class);
					it.putExtra("EXTRA_BUNDLE_KEY",
							"siteMap");
					// The location sent is the user's saved point from preferences, not the site's
					// position.
					location loc = new location();
					loc.setLat(SharedPreferencesUtil.getInstance()
							.getUserusePointLat());
					loc.setLng(SharedPreferencesUtil.getInstance()
							.getUserusePointLng());
					it.putExtra("location", loc);
					it.putExtra("msite", mSite);
					mContext.startActivity(it);
				}
			}
		});
        navigation.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Falls back to the initial location in preferences; the new BDLocation is kept in
				// the field and reused by later clicks.
				if (location == null) {
					location = new BDLocation();
					location.setLatitude(SharedPreferencesUtil
							.getInstance().getInitLocationPointLat());
					location.setLongitude(SharedPreferencesUtil
							.getInstance().getInitLocationPointLng());
				}
				if (TextUtils.isEmpty(siteCity)) {
					siteCity = SharedPreferencesUtil
							.getInstance().getUserCityName();
				}
				LocationUtil.startChooseMap(mContext,
						location, mSite
								.getName(),
						mSite
								.getLocation(),
						mSite
								.getAddress(),
						siteCity);
			}
		});
        addView(view);
    }

    private void refreshView(Site siteData) {
		// A null site leaves every view as it was, and empty fields leave their previous text, so
		// reusing a card through setData can keep values from the last site.
		if (siteData != null) {
			if (!TextUtils.isEmpty(siteData.getName()))
				mSiteName.setText(siteData.getName());
			if (!TextUtils.isEmpty(siteData.getFrom_time())
					&& !TextUtils.isEmpty(siteData.getTo_time())) {
				// Example: "08:30:00" is parsed by sf and shown as "08:30"; if parsing fails, the
				// remaining values stay 0 and format as the epoch instant in the default time
				// zone.
				SimpleDateFormat g_sf = new SimpleDateFormat("HH:mm");
				long from = 0;
				long to = 0;
				try {
					from = sf.parse(siteData.getFrom_time()).getTime();
					to = sf.parse(siteData.getTo_time()).getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				mSiteTime.setText("营业时间：" + g_sf.format(from) + " - "
						+ g_sf.format(to));
			}
			if (!TextUtils.isEmpty(siteData.getAddress()))
				mSiteAddress.setText(siteData.getAddress());
			// A negative count skips both the count text and the phone text.
			if (siteData.getCount() >= 0)
				mSiteCount
						.setText(new StringBuilder(String.valueOf(siteData
								.getCount())).append(" 辆").toString());
			if (siteData.getCount() >= 0) {
				if (siteData.getPhone() != null
						&& !TextUtils.isEmpty(siteData.getPhone())) {
					mSitePhone.setText(siteData.getPhone());
				} else {
					mSitePhone.setText("");
				}
			}
			if (siteData.getCharging_pile() > 0) {
				mSitePile.setVisibility(View.VISIBLE);
			} else
				mSitePile.setVisibility(View.INVISIBLE);
		}
	}

	public void setData(Site siteData) {
		LogUtil.printError("", "siteData : " + siteData);
        mSite = siteData;
        // Clearing the cached dialog makes the next phone tap build it again from the new site.
        mCallDialog = null;
        refreshView(siteData);
    }
	
	 public Site getSite() {
	        return this.mSite;
	    }
}
