/*
 * Feeds a ViewPager its pages straight from the caller's list: a page's position is its list
 * index, and the count is read from the list on every call.
 */
package com.alvavik.websocket.adapter.sensor;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager adapter over a fixed list of fragments, one page each, in list order.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    /**
     * Held as given, not copied, so getItem and getCount always see the caller's current list.
     */
    private final List<Fragment> mFragments;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
