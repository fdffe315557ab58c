/*
 * Horizontal scroll view that reports where scrolling stopped. startScrollerTask samples the
 * scroll offset, then rechecks it every 100 ms; once two samples match, it tells the listener
 * whether the view rests at the left edge, at the right edge or in between.
 */
package com.alvavik.websocket.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 监听scroview停止的状态
 */
public class CustomScrollView extends HorizontalScrollView {
    /**
     * Polling interval in milliseconds.
     */
    private int newCheck = 100;
    private OnScrollStopListener onScrollstopListener;
    private int childWidth = 0;
    private int initPosition;
    private int flag = 0;
    private Runnable scrollerTask = new Runnable() {
        public void run() {
            int newPosition = getScrollX();
            int mypading = childWidth + getPaddingLeft() + getPaddingRight();

            // An offset unchanged since the last sample means scrolling has stopped; otherwise the
            // offset is stored and the check is posted again.
            if (initPosition - newPosition == 0) {
                if (onScrollstopListener == null) {
                    return;
                }

                Rect rect = new Rect();
                getDrawingRect(rect);
                if (getScrollX() == 0) {
                    onScrollstopListener.onScrollToLeftEdge();
                } else if (flag * mypading - rect.right <= mypading) {
                    onScrollstopListener.onScrollToRightEdge();

                } else if (flag * mypading - rect.right > mypading) {
                    onScrollstopListener.onScrollToRandom();
                }
            } else {
                initPosition = getScrollX();
                CustomScrollView.this.postDelayed(scrollerTask, newCheck);
            }
        }
    };


    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollStopListener(OnScrollStopListener listener) {
        this.onScrollstopListener = listener;
    }

    public void startScrollerTask(int childWidth, int flag) {
        // The task first runs 100 ms later, after childWidth and flag below are stored.
        initPosition = getScrollX();
        CustomScrollView.this.postDelayed(scrollerTask, newCheck);
        this.childWidth = childWidth;
        this.flag = flag;
    }


    public interface OnScrollStopListener {
        void onScrollToRandom();

        void onScrollToLeftEdge();

        void onScrollToRightEdge();


    }
}
