/*
 * Generated ButterKnife binding for the add-network hint activity. The constructor assigns the
 * four view fields by id and attaches a click listener to the bottom button that forwards to
 * onViewClicked. unbind reverses both: it nulls the fields, then detaches the listener and drops
 * the button reference. That keeps the anonymous listener, which captures target, from keeping the
 * activity reachable through the view.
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
import com.alvavik.websocket.view.MyTitleBar;

public class AddNetHintActivity_ViewBinding<T extends AddNetHintActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View bottomAddNetHintBt;

  @UiThread
  public AddNetHintActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.add_net_hint_title_Bar, "field 'mTitleBar'", MyTitleBar.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.add_net_hint_name, "field 'mNameTv'", TextView.class);
    target.mPromptTv = Utils.findRequiredViewAsType(source, R.id.add_net_hint_prompt, "field 'mPromptTv'", TextView.class);
    target.mIconIv = Utils.findRequiredViewAsType(source, R.id.add_net_hint_icon, "field 'mIconIv'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bottom_add_net_hint_bt, "method 'onViewClicked'");
    bottomAddNetHintBt = view;
    // DebouncingOnClickListener ignores further clicks that arrive before the pending one is
    // handled, so a double tap cannot call onBackPressed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mNameTv = null;
    target.mPromptTv = null;
    target.mIconIv = null;

    // The listener must be cleared before the reference is nulled, since afterwards the view can
    // no longer be reached here.
    bottomAddNetHintBt.setOnClickListener(null);
    bottomAddNetHintBt = null;

    this.target = null;
  }
}
