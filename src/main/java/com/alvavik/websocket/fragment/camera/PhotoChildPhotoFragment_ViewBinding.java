/*
 * Binds the photo list: the constructor finds photo_rv in the source view and stores it in the
 * fragment's mPhotoRv. unbind nulls that field and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package com.alvavik.websocket.fragment.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;

/**
 * Binds the snapshots grid.
 */
public class PhotoChildPhotoFragment_ViewBinding<T extends PhotoChildPhotoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PhotoChildPhotoFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A required lookup, so binding fails at once if the layout has no photo_rv.
    target.mPhotoRv = Utils.findRequiredViewAsType(source, R.id.photo_rv, "field 'mPhotoRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPhotoRv = null;

    this.target = null;
  }
}
