/*
 * Collects six invoice and mailing fields and shows a clear button beside each field only while it
 * holds text. When focus changes, the button also needs the field to be focused. On save, the code
 * checks that every field is non-empty and that the sixth matches a mobile-number pattern, then
 * starts a background thread. That thread waits three seconds and posts message 16 to the
 * main-thread handler, which hides the progress indicator, drops the thread reference and finishes
 * the activity. The worker and the handler share isSaveTaskRun and mSaveThread, which together
 * keep a second save from starting while one is pending.
 */
package com.valsatro.monkeyking.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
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
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.PublicUtils;
import com.valsatro.monkeyking.util.ToastAlone;

public class InvoiceActivity extends BaseFragmentActivity implements View.OnClickListener {

	protected static final String TAG = "CreditCardActivity";

	/**
	 * Input fields in form order; each etN pairs with the etN_cancel layout that clears it.
	 */
	private EditText et1, et2, et3, et4, et5, et6;
	private RelativeLayout et1_cancel, et2_cancel, et3_cancel, et4_cancel, et5_cancel, et6_cancel;

	/**
	 * focus_linear takes focus whenever relative is touched, which pulls focus off the inputs so
	 * their focus listeners hide the clear buttons.
	 */
	private LinearLayout focus_linear;
	private RelativeLayout relative;

	/**
	 * 全局对象
	 */
	private CarLib mCarLib;

	/**
	 * Flipped to true by the worker when run() begins and flipped back by the handler; save()
	 * refuses to start a thread while it is true.
	 */
	private boolean isSaveTaskRun = false; // 设置异步操作的标记

	/**
	 * Kept until the handler nulls it, so save() can start it only while it is still NEW; a
	 * started Thread can never be started again.
	 */
	private SaveThread mSaveThread;

	/**
	 * 保存信息.
	 */
	private void save() {
		if (mSaveThread != null) {
			LogUtil.printError(TAG, "mSaveThread.isAlive() : " + mSaveThread.isAlive());
		}
		LogUtil.printError(TAG, "isSaveTaskRun : " + isSaveTaskRun);

		// A fresh thread is created only after the handler has cleared the previous one.
		if (mSaveThread == null) {
			mSaveThread = new SaveThread();
		}

		// Both checks are needed because isSaveTaskRun is set only once run() begins. A second tap
		// in the gap before that still sees false, but by then getState() is no longer NEW, and
		// calling start() on a started thread would throw IllegalThreadStateException.
		if (!isSaveTaskRun && mSaveThread.getState() == Thread.State.NEW) {
			mSaveThread.start();
			setPbVisible(true);
		}
	}

	/**
	 * Worker run once per save: it gets the shared CarLib instance if needed, marks the task as
	 * running, and posts message 16 after a three-second pause.
	 */
	private class SaveThread extends Thread {
		@Override
		public void run() {
			LogUtil.printError(TAG, "mSaveThread run...");

			if (mCarLib == null) {
				mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
			}

			// This is a toggle, not an assignment: from false it becomes true, and the handler's
			// toggle brings it back to false.
			isSaveTaskRun = !isSaveTaskRun;

			Message msg = new Message();
			try {
				// If the sleep is interrupted, no message is sent, so the progress indicator stays
				// visible and isSaveTaskRun stays true.
				sleep(3000);
				
				msg.what = 16;
				mHandler.sendMessage(msg);
				
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Created on the main thread, so its callbacks may touch views. It undoes the worker's flag
	 * toggle and releases the thread so a later save() builds a new one.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 16:
				isSaveTaskRun = !isSaveTaskRun;
				setPbVisible(false);

				mSaveThread = null;

				// Only message 16 closes the screen; message 17 resets the same state but leaves
				// the form open.
				finish();
				break;

			case 17:
				LogUtil.printError(TAG, "mHandler handleErrorMessage...");

				isSaveTaskRun = !isSaveTaskRun;
				setPbVisible(false);

				mSaveThread = null;

				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.act_invoice);
		// initView must run before setListener, because setListener attaches listeners to the
		// views and clear buttons that initView looks up.
		initView();
		initData();
		setListener();
		showInput(et1);
	}

