package com.valsatro.monkeyking.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.valsatro.monkeyking.R;

/** The old order detail's "违章处理" page (OrderDetailActivityNew opens it with no extras). */
public class IllegalDealActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.act_illegal_deal);
		((Button) findViewById(R.id.ivTitleName)).setText("违章处理");
		findViewById(R.id.ivTitleBtnRight_ll).setVisibility(View.INVISIBLE);
	}
}
