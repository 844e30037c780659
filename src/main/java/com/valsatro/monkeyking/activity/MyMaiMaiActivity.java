/*
 * Shows a web page in a full-size WebView, taking the address from the optional "url" intent
 * extra. getExtras runs before initView and initData, so the address is set before loadUrl. The
 * WebView has JavaScript, DOM storage, file access and an application cache in the app's cache
 * directory enabled.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valsatro.monkeyking.R;

public class MyMaiMaiActivity extends BaseFragmentActivity {
	private Context mContext;
	private WebView mWebView;
	/**
	 * Keeps its initial value when the intent has no "url" extra.
	 */
	private String url = "";
	
	@Override
	protected String getExtras() {
		Intent intent = this.getIntent();
		if (intent.hasExtra("url")) {
			url = intent.getExtras().getString("url");
		}
		return super.getExtras();
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.setContentView(R.layout.act_sesame);
		// Must come before initData, which loads url.
		getExtras();
		this.initView();
		this.initData();
	}
	
	private void initData() {
		Button tv = (Button) this.findViewById(R.id.ivTitleName);
		tv.setText(getResources().getString(R.string.title_maimai));
		RelativeLayout rl=(RelativeLayout) this.findViewById(R.id.ivTitleBtnRight_ll);
		rl.setVisibility(View.INVISIBLE);
		// A default WebChromeClient gives the page the standard browser-chrome callbacks, such as
		// JavaScript dialogs.
		mWebView.setWebChromeClient(new WebChromeClient());
		WebSettings webSettings = mWebView.getSettings();  
	    webSettings.setJavaScriptEnabled(true);
	    webSettings.setUseWideViewPort(true);
	    webSettings.setDefaultTextEncodingName("utf-8");
	    //设置适应Html5 
	    webSettings.setDomStorageEnabled(true);
	    //应用缓存上限 8MB
	    webSettings.setAppCacheMaxSize(1024*1024*8);
	    //设置AppCache文件路径
	    String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
	    webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        LinearLayout.LayoutParams mWebViewLP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mWebView.setLayoutParams(mWebViewLP);
		// MyWebViewClient overrides nothing, but setting any WebViewClient keeps link navigations
		// inside this WebView instead of handing them to another app.
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.loadUrl(url);
		
	}

	class MyWebViewClient extends WebViewClient{
	}
	
	private void initView() {
		mWebView = (WebView) this.findViewById(R.id.webview);
	}
	
	

	

}
