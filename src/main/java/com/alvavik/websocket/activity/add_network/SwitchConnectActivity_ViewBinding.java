/*
 * Fills SwitchConnectActivity's annotated fields from the given view tree and forwards clicks on
 * the bottom button to its onClick. The constructor looks up each required view and installs a
 * debouncing listener. unbind nulls the fields and removes the listener, and a second call throws.
 */
package com.alvavik.websocket.activity.add_network;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;

public class SwitchConnectActivity_ViewBinding<T extends SwitchConnectActivity> implements Unbinder {
  protected T target;

  private View bottomConnectBtView;

  @UiThread
  public SwitchConnectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.searchTv = Utils.findRequiredViewAsType(source, R.id.search_tv, "field 'searchTv'", TextView.class);
    target.apNotConnectedBg = Utils.findRequiredViewAsType(source, R.id.ap_not_connected_bg, "field 'apNotConnectedBg'", ImageView.class);
    View view;
    // The button view is assigned to bottomConnectBt and also kept here, so unbind can still
    // detach its listener after the field is nulled.
    view = Utils.findRequiredView(source, R.id.bottom_switch_connect_bt, "field 'bottomConnectBt' and method 'onClick'");
    target.bottomConnectBt = Utils.castView(view, R.id.bottom_switch_connect_bt, "field 'bottomConnectBt'", TextView.class);
    bottomConnectBtView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables after the previous
    // one, which keeps a fast double tap from running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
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
    // target is null only after an earlier unbind.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.searchTv = null;
    target.apNotConnectedBg = null;
    target.bottomConnectBt = null;

    // Detaching the listener stops it from holding the target after unbinding.
    bottomConnectBtView.setOnClickListener(null);
    bottomConnectBtView = null;

    this.target = null;
  }
}
