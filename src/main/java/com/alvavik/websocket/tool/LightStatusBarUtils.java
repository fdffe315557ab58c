package com.alvavik.websocket.tool;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Switches the status bar between dark and light icons, the way the phone's system allows it
 * (see RomUtils).
 */
public class LightStatusBarUtils {

    /**
     * dark true gives dark icons (for a light status bar), false light icons.
     */
    public static void setLightStatusBar(Activity activity, boolean dark) {
        switch (RomUtils.getLightStatausBarAvailableRomType()) {
            case RomUtils.MIUI:
                setMIUILightStatusBar(activity.getWindow(), dark);
                // MIUI 9 and later follow the standard flag as well
                setAndroidMLightStatusBar(activity.getWindow(), dark);
                break;
            case RomUtils.FLYME:
                setFlymeLightStatusBar(activity.getWindow(), dark);
                break;
            case RomUtils.ANDROID_M:
                setAndroidMLightStatusBar(activity.getWindow(), dark);
                break;
            default:
        }
    }

    private static void setMIUILightStatusBar(Window window, boolean dark) {
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            setExtraFlags.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            // not a MIUI window: nothing to switch
        }
    }

    private static void setFlymeLightStatusBar(Window window, boolean dark) {
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            meizuFlags.setInt(lp, dark ? value | bit : value & ~bit);
            window.setAttributes(lp);
        } catch (Exception e) {
            // not a Flyme window: nothing to switch
        }
    }

    private static void setAndroidMLightStatusBar(Window window, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
