/*
 * Runs the login screen, which signs a user in by phone number with either a password or a
 * one-time code sent by SMS or voice call, and can also start a WeChat authorization request.
 * Clicks go through onClick to validation helpers, which start AsyncTasks; those call CarLib on a
 * background thread and update the UI in onPostExecute. The password-or-code mode lives in
 * SharedPreferencesUtil and is read again on every click, so the visible panel and the validation
 * rules always follow the stored value. Extras read in getExtras before setContentView decide the
 * activity result sent back after a successful login and supply WeChat bind data for the login
 * request. A broadcast receiver lets another screen close this activity.
 */
package com.valsatro.monkeyking.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.mobstat.StatService;
import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.WxStatus;
import com.valsatro.monkeyking.bean.LoginEntity;
import com.valsatro.monkeyking.bean.LoginResult;
import com.valsatro.monkeyking.bean.RegistResult;
import com.valsatro.monkeyking.bean.WXUserResult;
import com.valsatro.monkeyking.bean.location;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.CountDownTimerUtils;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.LoginMD5Util;
import com.valsatro.monkeyking.util.NetUtil;
import com.valsatro.monkeyking.util.PublicUtils;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.library.widget.ClearEditText;
import com.valsatro.monkeyking.view.IOSdialog.AlertDialog;
import com.valsatro.monkeyking.view.LoadingDialog;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.TimeoutException;

/**
 * Acts as its own click listener for every button, so onClick dispatches on the view id; the
 * title-bar register link goes through onTitleRight_ll instead.
 */
