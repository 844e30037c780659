/*
 * Hosts a configurable web page inside a progress-reporting WebView and bridges that page to
 * native screens. onCreate reads a WebViewConfigEntity from the launching intent, sets the title
 * and share-button visibility, and loads the URL tagged with source=APP. Pages call back by
 * navigating to wkzuche:<action>:<url-encoded JSON> URLs. shouldOverrideUrlLoading splits these,
 * keeps the parts in mURLStrings and dispatches to a handler that opens a native screen, retitles,
 * shares or reports login. Login and file-picker results come back through onActivityResult, and
 * share results through a broadcast; login and share answer the page by loading a javascript: URL
 * built from callback names in the stored JSON.
 */
package com.valsatro.monkeyking.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore.Images.ImageColumns;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.Car;
import com.valsatro.monkeyking.bean.CarDetailResult;
import com.valsatro.monkeyking.bean.CarDetailResultForH5;
import com.valsatro.monkeyking.bean.ShareCallback;
import com.valsatro.monkeyking.bean.ShareConfigEntity;
import com.valsatro.library.bean.WebViewConfigEntity;
import com.valsatro.library.util.EnvConfig;
import com.valsatro.monkeyking.util.NetUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.view.LoadingDialog;
import com.valsatro.monkeyking.view.ProgressWebView;
import com.valsatro.monkeyking.widget.SharePopupWindow;

