package com.alvavik.websocket.tool;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slide animations of the bars over the full-screen camera picture: the title bar slides in from
 * and out to the top, the tool bar the right side, the bottom bar the bottom.
 */
public class IpcAnimUtils {

    public static Animation getTopInAnim(Context context) {
        return slide(context, 0, 0, -1, 0);
    }

    public static Animation getTopOutAnim(Context context) {
        return slide(context, 0, 0, 0, -1);
    }

    public static Animation getRightInAnim(Context context) {
        return slide(context, 1, 0, 0, 0);
    }

    public static Animation getRightOutAnim(Context context) {
        return slide(context, 0, 1, 0, 0);
    }

    public static Animation getBottomInAnim(Context context) {
        return slide(context, 0, 0, 1, 0);
    }

    public static Animation getBottomOutAnim(Context context) {
        return slide(context, 0, 0, 0, 1);
    }

    /**
     * Moves the view by the given fractions of its own size, in the system's short animation
     * time.
     */
    private static Animation slide(Context context, float fromX, float toX, float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
        return animation;
    }
}
