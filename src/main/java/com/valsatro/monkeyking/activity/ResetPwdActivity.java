/*
 * Collects a phone number, checks it against a mobile-number pattern and asks the server for a
 * verification code on a background thread before opening ResetPwdStep2Activity. onNext validates
 * the input and calls getVcode, which starts a GetVcodeThread. The thread posts at most one
 * Message to mHandler, which runs on the main thread and clears the thread reference and the
 * in-flight flag. On a "0" result code it saves the phone, starts the shared countdown in CarApp
 * and moves to step two. The Next button's clickable state follows CarApp.resetVcodeTimer, which
 * is read on resume and on the countdown broadcast.
 */
package com.valsatro.monkeyking.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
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

public class ResetPwdActivity extends BaseFragmentActivity implements View.OnClickListener {
	private final static String TAG = "ResetPwdActivity";
    /**获取验证码失败*/
    private final static int GETVCODE_FAIL = 0x101;
    /**获取验证码成功*/
    private final static int GETVCODE_SUCC = 0x100;
	private EditTextPreIme name;
	private RelativeLayout name_cancel;
    private LinearLayout relative;
    private LinearLayout focus_linear;

    /** 获取验证码*/
    private GetVcodeThread mGetVcodeThread;
    /** 请求网络对象 */
    private CarLib mCarLib;
    
