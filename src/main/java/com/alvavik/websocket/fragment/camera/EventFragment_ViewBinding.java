/*
 * Wires the fragment's three bound view fields by id when it is constructed and nulls them again
 * in unbind. The constructor fails if any required view is absent from source, and unbind may run
 * only once because a second call throws.
 */
package com.alvavik.websocket.fragment.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;

public class EventFragment_ViewBinding<T extends EventFragment> implements Unbinder {
  protected T target;

  @UiThread
  public EventFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.camera_event_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.camera_event_title, "field 'mTitle'", MyTitleBar.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.camera_event_srl, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled after the first unbind, so this check rejects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mTitle = null;
    target.mSwipeRefresh = null;

    this.target = null;
  }
}
