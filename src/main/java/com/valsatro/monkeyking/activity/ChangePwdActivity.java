/*
 * Lets the user change their password by entering the old and new ones, and fetches a verification
 * code for a phone number. Both network calls run on one-shot worker threads. Each thread reads
 * the input fields, calls CarLib, and posts a result Message to mHandler on the main thread. Each
 * request kind has a boolean flag and a thread field: the worker sets them and the handler clears
 * them, so only one request of each kind runs at a time. The code button's state follows a
 * countdown held in CarApp, read in onResume and on each countdown broadcast, while watchers and
 * focus listeners show a clear button beside non-empty fields.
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
import com.valsatro.monkeyking.bean.ChPwdEntity;
import com.valsatro.monkeyking.bean.RegistResult;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.PublicUtils;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.util.ToastAlone;
import com.valsatro.monkeyking.view.EditTextPreIme;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public class ChangePwdActivity extends BaseFragmentActivity
		implements View.OnClickListener{
	private static final String TAG = "ChangePwdActivity";
	private EditTextPreIme name,et1,et2;
	private RelativeLayout name_cancel,et1_cancel,et2_cancel;
	/**
	 * True while a verification-code request is in flight; GetVcodeThread flips it on at the start
	 * of run and mHandler flips it back when the result message arrives.
	 */
	private boolean isGetVcodeTaskRun = false;
	private GetVcodeThread mGetVcodeThread;
	private CarLib mCarLib;
	/**
	 * Message codes for the verification request; 256 and 257 stay apart from the password codes
	 * 16 and 17, so one handler switch can tell all four apart.
	 */
	private final static int GETVCODE_SUCC = 256;
	private final static int GETVCODE_FAIL = GETVCODE_SUCC+1;
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views; the workers
	 * post results here instead of updating the UI themselves.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch (msg.what) {
			// Clearing the flag and dropping the used thread lets chPwd create a fresh one next
			// time, since a Thread object can be started only once.
			case CHPWD_SUCC:
				isChPwdTaskRun = !isChPwdTaskRun;
				setPbVisible(false);
				mChPwdThread = null;
				RegistResult rr = (RegistResult)msg.obj;
				if((rr != null) 
						&& (rr.getCode() != null)){
					// Code "0" closes the screen and code "2" shows the server's message; any
					// other code, or a null result, leaves the screen unchanged with nothing
					// shown.
					if(rr.getCode().equals("0")) {
						finish();
					}else if(rr.getCode().equals("2")){
						if(!TextUtils.isEmpty(rr.getMsg())){
							ToastAlone.exitToast(rr.getMsg());
						}
					}
				}
				break;
			// Failure hides the progress indicator just as success does, and the thread is dropped
			// so the user can retry.
			case CHPWD_FAIL:
				LogUtil.printError(TAG, "mHandler handleErrorMessage...");
				isChPwdTaskRun = !isChPwdTaskRun;
				setPbVisible(false);
				mChPwdThread = null;
				ToastAlone.showToast("chpwd failed!"+" 网络原因");
				break;
			case GETVCODE_SUCC:
				isGetVcodeTaskRun = !isGetVcodeTaskRun;
				mGetVcodeThread = null;
				RegistResult res = ((RegistResult)msg.obj);
				if((res != null) 
						&& (res.getCode() != null) 
						&& (res.getCode().equals("0"))){
					ToastAlone.showToast("获取验证码成功");
	
					//开始倒计时
					CarApp.getInstance().startVcodeCountDown();
	
					// Disabling the button here blocks a second request until vcodeTimer reaches
					// zero and the receiver or onResume makes it clickable again.
					try{
						Button get_ver = (Button)findViewById(R.id.get_ver);
						get_ver.setClickable(false);
						get_ver.setTextColor(getResources().getColor(R.color.color_grey_bak));
					}catch(Exception e){
						LogUtil.printError(TAG, "onGetVer Error : " + e.toString());
					}
				}else{
					if((res != null) 
							&& (res.getCode() != null) 
							&& (res.getCode().equals("2"))
							&& (!TextUtils.isEmpty(res.getMsg()))){
						ToastAlone.exitToast(res.getMsg());
					}
				}
				break;
			// Only the flag and thread are reset; the button stays clickable because no countdown
			// was started.
			case GETVCODE_FAIL:
				isGetVcodeTaskRun = !isGetVcodeTaskRun;
				mGetVcodeThread = null;
				ToastAlone.showToast("获取验证码失败 网络原因");
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Reads the phone field on the worker thread and sends a request shaped like
	 * {"phone":"13912345678"}; onGetVer, the only caller of getVcode, has already checked the
	 * number against the phone pattern.
	 */
	private class GetVcodeThread extends Thread{
		public void run(){
			LogUtil.printError(TAG, "GetVcodeThread run...");
			if(mCarLib == null){
				mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
			}
			isGetVcodeTaskRun = !isGetVcodeTaskRun;
			RegistResult res = null;
			Message msg = new Message();

			// Each catch sends the FAIL message and leaves res null, so the success block below is
			// skipped and the same Message is never sent twice.
			try { 
				String request = "{\"phone\":\"" + (name.getText().toString()) + "\"}";
				res = mCarLib.getVercode(request);
				LogUtil.printError(TAG, "GetVcodeThread res : " + res);
			}catch(IOException e){
				e.printStackTrace();
				msg.what = GETVCODE_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			}catch(TimeoutException e){
				e.printStackTrace();
				msg.what = GETVCODE_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			}catch(JSONException e){
				e.printStackTrace();
				msg.what = GETVCODE_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			}

			if(res != null){	
				msg.what = GETVCODE_SUCC;//操作成功
				msg.obj = res;
				mHandler.sendMessage(msg);
			}

		}
	}

	/**
	 * True while a password change is in flight; set by ChPwdThread and cleared by mHandler in
	 * either result branch.
	 */
	private boolean isChPwdTaskRun = false;
	private ChPwdThread mChPwdThread;
	/**
	 * Builds a ChPwdEntity from the stored user id and the two password fields, sends its JSON
	 * through CarLib.chpwd, and reports to mHandler as CHPWD_SUCC or CHPWD_FAIL.
	 */
	private class ChPwdThread extends Thread{
		public void run(){
			LogUtil.printError(TAG, "mChPwdThread run...");
			if(mCarLib == null){
				mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
			}
			isChPwdTaskRun = !isChPwdTaskRun;
			ChPwdEntity cpe = new ChPwdEntity();
			cpe.setUid(SharedPreferencesUtil.getInstance().getUid());
			// A null field simply leaves that password unset in the entity.
			if((et1 != null) && (et1.getText() != null)){
				cpe.setOldpass(et1.getText().toString());
			}
			if((et2 != null) && (et2.getText() != null)){
				cpe.setNewpass(et2.getText().toString());
			}
			
			RegistResult rr = null;
			Message msg = new Message();
			try {			
				rr = mCarLib.chpwd(cpe.toJson(cpe));
			}catch(IOException e){
				e.printStackTrace();
				msg.what = CHPWD_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			}catch(TimeoutException e){
				e.printStackTrace();
				msg.what = CHPWD_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			}catch(JSONException e){
				e.printStackTrace();
				msg.what = CHPWD_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			}
			
			if(rr != null){	
				msg.what = CHPWD_SUCC;//调用函数成功
				msg.obj = rr;
				mHandler.sendMessage(msg);
			}
		}
	}
	
	private final static int CHPWD_SUCC=16;
	private final static int CHPWD_FAIL=CHPWD_SUCC+1;
    /**
     * On each broadcast the button follows vcodeTimer: while it is above zero the button stays
     * disabled and shows the seconds left, so 45 gives "45s"; at zero it becomes clickable again
     * with its original label.
     */
    private BroadcastReceiver receiver=new BroadcastReceiver(){
		@Override
		public void onReceive(Context arg0, Intent intent) {
			if(intent.getAction().equals("BROADCAST_VCODE_COUNTDOWN_FINISH")){
				try{
					Button get_ver = (Button)findViewById(R.id.get_ver);
					if(CarApp.getInstance().vcodeTimer == 0){
						get_ver.setClickable(true);
						get_ver.setTextColor(getResources().getColor(R.color.color_grey));
						get_ver.setText("获取验证码");
					}else{
						get_ver.setClickable(false);
						get_ver.setTextColor(getResources().getColor(R.color.color_grey_bak));
						get_ver.setText(CarApp.getInstance().vcodeTimer+"s");
					}
				}catch(Exception e){
					LogUtil.printError(TAG, "onGetVer Error : " + e.toString());
				}
			}
		}
		
	};
	private LinearLayout relative;
	private LinearLayout focus_linear;

	/**
	 * Reuses the thread kept in mChPwdThread; the NEW-state check keeps the same Thread from being
	 * started twice, and the progress indicator is shown only when a thread actually starts, to be
	 * hidden again by mHandler.
	 */
	private void chPwd(){
		if(mChPwdThread != null){
			LogUtil.printError(TAG, "ChPwdThread.isAlive() : " + mChPwdThread.isAlive());
		}
		LogUtil.printError(TAG, "isChPwdTaskRun : " + isChPwdTaskRun);
		if(mChPwdThread == null){
			mChPwdThread = new ChPwdThread();
		}
		if(!isChPwdTaskRun && mChPwdThread.getState() == Thread.State.NEW){
			mChPwdThread.start();
			setPbVisible(true);
		}
	}

	/**
	 * Same start rule as chPwd, but without the progress indicator.
	 */
	private void getVcode(){
		if(mGetVcodeThread != null){
			LogUtil.printError(TAG, "getCarList mGetVcodeThread.isAlive() : " + mGetVcodeThread.isAlive());
		}
		LogUtil.printError(TAG, "getCarList isGetCarTaskRun : " + isGetVcodeTaskRun);
		if(mGetVcodeThread == null){
			mGetVcodeThread = new GetVcodeThread();
		}
		if(!isGetVcodeTaskRun && mGetVcodeThread.getState() == Thread.State.NEW){
			mGetVcodeThread.start();
		}
	}
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.act_forgot);
		initView();
		initData();
		setListener();
		showInput(name);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Registered here and unregistered in onDestroy.
		registReceiver();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//baidu mat
		StatService.onPause(this);
 
	}

	@Override
	protected void onResume() {
		super.onResume();
		//baidu mat
		StatService.onResume(this);
		
		//倒计时控制
		try{
			// Re-syncs the button with the shared countdown, which may have changed while the
			// screen was paused; unlike the receiver, the non-zero branch leaves the button text
			// as it is.
			Button get_ver = (Button)findViewById(R.id.get_ver);
			LogUtil.printInfo(TAG, "onResume CarApp.getInstance().vcodeTimer : " + CarApp.getInstance().vcodeTimer);
			if(CarApp.getInstance().vcodeTimer == 0){
				get_ver.setClickable(true);
				get_ver.setTextColor(getResources().getColor(R.color.color_grey));
				get_ver.setText("获取验证码");
			}else{
				get_ver.setClickable(false);
				get_ver.setTextColor(getResources().getColor(R.color.color_grey_bak));
			}
		}catch(Exception e){
			LogUtil.printError(TAG, "onGetVer Error : " + e.toString());
		}
	}
	
	private void registReceiver() {
		 IntentFilter myIntentFilter = new IntentFilter();  
		 //添加一个过滤器
		 myIntentFilter.addAction("BROADCAST_VCODE_COUNTDOWN_FINISH");
		 //注冊广播 
		 registerReceiver(receiver, myIntentFilter); 
	}
	
	private void initView() {
		name = (EditTextPreIme)findViewById(R.id.name_input);
		name_cancel = (RelativeLayout)findViewById(R.id.name_cancel);
		// The numeric class, so the phone field shows a number pad.
		name.setInputType(InputType.TYPE_CLASS_NUMBER);
		et1 = (EditTextPreIme)findViewById(R.id.forgot_et_1);
		et1_cancel = (RelativeLayout)findViewById(R.id.et1_cancel);
		et2 = (EditTextPreIme)findViewById(R.id.forgot_et_2);
		et2_cancel = (RelativeLayout)findViewById(R.id.et2_cancel);
        relative=(LinearLayout)findViewById(R.id.relative);
        focus_linear=(LinearLayout)findViewById(R.id.focus_linear);
		name.addTextChangedListener(nameWatcher);
		et1.addTextChangedListener(oldWatcher);
		et2.addTextChangedListener(pwdWatcher);
	}
	
	private void initData() {
		((Button)findViewById(R.id.ivTitleName)).setText(getResources().getString(R.string.chpwd));
		((RelativeLayout)findViewById(R.id.ivTitleBtnRight_ll)).setVisibility(View.INVISIBLE);
	}
	
	private void setListener() {
		name_cancel.setOnClickListener(this);
		// The clear button shows only when the field both has focus and holds text; leaving the
		// field hides it.
		name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {//得到输入焦点
				LogUtil.printError(TAG, "onFocusChange..." + hasFocus);
				String input_str = ((EditText)v).getText().toString();
				if(hasFocus && (input_str != null) && (input_str.length() > 0)){
					name_cancel.setVisibility(View.VISIBLE);
				}else{
					name_cancel.setVisibility(View.GONE);
				}
			}
		});
		
		et1_cancel.setOnClickListener(this);
		et1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {//得到输入焦点
				String input_str = ((EditText)v).getText().toString();
				if(hasFocus && (input_str != null) && (input_str.length() > 0)){
					et1_cancel.setVisibility(View.VISIBLE);
				}else{
					et1_cancel.setVisibility(View.GONE);
				}
			}
		});
		
		et2_cancel.setOnClickListener(this);
		et2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {//得到输入焦点
				String input_str = ((EditText)v).getText().toString();
				if(hasFocus && (input_str != null) && (input_str.length() > 0)){
					et2_cancel.setVisibility(View.VISIBLE);
				}else{
					et2_cancel.setVisibility(View.GONE);
				}
			}
		});
		// Touching the outer layout moves focus to focus_linear, which takes it off the input
		// fields and so hides their clear buttons through the focus listeners.
		relative.setOnTouchListener(new FocusTouchListener());
	}

    /**
     * Hides the soft keyboard using et1's window token; imm is not set in this class and the check
     * skips the call when it is null.
     */
    public void onDismiss(View view) {
        if (imm != null && et1 != null) {
            imm.hideSoftInputFromWindow(et1.getWindowToken(), 0);
        }
    }

	public void onGetVer(View view){
		//获取验证码
		String phone = name.getText().toString();
		if(phone == null || phone.length() == 0){
			ToastAlone.exitToast("请输入手机号");
		}else{
			// Accepts exactly 11 digits starting with 1 and then 3, 5, 7 or 8: "13912345678"
			// passes, while "12912345678" or a 10-digit number fails.
			String patter="^1[3578][0-9]{9}$";
			if(!PublicUtils.matchers_input(patter, phone)){
				ToastAlone.exitToast("手机号格式错误");
			}else{
				getVcode();
			}
		}
	}
	
	/**
	 * The checks run in order and stop at the first failure: empty old, empty new, either shorter
	 * than six characters, then identical passwords. For example, old "abc123" with new "abc12"
	 * fails the length check, since the new one has five characters.
	 */
	public void onChange(View view){
		//提交
		String oldpass = et1.getText().toString();
		if(oldpass == null || oldpass.length() == 0){
			ToastAlone.exitToast("请输入旧密码");
			showInput(et1);
			return;
		}
		String newpass = et2.getText().toString();
		if(newpass == null || newpass.length() == 0){
			ToastAlone.exitToast("请输入新密码");
			showInput(et2);
			return;
		}
		if(oldpass.length() < 6 || newpass.length() < 6){
			ToastAlone.exitToast("密码不少于6位");
		}else if((et1 != null) && (et1.getText() != null) && (et2 != null) && (et2.getText() != null) 
				&& (et1.getText().toString().equals(et2.getText().toString()))){
			ToastAlone.exitToast("新旧密码一致");
		}else{
			chPwd();
		}
	}
	
	TextWatcher nameWatcher = new TextWatcher() {
		
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		public void afterTextChanged(Editable s) {
			if(s.length()==0){
				name_cancel.setVisibility(View.GONE);
			}else{
				name_cancel.setVisibility(View.VISIBLE);
			}
		}
	};
	
	TextWatcher oldWatcher = new TextWatcher() {
		
		// If StringFilter changes the text, setText writes the filtered value back and the cursor
		// moves to the end; setText fires this watcher again, and that second pass finds the text
		// already filtered and changes nothing.
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String text = et1.getText().toString();
			String filtered = PublicUtils.StringFilter(text.toString());
			
			if(!text.equals(filtered)){
				et1.setText(filtered);
				et1.setSelection(filtered.length());
			}
		}
		
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		public void afterTextChanged(Editable s) {
			if(s.length()==0){
				et1_cancel.setVisibility(View.GONE);
			}else{
				et1_cancel.setVisibility(View.VISIBLE);
			}				
		}
	};
	
	/**
	 * Same filtering and clear-button handling as oldWatcher, applied to the new-password field.
	 */
	TextWatcher pwdWatcher = new TextWatcher() {
		
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			String text = et2.getText().toString();
			String filtered = PublicUtils.StringFilter(text.toString());
			
			if(!text.equals(filtered)){
				et2.setText(filtered);
				et2.setSelection(filtered.length());
			}			
		}
		
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		public void afterTextChanged(Editable s) {
			if(s.length()==0){
				et2_cancel.setVisibility(View.GONE);
			}else{
				et2_cancel.setVisibility(View.VISIBLE);
			}
		}
	};
	@Override
	public void onClick(View arg0) {
		// Each clear button empties its own field and calls the inherited showInput on it;
		// emptying the field also hides the clear button through that field's watcher.
		switch (arg0.getId()) {
		case R.id.name_cancel:
			name.setText("");			
			showInput(name);
			break;
		case R.id.et1_cancel:
			et1.setText("");			
			showInput(et1);
			break;
		case R.id.et2_cancel:
			et2.setText("");			
			showInput(et2);			
			break;
		default:
			break;
		}
	}
	private class FocusTouchListener implements View.OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			focus_linear.requestFocus();
			// Returning false leaves the touch unconsumed, so the layout and its children still
			// handle it normally.
			return false;
		}
	}



}