    /**
     * True while a request is in flight. GetVcodeThread flips it when it starts and mHandler flips
     * it back in both result branches; getVcode will not start another request while it is set, so
     * the two flips must stay paired.
     */
    private boolean isGetVcodeTaskRun = false;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.act_reset_old);
		
        initView();
        initData();
        setListener();

        showInput(name);
	}


    /**
     * Moving focus to focus_linear on any touch of the outer layout takes focus off the phone
     * field, whose focus listener then hides the clear button; returning false leaves the touch
     * unconsumed.
     */
    private class FocusTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            focus_linear.requestFocus();
            return false;
        }
    }

    /** 开始获取验证码 */
    private void getVcode() {
        if(mGetVcodeThread != null){
            LogUtil.printError(TAG, "getCarList mGetVcodeThread.isAlive() : "+mGetVcodeThread.isAlive());
        }
        LogUtil.printError(TAG,"getCarList isGetCarTaskRun : "+isGetVcodeTaskRun);
        if(mGetVcodeThread == null ){
            mGetVcodeThread = new GetVcodeThread();
        }
        // A new thread is created only after the handler has cleared the previous one. start() is
        // called only while no request is marked in flight and the thread has not been started yet.
        if(!isGetVcodeTaskRun && mGetVcodeThread.getState() == Thread.State.NEW){
            mGetVcodeThread.start();
        }
    }
	
    /**
     * Registered here and unregistered in onDestroy, so countdown broadcasts update this screen
     * until it is destroyed.
     */
    protected void onStart() {
		super.onStart();
		registReceiver();
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	
    @Override
    protected void onResume() {
		super.onResume();
    	 StatService.onResume(this);
    	 
    	 try {
         	final Button get_ver = (Button)findViewById(R.id.next);
         	LogUtil.printInfo(TAG, "onResume CarApp.getInstance().resetVcodeTimer : " + CarApp.getInstance().resetVcodeTimer);
 			// The countdown lives in CarApp, so a value left from an earlier request keeps the
 			// button disabled when the screen returns. Only zero re-enables it and restores its
 			// label; the label of a running countdown is set by the receiver.
 			if (CarApp.getInstance().resetVcodeTimer == 0){
 				get_ver.setClickable(true);
 				get_ver.setText("下一步");
 	        } else {
 	        	get_ver.setClickable(false);
 	        }
         } catch (Exception e) {
         	LogUtil.printError(TAG, "onGetVer Error : " + e.toString());
         }
	}
	
	/**
	 * Mirrors CarApp.resetVcodeTimer on the Next button each time the countdown action arrives.
	 * For example, a timer of 42 makes the button unclickable with the label "42s", and 0 makes it
	 * clickable with its normal label.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"BROADCAST_RESET_VCODE_COUNTDOWN_FINISH")) {
				try {
					final Button get_ver = (Button) findViewById(R.id.next);
					if (CarApp.getInstance().resetVcodeTimer == 0) {
						get_ver.setClickable(true);
						get_ver.setText("下一步");
					} else {
						get_ver.setClickable(false);
						get_ver.setText(CarApp.getInstance().resetVcodeTimer
								+ "s");
					}

				} catch (Exception e) {
					LogUtil.printError(TAG, "onGetVer Error : " + e.toString());
				}
			}
		}

	};
	
	private void registReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("BROADCAST_RESET_VCODE_COUNTDOWN_FINISH");
		registerReceiver(receiver, filter);
	}

	private void initView() {
        name = (EditTextPreIme) findViewById(R.id.name_input);
        name_cancel = (RelativeLayout) findViewById(R.id.name_cancel);
        name.setInputType(InputType.TYPE_CLASS_NUMBER);
        
        relative = (LinearLayout) findViewById(R.id.relative);
        focus_linear = (LinearLayout) findViewById(R.id.focus_linear);
        
        name.addTextChangedListener(nameWatcher);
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
			public void onFocusChange(View v, boolean hasFocus) {
				LogUtil.printError(TAG, "onFocusChange..." + hasFocus);
				EditText editText = (EditText) v;
				String value = editText.getText().toString();
				// The clear button shows only when the field has focus and holds text; losing
				// focus always hides it.
				if (hasFocus && value != null && value.length() > 0) {
					name_cancel.setVisibility(View.VISIBLE);
				} else {
					name_cancel.setVisibility(View.GONE);
				}
			}
		});
		
		relative.setOnTouchListener(new FocusTouchListener());
		
	}
	
	
	public void onDismiss(View view) {
	}
	
	/**
	 * Strips whatever PublicUtils.StringFilter removes from the phone field and shows the clear
	 * button whenever the field is non-empty.
	 */
	TextWatcher nameWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

					
			name.getText().toString();
            String text = name.getText().toString();
            String filtered = PublicUtils.StringFilter(text.toString());
            // Rewrite only when filtering changed something. setText fires this watcher again, and
            // on that pass the text already equals its filtered form, which ends the re-entry. The
            // cursor is moved to the end because setText resets it.
            if (!text.equals(filtered)) {
            	name.setText(filtered);
            	name.setSelection(filtered.length());
            }

		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			

		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
			if (s.length() == 0) {
				name_cancel.setVisibility(View.GONE);
			} else {
				name_cancel.setVisibility(View.VISIBLE);
			}
		}
	};
	
	
	/**
	 * Bound from the layout. Checks the network, then an empty field, then the phone pattern, and
	 * stops with a toast at the first failure before getVcode is reached.
	 */
	public void onNext(View view) {
		
        if(!NetUtil.isNetworkAvailable()){
            ToastAlone.exitToast("哇哦，网络不给力，请检查网络……");
            return;
        }
        
		String content = name.getText().toString();
		if (content == null || content.length() == 0) {
			
			ToastAlone.exitToast("请输入手机号");
			return;
		} else {
			// Accepts exactly 11 digits whose first digit is 1 and whose second is 3, 5, 7 or 8; a
			// 10-digit entry, or one starting with 12, fails.
			String patter = "^1[3578][0-9]{9}$";
		    if (!PublicUtils.matchers_input(patter, content)){
			
					ToastAlone.exitToast("手机号格式错误");
		            return;
		    }
		}

				
         getVcode();

	}
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing the text fires nameWatcher, which hides the clear button; the field then
            // gets the keyboard again.
            case R.id.name_cancel:
                name.setText("");
                showInput(name);
                break;
            default:
                break;
        }
    }
    
    @Override
	protected void onPause() {
		super.onPause();
		  StatService.onPause(this);
	}
    
    /** 
     * 获取验证码数据 
     *
     */
    private class GetVcodeThread extends Thread {
        public GetVcodeThread(){
            
        }

        @Override
        public void run() {
            LogUtil.printError(TAG, "GetVcodeThread run...");
            if(mCarLib == null){
                mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
            }
            // Marks the request in flight before the network call.
            isGetVcodeTaskRun = !isGetVcodeTaskRun;
            Message msg = new Message();
            RegistResult res = null;
            try {
            	// Builds a one-field JSON body holding the field's current text, which onNext has
            	// already checked against the phone pattern.
            	String params = "{\"phone\":\"" + name.getText().toString() + "\"}";
                res = mCarLib.getVercode(params);
                LogUtil.printError(TAG, "GetVcodeThread res : " + res);
            } catch (IOException e) {
                e.printStackTrace();
                msg.what = GETVCODE_FAIL;
                msg.obj = e.toString();
                mHandler.sendMessage(msg);
            } catch (TimeoutException e) {
                e.printStackTrace();
                msg.what = GETVCODE_FAIL;
                msg.obj = e.toString();
                mHandler.sendMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
                msg.what = GETVCODE_FAIL;
                msg.obj = e.toString();
                mHandler.sendMessage(msg);
            }
            // res is still null after any caught exception, so each run posts at most one message.
            if (res != null) {
                msg.what = GETVCODE_SUCC;
                msg.obj = res;
                mHandler.sendMessage(msg);
            }
        }
    }


    
    /** 获取验证码任务结果 Handler */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The Handler is created while the activity is constructed on the main thread, so
            // these branches may touch views. Both branches undo the in-flight flag and drop the
            // thread reference so the next onNext builds a fresh thread.
            switch (msg.what){
                case GETVCODE_SUCC:
                    isGetVcodeTaskRun = !isGetVcodeTaskRun;
                    mGetVcodeThread = null;
                    RegistResult rr = (RegistResult)msg.obj;
                    // Only result code "0" counts as success. A null result, a null code or any
                    // other code shows a failure toast and keeps the user on this screen.
                    if(rr == null || rr.getCode() == null || !rr.getCode().equals("0")){
                        ToastAlone.exitToast("获取验证码失败");
                    }else{
                        ToastAlone.showToast("获取验证码成功");
                        // Starts the countdown held in CarApp, which onResume and the receiver
                        // read.
                        CarApp.getInstance().startResetVcodeCountDown();
                        try{                        	
                        	final Button get_ver = (Button)findViewById(R.id.next);
                        	get_ver.setClickable(false);
                        } catch (Exception e) {
                        	LogUtil.printError(TAG, "onGetVer Error : " + e.toString());
                        }
                        if (name != null && !TextUtils.isEmpty(name.getText().toString())){
                        	// ResetPwdStep2Activity reads this saved phone as the uid of its
                        	// password change request.
                        	SharedPreferencesUtil.getInstance().saveChPwdPhone(name.getText().toString());
                        }
                        Intent intent = new Intent(ResetPwdActivity.this, ResetPwdStep2Activity.class);
                        startActivity(intent);
                        // Finishing removes this screen from the back stack, so going back from
                        // step two does not return here.
                        ResetPwdActivity.this.finish();
                    }
                    break;
                case GETVCODE_FAIL:
                    isGetVcodeTaskRun = !isGetVcodeTaskRun;
                    mGetVcodeThread = null;
                    ToastAlone.exitToast("获取验证码失败 网络原因");
                    break;
            }

        }
    };
}
