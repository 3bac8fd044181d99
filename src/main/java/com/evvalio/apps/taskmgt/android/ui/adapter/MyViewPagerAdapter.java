/*
 * Gives a ViewPager a fixed list of fragments and a parallel array of titles, both read by
 * position.
 */
package com.evvalio.apps.taskmgt.android.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class MyViewPagerAdapter extends FragmentStatePagerAdapter {
    private String[] mTitles;
    private List<Fragment> mFragments;

    public MyViewPagerAdapter(FragmentManager fragmentManager, String[] titles,
                              List<Fragment> data) {
        super(fragmentManager);
        // Titles are read by the same index as fragments, so the array needs at least as many
        // entries as the list.
        mTitles = titles;
        mFragments = data;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list is treated as zero pages.
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }


}
