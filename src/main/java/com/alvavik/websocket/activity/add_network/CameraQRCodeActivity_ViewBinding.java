/*
 * Attaches CameraQRCodeActivity's views. The constructor finds the QR image, the title bar, the
 * help link and the Next button by id in the source tree and sends clicks on the last two to the
 * activity's onClick. unbind clears them all.
 */
package com.alvavik.websocket.activity.add_network;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;

public class CameraQRCodeActivity_ViewBinding<T extends CameraQRCodeActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can detach the click listeners.
   */
  private View showMeTvView;

  private View nextBtView;

  @UiThread
  public CameraQRCodeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type fails here with an exception naming the quoted
    // field.
    target.mQrImg = Utils.findRequiredViewAsType(source, R.id.qr_img, "field 'mQrImg'", ImageView.class);
    target.myTitleBar = Utils.findRequiredViewAsType(source, R.id.camera_net_titleBar, "field 'myTitleBar'", MyTitleBar.class);
    view = Utils.findRequiredView(source, R.id.show_me_tv, "field 'showMeTv' and method 'onClick'");
    target.showMeTv = Utils.castView(view, R.id.show_me_tv, "field 'showMeTv'", TextView.class);
    showMeTvView = view;
    // Debounced: a second tap before the first has been handled does not reach onClick, so the
    // popup or the next screen opens once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_next_bt, "field 'nextBt' and method 'onClick'");
    target.nextBt = Utils.castView(view, R.id.camera_next_bt, "field 'nextBt'", TextView.class);
    nextBtView = view;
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
    // Unbinding twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mQrImg = null;
    target.myTitleBar = null;
    target.showMeTv = null;
    target.nextBt = null;

    // Removing the listeners stops taps on these views from reaching the released activity.
    showMeTvView.setOnClickListener(null);
    showMeTvView = null;
    nextBtView.setOnClickListener(null);
    nextBtView = null;

    this.target = null;
  }
}
