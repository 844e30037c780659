/*
 * Collects a password so that a WeChat identity passed in by the caller can be bound to a phone
 * account, and then logs that account in. A tap on the create button checks the input, broadcasts
 * third_login_finish and starts BindThirdThread. That thread posts the binding request off the
 * main thread and reports back to mHandler through a message code. When the binding reply has code
 * "0", the handler calls login(), whose LoginThread posts the WeChat profile to the login endpoint
 * and reports through mHandler again. A successful login reply is stored in SharedPreferencesUtil,
 * sets a result code chosen from the caller flag, and finishes the screen.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.CarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.BindThirdEntitiy;
import com.valsatro.monkeyking.bean.BindThirdResult;
import com.valsatro.monkeyking.bean.LoginEntity;
import com.valsatro.monkeyking.bean.LoginResult;
import com.valsatro.monkeyking.bean.WXUserResult;
import com.valsatro.monkeyking.network.BaseRequest;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.NetUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.view.LoadingDialog;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.TimeoutException;

/**
 * 第三方账号绑定密码界面
 */
public class BindPwdActivity extends BaseFragmentActivity implements View.OnClickListener {

	protected static final String TAG = "BindPwdActivity";
	private BaseRequest mBaseRequest;
	private Gson mGson;
	/**
	 * Phone number from the bind_phone extra; it is sent as the uid of the binding request.
	 */
	private String mPhone;
	private RelativeLayout pwd_cancel;
	private EditText mPwdET;
	private Button mRegBT;
	private CarLib mCarLib;
	/**
	 * Caller marker read from CarApp; after a successful login it picks the result code passed to
	 * setResult.
	 */
	private String fromFlag;
	private String openid,unionid,accessToken,thirdType;
	/**
	 * WeChat profile from the wx_user_info extra; binding is refused while it is null.
	 */
	private WXUserResult wxur;
	private LoadingDialog dialog;
	/**
	 * The four message codes that the worker threads send to mHandler; they only need to differ
	 * from each other.
	 */
	private static final int BIND_THIRD_SUCC = 294;
	
	private static final int BIND_THIRD_FAIL = 295;
	private BindThirdThread mBindThirdThread;
	/**
	 * Set to true by BindThirdThread.run and flipped back by the BIND_THIRD_SUCC or
	 * BIND_THIRD_FAIL branch, so each run's flip is undone by its reply.
	 */
	private boolean isBindThirdTaskRun;

	private static final int LOGIN_SUCC = 1;

