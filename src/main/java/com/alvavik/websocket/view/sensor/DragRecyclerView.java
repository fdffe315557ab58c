/*
 * RecyclerView that passes every touch event on unchanged. On the first touch-down that arrives
 * while a callback is set, it calls the callback once.
 */
package com.alvavik.websocket.view.sensor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * List of DragLayout's second page. The first touch on it tells the callback that the user is on
 * the second page; DragLayout takes a downward drag over once the list is at its top.
 */
public class DragRecyclerView extends RecyclerView {
    private CallBack mCallBack;
    /**
     * Set on the first reported touch-down and never cleared, so each instance reports at most
     * once.
     */
    private boolean mReported;

    public DragRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked before super handles the event, so the report comes even when a child consumes
        // the touch. With no callback set nothing is marked, so a callback set later still hears
        // the next touch-down.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !mReported && mCallBack != null) {
            mReported = true;
            mCallBack.onSecondPage();
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface CallBack {
        void onSecondPage();
    }
}
