/*
 * Shares an invitation to QZone as a web page and reports the outcome as a toast. onShare builds
 * the share from the text currently in the box and the link from CarRequest.getText_url. It then
 * hands the share to the QZone platform with this activity as listener. ShareSDK answers through
 * one of the three listener methods, and only success closes the screen.
 */
package com.valsatro.monkeyking.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.network.CarRequest;

import java.util.HashMap;

/**
 * Invite friends on QZone (FriendActivity's third way): the invitation text, editable, shared through
 * ShareSDK's QZone channel with the app's page; the outcome is shown as a toast.
 */
public class QZoneShareActivity extends BaseFragmentActivity implements PlatformActionListener {

	private EditText mText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_qzone_share);
		((Button) findViewById(R.id.ivTitleName)).setText("分享到QQ空间");
		findViewById(R.id.ivTitleBtnRight_ll).setVisibility(View.INVISIBLE);
		mText = (EditText) findViewById(R.id.share_text_et);
	}

	/**
	 * The text is read at tap time, so the user's edits are what gets shared. The same link is
	 * used as title link and site link.
	 */
	public void onShare(View view) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle("邀请朋友");
		sp.setText(mText.getText().toString());
		sp.setTitleUrl(CarRequest.getText_url());
		sp.setSite(getString(R.string.app_name));
		sp.setSiteUrl(CarRequest.getText_url());
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		// The listener is set before share so the outcome reaches this activity's callbacks.
		qzone.setPlatformActionListener(this);
		qzone.share(sp);
	}

	/**
	 * The platform callbacks may run off the main thread, so the toast is posted to the main
	 * thread.
	 */
	private void showResult(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(QZoneShareActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		showResult("分享成功");
		// Only success closes the screen. On error or cancel the user stays and can share again.
		finish();
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		showResult("分享失败");
	}

	@Override
	public void onCancel(Platform platform, int action) {
		showResult("分享已取消");
	}
}
