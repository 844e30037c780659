/*
 * Links a third-party (WEIXIN type) account, handed over in the launching Intent, to a phone
 * number and then logs the user in. The user enters a phone number and asks for an SMS or voice
 * code. Pressing bind posts the number and code to /user/thirdparty/get_detail, and the reply
 * either starts binding at once or shows a second panel that asks for a password. Binding posts
 * the third-party profile to /user/thirdparty/binding, and on success a request to /user/login
 * follows, whose reply is saved in SharedPreferencesUtil before the screen closes. The steps run
 * as chained AsyncTasks that share the activity's fields: each value is read from its view on the
 * UI thread before a task starts, and doInBackground reads it back from the field.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.mobstat.StatService;
import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.CarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.BindThirdEntitiy;
import com.valsatro.monkeyking.bean.BindThirdResult;
import com.valsatro.monkeyking.bean.GetThirdDetailEntity;
import com.valsatro.monkeyking.bean.GetThirdDetailResult;
import com.valsatro.monkeyking.bean.LoginEntity;
import com.valsatro.monkeyking.bean.LoginResult;
import com.valsatro.monkeyking.bean.RegistResult;
import com.valsatro.monkeyking.bean.Thirdparty;
import com.valsatro.monkeyking.bean.WXUserResult;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.CountDownTimerUtils;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.NetUtil;
import com.valsatro.monkeyking.util.PublicUtils;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.library.widget.ClearEditText;
import com.valsatro.monkeyking.view.IOSdialog.AlertDialog;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.TimeoutException;

/**
 * Handles every click itself through onClick. The two LinearLayout panels are the two steps of the
 * flow, and isNext records whether the second one is showing.
 */
