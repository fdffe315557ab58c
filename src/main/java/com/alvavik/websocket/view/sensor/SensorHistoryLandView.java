/*
 * mStart is the only position state. setData puts it at the newest window, a drag moves it in
 * whole points, and report and onDraw both derive the middle point from it. Drag pixels build up
 * in mPanned until they reach one point's width, so slow drags still pan. The y scale is rebuilt
 * every draw from the minimum and maximum of the visible points only. Both report and the drag
 * look for MoveListener on the Context, so with another host nothing is reported.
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
import com.alvavik.websocket.bean.sensor.HistoryDataInfo;
import com.alvavik.websocket.tool.StaticUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Landscape history chart: a line over VISIBLE points of the data (x values are times in
 * seconds), newest at the right. A horizontal drag pans through the data; the point at the
 * middle is marked and reported to the MoveListener, which reaching the oldest point also tells.
 * The listener is the hosting activity when it implements MoveListener.
 */
public class SensorHistoryLandView extends View {
    /**
     * The window width in points; it also sets the horizontal spacing, getWidth() / 24.
     */
    private static final int VISIBLE = 24;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts empty, so a draw or drag before setData draws nothing and moves nothing.
     */
    private List<HistoryDataInfo> mData = new ArrayList<>();
    /** Index of the first shown point. */
    private int mStart;
    private float mLastX;
    /**
     * Dragged pixels not yet turned into whole points; it keeps the sign of the drag.
     */
    private float mPanned;

    public SensorHistoryLandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 2 dp converted to pixels.
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setData(List<HistoryDataInfo> data) {
        mData = data;
        // Shows the newest points: 30 points give mStart 6, showing indexes 6 to 29, while 10
        // points give 0. The list is kept by reference and must not be null.
        mStart = Math.max(0, data.size() - VISIBLE);
        // Reports the middle of the new window at once, before any drag.
        report();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                // Each gesture starts from zero, so leftover pixels from the last drag are
                // dropped.
                mPanned = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                mPanned += event.getX() - mLastX;
                mLastX = event.getX();
                float step = getWidth() / (float) VISIBLE;
                // Truncates toward zero: at width 480 the step is 20, so 45 px gives 2 points with
                // 5 left, and -45 px gives -2 with -5 left.
                int points = (int) (mPanned / step);
                // step > 0 skips a view of zero width, where the division would give an infinite
                // or NaN point count.
                if (points != 0 && step > 0) {
                    mPanned -= points * step;
                    // Dragging right shows older points.
                    int start = Math.max(0, Math.min(mStart - points, mData.size() - VISIBLE));
                    // Drags held against either end change nothing, so they report nothing and
                    // redraw nothing.
                    if (start != mStart) {
                        mStart = start;
                        report();
                        invalidate();
                        // Fires once each time a drag arrives at index 0; setData landing on 0
                        // does not fire it.
                        if (mStart == 0 && getContext() instanceof MoveListener) {
                            ((MoveListener) getContext()).onLeft();
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Claiming every event keeps the MOVE events coming for the whole drag.
        return true;
    }

    private void report() {
        // The point 12 places into the window, kept within the data. mStart 6 gives 18, while 5
        // points give index 4 and an empty list gives -1.
        int middle = Math.min(mStart + VISIBLE / 2, mData.size() - 1);
        if (middle >= 0 && getContext() instanceof MoveListener) {
            // The x value is cast to int seconds and formatted as "MM-dd HH:mm" for the listener.
            HistoryDataInfo info = mData.get(middle);
            ((MoveListener) getContext()).onMove(StaticUtils.timesDate((int) info.getxValue(), "MM-dd HH:mm"), info.getyValue());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int end = Math.min(mStart + VISIBLE, mData.size());
        // No visible points: nothing is drawn, not even the marker.
        if (end - mStart < 1) return;
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (int i = mStart; i < end; i++) {
            min = Math.min(min, mData.get(i).getyValue());
            max = Math.max(max, mData.get(i).getyValue());
        }
        // Flat data would divide by zero, so the range falls back to 1 and every point sits at the
        // bottom edge, y = height - pad.
        float range = max > min ? max - min : 1;
        float step = getWidth() / (float) VISIBLE;
        // A tenth of the height is kept free at top and bottom. At height 200 the pad is 20 and
        // usable is 160, so the window's maximum is drawn at y 20 and its minimum at 180.
        float pad = getHeight() / 10f;
        float usable = getHeight() - 2 * pad;
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorMain));
        float lastX = 0, lastY = 0;
        for (int i = mStart; i < end; i++) {
            // Each point sits at the centre of its slot; a step of 20 puts the first at x 10.
            float x = (i - mStart) * step + step / 2;
            float y = pad + usable * (1 - (mData.get(i).getyValue() - min) / range);
            // Each segment joins a point to the one before it, so a single visible point draws no
            // line.
            if (i > mStart) canvas.drawLine(lastX, lastY, x, y, mPaint);
            lastX = x;
            lastY = y;
        }
        // Marker line through the reported middle point.
        int middle = Math.min(mStart + VISIBLE / 2, end - 1);
        float mx = (middle - mStart) * step + step / 2;
        mPaint.setColor(Color.GRAY);
        canvas.drawLine(mx, 0, mx, getHeight(), mPaint);
    }

    public interface MoveListener {
        void onMove(String xValue, float yValue);

        void onLeft();
    }
}
