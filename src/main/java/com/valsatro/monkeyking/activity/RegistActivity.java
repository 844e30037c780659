/*
 * Runs the registration screen. It reads the phone number, verification code, password and
 * optional invite code from the form and sends them to the server on background AsyncTasks through
 * CarLib.postRequest. A verification-code request stores the requested kind in the shared type
 * field, and GetVerificationAsyncTask then reads it to build its request and to pick a countdown.
 * A valid form starts RegistAsyncTask. When it succeeds, it starts LoginAsyncTask, which saves the
 * session into SharedPreferencesUtil, and then opens SuccActivity and closes this screen. The
 * agreement row turns the register button on and off, and the agreement link opens a web page
 * whose URL comes from preferences or from a fresh check_version call.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.CheckVersionEntity;
import com.valsatro.monkeyking.bean.CheckVersionResult;
import com.valsatro.monkeyking.bean.LoginEntity;
import com.valsatro.monkeyking.bean.LoginResult;
import com.valsatro.monkeyking.bean.RegistEntity;
import com.valsatro.monkeyking.bean.RegistResult;
import com.valsatro.library.bean.WebViewConfigEntity;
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

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.TimeoutException;

/**
 * 注册Activity
 *
 */
public class RegistActivity extends BaseFragmentActivity implements OnClickListener {
    /**
     * Log tag, used only when logging the JPush alias result.
     */
    private static final  String  TAG  = "RegistActivity";
    private Context mContext;
    /**
     * Shared client. Each background task assigns it; only checkVersionAsyncTask checks for null
     * first.
     */
    private CarLib mCarLib;
    /**
     * false means the password field is masked; each tap on the eye row flips it.
     */
    private boolean isPlain = false;
    private ClearEditText edPhone;
    private ClearEditText edVerificationCode;
    private Button mGetVerificationCode;
    private Button mGetVoiceCode;
    private ClearEditText edPassword;
    private RelativeLayout password_plain;
    private ImageView imgPlain;
    private ClearEditText edInvite;
    private Button mRegist;
    private RelativeLayout relative_agreement;
    private TextView mAgreement;
    private CheckBox cbAgreement;
    /**
     * Kind of code to request: 0 for SMS, 2 for voice. onGetVerificationCode writes it before
     * starting the task, and the task reads it both when building the request and again in
     * onPostExecute, so both reads see the last value written.
     */
    private int type = 0;//是否是语音验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_regist);
        mContext = this;
        // initView must run first, because initData and setListener use the views it looks up.
        initView();
        initData();
        setListener();
    }

    private void initView() {
        edPhone = (ClearEditText) findViewById(R.id.ed_phone);
        edVerificationCode = (ClearEditText) findViewById(R.id.ed_verification_code);
        mGetVerificationCode = (Button) findViewById(R.id.btn_get_verification_code);
        mGetVoiceCode = (Button) findViewById(R.id.bt_voice_code);
        edPassword = (ClearEditText) findViewById(R.id.ed_password);
        password_plain = (RelativeLayout) findViewById(R.id.relative_password_plain);
        imgPlain = (ImageView) findViewById(R.id.img_plain);
        edInvite = (ClearEditText) findViewById(R.id.ed_invite);
        mRegist = (Button) findViewById(R.id.btn_regist);
        relative_agreement = (RelativeLayout) findViewById(R.id.relative_agreement);
        mAgreement = (TextView) findViewById(R.id.tv_agreement);
        cbAgreement = (CheckBox) findViewById(R.id.cb_agreement);
    }

    private void initData() {
        // The title bar views come from the included layout. The title control is a Button, so the
        // cast must match the layout.
        Button textView = (Button) findViewById(R.id.ivTitleName);
        textView.setText(getResources().getString(R.string.title_regist));
        RelativeLayout rightLL = (RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll);
        // Shows the right-hand title area and labels it as login.
        rightLL.setVisibility(View.VISIBLE);
        TextView rightTV = (TextView) findViewById(R.id.ivTitleRightText);
        rightTV.setText(getResources().getString(R.string.title_login));

        SpannableString spanString = new SpannableString(mGetVoiceCode.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_blue));
        // Colours the voice-code label blue from index 11 to its end. The label must have at least
        // 11 characters, or setSpan throws IndexOutOfBoundsException.
        spanString.setSpan(span, 11, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mGetVoiceCode.setText(spanString);

        // Numeric keyboards for the phone, code and invite fields. The password keeps the input
        // type set in the layout.
        edPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        edVerificationCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        edInvite.setInputType(InputType.TYPE_CLASS_NUMBER);

    }

    /**
     * Every clickable view routes to onClick below. The checkbox itself gets no listener; it
     * changes only through the row around it.
     */
    private void setListener() {
        mGetVerificationCode.setOnClickListener(this);
        mGetVoiceCode.setOnClickListener(this);
        password_plain.setOnClickListener(this);
        mRegist.setOnClickListener(this);
        relative_agreement.setOnClickListener(this);
        mAgreement.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_get_verification_code://获取验证码
                // 0 asks for an SMS code; GetVerificationAsyncTask then starts the countdown on
                // both buttons.
                onGetVerificationCode(0);
                break;
            case R.id.bt_voice_code://语音验证码
                // 2 asks for a voice call; GetVerificationAsyncTask then shows a notice and starts
                // the countdown on the voice button only.
                onGetVerificationCode(2);
                break;
            case R.id.relative_password_plain://明文设置
                // When the text is shown in plain form, switch back to masked, with the
                // plain_checked icon; otherwise do the reverse.
                if (isPlain) {
                    //设置密文状态
                    edPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    imgPlain.setBackgroundResource(R.drawable.plain_checked);
                    // The text is trimmed and set again, then the cursor is put at its end. A
                    // password typed as " abc " becomes "abc", with the cursor after position 3.
                    String temp = edPassword.getText().toString().trim();
                    edPassword.setText(temp);
                    Spannable spanText = edPassword.getText();
                    Selection.setSelection(spanText, temp.length());
                    isPlain = false;
                } else {
                    //设置明文状态
                    edPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    imgPlain.setBackgroundResource(R.drawable.plain_normal);
                    String temp = edPassword.getText().toString().trim();
                    edPassword.setText(temp);
                    Spannable spanText = edPassword.getText();
                    Selection.setSelection(spanText, temp.length());
                    isPlain = true;
                }
                break;
            case R.id.btn_regist://注册
                onRegist();
                break;
            case R.id.relative_agreement://协议状态
                // Unchecking disables and greys the register button; checking enables it and turns
                // it red. The button's state before the first tap comes from the layout.
                if (cbAgreement.isChecked()) {
                    cbAgreement.setChecked(false);
                    mRegist.setClickable(false);
                    mRegist.setBackgroundResource(R.drawable.bg_button_gray);
                } else {
                    cbAgreement.setChecked(true);
                    mRegist.setClickable(true);
                    mRegist.setBackgroundResource(R.drawable.bg_button_red);
                }
                break;
            case R.id.tv_agreement:
                // If a register-term URL is saved, it opens at once in the web view. Otherwise
                // checkVersionAsyncTask fetches the config and opens the page only if the call
                // succeeds.
                if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getRegister_term())) {
                    //跳转到用户注册协议界面
                    WebViewConfigEntity webViewConfigEntity = new WebViewConfigEntity();
                    webViewConfigEntity.setTitle("用户服务协议");
                    webViewConfigEntity.setUrl(SharedPreferencesUtil.getInstance().getRegister_term());
                    webViewConfigEntity.setNeedProgressBar(true);
                    webViewConfigEntity.setNeedShareButton(false);
                    webViewConfigEntity.setImageUrl("");
                    webViewConfigEntity.setDescription("");
                    Intent intent = new Intent(mContext, GeneralWebViewActivity.class);
                    intent.putExtra("featureItem", webViewConfigEntity);
                    startActivity(intent);
                } else {
                    //重新获取数据
                    new checkVersionAsyncTask().execute();
                }
                break;
            default:
                break;
        }
    }

    //注册后静默登录
    class LoginAsyncTask extends AsyncTask<Void, Void, LoginResult> {

        /**
         * Builds the login request from the form. The password is sent as its MD5 string with
         * encrypt set to "md5", and the device fields come from saved preferences. Any network or
         * parse exception is printed and leaves the result null.
         */
        @Override
        protected LoginResult doInBackground(Void... params) {
            LoginResult mLoginResult = null;
            mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
            LoginEntity loginEntity = new LoginEntity();
            // The phone is used here without trimming, unlike in RegistAsyncTask; the uid is set
            // only when the text is non-empty.
            String phone = edPhone.getText().toString();
            if (!TextUtils.isEmpty(phone)) {
                loginEntity.setUid(phone);
            }
            String pwd = edPassword.getText().toString().trim();
            if (!TextUtils.isEmpty(pwd)) {
                String mdpwd = LoginMD5Util.getMD5Str(pwd);
                loginEntity.setPassword(mdpwd);
            }
            loginEntity.setEncrypt("md5");
            loginEntity.setDeviceId(SharedPreferencesUtil.getInstance().getString("IMEI", ""));
            loginEntity.setDeviceType(SharedPreferencesUtil.getInstance().getString("DEVICE", ""));
            // Prefixes "Android" to the stored system version. For a stored "9" the value is
            // "Android9".
            loginEntity.setDeviceOSVersion("Android" + SharedPreferencesUtil.getInstance().getString("SYSTEM_VERSION"));
            loginEntity.setAppVersion(SharedPreferencesUtil.getInstance().getString("VERSION_NAME_KEY", ""));
            //位置信息
            if (SharedPreferencesUtil.getInstance().getInitLocationPointLat() > 0 && SharedPreferencesUtil.getInstance().getInitLocationPointLng() > 0) {
                location mLocation = new location();
                mLocation.setLat(SharedPreferencesUtil.getInstance().getInitLocationPointLat());
                mLocation.setLng(SharedPreferencesUtil.getInstance().getInitLocationPointLng());
                loginEntity.setLocation(mLocation);
            }
            loginEntity.setCity(SharedPreferencesUtil.getInstance().getCityName());
            try {
                // Posts the JSON to /user/login and parses the reply into LoginResult.
                mLoginResult = mCarLib.postRequest(loginEntity.toJson(loginEntity), "/user/login", LoginResult.class);
            } catch (JsonSyntaxException | TimeoutException | IOException e) {
                e.printStackTrace();
            }

            return mLoginResult;
        }

        @Override
        protected void onPostExecute(LoginResult loginResult) {
            super.onPostExecute(loginResult);
            if (loginResult != null) {
                // Code "0" means success. getCode must not be null, or equals throws here.
                if (loginResult.getCode().equals("0")) {


                    //记住账号,以便自动登录
                    SharedPreferencesUtil spUtil = SharedPreferencesUtil.getInstance();
                    // getUid must be non-null, because toString is called on it directly.
                    spUtil.setUid(loginResult.getUid().toString());
                    if (!TextUtils.isEmpty(loginResult.getName())) {
                        spUtil.setName(loginResult.getName());
                    } else {
                        // An empty name is replaced by the placeholder text "您的姓名".
                        spUtil.setName("您的姓名");
                    }
                    spUtil.saveRole(loginResult.getRole());
                    if (!TextUtils.isEmpty(loginResult.getRolename())) {
                        spUtil.setRoleName(loginResult.getRolename());
                    }
                    // Saves the trimmed password as typed, not the MD5 string that was sent.
                    spUtil.setPwd(edPassword.getText().toString().trim());
                    spUtil.login();//设置登录状态
                    //调用JPush API设置Alias
                    JPushInterface.resumePush(mContext);
                    JPushInterface.setAliasAndTags(mContext, spUtil.getUid(), null, new TagAliasCallback() {
                        @Override
                        public void gotResult(int arg0, String arg1, Set<String> arg2) {
                            LogUtil.printError(TAG, "[JPush] gotResult  arg0 : " + arg0 + " ; arg1 : " + arg1);
                        }
                    });

                    // This login token replaces the registration token that RegistAsyncTask saved.
                    // That save runs right after this task starts, and this onPostExecute runs
                    // later on the UI thread.
                    spUtil.setString("TOKEN_KEY", loginResult.getToken());
                    spUtil.setUserAuth(loginResult.getUser_auth_status());//保存用户认证状态
                    spUtil.setCarAuth(loginResult.getCar_auth_status());//保存车辆认证状态

                    // getAccount must be non-null. Each balance field is saved in its string form.
                    if (!TextUtils.isEmpty("" + loginResult.getAccount().getTotal_amount())) {
                        SharedPreferencesUtil.getInstance().saveCash("" + loginResult.getAccount().getTotal_amount());//余额
                    }
                    if (!TextUtils.isEmpty("" + loginResult.getAccount().getWkcoin())) {
                        SharedPreferencesUtil.getInstance().saveWkcoin("" + loginResult.getAccount().getWkcoin());
                    }
                    if (!TextUtils.isEmpty("" + loginResult.getAccount().getCoupon())) {
                        SharedPreferencesUtil.getInstance().saveCoupon("" + loginResult.getAccount().getCoupon());//优惠券
                    }
                    if (!TextUtils.isEmpty("" + loginResult.getAccount().getJf())) {
                        SharedPreferencesUtil.getInstance().saveJf("" + loginResult.getAccount().getJf());
                    }
                    if (!TextUtils.isEmpty(loginResult.getEmail())) {
                        SharedPreferencesUtil.getInstance().saveEmail(loginResult.getEmail());//电子邮箱
                    } else {
                        // With no email, the label text "电子邮箱" is saved in its place; likewise
                        // "添加" is saved when the city is null or has no name.
                        SharedPreferencesUtil.getInstance().saveEmail("电子邮箱");
                    }
                    if (loginResult.getCity() != null && !TextUtils.isEmpty(loginResult.getCity().getName())) {
                        SharedPreferencesUtil.getInstance().saveCityStatus(loginResult.getCity().getName());//城市
                    } else {
                        SharedPreferencesUtil.getInstance().saveCityStatus("添加");
                    }

                    if (loginResult.getActivate() != -1) {
                        SharedPreferencesUtil.getInstance().saveActivate(loginResult.getActivate());//体验金是否激活
                    } else {
                        SharedPreferencesUtil.getInstance().saveActivate(-1);
                    }

                } else {
                    // Any code other than "0" shows the server's message. A null result, from an
                    // exception, shows a generic login failure.
                    Toast.makeText(mContext, loginResult.getMsg(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
            }

        }
    }

    class RegistAsyncTask extends AsyncTask<Void, Void, RegistResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Sends the trimmed phone, the plain password, the code and the invite code to /user/add.
         * Each field is set only when non-empty, and exceptions leave the result null.
         */
        @Override
        protected RegistResult doInBackground(Void... params) {
            mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
            RegistEntity registEntity = new RegistEntity();
            String phone = edPhone.getText().toString().trim();
            if (!TextUtils.isEmpty(phone)) {
                registEntity.setUid(phone);
            }
            String pwd = edPassword.getText().toString().trim();
            if (!TextUtils.isEmpty(pwd)) {
                registEntity.setPassword(pwd);
            }
            String vcode = edVerificationCode.getText().toString().trim();
            if (!TextUtils.isEmpty(vcode)) {
                registEntity.setVcode(vcode);
            }
            String invite = edInvite.getText().toString().trim();
            if (!TextUtils.isEmpty(invite)) {
                registEntity.setInvite_code(invite);
            }

            RegistResult registResult = null;
            try {
                registResult = mCarLib.postRequest(registEntity.toJson(registEntity), "/user/add", RegistResult.class);
            } catch (JsonSyntaxException | TimeoutException | IOException e) {
                e.printStackTrace();
            }

            return registResult;
        }

        @Override
        protected void onPostExecute(RegistResult registResult) {
            super.onPostExecute(registResult);
            if (registResult != null) {
                // On success the silent login is started first, then the registration token and
                // phone are saved, the success page opens with "regist" under EXTRA_BUNDLE_KEY,
                // and this screen finishes.
                if (registResult.getCode().equals("0")) {
                    //注册成功直接登录
                    new LoginAsyncTask().execute();
                    SharedPreferencesUtil.getInstance().setString("TOKEN_KEY", registResult.getToken());
                    SharedPreferencesUtil.getInstance().setString("UID_KEY", edPhone.getText().toString());


                    Toast.makeText(mContext, "注册成功", Toast.LENGTH_SHORT).show();
                    Intent it = new Intent(mContext, SuccActivity.class);
                    it.putExtra("EXTRA_BUNDLE_KEY", "regist");
                    it.putExtra("regist", "注册成功");
                    startActivity(it);
                    finish();
                } else {
                    // A non-zero code shows the server message; a null result shows a generic
                    // registration failure.
                    Toast.makeText(mContext, registResult.getMsg(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "注册失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    class GetVerificationAsyncTask extends AsyncTask<Void, Void, RegistResult> {

        @Override
        protected RegistResult doInBackground(Void... params) {
            mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
            RegistResult registResult = null;
            String phone = edPhone.getText().toString();
            // The JSON is built by hand. For phone 13812345678 and type 2 it is
            // {"phone":"13812345678","tag":"REGISTER","type":"2"}, with type sent as a string.
            String params_s = "{\"phone\":\"" + phone + "\",\"tag\":\"REGISTER\",\"type\":\"" + type + "\"}";

            try {
                registResult = mCarLib.postRequest(params_s, "/common/send_vcode", RegistResult.class);
            } catch (JsonSyntaxException | TimeoutException | IOException e) {
                e.printStackTrace();
            }
            return registResult;
        }

        @Override
        protected void onPostExecute(RegistResult registResult) {
            super.onPostExecute(registResult);
            if (registResult != null) {
                if (registResult.getCode().equals("0")) {
                    Toast.makeText(mContext, "获取验证码成功", Toast.LENGTH_SHORT).show();
                    // Type 0 passes both buttons to a 30000 ms countdown that ticks every 1000 ms.
                    // Type 2 shows the incoming-call notice and counts down on the voice button
                    // alone. Any other type only shows the toast.
                    if (type == 0) {
                        CountDownTimerUtils countDown = new CountDownTimerUtils(mGetVerificationCode, mGetVoiceCode, 30000, 1000);
                        countDown.start();
                    } else if (type == 2) {
                        // The dismiss button's listener does nothing itself.
                        new AlertDialog(mContext).builder().setMsg("语音验证码将以来电的形式提示，请稍后注意接听").setNegativeButton("我知道了", new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                            }
                        }).show();
                        CountDownTimerUtils countDown = new CountDownTimerUtils(mGetVoiceCode, 30000, 1000);
                        countDown.start();
                    }
                } else {
                    Toast.makeText(mContext, registResult.getMsg(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "获取验证码失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the login screen and finishes this one, so Back does not return to the form.
     */
    public void onTitleRight_ll(View v) {
        Intent intent = new Intent(mContext, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 注册
     */
    private void onRegist() {
        // Checks run in order: network, phone present, phone format, code present, password
        // length, invite length. The first failure shows a toast and returns before any request is
        // made.
        if (!NetUtil.isNetworkAvailable()) {
            Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
            return;
        }
        String phone = edPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The number must be 11 digits, start with 1, and have a second digit of 3, 4, 5, 7 or
            // 8. 13812345678 passes; 12812345678 fails on its second digit.
            String patter = "^1[34578][0-9]{9}$";
            if (!PublicUtils.matchers_input(patter, phone)) {//判断手机号格式
                Toast.makeText(mContext, "手机号格式错误", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        String vcode = edVerificationCode.getText().toString().trim();
        if (TextUtils.isEmpty(vcode)) {
            Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        String pwdStr = edPassword.getText().toString().trim();
        if (TextUtils.isEmpty(pwdStr)) {
            Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Length is counted after trimming, so "  12345 " is 5 characters and is rejected.
            if (pwdStr.length() < 6) {
                Toast.makeText(mContext, "密码不少于6位", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        String inviterStr = edInvite.getText().toString().trim();
        if (!TextUtils.isEmpty(inviterStr)) {
            // The invite code is optional, but if given it needs at least 10 characters. A 9-digit
            // code is rejected; a 12-digit one passes this check.
            if (inviterStr.length() < 10) {
                Toast.makeText(mContext, "邀请码错误，请输入10位正确的邀请码", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        new RegistAsyncTask().execute();
    }

    /**
     * 获取验证码
     */
    private void onGetVerificationCode(int type) {
        String phone = edPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        } else {
            String partten = "^1[34578][0-9]{9}$";
            if (!PublicUtils.matchers_input(partten, phone)) {//判断手机号格式
                Toast.makeText(mContext, "手机号格式错误", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        this.type = type;
        new GetVerificationAsyncTask().execute();
    }

    /**
     * 更新配置文件
     */
    class checkVersionAsyncTask extends AsyncTask<Void, Void, CheckVersionResult> {

        /**
         * Reuses the existing client or creates it. Posts the device info to /common/check_version
         * and passes the reply to downloadConfigFiles before returning it. Any of the three
         * exceptions is printed and gives null.
         */
        @Override
        protected CheckVersionResult doInBackground(Void... params) {
            if (mCarLib == null) {
                mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
            }
            CheckVersionEntity cve = new CheckVersionEntity();
            cve.setDeviceId(SharedPreferencesUtil.getInstance().getString("IMEI", ""));
            cve.setDeviceType(SharedPreferencesUtil.getInstance().getString("DEVICE", ""));
            cve.setDeviceOSVersion("Android" + SharedPreferencesUtil.getInstance().getString("SYSTEM_VERSION"));
            cve.setAppVersion(SharedPreferencesUtil.getInstance().getString("VERSION_NAME_KEY", ""));
            try {
                CheckVersionResult cvr = mCarLib.postRequest(cve.toJson(cve), "/common/check_version", CheckVersionResult.class);
                mCarLib.downloadConfigFiles(cvr);
                return cvr;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (TimeoutException e) {
                e.printStackTrace();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(CheckVersionResult getResult) {
            super.onPostExecute(getResult);
            // Opens the agreement page only when the reply exists and its code is "0", using the
            // register_term URL from the reply; otherwise nothing happens.
            if (getResult != null && getResult.getCode().equals("0")) {
                //跳转到用户注册协议界面
                WebViewConfigEntity webViewConfigEntity = new WebViewConfigEntity();
                webViewConfigEntity.setTitle("用户服务协议");
                webViewConfigEntity.setUrl(getResult.getRegister_term().getUrl());
                webViewConfigEntity.setNeedProgressBar(true);
                webViewConfigEntity.setNeedShareButton(false);
                webViewConfigEntity.setImageUrl("");
                webViewConfigEntity.setDescription("");
                Intent intent = new Intent(mContext, GeneralWebViewActivity.class);
                intent.putExtra("featureItem", webViewConfigEntity);
                startActivity(intent);
            }
        }
    }

}
