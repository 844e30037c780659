/*
 * Second step of a coin transfer: shows the chosen recipient with a masked name and number, loads
 * the current user's coin balance, and submits the transfer. onCreate reads the recipient from the
 * intent extras, then starts the balance task, whose successful result is kept in mGar. onSubmit
 * refuses to proceed until that result exists, checks the amount against it, and starts the
 * transfer task. On success the transfer task finishes both this screen and TransferActivity
 * through its static instance.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.GetAmountResult;
import com.valsatro.monkeyking.bean.RegistResult;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.NetUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.library.widget.ClearEditText;
import com.valsatro.monkeyking.view.LoadingDialog;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferPayActivity extends BaseFragmentActivity {

	private Context mContext;
	private static final String TAG = "TransferPayActivity";
	private TextView mName, mPhone;
	private ClearEditText amount;
	private ClearEditText comments;
	private CarLib mCarLib;
	/**
	 * Balance reply, set only when the server returns code 0; null means it has not arrived yet or
	 * the load failed.
	 */
	private GetAmountResult mGar;
	/**
	 * Set in onPreExecute and cleared in onPostExecute of the transfer task, both on the main
	 * thread, so a second tap while a transfer is pending does nothing.
	 */
	private boolean isTransferTaskRun = false;
	private CarLib mCarlib;
	private ImageView img_head;		// 头像
	private LoadingDialog dialog;
	/**
	 * Parsed in onSubmit on the main thread and read by the transfer task's background step, which
	 * starts only after the value is set.
	 */
	private int transferAmount;
	private String transferName;
	private String transferUid;

	/**
	 * Copies the recipient name and uid that TransferActivity put into the intent; a missing extra
	 * leaves the field null, which initData checks before masking.
	 */
	@Override
	protected String getExtras() {
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		if (b != null) {
			if (intent.hasExtra("transferName")) {
				transferName = b.getString("transferName");
			}
			if (intent.hasExtra("transferUid")) {
				transferUid = b.getString("transferUid");
			}
		}
		return "";
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		getExtras();
		setContentView(R.layout.act_transfer_next);
		mContext = this;
		// Starting the task before the views exist works because onPostExecute is posted to the
		// main thread and runs after onCreate returns, and it only touches mGar and toasts.
		new GetAccountDetailAsyncTask().execute();
		initView();
		initData();
	}

	private void initData() {
		Button tvTitle = (Button) findViewById(R.id.ivTitleName);
		tvTitle.setText("悟空币转账");
		RelativeLayout rLayout = (RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll);
		rLayout.setVisibility(View.INVISIBLE);
		if (!TextUtils.isEmpty(transferName)) {
			// replace swaps every occurrence of the first character, not only the first position:
			// a name of abca shows as *bc*.
			mName.setText(transferName.replace(transferName.charAt(0), '*'));
		}
		if (!TextUtils.isEmpty(transferUid)) {
			// Keeps the first three characters and everything from index 7 on, so an 11-digit uid
			// shows as its first 3 digits, four stars and its last 4 digits; the uid needs at
			// least seven characters.
			mPhone.setText(transferUid.substring(0, 3) + "****"
					+ transferUid.substring(7, transferUid.length()));
		}
	}

	private void initView() {
		dialog = new LoadingDialog(mContext);
		img_head = (ImageView) findViewById(R.id.img_head);
		mName = (TextView) findViewById(R.id.tv_name);
		mPhone = (TextView) findViewById(R.id.tv_phone);
		amount = (ClearEditText) findViewById(R.id.wkb_input);
		comments = (ClearEditText) findViewById(R.id.comments_input);
	}

	public void onSubmit(View view) {
		if (!NetUtil.isNetworkAvailable()) {
			Toast.makeText(this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
		} else if (mGar == null) {
			Toast.makeText(this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			String amountText = amount.getText().toString().trim();
			// Empty text is treated as 0 so it falls into the zero-amount message; otherwise the
			// text is parsed as a whole int.
			transferAmount = TextUtils.isEmpty(amountText) ? 0 : Integer.valueOf(amountText);
			if (TextUtils.isEmpty(amountText)
					|| transferAmount == 0) {
				Toast.makeText(this, "转账金额不能为0", Toast.LENGTH_SHORT).show();
			} else if (transferAmount > mGar.getWkcoin()) {
				Toast.makeText(this, "超出可转账金额", Toast.LENGTH_SHORT).show();
			} else if (!isTransferTaskRun) {
				new TransferWookongCoinAsyncTask().execute();
			}
		}
	}

	/**
	 * 性质：查看悟空币明细 对应接口：/account/get_amount 提交参数：uid
	 */
	class GetAccountDetailAsyncTask extends
			AsyncTask<Void, Void, GetAmountResult> {

		@Override
		protected GetAmountResult doInBackground(Void... params) {
			mCarLib = CarLib.getInstance(CarApp.getInstance()
					.getApplicationContext());
			String uid = SharedPreferencesUtil.getInstance().getString(
					"UID_KEY", "");
			GetAmountResult gar = null;
			// The request body is built by string concatenation around the uid stored under
			// UID_KEY.
			String str = "{\"uid\":\"" + uid + "\"}";
			try {
				gar = mCarLib.postRequest(str,
						"/account/get_amount", GetAmountResult.class);
			} catch (JsonSyntaxException | TimeoutException | IOException e) {
				e.printStackTrace();
			}
			return gar;
		}

		@Override
		protected void onPostExecute(GetAmountResult result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.getCode().equals("0")) {
					mGar = result;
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

	/**
	 * 悟空币转账 接口地址： /account/wkcoin/transfer
	 * 
	 * 提交参数： from_uid：转出用户标识 to_uid：转入用户标识 amount：转账金额 comments：备注
	 * 
	 */
	class TransferWookongCoinAsyncTask extends
			AsyncTask<Void, Void, RegistResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isTransferTaskRun = true;
			dialog.setText("请稍候");
			dialog.show();
		}

		@Override
		protected RegistResult doInBackground(Void... params) {
			// Reuses the client already created by the balance task when that task has run.
			if (mCarLib == null) {
				mCarLib = CarLib.getInstance(CarApp.getInstance()
						.getApplicationContext());
			}
			JSONObject object = new JSONObject();
			try {
				object.put("from_uid", SharedPreferencesUtil.getInstance()
						.getUid());
				object.put("to_uid", transferUid);
				object.put("amount",transferAmount);
				// The note is added only when it has non-blank text, and it is then sent
				// untrimmed.
				if (!TextUtils.isEmpty(comments.getText().toString().trim())) {
					String comment = comments.getText().toString();
					object.put("comments", comment);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			RegistResult rr = null;
			try {
				rr = mCarLib.postRequest(object.toString(),
						"/account/wkcoin/transfer", RegistResult.class);
			} catch (JsonSyntaxException | TimeoutException | IOException e) {
				e.printStackTrace();
			}
			return rr;
		}

		@Override
		protected void onPostExecute(RegistResult result) {
			super.onPostExecute(result);
			isTransferTaskRun = false;
			// Dismissal is guarded so that if it throws, the error is logged and the result is
			// still handled below.
			try {
				dialog.dismiss();
			} catch (Exception e) {
				Log.e(TAG, "error" + e);
			}
			if (result != null) {
				if (result.getCode().equals("0")) {
					Toast.makeText(mContext, "转账成功", Toast.LENGTH_SHORT).show();
					// Closes the recipient screen too, so both transfer steps leave the back
					// stack.
					if (TransferActivity.instance != null) {
						TransferActivity.instance.finish();
					}
					finish();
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
