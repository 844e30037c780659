/*
 * Shows and edits the user's emergency contact. onCreate starts UserDetailThread, which posts the
 * uid to /user/get_detail off the main thread and reports the outcome to mHandler as a Message.
 * The handler then fills the name and number text views. onChange swaps those views for edit
 * fields, and onSave validates the input, swaps back and starts ChContactsThread, which posts the
 * edited contact to /user/update. Each worker flips a busy flag, and the handler flips it back and
 * drops the thread reference, so the next request gets a fresh thread.
 */
package com.valsatro.monkeyking.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.BaseResult;
import com.valsatro.monkeyking.bean.Contact;
import com.valsatro.monkeyking.bean.UserDetailResult;
import com.valsatro.monkeyking.bean.UserUpdataEntity;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.PublicUtils;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.view.EditTextPreIme;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class ContactsActivity extends BaseFragmentActivity {

	private final static String TAG = "ContactsActivity";
	/**
	 * Written only by mHandler on a successful detail load; the worker's local variable of the
	 * same name shadows it.
	 */
	public static UserDetailResult udr;
	/**
	 * The four what codes are distinct, so the handler's single switch can route the outcomes of
	 * both requests.
	 */
	private static final int GETCONTACTS_SUSS = 256;
	private static final int GETCONTACTS_FAIL = 257;
	private static final int CHCONTACTS_SUCC = 0x10;
	private static final int CHCONTACTS_FAIL = 0x11;
	private UserDetailThread mUserDetailThread;
	private ChContactsThread mChContactsThread;
	private Button onChange, onSave;
	private TextView tv_name, tv_phonenum, tv_tetil;
	private ImageView v1, v2;
	private EditTextPreIme ed_phonenum, ed_name;
	private CarLib mCarLib;
	@Override
	protected void onCreate(Bundle arg0) {
		// The detail request starts before initView, but its result is handled on the main thread,
		// which is busy until onCreate returns, so the views are bound by then.
		super.onCreate(arg0);
		setContentView(R.layout.act_contacts);
		userDetailRest();
		initView();

	}

	/**
	 * Only binds views; their visibility is later changed by onChange, onSave and mHandler.
	 */
	private void initView() {
		((Button) findViewById(R.id.ivTitleName)).setText("紧急联系人");
		((RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll))
				.setVisibility(View.INVISIBLE);
		ed_phonenum = (EditTextPreIme) findViewById(R.id.phonenum_input);
		ed_name = (EditTextPreIme) findViewById(R.id.name_input);
		onSave = (Button) findViewById(R.id.btn_save);
		onChange = (Button) findViewById(R.id.btn_change);
		tv_tetil = (TextView) findViewById(R.id.tv_tetil);
		tv_name = (TextView) findViewById(R.id.contact_name);
		tv_phonenum = (TextView) findViewById(R.id.contact_num);
		v1 = (ImageView) findViewById(R.id.v1);
		v2 = (ImageView) findViewById(R.id.v2);
	}

	/**
	 * Enters edit mode: shows both inputs, their image views and the save button, and hides the
	 * read-only views. onSave reverses exactly this set once input is valid.
	 */
	public void onChange(View view) {
		v1.setVisibility(View.VISIBLE);
		v2.setVisibility(View.VISIBLE);
		ed_name.setVisibility(View.VISIBLE);
		ed_phonenum.setVisibility(View.VISIBLE);
		onSave.setVisibility(View.VISIBLE);
		tv_tetil.setVisibility(View.GONE);
		tv_name.setVisibility(View.GONE);
		tv_phonenum.setVisibility(View.GONE);
		onChange.setVisibility(View.GONE);
	}


	public void onSave(View view) {
		String name =ed_name.getText().toString().trim();
		if(TextUtils.isEmpty(name)){
			Toast.makeText(this, "请输入紧急联系人姓名", Toast.LENGTH_SHORT).show();
			return ;
		}else{
			String regx = "^[\u4e00-\u9fa5a-zA-Z]{2,10}$";
			if (!PublicUtils.matchers_input(regx, name)) {
				Toast.makeText(this, "请输入正确的联系人姓名", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// The phone is not trimmed. It must be 11 digits starting with 1 and then 3, 5, 7 or 8:
		// 13812345678 passes and 12812345678 fails.
		String phone=ed_phonenum.getText().toString();
		if(TextUtils.isEmpty(phone)){
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			return ;
		}else{
			String patter="^1[3578][0-9]{9}$";
			if (!PublicUtils.matchers_input(patter, phone)) {
				Toast.makeText(this, "请输入正确的联系人手机号", Toast.LENGTH_SHORT).show();
				return;
			}else if(phone.equals(SharedPreferencesUtil.getInstance().getUid())){
				Toast.makeText(this, "紧急联系人电话不能填写自己", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// The display returns to read-only mode at once; the text views keep the old contact until
		// the update succeeds and the handler's reload replaces it.
		v1.setVisibility(View.GONE);
		v2.setVisibility(View.GONE);
		ed_name.setVisibility(View.GONE);
		ed_phonenum.setVisibility(View.GONE);
		onSave.setVisibility(View.GONE);
		Chcontacts();
		tv_tetil.setVisibility(View.VISIBLE);
		tv_name.setVisibility(View.VISIBLE);
		tv_phonenum.setVisibility(View.VISIBLE);
		onChange.setVisibility(View.VISIBLE);

	}
	private boolean isUserDetailTaskRun = false;
	/**
	 * Starts a detail load unless the busy flag is set. The handler nulls mUserDetailThread after
	 * every outcome, so the next call builds a new Thread, since a Thread can be started only
	 * once.
	 */
	private void userDetailRest() {
		if (mUserDetailThread != null) {
			LogUtil.printError(TAG, "userDetail mUserDetailThread.isAlive() : "
					+ mUserDetailThread.isAlive());
		}
		LogUtil.printError(TAG, "userDetail isUserDetailTask : "
				+ isUserDetailTaskRun);
		if (mUserDetailThread == null) {
			mUserDetailThread = new UserDetailThread();
		}
		if (!isUserDetailTaskRun) {
			mUserDetailThread.start();
		}
	}

	private boolean isChContactsTaskRun = false;

	private void Chcontacts() {
		if (mChContactsThread != null) {
			LogUtil.printError(TAG, "mChContactsThread.isAlive() : "
					+ mChContactsThread.isAlive());
		}
		LogUtil.printError(TAG, "isChContactsTaskRun : "
				+ isChContactsTaskRun);
		if (mChContactsThread == null) {
			mChContactsThread = new ChContactsThread();
		}
		// The NEW-state check also keeps start from being called twice on one Thread, which would
		// throw IllegalThreadStateException.
		if (!isChContactsTaskRun && mChContactsThread.getState() == Thread.State.NEW) {
			mChContactsThread.start();
			// The progress indicator stays on until mHandler receives CHCONTACTS_SUCC or
			// CHCONTACTS_FAIL.
			this.setPbVisible(true);
		}
	}
	/**
	 * The name and number are read from the edit fields when run executes, not when onSave
	 * validated them.
	 */
	private class ChContactsThread extends Thread {
		@Override
		public void run() {
			LogUtil.printError(TAG, "ChContactsThread run...");
			if (mCarLib == null) {
				mCarLib = CarLib.getInstance(CarApp.getInstance()
						.getApplicationContext());
			}
			// Flips the flag from false to true to mark the update busy; mHandler flips it back
			// when the outcome arrives.
			isChContactsTaskRun = !isChContactsTaskRun;
			UserUpdataEntity ce = new UserUpdataEntity();
			ce.setUid(SharedPreferencesUtil.getInstance().getUid());
			Contact contact=new Contact();
			if(ed_name!=null && ed_name.getText()!=null){
				contact.setName(ed_name.getText().toString());
			}
			if(ed_phonenum!=null && ed_phonenum.getText()!=null){
				contact.setNumber(ed_phonenum.getText().toString());
			}
			ce.setContact(contact);
			// One Message is filled either in a catch block or after the call. An exception leaves
			// cr null, so the success branch below does not send a second message.
			Message msg = new Message();
			BaseResult cr = null;

			try {
				cr = mCarLib.postRequest(ce.toJson(ce),
						"/user/update",
						BaseResult.class);

			} catch (IOException e1) {
				e1.printStackTrace();
				msg.what = CHCONTACTS_FAIL;
				msg.obj = e1.toString();
				mHandler.sendMessage(msg);
			} catch (TimeoutException e1) {
				e1.printStackTrace();
				msg.what = CHCONTACTS_FAIL;
				msg.obj = e1.toString();
				mHandler.sendMessage(msg);
			} catch (JsonSyntaxException e1) {
				e1.printStackTrace();
				msg.what = CHCONTACTS_FAIL;
				msg.obj = e1.toString();
				mHandler.sendMessage(msg);
			}
			if (cr != null) {
				msg.what = CHCONTACTS_SUCC;
				msg.obj = cr;
				mHandler.sendMessage(msg);
			}
		}
	};

	private class UserDetailThread extends Thread {
		@Override
		public void run() {
			LogUtil.printError(TAG, "UserDetailThread run...");
			if (mCarLib == null) {
				mCarLib = CarLib.getInstance(CarApp.getInstance()
						.getApplicationContext());
			}
			isUserDetailTaskRun = !isUserDetailTaskRun;
			Message msg = new Message();
			UserDetailResult udr = null;

			try {
				// Unlike the update, the JSON body is built by string concatenation from the
				// UID_KEY preference.
				final String str = "{\"uid\":" + "\"" + SharedPreferencesUtil.getInstance().getString("UID_KEY", "") + "\"}";
				udr = mCarLib.postRequest(str,
						"/user/get_detail",
						UserDetailResult.class);
				LogUtil.printError(TAG, "LogoutThread lr : " + udr);
			} catch (IOException e1) {
				e1.printStackTrace();
				msg.what = GETCONTACTS_FAIL;
				msg.obj = e1.toString();
				mHandler.sendMessage(msg);
			} catch (TimeoutException e1) {
				e1.printStackTrace();
				msg.what = GETCONTACTS_FAIL;
				msg.obj = e1.toString();
				mHandler.sendMessage(msg);
			} catch (JsonSyntaxException e1) {
				e1.printStackTrace();
				msg.what = GETCONTACTS_FAIL;
				msg.obj = e1.toString();
				mHandler.sendMessage(msg);
			}
			if (udr != null) {
				msg.what = GETCONTACTS_SUSS;
				msg.obj = udr;
				mHandler.sendMessage(msg);
			}
		}
	};
	/**
	 * Created as an activity field on the main thread, so it uses the main Looper and every case
	 * below runs on the UI thread, where views may be changed.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETCONTACTS_SUSS:
				// Clears the busy flag and drops the finished thread. msg.obj is non-null here
				// because the worker sends this code only for a non-null result.
				isUserDetailTaskRun = isUserDetailTaskRun ? false : true;
				mUserDetailThread = null;
 				udr=(UserDetailResult) msg.obj;
 				// On code "0", a present contact fills name and number. A missing contact shows a
 				// placeholder name and leaves the number text unchanged.
 				if("0".equals(udr.getCode())){
					if(udr!=null&&udr.getContact()!=null){
						tv_tetil.setVisibility(View.VISIBLE);
						tv_name.setVisibility(View.VISIBLE);
						tv_phonenum.setVisibility(View.VISIBLE);
						onChange.setVisibility(View.VISIBLE);
						tv_name.setText(udr.getContact().getName());
						tv_phonenum.setText(udr.getContact().getNumber());
					}else{
						tv_tetil.setVisibility(View.VISIBLE);
						tv_name.setVisibility(View.VISIBLE);
						tv_phonenum.setVisibility(View.VISIBLE);
						onChange.setVisibility(View.VISIBLE);
						tv_name.setText("暂无紧急联系人");
					}
				}else{
					// Code "2" with a non-empty message shows the server's text; any other code is
					// ignored.
					if(udr!=null&&udr.getCode()!=null&&udr.getCode().equals("2")
					&& !TextUtils.isEmpty(udr.getMsg())){
						Toast.makeText(ContactsActivity.this, udr.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case GETCONTACTS_FAIL:
				// A failed load only resets the flag and thread; nothing is shown to the user.
				isUserDetailTaskRun = !isUserDetailTaskRun ? true : false;
				mUserDetailThread = null;
				break;
			case CHCONTACTS_SUCC:
				isChContactsTaskRun=isChContactsTaskRun ? false : true;
				ContactsActivity.this.setPbVisible(false);
				mChContactsThread = null;
				// Code "0" calls userDetailRest so the display shows the saved contact. Code "2"
				// with a message shows the server's text, and a null or other code shows nothing.
				BaseResult cr=(BaseResult) msg.obj;
				if(cr!=null && cr.getCode()!=null){
					 if(cr.getCode().equals("0")){
 						userDetailRest();
						Toast.makeText(ContactsActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
					}else if(cr.getCode().equals("2")
							&& !TextUtils.isEmpty(cr.getMsg())){
						Toast.makeText(ContactsActivity.this, cr.getMsg(), Toast.LENGTH_SHORT).show();
					} 
				}
				break;
			case CHCONTACTS_FAIL:
				LogUtil.printError(TAG, "mHandler handleErrorMessage...");
				// A failed update hides the progress indicator and shows a network toast. The view
				// stays in read-only mode with the old contact.
				isChContactsTaskRun=isChContactsTaskRun ? false : true;
				ContactsActivity.this.setPbVisible(false);
				mChContactsThread = null;
				Toast.makeText(ContactsActivity.this, "网络不太好哦，请稍后重试~",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onPause() {
		super.onPause();
		// Together with StatService.onResume below, reports this page's pauses and resumes to the
		// Baidu statistics service.
		StatService.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
