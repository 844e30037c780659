/*
 * Feeds fragments to a pager from a list filled in by addFragment, and the page count and each
 * page come straight from that list. changeFragment stores a replacement fragment, its position
 * and a flag, then asks the pager to refresh. clearFragments empties the list without refreshing,
 * so the pager only sees the change after a later notifyDataSetChanged.
 */
package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于tablayout的Fragment adapter
 */
public class MyFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments = new ArrayList<>();
    private Fragment mReplaceFragment;
    private int mReplacePosition;
    private boolean mIsReplace;
    private FragmentManager fm;
    private Context context;

    public MyFragmentAdapter(Context context,FragmentManager fm) {
        super(fm);
        this.fm = fm;
        this.context = context;
    }

    public void addFragment(Fragment fragment) {
        mFragments.add(fragment);
    }

    /**
     * 切换Fragment
     */
    public void changeFragment(Fragment fragment, int position){
        mReplaceFragment = fragment;
        mReplacePosition = position;
        mIsReplace = true;
        notifyDataSetChanged();
    }

    public void clearFragments() {
        mFragments.clear();
    }

    /**
     * Valid positions run from 0 to getCount() - 1 and index directly into the list in the order
     * the fragments were added.
     */
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position);

    }
}
