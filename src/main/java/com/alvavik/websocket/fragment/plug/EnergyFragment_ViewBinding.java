/*
 * Connects EnergyFragment to its layout. The constructor looks up each view by id, stores eleven
 * of them in the fragment's fields and gives nine a click listener that forwards to onClick,
 * keeping those nine in its own fields. unbind reverses this: it clears the fragment's view
 * fields, removes the listeners and drops its own references, and a second call throws.
 */
package com.alvavik.websocket.fragment.plug;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.CustomScrollView;
import com.alvavik.websocket.view.EnergyBarChartView;

public class EnergyFragment_ViewBinding<T extends EnergyFragment> implements Unbinder {
  /**
   * The bound fragment; set to null by unbind, which marks the binding as cleared.
   */
  protected T target;

  /**
   * Each of these holds a view that was given a click listener, so that unbind can remove it
   * later.
   */
  private View view2131296926;

  private View view2131296938;

  private View view2131296922;

  private View view2131296925;

  private View view2131296927;

  private View view2131296931;

  private View view2131296933;

  private View view2131296932;

  private View view2131296936;

  @UiThread
  public EnergyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.energy_energy_rb, "field 'energyEnergyRb' and method 'onClick'");
    target.energyEnergyRb = Utils.castView(view, R.id.energy_energy_rb, "field 'energyEnergyRb'", RadioButton.class);
    view2131296926 = view;
    // The debouncing listener ignores clicks that come too soon after one it has handled, then
    // hands the view to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.energy_title_right, "field 'energyTitleRight' and method 'onClick'");
    target.energyTitleRight = Utils.castView(view, R.id.energy_title_right, "field 'energyTitleRight'", TextView.class);
    view2131296938 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.energy_hour_rb, "field 'energyHourRb' and method 'onClick'");
    target.energyHourRb = Utils.castView(view, R.id.energy_hour_rb, "field 'energyHourRb'", RadioButton.class);
    view2131296927 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.energy_day_rb, "field 'energyDayRb' and method 'onClick'");
    target.energyDayRb = Utils.castView(view, R.id.energy_day_rb, "field 'energyDayRb'", RadioButton.class);
    view2131296925 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.energy_month_rb, "field 'energyMonthRb' and method 'onClick'");
    target.energyMonthRb = Utils.castView(view, R.id.energy_month_rb, "field 'energyMonthRb'", RadioButton.class);
    view2131296931 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.energy_power_strip, "field 'energyPowerStrip' and method 'onClick'");
    target.energyPowerStrip = Utils.castView(view, R.id.energy_power_strip, "field 'energyPowerStrip'", TextView.class);
    view2131296933 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.energy_now, "field 'energyNow' and method 'onClick'");
    target.energyNow = Utils.castView(view, R.id.energy_now, "field 'energyNow'", TextView.class);
    view2131296932 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These four are only read or drawn on, so they get fields but no listener.
    target.energyKwh = Utils.findRequiredViewAsType(source, R.id.energy_kwh, "field 'energyKwh'", TextView.class);
    target.energyDate = Utils.findRequiredViewAsType(source, R.id.energy_date, "field 'energyDate'", TextView.class);
    target.chartView = Utils.findRequiredViewAsType(source, R.id.energy_chart_view, "field 'chartView'", EnergyBarChartView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.energy_chart_view_sv, "field 'scrollView'", CustomScrollView.class);
    // The back title and the cost button only route clicks; the fragment keeps no field for them.
    view = Utils.findRequiredView(source, R.id.energy_title_left, "method 'onClick'");
    view2131296936 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.energy_cost_rb, "method 'onClick'");
    view2131296922 = view;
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
    // Calling unbind a second time throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fragment code that outlives the view checks these fields for null before using them.
    target.energyEnergyRb = null;
    target.energyTitleRight = null;
    target.energyHourRb = null;
    target.energyDayRb = null;
    target.energyMonthRb = null;
    target.energyPowerStrip = null;
    target.energyNow = null;
    target.energyKwh = null;
    target.energyDate = null;
    target.chartView = null;
    target.scrollView = null;

    // Each listener is removed before its reference is dropped, so the views no longer call into
    // the fragment.
    view2131296926.setOnClickListener(null);
    view2131296926 = null;
    view2131296938.setOnClickListener(null);
    view2131296938 = null;
    view2131296927.setOnClickListener(null);
    view2131296927 = null;
    view2131296925.setOnClickListener(null);
    view2131296925 = null;
    view2131296931.setOnClickListener(null);
    view2131296931 = null;
    view2131296933.setOnClickListener(null);
    view2131296933 = null;
    view2131296932.setOnClickListener(null);
    view2131296932 = null;
    view2131296936.setOnClickListener(null);
    view2131296936 = null;
    view2131296922.setOnClickListener(null);
    view2131296922 = null;

    // Clearing target is what makes a later unbind fail.
    this.target = null;
  }
}
