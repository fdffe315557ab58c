/*
 * Passes the fragment manager and the fragment list straight to FragmentAdapter and overrides
 * nothing, so every page behaviour comes from the superclass.
 */
package com.alvavik.websocket.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alvavik.websocket.adapter.sensor.FragmentAdapter;

import java.util.List;

/**
 * The icon chooser's pages: the same fragment pager as adapter.sensor.FragmentAdapter.
 */
public class ChooseIconViewPagerAdapter extends FragmentAdapter {

    public ChooseIconViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
