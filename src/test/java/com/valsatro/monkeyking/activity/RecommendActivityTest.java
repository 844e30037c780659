package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** Old 推荐车辆: the cars offered instead when the booked time is taken, pulled down to reload. */
@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** A drag down over the list laid out whole (so at its top), as a user asks for a reload. */
    private static void pullDown(View refresh) {
        refresh.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        refresh.layout(0, 0, 1080, 1920);
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 500, 900, 0));
    }

    @Test
    public void aPullRightAfterOpeningKeepsTheScreenAndItShowsTheCars() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendActivity.class)
                .putExtra("start_time", "2030-05-01 10:00").putExtra("end_time", "2030-05-03 10:00");
        RecommendActivity page;
        // the worker that asks for the first page is held before its request (CarLib is taken), as on
        // a busy phone that runs it late, while the user already pulls the list down
        synchronized (CarLib.class) {
            page = Robolectric.buildActivity(RecommendActivity.class, intent).setup().get();
            pullDown(page.findViewById(R.id.recommend_lv));
        }

        ListView list = ((PullToRefreshListView) page.findViewById(R.id.recommend_lv)).getRefreshableView();
        AsyncWait.until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 0);
        assertTrue(page.findViewById(R.id.emptyText).getVisibility() != View.VISIBLE);
    }
}
