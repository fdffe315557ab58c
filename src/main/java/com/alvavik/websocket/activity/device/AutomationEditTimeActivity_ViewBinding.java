/*
 * Uses ButterKnife to bind only the title bar of AutomationEditTimeActivity and clears it again in
 * unbind, which can succeed only once.
 */
package com.alvavik.websocket.activity.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;

public class AutomationEditTimeActivity_ViewBinding<T extends AutomationEditTimeActivity>
    implements Unbinder {
  protected T target;

  @UiThread
  public AutomationEditTimeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.add_new_scene_title, "field 'titleBar'", MyTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here, because the first call set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;

    this.target = null;
  }
}
