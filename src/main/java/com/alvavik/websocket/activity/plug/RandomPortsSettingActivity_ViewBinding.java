/*
 * Binds RandomPortsSettingActivity's title bar and port list view from a source view, and clears
 * them again on unbind.
 */
package com.alvavik.websocket.activity.plug;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;

public class RandomPortsSettingActivity_ViewBinding<T extends RandomPortsSettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RandomPortsSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so both fields are set
    // once the constructor returns.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.randomPorts_TitleBar, "field 'titleBar'", MyTitleBar.class);
    target.mRandomPortsLv = Utils.findRequiredViewAsType(source, R.id.randomPorts_lv, "field 'mRandomPortsLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mRandomPortsLv = null;

    this.target = null;
  }
}
