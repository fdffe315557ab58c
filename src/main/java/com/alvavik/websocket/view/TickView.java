/*
 * Draws 60 radial ticks and colours the first ones, clockwise from 12 o'clock, for the share
 * mRemain / mTotal. setScale and setdata only store values and redraw. onDraw works out the size,
 * the number of lit ticks and the tick geometry on each pass.
 */
package com.alvavik.websocket.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.alvavik.websocket.R;

/**
 * Countdown dial of 60 ticks around a circle; the ticks for the share of time still left are
 * coloured, starting at 12 o'clock and going clockwise.
 */
public class TickView extends View {
    private static final int TICKS = 60;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A value of zero or less means the view's own size is used.
     */
    private int mWidth, mHeight;
    private int mRemain, mTotal;

    public TickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Drawing size; values that are not a size (match_parent, wrap_content) fall back to the
     * view's own size.
     */
    public void setScale(int width, int height) {
        mWidth = width;
        mHeight = height;
        invalidate();
    }

    /**
     * remainSec of totalSec seconds are left.
     */
    public void setdata(int remainSec, int totalSec) {
        mRemain = remainSec;
        mTotal = totalSec;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = mWidth > 0 ? mWidth : getWidth();
        int h = mHeight > 0 ? mHeight : getHeight();
        float radius = Math.min(w, h) / 2f;
        float tickLength = radius / 8f;
        mPaint.setStrokeWidth(radius / 40f);
        // The count is rounded up, so any time left lights at least one tick. 30 of 45 lights 40,
        // and 1 of 45 lights ceil(1.33) = 2. remain is clamped to 0..total, and a total of 0
        // lights none.
        int lit = mTotal > 0 ? (int) Math.ceil(TICKS * Math.max(0, Math.min(mRemain, mTotal)) / (double) mTotal) : 0;
        int mainColor = ContextCompat.getColor(getContext(), R.color.colorMain);
        canvas.save();
        for (int i = 0; i < TICKS; i++) {
            mPaint.setColor(i < lit ? mainColor : Color.LTGRAY);
            // Each tick is drawn straight down from the top edge toward the centre. It starts one
            // stroke width inside the edge so its round cap is not clipped.
            canvas.drawLine(w / 2f, h / 2f - radius + mPaint.getStrokeWidth(), w / 2f,
                    h / 2f - radius + tickLength, mPaint);
            // Rotating 6 degrees about the centre after each tick puts tick i at i * 6 degrees
            // clockwise. save and restore undo the full turn.
            canvas.rotate(360f / TICKS, w / 2f, h / 2f);
        }
        canvas.restore();
    }
}
