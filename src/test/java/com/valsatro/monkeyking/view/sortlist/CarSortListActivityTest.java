package com.valsatro.monkeyking.view.sortlist;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.valsatro.monkeyking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarSortListActivityTest {

    @Test
    public void pickingACarTypeOfTheBrandConfigReturnsIt() throws Exception {
        FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), "brand_cfg.json"));
        out.write("{\"version\":\"3\",\"cars\":{\"大众\":[\"帕萨特\",\"朗逸\"],\"奥迪\":[\"A4L\"]}}".getBytes("UTF-8"));
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarSortListActivity.class)
                .putExtra("EXTRA_BUNDLE_KEY", "EXTRA_FLAG_CAR_NO_PART");
        ActivityController<CarSortListActivity> controller = Robolectric.buildActivity(CarSortListActivity.class, intent).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.car_sort_list);

        assertEquals(3, list.getAdapter().getCount());
        assertEquals("奥迪 A4L", list.getAdapter().getItem(0));
        list.performItemClick(null, 2, 2);

        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        assertEquals("大众 帕萨特", shadowOf(controller.get()).getResultIntent().getStringExtra("LONG_CAR_TYPE"));
    }

    @Test
    public void withoutABrandConfigTheListIsEmpty() {
        ListView list = (ListView) Robolectric.buildActivity(CarSortListActivity.class).setup().get().findViewById(R.id.car_sort_list);
        assertEquals(0, list.getAdapter().getCount());
    }
}
