/*
 * Binds the add-actions screen's title bar, action list, message layout and message overlay view
 * from a root view into the target activity's fields, and clears them again on unbind. The
 * constructor looks up each view by id and fails if any is absent or of the wrong type; unbind may
 * run only once.
 */
package com.alvavik.websocket.activity.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;

public class SceneAddActionsActivity_ViewBinding<T extends SceneAddActionsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SceneAddActionsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.add_actions_title, "field 'mTitle'", MyTitleBar.class);
    target.mActionRv = Utils.findRequiredViewAsType(source, R.id.add_actions_lv, "field 'mActionRv'", RecyclerView.class);
    target.mMessageRl = Utils.findRequiredViewAsType(source, R.id.add_actions_message_rl, "field 'mMessageRl'", RelativeLayout.class);
    target.mMessageRlView = Utils.findRequiredView(source, R.id.add_actions_message_rl_view, "field 'mMessageRlView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently repeating the
    // clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTitle = null;
    target.mActionRv = null;
    target.mMessageRl = null;
    target.mMessageRlView = null;

    this.target = null;
  }
}
