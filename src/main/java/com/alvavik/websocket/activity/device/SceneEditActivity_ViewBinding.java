/*
 * Fills SceneEditActivity's view fields from a source view. It routes clicks on the scene name and
 * on the add-action icon to onClick, which tells the two apart by view id. unbind nulls the
 * fields, detaches both listeners and clears the target, so calling it twice throws.
 */
package com.alvavik.websocket.activity.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;

public class SceneEditActivity_ViewBinding<T extends SceneEditActivity> implements Unbinder {
  protected T target;

  /**
   * The name text view and the add-action view are kept so unbind can remove their click
   * listeners.
   */
  private View view2131297638;

  private View view2131297633;

  @UiThread
  public SceneEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup is required and throws if the id is missing or the view has the wrong class.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.edit_scene_title, "field 'mTitle'", MyTitleBar.class);
    target.mIconIv = Utils.findRequiredViewAsType(source, R.id.scene_icon_iv, "field 'mIconIv'", ImageView.class);
    target.mDelayTv = Utils.findRequiredViewAsType(source, R.id.scene_delay_tv, "field 'mDelayTv'", TextView.class);
    // The name view is found once, cast into mNameTv and given a debouncing listener that passes
    // the clicked view to onClick.
    view = Utils.findRequiredView(source, R.id.scene_name_tv, "field 'mNameTv' and method 'onClick'");
    target.mNameTv = Utils.castView(view, R.id.scene_name_tv, "field 'mNameTv'", TextView.class);
    view2131297638 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scene_add_action_iv, "field 'mAddActionIv' and method 'onClick'");
    target.mAddActionIv = Utils.castView(view, R.id.scene_add_action_iv, "field 'mAddActionIv'", ImageView.class);
    view2131297633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mActionRv = Utils.findRequiredViewAsType(source, R.id.scene_action_rv, "field 'mActionRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mIconIv = null;
    target.mDelayTv = null;
    target.mNameTv = null;
    target.mAddActionIv = null;
    target.mActionRv = null;

    // Detaching both listeners removes the views' references back to the screen before the stored
    // views are dropped.
    view2131297638.setOnClickListener(null);
    view2131297638 = null;
    view2131297633.setOnClickListener(null);
    view2131297633 = null;

    this.target = null;
  }
}
