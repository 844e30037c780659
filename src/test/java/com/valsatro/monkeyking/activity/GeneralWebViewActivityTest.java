/*
 * Opens the generic web screen from a WebViewConfigEntity passed as "featureItem" and checks how
 * it treats its page. The loaded URL gets "?&source=APP" appended. A wkzuche:pagetitle: link
 * carrying URL-encoded JSON is consumed and sets the title view, and a wkzuche:long_rent: link
 * starts LongRentActivity for a result with the JSON's type as an extra. A destroyed screen must
 * leave no receiver for the share-status broadcast. A cancelled file chooser must answer the
 * page's callback exactly once, with null.
 */
package com.valsatro.monkeyking.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.library.bean.WebViewConfigEntity;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Old web page, as the message list opens it: the page's wkzuche: links set the title and open the long-rent request. */
@RunWith(RobolectricTestRunner.class)
public class GeneralWebViewActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void thePagesLinksDriveTheApp() throws Exception {
        WebViewConfigEntity config = new WebViewConfigEntity();
        config.setTitle("长租");
        config.setUrl(backend.baseUrl() + "h5/longrent.html");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralWebViewActivity.class)
                .putExtra("featureItem", config);
        GeneralWebViewActivity page = Robolectric.buildActivity(GeneralWebViewActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webView1);
        // Only the end of the URL is compared, since the base changes; "<base>h5/longrent.html"
        // must load as "<base>h5/longrent.html?&source=APP".
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("h5/longrent.html?&source=APP"));

        // A true return means the screen handled the link itself instead of letting the WebView
        // navigate. The JSON is URL-encoded, so the screen must decode it before reading "title".
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "wkzuche:pagetitle:" + URLEncoder.encode("{\"title\":\"企业长租\"}", "UTF-8")));
        assertEquals("企业长租", ((TextView) page.findViewById(R.id.titleActivity)).getText().toString());

        // The return value is not checked here; the started intent is what shows the link was
        // acted on.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "wkzuche:long_rent:" + URLEncoder.encode("{\"type\":\"商务车\"}", "UTF-8"));
        // The long-rent screen is expected as started for a result, so a plain startActivity would
        // not satisfy this lookup.
        Intent longRent = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(LongRentActivity.class.getName(), longRent.getComponent().getClassName());
        assertEquals("商务车", longRent.getStringExtra("type"));
    }

    @Test
    public void aClosedPageListensForNoShareResult() {
        WebViewConfigEntity config = new WebViewConfigEntity();
        config.setUrl(backend.baseUrl() + "h5/longrent.html");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralWebViewActivity.class)
                .putExtra("featureItem", config);
        // The controller runs the whole lifecycle through destroy, and the check below is made
        // only after that.
        Robolectric.buildActivity(GeneralWebViewActivity.class, intent).setup().pause().stop().destroy();

        // The application must hold no receiver matching this action once the screen is gone.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("BROADCAST_SHARE_RETURN_STATUS")));
    }

    @Test
    public void aCancelledFileChoiceAnswersThePagesFileInput() {
        WebViewConfigEntity config = new WebViewConfigEntity();
        config.setUrl(backend.baseUrl() + "h5/longrent.html");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralWebViewActivity.class)
                .putExtra("featureItem", config);
        GeneralWebViewActivity page = Robolectric.buildActivity(GeneralWebViewActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webView1);
        // Each value the screen delivers to the page's file callback is collected here, so both
        // the number of answers and their values can be checked.
        List<Uri[]> answers = new ArrayList<>();

        // The file-chooser params are null; a true return means the screen took the request and
        // will answer the callback itself.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, null));
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        // The chooser comes back cancelled with no data intent.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_CANCELED, null);

        // One answer, and it is null: a cancelled choice still answers the file input, just with
        // no files.
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }
}
