/*
 * Runs a two-step password reset. First, the phone number is checked against a pattern and a
 * verification code is requested from "/common/send_vcode". The number can come from the Next
 * button (text code) or the voice-code button. A successful Next request swaps to the second
 * panel, where the code and new password are posted to "/user/update_password".
 * onGetVerificationCode records mUserNumber and type, and the AsyncTasks read them later. isReturn
 * tracks which panel is showing, so the title's back button steps back instead of closing the
 * screen.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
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

import com.baidu.mobstat.StatService;
import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.ChPwdEntity;
import com.valsatro.monkeyking.bean.RegistResult;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.CountDownTimerUtils;
import com.valsatro.monkeyking.util.NetUtil;
import com.valsatro.monkeyking.util.PublicUtils;
import com.valsatro.library.widget.ClearEditText;
import com.valsatro.monkeyking.view.IOSdialog.AlertDialog;
import com.valsatro.monkeyking.view.LoadingDialog;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * 找回密码界面
 *
 */
public class ForgetPwdActivity extends BaseFragmentActivity implements View.OnClickListener{

    private ClearEditText edUserName, edVerificationCode, edPassWord;
    private LinearLayout firstLayout, secondLayout;
    private CarLib mCarLib;
    private Button mNext, mGetVoiceCode, mSave;
    private LoadingDialog mDialog;
    private Context mContext;
    /**
     * Set only when a code request passes validation. The reset uses this value as uid, so it
     * sends the number from the last accepted request even if the field was edited afterwards.
     */
    private String mUserNumber = "";
    /**
     * 0 means a text code requested via Next, and 2 means a voice code. Both the background body
     * and the post-execute branch read it.
     */
    private int type = 0;
    /**
     * True while the second panel is showing.
     */
    private boolean isReturn = false;
    /**
     * True while the password is shown as plain text.
     */
    private Boolean isPlain = false;
    private RelativeLayout mPwdPlain;
    private ImageView imgPlain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_reset);
        mContext = this;
        initView();
        initData();
        setListener();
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

    /**
     * 初始化view
     */
    private void initView() {
        mDialog = new LoadingDialog(mContext);
        firstLayout = (LinearLayout) findViewById(R.id.linear_first);
        edUserName = (ClearEditText) findViewById(R.id.ed_phone);
        mNext = (Button) findViewById(R.id.btn_next);
        secondLayout = (LinearLayout) findViewById(R.id.linear_second);
        edVerificationCode = (ClearEditText) findViewById(R.id.ed_verification_code);
        edPassWord = (ClearEditText) findViewById(R.id.ed_password);
        mPwdPlain = (RelativeLayout) findViewById(R.id.relative_password_plain);
        imgPlain = (ImageView) findViewById(R.id.img_plain);
        mGetVoiceCode = (Button)findViewById(R.id.bt_voice_code);
        mSave = (Button)findViewById(R.id.btn_save);
        // The screen always opens on the phone-number panel.
        firstLayout.setVisibility(View.VISIBLE);
        secondLayout.setVisibility(View.GONE);
    }


    /**
     * 初始化数据
     */
    private void initData() {
        Button btn_center = (Button) findViewById(R.id.ivTitleName);
        btn_center.setText(getResources().getString(R.string.title_reset_pwd));
        RelativeLayout btn_right = (RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll);
        btn_right.setVisibility(View.INVISIBLE);

        SpannableString spanString = new SpannableString(mGetVoiceCode.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_blue));
        // Colours the button text blue from character index 11 to the end. The button label must
        // be at least 11 characters, or setSpan throws IndexOutOfBoundsException.
        spanString.setSpan(span, 11, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mGetVoiceCode.setText(spanString);
    }

    /**
     * 监听
     */
    private void setListener() {
        mNext.setOnClickListener(this);
        mGetVoiceCode.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mPwdPlain.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_voice_code:
                /**获取语音验证码**/
                onGetVerificationCode(2);
                break;
            case R.id.relative_password_plain:
                // Switching the transformation method resets the field. The text is re-set,
                // trimmed of leading and trailing spaces, and the cursor is put back at the end.
                if (isPlain) {
                    edPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance()); // 隐藏输入的密码
                    imgPlain.setBackgroundResource(R.drawable.plain_checked);
                    String trim = edPassWord.getText().toString().trim();
                    edPassWord.setText(trim);
                    edPassWord.setSelection(trim.length());
                    isPlain = false;
                } else {
                    edPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); // 显示密码
                    imgPlain.setBackgroundResource(R.drawable.plain_normal);
                    String trim = edPassWord.getText().toString().trim();
                    edPassWord.setText(trim);
                    edPassWord.setSelection(trim.length());
                    isPlain = true;
                }
                break;
            case R.id.btn_save:
                if(!NetUtil.isNetworkAvailable()){
                    Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
                }else {
                    // No check on the code or password fields is done here. Empty values are
                    // simply left unset on the entity in the background task.
                    new ResetPasswordAsyncTask().execute();
                }
                break;
            case R.id.btn_next:
                onGetVerificationCode(0);
                break;
        }
    }

    private void onGetVerificationCode(int verifyType) {
        if(!NetUtil.isNetworkAvailable()){
            Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
        }else {
            mUserNumber = edUserName.getText().toString();
            if (TextUtils.isEmpty(mUserNumber)) {
                Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
            } else {
                // Eleven digits that start with 1, then 3, 4, 5, 7 or 8. For example,
                // "13812345678" matches, while "12812345678" and "1381234567" do not.
                String patter = "^1[34578][0-9]{9}$";
                boolean phonePatter = PublicUtils.matchers_input(patter, mUserNumber);
                if (!phonePatter) {
                    Toast.makeText(mContext, "手机号格式错误", Toast.LENGTH_SHORT).show();
                } else {
                    // Set before the task starts so that doInBackground and onPostExecute see the
                    // same request kind.
                    type = verifyType;
                    new GetVerificationAsyncTask().execute();
                }
            }
        }
    }

    @Override
    public void onTitleLeft(View view) {
        // On the second panel this returns to the first panel and stays on the screen. Only on the
        // first panel does it close the activity.
        if(isReturn){
            secondLayout.setVisibility(View.GONE);
            firstLayout.setVisibility(View.VISIBLE);
            isReturn = false;
        }else {
            finish();
        }
    }

    /**获取验证码**/
    class GetVerificationAsyncTask extends AsyncTask<Void, Void, RegistResult>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog.setText("请稍候");
            mDialog.show();
        }

        @Override
        protected RegistResult doInBackground(Void... params) {
            RegistResult rr = null;
            mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
            String body;
            // The JSON is built by string concatenation from the current field text. Type 0 sends
            // the tag PASSWORD. Any other type sends the number, so type 2 gives
            // {"phone":"…","type":"2"}.
            if(type == 0){
                body = "{\"phone\":\"" + edUserName.getText().toString() + "\",\"tag\":\"PASSWORD\"}";
            }else{
                body = "{\"phone\":\"" + edUserName.getText().toString() + "\",\"type\":\"" + type + "\"}";
            }
            try {
                rr = mCarLib.postRequest(body, "/common/send_vcode", RegistResult.class);
            } catch (JsonSyntaxException | TimeoutException | IOException e) {
                e.printStackTrace();
            }
            return rr;
        }

        @Override
        protected void onPostExecute(RegistResult rr) {
            super.onPostExecute(rr);
            mDialog.dismiss();
            if(rr != null){
                if(rr.getCode().equals("0")){
                    // Only a successful type 0 request moves to the second panel and sets
                    // isReturn. Both branches start a 30-second countdown with 1-second ticks on
                    // the voice-code button.
                    if(type == 0){
                        firstLayout.setVisibility(View.GONE);
                        secondLayout.setVisibility(View.VISIBLE);
                        isReturn = true;
                        CountDownTimerUtils countDown = new CountDownTimerUtils(mGetVoiceCode, 30000L, 1000L);
                        countDown.start();
                    }else if (type == 2){
                        // A voice request stays on the current panel and shows a dialog telling
                        // the user the code will arrive as a call.
                        new AlertDialog(mContext).builder().setMsg("语音验证码将以来电的形式提示，请稍后注意接听")
                                .setNegativeButton("我知道了", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                        CountDownTimerUtils countDown = new CountDownTimerUtils(mGetVoiceCode, 30000L, 1000L);
                        countDown.start();
                    }
                    Toast.makeText(mContext, "获取验证码成功", Toast.LENGTH_SHORT).show();
                }else {
                    // A non-"0" code shows the server's own message in the toast.
                    Toast.makeText(mContext, rr.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(mContext, "获取验证码失败", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**重置密码**/
    class ResetPasswordAsyncTask extends AsyncTask<Void, Void, RegistResult>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog.setText("请稍候");
            mDialog.show();
        }

        @Override
        protected RegistResult doInBackground(Void... params) {
            mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
            ChPwdEntity cpe = new ChPwdEntity();
            RegistResult rr = null;
            // Uses mUserNumber, the number from the last accepted code request, as the uid.
            cpe.setUid(mUserNumber);
            String vCode = edVerificationCode.getText().toString().trim();
            // Trimmed code and password are set only when non-empty. Otherwise those JSON fields
            // are left to the entity's defaults.
            if(!TextUtils.isEmpty(vCode)){
                cpe.setVcode(vCode);
            }
            String newPwd = edPassWord.getText().toString().trim();
            if(!TextUtils.isEmpty(newPwd)){
                cpe.setNewpass(newPwd);
            }
            try {
                rr= mCarLib.postRequest(cpe.toJson(cpe), "/user/update_password", RegistResult.class);
            } catch (JsonSyntaxException | TimeoutException | IOException e) {
                e.printStackTrace();
            }
            return rr;
        }

        @Override
        protected void onPostExecute(RegistResult rr) {
            super.onPostExecute(rr);
            mDialog.dismiss();
            if(rr != null){
                // Closes the screen only when the reset succeeds. On any failure the user stays on
                // the second panel to retry.
                if(rr.getCode().equals("0")){
                    Toast.makeText(mContext, "重置密码成功", Toast.LENGTH_SHORT).show();
                    ForgetPwdActivity.this.finish();
                }else {
                    Toast.makeText(mContext, rr.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(mContext, "重置密码失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
