/*
 * Draws seven colour circles evenly across the view's width and rings the one at mPosition. A
 * finger lift maps x to a swatch index, moves the ring there and hands the listener the colour in
 * two forms. getColor and getShowColor read the same mColors array, loaded once in the
 * constructor.
 */
package com.alvavik.websocket.view.sensor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alvavik.websocket.R;

/**
 * Night-light colour row: the first seven swatches of the mode screens (R.color.swatch_1 + i),
 * the chosen one ringed. A tap chooses a swatch and reports the colour to send to the hub
 * (0xRRGGBB), its position and the colour to show.
 */
public class NightLightColorView extends View {
    /**
     * Filled once in the constructor; the length of 7 sets both the number of touch cells and the
     * number of drawn circles.
     */
    private final int[] mColors = new int[7];
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts on the fourth swatch, the middle of seven. Any value outside 0 to 6 leaves every
     * swatch unringed, since onDraw only rings an exact index match.
     */
    private int mPosition = 3;
    private OnColorChangeListener mListener;

    public NightLightColorView(Context context) {
        this(context, null);
    }

    public NightLightColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < mColors.length; i++) {
            mColors[i] = ContextCompat.getColor(context, R.color.swatch_1 + i);
        }
    }

    /**
     * The colour of swatch index as the hub takes it: red, green and blue in the low 24 bits.
     */
    public int getColor(int index) {
        // The mask drops the alpha byte, so an opaque 0xFF3366CC becomes 0x3366CC.
        return mColors[index] & 0xFFFFFF;
    }

    /**
     * The colour of swatch index as shown on screen.
     */
    public int getShowColor(int index) {
        return mColors[index];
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
            // Each swatch owns a seventh of the width. At width 700 and x 250, this is 250 * 7 /
            // 700 = 2.5, which truncates to 2.
            int index = (int) (event.getX() * mColors.length / getWidth());
            // Clamps a lift at or past the right edge (index 7) to 6. A lift left of the view,
            // such as x -150, gives -1.5, which truncates to -1 and clamps to 0.
            index = Math.max(0, Math.min(index, mColors.length - 1));
            setPositon(index);
            if (mListener != null) mListener.setColor(getColor(index), index, getShowColor(index));
        }
        // Consuming every event, ACTION_DOWN included, is what makes the later ACTION_UP arrive
        // here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) mColors.length;
        // The circle fits the smaller of cell width and height, scaled to 70%. At 700 by 80, cell
        // is 100, radius is 28, and the ring sits at 35 with a 5.6 stroke, so its outer edge at
        // 37.8 stays inside the half-height of 40.
        float radius = Math.min(cell, getHeight()) / 2f * 0.7f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < mColors.length; i++) {
            float cx = cell * i + cell / 2f;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mColors[i]);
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
