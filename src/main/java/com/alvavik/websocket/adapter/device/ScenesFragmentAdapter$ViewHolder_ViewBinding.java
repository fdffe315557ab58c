/*
 * Wires one ScenesFragmentAdapter row into its ViewHolder and later undoes that wiring. The scene
 * image is bound as a field and gets a debouncing click listener and a long-click listener, both
 * of which pass the clicked view to the holder. The title text is bound as a plain field. unbind
 * clears both fields, removes the listeners, and throws on a second call.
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

public class ScenesFragmentAdapter$ViewHolder_ViewBinding<T extends ScenesFragmentAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Holds the scene image so that unbind can detach its listeners once the holder's field is
   * nulled.
   */
  private View view2131297120;

  @UiThread
  public ScenesFragmentAdapter$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;
    // The image is both a field and the target of two handlers, so it is looked up once and reused
    // for the cast and both listeners.
    View view = Utils.findRequiredView(source, R.id.item_scenes_iv, "field 'mScenesIV', method 'onClick', and method 'onLongClick'");
    target.mScenesIV = Utils.castView(view, R.id.item_scenes_iv, "field 'mScenesIV'", ImageView.class);
    this.view2131297120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.onClick(clickedView);
          }
        });
    view.setOnLongClickListener(new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View clickedView) {
            // The holder returns true, so a long press is consumed and no click follows it.
            return target.onLongClick(clickedView);
          }
        });
    target.mScenesTv = Utils.findRequiredViewAsType(source, R.id.item_scenes_tv, "field 'mScenesTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target != null) {
      target.mScenesIV = null;
      target.mScenesTv = null;
      this.view2131297120.setOnClickListener(null);
      this.view2131297120.setOnLongClickListener(null);
      this.view2131297120 = null;
      this.target = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
