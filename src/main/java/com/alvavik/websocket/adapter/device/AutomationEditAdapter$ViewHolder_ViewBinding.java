/*
 * Wires an automation edit row's views into its holder with ButterKnife's Utils, and routes taps
 * on the action layout to the holder. The constructor looks up every view by id, and a missing or
 * wrongly typed view makes the lookup fail. It keeps the action layout view so unbind can detach
 * the listeners it attached. unbind may run only once: it clears the holder's view fields and
 * listeners, then drops the target.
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

public class AutomationEditAdapter$ViewHolder_ViewBinding<T extends AutomationEditAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the click and long-click listeners set on the action layout.
   */
  private View mActionRlView;

  @UiThread
  public AutomationEditAdapter$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mIconIv = Utils.findRequiredViewAsType(source, R.id.item_scene_icon_iv, "field 'mIconIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.item_scene_name_tv, "field 'mNameTv'", TextView.class);
    target.mActionTv = Utils.findRequiredViewAsType(source, R.id.item_scene_action_tv, "field 'mActionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_scene_action_rl, "field 'mActionRl', method 'onClick', and method 'onLongClick'");
    target.mActionRl = Utils.castView(view, R.id.item_scene_action_rl, "field 'mActionRl'", RelativeLayout.class);
    mActionRlView = view;
    // A debounced click and a long click both forward to the holder. The long-click result is
    // whatever the holder returns, and it decides whether the event is consumed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick();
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
    // A second unbind fails here because target was set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIconIv = null;
    target.mNameTv = null;
    target.mActionTv = null;
    target.mActionRl = null;
    target.mMiddleLine = null;
    target.mBottomLine = null;
    target.mArrowIv = null;

    mActionRlView.setOnClickListener(null);
    mActionRlView.setOnLongClickListener(null);
    mActionRlView = null;

    this.target = null;
  }
}
