package com.valsatro.monkeyking.view.sortlist;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.activity.MoreActivity;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.testing.MainLooper;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The car-type picker of the long-rent and owner forms: the brands and series of the brand config the version check fetches. */
@RunWith(RobolectricTestRunner.class)
public class CarSortListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** The brand config as the old screens get it: MoreActivity's 版本 row asks the version, whose answer names the config. */
    public static void fetchBrandConfig() {
        SharedPreferencesUtil.getInstance().setString(SharedPreferencesUtil.VERSION_NAME_KEY, "1.0.0"); // as the splash keeps it
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        ((ListView) more.findViewById(R.id.lv2)).performItemClick(null, 3, 3); // 版本 : 1.0
        MainLooper.waitFor(new File(RuntimeEnvironment.getApplication().getFilesDir(), "brand_cfg.json")::exists);
    }

    /** Picks the car type in the picker a form started (its intent) and returns the picker's result. */
    public static Intent pick(Intent picker, String type) {
        CarSortListActivity page = Robolectric.buildActivity(CarSortListActivity.class, picker).setup().get();
        ListView list = page.findViewById(R.id.car_sort_list);
        int at = 0;
        while (at < list.getAdapter().getCount() && !type.equals(list.getAdapter().getItem(at))) at++;
        list.performItemClick(null, at, at);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        return shadowOf(page).getResultIntent();
    }

    @Test
    public void theSeededCarTypesArePickedByBrandAndSeries() {
        fetchBrandConfig();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarSortListActivity.class)
                .putExtra("EXTRA_BUNDLE_KEY", "EXTRA_FLAG_CAR_NO_PART");
        ListView list = Robolectric.buildActivity(CarSortListActivity.class, intent).setup().get().findViewById(R.id.car_sort_list);

        assertEquals(4, list.getAdapter().getCount());
        assertEquals("丰田 卡罗拉", pick(intent, "丰田 卡罗拉").getStringExtra("LONG_CAR_TYPE"));
    }

    @Test
    public void withoutABrandConfigTheListIsEmpty() {
        ListView list = (ListView) Robolectric.buildActivity(CarSortListActivity.class).setup().get().findViewById(R.id.car_sort_list);
        assertEquals(0, list.getAdapter().getCount());
    }
}
