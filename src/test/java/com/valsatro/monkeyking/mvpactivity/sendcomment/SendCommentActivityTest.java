package com.valsatro.monkeyking.mvpactivity.sendcomment;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.OrderFixture;
import com.valsatro.monkeyking.mvpactivity.maintrip.MainActivity;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.valsatro.monkeyking.testing.MainLooper.waitFor;
import static com.valsatro.monkeyking.testing.Views.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finished orders rated and commented from the order list's "评价送积分". */
@RunWith(RobolectricTestRunner.class)
public class SendCommentActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void ratedOrdersKeepTheirStarsAndTheirRowsShowThemRated() throws Exception {
        backend.signIn("13800000000");
        String older = OrderFixture.book(app, "1001", 2);
        String newer = OrderFixture.book(app, "1001", 3);
        backend.state().order(older).addProperty("status", 10);
        backend.state().order(newer).addProperty("status", 10);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        main.findViewById(R.id.home_nav_route).performClick();
        RecyclerView list = main.findViewById(R.id.main_order_recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // newest first; the overall stars differ from the three sub-ratings
        rate(main, list, 0, 4, 5, "车很干净，取车快");
        rate(main, list, 1, 2, 4, "取车排队太久");

        JsonObject first = backend.state().order(newer).getAsJsonArray("marks").get(0).getAsJsonObject();
        JsonObject second = backend.state().order(older).getAsJsonArray("marks").get(0).getAsJsonObject();
        assertEquals(4, first.get("rate").getAsInt());
        assertEquals("车很干净，取车快", first.get("comment").getAsString());
        assertEquals(2, second.get("rate").getAsInt());
        for (int position = 0; position < 2; position++) {
            assertEquals(View.GONE, row(list, position).findViewById(R.id.item_main_order_right_button).getVisibility());
        }
    }

    /** The row's 评价送积分 opens the comment page as Android would; the page sends and the list refreshes. */
    private void rate(MainActivity main, RecyclerView list, int position, int stars, int subStars, String text) throws Exception {
        View button = row(list, position).findViewById(R.id.item_main_order_right_button);
        assertEquals("评价送积分", ((android.widget.TextView) button).getText().toString());
        button.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        final SendCommentActivity page = Robolectric.buildActivity(SendCommentActivity.class, started).setup().get();
        ((RatingBar) page.findViewById(R.id.send_comment_rating_all)).setRating(stars);
        for (int bar : new int[]{R.id.send_comment_rating_service, R.id.send_comment_rating_status, R.id.send_comment_rating_convenient}) {
            ((RatingBar) page.findViewById(bar)).setRating(subStars);
        }
        ((EditText) page.findViewById(R.id.send_comment_edit_content)).setText(text);

        page.findViewById(R.id.send_comment_confirm).performClick();
        OrderFixture.await(page::isFinishing);
        assertTrue(page.isFinishing());
        waitFor(() -> row(list, position).findViewById(R.id.item_main_order_right_button).getVisibility() == View.GONE);
    }
}
