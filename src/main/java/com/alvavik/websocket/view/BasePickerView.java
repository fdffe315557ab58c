/*
 * Adds and removes one full-size overlay in the activity's content frame. The constructor builds
 * the overlay and an empty content container, which subclasses fill and query through
 * findViewById. show attaches the overlay and dismiss detaches it; whether it is attached is the
 * only record of being shown.
 */
package com.alvavik.websocket.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Bottom picker shown over the activity's content: a dimmed overlay with the subclass's content
 * (inflated into contentContainer) at the bottom. A tap on the dimmed part closes it when it is
 * cancelable.
 */
public class BasePickerView {
    private final ViewGroup decorView;
    private final FrameLayout rootView;
    protected ViewGroup contentContainer;
    /**
     * Read by the overlay's click handler on every tap, so a change takes effect even while the
     * picker is shown.
     */
    private boolean cancelable = true;

    public BasePickerView(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException.
        decorView = ((Activity) context).findViewById(android.R.id.content);
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setClickable(true);
        rootView.setOnClickListener(v -> {
            if (cancelable) dismiss();
        });
        contentContainer = new FrameLayout(context);
        contentContainer.setBackgroundColor(0xFFFFFFFF);
        // Taps on the picker itself must not reach the overlay's close handler.
        contentContainer.setClickable(true);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) contentContainer.findViewById(id);
    }

    public void show() {
        // Adding a view that already has a parent would throw, so show does nothing while the
        // overlay is attached.
        if (!isShowing()) {
            decorView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        decorView.removeView(rootView);
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    /**
     * Whether a tap outside the picker closes it.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }
}
