/*
 * Collects a real name and an 18-character ID number and posts them to user/auth/apply on a
 * background AsyncTask. The fields can be typed or filled from an ID-card scan. The launch extra
 * EXTRA_BUNDLE_KEY, stored in source, drives several choices: the title, whether the browse-cars
 * link shows, whose uid is sent, and which screen opens after success. Text watchers keep the
 * submit button's look and clickability in step with both fields. submit still revalidates the
 * input before starting the task.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.BaseResult;
import com.valsatro.monkeyking.bean.TenantAuthEntity;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.utils.DialogUtils;
import com.valsatro.monkeyking.util.ErrorHandler;
import com.valsatro.monkeyking.util.UserManager;
import com.valsatro.monkeyking.view.MyDialog;
import com.ixvevik.sineo.library.util.ActivityTracker;
import com.ixvevik.sineo.library.util.InputValidator;
import com.valsatro.library.util.ToastUtil2;
import com.ixvevik.sineo.library.util.TrackingEvents;
import com.valsatro.monkeyking.view.LoadingDialog;

import dalravex.exocrengine.EXIDCardResult;
import dalravex.idcardanddrcard.IDPhoto;

/**
 * 验证方式页面
 * 
 */
public class IdentificationActivity extends BaseFragmentActivity {
	private EditText nameEdit;
	private EditText codeEdit;
	private Button submitButton;
	private TextView lookCarView;
	private int screenWidth;
	/**
	 * Created lazily on the first submit, then reused.
	 */
	private CarLib apiClient;
	private LoadingDialog progressDialog;
	private Context context;
	/**
	 * A new helper is made on each scan tap. It stays null until the first scan, and
	 * onActivityResult hands whichever one is current to DialogUtils.
	 */
	private IDPhoto idCardHelper;

	/**
	 * Values compared are "fromLogin", "FromCarDetail" and "formRenter".
	 */
	private String source;
	/**
	 * Sent as the uid only when source is "formRenter".
	 */
	private String renterId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		progressDialog = new LoadingDialog(context);

		setContentView(R.layout.act_identification);

		// Extras are read before setupTitle, because setupTitle branches on source.
		readIntentExtras();

		initViews();

		setupTitle();

