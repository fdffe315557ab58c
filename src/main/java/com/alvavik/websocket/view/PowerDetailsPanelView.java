/*
 * A PowerPanelView under another class name with no changes, so it draws the same arc and takes
 * setData the same way.
 */
package com.alvavik.websocket.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The power gauge of one socket in the power details list; same drawing as PowerPanelView.
 */
public class PowerDetailsPanelView extends PowerPanelView {

    public PowerDetailsPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
