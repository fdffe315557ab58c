package com.alvavik.websocket.tool;

import android.content.Context;

/**
 * Conversions between dp and pixels, and the screen size in pixels.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return StaticUtils.getScreenHeight(context);
    }
}
