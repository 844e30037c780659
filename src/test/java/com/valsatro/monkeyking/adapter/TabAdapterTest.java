/*
 * Checks that TabAdapter gives a ViewPager one page for each fragment, with the title at the same
 * index in the titles array. The pager is placed in a real FragmentActivity, laid out at a fixed
 * size so that it creates its pages, and then its adapter is queried.
 */
package com.valsatro.monkeyking.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Tabbed pages: the pager shows each fragment of the list, under the title of the same place. */
@RunWith(RobolectricTestRunner.class)
public class TabAdapterTest {

    @Test
    public void thePagerShowsEachFragmentUnderItsTitle() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        // The pager gets a generated id because fragments are attached to a container view by its
        // id.
        pager.setId(View.generateViewId());
        host.setContentView(pager);
        List<Fragment> pages = Arrays.asList(new Fragment(), new Fragment());

        pager.setAdapter(new TabAdapter(host.getSupportFragmentManager(), pages, new String[]{"进行中", "已完成"}));
        // With item 1 current, ViewPager's default offscreen limit of one page keeps page 0 as
        // well, so the layout pass adds both fragments.
        pager.setCurrentItem(1);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);

        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(pages.get(0).isAdded());
        assertTrue(pages.get(1).isAdded());
        // The title is read at the pager's current index, so it depends on setCurrentItem(1)
        // above.
        assertEquals("已完成", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
    }
}
