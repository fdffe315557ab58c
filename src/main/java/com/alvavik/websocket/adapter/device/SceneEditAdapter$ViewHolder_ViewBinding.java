/*
 * Wires the views of one SceneEditAdapter row into its ViewHolder and later undoes that wiring.
 * The constructor binds each required view by id. It gives the action row a debouncing click
 * listener that calls onClick and a long-click listener whose result comes from the holder's
 * onLongClick. unbind nulls the fields, removes both listeners, and throws if called a second
 * time.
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

public class SceneEditAdapter$ViewHolder_ViewBinding<T extends SceneEditAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Holds the action row so that unbind can detach its two listeners after the holder's mActionRl
   * field is cleared.
   */
  private View view2131297113;

  @UiThread
  public SceneEditAdapter$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;
    target.mIconIv = Utils.findRequiredViewAsType(source, R.id.item_scene_icon_iv, "field 'mIconIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.item_scene_name_tv, "field 'mNameTv'", TextView.class);
    target.mActionTv = Utils.findRequiredViewAsType(source, R.id.item_scene_action_tv, "field 'mActionTv'", TextView.class);
    // The row serves as a field plus two handlers, so it is found once and reused for the cast and
    // both listeners.
    View view = Utils.findRequiredView(source, R.id.item_scene_action_rl, "field 'mActionRl', method 'onClick', and method 'onLongClick'");
    target.mActionRl = Utils.castView(view, R.id.item_scene_action_rl, "field 'mActionRl'", RelativeLayout.class);
    this.view2131297113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.onClick();
          }
        });
    // The returned value tells Android whether the long press was consumed; the holder returns
    // true, so no click fires after a long press.
    view.setOnLongClickListener(new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View clickedView) {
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
    if (target != null) {
      target.mIconIv = null;
      target.mNameTv = null;
      target.mActionTv = null;
      target.mActionRl = null;
      target.mMiddleLine = null;
      target.mBottomLine = null;
      target.mArrowIv = null;
      // Both listeners are removed because each captures the target, which would otherwise stay
      // reachable from the view.
      this.view2131297113.setOnClickListener(null);
      this.view2131297113.setOnLongClickListener(null);
      this.view2131297113 = null;
      this.target = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
