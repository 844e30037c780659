/*
 * Changes the logged-in user's password through two masked fields, each with a tap area that
 * toggles between masked and plain text. isOldPlain and isNewPlain hold each field's visibility
 * and flip on every tap. Save first checks the network, then requires the old and then the new
 * password to be non-empty and at least 6 characters after trimming. ModifyPassWordAsyncTask shows
 * the dialog, posts uid and both passwords as JSON to "/user/update_password" through CarLib, and
 * on the UI thread either closes the screen on code "0", shows the server message for other codes,
 * or shows a network toast when no result came back.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.ChPwdEntity;
import com.valsatro.monkeyking.bean.RegistResult;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.NetUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.library.widget.ClearEditText;
import com.valsatro.monkeyking.view.LoadingDialog;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class ModifyPasswordActivity extends BaseFragmentActivity implements View.OnClickListener {

	private RelativeLayout mOldPlain,mNewPlain;
	private ImageView imgOldPlain,imgNewPlain;
	/**
	 * Both fields start masked; true means the field currently shows plain text.
	 */
	private boolean isOldPlain = false;
	private boolean isNewPlain = false;
	private ClearEditText edOldPassWord,edNewPassWord;
	private Button mSave;
	private Context mContext;
	private LoadingDialog mDialog;
	private CarLib mCarLib;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_modify_pwd);
		mContext = this;
		initView();
		initData();
		setListener();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(mContext);//百度统计
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(mContext);//百度统计
	}
	private void initView() {		
		mDialog = new LoadingDialog(mContext);
		edOldPassWord = (ClearEditText) findViewById(R.id.ed_old_password);
		edNewPassWord = (ClearEditText) findViewById(R.id.ed_new_password);
        mOldPlain = (RelativeLayout)findViewById(R.id.relative_old_password_plain);
        mNewPlain = (RelativeLayout)findViewById(R.id.relative_password_plain);
        imgOldPlain = (ImageView)findViewById(R.id.img_old_plain); 
        imgNewPlain = (ImageView)findViewById(R.id.img_plain);
        mSave = (Button) findViewById(R.id.btn_save);
	}

	private void initData() {//设置头部
		Button title=(Button)findViewById(R.id.ivTitleName);//顶部
		title.setText(getResources().getString(R.string.title_modify_password));
		RelativeLayout right = (RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll);//右边不可见
		right.setVisibility(View.INVISIBLE);
	}

	/**设置监听器**/
	private void setListener() {
		mOldPlain.setOnClickListener(this);
		mNewPlain.setOnClickListener(this);
		mSave.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_old_password_plain://旧密码
			if (isOldPlain) {
				// Was plain, so switch back to masked; the icon pairs plain_checked with masked
				// and plain_normal with plain text.
				edOldPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());// 变成密码的形式
				imgOldPlain.setBackgroundResource(R.drawable.plain_checked);
				// Rewriting the trimmed text strips surrounding spaces from the field, and
				// setSelection puts the caret back at the end after setText.
				String str = edOldPassWord.getText().toString().trim();
				edOldPassWord.setText(str);
				edOldPassWord.setSelection(str.length());
				isOldPlain = false;
			}else {
				edOldPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				imgOldPlain.setBackgroundResource(R.drawable.plain_normal);
				String str = edOldPassWord.getText().toString().trim();
				edOldPassWord.setText(str);
				edOldPassWord.setSelection(str.length());
				isOldPlain = true;
			}
			break;
		case R.id.relative_password_plain://新密码
			if (isNewPlain) {
				edNewPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());// 变成密码的形式
				imgNewPlain.setBackgroundResource(R.drawable.plain_checked);
				String str = edNewPassWord.getText().toString().trim();
				edNewPassWord.setText(str);
				edNewPassWord.setSelection(str.length());
				isNewPlain = false;
			}else {
				edNewPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				imgNewPlain.setBackgroundResource(R.drawable.plain_normal);
				String str = edNewPassWord.getText().toString().trim();
				edNewPassWord.setText(str);
				edNewPassWord.setSelection(str.length());
				isNewPlain = true;
			}
			break;
		case R.id.btn_save:
			// The network check runs before any input validation, so offline taps never reach the
			// length checks.
			if (!NetUtil.isNetworkAvailable()) {
				Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
			}else {
				String oldpwd = edOldPassWord.getText().toString().trim();
				if (TextUtils.isEmpty(oldpwd)) {
					Toast.makeText(mContext, "请输入旧密码", Toast.LENGTH_SHORT).show();
				}else if (oldpwd.length()<6) {
					Toast.makeText(mContext, "旧密码不少于6位", Toast.LENGTH_SHORT).show();
				}else {
					String newpwd = edNewPassWord.getText().toString().trim();
					if (TextUtils.isEmpty(newpwd)) {
						Toast.makeText(mContext, "请输入新密码", Toast.LENGTH_SHORT).show();
					}else if (newpwd.length()<6) {
						Toast.makeText(mContext, "新密码不少于6位", Toast.LENGTH_SHORT).show();
					}else {
						// Each valid tap starts a new task; the dialog appears in onPreExecute
						// before the request runs.
						new ModifyPassWordAsyncTask().execute();
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	class ModifyPassWordAsyncTask extends AsyncTask<Void, Void, RegistResult>{//修改密码
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog.setText("加载中");
			mDialog.show();
		}
		
		@Override
		protected RegistResult doInBackground(Void... params) {
			// CarLib is fetched anew on every run and stored in the field.
			mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
			ChPwdEntity cpe = new ChPwdEntity();
			// The uid saved in shared preferences identifies whose password changes.
			cpe.setUid(SharedPreferencesUtil.getInstance().getUid());
			// The fields are read again here in the background; validation already required them
			// non-empty, so the guards normally pass.
			String oldpwd = edOldPassWord.getText().toString().trim();
			if (!TextUtils.isEmpty(oldpwd)) {
				cpe.setOldpass(oldpwd);
			}
			String newpwd = edNewPassWord.getText().toString().trim();
			if (!TextUtils.isEmpty(newpwd)) {
				cpe.setNewpass(newpwd);
			}
			RegistResult rr = null;
			try {
				rr = mCarLib.postRequest(cpe.toJson(cpe), "/user/update_password", RegistResult.class);
			} catch (JsonSyntaxException | TimeoutException | IOException e) {
				e.printStackTrace();
			}
			return rr;
		}
		
		@Override
		protected void onPostExecute(RegistResult rr) {
			super.onPostExecute(rr);
			// The dialog is dismissed before any outcome is shown, whatever the result.
			mDialog.dismiss();
			if (rr!=null) {
				// Code "0" means success and closes the screen; otherwise the server's message is
				// shown and the user stays to retry.
				if (rr.getCode().equals("0")) {
					Toast.makeText(mContext, "修改密码成功", Toast.LENGTH_SHORT).show();
					ModifyPasswordActivity.this.finish();
				}else {
					Toast.makeText(mContext, rr.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}else {//失败
				Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
