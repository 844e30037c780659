/*
 * Collects a recipient phone number for a coin transfer and checks it locally. It then asks the
 * server for that user's details on a background task. TransferPayActivity opens only when the
 * user exists and has passed verification. onNext runs the checks in order and starts at most one
 * lookup at a time, guarded by a flag that the task sets and clears on the main thread. The static
 * instance lets the next screen close this one after a successful transfer.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.UserDetailResult;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.NetUtil;
import com.valsatro.monkeyking.util.PublicUtils;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.library.widget.ClearEditText;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转入用户必须是认证成功的
 */
public class TransferActivity extends BaseFragmentActivity {

	private Context mContext;
	private static final String TAG = "TransferActivity";
	private ClearEditText ed_phone;
	/**
	 * Set in onCreate and read by TransferPayActivity, which calls finish on it after a successful
	 * transfer so both screens close together.
	 */
	public static TransferActivity instance = null;
	private CarLib mCarLib;
	private String transferUserId;
	/**
	 * True from onPreExecute until onPostExecute of the lookup; both run on the main thread, so
	 * taps while a lookup is in flight start no second task.
	 */
	private boolean isTransferUserRun = false;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.act_transfer);
		mContext = this;
		instance = this;
		initView();
		initData();
	}

	private void initData() {
		Button tvTitle = (Button) findViewById(R.id.ivTitleName);
		tvTitle.setText("悟空币转账");
		RelativeLayout rLayout = (RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll);
		rLayout.setVisibility(View.INVISIBLE);
	}

	private void initView() {
		ed_phone = (ClearEditText) findViewById(R.id.phone_input);
	}

	public void onNext(View view) {
		transferUserId = ed_phone.getText().toString().trim();
		if (TextUtils.isEmpty(transferUserId)) {
			// 账户为空
			Toast.makeText(mContext, "账户不能为空", Toast.LENGTH_SHORT).show();
		} else {
			// Accepts exactly 11 digits: a 1, then one of 3, 5, 7 or 8, then nine more digits; a
			// number starting with 12, or one of 10 digits, is rejected.
			String patter = "^1[3578][0-9]{9}$";
			if (!PublicUtils.matchers_input(patter, transferUserId)) {
				Toast.makeText(this, "手机号格式错误", Toast.LENGTH_SHORT).show();
			} else if (!NetUtil.isNetworkAvailable()) {
				Toast.makeText(this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT)
						.show();
			} else if (transferUserId.equals(SharedPreferencesUtil
					.getInstance().getUid())) {
				Toast.makeText(mContext, "不能转账给自己", Toast.LENGTH_SHORT).show();
			} else if (!isTransferUserRun) {
				new CheckTransferUserAsyncTask().execute();
			}
		}
	}

	/**
	 * 查询转入用户在去转入
	 * 
	 */
	class CheckTransferUserAsyncTask extends
			AsyncTask<Void, Void, UserDetailResult> {

		@Override
		protected UserDetailResult doInBackground(Void... params) {
			mCarLib = CarLib.getInstance(CarApp.getInstance()
					.getApplicationContext());
			// The typed phone number itself is sent as the uid field of the lookup request.
			JSONObject object = new JSONObject();
			try {
				object.put("uid", transferUserId);
				object.put("public_classification", "N");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Stays null when the request throws, which onPostExecute reports as a network
			// problem.
			UserDetailResult udr = null;
			try {
				udr = mCarLib.postRequest(object.toString(),
						"/user/get_detail", UserDetailResult.class);
			} catch (JsonSyntaxException | TimeoutException | IOException e) {
				e.printStackTrace();
			}
			return udr;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isTransferUserRun = true;
		}

		@Override
		protected void onPostExecute(UserDetailResult result) {
			super.onPostExecute(result);
			isTransferUserRun = false;
			if (result != null) {
				// Code 0 is not enough on its own: an empty uid in the reply means no such
				// account, and any auth status other than exactly 1 means the recipient is not
				// verified.
				if (result.getCode().equals("0")) {
					if (TextUtils.isEmpty(result.getUid())) {
						Toast.makeText(mContext, "用户未注册", Toast.LENGTH_SHORT)
								.show();
					} else if (result.getUser_auth_status()!=1) {
						Toast.makeText(mContext, "转入用户必须认证通过",
								Toast.LENGTH_SHORT).show();
					} else {
						// Passes the server's name and uid, not the typed text, to the payment
						// screen.
						Intent intent = new Intent(mContext,
								TransferPayActivity.class);
						intent.putExtra("transferName", result.getName());
						intent.putExtra("transferUid", result.getUid());
						startActivity(intent);
					}
				} else {
					Toast.makeText(mContext, result.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "网络不太好哦，请稍后重试~",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
