/*
 * Invite screen whose share handlers take a View, as layout click handlers do. onShare2 and
 * onShare4 open the SMS composer with a prefilled body, and onShare3 opens QZoneShareActivity.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.baidu.mobstat.StatService;
import com.valsatro.monkeyking.R;

public class FriendActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_friend);

		Button btn_center = (Button) findViewById(R.id.ivTitleName);
		btn_center.setText("邀请朋友");
	}

	public void onShare1(View view) {
	}

	public void onShare2(View view) {
		sendSMS();
	}

	public void onShare3(View view) {
		 Intent intent = new Intent(this, QZoneShareActivity.class);
		 startActivity(intent);
	}

	public void onShare4(View view) {
		sendSMS();
	}
	private void sendSMS() {
		 // "smsto:" with no number leaves the recipient for the user to choose in the SMS app.
		 Uri smsToUri =Uri.parse("smsto:");
		 Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		 sendIntent.putExtra("sms_body", "我要共享这个软件");
		 startActivityForResult(sendIntent,1002);
		 }
	 @Override
	 protected void onPause() {
	 super.onPause();
	 // Pairs with StatService.onResume so page time is recorded for this screen.
	 StatService.onPause(this);
	 }

	 @Override
	 protected void onResume() {
	 super.onResume();
	 StatService.onResume(this);
	 }
}
