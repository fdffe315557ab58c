/*
 * Binds the alarm-list screen's title bar, list and pull-to-refresh layout into the activity's
 * fields, failing at bind time if any id is missing or of another type. unbind() clears the three
 * fields and the held target, so a second call throws IllegalStateException.
 */
package com.alvavik.websocket.activity.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;

public class ClockModeActivity_ViewBinding<T extends ClockModeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ClockModeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.clock_mode_title, "field 'titleBar'", MyTitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.clock_mode_SwipeRefresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mRecyclerView = null;
    target.mSwipeRefresh = null;

    this.target = null;
  }
}
