/*
 * Runs a form for binding a credit card: four text fields (card number, security code, expiry,
 * reserved phone), a verification-code field and an agreement checkbox, each text field with a
 * clear button. onBindCard and onGetVer check the input, then hand off to chPwd or getVcode, which
 * each start a worker thread at most once at a time. Each worker flips its running flag, sleeps
 * three seconds and posts a result code to mHandler. mHandler flips the flag back on the UI thread
 * and drops the thread reference so a later click can start a new one. A successful bind also
 * hides the progress indicator and closes the activity.
 */
package com.valsatro.monkeyking.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.PublicUtils;
import com.valsatro.monkeyking.util.ToastAlone;

public class CreditCardActivity extends BaseFragmentActivity implements
        View.OnClickListener {
    protected static final String TAG = "CreditCardActivity";
    private EditText et1, et2, et3, et4;
    private EditText vercode;
    private RelativeLayout et1_cancel, et2_cancel, et3_cancel, et4_cancel,
            relative;
    private LinearLayout focus_linear;
    private CarLib mCarLib;
    /**
     * Set by BindThread on start and cleared by mHandler; each side flips it with negation, so the
     * two flips must stay paired or the flag stays inverted.
     */
    private boolean isBindTaskRun = false;
    /**
     * Same pairing as isBindTaskRun, between GetVcodeThread and cases 0 and 1 of mHandler.
     */
    private boolean isGetVcodeTaskRun = false;
    /**
     * Non-null from the first bind click until mHandler handles code 16 or 17, which is what
     * blocks repeat starts.
     */
    private BindThread mBindThread;
    private GetVcodeThread mGetVcodeThread;
    private CheckBox readCB;

    private class GetVcodeThread extends Thread {
        @Override
        public void run() {
            LogUtil.printError(TAG, "GetVcodeThread run...");
            if (mCarLib == null) {
                mCarLib = CarLib.getInstance(CarApp.getInstance()
                        .getApplicationContext());
            }

            // Flips false to true here; mHandler flips it back when the result message arrives.
            isGetVcodeTaskRun = !isGetVcodeTaskRun;

            Message msg = new Message();
            try {
                // On interruption no message is posted, so the flag stays set and mGetVcodeThread
                // stays non-null, which blocks later requests.
                Thread.sleep(3 * 1000);
                msg.what = 0;// 获取验证码完成

                mHandler.sendMessage(msg);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private class BindThread extends Thread {
        @Override
        public void run() {
            LogUtil.printError(TAG, "mChPwdThread run...");
            if (mCarLib == null) {
                mCarLib = CarLib.getInstance(CarApp.getInstance()
                        .getApplicationContext());
            }

            // Flips false to true; case 16 or 17 in mHandler restores it.
            isBindTaskRun = !isBindTaskRun;

            Message msg = new Message();
            try {
                // Posts what = 16 after the delay, which mHandler treats as a finished bind and
                // closes the screen.
                Thread.sleep(3 * 1000);
                msg.what = 16;// 绑定成功

                mHandler.sendMessage(msg);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the activity, the main
     * thread, so handleMessage can touch views even though the messages come from worker threads.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case 0: // verification code request finished
                    isGetVcodeTaskRun = !isGetVcodeTaskRun;

                    // Clearing the reference lets getVcode create a fresh thread; a finished
                    // Thread cannot be started again.
                    mGetVcodeThread = null;
                    break;

                case 1: // verification code request failed
                    LogUtil.printError(TAG, "mHandler handleErrorMessage...");
                    isGetVcodeTaskRun = !isGetVcodeTaskRun;

                    mGetVcodeThread = null;

                    break;
                case 16: // bind finished
                    isBindTaskRun = !isBindTaskRun;

                    setPbVisible(false);

                    mBindThread = null;

                    // Closes the activity once the bind completes; the failure case below keeps
                    // the screen open for a retry.
                    finish();
                    break;
                case 17: // bind failed
                    LogUtil.printError(TAG, "mHandler handleErrorMessage...");
                    isBindTaskRun = !isBindTaskRun;

                    setPbVisible(false);

                    mBindThread = null;
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Starts the bind worker and shows progress, unless one is already pending. Example: first
     * click creates a NEW thread and starts it; a second click finds mBindThread non-null and in a
     * non-NEW state, so nothing happens until mHandler sets it to null.
     */
    private void chPwd() {
        if (mBindThread != null) {
            LogUtil.printError(TAG, "mBindThread.isAlive() : "
                    + mBindThread.isAlive());
        }
        LogUtil.printError(TAG, "isBindTaskRun : " + isBindTaskRun);

        if (mBindThread == null) {
            mBindThread = new BindThread();
        }
        // 连续点击按键限制
        if (!isBindTaskRun && mBindThread.getState() == Thread.State.NEW) {
            mBindThread.start();

            setPbVisible(true);
        }
    }

    /**
     * Moves focus to focus_linear when the layout is touched, which fires the fields' focus
     * listeners and hides their clear buttons; returning false leaves the touch event unconsumed.
     */
    private class FocusTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionevent) {
            focus_linear.requestFocus();
            return false;
        }

    }

    /**
     * Same once-at-a-time guard as chPwd, applied to the verification-code worker, but without a
     * progress indicator.
     */
    private void getVcode() {
        if (mGetVcodeThread != null) {
            LogUtil.printError(
                    TAG,
                    "getCarList mGetVcodeThread.isAlive() : "
                            + mGetVcodeThread.isAlive());
        }
        LogUtil.printError(TAG, "getCarList isGetCarTaskRun : "
                + isGetVcodeTaskRun);

        if (mGetVcodeThread == null) {
            mGetVcodeThread = new GetVcodeThread();
        }
        // 连续点击按键限制
        if (!isGetVcodeTaskRun && mGetVcodeThread.getState() == Thread.State.NEW) {
            mGetVcodeThread.start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_credit);
        // initView must run before setListener, because setListener dereferences the views that
        // initView looks up.
        initView();
        initData();
        setListener();
    }

    private void initView() {
        et1 = (EditText) findViewById(R.id.et1_input);
        et1_cancel = (RelativeLayout) findViewById(R.id.et1_cancel);
        et2 = (EditText) findViewById(R.id.et2_input);
        et2_cancel = (RelativeLayout) findViewById(R.id.et2_cancel);
        et3 = (EditText) findViewById(R.id.et3_input);
        et3_cancel = (RelativeLayout) findViewById(R.id.et3_cancel);
        et4 = (EditText) findViewById(R.id.et4_input);
        et4_cancel = (RelativeLayout) findViewById(R.id.et4_cancel);
        vercode = (EditText) findViewById(R.id.vercode_input);
        relative = (RelativeLayout) findViewById(R.id.relative);
        focus_linear = (LinearLayout) findViewById(R.id.focus_linear);

        et1.addTextChangedListener(etWatcher1);
        et2.addTextChangedListener(etWatcher2);
        et3.addTextChangedListener(etWatcher3);
        et4.addTextChangedListener(etWatcher4);
        readCB = (CheckBox) findViewById(R.id.readCB);

    }

    private void initData() {
        Button title_name = (Button) findViewById(R.id.ivTitleName);
        title_name.setText(getResources().getString(R.string.credit_title));

        // Hides the right-hand title button area but keeps its space in the layout.
        RelativeLayout titile_more = (RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll);
        titile_more.setVisibility(View.INVISIBLE);
    }

    private void setListener() {
        et1_cancel.setOnClickListener(this);
        et2_cancel.setOnClickListener(this);
        et3_cancel.setOnClickListener(this);
        et4_cancel.setOnClickListener(this);
        // Shows et1's clear button only while the field has focus and holds text; losing focus
        // always hides it.
        et1.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.printError(TAG, "onFocusChange..." + hasFocus);
                String str = ((EditText) v).getText().toString();
                if (hasFocus
                        && (str != null && str.length() > 0)) {
                    et1_cancel.setVisibility(View.VISIBLE);
                } else {
                    et1_cancel.setVisibility(View.GONE);
                }
            }
        });

        et2.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.printError(TAG, "onFocusChange..." + hasFocus);
                String str = ((EditText) v).getText().toString();
                if (hasFocus
                        && (str != null && str.length() > 0)) {
                    et2_cancel.setVisibility(View.VISIBLE);
                } else {
                    et2_cancel.setVisibility(View.GONE);
                }
            }
        });

        et3.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.printError(TAG, "onFocusChange..." + hasFocus);
                String str = ((EditText) v).getText().toString();
                if (hasFocus
                        && (str != null && str.length() > 0)) {
                    et3_cancel.setVisibility(View.VISIBLE);
                } else {
                    et3_cancel.setVisibility(View.GONE);
                }
            }
        });

        et4.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.printError(TAG, "onFocusChange..." + hasFocus);
                String str = ((EditText) v).getText().toString();
                if (hasFocus
                        && (str != null && str.length() > 0)) {
                    et4_cancel.setVisibility(View.VISIBLE);
                } else {
                    et4_cancel.setVisibility(View.GONE);
                }
            }
        });

        relative.setOnTouchListener(new FocusTouchListener());
    }

    /**
     * Called from the layout with the bind button's view. Checks run in order (agreement ticked,
     * then each field non-empty, then phone format), and the first failure shows a toast and
     * returns without starting the bind.
     */
    public void onBindCard(View view) {

        if (readCB != null && !readCB.isChecked()) {
            ToastAlone.showToast("请阅读用户注册协议");
            return;
        }
        String et1_input = et1.getText().toString();
        if (et1_input == null || et1_input.length() == 0) {
            ToastAlone.showToast("请输入信用卡卡号");
            return;
        }

        String et2_input = et2.getText().toString();
        if (et2_input == null || et2_input.length() == 0) {
            ToastAlone.showToast("请输入安全码");
            return;
        }

        String et3_input = et3.getText().toString();
        if (et3_input == null || et3_input.length() == 0) {
            ToastAlone.showToast("请输入有效期");
            return;
        }

        String et4_input = et4.getText().toString();
        if (et4_input == null || et4_input.length() == 0) {
            ToastAlone.showToast("请输入预留手机号");
            return;
        }

        // Accepts exactly 11 digits: a 1, then one of 3, 5, 7 or 8, then nine digits. Example:
        // 13000000000 passes; 12000000000 fails on the second digit; 1300000000 fails with ten
        // digits.
        String patter = "^1[3578][0-9]{9}$";
        if (!PublicUtils.matchers_input(patter, et4_input)) {
            ToastAlone.showToast("手机号格式错误");
            return;
        }

        chPwd();

    }

    /**
     * Flips the checkbox state by hand each time this handler fires, so the agreement check in
     * onBindCard sees the result.
     */
    public void onSelected(View view) {
        if (readCB != null) {
            boolean isSelected = readCB.isChecked();
            LogUtil.printError(TAG, "onSelected isSelected : " + isSelected);

            // 更新选中状态
            readCB.setChecked(!isSelected);
        }
    }

    /**
     * Only the phone field is checked here, with the same pattern as onBindCard; the other fields
     * may still be empty when a code is requested.
     */
    public void onGetVer(View view) {
        String et4_input = et4.getText().toString();
        if (et4_input == null || et4_input.length() == 0) {
            ToastAlone.showToast("请输入手机号");
            return;
        }

        String patter = "^1[3578][0-9]{9}$";
        if (!PublicUtils.matchers_input(patter, et4_input)) {
            ToastAlone.showToast("手机号格式错误");
            return;
        }

        getVcode();

    }

    /**
     * Each clear button empties its own field; the field's TextWatcher then sees length 0 and
     * hides that same button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et1_cancel:
                et1.setText("");
                break;
            case R.id.et2_cancel:
                et2.setText("");
                break;
            case R.id.et3_cancel:
                et3.setText("");
                break;
            case R.id.et4_cancel:
                et4.setText("");
                break;
            default:
                break;
        }

    }

    /**
     * Unlike the focus listener, this shows the clear button whenever et1 has text, whether or not
     * it has focus; the two may disagree until the next focus change.
     */
    TextWatcher etWatcher1 = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) {
                et1_cancel.setVisibility(View.GONE);
            } else {
                et1_cancel.setVisibility(View.VISIBLE);
            }

        }
    };

    TextWatcher etWatcher2 = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) {
                et2_cancel.setVisibility(View.GONE);
            } else {
                et2_cancel.setVisibility(View.VISIBLE);
            }

        }
    };

    TextWatcher etWatcher3 = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) {
                et3_cancel.setVisibility(View.GONE);
            } else {
                et3_cancel.setVisibility(View.VISIBLE);
            }

        }
    };

    TextWatcher etWatcher4 = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) {
                et4_cancel.setVisibility(View.GONE);
            } else {
                et4_cancel.setVisibility(View.VISIBLE);
            }

        }
    };

    /**
     * Reports the pause to StatService after the base class handles it; onResume reports the
     * matching resume.
     */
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
}
