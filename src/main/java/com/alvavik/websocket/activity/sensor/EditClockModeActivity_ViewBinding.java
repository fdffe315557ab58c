/*
 * Connects EditClockModeActivity's titleBar and mView fields by id and clears them on unbind; the
 * screen's other views are found in initViews instead.
 */
package com.alvavik.websocket.activity.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;

public class EditClockModeActivity_ViewBinding<T extends EditClockModeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EditClockModeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.edit_clock_title, "field 'titleBar'", MyTitleBar.class);
    // mView is bound as a plain View, since the activity only changes its visibility.
    target.mView = Utils.findRequiredView(source, R.id.edit_clock_mode_delete_view, "field 'mView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice fails here because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mView = null;

    this.target = null;
  }
}
