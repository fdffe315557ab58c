package com.alvavik.websocket.view.sensor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Night-light colour row: seven round swatches, the chosen one ringed. A tap chooses a swatch and
 * reports the colour to send to the hub (0xRRGGBB), its position and the colour to show.
 */
public class NightLightColorView extends View {
    private static final int[] COLORS = {0xFFFF0000, 0xFFFF8000, 0xFFFFFF00, 0xFF00FF00,
            0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mPosition = 3;
    private OnColorChangeListener mListener;

    public NightLightColorView(Context context) {
        super(context);
    }

    public NightLightColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The colour of swatch index as the hub takes it: red, green and blue in the low 24 bits.
     */
    public int getColor(int index) {
        return COLORS[index] & 0xFFFFFF;
    }

    /**
     * The colour of swatch index as shown on screen.
     */
    public int getShowColor(int index) {
        return COLORS[index];
    }

    /**
     * Rings swatch position without reporting it.
     */
    public void setPositon(int position) {
        mPosition = position;
        invalidate();
    }

    public void setColorChangeListener(OnColorChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            int index = (int) (event.getX() * COLORS.length / getWidth());
            index = Math.max(0, Math.min(index, COLORS.length - 1));
            setPositon(index);
            if (mListener != null) mListener.setColor(getColor(index), index, getShowColor(index));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) COLORS.length;
        float radius = Math.min(cell, getHeight()) / 2f * 0.7f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < COLORS.length; i++) {
            float cx = cell * i + cell / 2f;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(COLORS[i]);
            canvas.drawCircle(cx, cy, radius, mPaint);
            if (i == mPosition) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(radius / 5f);
                mPaint.setColor(Color.GRAY);
                canvas.drawCircle(cx, cy, radius * 1.25f, mPaint);
            }
        }
    }

    public interface OnColorChangeListener {
        void setColor(int deviceColor, int position, int showColor);
    }
}
