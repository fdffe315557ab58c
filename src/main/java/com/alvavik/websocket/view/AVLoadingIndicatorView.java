/*
 * A ProgressBar forced into indeterminate mode, so it animates without any progress value; only
 * the constructor used by layout inflation is provided.
 */
package com.alvavik.websocket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Spinning loading indicator shown over the camera picture until the first frame arrives.
 */
public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
