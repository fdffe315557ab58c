/*
 * Stores the required ListView into the activity's mLv at construction and clears it in unbind,
 * which can run only once. The list is found under the language_lv id, the same id
 * LanguageActivity's binding uses.
 */
package com.alvavik.websocket.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;

/**
 * Binds the list of the network check screen.
 */
public class DetectNetworkActivity_ViewBinding<T extends DetectNetworkActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DetectNetworkActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mLv = Utils.findRequiredViewAsType(source, R.id.language_lv, "field 'mLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLv = null;

    this.target = null;
  }
}
