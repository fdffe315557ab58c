/*
 * Binds the four tab radio buttons of PowerPlugMainActivity from a root view and sends each one's
 * clicks to the activity's onClick. The constructor finds each button, casts it to RadioButton,
 * stores it in the activity's field and in a private reference, and attaches a debouncing
 * listener. unbind clears the fields, detaches the listeners and drops the activity, and a second
 * call throws.
 */
package com.alvavik.websocket.activity.plug;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;

public class PowerPlugMainActivity_ViewBinding<T extends PowerPlugMainActivity> implements Unbinder {
  protected T target;

  /**
   * These references let unbind detach each listener without reading the activity's fields, which
   * are nulled first.
   */
  private View view2131297503;

  private View view2131297502;

  private View view2131297510;

  private View view2131297505;

  @UiThread
  public PowerPlugMainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.plug_power_fragment_rb, "field 'plugPowerFragmentRb' and method 'onClick'");
    target.plugPowerFragmentRb = Utils.castView(view, R.id.plug_power_fragment_rb, "field 'plugPowerFragmentRb'", RadioButton.class);
    view2131297503 = view;
    // Repeated clicks arriving before clicks are re-enabled are dropped, so a fast double tap
    // switches the tab only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.plug_energy_fragment_rb, "field 'plugEnergyFragmentRb' and method 'onClick'");
    target.plugEnergyFragmentRb = Utils.castView(view, R.id.plug_energy_fragment_rb, "field 'plugEnergyFragmentRb'", RadioButton.class);
    view2131297502 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.plug_timer_fragment_rb, "field 'plugTimerFragmentRb' and method 'onClick'");
    target.plugTimerFragmentRb = Utils.castView(view, R.id.plug_timer_fragment_rb, "field 'plugTimerFragmentRb'", RadioButton.class);
    view2131297510 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.plug_schedule_fragment_rb, "field 'plugScheduleFragmentRb' and method 'onClick'");
    target.plugScheduleFragmentRb = Utils.castView(view, R.id.plug_schedule_fragment_rb, "field 'plugScheduleFragmentRb'", RadioButton.class);
    view2131297505 = view;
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
    // Guards against unbinding twice. After the first call target is null, so this check throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.plugPowerFragmentRb = null;
    target.plugEnergyFragmentRb = null;
    target.plugTimerFragmentRb = null;
    target.plugScheduleFragmentRb = null;

    // Each listener is removed before its reference is nulled, so the views no longer call back
    // into the unbound activity.
    view2131297503.setOnClickListener(null);
    view2131297503 = null;
    view2131297502.setOnClickListener(null);
    view2131297502 = null;
    view2131297510.setOnClickListener(null);
    view2131297510 = null;
    view2131297505.setOnClickListener(null);
    view2131297505 = null;

    this.target = null;
  }
}
