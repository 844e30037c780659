/*
 * Serves pager pages from a list of fragments, with tab titles taken from a parallel array at the
 * same index. The page count comes from the fragment list, so the title array needs at least as
 * many entries.
 */
package com.valsatro.monkeyking.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private List<Fragment> fragments;
    
    public TabAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * 此方法用来显示tab上的名字
     */
    @Override
    public CharSequence getPageTitle(int position) {

        // The title array is indexed by the same position as the fragment list; a shorter array
        // throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
