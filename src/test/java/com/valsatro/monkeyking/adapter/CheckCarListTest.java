/*
 * Builds an order detail that has only a pick-up check and passes it in the "ORDER_DETAIL" extra.
 * The test then reads the two pages of the check screen's `ViewPager`. The pick-up page shows
 * mileage, fuel, three accessory rows and one damage, and tapping that damage opens
 * `CheckCarImageActivity` with it attached. The give-back page has no check data, so its empty
 * view replaces the scroll view.
 */
package com.valsatro.monkeyking.adapter;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valsatro.library.bean.CheckCarBean;
import com.valsatro.library.bean.OrderDetailResult;
import com.valsatro.library.bean.UsageBean;
import com.valsatro.library.bean.ValidatesBean;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.checkcarlist.CheckCarImageActivity;
import com.valsatro.monkeyking.mvpactivity.checkcarlist.CheckCarListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Car check sheet (opened from the order detail): the pick-up check's accessories and damages; no return check yet. */
@RunWith(RobolectricTestRunner.class)
public class CheckCarListTest {

    @Test
    public void pickUpCheckListsAccessoriesAndDamagesAndOpensADamage() {
        ValidatesBean scratch = new ValidatesBean();
        scratch.setPosition_name("左前门");
        scratch.setType_name("划痕");
        CheckCarBean take = new CheckCarBean();
        take.setMiles(1200);
        take.setFuel("8/16");
        // The flags map to rows in order: "Y" shows "有", and "N" shows "无". The first two rows are
        // named 行驶证 and 车钥匙.
        take.setAccessories(Arrays.asList("Y", "N", "Y"));
        take.setValidates(Collections.singletonList(scratch));
        UsageBean usage = new UsageBean();
        usage.setTake_car(take);
        OrderDetailResult order = new OrderDetailResult();
        order.setUsage(usage);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckCarListActivity.class);
        intent.putExtra("ORDER_DETAIL", order);
        CheckCarListActivity page = Robolectric.buildActivity(CheckCarListActivity.class, intent).setup().get();
        // Running pending main-looper work lets the pager attach its fragments, so their views are
        // non-null when read below.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = page.findViewById(R.id.view_pager);
        // The test relies on `getItem` returning the fragments already attached to the pager; a
        // newly created fragment would have a null view.
        MyFragmentAdapter pages = (MyFragmentAdapter) pager.getAdapter();
        View pickUp = pages.getItem(0).getView();
        View giveBack = pages.getItem(1).getView();

        // Miles of 1200 are shown with a "KM" suffix.
        assertEquals("1200KM", text(pickUp, R.id.miles_value_tv));
        assertEquals("8/16", text(pickUp, R.id.feul_value_tv));
        // The nested list is laid out by hand so that its children exist for `getChildAt`.
        RecyclerView things = layout((RecyclerView) pickUp.findViewById(R.id.car_things_rv));
        assertEquals(3, things.getAdapter().getItemCount());
        assertEquals("行驶证", text(things.getChildAt(0), R.id.name_tv));
        assertEquals("有", text(things.getChildAt(0), R.id.value_tv));
        assertEquals("车钥匙", text(things.getChildAt(1), R.id.name_tv));
        assertEquals("无", text(things.getChildAt(1), R.id.value_tv));

        assertEquals(View.VISIBLE, pickUp.findViewById(R.id.check_car_image_ll).getVisibility());
        RecyclerView damages = layout((RecyclerView) pickUp.findViewById(R.id.car_images_rv));
        assertEquals("左前门", text(damages.getChildAt(0), R.id.position_name_tv));
        assertEquals("划痕", text(damages.getChildAt(0), R.id.type_name_tv));
        // The damage row's tap starts `CheckCarImageActivity`, and the started intent carries the
        // same damage under "VALIDATES".
        damages.getChildAt(0).findViewById(R.id.content_rl).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(CheckCarImageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("左前门", ((ValidatesBean) opened.getSerializableExtra("VALIDATES")).getPosition_name());

        assertEquals(View.VISIBLE, giveBack.findViewById(R.id.no_data_ll).getVisibility());
        assertEquals(View.GONE, giveBack.findViewById(R.id.scroll_view).getVisibility());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Measures and lays out at an exact 1080×4000, tall enough to hold every row here. It returns
     * the list so it can be used inline.
     */
    private static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }
}
