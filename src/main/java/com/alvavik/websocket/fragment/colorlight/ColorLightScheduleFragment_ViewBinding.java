/*
 * Wires the fragment's three bound views: the constructor looks each one up by id in the inflated
 * source and stores it in the target's field, and unbind sets those fields to null and drops the
 * target.
 */
package com.alvavik.websocket.fragment.colorlight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;

public class ColorLightScheduleFragment_ViewBinding<T extends ColorLightScheduleFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ColorLightScheduleFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when a view with the id is missing or of another type, so the
    // layout must hold all three.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.light_schedule_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mLightScheduleSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.light_schedule_SwipeRefresh, "field 'mLightScheduleSwipeRefresh'", SwipeRefreshLayout.class);
    target.mLightPromptAddScheduleTv = Utils.findRequiredViewAsType(source, R.id.light_prompt_add_schedule_tv, "field 'mLightPromptAddScheduleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mLightScheduleSwipeRefresh = null;
    target.mLightPromptAddScheduleTv = null;

    this.target = null;
  }
}
