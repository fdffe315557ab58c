/*
 * Binds PowerFragment's annotated fields to views found by id in source, and sends clicks on the
 * details link and on the switch to target.onClick through ButterKnife's debouncing listener.
 * unbind reverses this by nulling the fields and detaching the listeners, and it may run only
 * once.
 */
package com.alvavik.websocket.fragment.plug;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.PowerPanelView;
import com.alvavik.websocket.view.SwitchButton;

public class PowerFragment_ViewBinding<T extends PowerFragment> implements Unbinder {
  /**
   * Fragment receiving the bindings; set to null by unbind.
   */
  protected T target;

  /**
   * Kept so that unbind can detach its click listener.
   */
  private View powerDetailsView;

  private View switchSbView;

  @UiThread
  public PowerFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredView fails with the quoted field name when the id is missing from the layout.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.power_titleBar, "field 'titleBar'", MyTitleBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.power_details, "field 'powerDetails' and method 'onClick'");
    target.powerDetails = Utils.castView(view, R.id.power_details, "field 'powerDetails'", TextView.class);
    powerDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.powerPanelView = Utils.findRequiredViewAsType(source, R.id.power_panelView, "field 'powerPanelView'", PowerPanelView.class);
    target.powerIcon = Utils.findRequiredViewAsType(source, R.id.power_icon, "field 'powerIcon'", ImageView.class);
    target.powerValue = Utils.findRequiredViewAsType(source, R.id.power_value, "field 'powerValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.power_switch_sb, "field 'switchSb' and method 'onClick'");
    target.switchSb = Utils.castView(view, R.id.power_switch_sb, "field 'switchSb'", SwitchButton.class);
    switchSbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mWattTv = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mWattTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.titleBar = null;
    target.powerDetails = null;
    target.powerPanelView = null;
    target.powerIcon = null;
    target.powerValue = null;
    target.switchSb = null;
    target.mWattTv = null;

    // Detaching the listeners stops clicks from reaching a fragment whose view fields are now
    // null.
    powerDetailsView.setOnClickListener(null);
    powerDetailsView = null;
    switchSbView.setOnClickListener(null);
    switchSbView = null;

    this.target = null;
  }
}
