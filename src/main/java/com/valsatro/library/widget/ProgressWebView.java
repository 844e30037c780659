/*
 * Hosts web pages in a WebView with a thin horizontal progress bar kept at the top of the visible
 * area, and injects a small script that publishes app version and OS info to the page. The
 * constructor applies default settings and installs an inner page client and chrome client, both
 * of which forward selected callbacks to an optional ActionListener. The chrome client drives the
 * progress bar from load progress and injects the info script on its first progress callback, and
 * the page client injects it again on every page finish.
 */
package com.valsatro.library.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.valsatro.library.R;
import com.valsatro.library.util.DeviceUtil;
import com.valsatro.library.util.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebChromeClient;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

@NBSInstrumented
public class ProgressWebView extends WebView {

    private ProgressBar progressBar;
    private boolean needProgressBar;
    private boolean pageError = false;
    /**
     * Set on the first progress callback and never cleared, so that path injects only once per
     * view; page finishes inject regardless.
     */
    private boolean jsInjected = false;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNeedProgressBar(true);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        int height = context.getResources().getDimensionPixelSize(R.dimen.mar_2);
        // The bar is a child of the WebView at 0,0 spanning its width, with its height taken from
        // the mar_2 dimension.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
        Drawable drawable = context.getResources().getDrawable(R.drawable.progress_bar_states);
        progressBar.setProgressDrawable(drawable);
        addView(progressBar);
        setAppDefaulttWebSettings(getSettings());
        setWebViewClient(new ProgressWebViewClient());
        setWebChromeClient(new ProgressChromeClient());
    }

    /**
     * While null, URLs load in place and file chooser requests just return true.
     */
    ActionListener listener = null;

    public void setActionListner(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Child positions are in content coordinates, so moving the bar to the scroll offset keeps
        // it at the top-left of the visible area while the page scrolls.
        LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Assigns an object holding version, platform and os to a window property of whatever page is
     * currently loaded.
     */
    public void injectInfoScript() {
        String os = DeviceUtil.getAndroidVersion();
        //注入版本和系统信息
        String infoScript = "javascript:eval(window.wkzuche={'version':'"
                + DeviceUtil.getVersionName(getContext())
                + "','platform':'android', 'os':'" + os + "'"
                + "})";
        loadUrl(infoScript);
    }

    /**
     * 设置默认网页参数
     */
    public static void setAppDefaulttWebSettings(WebSettings settings) {
        // Enables JavaScript, which the injected info script needs, plus wide viewport, overview
        // mode, DOM storage and network image and data loading; being static, other WebViews can
        // share these defaults.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setBlockNetworkLoads(false);
        String userAgent = settings.getUserAgentString();
        LogUtil.logInfo("User Agent: = " + new Gson().toJson(userAgent));
    }

    public void setNeedProgressBar(boolean needProgressBar) {
        this.needProgressBar = needProgressBar;
    }

    /**
     * Callbacks forwarded from the inner clients; their return values go straight back to the
     * WebView.
     */
    public interface ActionListener {
        public boolean shouldOverrideUrlLoading(WebView view, String url);

        public void onPageStarted(WebView view, String url);

        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
    }

    @NBSInstrumented
    public class ProgressWebViewClient extends NBSWebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (listener != null) {
                listener.onPageStarted(view, url);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (listener != null) {
                // Returning false lets the WebView load the URL itself.
                return listener.shouldOverrideUrlLoading(view, url);
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Injects before the superclass callback runs, then clears the flag that either
            // onReceivedError variant sets.
            injectInfoScript();
            super.onPageFinished(view, url);
            pageError = false;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Both error callbacks set the same flag: this one for the request-based API, the
            // other for the older code-based one.
            super.onReceivedError(view, request, error);
            LogUtil.log("onReceivedError 6.0 up------------------------>>>>>,error = " + new Gson().toJson(error));
            LogUtil.log("onReceivedError 6.0 up------------------------>>>>>,request = " + new Gson().toJson(request));
            pageError = true;
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtil.log("onReceivedError 6.0 down------------------------>>>>>");
            pageError = true;
        }
    }

    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (listener != null) {
                return listener.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            NBSWebChromeClient.initJSMonitor(view, newProgress);
            // The first callback for this view injects the info script early, before the page has
            // finished.
            if (!jsInjected) {
                injectInfoScript();
                jsInjected = true;
            }
            // Any value below 100 shows and updates the bar, while 100 or a disabled bar hides it:
            // 40 sets the bar to 40, then 100 removes it from layout.
            if (needProgressBar && (newProgress != 100)) {
                if (progressBar.getVisibility() == GONE) {
                    progressBar.setVisibility(VISIBLE);
                }
                progressBar.setProgress(newProgress);
            } else {
                progressBar.setVisibility(GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            LogUtil.log("onJsAlert, message=" + message);
            // Confirming at once and returning true means no alert dialog appears; the message
            // only reaches the log.
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LogUtil.log("onReceivedTitle ------------------------>>>>>" + title);
        }
    }

}
