/*
 * Makes a WebView that shows a thin horizontal progress bar as a child view held at the top-left
 * of the visible area. It also pushes a small JavaScript object with the app version and OS into
 * loaded pages. The constructor sets up the bar, applies the shared settings and installs both
 * inner clients. The view client hands URL overriding to the optional listener and injects the
 * script each time a page finishes. The chrome client injects once on the first progress event,
 * drives the bar, and forwards alerts and file-chooser requests to the listener. Both clients
 * share actionListner and fall back to default WebView behaviour while it is null.
 */
package com.valsatro.monkeyking.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;

public class ProgressWebView extends WebView {

    private ProgressBar progressbar;
    private boolean needProgressBar;
    /**
     * Set true after the first progress callback and never reset, so the early injection in
     * onProgressChanged runs once for the life of the view; later pages get the script only from
     * onPageFinished.
     */
    private boolean sendJSFlag = false;

    public interface ProgressWebViewListener {

        public boolean shouldOverrideUrlLoading(WebView view, String url);
        public boolean onJsAlert(WebView view, String url, String message, JsResult result);
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, android.webkit.WebChromeClient.FileChooserParams fileChooserParams);
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType);
    }

    /**
     * Stays null until setActionListner is called; every client method checks it before
     * delegating.
     */
    ProgressWebViewListener actionListner = null;

    @SuppressWarnings({"deprecation", "deprecation"})
    @SuppressLint("NewApi")
    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setNeedProgressBar(true);
        
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        int height = context.getResources().getDimensionPixelSize(R.dimen.mar_2);
        // WebView extends AbsoluteLayout, so these params place the bar at x=0, y=0 of the page
        // content; onScrollChanged depends on this type when it casts the params back.
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT,height,
                0, 0));
        Drawable drawable = context.getResources().getDrawable(
                R.drawable.progress_bar_states);
        progressbar.setProgressDrawable(drawable);
        addView(progressbar);

        WebSettings setting = this.getSettings();
        setAppDefaulttWebSettings(setting);

        setWebViewClient(new MyWebViewClient());
        setWebChromeClient(new WebChromeClient());

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The bar sits in content coordinates, so it is moved to the scroll offset to stay at the
        // top of the visible area; after scrolling down 300 px, lp.y becomes 300.
        LayoutParams lp = (LayoutParams) progressbar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressbar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (actionListner != null) {
                return actionListner.shouldOverrideUrlLoading(view, url);
            } else {
                // False lets the WebView load the URL itself.
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after every finished load, so each new page gets the object again.
            sendJSToServer();
            super.onPageFinished(view, url);
        }
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        public void onProgressChanged(WebView view, int newProgress) {
        	
            // Injects during the very first load, before its onPageFinished arrives.
            if (!sendJSFlag) {
                sendJSToServer();
                sendJSFlag = true;
            }
            
            // At 100, or with the bar disabled, the bar is hidden; otherwise it is shown again if
            // hidden and set to the 0 to 100 value.
            if (!needProgressBar || newProgress == 100) {
                progressbar.setVisibility(GONE);
            } else {
                if (progressbar.getVisibility() == GONE) {
                    progressbar.setVisibility(VISIBLE);
                }
                progressbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            if (actionListner != null) {
            	actionListner.onJsAlert(view,url, message, result);
            } else {
                return false;
            }
            // With a listener set, reports the alert as handled and ignores the listener's return
            // value. The listener decides whether to confirm or cancel result.
            return true;
        }
        
        @SuppressLint("NewApi")
        @Override
        public boolean onShowFileChooser(WebView view,
				ValueCallback<Uri[]> filePath,
				FileChooserParams fileChooserParams) {
        	// Without a listener this returns false, which tells the WebView that no chooser was
        	// shown.
        	if (actionListner != null) {
        		return actionListner.onShowFileChooser(view, filePath, fileChooserParams);
        	}
        	return false;
        }
        
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {   
        	if (actionListner != null) {
        		actionListner.openFileChooser(uploadMsg, acceptType);
        	}
        } 
   
        /**
         * Funnels into the two-argument form with an empty accept type, so the listener sees a
         * single signature.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {  
          
        	openFileChooser(uploadMsg,"");  
        }  
  
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {  
        	// The capture argument is dropped before the call reaches the listener.
        	openFileChooser(uploadMsg, acceptType);   
        }  
    }

    public void setActionListner(ProgressWebViewListener actionListner) {
        this.actionListner = actionListner;
    }

    /**
     * Builds a javascript: URL that assigns window.wkzuche from preference values; with version
     * "2.1" and os "9" it loads
     * javascript:eval(window.wkzuche={'version':'2.1','platform':'android', 'os':'9'}).
     */
    public void sendJSToServer() {
        String os = SharedPreferencesUtil.getInstance().getString("SYSTEM_VERSION");
        String version = SharedPreferencesUtil.getInstance().getString("VERSION_NAME_KEY");
        String js = "javascript:eval(window.wkzuche={'version':'" + version
                + "','platform':'android', 'os':'" + os + "'})";
        loadUrl(js);
    }

    /**
     * Static so it can be applied to any WebSettings; wide viewport with overview mode fits the
     * page to the screen width, and network images and loads are left unblocked.
     */
    public static void setAppDefaulttWebSettings(WebSettings setting) {
        setting.setJavaScriptEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setDomStorageEnabled(true);
        setting.setBlockNetworkImage(false);
        setting.setBlockNetworkLoads(false);
    }

    public boolean isNeedProgressBar() {
        return needProgressBar;
    }

    /**
     * Read on each progress callback, so a change takes effect at the next progress update.
     */
    public void setNeedProgressBar(boolean needProgressBar) {
        this.needProgressBar = needProgressBar;
    }

}
