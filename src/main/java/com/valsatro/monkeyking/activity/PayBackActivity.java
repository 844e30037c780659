package com.valsatro.monkeyking.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.valsatro.monkeyking.R;

/** The old order detail's "押金退还" page (OrderDetailActivityNew opens it with no extras). */
public class PayBackActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.act_pay_back);
		((Button) findViewById(R.id.ivTitleName)).setText("押金退还");
		findViewById(R.id.ivTitleBtnRight_ll).setVisibility(View.INVISIBLE);
	}
}
