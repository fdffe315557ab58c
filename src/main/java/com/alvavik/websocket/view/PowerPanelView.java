/*
 * Draws a grey track arc and, over it, a coloured arc for the current power. Both arcs use one
 * oval centred in the view and are drawn with round caps. setData only stores the value and does
 * not redraw.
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
 * Power gauge: a 270-degree arc whose filled part shows the current power against a full scale
 * of MAX_WATT. The value is set with setData(watts); the caller then invalidates.
 */
public class PowerPanelView extends View {
    private static final float MAX_WATT = 3000f;
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mWatt;

    public PowerPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setData(float watt) {
        mWatt = watt;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In a 240 px square the stroke is 20 px and the radius 100 px.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        mOval.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.LTGRAY);
        // Angles run clockwise from the right, so 135 degrees is lower left and the 270-degree
        // sweep ends at lower right, leaving the gap at the bottom.
        canvas.drawArc(mOval, START_ANGLE, SWEEP_ANGLE, false, mPaint);
        // The share is clamped to 0..1: 1500 W fills half the arc, 135 degrees, a negative value
        // draws nothing, and anything above 3000 W fills the whole arc.
        float share = Math.max(0f, Math.min(mWatt / MAX_WATT, 1f));
        if (share > 0) {
            mPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorMain));
            canvas.drawArc(mOval, START_ANGLE, SWEEP_ANGLE * share, false, mPaint);
        }
    }
}
