/*
 * Wires the views of one SceneAddActionsAdapter row into its ViewHolder and later undoes that
 * wiring. The constructor looks up each required view by id and stores it in the holder's fields.
 * It also attaches a debouncing click listener to the action row that calls the holder's onClick.
 * unbind nulls those fields, detaches the listener, and can succeed only once.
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

public class SceneAddActionsAdapter$ViewHolder_ViewBinding<T extends SceneAddActionsAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener from the action row after the holder's own
   * mActionRl field has been cleared.
   */
  private View view2131297113;

  @UiThread
  public SceneAddActionsAdapter$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;
    target.mIconIv = Utils.findRequiredViewAsType(source, R.id.item_scene_icon_iv, "field 'mIconIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.item_scene_name_tv, "field 'mNameTv'", TextView.class);
    target.mActionTv = Utils.findRequiredViewAsType(source, R.id.item_scene_action_tv, "field 'mActionTv'", TextView.class);
    // The action row is both a field and a click target, so it is fetched once as a plain View,
    // cast for the field, and kept for the listener.
    View view = Utils.findRequiredView(source, R.id.item_scene_action_rl, "field 'mActionRl' and method 'onClick'");
    target.mActionRl = Utils.castView(view, R.id.item_scene_action_rl, "field 'mActionRl'", RelativeLayout.class);
    this.view2131297113 = view;
    // The debouncing listener filters out rapid repeated clicks before they reach the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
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
    // A null target means unbind already ran, so a second call skips the clearing and reaches the
    // exception.
    T target = this.target;
    if (target != null) {
      target.mIconIv = null;
      target.mNameTv = null;
      target.mActionTv = null;
      target.mActionRl = null;
      target.mMiddleLine = null;
      target.mBottomLine = null;
      target.mArrowIv = null;
      this.view2131297113.setOnClickListener(null);
      this.view2131297113 = null;
      this.target = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
