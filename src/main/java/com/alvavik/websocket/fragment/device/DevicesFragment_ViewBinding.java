/*
 * Wires a DevicesFragment to its inflated layout. The constructor finds each required view by id,
 * casts it and stores it in the fragment's fields. The head portrait and add-device views also get
 * debounced click listeners, and both forward to the fragment's onClick. Those two views are also
 * kept in this object so unbind can detach their listeners. unbind clears every field it set and
 * then the target, so a second call throws.
 */
package com.alvavik.websocket.fragment.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.CircularImageView;

public class DevicesFragment_ViewBinding<T extends DevicesFragment> implements Unbinder {
  /**
   * Set once in the constructor and nulled at the end of unbind; a null value here is what marks
   * the bindings as already cleared.
   */
  protected T target;

  /**
   * Held only so unbind can remove the click listener; after the cast the fragment's own field
   * points at the same view.
   */
  private View headPortraitView;

  private View addDeviceView;

  @UiThread
  public DevicesFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mAccountTv = Utils.findRequiredViewAsType(source, R.id.display_account_tv, "field 'mAccountTv'", TextView.class);
    View view;
    // Looked up as a plain View first, so the same reference can be cast for the field, kept for
    // unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.head_portrait_iv, "field 'mHeadPortrait' and method 'onClick'");
    target.mHeadPortrait = Utils.castView(view, R.id.head_portrait_iv, "field 'mHeadPortrait'", CircularImageView.class);
    headPortraitView = view;
    // The debouncing listener drops clicks that arrive while an earlier click is still being
    // handled; both clickable views route to the same target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.main_SwipeRefresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mPhotoAngle = Utils.findRequiredViewAsType(source, R.id.photo_angel_iv, "field 'mPhotoAngle'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.main_add_device, "field 'addDeviceIv' and method 'onClick'");
    target.addDeviceIv = Utils.castView(view, R.id.main_add_device, "field 'addDeviceIv'", ImageView.class);
    addDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPressure = Utils.findRequiredViewAsType(source, R.id.main_pressure, "field 'mPressure'", TextView.class);
    target.mHumidity = Utils.findRequiredViewAsType(source, R.id.main_humidity, "field 'mHumidity'", TextView.class);
    target.mTemperature = Utils.findRequiredViewAsType(source, R.id.main_temperature, "field 'mTemperature'", TextView.class);
    target.temRl = Utils.findRequiredViewAsType(source, R.id.main_tem_rl, "field 'temRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call fails loudly instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAccountTv = null;
    target.mHeadPortrait = null;
    target.mRecyclerView = null;
    target.mSwipeRefresh = null;
    target.mPhotoAngle = null;
    target.addDeviceIv = null;
    target.mPressure = null;
    target.mHumidity = null;
    target.mTemperature = null;
    target.temRl = null;

    // Listeners are detached before the references are dropped, so the views no longer hold
    // callbacks into the fragment.
    headPortraitView.setOnClickListener(null);
    headPortraitView = null;
    addDeviceView.setOnClickListener(null);
    addDeviceView = null;

    this.target = null;
  }
}
