/*
 * Binds the error-info activity's three view fields by resource id and clears them again. The
 * constructor looks each view up under source and casts it to the field's type; ButterKnife's
 * required lookup throws if an id is missing or of the wrong type. unbind nulls the fields so the
 * activity stops referencing its views. It may run only once per binding.
 */
package com.alvavik.websocket.activity.add_network;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;

public class AddNetErrorInfoActivity_ViewBinding<T extends AddNetErrorInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddNetErrorInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text names the field in the exception raised if the view cannot be found.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.connect_failure_info_titleBar, "field 'mTitleBar'", MyTitleBar.class);
    target.mKeyTv = Utils.findRequiredViewAsType(source, R.id.connect_failure_info_key_tv, "field 'mKeyTv'", TextView.class);
    target.mValueTv = Utils.findRequiredViewAsType(source, R.id.connect_failure_info_value_tv, "field 'mValueTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mKeyTv = null;
    target.mValueTv = null;

    this.target = null;
  }
}
