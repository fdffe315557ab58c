/*
 * Binds the smart-socket action screen's title bar, single-port radio group and its open and close
 * buttons into the target activity, failing if any view is missing or mistyped; unbind nulls them
 * and may run only once. The per-port rows are not bound here and are looked up by the activity
 * itself.
 */
package com.alvavik.websocket.activity.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;

public class SceneAddActionsPowerDetailActivity_ViewBinding<T extends SceneAddActionsPowerDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SceneAddActionsPowerDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.actions_detail_title, "field 'titleBar'", MyTitleBar.class);
    target.mOnePortOpenRb = Utils.findRequiredViewAsType(source, R.id.actions_detail_one_port_open_rb, "field 'mOnePortOpenRb'", RadioButton.class);
    target.mOnePortCloseRb = Utils.findRequiredViewAsType(source, R.id.actions_detail_one_port_close_rb, "field 'mOnePortCloseRb'", RadioButton.class);
    target.mOnePortRg = Utils.findRequiredViewAsType(source, R.id.actions_detail_one_port_rg, "field 'mOnePortRg'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, once target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.titleBar = null;
    target.mOnePortOpenRb = null;
    target.mOnePortCloseRb = null;
    target.mOnePortRg = null;

    this.target = null;
  }
}
