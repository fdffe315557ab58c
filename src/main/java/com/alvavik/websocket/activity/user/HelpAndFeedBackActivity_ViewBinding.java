/*
 * Wires the activity's two EditText fields to views in the inflated layout by id, failing at bind
 * time if either is missing or has the wrong type, and clears them again on unbind.
 */
package com.alvavik.websocket.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;

public class HelpAndFeedBackActivity_ViewBinding<T extends HelpAndFeedBackActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HelpAndFeedBackActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.helpTitle = Utils.findRequiredViewAsType(source, R.id.help_title, "field 'helpTitle'", EditText.class);
    target.helpContent = Utils.findRequiredViewAsType(source, R.id.help_content, "field 'helpContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind is rejected, because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.helpTitle = null;
    target.helpContent = null;

    this.target = null;
  }
}
