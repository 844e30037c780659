package com.valsatro.monkeyking.mvpactivity.collection;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.carlist.CarListActivity;
import com.valsatro.monkeyking.mvpactivity.ordersubmit.OrderSubmitActivity;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.valsatro.monkeyking.testing.MainLooper.await;

/** J5: a car bookmarked on the car list's sheet is in the favourites, from which its order form opens. */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    private static final String PHONE = "13800000000";

    @Rule
    public BackendRule backend = new BackendRule();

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
        cars.findViewById(R.id.car_content_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("car_detail");
        sheet.getDialog().findViewById(R.id.car_detail_bookmark).performClick();
        await(() -> backend.state().user(PHONE).getAsJsonArray("favourites").size() == 1);
        assertEquals(1, backend.state().user(PHONE).getAsJsonArray("favourites").size());

        final CollectionActivity page = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        final TextView title = page.getMainTitleView();
        await(() -> "我的收藏(1)".equals(title.getText().toString()));
        assertEquals("我的收藏(1)", title.getText().toString());
        RecyclerView rows = page.findViewById(R.id.collection_recycler);
        layout(rows);
        rows.findViewById(R.id.item_collection_car_base_layout).performClick();

        Intent form = shadowOf(page).getNextStartedActivity();
        assertEquals(OrderSubmitActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("Favourite", form.getStringExtra("type"));
    }
}
