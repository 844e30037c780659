/*
 * Handles the result WeChat delivers to this activity after a share or an OAuth authorization, and
 * drives the login or account-binding flow that follows. A share result is reported by broadcast
 * and the activity closes. An authorization code is exchanged for a token response, which is then
 * used to fetch the user profile. Each network step runs in its own AsyncTask whose onPostExecute
 * starts the next, passing data through the code, mWXGetOpenId and mWXUser fields. CarApp's WX
 * status then chooses binding, done by broadcast, or login, where a server check decides between
 * the phone-binding screen and a login whose reply is stored in SharedPreferencesUtil. Most
 * failure paths show a toast and finish the activity.
 */
package com.valsatro.monkeyking.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.CarEntity;
import com.valsatro.monkeyking.WxStatus;
import com.valsatro.monkeyking.activity.BindPhoneActivity;
import com.valsatro.monkeyking.bean.CheckWXEntity;
import com.valsatro.monkeyking.bean.CheckWXResult;
import com.valsatro.monkeyking.bean.LoginEntity;
import com.valsatro.monkeyking.bean.LoginResult;
import com.valsatro.monkeyking.bean.WXGetOpenIdResult;
import com.valsatro.monkeyking.bean.WXUserResult;
import com.valsatro.monkeyking.network.BaseRequest;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.NetUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.view.LoadingDialog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The WeChat SDK's event handler: handleIntent in onCreate passes the incoming intent to onReq or
 * onResp.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI mIwxapi;
	private Context mContext;
	private static final String TAG = "WXEntryActivity";
	private BaseRequest mBaseRequest;
	/**
	 * Token response (openid, unionid, access_token) from the code exchange, assigned in
	 * GetWXOpenIdAsyncTask.onPostExecute before any later step reads it.
	 */
	private WXGetOpenIdResult mWXGetOpenId;
	/**
	 * Authorization code taken from SendAuth.Resp and read on a background thread by
	 * GetWXOpenIdAsyncTask.
	 */
	private String code;
	/**
	 * Profile from the userinfo request; it is forwarded in the bind broadcast and the
	 * BindPhoneActivity intent, and mapped into the login request.
	 */
	private WXUserResult mWXUser;
	private CarLib mCarLib;
	private LoadingDialog dialog;
	/**
	 * Read once here; after a successful login it selects the result code set before finishing.
	 */
	private String fromFlag;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
	    super.onCreate(savedInstanceState); 
	    mContext = this;
	    mIwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", false);
	    // mBaseRequest and dialog are assigned after this call, so the background tasks create a
	    // BaseRequest themselves whenever the field is still null.
	    mIwxapi.handleIntent(getIntent(), this);
	    mBaseRequest = new BaseRequest();
	    dialog = new LoadingDialog(mContext);
	    fromFlag = CarApp.getThirdFromFlag();
	}
	
	@Override 
	public void onReq(BaseReq req) { 
		req.getType();
	} 
	 
	@Override
	public void onResp(BaseResp resp) { 
	  // Any code other than ERR_OK is handled as a cancellation: toast, status 3 broadcast,
	  // finish.
	  switch (resp.errCode) { 
	    case BaseResp.ErrCode.ERR_OK: 
			// A share result reports status 1 and closes; none of the authorization chain applies
			// to it.
			if (resp instanceof SendMessageToWX.Resp) {
				Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
				sendShareBroadcast(1);
				finish();
			}
			// An authorization result keeps the code and starts the token exchange; the activity
			// stays open until the chain reaches an end.
			if (resp instanceof SendAuth.Resp) {
				SendAuth.Resp sResp = (SendAuth.Resp) resp;
				code = sResp.code;
				getOpenId();
			}
			break;
	    default: 
			Toast.makeText(mContext, "取消授权", Toast.LENGTH_SHORT).show();
			sendShareBroadcast(3);
			finish();
			break;
	  } 
	}
	
	/**
	 * First step of the authorization chain. No network or an empty code ends the flow with the
	 * status 3 broadcast; otherwise the exchange runs off the main thread.
	 */
	private void getOpenId() {
		if (!NetUtil.isNetworkAvailable()) {
			Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
			sendShareBroadcast(3);
			finish();
		} else if (TextUtils.isEmpty(code)) {
			Toast.makeText(mContext, "取消授权", Toast.LENGTH_SHORT).show();
			sendShareBroadcast(3);
			finish();
		} else {
			new GetWXOpenIdAsyncTask().execute();
		}
	}
	
	/**
	 * Second step, called from the token task once mWXGetOpenId holds a response without errcode.
	 * The userinfo request needs both openid and access_token, and these failures finish without a
	 * status broadcast.
	 */
	private void getWXUserDetail() {
		if (!NetUtil.isNetworkAvailable()) {
			Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			if (TextUtils.isEmpty(mWXGetOpenId.getOpenid()) || TextUtils.isEmpty(mWXGetOpenId.getAccess_token())) {
				Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				new GetWXUserDetailAsyncTask().execute();
			}
		}
	}
	
	/**
	 * Bind path: the WeChat identity, profile and login type go out in one broadcast, which
	 * setPackage limits to receivers in this app, and the activity closes.
	 */
	private void bindWx() {
		Intent intent = new Intent();
		intent.setAction("com.valsatro.monkeyking.third_bind_wx");
		intent.setPackage(getPackageName());
		intent.putExtra("wx_openid", mWXGetOpenId.getOpenid());
		intent.putExtra("wx_unionid", mWXGetOpenId.getUnionid());
		intent.putExtra("wx_user_info", mWXUser);
		intent.putExtra("third_type", CarEntity.ThirdLoginType.WEIXIN.getTypeName());
		sendBroadcast(intent);
		finish();
	}
	
	/**
	 * Login path: checks the token response again, including null, before asking the app server
	 * about this identity.
	 */
	private void checkWX() {
		if (!NetUtil.isNetworkAvailable()) {
			Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			if (mWXGetOpenId == null || TextUtils.isEmpty(mWXGetOpenId.getOpenid()) || TextUtils.isEmpty(mWXGetOpenId.getAccess_token())) {
				Toast.makeText(mContext, "取消授权", Toast.LENGTH_SHORT).show();
				sendShareBroadcast(3);
				finish();
			} else {
				new CheckWXAsyncTask().execute();
			}
		}
	}
	
	/**
	 * Exchanges the authorization code, app id and secret for the token response through a GET to
	 * WeChat's OAuth access_token endpoint.
	 */
	class GetWXOpenIdAsyncTask extends AsyncTask<Void, Void, WXGetOpenIdResult> {

		@Override
		protected WXGetOpenIdResult doInBackground(Void... params) {
			WXGetOpenIdResult wxgoir = null;
			if (null == mBaseRequest) {
				mBaseRequest = new BaseRequest();
			}
			// Starts empty, so any request failure caught below leaves it empty and the task
			// returns null.
			String result = "";
			ArrayList<NameValuePair> strParams = new ArrayList<NameValuePair>();
			strParams.add(new BasicNameValuePair("appid", "YOUR_WX_APP_ID"));
			strParams.add(new BasicNameValuePair("code", code));
			strParams.add(new BasicNameValuePair("secret", "YOUR_WX_APP_SECRET"));
			strParams.add(new BasicNameValuePair("grant_type", "authorization_code"));
			String url = "https://api.weixin.qq.com/sns/oauth2/access_token";
			try {
				result = mBaseRequest.getRequest(strParams, url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!TextUtils.isEmpty(result)) {
				Gson gson = new Gson();
				// A body is parsed even when it describes an error; errcode is checked in
				// onPostExecute.
				wxgoir = gson.fromJson(result, WXGetOpenIdResult.class);
			}
			return wxgoir;
		}

		@Override
		protected void onPostExecute(WXGetOpenIdResult result) {
			super.onPostExecute(result);
			// Null means no body came back. A parsed body with errcode set shows WeChat's errmsg
			// and stops instead of continuing.
			if (null != result) {
				mWXGetOpenId = result;
				if (TextUtils.isEmpty(result.getErrcode())) {
					getWXUserDetail();
				} else {
					Toast.makeText(mContext, result.getErrmsg(), Toast.LENGTH_SHORT).show();
					finish();
				}
			} else {
				Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
				finish();
			}
		}

	}

	/**
	 * Fetches the profile for the openid from WeChat's userinfo endpoint using the access token.
	 */
	class GetWXUserDetailAsyncTask extends AsyncTask<Void, Void, WXUserResult> {
		
		@Override
		protected WXUserResult doInBackground(Void... params) {
			WXUserResult wxur = null;
			if (null == mBaseRequest) {
				mBaseRequest = new BaseRequest();
			}
			String result = "";
			ArrayList<NameValuePair> strParams = new ArrayList<NameValuePair>();
			strParams.add(new BasicNameValuePair("access_token", mWXGetOpenId.getAccess_token()));
			strParams.add(new BasicNameValuePair("openid", mWXGetOpenId.getOpenid()));
			strParams.add(new BasicNameValuePair("unionid", mWXGetOpenId.getUnionid()));
			String url = "https://api.weixin.qq.com/sns/userinfo";
			try {
				result = mBaseRequest.getRequest(strParams, url);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			}
			if (!TextUtils.isEmpty(result)) {
				Gson gson = new Gson();
				wxur = gson.fromJson(result, WXUserResult.class);
			}
			return wxur;
		}

		@Override
		protected void onPostExecute(WXUserResult result) {
			super.onPostExecute(result);
			if (null != result) {
				mWXUser = result;
				// An empty errcode means the profile is usable. CarApp's WX status then picks the
				// branch, and with no status set the activity only closes.
				if (TextUtils.isEmpty(mWXUser.getErrcode())) {
					if (CarApp.getWxStatus() != null) {
						Log.e(TAG, "CarApp.getWxStatus() =" + CarApp.getWxStatus());
					} else {
						finish();
						return;
					}
					// LOGIN leads to the server check; BIND broadcasts the identity straight away.
					if (CarApp.getWxStatus().equals(WxStatus.LOGIN)) {
						checkWX();
					} else if (CarApp.getWxStatus().equals(WxStatus.BIND)) {
						bindWx();
					}
				} else {
					Toast.makeText(mContext, mWXUser.getErrmsg(), Toast.LENGTH_SHORT).show();
					finish();
				}
			} else {
				Toast.makeText(mContext, "0", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
		
	}
	
	/**
	 * Posts openid, unionid and the WEIXIN type to /user/thirdparty/check. The exist field in the
	 * reply decides the next screen.
	 */
	class CheckWXAsyncTask extends AsyncTask<Void, Void, CheckWXResult> {

		@Override
		protected CheckWXResult doInBackground(Void... params) {
			mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
			CheckWXEntity cwxe = new CheckWXEntity();
			CheckWXResult cwxr = null;
			cwxe.setOpenid(mWXGetOpenId.getOpenid());
			cwxe.setUnionid(mWXGetOpenId.getUnionid());
			cwxe.setType(CarEntity.ThirdLoginType.WEIXIN.getTypeName());
			try {
				cwxr = mCarLib.postRequest(cwxe.toJson(cwxe), "/user/thirdparty/check", CheckWXResult.class);
			} catch (JsonSyntaxException | TimeoutException | IOException e) {
				e.printStackTrace();
			}
			return cwxr;
		}

		@Override
		protected void onPostExecute(CheckWXResult result) {
			super.onPostExecute(result);
			if (result != null) {
				// Code "0" is success here; any other code shows the server's msg and closes.
				if (result.getCode().equals("0")) {
					//0:存在, 1:不存在(没有绑定过第三方)
					if (result.getExist() > 0) {
						// With exist above zero, e.g. 1, the token, identity and profile go to
						// BindPhoneActivity and this activity closes. With exist 0, the branch
						// below logs in directly.
						Intent intent = new Intent(mContext, BindPhoneActivity.class);
						intent.putExtra("wx_openid", mWXGetOpenId.getOpenid());
						intent.putExtra("wx_unionid", mWXGetOpenId.getUnionid());
						intent.putExtra("wx_access_token", mWXGetOpenId.getAccess_token());
						intent.putExtra("wx_user_info", mWXUser);
						intent.putExtra("third_type", CarEntity.ThirdLoginType.WEIXIN.getTypeName());
						startActivity(intent);
						finish();
					} else if (result.getExist() == 0) {
						// Broadcasts third_login_finish before the login starts.
						sendFinishReceiver();
						new LoginAsyncTask().execute();
					}
				} else {
					Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
					finish();
				}
			} else {
				Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
		
	}
	
	/**
	 * Logs in on /user/login with the device details and WeChat profile. The loading dialog shown
	 * in onPreExecute stays up until onPostExecute.
	 */
	class LoginAsyncTask extends AsyncTask<Void, Void, LoginResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setText("登录...");
			dialog.show();
		}

		@Override
		protected LoginResult doInBackground(Void... params) {
			mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());

			LoginEntity le = new LoginEntity();
			LoginResult lr = null;

			// Device details are read from values stored earlier in SharedPreferencesUtil, with ""
			// as the default where one is passed.
			le.setDeviceId(SharedPreferencesUtil.getInstance().getString("IMEI", ""));
			le.setDeviceType(SharedPreferencesUtil.getInstance().getString("DEVICE", ""));
			le.setDeviceOSVersion("Android" + SharedPreferencesUtil.getInstance().getString("SYSTEM_VERSION"));
			le.setAppVersion(SharedPreferencesUtil.getInstance().getString("VERSION_NAME_KEY", ""));
			
			// Profile fields are set only when non-empty, and a non-empty unionid is used both as
			// uid and as unionid.
			if (null != mWXUser) {
				if (!TextUtils.isEmpty(mWXGetOpenId.getUnionid())) {
					le.setUid(mWXGetOpenId.getUnionid());
					le.setUnionid(mWXGetOpenId.getUnionid());
				}
				if (!TextUtils.isEmpty(mWXGetOpenId.getOpenid())) {
					le.setOpenid(mWXGetOpenId.getOpenid());
				}
				if (!TextUtils.isEmpty(mWXUser.getNickname())) {
					le.setNickname(mWXUser.getNickname());
				}
				// Sex "2" becomes 女 and any other non-empty value, e.g. "1" or "0", becomes 男; an
				// empty sex leaves gender unset.
				if (!TextUtils.isEmpty(mWXUser.getSex())) {
					//性别， 1为男性， 2为女性
					if (mWXUser.getSex().equals("2")) {
						le.setGender("女");
					} else {
						le.setGender("男");
					}
				}
				if (!TextUtils.isEmpty(mWXUser.getProvince())) {
					le.setProvince(mWXUser.getProvince());
				}
				if (!TextUtils.isEmpty(mWXUser.getCity())) {
					le.setCity(mWXUser.getCity());
				}
				if (!TextUtils.isEmpty(mWXUser.getCountry())) {
					le.setCountry(mWXUser.getCountry());
				}
				if (!TextUtils.isEmpty(mWXUser.getHeadimgurl())) {
					le.setHeadimgurl(mWXUser.getHeadimgurl());
				}
				le.setType(CarEntity.ThirdLoginType.WEIXIN.getTypeName());
			}
			// Any caught failure leaves lr null, which onPostExecute reports as a network problem.
			try {
				lr = mCarLib.postRequest(le.toJson(le), "/user/login", LoginResult.class);
			} catch (JsonSyntaxException | TimeoutException | IOException e) {
				e.printStackTrace();
			}
			return lr;
		}

		@Override
		protected void onPostExecute(LoginResult result) {
			super.onPostExecute(result);
			// Dismissed before any branch, so the dialog closes whatever the outcome.
			dialog.dismiss();
			if (result != null) {
				// On success the session is saved: push resumed, login flag, uid, name, role,
				// token, auth statuses, account values, email and activation. Name and email get
				// placeholder text when empty.
				if (result.getCode().equals("0")) {
					JPushInterface.resumePush(mContext);
					SharedPreferencesUtil spUtil = SharedPreferencesUtil.getInstance();
					spUtil.login();
					spUtil.setUid(result.getUid().toString());
					if (!TextUtils.isEmpty(result.getName())) {
						spUtil.setName(result.getName());
					} else {
						spUtil.setName("您的姓名");
					}
					spUtil.saveRole(result.getRole());
					if (!TextUtils.isEmpty(result.getRolename())) {
						spUtil.setRoleName(result.getRolename());
					}
					spUtil.setString("TOKEN_KEY", result.getToken());
					
					spUtil.setUserAuth(result.getUser_auth_status());
					spUtil.setCarAuth(result.getCar_auth_status());

					if (!TextUtils.isEmpty(result.getAccount().getTotal_amount() + "")) {
						SharedPreferencesUtil.getInstance().saveCash(result.getAccount().getTotal_amount() + "");
					}
					if (!TextUtils.isEmpty(result.getAccount().getWkcoin() + "")) {
						SharedPreferencesUtil.getInstance().saveWkcoin(result.getAccount().getWkcoin() + "");
					}
					if (!TextUtils.isEmpty(result.getAccount().getCoupon() + "")) {
						SharedPreferencesUtil.getInstance().saveCoupon(result.getAccount().getCoupon() + "");
					}
					if (!TextUtils.isEmpty(result.getAccount().getJf() + "")) {
						SharedPreferencesUtil.getInstance().saveJf(result.getAccount().getJf() + "");
					}
					if (!TextUtils.isEmpty(result.getEmail())) {
						SharedPreferencesUtil.getInstance().saveEmail(result.getEmail());
					} else {
						SharedPreferencesUtil.getInstance().saveEmail("电子邮箱");
					}
					
					if (result.getActivate() != -1) {
						SharedPreferencesUtil.getInstance().saveActivate(result.getActivate());
					} else {
						SharedPreferencesUtil.getInstance().saveActivate(-1);
					}
					
					Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT).show();
					
					// Each known fromFlag sets its own result code for the activity that launched
					// this one; for example EXTRA_FLAG_ORDER_NOLOGIN gives 998. A null or
					// unmatched flag finishes without setting a result.
					if (fromFlag != null) {
						Intent it = new Intent();
						if (fromFlag.equals("EXTRA_FLAG_WALLET_NOLOGIN")) {
							setResult(999, it);
						} else if (fromFlag.equals("EXTRA_FLAG_ORDER_NOLOGIN")) {
							setResult(998, it);
						} else if (fromFlag.equals("EXTRA_FLAG_RENTER_NOLOGIN")) {
							setResult(997, it);
						} else if (fromFlag.equals("EXTRA_FLAG_MYCAR_NOLOGIN")) {
							setResult(995, it);
						} else if (fromFlag.equals("EXTRA_FLAG_CONTACT_NOLOGIN")) {
							setResult(994, it);
						} else if (fromFlag.equals("EXTRA_FLAG_MESSAGE_NOLOGIN")) {
							setResult(993, it);
						} else if (fromFlag.equals("EXTRA_FLAG_SESAME_NOLOGIN")) {
							setResult(992, it);
						}
					}
					finish();
				} else {
					Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
					finish();
				}
			} else {
				Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
	
	/**
	 * Broadcasts the third_login_finish action with no extras and no package restriction.
	 */
	private void sendFinishReceiver() {
		Intent finishIntent = new Intent();
		finishIntent.setAction("third_login_finish");
		mContext.sendBroadcast(finishIntent);
	}
	
	/**
	 * 微信授权回调: success(1)|fail(3)
	 * @param status
	 */
	private void sendShareBroadcast(int status) {
		// The status travels in an extra whose key equals the action name. Callers here pass 1
		// after a share and 3 when authorization is cancelled or cannot go on.
		Intent finishIntent = new Intent();
		finishIntent.putExtra("BROADCAST_SHARE_RETURN_STATUS", status);
		finishIntent.setAction("BROADCAST_SHARE_RETURN_STATUS");
		mContext.sendBroadcast(finishIntent);
	}
}