public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = "LoginActivity";
    private ClearEditText edUserName;
    private ClearEditText edPassWord;
    private ClearEditText edVerificationCode;

    private RelativeLayout mPassWordPlain;
    private RelativeLayout passWordRelative;
    private LinearLayout messageLinear;

    private Button mForgetPassWord;
    private Button mLogin;
    private Button mMessageLogin;
    private ImageView mWeChatLogin;

    private ImageView imgPlain;
    private CarLib mCarLib;
    private Context mContext;

    private Button mGetVerificationCode;
    private Button mGetVoiceCode;

    private LoadingDialog dialog;
    /**
     * True while the password field shows plain text; flipped only by the eye toggle in onClick.
     */
    private boolean isPlain = false;

    private FinishReceiver mFinishReceiver;
    /**
     * 来源标识
     */
    private String fromFlag;
    // 微信登录标识
    private String thirdLoginFlag;

    /**
     * Filled from intent extras only when the activity is opened for a third-party bind or login;
     * otherwise they stay null.
     */
    private String mBindPhone;
    private String mBindPwd;
    private String mBindOpenId;
    private String mBindUnionid;
    private WXUserResult mBindwxur;
    private String thirdType;
    /**
     * Created at the end of onCreate, so it is not available before onCreate has run, but onClick
     * only runs after that.
     */
    private IWXAPI api;

    @Override
    protected String getExtras() {
        // Reads the launch extras into fields and returns the source flag; with no extras the flag
        // keeps its current value, which is null on a first launch.
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        if (b == null) {
            return fromFlag;
        } else {
            fromFlag = b.getString("EXTRA_BUNDLE_KEY");
            if (intent.hasExtra("third_login")) {
                thirdLoginFlag = b.getString("third_login");

                // Both bind variants copy the same six extras; the "third_login" branch below
                // copies the same set except the phone number and password.
                if (thirdLoginFlag.equals("third_bind") || thirdLoginFlag.equals("third_bind_and_pwd")) {
                    mBindPhone = intent.getStringExtra("bind_phone");
                    mBindPwd = intent.getStringExtra("bind_pwd");
                    mBindOpenId = intent.getStringExtra("wx_openid");
                    mBindUnionid = intent.getStringExtra("wx_unionid");
                    mBindwxur = (WXUserResult) intent.getSerializableExtra("wx_user_info");
                    thirdType = intent.getStringExtra("third_type");
                }
                if (thirdLoginFlag.equals("third_login")) {
                    mBindOpenId = intent.getStringExtra("wx_openid");
                    mBindUnionid = intent.getStringExtra("wx_unionid");
                    mBindwxur = (WXUserResult) intent.getSerializableExtra("wx_user_info");
                    thirdType = intent.getStringExtra("third_type");
                }

            }
            return fromFlag;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the views exist because it only fills fields; the source flag it sets is
        // later used to choose the activity result code.
        getExtras();
        setContentView(R.layout.act_login);
        mContext = this;
        initView();
        initData();
        setListener();
        mFinishReceiver = new FinishReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Only this action is registered, and FinishReceiver checks it again before closing the
        // screen.
        intentFilter.addAction("third_login_finish");


        registerReceiver(mFinishReceiver, intentFilter);

        // The third argument turns off signature checking in the WeChat SDK factory.
        api = WXAPIFactory.createWXAPI(mContext, "WX_APP_ID_PLACEHOLDER", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(mContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(mContext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that is not registered throws, so the catch keeps onDestroy
        // from crashing here.
        try {
            if (mFinishReceiver != null)
                unregisterReceiver(mFinishReceiver);
            if (dialog != null)
                dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Code kind passed to the verification request: 0 for SMS and 2 for voice, as set by the two
     * buttons in onClick. It is shared with GetVerificationAsyncTask, which reads it both when it
     * builds the request and after the reply.
     */
    private int type = 0;

    private void initView() {
        dialog = new LoadingDialog(mContext);
        edUserName = (ClearEditText) findViewById(R.id.ed_phone);

        mLogin = (Button) findViewById(R.id.btn_login);
        mMessageLogin = (Button) findViewById(R.id.btn_message_login);

        passWordRelative = (RelativeLayout) findViewById(R.id.relative_password);
        edPassWord = (ClearEditText) findViewById(R.id.ed_password);
        mPassWordPlain = (RelativeLayout) findViewById(R.id.relative_password_plain);
        imgPlain = (ImageView) findViewById(R.id.img_plain);
        mForgetPassWord = (Button) findViewById(R.id.btn_forget_password);

        messageLinear = (LinearLayout) findViewById(R.id.linear_message_password);
        edVerificationCode = (ClearEditText) findViewById(R.id.ed_verification_code);

        mGetVerificationCode = (Button) findViewById(R.id.btn_get_verification_code);

        mGetVoiceCode = (Button) findViewById(R.id.bt_voice_code);
        // Colors the label blue from character index 11 to the end; setSpan throws if the button
        // text is shorter than 11 characters, so the label resource must keep at least that
        // length.
        SpannableString spanString = new SpannableString(mGetVoiceCode.getText().toString());
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_blue)), 11,
                spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mGetVoiceCode.setText(spanString);
        // When the stored flag is true the password panel is shown and the toggle offers SMS
        // login; when false the code panel is shown. onLogin uses the same flag to choose which
        // field it checks.
        if (SharedPreferencesUtil.getInstance().isLoginStatus()) {
            passWordRelative.setVisibility(View.VISIBLE);
            messageLinear.setVisibility(View.GONE);
            mMessageLogin.setText("短信验证码登录");
        } else {
            passWordRelative.setVisibility(View.GONE);
            messageLinear.setVisibility(View.VISIBLE);
            mMessageLogin.setText("普通登录");
        }
        mWeChatLogin = (ImageView) findViewById(R.id.img_wx);
    }

    private void initData() {
        Button toolTextView = (Button) findViewById(R.id.ivTitleName);
        toolTextView.setText(getResources().getString(R.string.title_login));

        RelativeLayout mTitleRight_ll = (RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll);
        mTitleRight_ll.setVisibility(View.VISIBLE);
        TextView mTitleTextView = (TextView) findViewById(R.id.ivTitleRightText);
        mTitleTextView.setText(getResources().getString(R.string.title_regist));
    }

    private void setListener() {
        mPassWordPlain.setOnClickListener(this);
        mForgetPassWord.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mMessageLogin.setOnClickListener(this);
        mGetVerificationCode.setOnClickListener(this);
        mGetVoiceCode.setOnClickListener(this);
        mWeChatLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_wx:
                // Stops early with a toast when the WeChat app is missing, because sendReq needs
                // the installed app to show the authorization screen.
                if(!api.isWXAppInstalled()) {
                    Toast.makeText(mContext, "请先安装微信", Toast.LENGTH_SHORT).show();
                } else {
                    // The login mode and the source flag are stored on the app-wide CarApp object
                    // before the request goes out. This activity handles no authorization reply
                    // itself; it only waits for the finish broadcast.
                    CarApp.setWxStatus(WxStatus.LOGIN);
                    CarApp.setThirdFromFlag(fromFlag);
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wkzuche_test";
                    api.sendReq(req);
                }
                break;
            case R.id.btn_get_verification_code:
                onGetVerificationCode(0);
                mGetVerificationCode.setClickable(false);

                break;
            case R.id.bt_voice_code:
                onGetVerificationCode(2);
                mGetVoiceCode.setClickable(false);

                break;
            case R.id.relative_password_plain:
                // isPlain true means the text is visible, so this branch masks it again; the else
                // branch reveals it.
                if (isPlain) {
                    edPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    imgPlain.setBackgroundResource(R.drawable.plain_checked);
                    // Setting the text again applies the new transformation right away and drops
                    // leading and trailing spaces; moving the selection to the end keeps the
                    // cursor after the last character.
                    String string = edPassWord.getText().toString().trim();
                    edPassWord.setText(string);
                    edPassWord.setSelection(string.length());
                    isPlain = false;
                } else {
                    edPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    imgPlain.setBackgroundResource(R.drawable.plain_normal);
                    String string = edPassWord.getText().toString().trim();
                    edPassWord.setText(string);
                    edPassWord.setSelection(string.length());
                    isPlain = true;
                }
                break;
            case R.id.btn_forget_password:
                Intent intent = new Intent(mContext, ForgetPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_login:
                // The mode is read from preferences at click time, not cached, so a toggle made
                // just before is honored.
                onLogin(SharedPreferencesUtil.getInstance().isLoginStatus());
                break;
            case R.id.btn_message_login:
                // Passes the current mode; changeStatus switches to the other one and saves it.
                changeStatus(SharedPreferencesUtil.getInstance().isLoginStatus());
                break;
        }
    }


    private void onLogin(boolean flag) {

        // Checks in order: network, empty phone, phone format, then password or code; the first
        // failure shows a toast and returns without starting the task.
        if (!NetUtil.isNetworkAvailable()) {
            Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
            return;
        }
        String strUserName = edUserName.getText().toString().trim();
        if (TextUtils.isEmpty(strUserName)) {
            Toast.makeText(mContext, "请输入用户名", Toast.LENGTH_SHORT).show();
            return;
        }
        // Accepts exactly 11 digits starting with 1, then one of 3, 4, 5, 7 or 8. For example
        // 13812345678 passes, while 12812345678 fails at the second digit and 1381234567 fails for
        // having only 10 digits.
        String patter = "^1[34578][0-9]{9}$";
        boolean matchers_input = PublicUtils.matchers_input(patter, strUserName);
        if (!matchers_input) {
            Toast.makeText(mContext, "手机号格式错误", Toast.LENGTH_SHORT).show();
            return;
        }
        // In password mode the trimmed password must be at least 6 characters; in code mode the
        // code must be at least 4, so a 3-digit code such as 123 is rejected.
        if (flag) {
            String strPwd = edPassWord.getText().toString().trim();
            if (TextUtils.isEmpty(strPwd)) {
                Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
                return;
            } else if (strPwd.length() < 6) {
                Toast.makeText(mContext, "密码不少于6位", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            String vcode = edVerificationCode.getText().toString().trim();
            if (TextUtils.isEmpty(vcode)) {
                Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            } else if (vcode.length() < 4) {
                Toast.makeText(mContext, "验证码不少于4位", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The task reads the input fields again in generateLoginInfo rather than taking the values
        // checked here.
        new LoginAsyncTask().execute();
    }

    /**
     * Validates the phone number the same way as onLogin. On failure it makes the pressed button
     * clickable again, using type 0 for the SMS button and any other value for the voice button.
     */
    private void onGetVerificationCode(int type) {
        String strUserName = edUserName.getText().toString().trim();
        if (TextUtils.isEmpty(strUserName)) {
            Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
            // 可以点击;
            if (type == 0)
                mGetVerificationCode.setClickable(true);
            else
                mGetVoiceCode.setClickable(true);

            return;
        }
        String patter = "^1[34578][0-9]{9}$";
        boolean matchers_input = PublicUtils.matchers_input(patter, strUserName);
        if (!matchers_input) {
            Toast.makeText(mContext, "手机号格式错误", Toast.LENGTH_SHORT).show();
            // 可以点击;
            if (type == 0)
                mGetVerificationCode.setClickable(true);
            else
                mGetVoiceCode.setClickable(true);

            return;
        }
        // Stored in the shared field before execute so the background task and its onPostExecute
        // see the same code kind.
        this.type = type;
        new GetVerificationAsyncTask().execute();
    }

    /**
     * A true flag means password mode is active now, so this saves "Message" and shows the code
     * panel; false saves "Password" and shows the password panel. The button text always names the
     * mode the user can switch to.
     */
    private void changeStatus(boolean flag) {
        if (flag) {
            SharedPreferencesUtil.getInstance().saveLoginStatus("Message");
            passWordRelative.setVisibility(View.GONE);
            messageLinear.setVisibility(View.VISIBLE);
            mMessageLogin.setText("普通登录");
        } else {
            SharedPreferencesUtil.getInstance().saveLoginStatus("Password");
            passWordRelative.setVisibility(View.VISIBLE);
            messageLinear.setVisibility(View.GONE);
            mMessageLogin.setText("短信验证码登录");
        }
    }

    /**
     * Opens the registration screen and closes this one, so pressing back from registration does
     * not return here.
     */
    public void onTitleRight_ll(View v) {
        Intent intent = new Intent(this, RegistActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Closes the login screen when the "third_login_finish" broadcast arrives, by casting the
     * activity's stored context back to LoginActivity.
     */
    private class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && action.equals("third_login_finish")) {
                ((LoginActivity) mContext).finish();
            }
        }
    }

    /**
     * Posts the login request off the main thread. A network or parsing failure returns null, and
     * onPostExecute shows a generic failure toast for it.
     */
    class LoginAsyncTask extends AsyncTask<Void, Void, LoginResult> {
        /**
         * This task's own field, not the activity's field of the same name; only the one-argument
         * constructor sets it, and generateLoginInfo adds WeChat data only when it is non-null.
         */
        private WXUserResult mBindwxur;

        public LoginAsyncTask() {
        }

        public LoginAsyncTask(WXUserResult bindwxur) {
            super();
            mBindwxur = bindwxur;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading dialog is shown on the main thread before the request and dismissed
            // first thing in onPostExecute, whatever the result.
            dialog.setText("登录中");
            dialog.show();
        }

        @Override
        protected LoginResult doInBackground(Void... params) {
            // Fetches the CarLib instance with the application context, so the instance does not
            // hold a reference to this activity.
            mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());

            LoginEntity le = generateLoginInfo();
            LoginResult lr = null;
            try {
                lr = mCarLib.postRequest(le.toJson(le), "/user/login", LoginResult.class);
            } catch (JsonSyntaxException | TimeoutException | IOException e) {

                e.printStackTrace();
            }
            return lr;
        }

        /**
         * Builds the request body from the fields and from stored device data. In password mode it
         * sends the MD5 hash of the trimmed password; in code mode it sends the code as typed. The
         * encryption label "md5" is set in both modes.
         */
        public LoginEntity generateLoginInfo() {
            LoginEntity le = new LoginEntity();
            // Not trimmed, unlike the value checked in onLogin, so spaces around the number are
            // sent as typed.
            String uid = edUserName.getText().toString();
            if (!TextUtils.isEmpty(uid)) {
                le.setUid(uid);
            }
            if (SharedPreferencesUtil.getInstance().isLoginStatus()) {
                String pwd = edPassWord.getText().toString().trim();
                if (!TextUtils.isEmpty(pwd))
                    le.setPassword(LoginMD5Util.getMD5Str(pwd));
            } else {
                String vc = edVerificationCode.getText().toString();
                if (!TextUtils.isEmpty(vc))
                    le.setVcode(vc);
            }
            le.setEncrypt("md5");
            le.setDeviceId(SharedPreferencesUtil.getInstance().getString("IMEI", ""));
            le.setDeviceType(SharedPreferencesUtil.getInstance().getString("DEVICE", ""));
            le.setDeviceOSVersion("Android" + SharedPreferencesUtil.getInstance().getString("SYSTEM_VERSION"));
            le.setAppVersion(SharedPreferencesUtil.getInstance().getString("VERSION_NAME_KEY", ""));
            // Location is attached only when both stored coordinates are above zero; a point with
            // latitude 31.2 and longitude -0.1 would be left out, as would an unset value of 0.
            if (SharedPreferencesUtil.getInstance().getInitLocationPointLat() > 0.0f && SharedPreferencesUtil.getInstance().getInitLocationPointLng() > 0.0f) {
                location loc = new location();
                loc.setLat(SharedPreferencesUtil.getInstance().getInitLocationPointLat());
                loc.setLng(SharedPreferencesUtil.getInstance().getInitLocationPointLng());
                le.setLocation(loc);
            }
            // The stored city name is set first so that a non-empty WeChat city below can replace
            // it.
            le.setCity(SharedPreferencesUtil.getInstance().getCityName());
            if (mBindwxur != null) {

                // A non-empty unionid replaces the typed phone number as the uid and is also sent
                // as the unionid.
                if (!TextUtils.isEmpty(mBindUnionid)) {
                    le.setUid(mBindUnionid);
                    le.setUnionid(mBindUnionid);
                }
                if (!TextUtils.isEmpty(mBindOpenId)) {
                    le.setOpenid(mBindOpenId);
                }
                // A bind password from the extras replaces any hashed password set above and is
                // sent as received, without hashing here.
                if (!TextUtils.isEmpty(mBindPwd)) {
                    le.setPassword(mBindPwd);
                }
                if (!TextUtils.isEmpty(mBindwxur.getNickname()))
                    le.setNickname(mBindwxur.getNickname());
                if (!TextUtils.isEmpty(mBindwxur.getProvince()))
                    le.setProvince(mBindwxur.getProvince());
                if (!TextUtils.isEmpty(mBindwxur.getCity()))
                    le.setCity(mBindwxur.getCity());
                if (!TextUtils.isEmpty(mBindwxur.getCountry()))
                    le.setCountry(mBindwxur.getCountry());
                if (!TextUtils.isEmpty(mBindwxur.getHeadimgurl()))
                    le.setHeadimgurl(mBindwxur.getHeadimgurl());

                // The third-party type is set whenever bind data is present, even if the extra was
                // null.
                le.setType(thirdType);


            }

            return le;
        }

        @Override
        protected void onPostExecute(LoginResult lr) {
            dialog.dismiss();
            super.onPostExecute(lr);
            if (lr != null) {
                // Code "0" means success. Any other code shows the server's message and leaves the
                // screen open for another try.
                if (lr.getCode().equals("0")) {
                    SharedPreferencesUtil spUtil = SharedPreferencesUtil.getInstance();

                    // Keeps the whole response as JSON in preferences in addition to the separate
                    // fields saved below.
                    spUtil.setString("LOGIN_INFO_KEY", lr.toJson(lr));
                    spUtil.setUid(lr.getUid().toString());
                    if (!TextUtils.isEmpty(lr.getName())) {
                        spUtil.setName(lr.getName());
                    } else {
                        // An empty name is replaced by the placeholder label so later screens
                        // always have text to show.
                        spUtil.setName("您的姓名");
                    }
                    spUtil.saveRole(lr.getRole());
                    if (!TextUtils.isEmpty(lr.getRolename())) {
                        spUtil.setRoleName(lr.getRolename());
                    }
                    spUtil.setPwd(edPassWord.getText().toString().trim());
                    spUtil.login();

                    // Push is resumed and the alias set to the saved uid, so notifications can
                    // target this user; the callback only logs the result code and alias.
                    JPushInterface.resumePush(mContext);
                    JPushInterface.setAliasAndTags(mContext, spUtil.getUid(), null, new TagAliasCallback() {

                        @Override
                        public void gotResult(int arg0, String arg1, Set<String> arg2) {
                            LogUtil.printError(TAG, "[JPush] gotResult  arg0 : " + arg0 + " ; arg1 : " + arg1);

                        }
                    });

                    spUtil.setString("TOKEN_KEY", lr.getToken());
                    spUtil.setUserAuth(lr.getUser_auth_status());
                    spUtil.setCarAuth(lr.getCar_auth_status());

                    // Adding an empty string turns the value into text, which is at least "null",
                    // so each of these saves runs whenever getAccount() returns an object.
                    if (!TextUtils.isEmpty(lr.getAccount().getTotal_amount() + "")) {
                        SharedPreferencesUtil.getInstance().saveCash(lr.getAccount().getTotal_amount() + "");
                    }
                    if (!TextUtils.isEmpty(lr.getAccount().getWkcoin() + "")) {
                        SharedPreferencesUtil.getInstance().saveWkcoin(lr.getAccount().getWkcoin() + "");
                    }
                    if (!TextUtils.isEmpty(lr.getAccount().getCoupon() + "")) {
                        SharedPreferencesUtil.getInstance().saveCoupon(lr.getAccount().getCoupon() + "");
                    }
                    if (!TextUtils.isEmpty(lr.getAccount().getJf() + "")) {
                        SharedPreferencesUtil.getInstance().saveJf(lr.getAccount().getJf() + "");
                    }
                    if (!TextUtils.isEmpty(lr.getEmail())) {
                        SharedPreferencesUtil.getInstance().saveEmail(lr.getEmail());
                    } else {
                        SharedPreferencesUtil.getInstance().saveEmail("电子邮箱");
                    }
                    // A missing or empty city stores the "添加" label instead of a name.
                    if (lr.getCity() != null && !TextUtils.isEmpty(lr.getCity().getName())) {
                        SharedPreferencesUtil.getInstance().saveCityStatus(lr.getCity().getName());
                    } else {
                        SharedPreferencesUtil.getInstance().saveCityStatus("添加");
                    }
                    if (lr.getActivate() != -1) {
                        SharedPreferencesUtil.getInstance().saveActivate(lr.getActivate());
                    } else {
                        SharedPreferencesUtil.getInstance().saveActivate(-1);
                    }

                    // Maps the source flag to a result code for the caller: for example
                    // EXTRA_FLAG_ORDER_NOLOGIN gives 998. Both the SESAME and H5 flags give 992,
                    // and only the car-detail flag adds an extra to the result intent. An unknown
                    // flag sets no result.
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
                        } else if (fromFlag.equals("EXTRA_FLAG_H5_OLOGIN")) {
                            setResult(992, it);
                        } else if (fromFlag.equals("EXTRA_FLAG_CARDETAIL_NOLOGIN")) {
                            it.putExtra("EXTRA_BUNDLE_KEY", "setResult");
                            setResult(28704, it);
                        }
                    }

                    // The screen is closed before the success toast; the toast uses the stored
                    // context and is still shown after finish.
                    finish();
                    Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, lr.getMsg(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Asks the server to send a login code to the typed phone number, then starts a countdown on
     * success or makes the pressed button clickable again on any failure.
     */
    class GetVerificationAsyncTask extends AsyncTask<Void, Void, RegistResult> {
        @Override
        protected RegistResult doInBackground(Void... params) {
            mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
            // Builds the JSON by hand; with phone 13812345678 and type 0 the body is
            // {"phone":"13812345678","tag":"LOGIN","type":"0"}. The phone number is inserted
            // untrimmed and unescaped.
            String str = "{\"phone\":\"" + edUserName.getText().toString() + "\",\"tag\":\"LOGIN\",\"type\":\"" + type + "\"}";
            RegistResult rr = null;
            try {
                rr = mCarLib.postRequest(str, "/common/send_vcode", RegistResult.class);
            } catch (JsonSyntaxException | TimeoutException | IOException e) {

                e.printStackTrace();
            }
            return rr;
        }

        @Override
        protected void onPostExecute(RegistResult rr) {
            super.onPostExecute(rr);
            if (rr != null) {
                if (rr.getCode().equals("0")) {
                    Toast.makeText(mContext, "获取验证码成功", Toast.LENGTH_SHORT).show();
                    // An SMS code starts a 30-second countdown with 1-second ticks on both code
                    // buttons. A voice code shows a notice about an incoming call and counts down
                    // only on the voice button.
                    if (type == 0) {
                        CountDownTimerUtils countDown = new CountDownTimerUtils(mGetVerificationCode, mGetVoiceCode, 30000, 1000);
                        countDown.start();
                    } else if (type == 2) {
                        new AlertDialog(mContext).builder().setMsg("语音验证码将以来电的形式提示，请稍后注意接听").setNegativeButton("我知道了", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                        CountDownTimerUtils mCountDown = new CountDownTimerUtils(mGetVoiceCode, 30000, 1000);
                        mCountDown.start();
                    }


                } else {
                    // The error and null branches use the same button choice as
                    // onGetVerificationCode: type 0 for the SMS button, any other value for the
                    // voice button.
                    if (type == 0)
                        mGetVerificationCode.setClickable(true);
                    else
                        mGetVoiceCode.setClickable(true);

                    Toast.makeText(mContext, rr.getMsg(), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (type == 0)
                    mGetVerificationCode.setClickable(true);
                else
                    mGetVoiceCode.setClickable(true);
                Toast.makeText(mContext, "获取验证码失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
