/*
 * Shows one of several help pages in a WebView. getExtras checks five intent extras in a fixed
 * order, takes the first one present to pick the page path under CarRequest.getText_url(), and
 * stores that extra's value as fromFlag. initData sets the title only when fromFlag equals one of
 * the extra names, so callers must pass each extra with its own key as its value. If no extra
 * matches, url stays empty and the title is left unchanged.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.network.CarRequest;

public class HelpActivity extends BaseFragmentActivity {

	private WebView mWebView;
	private Context mContext;
	private String fromFlag;
	private String url="";
	/**
	 * getExtras must run before initData, which needs url and fromFlag. initView must also precede
	 * initData, which uses mWebView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_helpweb);
		mContext = this;
		getExtras();
		initView();
		initData();
	}
	
	
	@Override
	protected String getExtras() {
		Intent i = getIntent();
		Bundle b = i.getExtras();
		if(i.hasExtra("onClaims")){		
			fromFlag = b.getString("onClaims");
			url = CarRequest.getText_url()+"/app/help/insurance.html";
		}else if(i.hasExtra("onIllegal")){		
			fromFlag = b.getString("onIllegal");
			url = CarRequest.getText_url()+"/app/help/violation.html";
		}
		else if(i.hasExtra("question")){			
			fromFlag = b.getString("question");
			url = CarRequest.getText_url()+"/app/help/index.html";
		}else if(i.hasExtra("HowToCharge")){			
			fromFlag = b.getString("HowToCharge");
			url = CarRequest.getText_url()+"/app/help/charging.html";
		}else if(i.hasExtra("BackRules")){			
			fromFlag = b.getString("BackRules");
			url = CarRequest.getText_url()+"/app/help/change.html";
		}
		return fromFlag;
	}

	private void initData() {
		if(fromFlag!=null){
			if(fromFlag.equals("onClaims")){
				((Button) findViewById(R.id.ivTitleName)).setText("出险理赔");
			}else if(fromFlag.equals("onIllegal")){
				((Button) findViewById(R.id.ivTitleName)).setText("违章处理");
			}else if(fromFlag.equals("question")){
				((Button) findViewById(R.id.ivTitleName)).setText("常见问题");
			}else if(fromFlag.equals("HowToCharge")){
				((Button) findViewById(R.id.ivTitleName)).setText("计费规则");
			}else if(fromFlag.equals("BackRules")){
				((Button) findViewById(R.id.ivTitleName)).setText("退改规则");
			}
		}
		((RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll)).setVisibility(View.INVISIBLE);
		LinearLayout.LayoutParams mWebViewLP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mWebView.setLayoutParams(mWebViewLP);
		// Starts the page at 25 percent zoom.
		mWebView.setInitialScale(25);
		// WebView加载web资源
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.loadUrl(url);
	}

	private void initView() {	
		mWebView = (WebView) this.findViewById(R.id.wv);
	}

	class MyWebViewClient extends WebViewClient {
	}
}
