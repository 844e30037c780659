/*
 * Collects a withdrawal request (amount, card number, bank, city, branch address) and posts it to
 * the account withdraw endpoint on a worker thread. City and bank come back from picker activities
 * through onActivityResult. The address field shows a shortened form when unfocused, while the
 * full text is kept in fields. onCash checks the input and calls onWithdraw, which starts a
 * WithdrawCashThread. The thread reports through mHandler, which resets the running flag, hides
 * progress and either opens the success screen or shows the server message.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.WithdrawEntity;
import com.valsatro.monkeyking.bean.WithdrawResult;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.DialogUtil;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class WithdrawCashActivity extends BaseFragmentActivity {

	protected static final String TAG = "WithdrawCashActivity";

	private EditText mCash_money;
	private EditText mCash_cardNum;
	private EditText mCash_addr;
	private TextView mCash_name;
	private TextView mCash_bank;
	private TextView mCash_city;

	private Context mContext;
	private CarLib mCarLib;
	private LinearLayout service;
	private WithdrawCashThread mWithdrawCashThread;
	private String resultCity = "";
	private String resultBank = "";
	/**
	 * Full trimmed address saved when the address field loses focus, so it can be put back when
	 * focus returns.
	 */
	private String textValue = "";
	/**
	 * Address sent as the branch; it is kept equal to the full text even while the field shows a
	 * shortened version.
	 */
	private String add = "";
	/**
	 * Message codes posted by WithdrawCashThread to mHandler; only their being distinct matters.
	 */
	private static final int WITHDRAW_SUCC = 0x1000;
	private static final int WITHDRAW_FAIL = 0x1001;
	/**
	 * True from thread start until mHandler handles the result; while true, a second request is
	 * not started.
	 */
	private boolean isWithdrawTaskRun = false;
	private TextView tv_mCashaddr;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.act_cash);
		mContext = WithdrawCashActivity.this;

		initView();
		initData();
	}

	private void initView() {
		mCash_money = (EditText) findViewById(R.id.cash_money);
		mCash_cardNum = (EditText) findViewById(R.id.cash_cardnum);
		mCash_addr = (EditText) findViewById(R.id.cash_addr);
		mCash_name = (TextView) findViewById(R.id.cash_name);
		mCash_bank = (TextView) findViewById(R.id.cash_bank);
		mCash_city = (TextView) findViewById(R.id.cash_city);
		service = (LinearLayout) findViewById(R.id.order_detail_service_phone_ll);

	}

	private void initData() {
		Button ivTitleName = (Button) findViewById(R.id.ivTitleName);
		ivTitleName.setText(R.string.withdrawal);

		RelativeLayout relLayout = (RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll);
		relLayout.setVisibility(View.INVISIBLE);

		// Shows the stored name with its first character replaced by '*', e.g. a three-character
		// name "abc" displays as "*bc".
		if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getName())) {
			String uid = SharedPreferencesUtil.getInstance().getName();
			String pcode = "*" + uid.substring(1);
			mCash_name.setText(pcode);
		}
		mCash_money.addTextChangedListener(new TextWatcher() {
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
				String text = s.toString();
				// A field holding exactly "0" is emptied, so the amount cannot begin with a typed
				// 0, while "10" or "105" stay as typed.
				if (s.toString().length() == 1 & text.equals("0")) {
					s.clear();
				}
			}
		});
		mCash_cardNum.addTextChangedListener(new TextWatcher() {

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
				String text = s.toString();
				// Same rule as the amount field: a card number field holding only "0" is emptied.
				if (s.toString().length() == 1 & text.equals("0")) {
					s.clear();
				}

			}
		});

		mCash_city.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ChangeCityActivity.class);
				intent.putExtra("flag", "formWithdraw");
				// The picker is started with request code 123, but onActivityResult switches on
				// the result code, not on this one.
				startActivityForResult(intent, 123);
			}
		});
		mCash_bank.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, BankListActivity.class);
				intent.putExtra("flag", "formWithdraw");
				startActivityForResult(intent, 125);
			}
		});

		mCash_addr.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On focus loss the full text goes into textValue, and the field shows only the
				// first 12 characters plus "..." when the text is longer than 15; e.g. a
				// 20-character address displays as its first 12 and "...", while a 15-character
				// one is shown whole.
				if (!hasFocus) {
					add = mCash_addr.getText().toString().trim();
					textValue = add;
					String show = "";
					if (add.length() > 15) {
						show = add.substring(0, 12) + "...";
					} else {
						show = add;
					}

					// setText fires onTextChanged, which overwrites add with the shortened text,
					// so add is restored from textValue right after.
					mCash_addr.setText(show);
					add = textValue;

				} else {
					// On focus gain the full text is put back and the cursor moved to its end, so
					// editing continues from the tail.
					try {
						mCash_addr.setText(textValue);
						mCash_addr.setSelection(textValue.length());
					} catch (Exception e) {

					}
				}

			}

		});
		mCash_addr.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps add equal to the trimmed typed text; during the focus-loss shortening it
				// briefly holds the shortened text until it is restored.
				add = mCash_addr.getText().toString().trim();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		service.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mContext != null) {
					DialogUtil.onDial(mContext);
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (data != null) {
			data.getExtras();
			// Branches on resultCode rather than requestCode: 124 carries result_city and 126
			// carries result_bank; an empty value leaves the label and its color unchanged.
			switch (resultCode) {
			case 124:
				resultCity = data.getStringExtra("result_city");
				if (!TextUtils.isEmpty(resultCity)) {
					mCash_city.setTextColor(getResources().getColor(R.color.color_gray_69));
					mCash_city.setText(resultCity);
				}
				break;
			case 126:
				resultBank = data.getStringExtra("result_bank");
				if (!TextUtils.isEmpty(resultBank)) {
					mCash_bank.setTextColor(getResources().getColor(R.color.color_gray_69));
					mCash_bank.setText(resultBank);
				}
				break;

			default:
				break;
			}
		}

	}

	/**
	 * 提现
	 * 
	 * @param view
	 */
	public void onCash(View view) {
		// An empty amount stops here with a toast; the card number must have at least 16
		// characters before onWithdraw runs.
		String money = mCash_money.getText().toString().trim();
		if (null == money || money.length() == 0) {
			Toast.makeText(mContext, "请输入金额!", Toast.LENGTH_SHORT).show();
			return;
		}
		String cardNum = mCash_cardNum.getText().toString().trim();
		if (null == cardNum || cardNum.length() == 0) {
			Toast.makeText(mContext, "请输入卡号!", Toast.LENGTH_SHORT).show();
		}
		if (null != cardNum && cardNum.length() < 16) {
			Toast.makeText(mContext, "请输入正确银行卡号!", Toast.LENGTH_SHORT).show();
		} else {
			onWithdraw();
		}

	}

	private void onWithdraw() {
		if (mWithdrawCashThread != null) {
			LogUtil.printError(TAG, "mWithdrawCashThread.isAlive() : "
					+ mWithdrawCashThread.isAlive());
		}
		LogUtil.printError(TAG, "isWithdrawTaskRun : " + isWithdrawTaskRun);

		// A Thread can be started only once, so a fresh one is made whenever mHandler has cleared
		// the previous one after a result.
		if (mWithdrawCashThread == null) {
			mWithdrawCashThread = new WithdrawCashThread();
		}

		// While a request is in flight, repeated taps do nothing.
		if (!isWithdrawTaskRun) {
			isWithdrawTaskRun = true;
			mWithdrawCashThread.start();
			setPbVisible(true);
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case WITHDRAW_SUCC:
				isWithdrawTaskRun = false;
				setPbVisible(false);

				// Dropped so the next onWithdraw builds a new thread.
				mWithdrawCashThread = null;

				WithdrawResult mWithdrawResult = null;
				mWithdrawResult = (WithdrawResult) msg.obj;
				LogUtil.printInfo(TAG, "mWithdrawResult : " + mWithdrawResult);

				if (mWithdrawResult != null
						&& !TextUtils.isEmpty(mWithdrawResult.getCode())) {
					// Code "0" opens SuccActivity with the withdraw extras and closes this screen;
					// code "2" shows the server message only if it is non-empty; any other code
					// shows the message as is.
					if (mWithdrawResult.getCode().equals("0")) {

						Intent intent = new Intent(mContext, SuccActivity.class);
						intent.putExtra("EXTRA_BUNDLE_KEY", "withdraw");
						intent.putExtra("withdraw", "提交成功");
						startActivity(intent);
						finish();

					} else {
						if (mWithdrawResult.getCode().equals("2")) {
							if (!TextUtils.isEmpty(mWithdrawResult.getMsg())) {
								Toast.makeText(mContext,
										mWithdrawResult.getMsg(),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(mContext, mWithdrawResult.getMsg(),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
			case WITHDRAW_FAIL:
				LogUtil.printError(TAG,
						"mHandler handleErrorMessage...");
				isWithdrawTaskRun = false;
				setPbVisible(false);

				mWithdrawCashThread = null;
				Toast.makeText(mContext, "网络不太好哦，请稍后重试~",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	private class WithdrawCashThread extends Thread {

		@Override
		public void run() {
			LogUtil.printError(TAG, "mWithdrawCashThread run...");
			// Lazily fetches the shared CarLib client through the application context.
			if (mCarLib == null) {
				mCarLib = CarLib.getInstance(CarApp.getInstance()
						.getApplicationContext());
			}
			// uid and card name come from stored preferences; the card number, bank, district and
			// branch are set only when non-empty.
			WithdrawEntity we = new WithdrawEntity();
			we.setUid(SharedPreferencesUtil.getInstance().getUid());
			we.setCard_name(SharedPreferencesUtil.getInstance().getName());
			String card_no = mCash_cardNum.getText().toString().trim();
			if (!TextUtils.isEmpty(card_no)) {
				we.setCard_no(card_no);
			}

			String bank = mCash_bank.getText().toString().trim();
			if (!TextUtils.isEmpty(bank)) {
				we.setBank(bank);
			}

			String district = mCash_city.getText().toString().trim();
			if (!TextUtils.isEmpty(district)) {
				we.setDistrict(district);
			}
			// Uses add, which holds the full address even when the field shows the shortened text.
			String branch =add;
			if (!TextUtils.isEmpty(branch)) {
				we.setBranch(branch);
			}
			// The amount is parsed as a whole number from the trimmed field text, e.g. "200"
			// becomes 200.
			int amount = Integer.parseInt(mCash_money.getText().toString()
					.trim());

			we.setAmount(amount);

			WithdrawResult wr = null;
			Message msg = new Message();
			// Each caught failure posts WITHDRAW_FAIL with the exception text; wr then stays null,
			// so the success message below is not also sent.
			try {
				wr = mCarLib.postRequest(we.toJson(we),
						"/account/withdraw/apply", WithdrawResult.class);
			} catch (IOException e) {
				e.printStackTrace();
				msg.what = WITHDRAW_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			} catch (TimeoutException e) {
				e.printStackTrace();
				msg.what = WITHDRAW_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				msg.what = WITHDRAW_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			}
			// A non-null response is passed to mHandler as WITHDRAW_SUCC, and the handler judges
			// its code.
			if (wr != null) {
				msg.what = WITHDRAW_SUCC;
				msg.obj = wr;
				mHandler.sendMessage(msg);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reports page pause and resume to Baidu Mobile Statistics.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

}
