/*
 * Draws a progress ring and a play or pause sign from three fields: max, progress and playing.
 * Each setter stores its value and calls postInvalidate, so setters may be called from any thread
 * and the next onDraw picks the values up. The constructor makes the view clickable, but handling
 * the clicks is left to whoever sets a click listener.
 */
package com.alvavik.websocket.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.alvavik.websocket.R;

/**
 * Round play/pause button with a progress ring: the ring fills with progress / max, the centre
 * shows a play triangle when stopped and two pause bars while playing.
 */
public class CircleProgressButton extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final Path mTriangle = new Path();
    private int mMax = 100;
    private int mProgress;
    private boolean mPlaying;

    public CircleProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setMax(int max) {
        mMax = max;
        postInvalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        postInvalidate();
    }

    public void setPlaying(boolean playing) {
        mPlaying = playing;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 16f;
        // All sizes follow the smaller side: in a 160 px square the stroke is 10 px and the radius
        // 70 px, which keeps the ring inside the view.
        float radius = size / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        int mainColor = ContextCompat.getColor(getContext(), R.color.colorMain);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, radius, mPaint);
        // A max of zero or less draws no arc, which also keeps the division below from using zero.
        if (mMax > 0) {
            mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            mPaint.setColor(mainColor);
            // The arc starts at the top (-90 degrees) and runs clockwise. Progress 30 of max 120
            // sweeps 90 degrees, and progress above max is capped at a full circle.
            canvas.drawArc(mOval, -90, 360f * Math.min(mProgress, mMax) / mMax, false, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mainColor);
        float r = radius / 2.5f;
        if (mPlaying) {
            // With a radius of 70, r is 28, so each pause bar is about 18.7 px wide, with a gap of
            // the same width between them.
            canvas.drawRect(cx - r, cy - r, cx - r / 3, cy + r, mPaint);
            canvas.drawRect(cx + r / 3, cy - r, cx + r, cy + r, mPaint);
        } else {
            mTriangle.reset();
            mTriangle.moveTo(cx - r * 0.7f, cy - r);
            mTriangle.lineTo(cx + r, cy);
            mTriangle.lineTo(cx - r * 0.7f, cy + r);
            mTriangle.close();
            canvas.drawPath(mTriangle, mPaint);
        }
    }
}