	private static final int LOGIN_FAIL = 16;
	private LoginThread mLoginThread;
	/**
	 * Runs on the main thread and receives every worker result, so all dialog, toast, preference
	 * and finish work for a request happens here rather than on the worker.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case LOGIN_SUCC:
				// Undoes the flip made in LoginThread.run. Clearing mLoginThread makes login()
				// build a fresh thread next time, because a finished Thread cannot be started
				// again.
				isLoginTaskRun = !isLoginTaskRun;
				setPbVisible(false);
				// Any exception from dismissing the dialog is ignored so that the rest of the
				// reply is still handled.
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
				mLoginThread = null;
				LoginResult lr = (LoginResult) msg.obj;
				LogUtil.printError(TAG, "mHandler LoginResult..." + lr);
				// Code "0" means the login succeeded and code "2" carries a server message to
				// show. Any other code, or a null code, ends the branch with only the dialog
				// closed.
				if (lr != null && lr.getCode() != null) {
					if (lr.getCode().equals("0")) {
						SharedPreferencesUtil spUtil = SharedPreferencesUtil.getInstance();
						spUtil.setUid(lr.getUid().toString());
						if (!TextUtils.isEmpty(lr.getName())) {
							spUtil.setName(lr.getName());
						} else {
							// When the reply has no name, a placeholder label is stored instead so
							// the field is never empty.
							spUtil.setName("您的姓名");
						}
						LogUtil.printError(TAG,"mHandler lr.getRole()..." + lr.getRole());
						spUtil.saveRole(lr.getRole());
						if (!TextUtils.isEmpty(lr.getRolename())) {
							spUtil.setRoleName(lr.getRolename());
						}
						LogUtil.printError(TAG,"mHandler spUtil.getRole()..." + spUtil.getRole());
						JPushInterface.resumePush(BindPwdActivity.this);
						// Registers the stored uid as the push alias, with no tags. The callback
						// only logs the result code.
						JPushInterface.setAliasAndTags(BindPwdActivity.this, spUtil.getUid(), null, new TagAliasCallback() {
			
									@Override
									public void gotResult(int arg0, String arg1,	Set<String> arg2) {
										LogUtil.printError(TAG, "[JPush] gotResult  arg0 : " + arg0 + " ; arg1 : " + arg1);
									}
						});
						// Marks the session as logged in before the token and the auth states are
						// saved.
						spUtil.login();
						spUtil.setString("TOKEN_KEY", lr.getToken());
						spUtil.setUserAuth(lr.getUser_auth_status());
						spUtil.setCarAuth(lr.getCar_auth_status());
						// The account values are turned into strings with +"" before they are
						// saved.
						if (!TextUtils.isEmpty(lr.getAccount().getTotal_amount()+"")) {
							SharedPreferencesUtil.getInstance().saveCash(lr.getAccount().getTotal_amount()+"");
						}
						if (!TextUtils.isEmpty(lr.getAccount().getWkcoin()+"")) {
							SharedPreferencesUtil.getInstance().saveWkcoin(lr.getAccount().getWkcoin()+"");
						}
						if (!TextUtils.isEmpty(lr.getAccount().getCoupon()+"")) {
							SharedPreferencesUtil.getInstance().saveCoupon(lr.getAccount().getCoupon()+"");
						}
						if (!TextUtils.isEmpty(lr.getAccount().getJf()+"")) {
							SharedPreferencesUtil.getInstance().saveJf(lr.getAccount().getJf()+"");
						}
						if (!TextUtils.isEmpty(lr.getEmail())) {
							SharedPreferencesUtil.getInstance().saveEmail(lr.getEmail());
						} else {
							SharedPreferencesUtil.getInstance().saveEmail("电子邮箱");
						}
						if (lr.getActivate() != -1) {
							SharedPreferencesUtil.getInstance().saveActivate(lr.getActivate());
						} else {
							SharedPreferencesUtil.getInstance().saveActivate(-1);
						}
						LogUtil.printError(TAG,"handleMessage login..." + SharedPreferencesUtil.getInstance().isLogin());
						Toast.makeText(BindPwdActivity.this,"登录成功", Toast.LENGTH_SHORT).show();
						// Maps the caller flag to a result code, for example
						// EXTRA_FLAG_WALLET_NOLOGIN gives 999. An unknown or null flag sets no
						// result, but the screen still finishes.
						if(fromFlag!=null){
							Intent it = new Intent();
							if(fromFlag.equals("EXTRA_FLAG_WALLET_NOLOGIN")){
								setResult(999, it);
							}else if(fromFlag.equals("EXTRA_FLAG_ORDER_NOLOGIN")){
								setResult(998, it);
							}else if(fromFlag.equals("EXTRA_FLAG_RENTER_NOLOGIN")){
								setResult(997, it);
							}else if(fromFlag.equals("EXTRA_FLAG_MYCAR_NOLOGIN")){
								setResult(995, it);
							}else if(fromFlag.equals("EXTRA_FLAG_CONTACT_NOLOGIN")){
								setResult(994, it);
							}else if(fromFlag.equals("EXTRA_FLAG_MESSAGE_NOLOGIN")){
								setResult(993, it);
							}else if(fromFlag.equals("EXTRA_FLAG_SESAME_NOLOGIN")){
								setResult(992, it);
							}
						}
						finish();
					} else if (lr.getCode().equals("2")) {
						if (!TextUtils.isEmpty(lr.getMsg())) {
							Toast.makeText(BindPwdActivity.this, lr.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
			// Sent when the login request throws; msg.obj then holds the exception text, which
			// this branch does not read.
			case LOGIN_FAIL:
				LogUtil.printError(TAG, "mHandler handleErrorMessage...");
				isLoginTaskRun = !isLoginTaskRun;
				setPbVisible(false);
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
				mLoginThread = null;
				Toast.makeText(BindPwdActivity.this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
				break;
			case BIND_THIRD_SUCC:
				// Undoes the flip made in BindThirdThread.run. Nulling the thread lets bindThird
				// create a new one for a retry.
				isBindThirdTaskRun = !isBindThirdTaskRun;
				mBindThirdThread = null;
				setPbVisible(false);
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
				BindThirdResult btr = (BindThirdResult) msg.obj;
				// Only code "0" moves on to login. Any other code shows the server message if
				// there is one, and the user stays on the screen.
				if(btr.getCode().equals("0")){
					login();
				}else{
				       if (!TextUtils.isEmpty(btr.getMsg())) {
							Toast.makeText(BindPwdActivity.this, btr.getMsg(),Toast.LENGTH_SHORT).show();
						}
				}

				break;
			case BIND_THIRD_FAIL:

				isBindThirdTaskRun = !isBindThirdTaskRun;
				mBindThirdThread = null;
				setPbVisible(false);
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
				Toast.makeText(BindPwdActivity.this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/**
	 * Login counterpart of isBindThirdTaskRun: set by LoginThread.run and flipped back by the
	 * LOGIN_SUCC or LOGIN_FAIL branch.
	 */
	private boolean isLoginTaskRun;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_wxpwd);
		// The extras are read before the views are set up and before the network helpers exist;
		// none of these steps depends on the later ones.
		getExtras();
		initView();
		initDate();
	}

	private void initDate() {
		mBaseRequest = new BaseRequest();
		mGson = new Gson();
		mCarLib = CarLib.getInstance(this);
	}
	private void initView() {
		// The caller flag is fixed when the screen is created, so a later change in CarApp has no
		// effect on this screen.
		fromFlag=CarApp.getThirdFromFlag();
		dialog = new LoadingDialog(this);
		mPwdET = (EditText) findViewById(R.id.wxpwd_input);
		
	    pwd_cancel=(RelativeLayout) findViewById(R.id.pwd_cancel);
	    pwd_cancel.setOnClickListener(this);
		
		mRegBT = (Button) findViewById(R.id.btn_wxregist);
		mRegBT.setOnClickListener(this);
	}
	protected String getExtras() {
		Intent intent = getIntent();
	    // The WeChat fields are read only when openid, access token and phone are all present. If
	    // any of them is missing, openid and mPhone stay null and onBindThird does nothing without
	    // showing a message.
	    if(intent.hasExtra("wx_openid") && intent.hasExtra("wx_access_token") && intent.hasExtra("bind_phone")){
	    	mPhone = intent.getStringExtra("bind_phone");
			openid = intent.getStringExtra("wx_openid");
			unionid = intent.getStringExtra("wx_unionid");
			accessToken = intent.getStringExtra("wx_access_token");
	    	wxur = (WXUserResult) intent.getSerializableExtra("wx_user_info");
	    	thirdType = intent.getStringExtra("third_type");
	    }
		return super.getExtras();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_wxregist://创建帐号
			onBindThird();
			break;

		// The cancel control clears the typed password and does nothing else.
		case R.id.pwd_cancel://清空密码
			mPwdET.setText("");
			break;
		}
	}
	private void goToBind(){
		// The third_login_finish broadcast is sent before the request starts, so listeners hear it
		// even if the binding later fails.
		sendFinishReceiver();
		bindThird();
	}
	private void onBindThird() {
		if(!NetUtil.isNetworkAvailable()){
			Toast.makeText(this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
		}else{
	    	// Without openid, phone or unionid, this method returns without any toast.
	    	if(!TextUtils.isEmpty(openid) && !TextUtils.isEmpty(mPhone) && (!TextUtils.isEmpty(unionid)) && (!TextUtils.isEmpty(mPhone))){
			    String pwdStr = mPwdET.getText().toString();
				if (pwdStr == null || pwdStr.length() == 0) {
					Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
				} else if (pwdStr.length() < 6) {
					Toast.makeText(this, "密码不少于6位", Toast.LENGTH_SHORT).show();
				} else {
					goToBind();
		     	}
	    	}
		}
		
	}
	private void sendFinishReceiver(){
		Intent finishIntent = new Intent();
		finishIntent.setAction("third_login_finish");
		sendBroadcast(finishIntent);
	}
	private void login(){
		if(!NetUtil.isNetworkAvailable()){
			Toast.makeText(this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
		}else{
			// Reuses a thread that exists but has not run yet. While isLoginTaskRun is true, a
			// second call neither starts a thread nor shows the dialog.
			if (mLoginThread == null) {
				mLoginThread = new LoginThread();
			}
			if (!isLoginTaskRun) {
				mLoginThread.start();
				dialog.setText("登录..."); 
				dialog.show();
			}
		}
	}
	
	private void bindThird() {
		if(!NetUtil.isNetworkAvailable()){
			Toast.makeText(this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
		}else{
	    	// The nested checks require phone, profile, openid and unionid. If any is missing, the
	    	// same network toast is shown instead of a more specific message.
	    	if(!TextUtils.isEmpty(mPhone) && wxur!=null && (!TextUtils.isEmpty(openid))){
			   if(!TextUtils.isEmpty(mPhone) && wxur!=null && (!TextUtils.isEmpty(unionid))){

					if (mBindThirdThread != null) {
						LogUtil.printError(TAG, "mRegThread mRegThread.isAlive() : "+ mBindThirdThread.isAlive());
					}
					LogUtil.printError(TAG, "regist isRegTaskRun : " + isBindThirdTaskRun);
					if (mBindThirdThread == null) {
						mBindThirdThread = new BindThirdThread();
					}
					// The thread starts only if it is idle and still NEW. Calling start() twice on
					// one Thread would throw IllegalThreadStateException.
					if (!isBindThirdTaskRun && mBindThirdThread.getState() == Thread.State.NEW) {
						mBindThirdThread.start();
						setPbVisible(true);
						dialog.setText("登录..."); 
						dialog.show();
					}
				 }else{
					Toast.makeText(this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();;
			}  
		}
		
	}

	private class BindThirdThread extends Thread {
		@Override
		public void run() {
			// The busy flag is set here rather than before start(), so it becomes true only once
			// run begins.
			isBindThirdTaskRun = !isBindThirdTaskRun;
			BindThirdEntitiy bte = new BindThirdEntitiy();
			bte.setUid(mPhone);
			bte.setOpenid(openid);
			bte.setUnionid(unionid);
			if(!TextUtils.isEmpty(wxur.getNickname())){
				bte.setNickname(wxur.getNickname());
			}
			if(!TextUtils.isEmpty(mPwdET.getText().toString().trim())){
				bte.setPassword(mPwdET.getText().toString().trim());
			}

			// A sex value of "2" maps to 女; any other value, including an empty one, maps to 男.
			if(!TextUtils.isEmpty(wxur.getSex())){
				if(wxur.getSex().equals("2")){
					bte.setGender("女");
				}else{
					bte.setGender("男");
				}
			}else{
				bte.setGender("男");
			}
			if(!TextUtils.isEmpty(wxur.getProvince())){
				bte.setProvince(wxur.getProvince());
			}
			if(!TextUtils.isEmpty(wxur.getCity())){
				bte.setCity(wxur.getCity());
			}
			if(!TextUtils.isEmpty(wxur.getCountry())){
				bte.setCountry(wxur.getCountry());
			}
			if(!TextUtils.isEmpty(wxur.getHeadimgurl())){
				bte.setHeadimgurl(wxur.getHeadimgurl());
			}
			// Both requests are sent with the WEIXIN login type.
			bte.setType(CarEntity.ThirdLoginType.WEIXIN.getTypeName());

			if (mCarLib == null) {
				mCarLib = CarLib.getInstance(BindPwdActivity.this);
			}
	    	Message msg = new Message();
	    	BindThirdResult btr = null;
			// Each of the three caught exceptions sends BIND_THIRD_FAIL once. In those cases btr
			// stays null, so the success message below is not sent as well.
			try {
				btr = mCarLib.postRequest(bte.toJson(bte), "/user/thirdparty/binding",BindThirdResult.class);
			} catch (TimeoutException e) {
				e.printStackTrace();
				msg.what = BIND_THIRD_FAIL;
				mHandler.sendMessage(msg);
			} catch (IOException e) {
				e.printStackTrace();
				msg.what = BIND_THIRD_FAIL;
				mHandler.sendMessage(msg);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				msg.what = BIND_THIRD_FAIL;
				mHandler.sendMessage(msg);
			}
			// A non-null reply is sent as BIND_THIRD_SUCC even when its code marks a failure; the
			// handler then checks the code.
			if (btr != null) {
				msg.what = BIND_THIRD_SUCC;
				msg.obj = btr;
				mHandler.sendMessage(msg);
			}
		}
	}
	private class LoginThread extends Thread {
		public LoginThread() {
		}

		@Override
		public void run() {
			if (mCarLib == null) {
				// A fallback created here uses the application context rather than the activity.
				mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
			}
			isLoginTaskRun = !isLoginTaskRun;
			LoginEntity le = new LoginEntity();
			le.setDeviceId(SharedPreferencesUtil.getInstance().getString("IMEI", ""));
			le.setDeviceType(SharedPreferencesUtil.getInstance().getString("DEVICE", ""));
			// The OS version is prefixed with "Android" and no separator, so a stored value of "9"
			// is sent as "Android9".
			le.setDeviceOSVersion("Android" 
					+ SharedPreferencesUtil.getInstance().getString("SYSTEM_VERSION"));
			le.setAppVersion(SharedPreferencesUtil.getInstance().getString("VERSION_NAME_KEY", ""));
			if(wxur!=null){
				if (!TextUtils.isEmpty(unionid)) {
					// The unionid is sent as both the uid and the unionid. Without a profile, only
					// the device fields are sent.
					le.setUid(unionid);
					le.setUnionid(unionid);
				}
				if(!TextUtils.isEmpty(openid)){
					
					le.setOpenid(openid);
				}
				if(!TextUtils.isEmpty(wxur.getNickname())){
					le.setNickname(wxur.getNickname());
				}
				if(!TextUtils.isEmpty(wxur.getSex())){
					if(wxur.getSex().equals("2")){
						le.setGender("女");
					}else{
						le.setGender("男");
					}
				}else{
					le.setGender("男");
				}
				if(!TextUtils.isEmpty(wxur.getProvince())){
					le.setProvince(wxur.getProvince());
				}
				if(!TextUtils.isEmpty(wxur.getCity())){
					le.setCity(wxur.getCity());
				}
				if(!TextUtils.isEmpty(wxur.getCountry())){
					le.setCountry(wxur.getCountry());
				}
				if(!TextUtils.isEmpty(wxur.getHeadimgurl())){
					le.setHeadimgurl(wxur.getHeadimgurl());
				}
				le.setType(CarEntity.ThirdLoginType.WEIXIN.getTypeName());
			}
			
			Message msg = new Message();
			try {
				LoginResult lr = mCarLib.postRequest(le.toJson(le), "/user/login", LoginResult.class);
				if (lr != null) {
					msg.what = LOGIN_SUCC;
					msg.obj = lr;
					mHandler.sendMessage(msg);
				}
			} catch (JsonSyntaxException | TimeoutException | IOException e) {
				msg.what = LOGIN_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The StatService pause and resume calls are paired with the activity lifecycle, so the
		// page statistics cover only the time this screen is in front.
		StatService.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
