/*
 * Connects the rule-editing screen's fields to the views in its layout and sends clicks on four of
 * those views to the screen's single onClick handler. The constructor looks up each required view
 * under the source view, casts it to the field's type and stores it in the target. It also keeps
 * its own reference to every clickable view, so that unbind can later detach that view's listener.
 * unbind must be called only once: after it the binding holds nothing, and a second call throws.
 */
package com.alvavik.websocket.activity.plug;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;

public class EditPowerPlugRuleActivity_ViewBinding<T extends EditPowerPlugRuleActivity> implements Unbinder {
  /**
   * The screen being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener; the three view fields below follow
   * the same pattern.
   */
  private View view2131296901;

  private View view2131296889;

  private View view2131296891;

  private View view2131296890;

  @UiThread
  public EditPowerPlugRuleActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method from the description string, if the id
    // is not found under source. A layout without this view therefore stops construction here
    // instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.edit_rules_time, "field 'editRulesTime' and method 'onClick'");
    target.editRulesTime = Utils.castView(view, R.id.edit_rules_time, "field 'editRulesTime'", TextView.class);
    view2131296901 = view;
    // All four clickable views forward to the same onClick, so the target tells them apart by the
    // view passed in. The debouncing listener drops a click that follows another too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_rules_date, "field 'editRulesDate' and method 'onClick'");
    target.editRulesDate = Utils.castView(view, R.id.edit_rules_date, "field 'editRulesDate'", TextView.class);
    view2131296889 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two lists and the radio group are bound without listeners, so no view reference is
    // stored for them and unbind has nothing to detach.
    target.weekRecyclerView = Utils.findRequiredViewAsType(source, R.id.week_recyclerView, "field 'weekRecyclerView'", RecyclerView.class);
    target.sixPortRecyclerView = Utils.findRequiredViewAsType(source, R.id.six_port_RecyclerView, "field 'sixPortRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.edit_rules_one_port_on_rb, "field 'editRulesOnePortOnRb' and method 'onClick'");
    target.editRulesOnePortOnRb = Utils.castView(view, R.id.edit_rules_one_port_on_rb, "field 'editRulesOnePortOnRb'", RadioButton.class);
    view2131296891 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_rules_one_port_off_rb, "field 'editRulesOnePortOffRb' and method 'onClick'");
    target.editRulesOnePortOffRb = Utils.castView(view, R.id.edit_rules_one_port_off_rb, "field 'editRulesOnePortOffRb'", RadioButton.class);
    view2131296890 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editRulesOnePortRg = Utils.findRequiredViewAsType(source, R.id.edit_rules_one_port_rg, "field 'editRulesOnePortRg'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of reaching the view references that the first call
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the screen's fields lets the views be released even if the screen object outlives
    // its layout.
    target.editRulesTime = null;
    target.editRulesDate = null;
    target.weekRecyclerView = null;
    target.sixPortRecyclerView = null;
    target.editRulesOnePortOnRb = null;
    target.editRulesOnePortOffRb = null;
    target.editRulesOnePortRg = null;

    // Removing each listener drops the reference that the anonymous listener holds to target. The
    // stored view is then cleared as well.
    view2131296901.setOnClickListener(null);
    view2131296901 = null;
    view2131296889.setOnClickListener(null);
    view2131296889 = null;
    view2131296891.setOnClickListener(null);
    view2131296891 = null;
    view2131296890.setOnClickListener(null);
    view2131296890 = null;
  }
}
