/*
 * Binds a LiveFragment's views from a source view into the fragment's fields, and wires four
 * clickable views (snapshot, configuration, quality, refresh) to the fragment's single
 * onViewClicked handler through ButterKnife's DebouncingOnClickListener. The constructor does all
 * the lookups at once. The four clickable views are also kept in private fields so that unbind can
 * later detach their listeners. unbind clears every field it set on the target, removes those
 * listeners and nulls the target, so a second unbind call throws instead of running again.
 */
package com.alvavik.websocket.fragment.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.AVLoadingIndicatorView;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.camera.SpeakButton;
import com.tutk.IOTC.IMonitor;

/**
 * The type parameter lets the same binder fill the fields of any LiveFragment subclass handed to
 * it.
 */
public class LiveFragment_ViewBinding<T extends LiveFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as "already cleared".
   */
  protected T target;

  /**
   * Each of the four view fields below holds a view that was given a click listener, kept only so
   * unbind can reset that listener to null.
   */
  private View refreshView;

  private View qualityView;

  private View snapshotView;

  private View configurationView;

  @UiThread
  public LiveFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each view that needs both a typed field and a click listener, so the same
    // instance is stored, cast and wired.
    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has another type;
    // the quoted description is what that error names.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.live_land_title, "field 'titleBar'", MyTitleBar.class);
    target.mSoftWareMonitor = Utils.findRequiredViewAsType(source, R.id.live_software_monitor, "field 'mSoftWareMonitor'", IMonitor.class);
    target.mHardMonitorRl = Utils.findRequiredViewAsType(source, R.id.live_hard_monitor_rl, "field 'mHardMonitorRl'", RelativeLayout.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.live_port_loading, "field 'mLoading'", AVLoadingIndicatorView.class);
    target.mPortLy = Utils.findRequiredViewAsType(source, R.id.live_port_ly, "field 'mPortLy'", LinearLayout.class);
    target.mListenCb = Utils.findRequiredViewAsType(source, R.id.live_port_listen_cb, "field 'mListenCb'", CheckBox.class);
    target.mRecordingCb = Utils.findRequiredViewAsType(source, R.id.live_port_recording_cb, "field 'mRecordingCb'", CheckBox.class);
    target.mSpeakTv = Utils.findRequiredViewAsType(source, R.id.live_port_speak_tv, "field 'mSpeakTv'", SpeakButton.class);
    // Looked up as a plain View first so the uncast instance can be kept in snapshotView and given
    // the listener, then cast for the typed field.
    view = Utils.findRequiredView(source, R.id.live_port_snapshot_tv, "field 'mSnapshotTv' and method 'onViewClicked'");
    target.mSnapshotTv = Utils.castView(view, R.id.live_port_snapshot_tv, "field 'mSnapshotTv'", TextView.class);
    snapshotView = view;
    // All four listeners forward to the same target.onViewClicked, so that method has to tell the
    // views apart by the clicked view v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_port_configuration_tv, "field 'mConfigurationTv' and method 'onViewClicked'");
    target.mConfigurationTv = Utils.castView(view, R.id.live_port_configuration_tv, "field 'mConfigurationTv'", TextView.class);
    configurationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mToolLy = Utils.findRequiredViewAsType(source, R.id.live_port_tool_ly, "field 'mToolLy'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.live_port_quality_tv, "field 'mQualityTv' and method 'onViewClicked'");
    target.mQualityTv = Utils.castView(view, R.id.live_port_quality_tv, "field 'mQualityTv'", TextView.class);
    qualityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mBpsTv = Utils.findRequiredViewAsType(source, R.id.live_port_bps_tv, "field 'mBpsTv'", TextView.class);
    target.mRecordingTimeTv = Utils.findRequiredViewAsType(source, R.id.live_port_recording_time_tv, "field 'mRecordingTimeTv'", TextView.class);
    target.mRecordingRl = Utils.findRequiredViewAsType(source, R.id.live_port_recording_rl, "field 'mRecordingRl'", RelativeLayout.class);
    target.mRecordingTimeIv = Utils.findRequiredViewAsType(source, R.id.live_port_recording_time_iv, "field 'mRecordingTimeIv'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.camera_live_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.camera_live_srl, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.live_port_refresh, "field 'mRefreshBt' and method 'onViewClicked'");
    target.mRefreshBt = Utils.castView(view, R.id.live_port_refresh, "field 'mRefreshBt'", ImageButton.class);
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRefreshTv = Utils.findRequiredViewAsType(source, R.id.live_port_refresh_tv, "field 'mRefreshTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the view fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mSoftWareMonitor = null;
    target.mHardMonitorRl = null;
    target.mLoading = null;
    target.mPortLy = null;
    target.mListenCb = null;
    target.mRecordingCb = null;
    target.mSpeakTv = null;
    target.mSnapshotTv = null;
    target.mConfigurationTv = null;
    target.mToolLy = null;
    target.mQualityTv = null;
    target.mBpsTv = null;
    target.mRecordingTimeTv = null;
    target.mRecordingRl = null;
    target.mRecordingTimeIv = null;
    target.mRecyclerView = null;
    target.mSwipeRefresh = null;
    target.mRefreshBt = null;
    target.mRefreshTv = null;

    // The listeners capture target, so resetting them stops the views from keeping the fragment
    // reachable after unbind.
    snapshotView.setOnClickListener(null);
    snapshotView = null;
    configurationView.setOnClickListener(null);
    configurationView = null;
    qualityView.setOnClickListener(null);
    qualityView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;

    // Done last so a failure earlier in unbind leaves the binder still marked as bound.
    this.target = null;
  }
}
