/*
 * Wraps only the pager's intercept step in a try; the exception named above is swallowed there,
 * and nothing else changes.
 */
package com.alvavik.websocket.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable PhotoView pages: a pinch that ends while the pager intercepts can make
 * the pager throw IllegalArgumentException ("pointerIndex out of range"); that touch is dropped
 * instead of crashing.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the gesture with the child page instead of the pager.
            return false;
        }
    }
}
