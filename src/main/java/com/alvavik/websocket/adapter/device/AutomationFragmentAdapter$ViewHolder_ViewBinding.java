/*
 * Connects the automation list row's views to its holder: the name text, the divider lines, the
 * row layout, the condition icon, four action icons and the toggle. Each lookup goes through
 * ButterKnife's Utils, which rejects a missing or wrongly typed view. A click or long click on the
 * row layout forwards to the holder's handlers. The layout view is kept so unbind can remove both
 * listeners. After unbind, the holder's view fields are null, and a second call throws.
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
import com.alvavik.websocket.view.toggleButton.ToggleButton;

public class AutomationFragmentAdapter$ViewHolder_ViewBinding<T extends AutomationFragmentAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listeners set on the row layout.
   */
  private View mRlView;

  @UiThread
  public AutomationFragmentAdapter$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.item_automation_name_tv, "field 'mNameTv'", TextView.class);
    target.mMiddleLine = Utils.findRequiredView(source, R.id.item_automation_middle_line, "field 'mMiddleLine'");
    target.mBottomLine = Utils.findRequiredView(source, R.id.item_automation_bottom_line, "field 'mBottomLine'");
    view = Utils.findRequiredView(source, R.id.item_automation_rl, "field 'mRl', method 'onClick', and method 'onLongClick'");
    target.mRl = Utils.castView(view, R.id.item_automation_rl, "field 'mRl'", RelativeLayout.class);
    mRlView = view;
    // The debounced click calls onClick. The long-click listener returns the holder's result,
    // which tells Android whether the press was consumed.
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
    target.mConditionIconIv = Utils.findRequiredViewAsType(source, R.id.item_automation_add_condition_icon_iv, "field 'mConditionIconIv'", ImageView.class);
    target.mActionIcon1Iv = Utils.findRequiredViewAsType(source, R.id.item_automation_add_action_icon1_iv, "field 'mActionIcon1Iv'", ImageView.class);
    target.mActionIcon2Iv = Utils.findRequiredViewAsType(source, R.id.item_automation_add_action_icon2_iv, "field 'mActionIcon2Iv'", ImageView.class);
    target.mActionIcon3Iv = Utils.findRequiredViewAsType(source, R.id.item_automation_add_action_icon3_iv, "field 'mActionIcon3Iv'", ImageView.class);
    target.mActionIcon4Iv = Utils.findRequiredViewAsType(source, R.id.item_automation_add_action_icon4_iv, "field 'mActionIcon4Iv'", ImageView.class);
    // The toggle gets no listener here; the holder's constructor attaches its own after binding.
    target.mSwitchTb = Utils.findRequiredViewAsType(source, R.id.item_automation_switch_tb, "field 'mSwitchTb'", ToggleButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so this guard rejects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNameTv = null;
    target.mMiddleLine = null;
    target.mBottomLine = null;
    target.mRl = null;
    target.mConditionIconIv = null;
    target.mActionIcon1Iv = null;
    target.mActionIcon2Iv = null;
    target.mActionIcon3Iv = null;
    target.mActionIcon4Iv = null;
    target.mSwitchTb = null;

    // Listeners are removed through the kept view, since the target's field was set to null above.
    mRlView.setOnClickListener(null);
    mRlView.setOnLongClickListener(null);
    mRlView = null;

    this.target = null;
  }
}
