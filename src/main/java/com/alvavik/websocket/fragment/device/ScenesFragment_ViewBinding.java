/*
 * Binds the three views a ScenesFragment needs (title bar, scene grid and pull-to-refresh layout)
 * by id from the inflated layout into the fragment's fields. unbind nulls them and the target, and
 * throws if called again.
 */
package com.alvavik.websocket.fragment.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;

public class ScenesFragment_ViewBinding<T extends ScenesFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ScenesFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.scenes_title, "field 'mTitle'", MyTitleBar.class);
    target.mScenesRv = Utils.findRequiredViewAsType(source, R.id.scenes_rv, "field 'mScenesRv'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.scenes_SwipeRefresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call fails instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mScenesRv = null;
    target.mSwipeRefresh = null;

    this.target = null;
  }
}
