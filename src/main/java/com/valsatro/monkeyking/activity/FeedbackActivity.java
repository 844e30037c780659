/*
 * Lets the user type free-text feedback and posts it as JSON to "/user/feedback/apply" on a
 * background SubmitThread. The result comes back to the main thread through mHandler. A text
 * watcher filters each edit through PublicUtils.StringFilter, shows how many of 200 characters
 * remain, and makes the send button clickable only when there is text. onPost rejects empty input
 * and then calls submit(), which starts the thread. The worker and the handler share
 * isSubmitTaskRun and mSubmitThread: the worker sets the flag on start, and the handler flips it
 * back and drops the thread when the reply arrives.
 */
package com.valsatro.monkeyking.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.BaseResult;
import com.valsatro.monkeyking.bean.SubmitFeedEntity;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.PublicUtils;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class FeedbackActivity extends BaseFragmentActivity {
	private Button send;
	private EditText content;
	private CarLib mCarLib;
	private SubmitThread mSubmitThread;
	private static final int SUBMIT_SUCC = 1;
	private static final int SUBMIT_FAIL = 16;
	protected static final String TAG = "FeedbackActivity";
	private TextView countText;
	/**
	 * Built with no Looper argument, so it binds to the thread that constructs the activity (the
	 * main thread). That lets the handler touch views and call finish().
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SUBMIT_SUCC:
				// Undoes the flip made when SubmitThread started, so after one round trip the flag
				// is false again.
				isSubmitTaskRun = isSubmitTaskRun ? false : true;
				setPbVisible(false);
				// A Thread can be started only once, so clearing the reference makes the next
				// submit() build a fresh SubmitThread.
				mSubmitThread = null;
				BaseResult result = (BaseResult) msg.obj;
				if (result != null && !TextUtils.isEmpty(result.getCode())) {
					// Code "0" closes the screen. Code "2" shows the server's message. Any other
					// code, or a null result, leaves the screen open with the text intact so the
					// user can send again.
					if (result.getCode().equals("0")) {
						finish();
					} else if (result.getCode().equals("2")) {
						if (!TextUtils.isEmpty(result.getMsg())) {
							Toast.makeText(FeedbackActivity.this,
									result.getMsg(), Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
				break;
			case SUBMIT_FAIL:
				LogUtil.printError(TAG, "mHandler handleErrorMessage...");
				isSubmitTaskRun = isSubmitTaskRun ? false : true;
				setPbVisible(false);
				mSubmitThread = null;
				Toast.makeText(FeedbackActivity.this, "提交失败", Toast.LENGTH_SHORT)
						.show();
				// Unlike an unrecognised reply, a transport or parse failure closes the screen
				// after the toast, and the typed text is discarded.
				finish();
				break;
			}
		};
	};
	private boolean isSubmitTaskRun = false;

	private class SubmitThread extends Thread {
		public void run() {
			LogUtil.printError(TAG, "SubmitThread run...");
			// Gets the shared CarLib lazily with the application context, so the first submit
			// creates it off the main thread.
			if (null == mCarLib) {
				mCarLib = CarLib.getInstance(CarApp.getInstance()
						.getApplicationContext());
			}
			isSubmitTaskRun = isSubmitTaskRun ? false : true;
			Message msg = new Message();
			SubmitFeedEntity sce = null;
			String contentStr = null;
			BaseResult br;
			sce = new SubmitFeedEntity();
			sce.setUid(SharedPreferencesUtil.getInstance().getUid());

			// If the field is null, the entity is posted with only the uid set.
			if (content != null) {
				contentStr = content.getText().toString();
				sce.setFeedback(contentStr);
			}
			try {
				// This is a blocking call on the worker thread. The JSON reply is deserialised
				// into BaseResult, and parse, timeout and I/O errors are routed to SUBMIT_FAIL
				// below.
				br = mCarLib.postRequest(sce.toJson(sce),
						"/user/feedback/apply", BaseResult.class);
				// A null reply is sent too; the handler treats it as a reply with no code.
				msg.what = SUBMIT_SUCC;
				msg.obj = br;
				mHandler.sendMessage(msg);

			} catch (JsonSyntaxException e) {
				msg.what = SUBMIT_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			} catch (TimeoutException e) {
				msg.what = SUBMIT_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			} catch (IOException e) {
				msg.what = SUBMIT_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_feedback);
		initView();
		initData();
		setListener();
		showInput(content);
	}

	private void initView() {
		content = (EditText) findViewById(R.id.content_et);
		content.addTextChangedListener(contentWatcher);
		send = (Button) findViewById(R.id.send);
		countText = (TextView) findViewById(R.id.count);
	}

	private void initData() {
		Button btn_center = (Button) findViewById(R.id.ivTitleName);
		btn_center.setText(getResources().getString(R.string.feedback));
		RelativeLayout btn_right = (RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll);
		btn_right.setVisibility(View.INVISIBLE);
	}

	private void setListener() {
		content.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
	}

	public void onDismiss(View view) {
		if (imm != null && content != null) {
			// Hides the soft keyboard through the inherited imm, if both it and the field exist.
			imm.hideSoftInputFromWindow(content.getWindowToken(), 0);
		}
	}

	public void onPost(View view) {
		if (content != null) {
			String text = content.getText().toString();
			// Whitespace-only text is still treated as content here.
			if (text == null || text.length() == 0) {
				Toast toast = Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT);
				toast.show();
				return;
			}

			submit();
		}
	}

	private void submit() {
		if (mSubmitThread == null) {
			// Reuses an existing thread object. Whether it may start is decided by the check
			// below.
			mSubmitThread = new SubmitThread();
		}
		// The flag and the thread state keep a second start away while a post is in flight.
		if (!isSubmitTaskRun && mSubmitThread.getState() == Thread.State.NEW) {

			mSubmitThread.start();
			setPbVisible(true);
		}

	}

	TextWatcher contentWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			Editable edt = content.getText();
			String s2 = edt.toString();
			// Filters the whole text, not just the changed range. When filtering removed
			// characters, setText runs this watcher again, but the second pass finds nothing to
			// change, so there is no loop.
			String s3 = PublicUtils.StringFilter(s2.toString());
			if (!s2.equals(s3)) {
				//过滤文本
				content.setText(s3);
				// setText resets the cursor, so it is moved to the end of the filtered text.
				content.setSelection(s3.length());
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			 int lenth =s.length();
			 LogUtil.printError(TAG, "contentWatcher : count = " + lenth);
			 // The remaining count is 200 minus the current length. For example, 150 characters
			 // shows 50.
			 countText.setText("还可输入"+(200-lenth)+"字");
			 // Clickability follows the current length, so clearing the field disables the button
			 // again.
			 if(s.length()>0){
				 send.setClickable(true);
			 }else{
				 send.setClickable(false);
			 }
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LogUtil.printError(TAG, "onKeyDown...");
			// Back finishes the screen directly. Returning false for every key lets other keys
			// continue through normal dispatch.
			finish();
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// StatService.onPause and onResume are called in matching lifecycle pairs.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
