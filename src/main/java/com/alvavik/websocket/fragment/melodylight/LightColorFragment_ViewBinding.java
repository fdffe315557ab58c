/*
 * Connects LightColorFragment to its layout. The constructor looks up the color view, its
 * container and the brightness bar by id, assigns them to the fragment's fields, and routes clicks
 * on lighting_iv and color_collect_iv to the fragment's onClick through debouncing listeners.
 * unbind clears those fields and listeners and may run only once; a second call throws.
 */
package com.alvavik.websocket.fragment.melodylight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.ColorView;

public class LightColorFragment_ViewBinding<T extends LightColorFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the lighting_iv view so unbind can remove its click listener.
   */
  private View view2131297281;

  private View view2131296707;

  @UiThread
  public LightColorFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup is required and typed, so a missing or mistyped view fails here with the given
    // field description rather than later.
    target.colorView = Utils.findRequiredViewAsType(source, R.id.color_view, "field 'colorView'", ColorView.class);
    target.colorViewRl = Utils.findRequiredViewAsType(source, R.id.colorView_rl, "field 'colorViewRl'", RelativeLayout.class);
    target.brightSeekBar = Utils.findRequiredViewAsType(source, R.id.bright_seek_bar, "field 'brightSeekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.lighting_iv, "method 'onClick'");
    view2131297281 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_collect_iv, "method 'onClick'");
    view2131296707 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.colorView = null;
    target.colorViewRl = null;
    target.brightSeekBar = null;

    // Removing the listeners drops their references to the target fragment.
    view2131297281.setOnClickListener(null);
    view2131297281 = null;
    view2131296707.setOnClickListener(null);
    view2131296707 = null;

    this.target = null;
  }
}
