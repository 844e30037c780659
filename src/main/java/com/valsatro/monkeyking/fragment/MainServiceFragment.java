/*
 * Shows the customer service web page in a ProgressWebView and acts as that view's
 * WebActionListener. loadServiceUrl builds the page URL and loads it. When isWukongUrl() is true,
 * it first appends app, OS and city parameters. It runs from initData and again from the
 * no-network reload callback, so initView must have bound the views first. The web view calls back
 * here to intercept tel: and wkzuche: URLs, switch between the page and the no-network view, and
 * hide the back arrow on matching titles.
 */
package com.valsatro.monkeyking.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.view.ProgressWebView;
import com.ixvevik.sineo.library.base.BaseFragment;
import com.ixvevik.sineo.library.bean.WebViewConfigEntity;
import com.ixvevik.sineo.library.util.AppInfoUtil;
import com.ixvevik.sineo.library.util.ApiConfig;
import com.ixvevik.sineo.library.util.CityPreference;
import com.ixvevik.sineo.library.util.LogUtil;
import com.ixvevik.sineo.library.widget.NoNetView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONObject;

import java.net.URLDecoder;

@NBSInstrumented
public class MainServiceFragment extends BaseFragment implements  ProgressWebView.WebActionListener{

    /**
     * Rebuilt on every loadServiceUrl call. It holds the url and title used for that load.
     */
    private WebViewConfigEntity serviceConfig;
    private ProgressWebView webView;
    private TextView titleView;
    private NoNetView noNetView;
    private LinearLayout webLayout;
    private ImageView pageBackButton;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_service;
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        webView = (ProgressWebView) view.findViewById(R.id.webView1);
        titleView = (TextView) view.findViewById(R.id.titleActivity);
        noNetView = (NoNetView)  view.findViewById(R.id.nonetview);
        webLayout = (LinearLayout) view.findViewById(R.id.webLayout);
        pageBackButton = (ImageView) view.findViewById(R.id.pageBack);

    }


    @Override
    protected void initListener() {
        // Registers this fragment for the web view callbacks below: URL interception, title
        // changes and no-network toggling.
        webView.setActionListner(this);
        noNetView.setOnNoNetListener(new NoNetView.OnNoNetListener() {
            @Override
            public void onReloadClick() {
                loadServiceUrl();
            }
        });
        pageBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Hides the keyboard first. goBack then runs 100 ms later, posted through a
                // Handler on the click thread's looper.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(webView.getWindowToken(), 0); //强制隐藏键盘

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.goBack();
                    }
                },100);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void initData() {
        loadServiceUrl();
    }

    @Override
    public void onPageFinished() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Returns early while mContext is null, before which getActivity and webView may not be
        // usable.
        if (mContext== null) {
            return;
        }

        if(!isVisibleToUser){
            //fragment不可见时执行不可见操作
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(webView.getWindowToken(), 0); //强制隐藏键盘
        }
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.log("shouldOverrideUrlLoading, url = " + url);
        // tel: links are handed to the system via ACTION_VIEW instead of being loaded in the page.
        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            return true;
        } else {
            // For example, wkzuche:pagetitle:%7B%22title%22%3A%22Help%22%7D splits into three
            // parts. The third part is decoded to {"title":"Help"} and then passed to
            // setTitleFromJson.
            String[] args = url.split(":");
            if (args[0].equals("wkzuche")) {
                if (args.length == 3) {
                    args[2] = URLDecoder.decode(args[2]);

                    switch (args[1]) {
                        case "pagetitle":
                            setTitleFromJson(args[2]);
                            break;
                    }
                }
                // Every wkzuche URL is consumed, even one with the wrong part count or an unknown
                // command. Other URLs return false and load normally.
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }


    /**
     * Parse failures are only printed. optString yields an empty string when the title key is
     * absent, which clears the title view.
     */
    private void setTitleFromJson(String str) {
        try {
            JSONObject json = NBSJSONObjectInstrumentation.init(str);
            String title = json.optString("title");
            titleView.setText(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void showNoNetView(boolean isShow) {
        // Exactly one of the no-network view and the web layout is visible at a time.
        if(isShow){
            noNetView.setVisibility(View.VISIBLE);
            webLayout.setVisibility(View.GONE);
        }else {
            noNetView.setVisibility(View.GONE);
            webLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // The back arrow is hidden for titles containing the customer service text. It is shown
        // for every other title, including an empty one.
        if(!TextUtils.isEmpty(title) && title.contains("客服")){
            pageBackButton.setVisibility(View.GONE);
        }else {
            pageBackButton.setVisibility(View.VISIBLE);
        }
    }

    private void loadServiceUrl(){

        serviceConfig = new WebViewConfigEntity();
        // The URL is rebuilt from ApiConfig's H5 base URL on each call, so each reload uses the
        // current base.
        String serviceUrl = ApiConfig.getH5BaseUrl()+"#/customer_service"+"?flag=1";
        LogUtil.log("url---->"+serviceUrl);
        serviceConfig.setUrl(serviceUrl);
        serviceConfig.setTitle("客服中心");
        serviceConfig.setNeedProgressBar(true);
        serviceConfig.setImageUrl("");
        serviceConfig.setDescription("");
        titleView.setText(serviceConfig.getTitle());

        if (!serviceConfig.isNeedProgressBar()) {
            webView.setNeedProgressBar(false);
        }
        String finalURL;
        String url = serviceConfig.getUrl();
        if (serviceConfig.isWukongUrl()) {
            // source=APP is added once. For example, base#/customer_service?flag=1 already has
            // '?', so it becomes ...?flag=1&source=APP. The appVersion, deviceOSVersion, city_name
            // and location_city parameters then follow, each joined with '&'.
            if (!url.contains("source=APP")) {
                if (url.contains("?")) {
                    url = url + "&source=APP";
                } else {
                    url = url + "?&source=APP";
                }
            }
            finalURL = url + "&appVersion=" + AppInfoUtil.getVersionName(mContext) + "&deviceOSVersion=" + AppInfoUtil.getOsVersion();
            CityPreference mPreference = new CityPreference(mContext);
            finalURL = finalURL + "&city_name=" + mPreference.getCityName() + "&location_city=" + mPreference.getLocationCity();
        } else {
            finalURL = url;
        }
        LogUtil.log("finalURL--->"+finalURL);

        webView.loadUrl(finalURL);
    }

    /**
     * goBack and canGoBack expose the web view's history, so callers can step back within the
     * page.
     */
    public void goBack() {
        webView.goBack();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }
}
