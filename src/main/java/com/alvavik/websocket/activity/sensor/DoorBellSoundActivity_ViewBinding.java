/*
 * Assigns the activity's titleBar and mListView from the source view at construction; both are
 * required and type-checked by ButterKnife. unbind clears them, after which target is null and a
 * second unbind throws IllegalStateException.
 */
package com.alvavik.websocket.activity.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;

/**
 * Binds the title bar and the sound list of the door bell sound screen.
 */
public class DoorBellSoundActivity_ViewBinding<T extends DoorBellSoundActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DoorBellSoundActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.mode_choose_sensor_title, "field 'titleBar'", MyTitleBar.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.mode_choose_sensor_lv, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mListView = null;

    // Dropping target last makes unbind usable only once.
    this.target = null;
  }
}
