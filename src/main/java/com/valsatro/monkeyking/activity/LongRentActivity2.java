/*
 * Second step of a long-term rental request: takes the first step's choices from the Intent,
 * collects contact details and posts everything as JSON to "/order/long/apply". sure validates the
 * name and phone on the UI thread, shows the loading dialog and starts a RequestThread. The thread
 * builds a LongApplyEntity, calls CarLib.postRequest and sends LONG_SUCC with the result or
 * LONG_FAIL to mHandler. The handler dismisses the dialog and, on code "0", swaps the form for the
 * success panel and sets result 0x1, which the first step uses to close itself.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.LongApplyEntity;
import com.valsatro.monkeyking.bean.LongApplyResult;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.PublicUtils;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.view.LoadingDialog;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeoutException;

/**
 * 长期租车第二步
 * 
 */
public class LongRentActivity2 extends BaseFragmentActivity {
	private EditText company_et,contact_et,phone_et,email_et,other_et;
	private LinearLayout content_ll;
	private RelativeLayout success_rl;
	private Context mContext;
	/**
	 * Filled once in getExtra from the Intent extras and later read by the request thread.
	 */
	private String city,time,duration,car,num;
	private int monthNum;
	private Date date;
	private CarLib mCarLib;
	private LoadingDialog dialog;
	private static final int LONG_SUCC=0x1;
	private static final int LONG_FAIL=0x10;
	private SharedPreferencesUtil spUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_longrent2);
		mContext=this;
		dialog = new LoadingDialog(this);
		getExtra();
		initView();
		initData();
	}

	/**获取intent描述的数据**/
	private void getExtra() {
		Intent intent = getIntent();
		city = intent.getStringExtra("city");
		time = intent.getStringExtra("time");
		duration = intent.getStringExtra("duration");
		car = intent.getStringExtra("car");
		num = intent.getStringExtra("num");
		// Month count comes from the leading digits of the period label: a 3-character label
		// parses its first character, any other length its first two. Example: a label like "6ab"
		// gives 6, "12abc" gives 12.
		monthNum = duration.length()==3?Integer.valueOf(duration.substring(0, 1)):Integer.valueOf(duration.substring(0, 2));
	}

	private void initView() {
		company_et = (EditText) findViewById(R.id.longrent2_company_et);
		contact_et = (EditText) findViewById(R.id.longrent2_contact_et);
		phone_et = (EditText) findViewById(R.id.longrent2_phone_et);
		email_et = (EditText) findViewById(R.id.longrent2_email_et);
		other_et = (EditText) findViewById(R.id.longrent2_other_et);
		success_rl = (RelativeLayout) findViewById(R.id.longrent2_success_rl);
		content_ll = (LinearLayout) findViewById(R.id.longrent2_content_ll);
	}
	
	private void initData() {
		spUtil = SharedPreferencesUtil.getInstance();
		// Only for a logged-in user, the stored name and uid prefill the contact and phone fields.
		if (spUtil.isLogin()) {
			contact_et.setText(spUtil.getName());
			phone_et.setText(spUtil.getUid());
		}
	}

	/**确定**/
	public void sure(View v){
		// The prompt text "您的姓名" counts as an empty name.
		if (TextUtils.isEmpty(contact_et.getText().toString()) || "您的姓名".equals(contact_et.getText().toString())) {
			Toast.makeText(LongRentActivity2.this, "请输入联系人", Toast.LENGTH_SHORT).show();
		}else {
			String phoneStr = phone_et.getText().toString();
			if(phoneStr==null || phoneStr.length()==0){
				Toast.makeText(LongRentActivity2.this, "请输入手机号", Toast.LENGTH_SHORT).show();
			}else{
				// Accepts 11 digits starting with 1 whose second digit is 3, 4, 5, 7 or 8; e.g.
				// "13812345678" passes, "12812345678" fails.
				String patter = "^1[34578][0-9]{9}$";//手机验证条件
				if(!PublicUtils.matchers_input(patter, phoneStr)){
					Toast.makeText(LongRentActivity2.this, "手机号格式错误", Toast.LENGTH_SHORT).show();
				}else {
					dialog.setText("提交...");
					dialog.show();
					// The dialog is shown first and stays up until mHandler dismisses it after the
					// thread reports.
					new RequestThread().start();
				}
			}
		}
	}
	
	/**
	 * Created with the main thread's looper when the activity is built, so handleMessage runs on
	 * the UI thread and may update views for messages sent from RequestThread.
	 */
	private Handler mHandler = new Handler() {//处理消息
		@Override
		public void handleMessage(Message msg) {
			try {
				// A failing dismiss is swallowed so the result is still handled.
				dialog.dismiss();
			} catch (Exception e) {
			}
			if(msg.what == LONG_SUCC){
				LongApplyResult lr = (LongApplyResult) msg.obj;
				if (lr!=null&&lr.getCode()!=null) {
					// "0" is the success code; any other code shows the server's message.
					if (lr.getCode().equals("0")) {
						success_rl.setVisibility(View.VISIBLE);
						content_ll.setVisibility(View.GONE);
						setSuccBack();
					}else {
						Toast.makeText(LongRentActivity2.this, "提交失败："+lr.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			}else if (msg.what==LONG_FAIL) {
				Toast.makeText(LongRentActivity2.this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	private class RequestThread extends Thread{//请求网络
		@Override
		public void run() {
			super.run();
				// CarLib is fetched on the first request and reused by later taps.
				if (mCarLib==null) {
					mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
				}
				LongApplyEntity la = new LongApplyEntity();//封装实体
				la.setCity(city);
				la.setTake_time(time);
				la.setMonth(monthNum);
				la.setCar_type(car);
				la.setNum(num);
				la.setPhone(phone_et.getText().toString());
				la.setName(contact_et.getText().toString());
				// Optional fields are set only when non-empty, so blank inputs leave them unset on
				// the entity.
				if (!TextUtils.isEmpty(company_et.getText().toString())) {
					la.setCompany(company_et.getText().toString());
				}
				if (!TextUtils.isEmpty(email_et.getText().toString())) {
					la.setEmail(email_et.getText().toString());
				}
				if (!TextUtils.isEmpty(other_et.getText().toString())) {
					la.setComments(other_et.getText().toString());
				}
				Message msg = new Message();
				LongApplyResult lr = null;
				// On an exception lr stays null, so only LONG_FAIL is sent. If postRequest returns
				// null without throwing, LONG_FAIL is sent as well.
				try {
					lr = mCarLib.postRequest(la.toJson(la), "/order/long/apply", LongApplyResult.class);
				} catch (IOException | TimeoutException | JsonSyntaxException e) {
					e.printStackTrace();
					msg.what = LONG_FAIL;
					msg.obj = e.toString();
					mHandler.sendMessage(msg);
					return;
				}
				if (lr != null) {
					msg.what = LONG_SUCC;
					msg.obj = lr;
					mHandler.sendMessage(msg);
				} else {
					msg.what = LONG_FAIL;
					mHandler.sendMessage(msg);
				}
		}
	}
	
	/**设置成功返回结果**/
	private void setSuccBack() {
		Intent intent = new Intent();
		// A non-null Intent is needed because LongRentActivity ignores results whose data is null.
		setResult(0x1, intent);
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(mContext);//百度统计
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(mContext);//百度统计
	}
}
