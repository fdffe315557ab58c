/*
 * Attaches AddNetWorkActivity's views. The constructor finds each required view by id in the
 * source tree, stores it in the activity's field and sends clicks on the hint link and the Next
 * button to the activity's onClick. unbind undoes all of it.
 */
package com.alvavik.websocket.activity.add_network;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;

public class AddNetWorkActivity_ViewBinding<T extends AddNetWorkActivity> implements Unbinder {
  protected T target;

  /**
   * Both clickable views are kept here only so that unbind can remove their listeners.
   */
  private View addNetworkPromptView;

  private View bottomAddNetBtView;

  @UiThread
  public AddNetWorkActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the quoted field if the id is missing or the view
    // has another type.
    target.mMyTitleBar = Utils.findRequiredViewAsType(source, R.id.add_net_titleBar, "field 'mMyTitleBar'", MyTitleBar.class);
    target.addPlcTitle = Utils.findRequiredViewAsType(source, R.id.add_plc_title, "field 'addPlcTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_network_prompt, "field 'addNetworkPrompt' and method 'onClick'");
    target.addNetworkPrompt = Utils.castView(view, R.id.add_network_prompt, "field 'addNetworkPrompt'", TextView.class);
    addNetworkPromptView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has finished, so
    // a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.deviceIconIv = Utils.findRequiredViewAsType(source, R.id.device_icon_iv, "field 'deviceIconIv'", ImageView.class);
    target.mHintCb = Utils.findRequiredViewAsType(source, R.id.add_net_work_cb, "field 'mHintCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.bottom_add_net_bt, "field 'mNextTv' and method 'onClick'");
    target.mNextTv = Utils.castView(view, R.id.bottom_add_net_bt, "field 'mNextTv'", TextView.class);
    bottomAddNetBtView = view;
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
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMyTitleBar = null;
    target.addPlcTitle = null;
    target.addNetworkPrompt = null;
    target.deviceIconIv = null;
    target.mHintCb = null;
    // Nulling the fields releases the views while the activity object may live on.
    target.mNextTv = null;

    addNetworkPromptView.setOnClickListener(null);
    addNetworkPromptView = null;
    bottomAddNetBtView.setOnClickListener(null);
    bottomAddNetBtView = null;

    this.target = null;
  }
}
