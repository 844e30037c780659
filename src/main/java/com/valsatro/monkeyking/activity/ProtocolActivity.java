/*
 * Hosts a WebView showing an agreement, FAQ, help, banner, message or channel page, chosen by the
 * "EXTRA_BUNDLE_KEY" extra. getExtras reads that extra before the layout is set, so onCreate can
 * branch on fromFlag. Pages call back into the app through "wkzuche:" links, which MyWebViewClient
 * intercepts to open car details or book through clickBook. After each load the client injects a
 * window.wkzuche object carrying the app version and OS. Banner pages can also be shared through
 * SharePopupWindow, configured by initShareParams.
 */
package com.valsatro.monkeyking.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.Banner;
import com.valsatro.monkeyking.bean.Car;
import com.valsatro.monkeyking.bean.CarDetailResult;
import com.valsatro.monkeyking.bean.Channel;
import com.valsatro.monkeyking.bean.Meal;
import com.valsatro.monkeyking.bean.message;
import com.valsatro.monkeyking.bean.period;
import com.valsatro.monkeyking.network.CarRequest;
import com.valsatro.monkeyking.util.NetUtil;
import com.valsatro.monkeyking.util.PublicUtils;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.widget.SharePopupWindow;

import java.net.URLDecoder;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class ProtocolActivity extends BaseFragmentActivity {
	private static final String TAG = "ProtocolActivity";
	/**
	 * Request code used in clickBook when it sends a logged-out user to the login screen.
	 */
	public static final int FROM_CAR_DETAIL = 300;
	private WebView mWebView;
	private String fromFlag;
	private Banner mBanner;
	private Channel mChannel;
	private message msg;
	/**
	 * Reused by clickBook to carry the packages of the car being booked.
	 */
	private ArrayList<Meal> mMeals = new ArrayList<Meal>();
	private Context mContext;
	private SharePopupWindow share;
	/**
	 * shareNames, shareIcons and platfroms are parallel arrays. Index 1, for example, pairs the
	 * second label with the timeline icon and WechatMoments.NAME.
	 */
	private String[] shareNames = new String[] { "微博", "朋友圈", "微信", "QQ空间", "QQ好友" };
	private int[] shareIcons = new int[] { R.drawable.sns_sina_icon, R.drawable.sns_weixin_timeline_icon,
			R.drawable.sns_weixin_icon, R.drawable.sns_qzone_icon, R.drawable.sns_qqfriends_icon, };

	private String[] platfroms = { SinaWeibo.NAME, WechatMoments.NAME, Wechat.NAME, QZone.NAME, QQ.NAME };

	@Override
	protected String getExtras() {
		Intent intent = getIntent();
		// Without this key fromFlag stays null and onCreate loads nothing. Only the banner,
		// message and channel flags carry a payload object; the other flags just select a page.
		if (intent.hasExtra("EXTRA_BUNDLE_KEY")) {
			Bundle bundle = intent.getExtras();
			fromFlag = bundle.getString("EXTRA_BUNDLE_KEY");
			if (fromFlag.equals("EXTRA_FLAG_BANNER")) {
				mBanner = (Banner) bundle.get("EXTRA_BUNDLE_OBJECT");
			} else if (fromFlag.equals("MSG_PATH")) {
				msg = (message) bundle.get("message");
			} else if (fromFlag.equals("CHANNELS")) {
				mChannel = (Channel) bundle.get("CHANNELS");
			}
		}
		return fromFlag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the branch below, because it sets fromFlag and the payload fields.
		getExtras();
		setContentView(R.layout.act_protocol);
		mContext = this;

		mWebView = (WebView) findViewById(R.id.wv);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");

		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
		String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
		mWebView.getSettings().setAppCachePath(appCachePath);
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setAppCacheEnabled(true);

		// Both clients are attached before any loadUrl call, so link interception, script
		// injection and alert handling apply from the first page on.
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(new MyWebChromeClient());

		// A flag matching none of the branches leaves the view empty and the layout's default
		// title in place.
		if (!TextUtils.isEmpty(fromFlag) && mWebView != null) {
			if (fromFlag.equals("EXTRA_FLAG_REG")) {
				((TextView) findViewById(R.id.ivTitleName1)).setText("注册协议");
				// The registration and payment-authorization agreements are local HTML files in
				// the app folder. The service and FAQ pages come from shared preferences, with a
				// fixed fallback URL.
				mWebView.loadUrl("file:///" + PublicUtils.getAppFolder() + "reg_cfg.html");
			} else if (fromFlag.equals("EXTRA_FLAG_SERVICE")) {
				String serviceHtml = SharedPreferencesUtil.getInstance().getString("SERVICE_HTML",
						"http://m.carhire.example/download/RegisterTerm.html");
				mWebView.loadUrl(serviceHtml);
				((TextView) findViewById(R.id.ivTitleName1)).setText("用车服务协议");
			} else if (fromFlag.equals("EXTRA_FLAG_AUTH")) {
				((TextView) findViewById(R.id.ivTitleName1)).setText("支付授权协议");
				mWebView.loadUrl("file:///" + PublicUtils.getAppFolder() + "pay_cfg.html");
			} else if (fromFlag.equals("EXTRA_FLAG_FAQ")) {
				((TextView) findViewById(R.id.ivTitleName1)).setText("常见问题");
				String serviceHtml = SharedPreferencesUtil.getInstance().getString("FAQ_HTML",
						"http://m.carhire.example/download/RegisterTerm.html");
				mWebView.loadUrl(serviceHtml);
			} else if (fromFlag.equals("EXTRA_FLAG_BANNER")) {
				// Banner is the only flag that shows the share button. That matters because
				// onShare and initShareParams read mBanner without a null check.
				if (mBanner != null) {
					((ImageView) findViewById(R.id.rightbtn)).setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(mBanner.getTitle())) {
						((TextView) findViewById(R.id.ivTitleName1)).setText(mBanner.getTitle());

					} else {
						((TextView) findViewById(R.id.ivTitleName1)).setText("悟空租车");
					}
					if (!TextUtils.isEmpty(mBanner.getUrl())) {
						// "&source=APP" is appended to the banner URL exactly as stored, and
						// nothing is loaded when the URL is empty.
						mWebView.loadUrl(mBanner.getUrl() + "&source=APP");
					}
				}
			} else if (fromFlag.equals("MSG_PATH")) {
				((ImageView) findViewById(R.id.rightbtn)).setVisibility(View.GONE);
				if (!TextUtils.isEmpty(msg.getTitle())) {
					((TextView) findViewById(R.id.ivTitleName1)).setText(msg.getTitle());
				} else {
					((TextView) findViewById(R.id.ivTitleName1)).setText("悟空租车");
				}

				if (!TextUtils.isEmpty(msg.getUrl())) {
					mWebView.loadUrl(msg.getUrl());
				}
			} else if (fromFlag.equals("CHANNELS")) {
				((ImageView) findViewById(R.id.rightbtn)).setVisibility(View.GONE);
				// mChannel is checked for null in both places, so a missing channel object still
				// gets the fallback title and simply loads no page.
				if (mChannel != null && !TextUtils.isEmpty(mChannel.getTitle())) {
					((TextView) findViewById(R.id.ivTitleName1)).setText(mChannel.getTitle());
				} else {
					((TextView) findViewById(R.id.ivTitleName1)).setText("悟空租车");
				}

				if (mChannel != null && !TextUtils.isEmpty(mChannel.getUrl())) {
					mWebView.loadUrl(mChannel.getUrl());
				}
			} else if (fromFlag.equals("EXTRA_FLAG_HOW_NEW_TENANT_CER")) {
				((ImageView) findViewById(R.id.rightbtn)).setVisibility(View.GONE);
				((TextView) findViewById(R.id.ivTitleName1)).setText("如何上传");
				// The upload help page is built by appending a fixed path to the base URL from
				// CarRequest.getText_url.
				mWebView.loadUrl(CarRequest.getText_url() + "/app/help/upload.html");
			}
		}
	}

	class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {// 复写shouldOverrideUrlLoading()方法
			boolean flag = false;
			// A link such as "wkzuche:cardetail:<url-encoded JSON>" splits into scheme, action and
			// payload. Any raw colon in the payload gives more than three parts, and then no
			// action runs.
			String[] strs = url.split(":");

			// Every wkzuche link returns true, so the WebView never tries to load it, even when
			// the part count is wrong or the action is unknown. Links with other schemes return
			// false and load normally.
			if (strs[0].equals("wkzuche")) {
				if (strs.length == 3) {
					// The one-argument URLDecoder.decode uses the platform default charset.
					strs[2] = URLDecoder.decode(strs[2]);

					if (strs[1].equals("cardetail")) {
						Gson gson = new Gson();
						Car car = gson.fromJson(strs[2], Car.class);
						Intent intent = new Intent(mContext, CarDetailActivityNew.class);
						// Only the car id and type reach the detail screen. NEW_TASK is added
						// because the start goes through the stored Context.
						intent.putExtra("EXTRA_BUNDLE_CARID_KEY", car.getCarid());
						intent.putExtra("EXTRA_BUNDLE_CARNAME_KEY", car.getType());
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);

					} else if (strs[1].equals("bookcar")) {
						// parse CarDetailResult
						Gson gson = new Gson();
						CarDetailResult mCarDetailResult = gson.fromJson(strs[2], CarDetailResult.class);
						// The bookcar payload is parsed as a full CarDetailResult and goes through
						// the same checks clickBook applies everywhere.
						clickBook(mCarDetailResult);
					} else {
						return true;
					}
				}
				flag = true;
			}
			return flag;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			String os = SharedPreferencesUtil.getInstance().getString("SYSTEM_VERSION");
			String version = SharedPreferencesUtil.getInstance().getString("VERSION_NAME_KEY");

			// Runs after every finished page, including in-page navigation, and defines
			// window.wkzuche with version, platform and os taken from shared preferences so page
			// scripts can read them.
			mWebView.loadUrl("javascript:eval(window.wkzuche={'version':'" + version + "','platform':'android', 'os':'" + os
					+ "'})");
			super.onPageFinished(view, url);
		}
	}

	class MyWebChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			// Replaces the browser alert with a non-cancelable dialog. result.confirm is called
			// only when ok is pressed, so the page's script waits until then. Returning true marks
			// the alert as handled.
			AlertDialog.Builder builder = new AlertDialog.Builder(ProtocolActivity.this).setTitle("悟空租车").setMessage(message)
					.setPositiveButton("ok", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					});
			builder.setCancelable(false);
			builder.create();
			builder.show();
			return true;
		}
	}

	private void clickBook(CarDetailResult mCarDetailResult) {
		if (mCarDetailResult != null) {
			// The checks run in this order: not rentable (0) shows a toast, no network shows a
			// toast, logged out goes to login, own car (owner equals uid) shows a toast, auth
			// status 0 goes to tenant certification, and anything else opens booking.
			if (mCarDetailResult.getIs_car_rentable() == 0) {
				Toast.makeText(ProtocolActivity.this, "车辆不可租", Toast.LENGTH_SHORT).show();
			} else if (!NetUtil.isNetworkAvailable()) {
				Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
			} else {
				if (SharedPreferencesUtil.getInstance().isLogin()) {
					if (!TextUtils.isEmpty(mCarDetailResult.getOwner())
							&& mCarDetailResult.getOwner().equals(SharedPreferencesUtil.getInstance().getUid())) {
						Toast.makeText(mContext, "这是您的车", Toast.LENGTH_SHORT).show();
					} else {
						int userStatus = SharedPreferencesUtil.getInstance().getUserAuth();
						if (userStatus == 0) {// 认证状态为0时先进入租客认证页面
							Intent intent = new Intent(this, NewTenantCerActivityA.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(this, BookActivity.class);
							if (mCarDetailResult.getCarid() != null) {
								intent.putExtra("BOOK_CARID", mCarDetailResult.getCarid());
							}

							if (mCarDetailResult != null) {
								intent.putExtra("BOOK_LIMIT", mCarDetailResult.getLimit());
								period period = mCarDetailResult.getPeriod();
								if (period != null) {
									// FROM_TIME and TO_TIME come from the period only when both
									// are non-empty; otherwise the defaults 09:00 and 20:00 are
									// used. If the period is null, neither extra is set.
									if (period.getFrom() != null && period.getFrom().length() > 0 && period.getTo() != null
											&& period.getTo().length() > 0) {
										intent.putExtra("FROM_TIME", period.getFrom());
										intent.putExtra("TO_TIME", period.getTo());
									} else {
										// 默认用车时间：09：00-20：00
										intent.putExtra("FROM_TIME", "09:00");
										intent.putExtra("TO_TIME", "20:00");
									}
								}
								if (mCarDetailResult.getPackages() != null && mCarDetailResult.getPackages().size() > 0) {
									// Clearing first ensures the extra holds only this car's
									// packages. The list travels as a Serializable extra.
									mMeals.clear();
									mMeals.addAll(mCarDetailResult.getPackages());
									intent.putExtra("car_package", mMeals);
								}
							}

							if (mCarDetailResult != null && mCarDetailResult.getPays() != null) {
								SharedPreferencesUtil spUtil = SharedPreferencesUtil.getInstance();
								// The deposits, insurance and service fees are stored in shared
								// preferences under fixed keys, not in the intent, and they
								// overwrite any values from an earlier car.
								spUtil.setFloat("CAR_DEPOSIT_KEY", mCarDetailResult.getPays().getCar_deposit());
								spUtil.setFloat("ILLEGAL_DEPOSIT_KEY", mCarDetailResult.getPays().getIllegal_deposit());
								spUtil.setFloat("BASIC_INSURANCE_KEY", mCarDetailResult.getPays().getBasic_insurance());
								spUtil.setFloat("ADDITIONAL_INSURANCE_KEY", mCarDetailResult.getPays()
										.getAdditional_insurance());
								spUtil.setFloat("HOUR_INSURANCE_KEY", mCarDetailResult.getPays().getHour_insurance());
								spUtil.setFloat("SEND_SERVICE_KEY", mCarDetailResult.getPays().getSend_service());
								spUtil.setFloat("RETURN_SERVICE_KEY", mCarDetailResult.getPays().getReturn_service());
							}
							// The site extras, including coordinates, are added only when both the
							// site and its location exist, so a site without a location passes
							// nothing.
							if (mCarDetailResult.getSite() != null && mCarDetailResult.getSite().getLocation() != null) {
								intent.putExtra("SITE_ID", mCarDetailResult.getSite().getSiteid());
								intent.putExtra("SITE_NAME", mCarDetailResult.getSite().getName());
								intent.putExtra("SITE_LAT", mCarDetailResult.getSite().getLocation().getLat());
								intent.putExtra("SITE_LNG", mCarDetailResult.getSite().getLocation().getLng());
								intent.putExtra("SITE_ADDR", mCarDetailResult.getSite().getAddress());
								intent.putExtra("SITE_RADIUS", mCarDetailResult.getSite().getRadius());
								intent.putExtra("SITE_PHONE", mCarDetailResult.getSite().getPhone());
							}
							startActivity(intent);
						}
					}
				} else {
					Intent intent = new Intent(this, LoginActivity.class);
					intent.putExtra("EXTRA_BUNDLE_KEY", "EXTRA_FLAG_CARDETAIL_NOLOGIN");
					// The flag tells the login screen it was opened from car booking while logged
					// out. The result comes back under FROM_CAR_DETAIL.
					startActivityForResult(intent, FROM_CAR_DETAIL);
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// The WebView is hidden and destroyed before super.onDestroy, and only while it still has
		// a parent. Nulling the field prevents a second destroy.
		if (mWebView != null && mWebView.getParent() != null) {
			mWebView.setVisibility(View.GONE);
			mWebView.destroy();
			mWebView = null;
		}
		super.onDestroy();
	}

	public void onShare(View v) {
		// Each tap builds a new popup. initShareParams fills and shows its content, then
		// showAtLocation anchors it at the bottom centre of mainView.
		share = new SharePopupWindow(this);
		initShareParams(share);
		share.showAtLocation((View) this.findViewById(R.id.mainView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public void initShareParams(SharePopupWindow share) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(1);
		// The second setShareType call replaces the first, so the params go out with type 4.
		sp.setShareType(4);

		// Empty banner titles fall back to the app name, and empty descriptions become an empty
		// text. The URL shared is the raw banner URL, without the "&source=APP" suffix used for
		// loading.
		if (!TextUtils.isEmpty(mBanner.getTitle())) {
			sp.setTitle(mBanner.getTitle());
		} else {
			sp.setTitle("悟空租车");
		}
		if (!TextUtils.isEmpty(mBanner.getDescription())) {
			sp.setText(mBanner.getDescription());
		} else {
			sp.setText("");
		}

		sp.setUrl(mBanner.getUrl());

		// When no share image URL is stored, the large logo resource is decoded to a bitmap and
		// attached as image data; otherwise only the stored URL is passed.
		if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getShareImgUrl())) {
			Drawable drawable = getResources().getDrawable(R.drawable.logo_big);
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			Bitmap bitmap = bitmapDrawable.getBitmap();
			sp.setImageData(bitmap);
		} else {
			sp.setImageUrl(SharedPreferencesUtil.getInstance().getShareImgUrl());
		}

		// type 2: the invitation share; show() builds the window with these params
		share.show(sp, 2, new SharePopupWindow.ShareChannelListener() {
			// Selecting a channel triggers nothing in this activity.
			public void onChannelSelected(String channelName) {}
		});
	}

	public void onBack(View view) {
		// Bound to the back control; it closes the page without touching the WebView, which
		// onDestroy then tears down.
		finish();
	}

}
