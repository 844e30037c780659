/*
 * Starts the help screen with the "onClaims" extra. It checks that the title button reads "出险理赔"
 * and that the WebView last loaded the backend base followed by "app/help/insurance.html".
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Old help pages: the extra picks the page under the web base and its title. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theClaimsPageIsTheWebBasesInsurancePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class);
        // Key and value are both "onClaims"; the extra alone selects the claims page.
        intent.putExtra("onClaims", "onClaims");
        HelpActivity page = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();

        assertEquals("出险理赔", ((Button) page.findViewById(R.id.ivTitleName)).getText().toString());
        WebView web = page.findViewById(R.id.wv);
        // The URL must match exactly, with no query string added, unlike the generic web screen's
        // "?&source=APP".
        assertEquals(backend.baseUrl() + "app/help/insurance.html", shadowOf(web).getLastLoadedUrl());
    }
}
