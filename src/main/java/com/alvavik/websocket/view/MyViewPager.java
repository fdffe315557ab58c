package com.alvavik.websocket.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off; pages still change through setCurrentItem. The
 * album calls setScroll(true) as it starts editing, which holds the page that the selection and
 * delete act on, and setScroll(false) as it returns to normal, where the pages swipe again.
 */
public class MyViewPager extends ViewPager {

    private boolean mLocked;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean locked) {
        mLocked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !mLocked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !mLocked && super.onTouchEvent(ev);
    }
}
