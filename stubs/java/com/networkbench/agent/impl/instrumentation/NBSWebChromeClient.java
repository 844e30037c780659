// Stand-in for the Tingyun NBS agent's WebChromeClient hook: no JS monitor is injected into the page.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebView;

public class NBSWebChromeClient {
    public static void initJSMonitor(WebView view, int newProgress) {
    }
}
