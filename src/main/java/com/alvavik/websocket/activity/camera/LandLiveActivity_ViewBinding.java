/*
 * Looks up each view that LandLiveActivity uses from the source view tree and assigns it to the
 * activity's fields, checking that the view exists and has the expected type. Four of these views
 * (back, quality, snapshot and refresh) also get click listeners, and all four forward to the
 * activity's single onViewClicked(View), which has to tell them apart by the view it receives.
 * Those four views are also kept in this object's own fields so that unbind can later detach their
 * listeners. unbind clears every field it set and then drops the target, so a second call fails
 * instead of running again.
 */
package com.alvavik.websocket.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.AVLoadingIndicatorView;
import com.alvavik.websocket.view.camera.SpeakButton;
import com.tutk.IOTC.IMonitor;

/**
 * The type parameter lets one binding serve LandLiveActivity or any subclass, and each bound field
 * is written directly on that target.
 */
public class LandLiveActivity_ViewBinding<T extends LandLiveActivity> implements Unbinder {
  /**
   * Stays set from construction until unbind; unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  protected T target;

  /**
   * This field and the three below hold the only references to the clickable views, which unbind
   * needs in order to remove their listeners after the activity's own fields are cleared.
   */
  private View view2131297153;

  private View view2131297161;

  private View view2131297169;

  private View view2131297166;

  @UiThread
  public LandLiveActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType checks both that the view is present and that it has the given class,
    // and uses the quoted text in its error, so a layout change surfaces here rather than later as
    // a null field.
    target.mSoftWareMonitor = Utils.findRequiredViewAsType(source, R.id.land_live_software_monitor, "field 'mSoftWareMonitor'", IMonitor.class);
    target.mHardMonitorRl = Utils.findRequiredViewAsType(source, R.id.land_live_hard_monitor_rl, "field 'mHardMonitorRl'", RelativeLayout.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.land_live_loading, "field 'mLoading'", AVLoadingIndicatorView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.land_live_name_tv, "field 'nameTv'", TextView.class);
    // Clickable views are found and cast in two separate steps because the untyped view is still
    // needed afterwards to attach the listener and to store for unbind.
    view = Utils.findRequiredView(source, R.id.land_live_back_iv, "field 'mBackIv' and method 'onViewClicked'");
    target.mBackIv = Utils.castView(view, R.id.land_live_back_iv, "field 'mBackIv'", ImageView.class);
    view2131297153 = view;
    // The debouncing listener suppresses rapid repeated clicks, so a burst of taps on this view
    // produces a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // The clicked view is passed on so the shared handler can branch on which of the four
        // views was pressed.
        target.onViewClicked(p0);
      }
    });
    target.mTitleRl = Utils.findRequiredViewAsType(source, R.id.land_live_title_rl, "field 'mTitleRl'", RelativeLayout.class);
    target.mRecordingTimeIv = Utils.findRequiredViewAsType(source, R.id.land_live_recording_time_iv, "field 'mRecordingTimeIv'", ImageView.class);
    target.mRecordingTimeTv = Utils.findRequiredViewAsType(source, R.id.land_live_recording_time_tv, "field 'mRecordingTimeTv'", TextView.class);
    target.mRecordingRl = Utils.findRequiredViewAsType(source, R.id.land_live_recording_rl, "field 'mRecordingRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.land_live_quality_tv, "field 'mQualityTv' and method 'onViewClicked'");
    target.mQualityTv = Utils.castView(view, R.id.land_live_quality_tv, "field 'mQualityTv'", TextView.class);
    view2131297161 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    target.mBpsTv = Utils.findRequiredViewAsType(source, R.id.land_live_bps_tv, "field 'mBpsTv'", TextView.class);
    target.mDisplayRl = Utils.findRequiredViewAsType(source, R.id.land_live_display_rl, "field 'mDisplayRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.land_live_snapshot_tv, "field 'mSnapshotTv' and method 'onViewClicked'");
    target.mSnapshotTv = Utils.castView(view, R.id.land_live_snapshot_tv, "field 'mSnapshotTv'", TextView.class);
    view2131297169 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    // The speak button and both checkboxes get no listener from this class; only their references
    // are assigned.
    target.mSpeakTv = Utils.findRequiredViewAsType(source, R.id.land_live_speak_tv, "field 'mSpeakTv'", SpeakButton.class);
    target.mRecordingCb = Utils.findRequiredViewAsType(source, R.id.land_live_recording_cb, "field 'mRecordingCb'", CheckBox.class);
    target.mToolRl = Utils.findRequiredViewAsType(source, R.id.land_live_tool_rl, "field 'mToolRl'", RelativeLayout.class);
    target.mListenCb = Utils.findRequiredViewAsType(source, R.id.land_live_listen_cb, "field 'mListenCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.land_live_refresh, "field 'mRefreshBt' and method 'onViewClicked'");
    target.mRefreshBt = Utils.castView(view, R.id.land_live_refresh, "field 'mRefreshBt'", ImageButton.class);
    view2131297166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    target.mRefreshTv = Utils.findRequiredViewAsType(source, R.id.land_live_refresh_tv, "field 'mRefreshTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Works on a local copy so the final null assignment to this.target cannot affect the clearing
    // that comes before it.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields stops the activity from holding views of a layout that is no longer
    // bound.
    target.mSoftWareMonitor = null;
    target.mHardMonitorRl = null;
    target.mLoading = null;
    target.nameTv = null;
    target.mBackIv = null;
    target.mTitleRl = null;
    target.mRecordingTimeIv = null;
    target.mRecordingTimeTv = null;
    target.mRecordingRl = null;
    target.mQualityTv = null;
    target.mBpsTv = null;
    target.mDisplayRl = null;
    target.mSnapshotTv = null;
    target.mSpeakTv = null;
    target.mRecordingCb = null;
    target.mToolRl = null;
    target.mListenCb = null;
    target.mRefreshBt = null;
    target.mRefreshTv = null;

    // Listeners are removed only through the stored views because the activity's matching fields
    // were cleared just above; skipping this would leave the views calling back into the activity.
    view2131297153.setOnClickListener(null);
    view2131297153 = null;
    view2131297161.setOnClickListener(null);
    view2131297161 = null;
    view2131297169.setOnClickListener(null);
    view2131297169 = null;
    view2131297166.setOnClickListener(null);
    view2131297166 = null;

    // After this point any further unbind call hits the guard above and throws.
    this.target = null;
  }
}
