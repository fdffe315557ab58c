/*
 * Plain View subclass with only the inflation constructor; it adds no drawing, measuring or touch
 * handling of its own.
 */
package com.alvavik.websocket.view.step;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Step header of the device pairing screen. The screen binds it but never gives it steps, so it
 * shows only its background.
 */
public class StepView extends View {

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
