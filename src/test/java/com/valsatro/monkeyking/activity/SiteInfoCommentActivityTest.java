/*
 * Opens the site-comments page for site 101 in CommentListLayout's site mode as a signed-in user,
 * waits until the list adapter holds that site's two seeded comments, and checks the page title.
 * The wait requires exactly two, so a list that took in site 201's comment as well would time out.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.widget.Button;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.view.CommentListLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Old site page's "more comments": the comments of that site, as SiteDetailActivity opens the page. */
@RunWith(RobolectricTestRunner.class)
public class SiteInfoCommentActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theSitesCommentsAreListed() {
        backend.signIn("13800000005");
        // siteid selects the site, and type selects the site-comment mode of the list layout.
        Intent start = new Intent().putExtra("siteid", "101").putExtra("type", CommentListLayout.Companion.getSiteType());
        SiteInfoCommentActivity page = Robolectric.buildActivity(SiteInfoCommentActivity.class, start).setup().get();
        CommentListLayout comments = page.findViewById(R.id.site_info_comment_layout);
        // site 101 has two comments in the seed data, site 201 one
        AsyncWait.until(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 2);

        // The title is read only after the list has loaded, so it reflects the page's settled
        // state.
        assertEquals("网点评价", ((Button) page.findViewById(R.id.ivTitleName)).getText().toString());
    }
}
