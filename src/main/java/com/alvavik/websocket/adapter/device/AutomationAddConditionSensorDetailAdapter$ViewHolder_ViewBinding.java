/*
 * Binds the sensor detail adapter's ViewHolder fields to views in its row and sends clicks on the
 * row container to the holder's onClick. The constructor fills the holder's fields directly, and a
 * required view that is missing causes a failure naming the field. unbind clears those fields and
 * the listener; calling it a second time throws.
 */
package com.alvavik.websocket.adapter.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;

public class AutomationAddConditionSensorDetailAdapter$ViewHolder_ViewBinding<T extends AutomationAddConditionSensorDetailAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View detailRlView;

  @UiThread
  public AutomationAddConditionSensorDetailAdapter$ViewHolder_ViewBinding(final T target,
      View source) {
    this.target = target;

    View view;
    target.mTickIv = Utils.findRequiredViewAsType(source, R.id.item_detail_tick, "field 'mTickIv'", ImageView.class);
    target.mValueTv = Utils.findRequiredViewAsType(source, R.id.item_detail_value, "field 'mValueTv'", TextView.class);
    target.mKeyTv = Utils.findRequiredViewAsType(source, R.id.item_detail_key, "field 'mKeyTv'", TextView.class);
    target.mMiddleLine = Utils.findRequiredView(source, R.id.item_detail_middle_line, "field 'mMiddleLine'");
    target.mBottomLine = Utils.findRequiredView(source, R.id.item_detail_bottom_line, "field 'mBottomLine'");
    // The description string is used only in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.item_detail_rl, "method 'onClick'");
    detailRlView = view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTickIv = null;
    target.mValueTv = null;
    target.mKeyTv = null;
    target.mMiddleLine = null;
    target.mBottomLine = null;

    detailRlView.setOnClickListener(null);
    detailRlView = null;

    this.target = null;
  }
}
