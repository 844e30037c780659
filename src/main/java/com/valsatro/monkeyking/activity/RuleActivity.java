/*
 * Shows a rules screen with nine checkboxes and a fixed title, and hides the title bar's
 * right-hand area. Each onSelectedN method flips its matching checkbox and logs the state it had
 * before. onResume and onPause report the page to the Baidu statistics SDK.
 */
package com.valsatro.monkeyking.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.util.LogUtil;

public class RuleActivity extends BaseFragmentActivity {
	private final static String TAG = "RuleActivity";
	/**
	 * These are filled by initView and stay null until it runs, which is why each onSelectedN
	 * handler checks for null first.
	 */
	private CheckBox cb1, cb2, cb3, cb4, cb5, cb6, cb7, cb8, cb9;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.act_rule);
		// initView must come after setContentView, because findViewById only searches the inflated
		// act_rule layout and would return null before it.
		initView();
		initData();
	}

	private void initView() {
		cb1 = (CheckBox) findViewById(R.id.cb1);
		cb2 = (CheckBox) findViewById(R.id.cb2);
		cb3 = (CheckBox) findViewById(R.id.cb3);
		cb4 = (CheckBox) findViewById(R.id.cb4);
		cb5 = (CheckBox) findViewById(R.id.cb5);
		cb6 = (CheckBox) findViewById(R.id.cb6);
		cb7 = (CheckBox) findViewById(R.id.cb7);
		cb8 = (CheckBox) findViewById(R.id.cb8);
		cb9 = (CheckBox) findViewById(R.id.cb9);
	}

	private void initData() {
		// The cast to Button throws ClassCastException if the layout declares this id as a
		// different view type.
		Button tvTitle = (Button) findViewById(R.id.ivTitleName);
		tvTitle.setText("用车规则");
		RelativeLayout ivTitleBtnRight_ll = (RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll);
		// INVISIBLE keeps the area's space in the title bar, unlike GONE, so the title stays where
		// it is.
		ivTitleBtnRight_ll.setVisibility(View.INVISIBLE);
	}

	/**
	 * A public void method taking a View is the form Android's XML onClick attribute calls; v is
	 * unused. Each handler reads the current state and sets its opposite, so checked becomes
	 * unchecked. onSelected2 to onSelected9 repeat this for cb2 to cb9.
	 */
	public void onSelected1(View v) {
		if(cb1 != null) {
			boolean isSelected = cb1.isChecked();
			LogUtil.printError(TAG, "onSelected isSelected : " + isSelected);
			cb1.setChecked(!isSelected);
		}
	}
	public void onSelected2(View v) {
		if(cb2 != null) {
			boolean isSelected = cb2.isChecked();
			LogUtil.printError(TAG, "onSelected isSelected : " + isSelected);
			cb2.setChecked(!isSelected);
		}
	}
	public void onSelected3(View v) {
		if(cb3 != null) {
			boolean isSelected = cb3.isChecked();
			LogUtil.printError(TAG, "onSelected isSelected : " + isSelected);
			cb3.setChecked(!isSelected);
		}
	}
	public void onSelected4(View v) {
		if(cb4 != null) {
			boolean isSelected = cb4.isChecked();
			LogUtil.printError(TAG, "onSelected isSelected : " + isSelected);
			cb4.setChecked(!isSelected);
		}
	}
	public void onSelected5(View v) {
		if(cb5 != null) {
			boolean isSelected = cb5.isChecked();
			LogUtil.printError(TAG, "onSelected isSelected : " + isSelected);
			cb5.setChecked(!isSelected);
		}
	}
	public void onSelected6(View v) {
		if(cb6 != null) {
			boolean isSelected = cb6.isChecked();
			LogUtil.printError(TAG, "onSelected isSelected : " + isSelected);
			cb6.setChecked(!isSelected);
		}
	}
	public void onSelected7(View v) {
		if(cb7 != null) {
			boolean isSelected = cb7.isChecked();
			LogUtil.printError(TAG, "onSelected isSelected : " + isSelected);
			cb7.setChecked(!isSelected);
		}
	}
	public void onSelected8(View v) {
		if(cb8 != null) {
			boolean isSelected = cb8.isChecked();
			LogUtil.printError(TAG, "onSelected isSelected : " + isSelected);
			cb8.setChecked(!isSelected);
		}
	}

	public void onSelected9(View v) {
		if(cb9 != null) {
			boolean isSelected = cb9.isChecked();
			LogUtil.printError(TAG, "onSelected isSelected : " + isSelected);
			cb9.setChecked(!isSelected);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with StatService.onResume below so the SDK can mark where each visit to this page
		// starts and ends.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
