/*
 * Screen where a user enters a phone number, asks for an SMS or voice verification code, and sets
 * a new password of at least six characters. onCreate reads the mode extra before it builds the
 * views, so both the title and the tag sent with the code request depend on it. Clicks go through
 * onClick to sendVcode or submit. Each of those checks the input and then starts an AsyncTask: its
 * background half posts JSON through CarLib, and its UI half reads the BaseResult. An SMS receiver
 * registered in onStart fills in the code field, and a successful update finishes the activity
 * with the phone number as its result.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.RelativeLayout;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.BaseResult;
import com.valsatro.monkeyking.bean.ChPwdEntity;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.ErrorHandler;
import com.valsatro.monkeyking.utils.VcodeCountDownTimer;
import com.valsatro.monkeyking.receiver.SMSBroadcastReceiver;
import com.valsatro.library.widget.ClearEditText;
import com.valsatro.monkeyking.view.IOSdialog;
import com.valsatro.library.util.ToastUtil2;
import com.ixvevik.sineo.library.util.InputValidator;
import com.valsatro.monkeyking.view.LoadingDialog;

public class SetPassWordActivity extends BaseFragmentActivity implements View.OnClickListener{
    // 控件
    private ClearEditText phoneEdit, vcodeEdit, pwdEdit;
    /**
     * The code buttons are made unclickable in onClick and re-enabled only when validation or the
     * request fails; on success they are handed to VcodeCountDownTimer.
     */
    private Button vcodeButton, voiceCodeButton, setPasswordButton;
    private RelativeLayout pwdPlainLayout;
    private ImageView pwdPlainImage;

    // 进度条
    private LoadingDialog progressDialog;
    /**
     * Fetched lazily from CarLib in SendVcodeTask, and reassigned on every run of
     * ChangePasswordTask.
     */
    private CarLib apiClient;
    // 短信接收器
    private SMSBroadcastReceiver smsReceiver;

    // 是否为明文标志
    private boolean plainVisible = false;

    // 验证码类型，默认为短信验证码，0:短信验证码，2:语音验证码
    private int vcodeType = 0;
    /**
     * Stays empty when no extras arrive; any value other than ModifyPassWord is treated as the
     * set-password flow.
     */
    private String mode = "";

    /**
     * 通过bundle处理流程，目前进入此模块的只有设置密码和 修改密码
     */
    protected String loadMode() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getString returns null when the key is absent, so mode can become null; the
            // TextUtils.equals checks then report false and fall back to the set-password flow.
            mode = bundle.getString("EXTRA_BUNDLE_KEY");
        }

        return mode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, which picks the title text from mode.
        loadMode();
        setContentView(R.layout.activity_set_password);

        initViews();
        initHintSpan();
        bindListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so the null check stops a second
        // receiver from being registered; the single instance lives until onDestroy.
        if (smsReceiver == null) registerSmsReceiver();
    }

    @Override
    protected void onDestroy() {
        // Any exception from dismissing the loading dialog during teardown is swallowed, so the
        // receiver below is still unregistered.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e1) {
        }
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        phoneEdit = (ClearEditText) findViewById(R.id.phone_edittext);
        vcodeEdit = (ClearEditText) findViewById(R.id.vcode_edittext);
        vcodeButton = (Button) findViewById(R.id.vcode_button);
        voiceCodeButton = (Button) findViewById(R.id.voice_code_button);
        pwdEdit = (ClearEditText) findViewById(R.id.pwd_edittext);
        pwdPlainLayout = (RelativeLayout) findViewById(R.id.pwd_plain_layout);
        pwdPlainImage = (ImageView) findViewById(R.id.img_pwd_plain);
        setPasswordButton = (Button) findViewById(R.id.set_password_button);

        // The same ModifyPassWord comparison later picks the PASSWORD or SET_PASSWORD tag for the
        // code request.
        if (TextUtils.equals(mode, "ModifyPassWord")) {
            ((Button) findViewById(R.id.titlebar_title)).setText("修改密码");
        }else{
            ((Button) findViewById(R.id.titlebar_title)).setText("设置密码");
        }
        findViewById(R.id.ivTitleBtnRight_ll).setVisibility(View.INVISIBLE);
    }

    /**
     * 初始化 HintSpan
     */
    private void initHintSpan() {
        // The loading dialog is created here, and ChangePasswordTask.onPreExecute depends on it
        // already existing.
        progressDialog = new LoadingDialog(this);
        SpannableString s = new SpannableString(voiceCodeButton.getText().toString());
        // Recolors the button label from character index 11 to its end; the label text from
        // resources must be at least 11 characters long or setSpan throws.
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_8)), 11, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        voiceCodeButton.setText(s);
    }

    /**
     * 绑定所有事件监听器
     */
    private void bindListeners() {
        vcodeButton.setOnClickListener(this);
        voiceCodeButton.setOnClickListener(this);
        pwdPlainLayout.setOnClickListener(this);
        setPasswordButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each code button disables itself before its request so repeated taps cannot start
        // parallel requests; 0 asks for an SMS code and 2 for a voice code.
        if (v == vcodeButton) {
            vcodeButton.setClickable(false);
            sendVcode(0);
        } else if (v == voiceCodeButton) {
            voiceCodeButton.setClickable(false);
            sendVcode(2);
        } else if (v == pwdPlainLayout) {
            togglePasswordVisibility();
        } else if (v == setPasswordButton) {
            submit();
        }
    }

    /**
     * 开/关密码明文
     */
    private void togglePasswordVisibility() {
        // Both branches swap the transformation and icon, then write the trimmed text back, which
        // also drops surrounding spaces from the password. setText resets the cursor, so
        // setSelection moves it back to the end.
        if (plainVisible) {
            pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwdPlainImage.setBackgroundResource(R.mipmap.plain_checked);
            String tempS = pwdEdit.getText().toString().trim();
            pwdEdit.setText(tempS);
            pwdEdit.setSelection(tempS.length());
            plainVisible = false;
        } else {
            pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            pwdPlainImage.setBackgroundResource(R.mipmap.plain_normal);
            String tempS = pwdEdit.getText().toString().trim();
            pwdEdit.setText(tempS);
            pwdEdit.setSelection(tempS.length());
            plainVisible = true;
        }
    }

    /**
     * 检查手机号码，通过后发送验证码
     */
    private void sendVcode(int vcodeType) {
        // When the phone check reports invalid input, the button disabled in onClick is re-enabled
        // for the requested type and nothing is sent.
        if (InputValidator.checkPhoneInvalid(this, phoneEdit.getText().toString().trim())) {
            if (vcodeType == 0) {
                vcodeButton.setClickable(true);
            } else {
                voiceCodeButton.setClickable(true);
            }
        } else {
            // Stored in the field because SendVcodeTask reads vcodeType both when it builds the
            // request and when it picks the countdown in onVcodeResult.
            this.vcodeType = vcodeType;
            new SendVcodeTask().execute();
        }
    }

    /**
     * 检查是否可以提交，如果没有问题，则提交请求
     */
    private void submit() {
        // 检查网络连接
        if (!ErrorHandler.isNetworkAvailable(this)) {
            ToastUtil2.showErrorToast(SetPassWordActivity.this, 1001);
            return;
        }

        if (InputValidator.checkPhoneInvalid(this, phoneEdit.getText().toString().trim())) {
            return;
        }
        if (TextUtils.isEmpty(vcodeEdit.getText().toString().trim())) {
            ToastUtil2.showToast(this, "请输入验证码");
            return;
        }

        // 验证密码
        String password = pwdEdit.getText().toString().trim();
        // Only the length is checked: a trimmed six-character password passes and five characters
        // fail; the character kinds named in the message are not checked here.
        if (TextUtils.isEmpty(password)
                || password.length() < 6) {
            ToastUtil2.showToast(this, "请设置密码(至少六位数字或英文)");
            return;
        }

        //开始修改密码
        new ChangePasswordTask().execute();
    }

    private void registerSmsReceiver() {
        // 初始化短信接收器并启动
        smsReceiver = new SMSBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Maximum priority so this receiver is offered the incoming SMS ahead of lower-priority
        // receivers of the same ordered broadcast.
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(smsReceiver, filter);
        // The listener is attached after registration; each code the receiver reports overwrites
        // whatever the user has typed.
        smsReceiver.setListener(new SMSBroadcastReceiver.SmsContentListener() {
            @Override
            public void onSmsContent(String code) {
                vcodeEdit.setText(code);
            }
        });
    }

    /**
     * 发送短信验证码或语音验证码
     */
    class SendVcodeTask extends AsyncTask<Void, Void, BaseResult> {
        @Override
        protected BaseResult doInBackground(Void... params) {
            return requestVcodeInBackground(params);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            onVcodeResult(result);
        }

        /**
         * 请求获取验证码
         */
        protected BaseResult requestVcodeInBackground(Void... params) {
            if (apiClient == null) apiClient = CarLib.getInstance(getApplicationContext());
            // Tells the server which flow the code is for, matching the title chosen in initViews.
            String tag = TextUtils.equals(mode, "ModifyPassWord") ? "PASSWORD" : "SET_PASSWORD";

            // The body is built by concatenation. For phone 5551234, tag SET_PASSWORD and an SMS
            // code it yields {"phone":"5551234","tag":"SET_PASSWORD","type":"0"}, with the type
            // sent as a string.
            String json = "{\"phone\":\"" + phoneEdit.getText().toString() + "\",\"tag\":\"" + tag + "\",\"type\":\"" + vcodeType + "\"}";
            BaseResult result = new BaseResult();
            // On an exception, ErrorHandler fills in the fresh BaseResult, so the failure reaches
            // onVcodeResult as a result instead of propagating.
            try {
                result = apiClient.postRequest(json, "user/sms/send_vcode", BaseResult.class);
            } catch (Exception e) {
                ErrorHandler.handleException(result, e);
            }

            return result;
        }

        /**
         * 请求获取验证码结果
         *
         * @param result 请求返回结果
         */
        protected void onVcodeResult(BaseResult result) {
            super.onPostExecute(result);
            // Success needs both errCode -1 and code "0"; anything else re-enables the button for
            // the current type and shows the error.
            if (result.getErrCode() == -1 && result.getCode().equals("0")) {
                ToastUtil2.showToast(SetPassWordActivity.this, "获取验证码成功");
                // The voice-code row is revealed only after a successful code request.
                findViewById(R.id.relative_voice_code).setVisibility(View.VISIBLE);
                // 开始倒计时
                if (vcodeType == 0) {
                    // The SMS countdown gets both buttons and runs 30000 ms in 1000 ms ticks,
                    // thirty ticks in all; the voice path below passes only the voice button.
                    new VcodeCountDownTimer(vcodeButton, voiceCodeButton, 30 * 1000, 1000).start();
                } else if (vcodeType == 2) {
                    new IOSdialog.AlertDialog(SetPassWordActivity.this).builder()
                            .setMsg("语音验证码将以来电的形式提示，请稍后注意接听", true)
                            .setPositiveButton("我知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .show();
                    new VcodeCountDownTimer(voiceCodeButton, 30 * 1000, 1000).start();
                }
            } else {
                if (vcodeType == 0) {
                    vcodeButton.setClickable(true);
                } else {
                    voiceCodeButton.setClickable(true);
                }
                ErrorHandler.handleError(SetPassWordActivity.this, result);
            }
        }
    }

    /**
     * 请求修改密码
     */
    class ChangePasswordTask extends AsyncTask<Void, Void, BaseResult> {
        @Override
        protected BaseResult doInBackground(Void... params) {
            return updatePassword(params);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            onUpdateResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("请稍候");
            progressDialog.show();
        }

        /**
         * 修改密码操作
         */
        protected BaseResult updatePassword(Void... params) {
            // Unlike SendVcodeTask, this fetches the CarLib instance on every run.
            apiClient = CarLib.getInstance(getApplicationContext());
            ChPwdEntity update = new ChPwdEntity();
            // The phone number is sent as the uid. The code and password are set only when
            // non-empty and are taken untrimmed, unlike the trimmed values submit checked.
            update.setUid(phoneEdit.getText().toString());
            if (!TextUtils.isEmpty(vcodeEdit.getText().toString())) {
                update.setVcode(vcodeEdit.getText().toString());
            }
            if (!TextUtils.isEmpty(pwdEdit.getText().toString())) {
                update.setNewpass(pwdEdit.getText().toString());
            }


            BaseResult baseResult = new BaseResult();
            try {
                baseResult = apiClient.postRequest(update.toJson(update), "user/update_password", BaseResult.class);
            } catch (Exception e) {
                ErrorHandler.handleException(baseResult, e);
            }

            return baseResult;
        }

        /**
         * 发送修改密码请求返回结果结束时处理
         *
         * @param result 请求返回结果
         */
        protected void onUpdateResult(BaseResult result) {
            super.onPostExecute(result);
            // Dismisses the dialog shown in onPreExecute before either branch runs.
            progressDialog.dismiss();
            if (result.getErrCode() == -1 && result.getCode().equals("0")) {
                ToastUtil2.showToast(SetPassWordActivity.this, "设置密码成功");
                Intent resultIntent = new Intent();
                resultIntent.putExtra("uid", phoneEdit.getText().toString());
                // Returns result code 53 with the phone number as uid to the caller before the
                // screen closes.
                setResult(53, resultIntent);
                finish();
            } else {
                ErrorHandler.handleError(SetPassWordActivity.this, result);
            }
        }
    }

}
