/*
 * Tests where a fling leaves a LoopView. wheel builds a 24-item hour wheel at a given start index
 * and records every onItemSelect index in selected. fling sends one fast upward swipe, then runs
 * the main looper until the first selection arrives. A wheel that does not wrap should stop on its
 * last item. A cyclic wheel should carry on past the end and come round to the low hours.
 */
package com.valsatro.monkeyking.view.date;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoopViewTest {

    private final List<Integer> selected = new ArrayList<>();

    /**
     * Items are the strings 0 to 23, so an index and its label match. setCurrentItem picks the
     * start, for example 20, three items before the end.
     */
    private LoopView wheel(boolean cyclic, int current) {
        LoopView wheel = new LoopView(RuntimeEnvironment.getApplication());
        ArrayList<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hours.add(String.valueOf(i));
        }
        wheel.setArrayList(hours);
        wheel.setCyclic(cyclic);
        wheel.setCurrentItem(current);
        wheel.setLoopListener(new LoopListener() {
            @Override
            public void onItemSelect(int index) {
                selected.add(index);
            }
        });
        return wheel;
    }

    /** a quick upward swipe (towards later items), then waits for the fling to run out */
    private void fling(LoopView wheel) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 400, moves up 60 px every 10 ms for five steps to y 100, and
        // lifts at 60 ms. That is 300 px in about 60 ms, fast enough to fling.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        for (int i = 1; i <= 5; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 50, 400 - 60 * i, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, 100, 0));
        // This stops at the first selection and waits at most 300 × 10 ms. An empty list after
        // that makes the assertions fail rather than hang.
        for (int i = 0; i < 300 && selected.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void aFlingStopsAtTheLastItemOfAWheelThatDoesNotWrap() throws InterruptedException {
        LoopView wheel = wheel(false, 20);
        fling(wheel);
        // From 20, the fling would go well past three items, but a wheel that does not wrap clamps
        // to index 23. It reports that one selection once.
        assertEquals("[23]", selected.toString());
        assertEquals(23, LoopView.getSelectedItem(wheel));
    }

    @Test
    public void aFlingOnACyclicWheelWrapsPastTheEnd() throws InterruptedException {
        LoopView wheel = wheel(true, 20);
        fling(wheel);
        // Exactly one selection is expected even though the fling crosses the end of the list.
        assertEquals(1, selected.size());
        // went on past 23 and came round to the low hours
        assertEquals(true, selected.get(0) < 20);
    }
}
