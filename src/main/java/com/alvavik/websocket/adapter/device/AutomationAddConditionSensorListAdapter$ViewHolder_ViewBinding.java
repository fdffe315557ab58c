/*
 * Binds the sensor list adapter's ViewHolder fields to views in its row and sends clicks on the
 * action container to the holder's onClick. The constructor fills the holder's fields directly,
 * and a required view that is missing causes a failure naming the field. unbind clears the fields
 * and the listener, and calling it a second time throws.
 */
package com.alvavik.websocket.adapter.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;

public class AutomationAddConditionSensorListAdapter$ViewHolder_ViewBinding<T extends AutomationAddConditionSensorListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener from the same view it was set on.
   */
  private View actionRlView;

  @UiThread
  public AutomationAddConditionSensorListAdapter$ViewHolder_ViewBinding(final T target,
      View source) {
    this.target = target;

    View view;
    target.mIconIv = Utils.findRequiredViewAsType(source, R.id.item_scene_icon_iv, "field 'mIconIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.item_scene_name_tv, "field 'mNameTv'", TextView.class);
    target.mActionTv = Utils.findRequiredViewAsType(source, R.id.item_scene_action_tv, "field 'mActionTv'", TextView.class);
    // The same view is both the mActionRl field and the click target; castView checks that it is a
    // RelativeLayout.
    view = Utils.findRequiredView(source, R.id.item_scene_action_rl, "field 'mActionRl' and method 'onClick'");
    target.mActionRl = Utils.castView(view, R.id.item_scene_action_rl, "field 'mActionRl'", RelativeLayout.class);
    actionRlView = view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mMiddleLine = Utils.findRequiredView(source, R.id.item_scene_middle_line, "field 'mMiddleLine'");
    target.mBottomLine = Utils.findRequiredView(source, R.id.item_scene_bottom_line, "field 'mBottomLine'");
    target.mArrowIv = Utils.findRequiredViewAsType(source, R.id.item_scene_arrow_iv, "field 'mArrowIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIconIv = null;
    target.mNameTv = null;
    target.mActionTv = null;
    target.mActionRl = null;
    target.mMiddleLine = null;
    target.mBottomLine = null;
    target.mArrowIv = null;

    actionRlView.setOnClickListener(null);
    actionRlView = null;

    this.target = null;
  }
}
