/*
 * Butter Knife binding for the power action screen: it looks up the six annotated views on the
 * target activity and wires the delay row click to onClick. unbind clears those fields and the
 * listener.
 */
package com.alvavik.websocket.activity.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;

@SuppressWarnings("all")
public class AutomationAddActionsPowerDetailActivity_ViewBinding<T extends AutomationAddActionsPowerDetailActivity> implements Unbinder {
    protected T target;
    /**
     * Kept so unbind can remove the click listener from the delay row.
     */
    private View view2131296381;

    @UiThread
    public AutomationAddActionsPowerDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each findRequiredViewAsType call throws if the view is missing or has the wrong type, so
        // the layout must contain every id.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.actions_detail_title, "field 'titleBar'", MyTitleBar.class);
        target.mOnePortOpenRb = Utils.findRequiredViewAsType(source, R.id.actions_detail_one_port_open_rb, "field 'mOnePortOpenRb'", RadioButton.class);
        target.mOnePortCloseRb = Utils.findRequiredViewAsType(source, R.id.actions_detail_one_port_close_rb, "field 'mOnePortCloseRb'", RadioButton.class);
        target.mOnePortRg = Utils.findRequiredViewAsType(source, R.id.actions_detail_one_port_rg, "field 'mOnePortRg'", RadioGroup.class);
        target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.actions_detail_delay_time, "field 'mTimeTv'", TextView.class);
        target.mTimeHintTv = Utils.findRequiredViewAsType(source, R.id.actions_detail_delay_time_hint, "field 'mTimeHintTv'", TextView.class);

        view2131296381 = Utils.findRequiredView(source, R.id.actions_detail_delay_time_rl, "method 'onClick'");
        // The debouncing listener ignores a click that arrives too soon after the previous one, so
        // the picker is not opened twice.
        view2131296381.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.mOnePortOpenRb = null;
        target.mOnePortCloseRb = null;
        target.mOnePortRg = null;
        target.mTimeTv = null;
        target.mTimeHintTv = null;

        // Detaching the listener drops its reference to the activity before the view reference is
        // released.
        view2131296381.setOnClickListener(null);
        view2131296381 = null;

        this.target = null;
    }
}
