/*
 * Binds RoleSettingActivity's limit label and RecyclerView, and sends clicks on both the limit
 * label and the save view to its single onClick, which tells them apart by id. Unbind clears the
 * fields and detaches both listeners.
 */
package com.alvavik.websocket.activity.plug;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;

public class RoleSettingActivity_ViewBinding<T extends RoleSettingActivity> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are held so unbind can remove their listeners.
   */
  private View view2131297609;

  private View view2131297610;

  @UiThread
  public RoleSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click binding; castView then checks that the view
    // is a TextView.
    view = Utils.findRequiredView(source, R.id.role_setting_limit, "field 'roleSettingLimitTv' and method 'onClick'");
    target.roleSettingLimitTv = Utils.castView(view, R.id.role_setting_limit, "field 'roleSettingLimitTv'", TextView.class);
    view2131297609 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so onClick can switch on its id.
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.role_setting_RecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.role_setting_save, "method 'onClick'");
    view2131297610 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.roleSettingLimitTv = null;
    target.mRecyclerView = null;

    view2131297609.setOnClickListener(null);
    view2131297609 = null;
    view2131297610.setOnClickListener(null);
    view2131297610 = null;

    this.target = null;
  }
}
