/*
 * Connects the five view fields of a motion detection row holder to views looked up by id in the
 * row's layout, and sets them back to null on unbind. The constructor fills the fields and keeps
 * the holder. unbind may run only once, after which the binding no longer refers to the holder.
 */
package com.alvavik.websocket.adapter.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;

public class MontionDetectionAdapter$ItemViewHolder_ViewBinding<T extends MontionDetectionAdapter.ItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MontionDetectionAdapter$ItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout, and the message names the
    // field, so renaming or removing a view id in the layout fails here.
    target.mTime = Utils.findRequiredViewAsType(source, R.id.item_detection_time, "field 'mTime'", TextView.class);
    target.mPlayIv = Utils.findRequiredViewAsType(source, R.id.item_detection_play_iv, "field 'mPlayIv'", ImageView.class);
    target.mPlayView = Utils.findRequiredViewAsType(source, R.id.item_detection_play_view, "field 'mPlayView'", FrameLayout.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.item_detection_date, "field 'mDate'", TextView.class);
    target.mDateRl = Utils.findRequiredViewAsType(source, R.id.item_detection_date_rl, "field 'mDateRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTime = null;
    target.mPlayIv = null;
    target.mPlayView = null;
    target.mDate = null;
    target.mDateRl = null;

    // Dropping the reference releases the holder and marks this binding as cleared for the check
    // above.
    this.target = null;
  }
}
