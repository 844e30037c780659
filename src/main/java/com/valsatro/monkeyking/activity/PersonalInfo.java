/*
 * Shows the signed-in user's profile and sends edits to the server. The profile comes from the
 * "PersonInfo" extra or, if that is absent, from userDetailAsyncTask, and setData puts it into the
 * views. Tapping a row opens a child screen for a result. onActivityResult stores the returned
 * value in a field and starts UserUpdataAsyncTask, which posts every non-empty field to
 * "/user/update". Logout posts to "/user/logout" and then clears local session state, whatever the
 * server answered.
 */
package com.valsatro.monkeyking.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.CarEntity;
import com.valsatro.monkeyking.MyCarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.usercode.UserQBCodeActivity;
import com.valsatro.monkeyking.ReportContants;
import com.valsatro.monkeyking.bean.BaseResult;
import com.valsatro.monkeyking.bean.UserDetailResult;
import com.valsatro.monkeyking.bean.UserUpdataEntity;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.report.ReportDataManager;
import com.valsatro.monkeyking.util.NetUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class PersonalInfo extends BaseFragmentActivity {
	private static final String TAG = "PersonalInfo";
	private CarLib mCarLib;
	private TextView username, usernum;
	private String uid;
	private TextView tv_NickName, tv_Sex, tv_Birthday, tv_cityStatus;
	/**
	 * Edits returned by child screens. Each one stays set for the rest of the activity's life, so
	 * every update request also resends any field changed earlier in the same visit.
	 */
	private String resultCity, nickName, sex, birthday;
	/**
	 * Profile passed in by the caller. When it is null, setData loads it from the server instead.
	 */
	private UserDetailResult mUdr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getExtras();
		setContentView(R.layout.act_personal);
		initView();
		initData();
		ReportDataManager.getInstance(this).addUserTime(ReportContants.PAGE_USER_BASIC);
	}
	
	@Override
	protected String getExtras() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			mUdr = (UserDetailResult) bundle.getSerializable("PersonInfo");
		}
		return "";
	}

	private void initView() {
		username = (TextView) findViewById(R.id.tv_username);
		usernum = (TextView) findViewById(R.id.tv_usernum);
		tv_cityStatus = (TextView) this.findViewById(R.id.city_status);
		tv_cityStatus.setVisibility(View.VISIBLE);
		tv_NickName = (TextView) this.findViewById(R.id.tv_nickname);
		tv_Sex = (TextView) this.findViewById(R.id.tv_sex);
		tv_Birthday = (TextView) this.findViewById(R.id.tv_birthday);
	}

	private void initData() {
		((Button) findViewById(R.id.ivTitleName)).setText("个人信息");
		setData(mUdr);
	}
	
	
	private void setData(UserDetailResult udr) {
		// The task calls back into this method only with a non-null result, so the fetch happens
		// at most once per screen load.
		if(udr == null) {
			new userDetailAsyncTask().execute();
		} else {
			if (!TextUtils.isEmpty(udr.getName())) {
				username.setText(udr.getName());
			} else {
				username.setText(SharedPreferencesUtil.getInstance().getName());
			}

			if (!TextUtils.isEmpty(udr.getUid())) {
				// Masks the middle of the id: "12345678901" becomes "123****8901". The id must be
				// at least seven characters long.
				String pcode = udr.getUid().substring(0, 3) + "****"
				+ udr.getUid().substring(7);
				usernum.setText(pcode);
			} else {
				uid = SharedPreferencesUtil.getInstance().getUid();
				String pcode = uid.substring(0, 3) + "****" + uid.substring(7);
				usernum.setText(pcode);
			}

			// 昵称
			if (!TextUtils.isEmpty(udr.getNickname())) {
				tv_NickName.setText(udr.getNickname());
			}

			// 性别
			if (!TextUtils.isEmpty(udr.getGender())) {
				// Maps the server codes to labels: "f" is female, "m" is male and "u" is private.
				// Any other code shows the "add" prompt. An empty code leaves the label as it is.
				if (udr.getGender().equals("f")) {
					tv_Sex.setText("女");
				} else if (udr.getGender().equals("m")) {
					tv_Sex.setText("男");
				} else if (udr.getGender().equals("u")) {
					tv_Sex.setText("保密");
				} else {
					tv_Sex.setText("添加");
				}
			}
			
			if (!TextUtils.isEmpty(udr.getBirthday())) {
				tv_Birthday.setText(udr.getBirthday());
			}
			// The city object can be null, so it is checked before its name is read.
			if (udr.getCity() != null && !TextUtils.isEmpty(udr.getCity().getName())) {
				tv_cityStatus.setText(udr.getCity().getName());
			} else {
				tv_cityStatus.setText("添加");
			}
		}
	}
	

	/**
	 * 注销广播
	 */
	private void sendResetReveiver() {
		Intent intent = new Intent();
		intent.setAction("com.valsatro.monkeyking.LOGOUT_SUCC");
		// The broadcast goes out before finish(), so other screens can react to the logout while
		// this one closes.
		sendBroadcast(intent);
		finish();
	}

	/**
	 * 退出时清除所有通知
	 */
	private void delenot() {
		// CarEntity.notificationList is shared static state. Each id is cancelled and then the
		// list is emptied, so a second logout does not cancel the same ids again.
		if (CarEntity.notificationList != null && CarEntity.notificationList.size() != 0) {
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			for (Integer notiId : CarEntity.notificationList) {
				notificationManager.cancel(notiId);
			}
			CarEntity.notificationList.clear();
		}
	}

	public void onNickName(View v) {
		Intent intent = new Intent(PersonalInfo.this, PersonalUpdate.class);
		intent.putExtra("EXTRA_BUNDLE_KEY", "NickName");
		intent.putExtra("NickName", tv_NickName.getText().toString());
		// PersonalUpdate answers with result code 41. onActivityResult branches on that result
		// code, not on this request code.
		startActivityForResult(intent, 41);
	}

	public void onSex(View v) {
		Intent intent = new Intent(PersonalInfo.this, PersonalUpdate.class);
		intent.putExtra("EXTRA_BUNDLE_KEY", "Sex");
		intent.putExtra("Sex", tv_Sex.getText().toString());
		startActivityForResult(intent, 48);
	}
	
	public void onBirthday(View v) {
		Intent intent = new Intent(PersonalInfo.this, SelectDateActivity.class);
		// Passes the current birthday text so the picker can open on the saved date.
		intent.putExtra("cacheDate", tv_Birthday.getText().toString());
		intent.putExtra("title", "生日");
		startActivityForResult(intent, MyCarEntity.SELECT_DATE_CODE);
	}
	
	// 退出登录
	public void onLogout(View view) {
		if (SharedPreferencesUtil.getInstance().isLogin()) {
			new LogoutAsyncTask().execute();
		}
	}

	// 修改密码
	public void onChPwd(View view) {
		// Without a network these screens are not opened. The toast tells the user to try again
		// later.
		if (!NetUtil.isNetworkAvailable()) {
			Toast.makeText(PersonalInfo.this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
			return;
		}
		if (SharedPreferencesUtil.getInstance().isLogin()) {
			Intent intent = new Intent(PersonalInfo.this, ModifyPasswordActivity.class);
			startActivity(intent);
		}
	}

	// 用户码/二维码
	public void onUserQBcode(View v) {
		if (!NetUtil.isNetworkAvailable()) {
			Toast.makeText(PersonalInfo.this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
			return;
		}
		if (SharedPreferencesUtil.getInstance().isLogin()) {
			Intent intent = new Intent(PersonalInfo.this, UserQBCodeActivity.class);
			intent.putExtra("uid", SharedPreferencesUtil.getInstance().getUid());
			intent.putExtra("name", SharedPreferencesUtil.getInstance().getName());
			intent.putExtra("role", SharedPreferencesUtil.getInstance().getRole());
			intent.putExtra("rolename", SharedPreferencesUtil.getInstance().getRoleName());
			startActivity(intent);
		}
	}

	// 邮箱绑定
	public void onEmail(View view) {
		if (!NetUtil.isNetworkAvailable()) {
			Toast.makeText(PersonalInfo.this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
			return;
		}
		if (SharedPreferencesUtil.getInstance().isLogin()) {
			Intent intent = new Intent(PersonalInfo.this, EmailActivity.class);
			startActivity(intent);
		}
	}
	
	// 第三方账号绑定
	public void onOther(View view) {
		if (!NetUtil.isNetworkAvailable()) {
			Toast.makeText(PersonalInfo.this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
			return;
		}
		if (SharedPreferencesUtil.getInstance().isLogin()) {
			Intent intent = new Intent(PersonalInfo.this, UserBindThirdActivity.class);
			startActivity(intent);
		}
	}

	// 选择城市
	public void onCity(View view) {
		if (!NetUtil.isNetworkAvailable()) {
			Toast.makeText(PersonalInfo.this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
			return;
		}
		if (SharedPreferencesUtil.getInstance().isLogin()) {
			Intent intent = new Intent(PersonalInfo.this, ChangeCityActivity.class);
			intent.putExtra("flag", "fromPersonalInfo");
			// The city screen's answer arrives as result code 124 with a "result_city" extra.
			startActivityForResult(intent, 123);
		}
	}

	class LogoutAsyncTask extends AsyncTask<Void, Void, BaseResult> {

		@Override
		protected BaseResult doInBackground(Void... params) {
			mCarLib = CarLib.getInstance(CarApp.getInstance()
					.getApplicationContext());
			BaseResult br = null;
			// 参数拼接
			StringBuilder sb = new StringBuilder();
			// Builds the body by hand, for example {"uid":"12345"}. The id is inserted without
			// escaping.
			String body = sb.append("{\"")
					.append("uid\"").append(":").append("\"")
					.append(SharedPreferencesUtil.getInstance().getString("UID_KEY", ""))
					.append("\"}").toString();
			try {
				br = mCarLib.postRequest(body, "/user/logout",
						BaseResult.class);
			} catch (JsonSyntaxException | TimeoutException | IOException e) {
				// A failed request leaves br null. onPostExecute still logs the user out locally.
				e.printStackTrace();
			}
			return br;
		}

		@Override
		protected void onPostExecute(BaseResult result) {
			super.onPostExecute(result);
			// Local cleanup order: cancel notifications, stop push, clear cookies that exist only
			// after login, wipe stored login state, then broadcast and close.
			delenot();
			JPushInterface.stopPush(PersonalInfo.this);

			// 删除登陆才会有的cookie
			GeneralWebViewActivity.clearCookies(PersonalInfo.this);
			SharedPreferencesUtil.getInstance().logout();
			sendResetReveiver();
		}
	}
	
	class userDetailAsyncTask extends AsyncTask<Void, Void, UserDetailResult> {

		@Override
		protected UserDetailResult doInBackground(Void... params) {
			// The shared client is created only on first use. The logout and update tasks instead
			// always fetch it again.
			if(mCarLib == null) {
				mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
			}
			// 参数拼接
			StringBuilder sb = new StringBuilder();
			String body = sb.append("{\"")
					.append("uid\"").append(":").append("\"")
					.append(SharedPreferencesUtil.getInstance().getString("UID_KEY", ""))
					.append("\"}").toString();
			try {
				UserDetailResult udr = mCarLib.postRequest(body, "/user/get_detail",
						UserDetailResult.class);
				return udr;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		
		@Override
		protected void onPostExecute(UserDetailResult result) {
			super.onPostExecute(result);
			// A code of "0" means success. Any other code, or a failed request, leaves the screen
			// as it is.
			if(result != null && result.getCode().equals("0")) {
				setData(result);
			}
		}
		
		
	}
	

	/**
	 * 修改个人信息
	 */
	class UserUpdataAsyncTask extends AsyncTask<Void, Void, BaseResult> {

		@Override
		protected BaseResult doInBackground(Void... params) {
			mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
			UserUpdataEntity uue = new UserUpdataEntity();
			BaseResult br = null;
			uue.setUid(SharedPreferencesUtil.getInstance().getUid());
			// Only fields that were set in this visit are sent. The server receives just the uid
			// plus any edits.
			if (!TextUtils.isEmpty(resultCity)) {
				uue.setCity(resultCity);
			}
			if (!TextUtils.isEmpty(nickName)) {
				uue.setNickname(nickName);
			}
			if (!TextUtils.isEmpty(sex)) {
				uue.setGender(sex);
			}
			if (!TextUtils.isEmpty(birthday)) {
				uue.setBirthday(birthday);
			}
			try {
				br = mCarLib.postRequest(uue.toJson(uue), "/user/update",
						BaseResult.class);
			} catch (JsonSyntaxException | TimeoutException | IOException e) {
				e.printStackTrace();
			}
			return br;
		}

		@Override
		protected void onPostExecute(BaseResult result) {
			super.onPostExecute(result);
			if (result != null) {
				// A non-"0" code shows the server's own message. A null result means the request
				// itself failed.
				if (result.getCode().equals("0")) {
					Toast.makeText(PersonalInfo.this, "个人信息修改成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(PersonalInfo.this, result.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(PersonalInfo.this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes: 124 is the city, 48 is gender, 41 is the nickname and SELECT_DATE_CODE is
		// the birthday.
		if (data != null) {
			data.getExtras();
			if (resultCode == 124) {
				resultCity = data.getStringExtra("result_city");
				if (!TextUtils.isEmpty(resultCity)) {
					tv_cityStatus.setTextColor(getResources().getColor(R.color.color_gray_b8));
					tv_cityStatus.setText(resultCity);
				}
			} else if (resultCode == 48) {
				String sexValue = data.getStringExtra("sex");
				tv_Sex.setText(sexValue);
				// Turns the label back into the server code. An unknown label leaves the previous
				// sex value in place.
				if (sexValue.equals("男")) {
					sex = "m";
				} else if (sexValue.equals("女")) {
					sex = "f";
				} else if (sexValue.equals("保密")) {
					sex = "u";
				}
			} else if (resultCode == 41) {
				String name = data.getStringExtra("nickname");
				nickName = name;
				tv_NickName.setText(name);
			} else if (resultCode == MyCarEntity.SELECT_DATE_CODE) {
				String time = data.getStringExtra("select_date");
				birthday = time; 
				tv_Birthday.setText(time);
			}
			// Runs for any returned data, even an unrecognised result code. In that case it
			// resends only the earlier edits.
			new UserUpdataAsyncTask().execute();
		}
	}
}
