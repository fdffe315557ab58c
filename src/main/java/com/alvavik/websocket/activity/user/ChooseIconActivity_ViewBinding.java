/*
 * Binds ChooseIconActivity's pager and dot row from source, failing at once if either id is
 * missing or has the wrong type. unbind clears both fields once and throws on a second call.
 */
package com.alvavik.websocket.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;

public class ChooseIconActivity_ViewBinding<T extends ChooseIconActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChooseIconActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.choose_icon_viewpager, "field 'mViewPager'", ViewPager.class);
    target.chooseIconDotLy = Utils.findRequiredViewAsType(source, R.id.choose_icon_dot_ly, "field 'chooseIconDotLy'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the fields are cleared, because no listeners were attached here that would need
    // removing.
    target.mViewPager = null;
    target.chooseIconDotLy = null;

    this.target = null;
  }
}
