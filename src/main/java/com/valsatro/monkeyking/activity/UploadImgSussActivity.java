/*
 * Screen titled for real-name verification that offers two next steps. The load button opens
 * LevelUpgradeActivity, the lookcar text opens MainActivity, and the title's left button only
 * finishes this screen.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.maintrip.MainActivity;

/**
 * 
 * @类描述： 上传示例照片成功
 */
public class UploadImgSussActivity extends BaseFragmentActivity {

	private Button onLoad;
	private TextView onLookCar;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.view_levelup);

		initView();
		initData();
	}

	private void initView() {
		onLoad = (Button) findViewById(R.id.btn_onload);
		onLookCar = (TextView) findViewById(R.id.lookcar);
	}

	@Override
	public void onTitleLeft(View view) {
		finish();
	}

	private void initData() {
		Button tvTitle = (Button) findViewById(R.id.ivTitleName);
		tvTitle.setText("实名认证");
		SpannableString cardText = new SpannableString(onLookCar.getText()
				.toString());
		// Colors from index 5 to the end, so the first five characters keep their default color;
		// for a 12-character text, characters 5 to 11 turn blue. The text needs at least five
		// characters.
		cardText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_blue)), 5,
				cardText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		onLookCar.setText(cardText);

		onLoad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UploadImgSussActivity.this,
						LevelUpgradeActivity.class);
				startActivity(intent);
			}
		});
		onLookCar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UploadImgSussActivity.this,
						MainActivity.class);
				startActivity(intent);
			}
		});
	}
}
