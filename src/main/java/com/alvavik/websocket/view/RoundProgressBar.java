/*
 * Draws a grey full ring, a coloured arc from 12 o'clock for the capped progress percentage, the
 * percentage in the centre and the state text below it. Everything is sized from the view's
 * smaller side. The three setters only store a value and request a redraw, and onDraw derives
 * everything else on each pass.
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
 * Ring progress: the filled part of the ring is progress / max, the centre shows the percentage
 * and, under it, the current state text.
 */
public class RoundProgressBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mMax = 100;
    private int mProgress;
    private String mState = "";

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMax(int max) {
        mMax = max;
        // postInvalidate is used rather than invalidate, so these setters may be called off the UI
        // thread.
        postInvalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        postInvalidate();
    }

    public void setCurrentState(String state) {
        mState = state;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 20f;
        // The ring is inset by one stroke so it is not clipped at the view edge. For a 200 px
        // side, the stroke is 10 and the radius is 90.
        float radius = size / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, radius, mPaint);
        // The percentage uses integer division: 37 of 120 gives 3700 / 120 = 30. Progress above
        // max is capped at 100, and a max of 0 or less shows 0.
        int percent = mMax > 0 ? Math.min(100, mProgress * 100 / mMax) : 0;
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorMain));
        // The arc starts at -90 degrees, which is 12 o'clock, and runs clockwise. 30 percent
        // sweeps 108 degrees.
        canvas.drawArc(mOval, -90, 360f * percent / 100, false, mPaint);

        // The Paint is shared by all parts, so its style and colour are reset before each one. The
        // percentage text keeps the arc's colour.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(size / 6f);
        canvas.drawText(percent + "%", cx, cy, mPaint);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(size / 12f);
        canvas.drawText(mState, cx, cy + size / 6f, mPaint);
    }
}
