/*
 * Drives CityListActivity's search dialog against the BackendRule. A pinyin keyword must find
 * exactly one city, choosing it must store the pick-up city and open SelectLocationMapActivity,
 * and that map must come to list the expected place first. The search() helper builds a new page,
 * waits for the city list and the dialog, and types the keyword.
 */
package com.valsatro.monkeyking.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.valsatro.library.bean.PoiInfoBean;
import com.valsatro.library.util.LocationHelper;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.city.CityListActivity;
import com.valsatro.monkeyking.mvpactivity.selectmap.SelectLocationMapActivity;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.valsatro.monkeyking.testing.MainLooper.await;
import static com.valsatro.monkeyking.testing.MainLooper.waitFor;

/**
 * The city list's search, opened from the city list as the home card starts it (pick-up side), and the map the
 * chosen city opens.
 */
@RunWith(RobolectricTestRunner.class)
public class CitySearchDialogTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Set by each search() call, so shadowOf(page) in the tests always refers to the page of the
     * latest search.
     */
    private CityListActivity page;

    private CitySearchDialog search(String keyword) {
        Intent intent = new Intent().putExtra("IS_TAKE_OR_RETURN", false);
        page = Robolectric.buildActivity(CityListActivity.class, intent).setup().get();
        RecyclerView cities = page.findViewById(R.id.letter_city_rv);
        // The search bar is clicked only once the city list has items; the dialog is read only
        // once its fragment exists.
        waitFor(() -> cities.getAdapter().getItemCount() > 0);
        page.findViewById(R.id.search_ll).performClick();
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("city_search") != null);
        CitySearchDialog dialog = (CitySearchDialog) page.getSupportFragmentManager().findFragmentByTag("city_search");
        ((EditText) dialog.getView().findViewById(R.id.search_et)).setText(keyword);
        return dialog;
    }

    @Test
    public void aCityFoundByPinyinBecomesThePickUpCity() {
        CitySearchDialog dialog = search("ShangH");
        RecyclerView list = dialog.getView().findViewById(R.id.city_rv);
        // The pinyin prefix "ShangH" is expected to match one city alone.
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();

        // The choice is stored as the pick-up city and the map screen is the next activity
        // started.
        assertEquals("上海", new LocationHelper(page).getSendCarAddress().getAddressCity());
        assertEquals(SelectLocationMapActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void theMapOfAChosenCityListsThePlacesAtItsCentre() throws Exception {
        String[][] cities = {{"ShangH", "陆家嘴"}, {"HangZ", "湖滨"}}; // the known place nearest the mean of each city's places
        for (String[] city : cities) {
            RecyclerView list = search(city[0]).getView().findViewById(R.id.city_rv);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            list.getChildAt(0).performClick();
            // The map is started from the intent the city page recorded, so it gets the same
            // extras as in the app.
            SelectLocationMapActivity map = Robolectric.buildActivity(SelectLocationMapActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
            RecyclerView places = map.findViewById(R.id.poiRv);
            // first the places around the city's own position, then (once the city's district has answered) those at its centre
            await(() -> city[1].equals(firstPlace(places)));

            assertEquals(View.VISIBLE, places.getVisibility());
            assertEquals(city[1], firstPlace(places));
        }
    }

    private static String firstPlace(RecyclerView places) {
        // Yields null while the map has no adapter or an empty list, so the await keeps polling
        // rather than throwing.
        List<?> listed = places.getAdapter() == null ? null : ((EasyRecyclerViewAdapter) places.getAdapter()).getList();
        return listed == null || listed.isEmpty() ? null : ((PoiInfoBean) listed.get(0)).getPoiName();
    }

    @Test
    public void noMatchShowsTheEmptyView() {
        // A keyword matching no city shows the empty view and collapses the result list.
        CitySearchDialog dialog = search("广州");
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.city_rv).getVisibility());
    }
}
