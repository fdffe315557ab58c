/*
 * Links AlbumDetailActivity's two annotated fields to views by ID in the constructor and clears
 * them in unbind. findRequiredViewAsType fails if a view is missing or of the wrong type, and its
 * message names the field. A second unbind throws IllegalStateException, because the first call
 * sets target to null.
 */
package com.alvavik.websocket.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.HackyViewPager;
import com.alvavik.websocket.view.MyTitleBar;

public class AlbumDetailActivity_ViewBinding<T extends AlbumDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AlbumDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.album_detail_titerBar, "field 'titleBar'", MyTitleBar.class);
    target.albumDetailViewPager = Utils.findRequiredViewAsType(source, R.id.album_detail_viewPager, "field 'albumDetailViewPager'", HackyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to the views after unbinding.
    target.titleBar = null;
    target.albumDetailViewPager = null;

    this.target = null;
  }
}
