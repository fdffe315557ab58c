/*
 * Uses ButterKnife to bind the views of AutomationEditActivity's layout into the activity's fields
 * and to route their clicks to it. The constructor looks up each id inside source, casts the view
 * to the field's type and stores it on target. Five of the views also get listeners that forward
 * to target.onClick, and the condition row also forwards long presses to target.OnLongClick.
 * unbind reverses this: it clears the fields, detaches the listeners it set and drops target, so
 * it can succeed only once per binding.
 */
package com.alvavik.websocket.activity.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;

public class AutomationEditActivity_ViewBinding<T extends AutomationEditActivity>
    implements Unbinder {
  /**
   * Held until unbind, where it also serves as the already-unbound marker: null here makes a
   * second unbind throw.
   */
  protected T target;

  /**
   * Each ...ClickView field keeps a view that was given a listener, so unbind can still detach it
   * after the activity's own field has been nulled.
   */
  private View conditionAddIvClickView;

  private View conditionTimeIbClickView;

  private View conditionRlClickView;

  private View actionsAddClickView;

  private View delayIvClickView;

  @UiThread
  public AutomationEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.automation_title, "field 'mTitle'", MyTitleBar.class);
    View view;
    // The view is found once and then reused for the field, the stored click view and the
    // listener.
    view = Utils.findRequiredView(source, R.id.automation_condition_add_iv, "field 'mConditionAddIv' and method 'onClick'");
    target.mConditionAddIv = Utils.castView(view, R.id.automation_condition_add_iv, "field 'mConditionAddIv'", ImageView.class);
    conditionAddIvClickView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks, so a double tap calls
    // onClick once. The anonymous class captures the constructor's target, not this.target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNoConditionAddTv = Utils.findRequiredViewAsType(source, R.id.automation_no_condition_add_tv, "field 'mNoConditionAddTv'", TextView.class);
    target.mConditionIconIv = Utils.findRequiredViewAsType(source, R.id.automation_condition_icon_iv, "field 'mConditionIconIv'", ImageView.class);
    target.mConditionNameTv = Utils.findRequiredViewAsType(source, R.id.automation_condition_name_tv, "field 'mConditionNameTv'", TextView.class);
    target.mConditionTv = Utils.findRequiredViewAsType(source, R.id.automation_condition_tv, "field 'mConditionTv'", TextView.class);
    target.mConditionTimeTv = Utils.findRequiredViewAsType(source, R.id.automation_condition_time_tv, "field 'mConditionTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.automation_condition_time_ib, "field 'mConditionTimeIb' and method 'onClick'");
    target.mConditionTimeIb = Utils.castView(view, R.id.automation_condition_time_ib, "field 'mConditionTimeIb'", ImageView.class);
    conditionTimeIbClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only this view has both handlers. Android consumes a long press when onLongClick returns
    // true, so the value that OnLongClick returns decides whether a click also follows.
    view = Utils.findRequiredView(source, R.id.automation_condition_rl, "field 'mConditionRl', method 'onClick', and method 'OnLongClick'");
    target.mConditionRl = Utils.castView(view, R.id.automation_condition_rl, "field 'mConditionRl'", RelativeLayout.class);
    conditionRlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.OnLongClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_new_scene_actions_add, "field 'mActionsAdd' and method 'onClick'");
    target.mActionsAdd = Utils.castView(view, R.id.add_new_scene_actions_add, "field 'mActionsAdd'", ImageButton.class);
    actionsAddClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNoActionAddRl = Utils.findRequiredViewAsType(source, R.id.automation_no_action_add_rl, "field 'mNoActionAddRl'", RelativeLayout.class);
    target.mAutomationRv = Utils.findRequiredViewAsType(source, R.id.automation_rv, "field 'mAutomationRv'", RecyclerView.class);
    target.mMessageRl = Utils.findRequiredViewAsType(source, R.id.automation_actions_message_rl, "field 'mMessageRl'", RelativeLayout.class);
    // Kept as a plain View, so no cast or type check is done for it.
    target.mMessageLine = Utils.findRequiredView(source, R.id.automation_actions_message_line, "field 'mMessageLine'");
    view = Utils.findRequiredView(source, R.id.automation_delay_iv, "field 'mDelayIv' and method 'onClick'");
    target.mDelayIv = Utils.castView(view, R.id.automation_delay_iv, "field 'mDelayIv'", ImageView.class);
    delayIvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mDelayTv = Utils.findRequiredViewAsType(source, R.id.automation_delay_tv, "field 'mDelayTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the null check, and the fields are then cleared through it. The
    // check makes a repeated call fail instead of doing nothing.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mConditionAddIv = null;
    target.mNoConditionAddTv = null;
    target.mConditionIconIv = null;
    target.mConditionNameTv = null;
    target.mConditionTv = null;
    target.mConditionTimeTv = null;
    target.mConditionTimeIb = null;
    target.mConditionRl = null;
    target.mActionsAdd = null;
    target.mNoActionAddRl = null;
    target.mAutomationRv = null;
    target.mMessageRl = null;
    target.mMessageLine = null;
    target.mDelayIv = null;
    target.mDelayTv = null;

    // Listeners are detached before the references are dropped. Otherwise the views would keep the
    // anonymous listeners, and through them the activity, reachable.
    conditionAddIvClickView.setOnClickListener(null);
    conditionAddIvClickView = null;
    conditionTimeIbClickView.setOnClickListener(null);
    conditionTimeIbClickView = null;
    conditionRlClickView.setOnClickListener(null);
    // Because the condition row has two listeners, it is cleared twice.
    conditionRlClickView.setOnLongClickListener(null);
    conditionRlClickView = null;
    actionsAddClickView.setOnClickListener(null);
    actionsAddClickView = null;
    delayIvClickView.setOnClickListener(null);
    delayIvClickView = null;

    // Cleared last, which marks the binding as spent for the check at the top of unbind.
    this.target = null;
  }
}