import java.io.File;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralWebViewActivity extends BaseFragmentActivity implements
		View.OnClickListener, ProgressWebView.ProgressWebViewListener {

	/**
	 * Receiver for share-result broadcasts; registered in onCreate through registerReceiver() and
	 * unregistered in onDestroy, so it lives as long as the activity.
	 */
	ShareBroadCastReceiver mFinishReceiver;

	LoadingDialog mDialog;

	private static final String TAG = "GeneralWebViewActivity";
	private ProgressWebView mWebView;
	private TextView mTitle;
	// 按钮
	private ImageView mShareImageView;
	private WebView webView;
	private WebSettings webSettings;
	/**
	 * Labels and icons run parallel by index to platfroms below: index 0 is Weibo, 1 Moments, 2
	 * WeChat, 3 Qzone, 4 QQ friends.
	 */
	private String[] shareNames = { "微博", "朋友圈", "微信", "QQ空间", "QQ好友" };
	private int[] shareIcons = { R.drawable.sns_sina_icon,
			R.drawable.sns_weixin_timeline_icon, R.drawable.sns_weixin_icon,
			R.drawable.sns_qzone_icon, R.drawable.sns_qqfriends_icon };
	/**
	 * 要分享使用的平台,依次为新浪微博,微信朋友圈,微信好友,QQ空间,QQ好友
	 */
	private String[] platfroms = new String[] { SinaWeibo.NAME,
			WechatMoments.NAME, Wechat.NAME, QZone.NAME, QQ.NAME };

	/** 启动登录页面时使用的请求码 */
	public static final int FROM_CAR_DETAIL = 300;

	/**
	 * Page configuration from the launching intent's "featureItem" extra; initData fills in a
	 * default title and an empty URL, and the title-bar share button reuses it as share content.
	 */
	private WebViewConfigEntity mWebViewConfigEntity;

	private String mCameraPhotoPath;
	private Uri mCapturedImageURI = null;

	// For Android 5.0+
	private ValueCallback<Uri[]> mFilePathCallback;
	/**
	 * Pending callback for the single-URI picker path; set by openFileChooser and cleared once
	 * onActivityResult answers it.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Same value as INPUT_FILE_REQUEST_CODE, so onActivityResult tells the two pickers apart by
	 * API level and by which callback is pending, not by request code.
	 */
	private final static int FILECHOOSER_RESULTCODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initView must find the views before initData writes the title and loads
		// the URL, and listeners attach afterwards.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_choose_longrent_type);
		initView();
		initData();
		setOnClickListener();
		registerReceiver();
	}

	/**
	 * Handles the Uri[] picker path. A callback still pending from an earlier pick is answered
	 * with null first, because the WebView waits on each callback until it receives a value; the
	 * new one is kept for onActivityResult. Returning true tells the WebView this activity handles
	 * the pick.
	 */
	@Override
	public boolean onShowFileChooser(WebView webView,
			ValueCallback<Uri[]> filePathCallback,
			WebChromeClient.FileChooserParams fileChooserParams) {
		if (mFilePathCallback != null) {
			mFilePathCallback.onReceiveValue(null);
		}
		mFilePathCallback = filePathCallback;

		// The picker is fixed to openable images regardless of fileChooserParams.
		Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
		contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
		contentSelectionIntent.setType("image/*");

		Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
		chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
		chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

		startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);

		return true;
	}

	private final static int INPUT_FILE_REQUEST_CODE = 1;

	/**
	 * Single-URI picker path; acceptType is not consulted and the image filter is fixed, and
	 * unlike onShowFileChooser it simply overwrites mUploadMessage.
	 */
	@Override
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType)
	{
		mUploadMessage = uploadMsg;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		Intent chooserIntent = Intent.createChooser(i, "Image Chooser");
		startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);

	}

	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		// Only this action is listened for; onReceive checks it again before acting.
		intentFilter.addAction("BROADCAST_SHARE_RETURN_STATUS");
		mFinishReceiver = new ShareBroadCastReceiver();
		registerReceiver(mFinishReceiver, intentFilter);

	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mFinishReceiver);
		super.onDestroy();
	}

	private void initData() {
		// getExtras() must be non-null and hold a "featureItem" entry; a launch without them fails
		// here or on the next line with a NullPointerException.
		mWebViewConfigEntity = (WebViewConfigEntity) getIntent().getExtras()
				.get("featureItem");

		if (TextUtils.isEmpty(mWebViewConfigEntity.getTitle())) {
			mWebViewConfigEntity.setTitle("悟空租车");
		}

		// Normalising a missing URL to empty gives the contains() calls below a non-null string to
		// work on.
		if (TextUtils.isEmpty(mWebViewConfigEntity.getUrl())) {
			mWebViewConfigEntity.setUrl("");
		}

		mTitle.setText(mWebViewConfigEntity.getTitle());

		if(!mWebViewConfigEntity.isNeedProgressBar()){
			mWebView.setNeedProgressBar(false);
		}

		if (mWebViewConfigEntity.isNeedShareButton()) {
			mShareImageView.setVisibility(View.VISIBLE);
		} else {
			mShareImageView.setVisibility(View.GONE);
		}

		// Clears any earlier wkzuche payload, so the login and share callbacks have nothing to
		// answer until the page sends a new command.
		mURLStrings = null;
		String originalURL = mWebViewConfigEntity.getUrl();
		Log.e(TAG, "mWebViewConfigEntity.getUrl() = " + originalURL);
		String finalURL;
		// Examples: "page" becomes "page?&source=APP", "page?x=1" becomes "page?x=1&source=APP",
		// and any URL already containing source=APP loads unchanged.
		if (originalURL.contains("source=APP")) {
			finalURL = originalURL;
		} else {
			if (originalURL.contains("?")) {
				finalURL = originalURL + "&source=APP";
			} else {
				finalURL = originalURL + "?&source=APP";
			}
		}
		mWebView.loadUrl(finalURL);
		Log.e(TAG, finalURL);
	}

	private void initView() {
		mWebView = (ProgressWebView) findViewById(R.id.webView1);
		mTitle = (TextView) findViewById(R.id.titleActivity);
		mShareImageView = (ImageView) findViewById(R.id.shareBtn);
	}

	private void setOnClickListener() {
		mWebView.setActionListner(this);
		mShareImageView.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back walks the web history first; only when there is none does the key reach the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onTitleLeft(View v) {
		// Same history-first rule for the title bar's back button.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onTitleLeft(v);
		}
	}

	/**
	 * 监听分享内容弹出分享窗口
	 */
	public void startSharePopupWindow(Platform.ShareParams sp) {
		// 分享
		SharePopupWindow share = new SharePopupWindow(this);
		// The channel listener does nothing; the share outcome is handled by
		// ShareBroadCastReceiver instead.
		share.show(sp, 2, new SharePopupWindow.ShareChannelListener() {
			public void onChannelSelected(String c) {}
		});
		// Anchored at the bottom centre of the mainView layout.
		share.showAtLocation((View) findViewById(R.id.mainView), Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private Platform.ShareParams initShareParams(
			ShareConfigEntity shareConfigEntity) {
		Platform.ShareParams sp = new Platform.ShareParams();
		// The second setShareType call overrides the first, so the share is always sent as a web
		// page.
		sp.setShareType(cn.sharesdk.framework.Platform.SHARE_TEXT);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(shareConfigEntity.getTitle());
		sp.setText(shareConfigEntity.getDescription());
		sp.setImageUrl(shareConfigEntity.getImageUrl());
		sp.setUrl(shareConfigEntity.getShareUrl());
		return sp;
	}

	/**
	 * Builds share content from the page configuration itself for the title-bar button, whereas
	 * the other overload takes JSON sent by the page.
	 */
	private Platform.ShareParams initShareParams( WebViewConfigEntity webViewConfigEntity ){
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(cn.sharesdk.framework.Platform.SHARE_TEXT);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(webViewConfigEntity.getTitle());
		sp.setText(webViewConfigEntity.getDescription());
		sp.setImageUrl(webViewConfigEntity.getImageUrl());
		sp.setUrl(webViewConfigEntity.getUrl());
		return sp;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {
		// Shows the page's alert text in a native dialog and returns true, so the WebView does not
		// show its own.
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("悟空租车")
				.setMessage(message).setPositiveButton("ok", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				});
		builder.create();
		builder.show();
		result.confirm();
		return true;
	}

	/**
	 * Last wkzuche command split as [scheme, action, decoded JSON]; postLoginInfoBack and the
	 * share receiver later parse index 2 to find the page's JavaScript callback names.
	 */
	String[] mURLStrings;

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// 以wkzuche:开始的url说明App当前需要做点什么事情
		boolean overwrite = false;
		// Example: wkzuche:pagetitle:%7B%22title%22%3A%22Hi%22%7D splits into three parts and
		// index 2 decodes to {"title":"Hi"}; a raw colon inside the payload gives more than three
		// parts, and the command is then ignored.
		String[] strs = url.split(":");
		Log.e(TAG, "shouldOverrideUrlLoading, url = " + url.toString());
		// url的协议头为wkzuche
		if (strs[0].equals("wkzuche")) {
			// Every wkzuche URL is swallowed, even with an unknown action or the wrong part count,
			// so the WebView never tries to load it.
			overwrite = true;
			if (strs.length == 3) {
				// Stored before decoding, but strs is the same array, so the decode on the next
				// line is also seen through mURLStrings.
				mURLStrings = strs;
				// The one-argument URLDecoder.decode uses the platform default charset.
				strs[2] = URLDecoder.decode(strs[2]);

				// 以 wkzuche:long_rent:xxxxxxx 开始的url进入长租页面
				if (strs[1].equals("long_rent")) {
					handleLongRent(strs);
				} else if (strs[1].equals("yescar")) {
					handleyescar(strs);
				} else if (strs[1].equals("nocar")) {
					handlenocar(strs);
				} else if (strs[1].equals("pagetitle")) {
					handlePageTitle(strs);
				} else if (strs[1].equals("share")) {
					handleShare(strs);
				} else if (strs[1].equals("cardetail")) {
					handleCarDetail(strs);
				} else if (strs[1].equals("bookcar")) {
					handleBookCar(strs);
				} else if (strs[1].equals("CarDetail_viewControllerForSubmitOrder_")) {
					handleBookCar(strs);
				} else if (strs[1].equals("LoginAndRegister_viewControllerForMKLogin_")) {
					handleLogin(strs);
				}
			}
		}
		return overwrite;
	}

	/**
	 * The payload is not read here or in handleyescar; strs keeps the handler signatures uniform.
	 */
	private void handlenocar(String[] strs) {
		Intent intent = new Intent(this, LongRentActivity.class);
		startActivity(intent);
	}

	private void handleyescar(String[] strs) {
		Intent intent = new Intent(this, HaveCarForLongRentActivity.class);
		startActivity(intent);
	}

	/**
	 * Logged-in users get their stored login info pushed straight back to the page; others go to
	 * LoginActivity, and a 992 result in onActivityResult pushes it back after login.
	 */
	private void handleLogin(String[] strs) {
		if (!NetUtil.isNetworkAvailable()) {
			Toast.makeText(GeneralWebViewActivity.this, "网络不太好哦，请稍后重试~",
					Toast.LENGTH_SHORT).show();
		} else {
			// 先判断用户是否登录
			if (SharedPreferencesUtil.getInstance().isLogin()) {
				// 回调H5 登录信息
				String loginInfo = SharedPreferencesUtil.getInstance()
						.getString("LOGIN_INFO_KEY", "");
				Log.e(TAG, "relogin: loginInfo loaded");
				postLoginInfoBack(loginInfo);
			} else { // 未登录，进入登录界面
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("EXTRA_BUNDLE_KEY",
						"EXTRA_FLAG_H5_OLOGIN");
				startActivityForResult(intent, FROM_CAR_DETAIL);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 判断返回值是否存在
		if (data != null) {
			// 获取Bundle
			data.getExtras();
			Log.e(TAG, "requestCode = " + requestCode);
			// Only the result code is checked, so a login started from handleLogin or from
			// handleBookCar both end by calling the page's success callback.
			if (resultCode == 992) {
				// 获取登录相关的返回值
				String loginInfo = SharedPreferencesUtil.getInstance()
						.getString("LOGIN_INFO_KEY", "");
				Log.e(TAG, "loginInfo in onActivityResult loaded");
				postLoginInfoBack(loginInfo);
			}
			// Picker results are routed by API level: 5.0 and up answers the Uri[] callback, 4.4
			// and below answers the single-Uri one.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				if(requestCode==INPUT_FILE_REQUEST_CODE && mFilePathCallback != null) {
					Uri[] results = null;
					// Check that the response is a good one
					if(resultCode== RESULT_OK) {
						String dataString = data.getDataString();
						if (dataString != null) {
							// A null data string leaves results null, which the WebView takes as a
							// cancelled pick.
							results = new Uri[]{Uri.parse(dataString)};
						}
					}
					mFilePathCallback.onReceiveValue(results);
					// Cleared so the next onShowFileChooser does not answer a request already
					// finished.
					mFilePathCallback = null;
				} else {
					super.onActivityResult(requestCode, resultCode, data);
				}
			}  else if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
				if(requestCode==FILECHOOSER_RESULTCODE && mUploadMessage != null) {
					if (requestCode == FILECHOOSER_RESULTCODE
							&& mUploadMessage != null) {
						Uri result = null;
						try {
							if (resultCode != RESULT_OK) {
								result = null;
							} else {
								// retrieve from the private variable if the intent is
								// null
								result = data == null ? mCapturedImageURI : data
										.getData();
								Log.e(TAG, "intent.getData() = "+data.getData().toString());
								Log.e(TAG, "intent.getDataString(); = "+data.getDataString().toString());
							}
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(),
									"activity :" + e, Toast.LENGTH_LONG).show();
						}
						// A content URI is turned into a file URI when the MediaStore yields a
						// file path; otherwise the original URI, or null, is sent.
						String path = getRealFilePath(this, result);
						if (!TextUtils.isEmpty(path)) {
							result = Uri.fromFile(new File(path));
						}
						mUploadMessage.onReceiveValue(result);
						mUploadMessage = null;
					}
				}
				else {
					super.onActivityResult(requestCode, resultCode, data);
				}
			}
		} else if (requestCode == INPUT_FILE_REQUEST_CODE) {
			// 取消选择时没有返回数据，也要回调网页，否则文件选择一直等待
			if (mFilePathCallback != null) {
				// Because both picker request codes are 1, this one check releases whichever
				// callback, old or new, is pending.
				mFilePathCallback.onReceiveValue(null);
				mFilePathCallback = null;
			}
			if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
			}
		}
	}

	/**
	 * loginInfo is spliced into the javascript: URL without quoting, so the page's success
	 * callback receives it as a JavaScript expression, such as a JSON object literal.
	 */
	public void postLoginInfoBack(String loginInfo) {
		if (TextUtils.isEmpty(loginInfo)) {
			loginInfo = "test";
		}else{
			Log.e(TAG, "LoginInfo present");
		}
		// Only a page of the app's own web site (the web base's scheme, host and port) gets the login info.
		Uri page = Uri.parse(String.valueOf(mWebView.getUrl()));
		Uri site = Uri.parse(EnvConfig.getWebBaseUrl());
		if (mURLStrings != null && TextUtils.equals(page.getScheme(), site.getScheme())
				&& TextUtils.equals(page.getAuthority(), site.getAuthority())) {
			Gson gson = new Gson();
			// If the stored callbacks name onLogin as success and loginInfo is {"uid":1}, the page
			// runs javascript:onLogin({"uid":1}).
			ShareConfigEntity shareConfigEntity = gson.fromJson(
					mURLStrings[2], ShareConfigEntity.class);

			if (shareConfigEntity != null) {
				if (shareConfigEntity.getCallbacks() != null) {
					String JSString = shareConfigEntity.getCallbacks()
							.getSuccess();
					mWebView.loadUrl("javascript:" + JSString + "("
							+ loginInfo + ")");
					Log.e(TAG, "javascript:" + JSString);
				}
			}
		}
	}

	/**
	 * Checks run in order: rentable flag, network, login, own car, then user auth status; status 0
	 * opens NewTenantCerActivityA and any other status opens BookActivity with the whole parsed
	 * payload.
	 */
	private void handleBookCar(String[] strs) {
		Gson gson = new Gson();
		CarDetailResultForH5 mCarDetailResultForH5 = gson.fromJson(strs[2],
				CarDetailResultForH5.class);
		if (mCarDetailResultForH5 != null) {
			CarDetailResult mCarDetailResult = mCarDetailResultForH5
					.getCarDic();
			// 判断车辆是否可租
			if (mCarDetailResult.getIs_car_rentable() == 0) {
				Toast.makeText(GeneralWebViewActivity.this, "车辆不可租", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (!NetUtil.isNetworkAvailable()) {
					Toast.makeText(GeneralWebViewActivity.this, "网络不太好哦，请稍后重试~",
							Toast.LENGTH_SHORT).show();
				} else {
					// 先判断用户是否登录
					if (SharedPreferencesUtil.getInstance().isLogin()) {
						if (!TextUtils.isEmpty(mCarDetailResult.getOwner())
								&& mCarDetailResult.getOwner()
										.equals(SharedPreferencesUtil
												.getInstance().getUid())) {
							Toast.makeText(GeneralWebViewActivity.this,
									"这是您的车", Toast.LENGTH_SHORT).show();
						} else {
							int userStatus = SharedPreferencesUtil
									.getInstance().getUserAuth();
							if (userStatus == 0) {
								Intent intent;
								intent = new Intent(
										GeneralWebViewActivity.this,
										NewTenantCerActivityA.class);
								startActivity(intent);
							} else {
								Intent intent = new Intent(
										GeneralWebViewActivity.this,
										BookActivity.class);
								intent.putExtra(
										"BOOK_ACTIVITY_CONFIG",
										mCarDetailResultForH5);
								Log.e(TAG, "CarEntity.BOOK_ACTIVITY_CONFIG");
								startActivity(intent);
							}
						}
					} else { // 未登录，进入登录界面
						Intent intent = new Intent(
								GeneralWebViewActivity.this,
								LoginActivity.class);
						intent.putExtra("EXTRA_BUNDLE_KEY",
								"EXTRA_FLAG_CARDETAIL_NOLOGIN");
						// The result returns to onActivityResult, which only forwards login info
						// to the page; booking is not resumed there.
						startActivityForResult(intent, FROM_CAR_DETAIL);

					}
				}
			}
		}
	}

	private void handleCarDetail(String[] strs) {
		Gson gson = new Gson();
		try {
			// Malformed JSON is caught and printed, leaving the page where it is.
			Car car = gson.fromJson(strs[2], Car.class);
			if (car != null) {
				Intent intent = new Intent(this, CarDetailActivityNew.class);
				intent.putExtra("EXTRA_BUNDLE_CARID_KEY",
						car.getCarid());
				intent.putExtra("EXTRA_BUNDLE_CARNAME_KEY", car.getType());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}

	private void handlePageTitle(String[] strs) {
		try {
			JSONObject modelObject = new JSONObject(strs[2]);
			// optString yields an empty string when "title" is absent, so the title bar is blanked
			// rather than left unchanged.
			String code = modelObject.optString("title");
			mTitle.setText(code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void handleLongRent(String[] strs) {
		try {
			JSONObject modelObject = new JSONObject(strs[2]);
			// Likewise an absent "type" is passed on as an empty string.
			String code = modelObject.optString("type");

			Intent intent = new Intent(this, LongRentActivity.class);
			intent.putExtra("type", code);
			startActivityForResult(intent, 123);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void handleShare(String[] strs) {
		try {
			Gson gson = new Gson();
			ShareConfigEntity shareConfigEntity = gson.fromJson(strs[2],
					ShareConfigEntity.class);
			if (shareConfigEntity != null) {
				startSharePopupWindow(initShareParams(shareConfigEntity));
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// The share button shares the configured page itself, unlike handleShare, which shares
		// content sent by the page.
		if (v == mShareImageView) {
			if (mWebViewConfigEntity != null) {
				startSharePopupWindow(initShareParams(mWebViewConfigEntity));
			}
		}
	}

	/**
	 * Creates the CookieSyncManager before using CookieManager, then removes every stored cookie
	 * for all sites.
	 */
	public static void clearCookies(Context context) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		Log.e(TAG, "clearCookies");
	}

	/**
	 * Resolves a URI to a file path: scheme-less and file URIs use their path, content URIs read
	 * the MediaStore DATA column of the first row; a null URI, any other scheme, an empty cursor
	 * or a missing column returns null.
	 */
	public static String getRealFilePath(final Context context,
			final Uri uri) {
		if (null == uri)
			return null;
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null)
			data = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { ImageColumns.DATA }, null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor
							.getColumnIndex(ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				// Closed whether or not a row was read.
				cursor.close();
			}
		}
		return data;
	}

	/**
	 * Reports a share result back to the page through the success or failed JavaScript callback
	 * named in the last wkzuche payload.
	 */
	private class ShareBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e(TAG, "ShareBroadCastReceiver, onReceive");
			if(mWebView==null)
			{
				return;
			}
			// With no wkzuche command seen since the page loaded, there is no callback name, so
			// the broadcast is ignored.
			if (mURLStrings != null) {
				String action = intent.getAction();
				if (!TextUtils.isEmpty(action)
						&& action.equals("BROADCAST_SHARE_RETURN_STATUS")) {
					Gson gson = new Gson();
					ShareConfigEntity shareConfigEntity = gson.fromJson(
							mURLStrings[2], ShareConfigEntity.class);
					// A missing status extra defaults to 3, which, like any value other than 1,
					// counts as failure.
					int result = intent.getIntExtra(
							"BROADCAST_SHARE_RETURN_STATUS",
							3);
					ShareCallback callback = shareConfigEntity.getCallbacks();
					if (callback != null) {
						String JSString = "";
						// 1 表示分享成功
						if (result == 1) {
							JSString = callback.getSuccess();
						} else {
							JSString = callback.getFailed();
						}
						Log.e(TAG, "loadUrl:javascript:" + JSString
								+ "()result=" + result);
						// Callbacks get no arguments; a failed callback named onShareFail loads
						// javascript:onShareFail().
						mWebView.loadUrl("javascript:" + JSString + "()");
					}
				}
			}
		}

	}
}
