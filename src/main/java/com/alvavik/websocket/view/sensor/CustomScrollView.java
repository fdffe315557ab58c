/*
 * Forwards the sensor screens' listener type and setter to the base scroll view's own.
 */
package com.alvavik.websocket.view.sensor;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The temperature chart's scroller: view.CustomScrollView under the listener names the sensor
 * screens use (OnScrollStopListner, setOnScrollStopListner).
 */
public class CustomScrollView extends com.alvavik.websocket.view.CustomScrollView {

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollStopListner(OnScrollStopListner listener) {
        // Passes the listener unchanged to the base class setter.
        setOnScrollStopListener(listener);
    }

    /**
     * This extends the base listener, so setOnScrollStopListener accepts every
     * OnScrollStopListner.
     */
    public interface OnScrollStopListner extends OnScrollStopListener {
    }
}