	public void onBindCard(View view) {

	}

	public void onGetVer(View view) {

	}

	/*
	 * 发票抬头：     发票内容：    邮寄地址：   邮编：     收件人：    联系电话：
	 */
	public void onSave(View view) {
		// Fields are checked in form order, and the first empty one stops the save with a toast
		// for that field. getText() returns an Editable whose toString() gives the text, so the
		// length test decides.
		String s1 = et1.getText().toString();
		if (s1 == null || s1.length() == 0) {
			ToastAlone.showToast("请输入发票抬头");
			return;
		}
		String s2 = et2.getText().toString();
		if (s2 == null || s2.length() == 0) {
			ToastAlone.showToast("请选择发票内容");
			return;
		}
		String s3 = et3.getText().toString();
		if (s3 == null || s3.length() == 0) {
			ToastAlone.showToast("邮寄地址");
			return;
		}
		String s4 = et4.getText().toString();
		if (s4 == null || s4.length() == 0) {
			ToastAlone.showToast("邮编");
			return;
		}
		String s5 = et5.getText().toString();
		if (s5 == null || s5.length() == 0) {
			ToastAlone.showToast("收件人");
			return;
		}
		String s6 = et6.getText().toString();
		if (s6 == null || s6.length() == 0) {
			ToastAlone.showToast("联系电话");
			return;
		}
		// The pattern requires exactly 11 digits: 1, then 3, 5, 7 or 8, then nine more digits. For
		// example, 13812345678 passes, 12812345678 fails on the second digit, and 1381234567 fails
		// on length.
		String regex = "^1[3578][0-9]{9}$";
		if (!PublicUtils.matchers_input(regex, s6)) {
			ToastAlone.showToast("手机号格式错误");
			return;
		}
		save();

	}

	private void initView() {
		et1 = (EditText) findViewById(R.id.et1_input);
		et1_cancel = (RelativeLayout) findViewById(R.id.et1_cancel);
		et2 = (EditText) findViewById(R.id.et2_input);
		et2_cancel = (RelativeLayout) findViewById(R.id.et2_cancel);
		et3 = (EditText) findViewById(R.id.et3_input);
		et3_cancel = (RelativeLayout) findViewById(R.id.et3_cancel);
		et4 = (EditText) findViewById(R.id.et4_input);
		et4_cancel = (RelativeLayout) findViewById(R.id.et4_cancel);
		et5 = (EditText) findViewById(R.id.et5_input);
		et5_cancel = (RelativeLayout) findViewById(R.id.et5_cancel);
		et6 = (EditText) findViewById(R.id.et6_input);
		et6_cancel = (RelativeLayout) findViewById(R.id.et6_cancel);
		relative = (RelativeLayout) findViewById(R.id.relative);
		focus_linear = (LinearLayout) findViewById(R.id.focus_linear);

		// The watchers keep each clear button visible exactly while its field has text, whatever
		// the focus.
		et1.addTextChangedListener(etWatcher1);
		et2.addTextChangedListener(etWatcher2);
		et3.addTextChangedListener(etWatcher3);
		et4.addTextChangedListener(etWatcher4);
		et5.addTextChangedListener(etWatcher5);
		et6.addTextChangedListener(etWatcher6);
	}

	private void initData() {
		Button title = (Button) findViewById(R.id.ivTitleName);
		title.setText(getResources().getString(R.string.invoice_title));

		final RelativeLayout ivTitleBtnRefresh = (RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll);
		// INVISIBLE rather than GONE hides the right title button while keeping its layout space.
		ivTitleBtnRefresh.setVisibility(View.INVISIBLE);
	}

