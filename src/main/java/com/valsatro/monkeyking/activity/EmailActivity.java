/*
 * Shows the signed-in user's email address with its verification status and lets the user submit a
 * new address. onCreate takes the cached user detail from UserDetailImpl, or requests it, and
 * setUserDatailResult fills the field and status. A valid address enables the verify button, which
 * starts ChangeMailThread to post the uid and email to "/user/update" off the main thread. The
 * thread reports through mHandler, and on code "0" the detail is fetched again; that reload ends
 * in setUserDatailResult, which closes the screen when isChange is set.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.BaseResult;
import com.valsatro.monkeyking.bean.UserDetailResult;
import com.valsatro.monkeyking.bean.UserUpdataEntity;
import com.valsatro.monkeyking.impl.UserDatailListener;
import com.valsatro.monkeyking.impl.UserDetailImpl;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.view.EditTextPreIme;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/** 电子邮箱界面  */

public class EmailActivity extends BaseFragmentActivity {
	
    private static final String TAG = "EmailActivity";
	private EditTextPreIme ed_mail ;
	private TextView tv_status;
	private Button bt_verify;
	private Button bt_resend;
	private UserDetailResult udr;
	private UserDetailImpl mUserDetailImpl;
	private MyUserDatailListener mMyUserDatailListener;
	private CarLib mCarLib;
	private Context mContext;
	private ChangeMailThread mChangeMailThread;
	/**
	 * Set when the user submits an address, so that the next user detail delivered to
	 * setUserDatailResult closes the screen.
	 */
	private boolean isChange = false;
	
