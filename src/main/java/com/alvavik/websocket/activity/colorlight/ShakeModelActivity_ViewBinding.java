/*
 * Binds the shake screen's title bar views and the GIF image into ShakeModelActivity by id; unbind
 * nulls those four fields and drops the target.
 */
package com.alvavik.websocket.activity.colorlight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;

public class ShakeModelActivity_ViewBinding<T extends ShakeModelActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ShakeModelActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvlLeftGoBack = Utils.findRequiredViewAsType(source, R.id.ivlLeftGoBack, "field 'mIvlLeftGoBack'", ImageView.class);
    target.mTvCenterTitle = Utils.findRequiredViewAsType(source, R.id.tvCenterTitle, "field 'mTvCenterTitle'", TextView.class);
    target.mIvRightComplete = Utils.findRequiredViewAsType(source, R.id.ivRightComplete, "field 'mIvRightComplete'", ImageView.class);
    // iv_gif must be an ImageView in the layout, since Glide loads the animation into this field.
    target.mIvGif = Utils.findRequiredViewAsType(source, R.id.iv_gif, "field 'mIvGif'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvlLeftGoBack = null;
    target.mTvCenterTitle = null;
    target.mIvRightComplete = null;
    target.mIvGif = null;

    this.target = null;
  }
}
