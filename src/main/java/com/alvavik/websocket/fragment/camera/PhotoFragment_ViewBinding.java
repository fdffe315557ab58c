/*
 * Connects PhotoFragment's views and click handlers to an inflated layout. The constructor finds
 * each view by id, stores it in the target's fields, and sends clicks on the four clickable views
 * to onViewClicked. Those clickable views are also kept here so that unbind can remove their
 * listeners. unbind then clears every field and may run only once.
 */
package com.alvavik.websocket.fragment.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyViewPager;

public class PhotoFragment_ViewBinding<T extends PhotoFragment> implements Unbinder {
  protected T target;

  /**
   * Each of these four references is kept only so that unbind can detach its click listener.
   */
  private View titleLeftView;

  private View titleRbView;

  private View videoRbView;

  private View titleRightView;

  @UiThread
  public PhotoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, naming the field and method in
    // the message; castView throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.photo_title_left, "field 'mTitleLeft' and method 'onViewClicked'");
    target.mTitleLeft = Utils.castView(view, R.id.photo_title_left, "field 'mTitleLeft'", TextView.class);
    titleLeftView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched,
    // so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_photo_rb, "field 'mPhotoRb' and method 'onViewClicked'");
    target.mPhotoRb = Utils.castView(view, R.id.photo_photo_rb, "field 'mPhotoRb'", RadioButton.class);
    titleRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_video_rb, "field 'mVideoRb' and method 'onViewClicked'");
    target.mVideoRb = Utils.castView(view, R.id.photo_video_rb, "field 'mVideoRb'", RadioButton.class);
    videoRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views take no clicks, so they are bound by type with no listener and are not
    // kept here.
    target.mTitleRg = Utils.findRequiredViewAsType(source, R.id.photo_title_rg, "field 'mTitleRg'", RadioGroup.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.photo_view_pager, "field 'mViewPager'", MyViewPager.class);
    target.mCountTv = Utils.findRequiredViewAsType(source, R.id.photo_select_count_tv, "field 'mCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.photo_title_right, "field 'mTitleRight' and method 'onViewClicked'");
    target.mTitleRight = Utils.castView(view, R.id.photo_title_right, "field 'mTitleRight'", TextView.class);
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleLeft = null;
    target.mPhotoRb = null;
    target.mVideoRb = null;
    target.mTitleRg = null;
    target.mViewPager = null;
    target.mCountTv = null;
    target.mTitleRight = null;

    // Removing the listeners stops the views from holding the fragment through their click
    // callbacks.
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    titleRbView.setOnClickListener(null);
    titleRbView = null;
    videoRbView.setOnClickListener(null);
    videoRbView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;

    this.target = null;
  }
}
