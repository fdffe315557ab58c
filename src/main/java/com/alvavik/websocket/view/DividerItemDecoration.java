/*
 * Works in two parts that the RecyclerView calls on each layout and frame. getItemOffsets adds
 * mSize of empty space below or right of every item, and onDraw paints the drawable into that
 * space for each visible child. Any orientation other than 1 is treated as horizontal.
 */
package com.alvavik.websocket.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a drawable between the rows of a list: under each row for a vertical list (orientation
 * 1), right of each item for a horizontal one (0).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    private final int mOrientation;
    /** Thickness in pixels: the drawable's own size, at least 1. */
    private final int mSize;

    public DividerItemDecoration(Context context, int drawableRes, int orientation) {
        mDivider = ContextCompat.getDrawable(context, drawableRes);
        mOrientation = orientation;
        // A drawable with no intrinsic size reports -1, which the max turns into 1 px.
        mSize = Math.max(1, orientation == 1 ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A divider is drawn after every child, the last one included, spanning the list's inner
        // width or height inside its padding.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == 1) {
                int top = child.getBottom();
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + mSize);
            } else {
                int left = child.getRight();
                mDivider.setBounds(left, parent.getPaddingTop(), left + mSize,
                        parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == 1) {
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }
}