	private void setListener() {
		et1_cancel.setOnClickListener(this);
		et2_cancel.setOnClickListener(this);
		et3_cancel.setOnClickListener(this);
		et4_cancel.setOnClickListener(this);
		et5_cancel.setOnClickListener(this);
		et6_cancel.setOnClickListener(this);

		// All six focus listeners share one rule: the clear button shows only when the field gains
		// focus with text in it, and hides on blur; after that, typing drives visibility through
		// the watchers.
		et1.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				LogUtil.printError(TAG, "onFocusChange..." + hasFocus);
				String input = ((EditText) v).getText().toString();
				if (hasFocus && input != null && input.length() > 0) {
					et1_cancel.setVisibility(View.VISIBLE);
				} else {
					et1_cancel.setVisibility(View.GONE);
				}
			}
		});
		et2.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				LogUtil.printError(TAG, "onFocusChange..." + hasFocus);
				String input = ((EditText) v).getText().toString();
				if (hasFocus && input != null && input.length() > 0) {
					et2_cancel.setVisibility(View.VISIBLE);
				} else {
					et2_cancel.setVisibility(View.GONE);
				}
			}
		});
		et3.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				LogUtil.printError(TAG, "onFocusChange..." + hasFocus);
				String input = ((EditText) v).getText().toString();
				if (hasFocus && input != null && input.length() > 0) {
					et3_cancel.setVisibility(View.VISIBLE);
				} else {
					et3_cancel.setVisibility(View.GONE);
				}
			}
		});
		et4.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				LogUtil.printError(TAG, "onFocusChange..." + hasFocus);
				String input = ((EditText) v).getText().toString();
				if (hasFocus && input != null && input.length() > 0) {
					et4_cancel.setVisibility(View.VISIBLE);
				} else {
					et4_cancel.setVisibility(View.GONE);
				}
			}
		});
		et5.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				LogUtil.printError(TAG, "onFocusChange..." + hasFocus);
				String input = ((EditText) v).getText().toString();
				if (hasFocus && input != null && input.length() > 0) {
					et5_cancel.setVisibility(View.VISIBLE);
				} else {
					et5_cancel.setVisibility(View.GONE);
				}
			}
		});
		et6.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				LogUtil.printError(TAG, "onFocusChange..." + hasFocus);
				String input = ((EditText) v).getText().toString();
				if (hasFocus && input != null && input.length() > 0) {
					et6_cancel.setVisibility(View.VISIBLE);
				} else {
					et6_cancel.setVisibility(View.GONE);
				}
			}
		});

		// Touches on the background layout move focus away from the inputs.
		relative.setOnTouchListener(new FocusTouchListener());
	}

	private class FocusTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning false leaves the touch unconsumed, so the event still reaches its normal
			// handling.
			focus_linear.requestFocus();
			return false;
		}
	}

	/**
	 * Only afterTextChanged acts; it sees the final text, including the empty text set by onClick.
	 */
	TextWatcher etWatcher1 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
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

	TextWatcher etWatcher2 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() == 0) {
				et2_cancel.setVisibility(View.GONE);
			} else {
				et2_cancel.setVisibility(View.VISIBLE);
			}
		}
	};

	TextWatcher etWatcher3 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() == 0) {
				et3_cancel.setVisibility(View.GONE);
			} else {
				et3_cancel.setVisibility(View.VISIBLE);
			}
		}
	};

	TextWatcher etWatcher4 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() == 0) {
				et4_cancel.setVisibility(View.GONE);
			} else {
				et4_cancel.setVisibility(View.VISIBLE);
			}
		}
	};

	TextWatcher etWatcher5 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() == 0) {
				et5_cancel.setVisibility(View.GONE);
			} else {
				et5_cancel.setVisibility(View.VISIBLE);
			}
		}
	};
	TextWatcher etWatcher6 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() == 0) {
				et6_cancel.setVisibility(View.GONE);
			} else {
				et6_cancel.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Clearing a field with setText("") fires its watcher, which then hides the matching clear
	 * button.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et1_cancel:
			et1.setText("");
			break;
		case R.id.et2_cancel:
			et2.setText("");
			break;
		case R.id.et3_cancel:
			et3.setText("");
			break;
		case R.id.et4_cancel:
			et4.setText("");
			break;
		case R.id.et5_cancel:
			et5.setText("");
			break;
		case R.id.et6_cancel:
			et6.setText("");
			break;
		}
	}

	/**
	 * Page statistics are reported in step with the activity's pause and resume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
