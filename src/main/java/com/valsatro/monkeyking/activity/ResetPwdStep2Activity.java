/*
 * Second step of the password reset: takes a verification code and a new password, checks their
 * lengths, and sends them with the phone number saved by ResetPwdActivity. onSave validates the
 * input and calls chPwd, which starts a ChPwdThread only when no request is in flight. The thread
 * posts at most one Message to mHandler on the main thread. The handler clears the flag and the
 * thread reference, calls setPbVisible(false) to undo the call made at start, and closes the
 * screen when the result code is "0". Two TextWatchers filter the fields and toggle their clear
 * buttons.
 */
package com.valsatro.monkeyking.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.ChPwdEntity;
import com.valsatro.monkeyking.bean.RegistResult;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.NetUtil;
import com.valsatro.monkeyking.util.PublicUtils;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.util.ToastAlone;
import com.valsatro.monkeyking.view.EditTextPreIme;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public class ResetPwdStep2Activity extends BaseFragmentActivity
		implements View.OnClickListener {
	private final static String TAG = "ResetPwdStep2Activity";
	
    private final static int CHPWD_SUCC = 0x10;
    private final static int CHPWD_FAIL = 0x11;
    
	private EditTextPreIme name;
    private EditTextPreIme et1;
    
	private RelativeLayout name_cancel;
    private RelativeLayout et1_cancel;
    private LinearLayout relative;
    private LinearLayout focus_linear;
    
    private ChPwdThread mChPwdThread;
    /** 请求网络对象 */
    private CarLib mCarLib;
    
    /**
     * True while a change request is in flight. ChPwdThread flips it on start and mHandler flips
     * it back; chPwd refuses to start while it is set.
     */
    private boolean isChPwdTaskRun = false;
    
    @Override
	protected void onCreate(final Bundle arg0) {
		super.onCreate(arg0);

		setContentView(R.layout.act_reset_step2);

		initView();
		initData();
		setListener();
		 showInput(name);
	}
    
	private void chPwd() {
		if (mChPwdThread != null) {
			LogUtil.printError(TAG,
					"ChPwdThread.isAlive() : " + mChPwdThread.isAlive());
		}
		LogUtil.printError(TAG, "isChPwdTaskRun : " + isChPwdTaskRun);
		if (mChPwdThread == null) {
			mChPwdThread = new ChPwdThread();
		}
		// A Thread can be started once only, so start happens only while the thread is still NEW;
		// the handler nulls mChPwdThread so the next call builds a fresh one. setPbVisible(true)
		// here is paired with setPbVisible(false) in both handler branches.
		if (!isChPwdTaskRun && mChPwdThread.getState() == Thread.State.NEW) {
			mChPwdThread.start();

			setPbVisible(true);
		}
	}
    
    @Override
	protected void onStart() {
		super.onStart();
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
    private void initView() {
        name = (EditTextPreIme) findViewById(R.id.name_input);
        name_cancel = (RelativeLayout) findViewById(R.id.name_cancel);
        // The verification-code field takes digits only.
        name.setInputType(InputType.TYPE_CLASS_NUMBER);
        
        et1 = (EditTextPreIme) findViewById(R.id.forgot_et_1);
        et1_cancel = (RelativeLayout) findViewById(R.id.et1_cancel);
        
        relative = (LinearLayout) findViewById(R.id.relative);
        focus_linear = (LinearLayout) findViewById(R.id.focus_linear);
        
        name.addTextChangedListener(nameWatcher);
        et1.addTextChangedListener(oldWatcher);
	}

	private void initData() {
		Button iv = (Button) findViewById(R.id.ivTitleName);
		iv.setText(getResources().getString(R.string.reset));

		RelativeLayout rightImage = (RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll);
		rightImage.setVisibility(View.INVISIBLE);
	}

	private void setListener() {
		name_cancel.setOnClickListener(this);
		name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(final View v, final boolean hasFocus) {
				LogUtil.printError(TAG, "onFocusChange..." + hasFocus);
				EditText editText = (EditText) v;
				String value = editText.getText().toString();
				if (hasFocus && value != null && value.length() > 0) {
					name_cancel.setVisibility(View.VISIBLE);
				} else {
					name_cancel.setVisibility(View.GONE);
				}
			}
		});
		
        et1_cancel.setOnClickListener(this);
        et1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                EditText editText = (EditText) v;
                String value = editText.getText().toString();
                if (hasFocus && value != null && value.length() > 0) {
                    et1_cancel.setVisibility(View.VISIBLE);
                } else {
                    et1_cancel.setVisibility(View.GONE);
                }
            }
        });
		
		relative.setOnTouchListener(new FocusTouchListener());
		
	}
	
	
	/** 隐藏软键盘 */
	public void onDismiss(View view) {
		// imm comes from the base class; the keyboard is hidden only when both imm and et1 are
		// set.
		if (imm != null && et1 != null) {
            imm.hideSoftInputFromWindow(et1.getWindowToken(), 0);
        }
	}
	
		
	/**
	 * Bound from the layout. Checks the network, then a code of exactly 4 characters, then a
	 * password of at least 6, and stops with a toast at the first failure. For example, a
	 * 3-character code or the password 12345 never reaches chPwd.
	 */
	public void onSave(View view) {
		
        if(!NetUtil.isNetworkAvailable()){
            ToastAlone.exitToast("哇哦，网络不给力，请检查网络……");
            return;
        }
        
		String content = name.getText().toString();
		if (content == null || content.length() == 0) {
			
			ToastAlone.exitToast("请输入验证码");
			return;
		} else {
			int length = content.length();
			if (length != 4) {
				ToastAlone.exitToast("验证码格式错误");
				return;
			}
		}
		
		String content2 = et1.getText().toString();
		if (content2 == null || content2.length() == 0) {
			ToastAlone.exitToast("请输入密码");
			// Only the empty-password case moves the keyboard to et1.
			showInput(et1);
			return;
		} else {
			int length = content2.length();
			if (length < 6){
				ToastAlone.exitToast("密码不少于6位");
				return;
			}
		}

        chPwd();

	}
    
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.name_cancel:
                name.setText("");
                showInput(name);
                break;
            case R.id.et1_cancel:
                et1.setText("");
                showInput(et1);
                break;
            default:
                break;
        }
    }

	/**
	 * Touching the outer layout moves focus to focus_linear, so whichever field had focus hides
	 * its clear button; returning false leaves the touch unconsumed.
	 */
	private class FocusTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(final View v, final MotionEvent event) {
			focus_linear.requestFocus();
			return false;
		}
	}
	
	/**
	 * Filters the code field the same way ResetPwdActivity filters its phone field. The text is
	 * rewritten only when StringFilter changed it, which ends the setText re-entry on the next
	 * pass, and the cursor goes back to the end.
	 */
	TextWatcher nameWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

					
			name.getText().toString();
            String text = name.getText().toString();
            String filtered = PublicUtils.StringFilter(text.toString());
            if (!text.equals(filtered)) {
            	name.setText(filtered);
            	name.setSelection(filtered.length());
            }

		}
		
		@Override
		public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
			

		}
		
		@Override
		public void afterTextChanged(final Editable s) {
			
			if (s.length() == 0) {
				name_cancel.setVisibility(View.GONE);
			} else {
				name_cancel.setVisibility(View.VISIBLE);
			}
		}
	};
	
    
    /**
     * Applies the same filter and clear-button logic to the password field et1.
     */
    TextWatcher oldWatcher = new TextWatcher() {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
                    
        	et1.getText().toString();
            String text = et1.getText().toString();
            String filtered = PublicUtils.StringFilter(text.toString());
            if (!text.equals(filtered)) {
                et1.setText(filtered);
                et1.setSelection(filtered.length());
            } 
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            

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

	
    /** 
     * 修改密码 
     *
     */
    private class ChPwdThread extends Thread {
        public ChPwdThread(){
            
        }

        @Override
        public void run() {
            LogUtil.printError(TAG, "mChPwdThread run...");
            if(mCarLib == null){
                mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
            }
            // Marks the request in flight before the request fields are read.
            isChPwdTaskRun = !isChPwdTaskRun;
            ChPwdEntity cpe = new ChPwdEntity();
            // uid is the phone number that ResetPwdActivity saved after a successful code request.
            cpe.setUid(SharedPreferencesUtil.getInstance().getChPwdPhone());
            // If a view or its text is missing, vcode or newpass stays unset on the entity.
            if (name != null && name.getText() != null){
                cpe.setVcode(name.getText().toString());
            }
            if (et1 != null && et1.getText() != null){
                cpe.setNewpass(et1.getText().toString());
            }
            Message msg = new Message();
            RegistResult rr = null;
            try {
                rr = mCarLib.chpwd(cpe.toJson(cpe));
            } catch (IOException e) {
                e.printStackTrace();
                msg.what = CHPWD_FAIL;
                msg.obj = e.toString();
                mHandler.sendMessage(msg);
            } catch (TimeoutException e) {
                e.printStackTrace();
                msg.what = CHPWD_FAIL;
                msg.obj = e.toString();
                mHandler.sendMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
                msg.what = CHPWD_FAIL;
                msg.obj = e.toString();
                mHandler.sendMessage(msg);
            }
            // After any caught exception rr is still null, so each run posts at most one message.
            if (rr != null) {
                msg.what = CHPWD_SUCC;
                msg.obj = rr;
                mHandler.sendMessage(msg);
            }
        }
    }

    
    /** 修改密码任务结果 Handler */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(final Message msg) {
            // Runs on the main thread because the Handler is created during activity construction.
            // Both branches undo the in-flight flag, call setPbVisible(false) and drop the thread
            // reference so the user can retry.
            switch (msg.what){
                case CHPWD_SUCC:
                    isChPwdTaskRun = !isChPwdTaskRun;
                    setPbVisible(false);
                    mChPwdThread = null;
                    RegistResult rr = (RegistResult)msg.obj;
                    // Only code "0" is success; a null result, a null code or any other code keeps
                    // the screen open for another attempt.
                    if(rr == null || rr.getCode() == null || !rr.getCode().equals("0")){
                        ToastAlone.exitToast("重置失败");
                    }else{
                        ToastAlone.showToast("chpwd success!");  
                        // Closing this screen ends the reset flow, since ResetPwdActivity finished
                        // itself before opening this one.
                        finish();
                    }
                    break;
                case CHPWD_FAIL:
                	LogUtil.printError(TAG, "mHandler handleErrorMessage...");
                    isChPwdTaskRun = !isChPwdTaskRun;
                    setPbVisible(false);
                    mChPwdThread = null;
                    ToastAlone.exitToast("重置失败 网络原因");
                    break;
            }

        }
    };
}