		addTextWatchers();
	}

	private void readIntentExtras() {
		source = getIntent().getStringExtra("EXTRA_BUNDLE_KEY");
		renterId = getIntent().getStringExtra("renterid");
	}

	private void initViews() {
		nameEdit = (EditText) findViewById(R.id.identification_identity_name_et);
		codeEdit = (EditText) findViewById(R.id.identification_identity_code_et);
		lookCarView = (TextView) findViewById(R.id.identification_look_car_tv);
		submitButton = (Button) findViewById(R.id.identification_submit_btn);
	}

	private void setupTitle() {
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		((Button) findViewById(R.id.base_left_layout_id)).setText(getResources().getString(
				R.string.tenantcer_title));

		// The link to browse cars shows only for the "fromLogin" and "FromCarDetail" sources.
		if (TextUtils.equals(source, "fromLogin")
				|| TextUtils.equals(source, "FromCarDetail")) {
			lookCarView.setVisibility(View.VISIBLE);
		} else {
			lookCarView.setVisibility(View.GONE);
		}

		// The "formRenter" source, for verifying someone else, swaps the title to "帮TA认证". Every
		// other source keeps the default title.
		if (TextUtils.equals(source, "formRenter")) {
			((Button) findViewById(R.id.base_left_layout_id)).setText("帮TA认证");
		} else {
			((Button) findViewById(R.id.base_left_layout_id)).setText(getResources().getString(
					R.string.tenantcer_title));
		}

		// The scan engine is initialized at most once while isInitialized() reports true.
		if (!dalravex.exocrengine.EngineInitializer.isInitialized()) {
			// 初始化识别引擎
			dalravex.exocrengine.EngineInitializer
					.initialize(getApplication().getApplicationContext());
		}

	}

	private void addTextWatchers() {
		nameEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each change in either field re-evaluates the button state.
				updateSubmitButton();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		codeEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				updateSubmitButton();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@SuppressWarnings("deprecation")
	private void updateSubmitButton() {

		// Example: name "A" with a 17-character code gives the grey background and a non-clickable
		// button. The 18th character switches it to color6 and clickable. Character content is not
		// checked here.
		if (!TextUtils.isEmpty(nameEdit.getText().toString()) && !TextUtils.isEmpty(codeEdit.getText().toString()) && codeEdit.getText().toString().length() == 18) {
			submitButton.setBackground(getResources().getDrawable(R.drawable.bg_button_color6_select));
			submitButton.setClickable(true);

		} else {
			submitButton.setBackground(getResources().getDrawable(R.drawable.bg_button_color2_select));
			submitButton.setClickable(false);
		}
	}

	public void submit(View view) {
		if (TextUtils.isEmpty(nameEdit.getText().toString())) {
			ToastUtil2.showToast(this, "请输入真实姓名");
			return;
		}
		if (TextUtils.isEmpty(codeEdit.getText().toString())) {
			ToastUtil2.showToast(this, "请输入身份证号");
			return;
		}
		// Requires 17 digits plus a final digit or x/X. "12345678901234567X" passes;
		// "1234567890123456XX" fails.
		if (!InputValidator.matches(
				"^[0-9]{17}[0-9xX]$",
				codeEdit.getText().toString())) {
			ToastUtil2.showToast(this, "身份证号格式错误");
			return;
		}

		// The task starts only after all three checks pass.
		new SubmitAuthTask().execute();

		// The tracking event fires as soon as the task starts, whatever the server later answers.
		ActivityTracker.onEvent(this,
				TrackingEvents.IDENTIFICATION_SUBMIT,  TrackingEvents.IDENTIFICATION_SUBMIT);
	}

	public void lookCar(View view) {
		startActivity(new Intent(context, CarTypeListActivity.class));
		// Finishing means back from the car list does not return here.
		finish();
	}

	public void onIDcard(final View view) {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(view.getWindowToken(), 0);
		idCardHelper = new IDPhoto(this);
		DialogUtils.showCertificationPopup(context, view, true, idCardHelper,
				null);
		// 证件识别结果回调
		idCardHelper.setPhotoResultListener(new IDPhoto.OnPhotoResultListener() {

			@Override
			public void onPhotoResult(Boolean isEIdcard, EXIDCardResult result) {
				// A recognized card fills only the non-empty values. Each setText fires the text
				// watchers, so the button state updates on its own.
				if (isEIdcard) {

					if (result != null) {
						String idCode = result.cardnum;
						String userName = result.name;
						if (!TextUtils.isEmpty(idCode)) {
							codeEdit.setText(idCode);
						}
						if (!TextUtils.isEmpty(userName)) {
							nameEdit.setText(userName);
						}

					}
				} else {
					// On a failed scan, the left choice reopens the popup with the same helper.
					// The right choice just closes the dialog, leaving manual entry.
					new MyDialog(IdentificationActivity.this.context, "证件信息无法识别", "重新扫描", "手动填写", new MyDialog.OnDialogClickListener() {

						@Override
						public void onLeftClick() {
							DialogUtils.showCertificationPopup(
									context, view,
									true, idCardHelper, null);
						}

						@Override
						public void onRightClick() {

						}
					}).show();

				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards camera or picker results to the current idCardHelper so the scan can finish.
		DialogUtils.handleCaptureResult(requestCode, resultCode, data, true, idCardHelper, null);
	}

	class SubmitAuthTask extends AsyncTask<Void, Object, BaseResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setText("提交中...");
			progressDialog.show();
		}

		@Override
		protected BaseResult doInBackground(Void... params) {
			return submitAuth(params);
		}

		@Override
		protected void onPostExecute(BaseResult result) {
			handleResult(result);
		}

		/**
		 * Runs on the background thread via doInBackground.
		 */
		protected BaseResult submitAuth(Void... params) {
			if (null == apiClient) {
				apiClient = CarLib.getInstance(getApplicationContext());
			}

			TenantAuthEntity request = new TenantAuthEntity();

			UserManager userManager = UserManager.getInstance();

			// For "formRenter" the renter's id is sent. Otherwise the logged-in user's uid is
			// sent. If the chosen value is empty, no uid is set.
			if (TextUtils.equals(source, "formRenter")) {
				if (!TextUtils.isEmpty(renterId)) {
					request.setUid(renterId);
				}

			} else {
				if (null != userManager && !TextUtils.isEmpty(userManager.getUid())) {
					request.setUid(userManager.getUid());
				}
			}

			if (!TextUtils.isEmpty(nameEdit.getText().toString())) {
				request.setName(nameEdit.getText().toString());
			}

			if (!TextUtils.isEmpty(codeEdit.getText().toString())) {
				request.setId_no(codeEdit.getText().toString());
			}

			// A default object means an exception still yields a non-null result, which
			// ErrorHandler fills before it is returned.
			BaseResult result = new BaseResult();
			try {
				result = apiClient.postRequest(request.toJson(request),
						"user/auth/apply", BaseResult.class);
			} catch (Exception e) {
				ErrorHandler.handleException(result, e);
			}

			return result;
		}

		protected void handleResult(BaseResult result) {
			super.onPostExecute(result);
			try {
				// Any exception from dismiss is swallowed, so result handling always continues.
				progressDialog.dismiss();
			} catch (Exception e) {
			}

			// Success needs both errCode -1 and code "0". Any other combination goes to
			// ErrorHandler.showError and the screen stays open.
			if (result.getErrCode() == -1 && result.getCode().equals("0")) {
				ToastUtil2.showToast(IdentificationActivity.this, "提交成功");

				Intent intent;

				// "FromCarDetail" continues to BookActivity with BOOK_CARID "FromIdenti". Every
				// other source goes to SuccActivity with userStatus 2.
				if (!TextUtils.equals(source, "FromCarDetail")) {
					intent = new Intent(getApplicationContext(),
							SuccActivity.class);
					intent.putExtra("EXTRA_BUNDLE_KEY", "tenant");
					intent.putExtra("userStatus", 2);
					intent.putExtra("tenant", "实名认证");
				} else {
					intent = new Intent(getApplicationContext(),
							BookActivity.class);
					intent.putExtra("BOOK_CARID", "FromIdenti");
				}

				startActivity(intent);

				finish();
			} else {
				ErrorHandler.showError(IdentificationActivity.this,
						result);
			}
		}
	}
}
