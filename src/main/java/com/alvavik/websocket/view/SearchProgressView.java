/*
 * Draws a grey ring with a coloured clockwise arc over it, starting at 12 o'clock, whose sweep is
 * the clamped percent last passed to setAngle. The drawing area comes from setScale, or from the
 * view's own size when a scale value is zero or less.
 */
package com.alvavik.websocket.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.alvavik.websocket.R;

/**
 * Search countdown ring: the coloured part is the share of the search time left, given in
 * percent (100 at the start, 0 when time is up).
 */
public class SearchProgressView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mWidth, mHeight;
    /**
     * Starts at 100, so the ring is fully coloured until the first setAngle.
     */
    private float mPercentLeft = 100;

    public SearchProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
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

    public void setAngle(float percentLeft) {
        mPercentLeft = percentLeft;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = mWidth > 0 ? mWidth : getWidth();
        int h = mHeight > 0 ? mHeight : getHeight();
        float size = Math.min(w, h);
        float stroke = size / 30f;
        float radius = size / 2f - stroke;
        // The ring is centred in the drawing area, not in the view. setScale(300, 200) gives a
        // stroke of 6.7 and a radius of 93.3 around (150, 100).
        mOval.set(w / 2f - radius, h / 2f - radius, w / 2f + radius, h / 2f + radius);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawOval(mOval, mPaint);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorMain));
        // The percent is clamped to 0..100. A value of 25 sweeps 90 degrees, 120 draws a full
        // ring, and a negative value draws nothing.
        canvas.drawArc(mOval, -90, 360f * Math.max(0, Math.min(mPercentLeft, 100)) / 100, false, mPaint);
    }
}
