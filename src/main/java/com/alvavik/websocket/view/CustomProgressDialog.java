/*
 * Loading dialog showing the activity_loading layout; the one-argument constructor makes it
 * cancelable with the CustomProgressDialog theme, and touches outside never dismiss it.
 */
package com.alvavik.websocket.view;

import android.app.Dialog;
import android.content.Context;

import com.alvavik.websocket.R;

public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        this(context, true, R.style.CustomProgressDialog);
    }

    public CustomProgressDialog(Context context, boolean cancelable, int theme) {
        super(context, theme);
        this.setContentView(R.layout.activity_loading);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(cancelable);
    }
}
