/*
 * Draws a round-capped coloured arc, inset within the view, whose sweep is the angle last passed
 * to setAngle. setAngle stores the angle and requests a redraw.
 */
package com.alvavik.websocket.view.sensor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.alvavik.websocket.R;

/**
 * Arming countdown ring of the alert-mode page: an arc of the given angle (0-360 degrees),
 * starting at 12 o'clock and running clockwise.
 */
public class AlertModeSwitchView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * The sweep is in degrees. It starts at 0, so nothing shows until setAngle is called.
     */
    private float mAngle;

    public AlertModeSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(ContextCompat.getColor(context, R.color.colorMain));
    }

    public void setAngle(float angle) {
        mAngle = angle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 20f;
        mPaint.setStrokeWidth(stroke);
        // The arc is inset by one stroke on each side, for example from 10 to 190 in a 200 px
        // view. A view that is not square gives an oval arc.
        mOval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(mOval, -90, mAngle, false, mPaint);
    }
}
