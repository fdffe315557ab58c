/*
 * Keeps one loading dialog in static fields shared by every caller, plus two thin Toast helpers.
 * showLoadDialog reuses the dialog only for the same context object, compared by identity, and
 * builds a new one otherwise. closeLoadDialog only hides the dialog, so the next show on that
 * context brings back the same instance.
 */
package com.alvavik.websocket.tool;

import android.content.Context;
import android.widget.Toast;

import com.alvavik.websocket.view.CustomProgressDialog;

/**
 * The loading dialog shared by all screens, and short toasts.
 */
public class Tip {

    private static CustomProgressDialog loadDialog;
    /**
     * The context the dialog was made for.
     */
    private static Context dialogContext;

    /**
     * Shows the loading dialog on context; a dialog made for another context is dismissed and
     * replaced.
     */
    public static void showLoadDialog(Context context) {
        if (loadDialog != null && dialogContext != context) {
            // The old dialog is hidden before its reference is dropped, so it cannot stay on
            // screen with nothing left able to close it.
            closeLoadDialog();
            loadDialog = null;
        }
        if (loadDialog == null) {
            loadDialog = new CustomProgressDialog(context);
            dialogContext = context;
        }
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }
    }

    /**
     * Dismisses the loading dialog if one is showing; safe to call at any time.
     */
    public static void closeLoadDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
