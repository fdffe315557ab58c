/*
 * Gates both the intercept step and the touch step on one flag, which stays false until
 * setScroll(true) is called.
 */
package com.alvavik.websocket.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off; pages still change through setCurrentItem. The
 * album turns swiping on while editing and off again in its normal state, so it starts off.
 */
public class MyViewPager extends ViewPager {

    private boolean mScroll;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        mScroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && stops before super when swiping is off, so the pager neither intercepts nor
        // consumes touches, and its children still receive them.
        return mScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScroll && super.onTouchEvent(ev);
    }
}
