/*
 * Supplies a fixed set of feedback tab pages to a ViewPager, pairing each title in tabTitles with
 * the fragment at the same index in fragmentList.
 */
package com.welbelio.linlilinwai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 投诉与建议FragmentPagerAdapter
 */

public class FeedBackFragmentPagerAdapter extends FragmentPagerAdapter {
    private String[] tabTitles;
    private List<Fragment> fragmentList;

    public FeedBackFragmentPagerAdapter(FragmentManager fm, String[] tabTitles, List<Fragment> list) {
        super(fm);
        this.tabTitles = tabTitles;
        this.fragmentList = list;
    }


    @Override
    public int getCount() {
        // The page count comes from the titles, not the fragments. fragmentList must therefore
        // hold at least as many entries, or getItem throws IndexOutOfBoundsException for pages
        // that have no fragment.
        return tabTitles.length;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
