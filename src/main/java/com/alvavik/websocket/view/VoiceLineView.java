/*
 * Keeps the last 40 volumes in a ring buffer and draws them as a zigzag across the full width.
 * setVolume writes the buffer and onDraw reads it, both under the same lock on mVolumes.
 */
package com.alvavik.websocket.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.alvavik.websocket.R;

/**
 * Sound-level line: the last volumes (0-100), newest on the right, drawn as a line mirrored
 * around the middle. setVolume may be called from any thread.
 */
public class VoiceLineView extends View {
    private static final int POINTS = 40;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] mVolumes = new int[POINTS];
    /**
     * This is the next slot to write, which is also the oldest stored volume.
     */
    private int mNext;

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(ContextCompat.getColor(context, R.color.colorMain));
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setVolume(int volume) {
        synchronized (mVolumes) {
            mVolumes[mNext] = Math.max(0, Math.min(volume, 100));
            mNext = (mNext + 1) % POINTS;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float mid = getHeight() / 2f;
        // 40 points give 39 gaps, so a 390 px width puts the points 10 px apart.
        float step = getWidth() / (float) (POINTS - 1);
        float lastX = 0, lastY = mid;
        synchronized (mVolumes) {
            for (int i = 0; i < POINTS; i++) {
                // Reading from mNext puts the oldest volume on the left. With mNext at 5, i 0
                // reads slot 5 and i 39 reads slot 4, the newest.
                int volume = mVolumes[(mNext + i) % POINTS];
                // Alternate up and down so the line zigzags with the volume as its height.
                float y = mid + (i % 2 == 0 ? -1 : 1) * mid * volume / 100f;
                float x = i * step;
                if (i > 0) canvas.drawLine(lastX, lastY, x, y, mPaint);
                lastX = x;
                lastY = y;
            }
        }
    }
}
