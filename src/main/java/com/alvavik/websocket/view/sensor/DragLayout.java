/*
 * Sizes every child to the layout and stacks the children one layout height apart, then pages
 * between the first two by scrolling the layout itself. onInterceptTouchEvent takes a gesture only
 * after the touch slop, and only in a direction the current page's content can no longer scroll.
 * onTouchEvent then follows the finger and, on release, starts the Scroller toward the chosen
 * page, which computeScroll applies frame by frame. mPage and the scroll position carry the state
 * between these calls.
 */
package com.alvavik.websocket.view.sensor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two pages stacked vertically, each as tall as the layout (its first two children). Dragging up
 * past the end of page 1's content shows page 2 and tells the listener; dragging down at the top
 * of page 2 goes back. Drags that the page's own content can still scroll stay with the content.
 */
public class DragLayout extends ViewGroup {
    private final Scroller mScroller;
    private final int mTouchSlop;
    /**
     * mDownY is where the gesture began and is used for the slop test. mLastY is the last position
     * and is used to scroll step by step.
     */
    private float mDownY, mLastY;
    private boolean mDragging;
    /**
     * Holds 0 or 1, the page the layout rests on.
     */
    private int mPage;
    private ShowNextPageNotifier mNotifier;

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setNextPageListener(ShowNextPageNotifier notifier) {
        mNotifier = notifier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every child is measured exactly at the layout's own size, so each page fills the layout.
        int childWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        // Re-applies the page's scroll after each layout, so a height change keeps the page
        // aligned. On page 1 with an 800 px height, the scroll goes to 800.
        scrollTo(0, mPage * height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // dy is measured from the down point, and a negative dy means the finger moved up.
                if (Math.abs(dy) > mTouchSlop && getChildCount() > 1) {
                    // Up on page 1 once its content is at the bottom, down on page 2 at its top.
                    if (mPage == 0 && dy < 0 && !canScroll(getChildAt(0), 1)
                            || mPage == 1 && dy > 0 && !canScroll(getChildAt(1), -1)) {
                        mDragging = true;
                        mLastY = ev.getY();
                    }
                }
                break;
            default:
                break;
        }
        // Once this returns true, the rest of the gesture goes to onTouchEvent and the child
        // receives a cancel.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up 20 px gives a dy of 20, which scrolls the stack 20 px
                // toward page 2. The scroll is clamped between the two pages.
                int dy = (int) (mLastY - event.getY());
                mLastY = event.getY();
                scrollTo(0, Math.max(0, Math.min(getScrollY() + dy, getHeight())));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // A drag of more than a sixth of the height turns the page.
                int moved = getScrollY() - mPage * getHeight();
                int target = mPage;
                if (mPage == 0 && moved > getHeight() / 6) target = 1;
                if (mPage == 1 && moved < -getHeight() / 6) target = 0;
                mScroller.startScroll(0, getScrollY(), 0, target * getHeight() - getScrollY(), 300);
                invalidate();
                // The notifier is told only on a turn from page 0 to page 1, as the settle
                // animation starts and before mPage changes.
                if (target == 1 && mPage == 0 && mNotifier != null) mNotifier.onDragNext();
                mPage = target;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Returns true while the settle animation runs. postInvalidate requests the next frame
        // until the animation ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * Whether view or a shown view inside it can still scroll its content in direction (1 down,
     * -1 up).
     */
    private static boolean canScroll(View view, int direction) {
        // Recurses so that a scrolling view nested in a page, such as a list inside a plain
        // layout, keeps the drag. Children that are not visible are skipped.
        if (view.canScrollVertically(direction)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) return true;
            }
        }
        return false;
    }

    public interface ShowNextPageNotifier {
        void onDragNext();
    }
}
