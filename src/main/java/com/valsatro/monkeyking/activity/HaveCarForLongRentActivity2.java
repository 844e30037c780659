/*
 * Second step of the long-term rent application. It restores the entity from the "longapply" JSON
 * extra and, for a logged-in user, prefills the contact name and the phone field from
 * SharedPreferencesUtil. sure validates the contact and phone fields, copies the optional fields,
 * shows a loading dialog and starts RequestThread. That thread posts the JSON to
 * "/order/long/apply" and reports back through mHandler, which on code "0" swaps the form for the
 * success view and sets RESULT_OK.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.HaveCarForLongRentEntity;
import com.valsatro.monkeyking.bean.LongApplyResult;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.PublicUtils;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.view.LoadingDialog;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class HaveCarForLongRentActivity2 extends BaseFragmentActivity{

	/**
	 * 0x10 is 16, distinct from LONG_SUCC so the handler can tell the two outcomes apart by
	 * msg.what.
	 */
	private static final int LONG_FAIL = 0x10;
	private static final int LONG_SUCC = 1;
	private TextView mTitle;
	private EditText company_et;
	private EditText contact_et;
	private EditText phone_et;
	private EditText email_et;
	private EditText other_et;
	private Button mSureButton;
	private CarLib mCarLib;
	private HaveCarForLongRentEntity mLongApplyEntity;
	private LoadingDialog dialog;
	private RelativeLayout success_rl;
	private LinearLayout content_ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_longrent2);
		dialog = new LoadingDialog(this);
		getExtra();
		initView();
		initData();
	}

	private void getExtra() {
		String longapply = getIntent().getStringExtra("longapply");
		Gson gson = new Gson();
		try {
			mLongApplyEntity = gson.fromJson(longapply, HaveCarForLongRentEntity.class);
		} catch (JsonSyntaxException e) {
			new HaveCarForLongRentEntity();
		}
	}

	private void initView() {
		company_et = (EditText) findViewById(R.id.longrent2_company_et);
		contact_et = (EditText) findViewById(R.id.longrent2_contact_et);
		phone_et = (EditText) findViewById(R.id.longrent2_phone_et);
		email_et = (EditText) findViewById(R.id.longrent2_email_et);
		other_et = (EditText) findViewById(R.id.longrent2_other_et);
		success_rl = (RelativeLayout) findViewById(R.id.longrent2_success_rl);
		content_ll = (LinearLayout) findViewById(R.id.longrent2_content_ll);
		mTitle = (TextView) findViewById(R.id.title);
		mSureButton = (Button) findViewById(R.id.sure);
	}
	private void initData() {
		mTitle.setText(R.string.have_car_for_longrent);
		mSureButton.setText("提交");
		SharedPreferencesUtil instance = SharedPreferencesUtil.getInstance();
		if(instance.isLogin()){
			contact_et.setText(instance.getName());
			phone_et.setText(instance.getUid());
		}
	}

	/**
	 * Rejects a contact field that is empty or still holds the literal placeholder text. Company,
	 * email and comments are copied only when non-empty, so empty fields keep whatever value the
	 * entity had.
	 */
	public void sure(View v) {
		// do requestLong
		if(TextUtils.isEmpty(contact_et.getText().toString())
				|| "您的姓名".equals(contact_et.getText().toString())){
			Toast.makeText(HaveCarForLongRentActivity2.this, "请输入联系人", Toast.LENGTH_SHORT).show();
			return;
		}
		String phoneStr = phone_et.getText().toString();
		if(TextUtils.isEmpty(phoneStr)){
			Toast.makeText(HaveCarForLongRentActivity2.this, "请输入手机号", Toast.LENGTH_SHORT).show();
			return ;
		}else {
			// Accepts exactly 11 digits starting with 1, with a second digit of 3, 4, 5, 7 or 8.
			// For example, 13912345678 passes and 12912345678 fails.
			String patter = "^1[34578][0-9]{9}$";
			if(!PublicUtils.matchers_input(patter, phoneStr)){
				Toast.makeText(HaveCarForLongRentActivity2.this, "手机号格式错误", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		dialog.setText("提交...");
		dialog.show();
		mLongApplyEntity.setPhone(phone_et.getText().toString());
		mLongApplyEntity.setName(contact_et.getText().toString());
		if (!TextUtils.isEmpty(company_et.getText().toString())) {
			mLongApplyEntity.setCompany(company_et.getText().toString());
		}
		if (!TextUtils.isEmpty(email_et.getText().toString())) {
			mLongApplyEntity.setEmail(email_et.getText().toString());
		}
		if (!TextUtils.isEmpty(other_et.getText().toString())) {
			mLongApplyEntity.setComments(other_et.getText().toString());
		}

		// The request blocks on the network, so it runs off the main thread and returns its result
		// through mHandler.
		new RequestThread().start();
	}

	/**
	 * Constructed with the activity, so handleMessage runs on the main thread, where the views and
	 * Toasts are touched. Any exception from dismiss is swallowed so the result is still handled.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
				dialog.dismiss();								
			} catch (Exception e) {
			}
			if(msg.what == LONG_SUCC){
				LongApplyResult data = (LongApplyResult) msg.obj;
				if(data != null){
					// A response with no code returns silently and leaves the form as it is.
					if(data.getCode() == null)return ;
					String code = data.getCode();
					if(code.equals("0")){//成功
						success_rl.setVisibility(View.VISIBLE);
						content_ll.setVisibility(View.GONE);
						setSuccBack();
					}else {
						Toast.makeText(HaveCarForLongRentActivity2.this, "提交失败："+data.getMsg(), Toast.LENGTH_LONG).show();
					}
				}
			}else if(msg.what == LONG_FAIL){
				Toast.makeText(HaveCarForLongRentActivity2.this, "网络不太好哦，请稍后重试~", Toast.LENGTH_LONG).show();
			}
		}
	};
	
	/**
	 * The non-null Intent matters because HaveCarForLongRentActivity ignores results with null
	 * data. With this set, the first screen finishes when this one closes.
	 */
	private void setSuccBack(){
		Intent intent = new Intent();
		setResult(RESULT_OK,intent);
	}
	private class RequestThread extends Thread {

		@Override
		public void run() {
			super.run();
			if (mCarLib == null) {
				// CarLib is fetched lazily on the first request and reused on later submits.
				mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
			}
			try {
				LongApplyResult data = mCarLib.postRequest(mLongApplyEntity.toJson(mLongApplyEntity),
						"/order/long/apply", LongApplyResult.class);
				if (data != null) {
					Message msg = new Message();
					msg.what = LONG_SUCC;
					msg.obj = data;
					mHandler.sendMessage(msg);
				} else {
					// A null response is reported as a network failure, the same as an exception.
					mHandler.sendEmptyMessage(LONG_FAIL);
				}
			} catch (IOException | TimeoutException | JsonSyntaxException e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = LONG_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			}
		
		}
	}
}