public class BindPhoneActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private static final String TAG = "BindPhoneActivity";
	private LinearLayout mFristLinear;
	private ClearEditText edUserNumber;
	private ClearEditText edVerificationCode;
	/**
	 * True while the password field shows plain text; the show-password toggle flips it.
	 */
	private boolean isPlain = false;
	private Button mGetVerificationCode;
	private Button mGetVoiceCode;
	private Button mBindLogin;
	private Context mContext;
	private Button mBindFinish;
	private LinearLayout mSecondLinear;
	private ClearEditText edPassWord;
	private RelativeLayout mPwdPlain;
	private ImageView imgPlain;

	/**
	 * Phone number as last read from edUserNumber. It is filled in before any request task starts,
	 * because the tasks read this field and not the view.
	 */
	private String mUserName = "";
	private String mUserVcode = "";
	private CarLib mCarLib;
	/**
	 * Password from the second panel. It stays empty when binding starts straight from the first
	 * panel; then no password is sent, and an empty one is stored after login.
	 */
	private String mUserPwd = "";
	/**
	 * Kind of code sent to /common/send_vcode: 0 for the SMS button, 2 for the voice button.
	 * onPostExecute reads it again to choose the countdown.
	 */
	private int type = 0;
	/**
	 * True while the password panel is visible, so the title's back action returns to the phone
	 * panel instead of closing the screen.
	 */
	private boolean isNext = false;
	/**
	 * Third-party identifiers from the launching Intent; they stay null when the Intent has no
	 * wx_openid extra.
	 */
	private String openid;
	private String unionid;
	private String accessToken;
	/**
	 * Third-party profile from the Intent. Its nickname, sex, province, city, country and head
	 * image values are copied into both the binding and the login request.
	 */
	private WXUserResult wxur;
	/**
	 * Caller tag that selects the result code set after login. It starts empty, and an empty or
	 * unknown tag sets no result.
	 */
	private String fromFlag = "";
	private String thirdType;

	/**
	 * Order matters: initView must find the views before initData changes them and before
	 * setListener attaches handlers to them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read first, so the third-party fields are filled before any click can start a
		// request.
		getExtras();
		setContentView(R.layout.act_bind_phone);
		mContext = this;
		initView();
		initData();
		setListener();
	}

	/**
	 * Reports page resume and pause to StatService so time on this page is counted.
	 */
	protected void onResume() {
		super.onResume();
		StatService.onResume(mContext);
	};

	protected void onPause() {
		super.onPause();
		StatService.onPause(mContext);
	};

	@Override
	public void onTitleLeft(View v) {
		// While the password panel is open, back returns to the phone panel; otherwise it closes
		// the screen.
		if (isNext) {
			mSecondLinear.setVisibility(View.GONE);
			mFristLinear.setVisibility(View.VISIBLE);
			isNext = false;
		} else {
			finish();
		}
	}

	/**
	 * Reads the third-party fields only when wx_openid is present. Without it they all stay null,
	 * and both bind entry points stop at their empty checks. Returns fromFlag unchanged.
	 */
	protected String getExtras() {
		Intent intent = getIntent();
		if (intent.hasExtra("wx_openid")) {
			openid = intent.getStringExtra("wx_openid");
			unionid = intent.getStringExtra("wx_unionid");
			accessToken = intent.getStringExtra("wx_access_token");
			wxur = (WXUserResult) intent.getSerializableExtra("wx_user_info");
			thirdType = intent.getStringExtra("third_type");
		}
		return fromFlag;
	}

	private void initView() {

		// bind_phone
		mFristLinear = (LinearLayout) findViewById(R.id.linear_first);
		edUserNumber = (ClearEditText) findViewById(R.id.ed_phone);
		edVerificationCode = (ClearEditText) findViewById(R.id.ed_verification_code);
		mGetVerificationCode = (Button) findViewById(R.id.btn_get_verification_code);
		mGetVoiceCode = (Button) findViewById(R.id.bt_voice_code);
		mBindLogin = (Button) findViewById(R.id.btn_bind_login);
		// bind_finish
		mSecondLinear = (LinearLayout) findViewById(R.id.linear_second);
		edPassWord = (ClearEditText) findViewById(R.id.ed_password);
		mBindFinish = (Button) findViewById(R.id.btn_finish);
		mPwdPlain = (RelativeLayout) findViewById(R.id.relative_password_plain);
		imgPlain = (ImageView) findViewById(R.id.img_plain);
	}

	private void initData() {
		// 标题
		Button tvtitle = (Button) findViewById(R.id.ivTitleName);
		tvtitle.setText(getResources().getString(R.string.titel_bind));

		RelativeLayout titleBtnRight = (RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll);
		// Hidden with INVISIBLE and not GONE, so the right title slot keeps its space.
		titleBtnRight.setVisibility(View.INVISIBLE);

		// Colors the voice-code button text blue from character index 11 to the end. The button
		// text must have at least 11 characters for this range to be valid.
		SpannableString spanString = new SpannableString(mGetVoiceCode
				.getText().toString());
		ForegroundColorSpan span = new ForegroundColorSpan(getResources()
				.getColor(R.color.color_blue));
		spanString.setSpan(span, 11, spanString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mGetVoiceCode.setText(spanString);

	}

	private void setListener() {
		mGetVerificationCode.setOnClickListener(this);
		mBindLogin.setOnClickListener(this);
		mBindFinish.setOnClickListener(this);
		mGetVoiceCode.setOnClickListener(this);
	
		mPwdPlain.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_verification_code:// 获取短信验证码
			onGetVerificationCode(0);
			break;
		case R.id.bt_voice_code:// 获取语音验证码
			onGetVerificationCode(2);
			break;
		case R.id.btn_bind_login:// 绑定并登录
			goToSetPwd();
			break;
		case R.id.relative_password_plain:// 显示密码
			// The toggle swaps the transformation and the icon, then writes back the trimmed text
			// and puts the cursor at its end, so typing continues after the last character. This
			// also strips leading and trailing spaces from the password.
			if (isPlain) {
				edPassWord.setTransformationMethod(PasswordTransformationMethod
						.getInstance());// 设置隐藏
				imgPlain.setBackgroundResource(R.drawable.plain_checked);
				String pwdString = edPassWord.getText().toString().trim();
				edPassWord.setText(pwdString);
				edPassWord.setSelection(pwdString.length());
				isPlain = false;
			} else {
				edPassWord
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());// 设置明文
				imgPlain.setBackgroundResource(R.drawable.plain_normal);
				String pwdString = edPassWord.getText().toString().trim();
				edPassWord.setText(pwdString);
				edPassWord.setSelection(pwdString.length());
				isPlain = true;
			}
			break;
		case R.id.btn_finish: // 完成
			onBindFinish();
			break;
		default:
			break;
		}

	}

	/**
	 * Validates the number before asking for a code. The pattern accepts 11 digits that start with
	 * 1 followed by 3, 4, 5, 7 or 8: 13900000000 passes, 12900000000 fails at the second digit,
	 * and a 10-digit number fails on length. type is stored before execute so the task sends the
	 * right kind of code.
	 */
	private void onGetVerificationCode(int mype) {
		mUserName = edUserNumber.getText().toString().trim();
		if (TextUtils.isEmpty(mUserName)) {
			Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
		} else {
			String patter = "^1[34578][0-9]{9}$";
			if (PublicUtils.matchers_input(patter, mUserName)) {
				type = mype;
				new GetVerificationAsyncTask().execute();
			} else {
				Toast.makeText(mContext, "手机号格式错误", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * First bind step: it needs the network, a phone number and a code. The code is checked only
	 * by the server, through GoToSetPwdAsyncTask.
	 */
	private void goToSetPwd() {
		if (!NetUtil.isNetworkAvailable()) {
			Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		mUserName = edUserNumber.getText().toString().trim();
		if (TextUtils.isEmpty(mUserName)) {
			Toast.makeText(mContext, "电话不能为空", Toast.LENGTH_SHORT).show();
		} else {
			mUserVcode = edVerificationCode.getText().toString().trim();
			if (TextUtils.isEmpty(mUserVcode)) {
				Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				new GoToSetPwdAsyncTask().execute();
			}
		}
	}

	/**
	 * Binds without a password. It is reached when get_detail reports exist 0 and the openid is
	 * not already listed. It needs the number, the profile and the openid, and otherwise shows the
	 * network toast and stops.
	 */
	private void goToBindThird() {
		if (!NetUtil.isNetworkAvailable()) {
			Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		
		String userNum = edUserNumber.getText().toString().trim();
		if (TextUtils.isEmpty(userNum) || wxur == null || TextUtils.isEmpty(openid)) {
			Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT)
			.show();
			return;
		}
		
		new BindFinishAsyncTask().execute();
	}
	

	/**
	 * Submit on the second panel. It needs openid, unionid, the profile and a phone number read
	 * earlier, then a password of at least 6 characters: "abc12" (5) is refused and "abc123"
	 * passes. The password is not trimmed, so spaces count toward the length.
	 */
	private void onBindFinish() {
		if (!NetUtil.isNetworkAvailable()) {
			Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		if (TextUtils.isEmpty(openid) || wxur == null
				|| TextUtils.isEmpty(mUserName)) {
			Toast.makeText(mContext, "获取不到您的微信", Toast.LENGTH_SHORT).show();
			return;
		}

		if (TextUtils.isEmpty(unionid) || wxur == null
				|| TextUtils.isEmpty(mUserName)) {
			Toast.makeText(mContext, "获取不到您的微信", Toast.LENGTH_SHORT).show();
			return;
		}
		mUserPwd = edPassWord.getText().toString();
		if (TextUtils.isEmpty(mUserPwd)) {
			Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
			return;
		} else if (mUserPwd.length() < 6) {
			Toast.makeText(mContext, "密码不能少于6位", Toast.LENGTH_SHORT).show();
			return;
		}

		new BindFinishAsyncTask().execute();
	}

	/**
	 * Broadcasts the third_login_finish action so receivers registered for it can react to the
	 * completed login.
	 */
	private void sendFinishReceiver() {
		Intent finishIntent = new Intent();
		finishIntent.setAction("third_login_finish");
		mContext.sendBroadcast(finishIntent);
	}

	/**
	 * Asks the server to send a code to mUserName. A null result means the request threw or
	 * returned nothing, and it is reported as a failure.
	 */
	class GetVerificationAsyncTask extends
			AsyncTask<Void, Void, RegistResult> {

		@Override
		protected RegistResult doInBackground(Void... params) {
			mCarLib = CarLib.getInstance(CarApp.getInstance()
					.getApplicationContext());
			// The JSON is built by hand. mUserName holds only digits after the pattern check, so
			// no characters need escaping.
			String jsonString = "{\"phone\":\"" + mUserName + "\",\"type\":\""
					+ type + "\"}";
			RegistResult obtainVerificationCode = null;
			try {
				obtainVerificationCode = mCarLib.postRequest(
						jsonString, "/common/send_vcode",
						RegistResult.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return obtainVerificationCode;
		}

		@Override
		protected void onPostExecute(RegistResult result) {
			super.onPostExecute(result);
			if (null != result) {
				// Code "0" means success; any other code shows the server's message.
				if (result.getCode().equals("0")) {
					Toast.makeText(mContext, "获取验证码成功", Toast.LENGTH_SHORT)
							.show();
					// SMS: a countdown of 30000 ms in 1000 ms steps (30 ticks) is given both
					// buttons. Voice: a notice dialog, then the same countdown on the voice button
					// only.
					if (type == 0) {
						CountDownTimerUtils code = new CountDownTimerUtils(
								mGetVerificationCode, mGetVoiceCode, 30000L, 1000L);
						code.start();
					} else if (type == 2) {
						new AlertDialog(mContext)
								.builder()
								.setMsg("语音验证码将以来电的形式提示，请稍后注意接听")
								.setNegativeButton("我知道了",
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
											}
										}).show();
						CountDownTimerUtils codes = new CountDownTimerUtils(
								mGetVoiceCode, 30000L, 1000L);
						codes.start();
					}
				} else {
					Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(mContext, "获取验证码失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Checks the phone number and code at /user/thirdparty/get_detail and chooses the next step
	 * from exist.
	 */
	class GoToSetPwdAsyncTask extends AsyncTask<Void, Void, GetThirdDetailResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Rereads the code on the UI thread, because doInBackground must not touch views.
			mUserVcode = edVerificationCode.getText().toString().trim();
		}

		@Override
		protected GetThirdDetailResult doInBackground(Void... params) {
			mCarLib = CarLib.getInstance(CarApp.getInstance()
					.getApplicationContext());
			GetThirdDetailEntity gtde = new GetThirdDetailEntity();
			GetThirdDetailResult gtdr = null;
			// Empty values are left unset on the entity rather than sent as empty strings.
			if (!TextUtils.isEmpty(mUserName)) {
				gtde.setUid(mUserName);
			}
			if (!TextUtils.isEmpty(mUserVcode)) {
				gtde.setVcode(mUserVcode);
			}
			try {
				gtdr = mCarLib.postRequest(gtde.toJson(gtde), "/user/thirdparty/get_detail", GetThirdDetailResult.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return gtdr;
		}

		@Override
		protected void onPostExecute(GetThirdDetailResult result) {
			super.onPostExecute(result);
			if (null != result) {
				if (result.getCode().equals("0")) {
					// exist 0: if any listed entry has this openid, the number is reported as
					// already bound; otherwise, and also when the list is empty or null, binding
					// starts without a password. exist above 0: the password panel is shown. A
					// negative exist does nothing.
					if (result.getExist() == 0) {
						if (result.getThirdparty()!= null && result.getThirdparty().size() > 0) {
							boolean bound = false;
							for (Thirdparty tr : result.getThirdparty()) {
								// Matches on openid only; unionid is not compared.
								if (tr.getOpenid().equals(openid)) {
									bound = true;
									break;
								}
							}
							if (bound) {
								Toast.makeText(BindPhoneActivity.this, "此手机号已绑定", Toast.LENGTH_SHORT).show();
							} else {
								goToBindThird();
							}
						} else {
							goToBindThird();
						}
						
					} else if (result.getExist() > 0) {
						mFristLinear.setVisibility(View.GONE);
						mSecondLinear.setVisibility(View.VISIBLE);
						isNext = true;
					}
				} else {
					Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	/**
	 * Sends the binding request. Both goToBindThird (without a password) and onBindFinish (with
	 * one) start it.
	 */
	class BindFinishAsyncTask extends AsyncTask<Void, Void, BindThirdResult> {

		@Override
		protected BindThirdResult doInBackground(Void... params) {
			mCarLib = CarLib.getInstance(CarApp.getInstance()
					.getApplicationContext());
			BindThirdEntitiy bte = new BindThirdEntitiy();
			BindThirdResult btr = null;
			// Here uid is the phone number, while the later login request uses unionid as uid.
			bte.setUid(mUserName);
			bte.setOpenid(openid);
			bte.setUnionid(unionid);
			if (!TextUtils.isEmpty(wxur.getNickname())) {
				bte.setNickname(wxur.getNickname());
			}
			if (!TextUtils.isEmpty(mUserPwd)) {
				bte.setPassword(mUserPwd);
			}
			// Sex "2" maps to the female label and any other non-empty value to the male one; an
			// empty value leaves gender unset. LoginAsyncTask uses the same rule.
			if (!TextUtils.isEmpty(wxur.getSex())) {
				if (wxur.getSex().equals("2")) {
					bte.setGender("女");
				} else {
					bte.setGender("男");
				}
			}
			if (!TextUtils.isEmpty(wxur.getProvince())) {
				bte.setProvince(wxur.getProvince());
			}
			if (!TextUtils.isEmpty(wxur.getCity())) {
				bte.setCity(wxur.getCity());
			}
			if (!TextUtils.isEmpty(wxur.getCountry())) {
				bte.setCountry(wxur.getCountry());
			}
			if (!TextUtils.isEmpty(wxur.getHeadimgurl())) {
				bte.setHeadimgurl(wxur.getHeadimgurl());
			}
			bte.setType(CarEntity.ThirdLoginType.WEIXIN.getTypeName());
			try {
				btr = mCarLib.postRequest(bte.toJson(bte), "/user/thirdparty/binding", BindThirdResult.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return btr;
		}

		@Override
		protected void onPostExecute(BindThirdResult result) {
			super.onPostExecute(result);
			if (null != result) {
				if (result.getCode().equals("0")) {
				
					// Login follows only a successful bind. A failed bind keeps the user on this
					// screen with the server's message.
					new LoginAsyncTask().execute();
				} else {
					Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
			}
		}
	}

	class LoginAsyncTask extends AsyncTask<Void, Void, LoginResult> {

		@Override
		protected LoginResult doInBackground(Void... params) {
			mCarLib = CarLib.getInstance(CarApp.getInstance()
					.getApplicationContext());
			LoginEntity le = new LoginEntity();
			LoginResult lr = null;
			// Device fields come from stored preferences and fall back to empty strings.
			// SYSTEM_VERSION is read with the one-argument getString and appended after "Android".
			le.setDeviceId(SharedPreferencesUtil.getInstance().getString(
					"IMEI", ""));
			le.setDeviceType(SharedPreferencesUtil.getInstance().getString(
					"DEVICE", ""));
			le.setDeviceOSVersion("Android"
					+ SharedPreferencesUtil.getInstance().getString(
							"SYSTEM_VERSION"));
			le.setAppVersion(SharedPreferencesUtil.getInstance().getString(
					"VERSION_NAME_KEY", ""));
			// 微信用户信息
			if (wxur != null) {
				if (!TextUtils.isEmpty(unionid)) {
					le.setUid(unionid);
					le.setUnionid(unionid);
				}
				if (!TextUtils.isEmpty(openid)) {
					le.setOpenid(openid);
				}
				if (!TextUtils.isEmpty(wxur.getNickname())) {
					le.setNickname(wxur.getNickname());
				}
				if (!TextUtils.isEmpty(wxur.getSex())) {
					if (wxur.getSex().equals("2")) {
						le.setGender("女");
					} else {
						le.setGender("男");
					}
				}
				if (!TextUtils.isEmpty(wxur.getProvince())) {
					le.setProvince(wxur.getProvince());
				}
				if (!TextUtils.isEmpty(wxur.getCity())) {
					le.setCity(wxur.getCity());
				}
				if (!TextUtils.isEmpty(wxur.getCountry())) {
					le.setCountry(wxur.getCountry());
				}
				if (!TextUtils.isEmpty(wxur.getHeadimgurl())) {
					le.setHeadimgurl(wxur.getHeadimgurl());
				}
				le.setType(CarEntity.ThirdLoginType.WEIXIN.getTypeName());
			}
			try {
				lr = mCarLib.postRequest(le.toJson(le),
						"/user/login", LoginResult.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return lr;
		}

		@Override
		protected void onPostExecute(LoginResult result) {
			super.onPostExecute(result);
			if (null != result) {
				if (result.getCode().equals("0")) {
					SharedPreferencesUtil instance = SharedPreferencesUtil
							.getInstance();
					// Stores identity and role first; an empty name is replaced by placeholder
					// text.
					instance.setUid(result.getUid().toString());
					if (!TextUtils.isEmpty(result.getName())) {
						instance.setName(result.getName());
					} else {
						instance.setName("您的姓名");
					}
					instance.saveRole(result.getRole());
					if (!TextUtils.isEmpty(result.getRolename())) {
						instance.setRoleName(result.getRolename());
					}
					// Stores mUserPwd, which is empty when binding skipped the password panel.
					instance.setPwd(mUserPwd);
					instance.login();
					// Push is resumed and its alias set to the stored uid; the callback only logs
					// the returned code and alias.
					JPushInterface.resumePush(BindPhoneActivity.this);
					JPushInterface.setAliasAndTags(BindPhoneActivity.this,
							instance.getUid(), null, new TagAliasCallback() {
								@Override
								public void gotResult(int arg0, String arg1,
										Set<String> arg2) {
									LogUtil.printError(
											TAG,
											new StringBuilder(
													"[JPush] gotResult  arg0 : ")
													.append(arg0)
													.append(" ; arg1 : ")
													.append(arg1).toString());

								}
							});
					instance.setString("TOKEN_KEY",
							result.getToken());

					instance.setUserAuth(result.getUser_auth_status());
					instance.setCarAuth(result.getCar_auth_status());
					// Each account figure is turned into text with StringBuilder and saved when
					// that text is not empty. The reply is expected to carry an account object.
					if (!TextUtils.isEmpty(new StringBuilder().append(
							result.getAccount().getTotal_amount()).toString())) {
						SharedPreferencesUtil
								.getInstance()
								.saveCash(
										new StringBuilder().append(
												result.getAccount()
														.getTotal_amount())
												.toString());
					}
					if (!TextUtils.isEmpty(new StringBuilder().append(
							result.getAccount().getWkcoin()).toString())) {
						SharedPreferencesUtil.getInstance().saveWkcoin(
								new StringBuilder().append(
										result.getAccount().getWkcoin())
										.toString());
					}
					if (!TextUtils.isEmpty(new StringBuilder().append(
							result.getAccount().getCoupon()).toString())) {
						SharedPreferencesUtil
								.getInstance()
								.saveCoupon(
										new StringBuilder().append(
												result.getAccount().getCoupon())
												.toString());
					}
					if (!TextUtils.isEmpty(new StringBuilder().append(
							result.getAccount().getJf()).toString())) {
						SharedPreferencesUtil.getInstance().saveJf(
								new StringBuilder().append(
										result.getAccount().getJf()).toString());
					}
					// A missing email or city is saved as a placeholder label, so the stored
					// values are never empty.
					if (!TextUtils.isEmpty(result.getEmail())) {
						SharedPreferencesUtil.getInstance().saveEmail(
								result.getEmail());
					} else {
						SharedPreferencesUtil.getInstance().saveEmail(
								"电子邮箱");
					}
					if (result.getCity() != null
							&& !TextUtils.isEmpty(result.getCity().getName())) {
						SharedPreferencesUtil.getInstance().saveCityStatus(
								result.getCity().getName());
					} else {
						SharedPreferencesUtil.getInstance().saveCityStatus(
								"添加");
					}
					
					// The activate value is stored as returned, -1 included.
					if (result.getActivate() != -1) {
						SharedPreferencesUtil.getInstance().saveActivate(result.getActivate());
					} else {
						SharedPreferencesUtil.getInstance().saveActivate(-1);
					}

					// Maps the caller tag to a result code; for example, EXTRA_FLAG_ORDER_NOLOGIN
					// gives 998. With the empty starting tag, no branch matches and no result is
					// set.
					if (fromFlag != null) {
						Intent it = new Intent();
						if (fromFlag
								.equals("EXTRA_FLAG_WALLET_NOLOGIN")) {
							setResult(999, it);
						} else if (fromFlag
								.equals("EXTRA_FLAG_ORDER_NOLOGIN")) {
							setResult(998, it);
						} else if (fromFlag
								.equals("EXTRA_FLAG_RENTER_NOLOGIN")) {
							setResult(997, it);
						} else if (fromFlag
								.equals("EXTRA_FLAG_MYCAR_NOLOGIN")) {
							setResult(995, it);
						} else if (fromFlag
								.equals("EXTRA_FLAG_CONTACT_NOLOGIN")) {
							setResult(994, it);
						} else if (fromFlag
								.equals("EXTRA_FLAG_MESSAGE_NOLOGIN")) {
							setResult(993, it);
						} else if (fromFlag
								.equals("EXTRA_FLAG_SESAME_NOLOGIN")) {
							setResult(992, it);
						}
					}
					// The finish broadcast is sent before this screen closes, and the success
					// toast follows.
					sendFinishReceiver();
					BindPhoneActivity.this.finish();
					Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, result.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
