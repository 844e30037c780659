/*
 * Checks that SearchAddressAdapter shows each found place's name and address, marks the typed
 * keyword inside the name with a colour span, and sends row taps to an EasyRecyclerView item
 * listener. The keyword is set before the list, and the test reads the spans of the bound name
 * text.
 */
package com.valsatro.monkeyking.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.valsatro.monkeyking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Address search: the places found for the typed text, the text marked in each name; a tap picks one. */
@RunWith(RobolectricTestRunner.class)
public class SearchAddressAdapterTest {

    @Test
    public void marksTheTypedTextAndReportsTheTappedPlace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchAddressAdapter adapter = new SearchAddressAdapter();
        final List<String> picked = new ArrayList<>();
        adapter.setOnItemClickListener(new EasyRecyclerViewHolder.OnItemClickListener() {
            // A row is recorded as "row N" only when the clicked view is the row's main view, so a
            // click reaching any other view would show up as "?".
            @Override public void onItemClick(View view, int position) {
                picked.add(view.getId() == R.id.search_address_main_view ? "row " + position : "?");
            }
        });
        List<PoiItem> places = new ArrayList<>();
        places.add(new PoiItem("北京国贸大厦", "建国门外大街1号", new LatLonPoint(39.9, 116.4)));
        places.add(new PoiItem("三里屯", "朝阳区", new LatLonPoint(39.9, 116.45)));
        adapter.setKeyword("国贸");
        adapter.setList(places);
        RecyclerView list = CarListAdapterTest.show(activity, adapter);

        CharSequence name = ((TextView) list.getChildAt(0).findViewById(R.id.name_tv)).getText();
        // Only the first name contains the keyword. Its two characters follow two others, so the
        // one colour span starts at index 2.
        ForegroundColorSpan[] marks = ((Spanned) name).getSpans(0, name.length(), ForegroundColorSpan.class);
        assertEquals(1, marks.length);
        assertEquals(2, ((Spanned) name).getSpanStart(marks[0]));
        assertEquals("建国门外大街1号", ((TextView) list.getChildAt(0).findViewById(R.id.address_tv)).getText().toString());
        // The click lands on the row's root view, which the listener is expected to see as the
        // main view, reporting position 1.
        list.getChildAt(1).performClick();
        assertEquals("[row 1]", picked.toString());
    }
}
