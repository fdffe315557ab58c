/*
 * Connects SDCardFormatActivity to its layout. The constructor finds the title bar and the two
 * size TextViews by id and stores them in the target's fields, failing if any is missing or of the
 * wrong type. It also makes the format button call onViewClicked through a debouncing click
 * listener. unbind clears those fields and the button's listener, and a second call throws
 * IllegalStateException.
 */
package com.alvavik.websocket.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;

public class SDCardFormatActivity_ViewBinding<T extends SDCardFormatActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can detach the click listener from the format button.
     */
    private View view2131297674;

    @UiThread
    public SDCardFormatActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.sdcard_title, "field 'mTitle'", MyTitleBar.class);
        target.mCapacityTv = Utils.findRequiredViewAsType(source, R.id.sdcard_capacity_tv, "field 'mCapacityTv'", TextView.class);
        target.mAvailableTv = Utils.findRequiredViewAsType(source, R.id.sdcard_available_tv, "field 'mAvailableTv'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.sdcard_format_bt, "method 'onViewClicked'");
        view2131297674 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitle = null;
        target.mCapacityTv = null;
        target.mAvailableTv = null;

        view2131297674.setOnClickListener(null);
        view2131297674 = null;

        this.target = null;
    }
}
