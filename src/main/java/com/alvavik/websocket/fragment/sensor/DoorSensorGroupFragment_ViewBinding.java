package com.alvavik.websocket.fragment.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.sensor.DragRecyclerView;

/**
 * Binds the door sensor history list and its pull-to-refresh layout.
 */
public class DoorSensorGroupFragment_ViewBinding<T extends DoorSensorGroupFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DoorSensorGroupFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", DragRecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.group_SwipeRefresh, "field 'mRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mRefresh = null;

    this.target = null;
  }
}
