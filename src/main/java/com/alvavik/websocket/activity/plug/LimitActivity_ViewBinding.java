/*
 * Binds the four tick images of the level screen and sends clicks on its four rows to the screen's
 * onClick. The tick images are stored straight into the target. The row views are kept here only
 * so that unbind can detach their listeners. unbind clears everything it set and throws if it is
 * called a second time.
 */
package com.alvavik.websocket.activity.plug;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;

public class LimitActivity_ViewBinding<T extends LimitActivity> implements Unbinder {
  protected T target;

  private View view2131297284;

  private View view2131297286;

  private View view2131297282;

  private View view2131297288;

  @UiThread
  public LimitActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the layout lacks the id, so this binding never
    // leaves the screen with a null tick view.
    target.limitLowTick = Utils.findRequiredViewAsType(source, R.id.limit_low_tick, "field 'limitLowTick'", ImageView.class);
    target.limitMediumTick = Utils.findRequiredViewAsType(source, R.id.limit_medium_tick, "field 'limitMediumTick'", ImageView.class);
    target.limitHighTick = Utils.findRequiredViewAsType(source, R.id.limit_high_tick, "field 'limitHighTick'", ImageView.class);
    target.limitPeakTick = Utils.findRequiredViewAsType(source, R.id.limit_peak_tick, "field 'limitPeakTick'", ImageView.class);
    View view;
    // The rows are bound only for their clicks, so the screen has no field for them.
    view = Utils.findRequiredView(source, R.id.limit_low_rl, "method 'onClick'");
    view2131297284 = view;
    // Every row forwards to the same onClick, which branches on the clicked view's id. The
    // debouncing listener drops a click that follows another too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.limit_medium_rl, "method 'onClick'");
    view2131297286 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.limit_high_rl, "method 'onClick'");
    view2131297282 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.limit_peak_rl, "method 'onClick'");
    view2131297288 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the screen's fields lets the tick images be released even if the screen object
    // outlives its layout.
    target.limitLowTick = null;
    target.limitMediumTick = null;
    target.limitHighTick = null;
    target.limitPeakTick = null;

    // Detaching each listener drops the anonymous listener's reference to target, and then the
    // stored row view is cleared.
    view2131297284.setOnClickListener(null);
    view2131297284 = null;
    view2131297286.setOnClickListener(null);
    view2131297286 = null;
    view2131297282.setOnClickListener(null);
    view2131297282 = null;
    view2131297288.setOnClickListener(null);
    view2131297288 = null;
  }
}
