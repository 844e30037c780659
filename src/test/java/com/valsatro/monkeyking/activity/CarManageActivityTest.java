package com.valsatro.monkeyking.activity;

import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.adapter.CarItemAdapter;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** J20: the owner manages his cars: the first tab lists those of status 0, the second those of status 1. */
@RunWith(RobolectricTestRunner.class)
public class CarManageActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void eachTabListsTheOwnersCarsOfItsStatus() {
        backend.signIn("13800000000");
        JsonArray cars = new JsonArray();
        cars.add(JsonParser.parseString("{carid:'c1', owner:'13800000000', number:'京A11111', type:'大众朗逸', status:0}"));
        cars.add(JsonParser.parseString("{carid:'c2', owner:'13800000000', number:'京B22222', type:'丰田卡罗拉', status:1}"));
        backend.state().user("13800000000").add("cars", cars);

        CarManageActivity page = Robolectric.buildActivity(CarManageActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.lv)).getRefreshableView();
        final CarItemAdapter adapter = (CarItemAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        AsyncWait.until(() -> adapter.getCount() > 0);
        assertEquals(1, adapter.getCount());
        assertEquals("c1", adapter.getItem(0).getCarid());

        page.onChoose2(null);
        AsyncWait.until(() -> adapter.getCount() > 0 && "c2".equals(adapter.getItem(0).getCarid()));
        assertEquals(1, adapter.getCount());
    }
}
