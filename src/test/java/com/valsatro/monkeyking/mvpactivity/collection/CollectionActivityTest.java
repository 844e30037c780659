/*
 * Tests the favourites page. The first test bookmarks the first car from the car list's detail
 * sheet, waits for the backend's favourites array to grow, then opens CollectionActivity and waits
 * for the count in its title. A tap on the row must then start OrderSubmitActivity with type
 * "Favourite". The second test seeds two favourites directly and runs edit mode through
 * select-all, leaving, re-entering, choosing one row and deleting it.
 */
package com.valsatro.monkeyking.mvpactivity.collection;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.carlist.CarListActivity;
import com.valsatro.monkeyking.mvpactivity.ordersubmit.OrderSubmitActivity;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.valsatro.monkeyking.testing.MainLooper.await;

/** A car bookmarked on the car list's sheet is in the favourites, from which its order form opens. */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    private static final String PHONE = "13800000000";

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Same fixed 1080 by 6000 layout as the car list test, so the rows are bound before they are
     * tapped.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 6000);
    }

    @Test
    public void aBookmarkedCarIsListedAndOpensItsOrderForm() throws Exception {
        backend.signIn(PHONE);
        CarListActivity list = Robolectric.buildActivity(CarListActivity.class).setup().get();
        final RecyclerView cars = list.getCarListView();
        await(() -> cars.getAdapter().getItemCount() > 1);
        layout(cars);
        // findViewById returns the first row's content view, so the first car's sheet opens.
        cars.findViewById(R.id.car_content_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("car_detail");
        sheet.getDialog().findViewById(R.id.car_detail_bookmark).performClick();
        // The bookmark is sent asynchronously; the backend's favourites array holding one entry
        // shows it arrived.
        await(() -> backend.state().user(PHONE).getAsJsonArray("favourites").size() == 1);
        assertEquals(1, backend.state().user(PHONE).getAsJsonArray("favourites").size());

        final CollectionActivity page = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        final TextView title = page.getMainTitleView();
        // The count in the title shows the favourites have loaded.
        await(() -> "我的收藏(1)".equals(title.getText().toString()));
        assertEquals("我的收藏(1)", title.getText().toString());
        RecyclerView rows = page.findViewById(R.id.collection_recycler);
        layout(rows);
        rows.findViewById(R.id.item_collection_car_base_layout).performClick();

        Intent form = shadowOf(page).getNextStartedActivity();
        assertEquals(OrderSubmitActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("Favourite", form.getStringExtra("type"));
    }

    @Test
    public void leavingEditModeUnchecksTheLapsedOnesTooSoOnlyTheChosenIsDeleted() throws Exception {
        backend.signIn(PHONE);
        JsonArray favourites = backend.state().user(PHONE).getAsJsonArray("favourites");
        // One favourite starts in the future and can still be booked. The other has already
        // started, so it has lapsed.
        favourites.add(favourite(901, "2099-01-01 10:00"));       // bookable
        favourites.add(favourite(902, "2020-01-01 10:00"));       // lapsed
        final CollectionActivity page = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        await(() -> "我的收藏(2)".equals(page.getMainTitleView().getText().toString()));
        RecyclerView rows = page.findViewById(R.id.collection_recycler);
        layout(rows);

        page.getSubTitleView().performClick();                    // edit
        page.findViewById(R.id.btn_bookmark_select_all).performClick();
        // Select-all ticks both favourites, the lapsed one included. If leaving edit mode kept the
        // lapsed one ticked, the delete below would remove it too and no favourite would remain.
        page.getSubTitleView().performClick();                    // done: nothing stays chosen
        page.getSubTitleView().performClick();                    // edit again
        layout(rows);
        // The first row is favourite 901, the bookable one, which becomes the only one chosen.
        rows.findViewById(R.id.item_collection_car_base_layout).performClick();
        page.findViewById(R.id.btn_bookmark_delete).performClick();   // the one bookable is all: asks first
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The delete is asynchronous; fewer than two entries shows it reached the backend.
        await(() -> backend.state().user(PHONE).getAsJsonArray("favourites").size() < 2);

        JsonArray left = backend.state().user(PHONE).getAsJsonArray("favourites");
        assertEquals(1, left.size());
        // Only the lapsed favourite, 902, must be left.
        assertEquals(902, left.get(0).getAsJsonObject().get("favourite_id").getAsInt());
    }

    private static JsonObject favourite(int id, String start) {
        JsonObject f = new JsonObject();
        f.addProperty("favourite_id", id);
        f.addProperty("site_car_type_id", "1001");
        f.addProperty("start_time", start);
        // The end time replaces "-01 10" with "-02 10", one day after the start. Both seeds start
        // on day 01 at 10:00, and the month part is followed by "-" rather than a space, so only
        // the day changes: "...-01 10:00" becomes "...-02 10:00".
        f.addProperty("end_time", start.replace("-01 10", "-02 10"));
        f.addProperty("address", "");
        f.addProperty("return_address", "");
        return f;
    }
}
