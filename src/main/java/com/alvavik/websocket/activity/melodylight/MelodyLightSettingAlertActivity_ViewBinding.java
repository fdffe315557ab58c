/*
 * Connects the sound screen's title bar and list view fields to views in the inflated layout by
 * id. Each lookup throws if the view is missing or has another type. unbind clears both fields and
 * the target, and it works only once.
 */
package com.alvavik.websocket.activity.melodylight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;

public class MelodyLightSettingAlertActivity_ViewBinding<T extends MelodyLightSettingAlertActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MelodyLightSettingAlertActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.light_alert_titleBal, "field 'titleBar'", MyTitleBar.class);
    target.alertSoundLv = Utils.findRequiredViewAsType(source, R.id.alert_sound_lv, "field 'alertSoundLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.alertSoundLv = null;

    this.target = null;
  }
}
