/*
 * Help page for users who do not receive a verification code. It sets the title, fills three text
 * views with fixed solution texts whose leading "解决办法：" label is drawn in orange, and reports
 * resume and pause to the statistics service. A dial action hands off to DialogUtil.
 */
package com.valsatro.monkeyking.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.util.DialogUtil;
import com.valsatro.library.widget.ReboundScrollView;

public class MyHelpActivity extends BaseFragmentActivity {
	private TextView result,result1,result2;
	private ReboundScrollView mScrollView;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.setContentView(R.layout.act_help);
		// initView must run first, because initData writes into the text views it looks up.
		this.initView();
		initData();
	}

	private void initData() {
		Button tv = (Button) findViewById(R.id.ivTitleName);
		tv.setText("收不到验证码");
		String string="解决办法：需要您联系运营商解决此问题，如果退订了此类短信请拨打下方的客服电话。";
		// Each text starts with the label, so indexOf returns 0 and the span covers the label's 5
		// characters (0 to 5). If the label were missing, indexOf would return -1 and setSpan
		// would throw.
		int fstart=string.indexOf("解决办法：");
		int fend=fstart+"解决办法：".length();
		SpannableStringBuilder style=new SpannableStringBuilder(string);
		// SPAN_EXCLUSIVE_INCLUSIVE would extend the orange color to text inserted right after the
		// label.
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		result.setText(style);
		final String string1="解决办法：查看手机或安全软件的短信拦截设置，取消对悟空租车的短信号码的拦截，或把悟空租车的短信号码加入到白名单。";
		int fstart1 = string1.indexOf("解决办法：");
		int fend1=fstart1+"解决办法：".length();
		SpannableStringBuilder style1=new SpannableStringBuilder(string1);
		style1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), fstart1, fend1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		result1.setText(style1);
		final String string2="解决办法：请您稍等待一会，或者重新发送短信验证码。";
		int fstart2 = string2.indexOf("解决办法：");
		int fend2=fstart2+"解决办法：".length();
		SpannableStringBuilder style2=new SpannableStringBuilder(string2);
		style2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), fstart2, fend2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		result2.setText(style2);
	}

	private void initView() {
		mScrollView = (ReboundScrollView) findViewById(R.id.mScrollView);
		result = (TextView) this.findViewById(R.id.result);
		result1 = (TextView) this.findViewById(R.id.result1);
		result2 = (TextView) this.findViewById(R.id.result2);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//百度统计
		StatService.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//百度统计
		StatService.onResume(this);
	}


	/**
	 * 拨打电话
	 */
	public void onDial(View view){
        // The clicked view is not used. The activity itself is passed as the context.
        if (this != null)
            DialogUtil.onDial(this);
	}
	

}
