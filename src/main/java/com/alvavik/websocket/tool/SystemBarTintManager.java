/*
 * Adds a plain view, MATCH_PARENT wide and StaticUtils.getStatusBarHeight tall, to the top of the
 * window's decor view once, in the constructor; setStatusBarTintColor only changes that view's
 * background.
 */
package com.alvavik.websocket.tool;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the area under a translucent status bar: a view as high as the status bar is put at the
 * top of the activity's window.
 */
public class SystemBarTintManager {

    private final View statusBarTintView;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        statusBarTintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, StaticUtils.getStatusBarHeight(activity));
        params.gravity = Gravity.TOP;
        statusBarTintView.setLayoutParams(params);
        // The view is added as the decor's last child, so it is drawn after, and thus over, the
        // children already there.
        decor.addView(statusBarTintView);
    }

    public void setStatusBarTintColor(int color) {
        statusBarTintView.setBackgroundColor(color);
    }
}
