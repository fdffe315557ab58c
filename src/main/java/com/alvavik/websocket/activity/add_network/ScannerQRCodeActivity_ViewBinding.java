/*
 * Binds the QR scanner screen's views to fields of the target activity and routes clicks on the
 * back and flash text views to its onClick through ButterKnife's debouncing listener, which drops
 * rapid repeat clicks. Every lookup is required, so the constructor throws if the layout lacks an
 * id; unbind undoes the binding once.
 */
package com.alvavik.websocket.activity.add_network;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mining.app.zxing.view.ViewfinderView;
import com.alvavik.websocket.R;

public class ScannerQRCodeActivity_ViewBinding<T extends ScannerQRCodeActivity>
    implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from this exact view after the activity's own
   * field is nulled.
   */
  private View viewMipcaBackTv;

  private View viewMipcaFlashTv;

  @UiThread
  public ScannerQRCodeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mipca_back_tv, "field 'mipcaBackTv' and method 'onClick'");
    target.mipcaBackTv = Utils.castView(view, R.id.mipca_back_tv, "field 'mipcaBackTv'", TextView.class);
    viewMipcaBackTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mipca_flash_tv, "field 'mipcaFlashTv' and method 'onClick'");
    target.mipcaFlashTv = Utils.castView(view, R.id.mipca_flash_tv, "field 'mipcaFlashTv'", TextView.class);
    viewMipcaFlashTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The preview surface and viewfinder get no click handling, so unbind only nulls their fields.
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.preview_view, "field 'surfaceView'", SurfaceView.class);
    target.viewfinderView = Utils.findRequiredViewAsType(source, R.id.viewfinder_view, "field 'viewfinderView'", ViewfinderView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind clears target at its end, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mipcaBackTv = null;
    target.mipcaFlashTv = null;
    target.surfaceView = null;
    target.viewfinderView = null;

    viewMipcaBackTv.setOnClickListener(null);
    viewMipcaBackTv = null;
    viewMipcaFlashTv.setOnClickListener(null);
    viewMipcaFlashTv = null;

    this.target = null;
  }
}