	private static final int CHANGEMAIL_SUCC = 0x0001;
	private static final int CHANGEMAIL_FAIL = 0x0010;
	/**
	 * Built on the main thread during construction, so handleMessage runs on the UI thread and can
	 * touch views after ChangeMailThread posts to it.
	 */
	private Handler mHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {

    		case CHANGEMAIL_SUCC:
    			// ChangeMailThread flipped this flag to true when it started, so flipping it here
    			// returns it to false and lets changeMailRest start another request.
    			isChangemailTaskRun = !isChangemailTaskRun;
    			setPbVisible(false);
    			// A Thread object can be started only once, so it is dropped here and
    			// changeMailRest builds a fresh one next time.
    			mChangeMailThread = null;
    			final BaseResult er = (BaseResult) msg.obj;
    			if (er!=null && er.getCode()!=null) {
    				if (er.getCode().equals("0")) {
    					// Code "0" re-fetches the user detail; the listener passes it to
    					// setUserDatailResult, which finishes the activity if isChange is set.
    					mUserDetailImpl.userDetailRest(mMyUserDatailListener);
    				} 
    				else if(er.getCode().equals("2") || er.getCode().equals("1")){
    					// Codes "1" and "2" with an empty message, and any other code, show
    					// nothing.
    					if(TextUtils.isEmpty(er.getMsg())){
    						return;
    					}
    					Toast.makeText(EmailActivity.this, er.getMsg(), Toast.LENGTH_SHORT).show();
    				}
    			}
    			break;
    		case CHANGEMAIL_FAIL:
    			LogUtil.printError(TAG, "mHandler handleErrorMessage...");
    			isChangemailTaskRun = !isChangemailTaskRun;
    			setPbVisible(false);
    			mChangeMailThread = null;
    			Toast.makeText(getApplicationContext(), "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
    			break;
    		}
    	}
    };
    private boolean isChangemailTaskRun = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.act_email);
        mContext = this;
        mUserDetailImpl = UserDetailImpl.getInstance();
		mMyUserDatailListener = new MyUserDatailListener(mContext);
		udr = mUserDetailImpl.getUserDetailResult();
        initView();
        // Without a cached detail the form stays empty until the listener delivers the fetched
        // result.
        if(udr == null){
        	mUserDetailImpl.userDetailRest(mMyUserDatailListener);
        } else {
			setUserDatailResult(udr);
		}
        initData();
	}

	private void initView() {
		ed_mail = (EditTextPreIme) findViewById(R.id.ed_email);
		tv_status = (TextView) findViewById(R.id.tv_status);
		bt_verify = (Button) findViewById(R.id.status );
		bt_resend = (Button) findViewById(R.id.bt_resend );
	}

	private void initData() {
		((Button) findViewById(R.id.ivTitleName)).setText("电子邮箱");
		((RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll))
		 .setVisibility(View.INVISIBLE);
				 
		 verify();
		 bt_resend.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
			 changeMailRest();
			 Toast.makeText(getApplicationContext(), "已重新发送验证邮件", Toast.LENGTH_LONG).show();
		 }
		 });
	}
	
	private void changeMailRest() {
		if(mChangeMailThread != null){
			LogUtil.printError(TAG, "mChangeMailThread.isAlive() : "+mChangeMailThread.isAlive());
		}
		LogUtil.printError(TAG, "isChangemailTaskRun : "+isChangemailTaskRun);
		// A new request starts only when no task is flagged as running and the thread has not yet
		// been started; a second tap during a request does nothing.
		if(mChangeMailThread == null){
			mChangeMailThread = new ChangeMailThread();
		}
		if(!isChangemailTaskRun && mChangeMailThread.getState() == Thread.State.NEW){
			mChangeMailThread.start();
			setPbVisible(true);
		}
	}
	
	public void verify(){
		ed_mail.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
               final String check = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}"; 
				String email = ed_mail.getText().toString().trim();
				if(email.matches(check)&&udr!=null&&!TextUtils.isEmpty(udr.getEmail())&&email.equals(udr.getEmail())){
					bt_verify.setBackgroundResource(R.drawable.corners);
					bt_verify.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							bt_verify.setVisibility(View.GONE);
							bt_resend.setVisibility(View.VISIBLE);
							tv_status.setVisibility(View.VISIBLE);
							tv_status.setText("0");
							tv_status.setTextColor(getResources().getColor(R.color.orange));
							isChange = true;
							changeMailRest();
						}
					});
				} else {
					bt_verify.setBackgroundResource(R.drawable.corners_grey);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				final String check = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}"; 
				String email = ed_mail.getText().toString().trim();
				if(email.matches(check)&&s.length()>0){
					bt_verify.setBackgroundResource(R.drawable.corners);
					bt_verify.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							bt_verify.setVisibility(View.GONE);
							bt_resend.setVisibility(View.VISIBLE);
							tv_status.setVisibility(View.VISIBLE);
							tv_status.setText("(验证中)");
							tv_status.setTextColor(getResources().getColor(R.color.orange));
							isChange = true;
							changeMailRest();
						}
					});
					
				} else {
					
					bt_verify.setBackgroundResource(R.drawable.corners_grey);
				}
			}
		});
	}
	
	private class MyUserDatailListener extends UserDatailListener {

		public MyUserDatailListener(Context mContext) {
			super(mContext);
		}

		@Override
		public void onSucc(UserDetailResult udr) {
			setUserDatailResult(udr);
		}
	}

	/**
	 * Returns early on a null detail or null email, leaving the form editable; otherwise the field
	 * is locked until onChange unlocks it.
	 */
	public void setUserDatailResult(UserDetailResult udr) {
		this.udr = udr;
		if(udr==null || udr.getEmail()==null){
			return;
		}
		ed_mail.setFocusable(false);
		bt_verify .setVisibility(View.GONE);
		tv_status.setVisibility(View.VISIBLE);
		if(!TextUtils.isEmpty(udr.getEmail())){
			ed_mail.setText(udr.getEmail());
			SharedPreferencesUtil.getInstance().saveEmail(udr.getEmail());
		}
		// An activate value of -1 is neither saved nor shown and falls back to 0, so it reads as
		// pending.
		int activate = 0;
		if(udr.getActivate()!=-1){
			activate = udr.getActivate();
			SharedPreferencesUtil.getInstance().saveActivate(activate);
		}
		// Only 1 shows verified in green with resend hidden; 0, the -1 fallback and any other
		// value show pending in orange with resend available.
		switch (activate) {
		case 0:
			tv_status.setText("(认证中)");
			tv_status.setTextColor(getResources().getColor(R.color.orange));
			bt_resend.setVisibility(View.VISIBLE);
			break;
		case 1:
			tv_status.setText("(已认证)");
			tv_status.setTextColor(getResources().getColor(R.color.color_green));
			bt_resend.setVisibility(View.GONE);
			break;

		default:
			tv_status.setText("(认证中)");
			tv_status.setTextColor(getResources().getColor(R.color.orange));
			bt_resend.setVisibility(View.VISIBLE);
			break;
		}
		if(isChange){
			isChange = false;
			finish();
		}
	}
	
	/**
	 * Takes a View so it can serve as a click handler; it reopens the address field for editing.
	 */
	public void onChange(View view) {

			ed_mail.setFocusableInTouchMode(true);
			String email = ed_mail.getText().toString().trim();
			// Putting back the trimmed text and moving the cursor to its end lets editing continue
			// after the last character.
			ed_mail.setText(email);
			ed_mail.setSelection(email.length());
			tv_status.setVisibility(View.GONE);
			ed_mail.setVisibility(View.VISIBLE);
			bt_verify .setVisibility(View.VISIBLE);
			// If the field still holds the stored address, the verify button stays grey and
			// unclickable because nothing would change.
			if(udr != null && email.equals(udr.getEmail())){
				bt_verify.setBackgroundResource(R.drawable.corners_grey);
				bt_verify.setClickable(false);
			} else {
			   bt_verify.setBackgroundResource(R.drawable.corners);
			   bt_verify.setClickable(true);
			   verify();
			   
		}
	 }
	
    @Override
    protected void onPause() {
            super.onPause();
            // Pairs Baidu page statistics with the activity lifecycle; each onResume is matched by
            // onPause.
            StatService.onPause(this);
    }
    @Override
	protected void onResume() {
            super.onResume();
            StatService.onResume(this);
    }

	/**
	 * Carries out the blocking update request off the UI thread and reports success or failure
	 * through mHandler.
	 */
	private class ChangeMailThread extends Thread{
    	@Override
    	public void run() {
    		LogUtil.printError(TAG, "ChangeMailThread run...");
    		if(mCarLib == null){
    			mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
    		}
    		
    		BaseResult er = null;
    		isChangemailTaskRun = !isChangemailTaskRun;
    		UserUpdataEntity uue = new UserUpdataEntity();
    		uue.setUid(SharedPreferencesUtil.getInstance().getUid());
            // The email is set only when the field has text, so an empty field sends an entity
            // with just the uid.
            if(ed_mail!=null&&!TextUtils.isEmpty(ed_mail.getText().toString())){
                  uue.setEmail(ed_mail.getText().toString().trim());
            }
    		// One Message serves both paths; a caught exception leaves er null, so only the
    		// failure message is sent.
    		Message msg = new Message();
			try {
				er =  mCarLib.postRequest(uue.toJson(uue), "/user/update",BaseResult.class);
			} catch (IOException e) {
				e.printStackTrace();
	    		msg.what = CHANGEMAIL_FAIL;
	    		msg.obj = e.toString();
	    		mHandler.sendMessage(msg);
			} catch (TimeoutException e) {
				e.printStackTrace();
	    		msg.what = CHANGEMAIL_FAIL;
	    		msg.obj = e.toString();
	    		mHandler.sendMessage(msg);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
	    		msg.what = CHANGEMAIL_FAIL;
	    		msg.obj = e.toString();
	    		mHandler.sendMessage(msg);
			}
			// A null result without an exception sends no message, so isChangemailTaskRun stays
			// true and the progress indicator stays visible.
			if(er!=null){
    		msg.what = CHANGEMAIL_SUCC;
    		msg.obj = er;
    		mHandler.sendMessage(msg);
			}
    	}
    }

}
