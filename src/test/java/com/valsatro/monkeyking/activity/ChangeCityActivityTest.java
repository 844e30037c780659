/*
 * Drives the city picker under Robolectric against the rule's backend. The shared city list is
 * emptied, so the page has to fill its list itself. The test waits for three entries and taps the
 * second. It then checks that the page finishes with result code 124 and with that same city in
 * the result intent's "result_city" extra.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.widget.ListView;

import com.valsatro.monkeyking.CarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Old screens' city picker, as the long-rent form starts it: a tapped city goes back as result 124. */
@RunWith(RobolectricTestRunner.class)
public class ChangeCityActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theConfiguredCitiesAreOfferedAndTheTappedOneReturned() {
        // CarEntity.citys is static and lives for the whole JVM, so clearing it stops an earlier
        // test's cities from reaching this page.
        CarEntity.citys.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeCityActivity.class);
        intent.putExtra("flag", "fromMonkeyMain");
        ChangeCityActivity page = Robolectric.buildActivity(ChangeCityActivity.class, intent).setup().get();
        ListView list = page.findViewById(R.id.city_lv);
        // The adapter fills asynchronously, and a click before the count reaches three would land
        // on a partial list.
        AsyncWait.until(() -> list.getAdapter().getCount() == 3);

        shadowOf(list).performItemClick(1);
        assertTrue(page.isFinishing());
        assertEquals(124, shadowOf(page).getResultCode());
        // The extra is checked against the adapter's own item at position 1, and the next line
        // checks it against the seeded city's name.
        assertEquals(list.getAdapter().getItem(1), shadowOf(page).getResultIntent().getStringExtra("result_city"));
        assertEquals("上海", shadowOf(page).getResultIntent().getStringExtra("result_city"));
    }
}
