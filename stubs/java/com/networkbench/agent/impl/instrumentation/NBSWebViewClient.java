// Stand-in for the Tingyun NBS agent's WebViewClient base: a plain WebViewClient with no page timing.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}
