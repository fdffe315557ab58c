/*
 * Wires a video playback screen's layout into a VideoPlayActivity. The constructor looks up each
 * view by id under source, stores most of them in the activity's fields, and sends clicks on five
 * of them to the activity's single onClick. Those five clickable views are also held here so
 * unbind can detach their listeners before clearing the activity fields and the target. unbind
 * works once per instance and must follow construction.
 */
package com.alvavik.websocket.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.PlaySongProgressSeekBar;

/**
 * The type parameter lets the same binding fill the fields of a VideoPlayActivity subclass through
 * the target reference.
 */
public class VideoPlayActivity_ViewBinding<T extends VideoPlayActivity> implements Unbinder {
    protected T target;

    /**
     * These references exist only so unbind can remove the click listeners; views that are only
     * read, not clicked, have no copy here.
     */
    private View videoPlayCbView;
    private View videoFullIvView;
    private View videoPlayStatusView;
    private View videoDeleteIvView;
    private View videoSoundIvView;

    @UiThread
    public VideoPlayActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent under source or the view is not of the
        // given class, and the quoted text names the field in that error. A layout change
        // therefore fails here at bind time rather than later with a null field.
        target.mVideoPlayVv = Utils.findRequiredViewAsType(source, R.id.video_play_vv, "field 'mVideoPlayVv'", VideoView.class);
        videoPlayCbView = Utils.findRequiredView(source, R.id.video_play_cb, "field 'mVideoPlayCb' and method 'onClick'");
        target.mVideoPlayCb = Utils.castView(videoPlayCbView, R.id.video_play_cb, "field 'mVideoPlayCb'", CheckBox.class);
        // Every listener forwards to the same target.onClick, which must tell the views apart by
        // the view it receives. The debouncing base drops clicks until a re-enable it posts to the
        // main thread has run, so a fast double tap does not run onClick twice.
        videoPlayCbView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        videoFullIvView = Utils.findRequiredView(source, R.id.video_full_iv, "field 'mVideoFullIv' and method 'onClick'");
        target.mVideoFullIv = Utils.castView(videoFullIvView, R.id.video_full_iv, "field 'mVideoFullIv'", ImageView.class);
        videoFullIvView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mVideoProgress = Utils.findRequiredViewAsType(source, R.id.video_progress, "field 'mVideoProgress'", PlaySongProgressSeekBar.class);
        target.mVideoCurrentTimeTv = Utils.findRequiredViewAsType(source, R.id.video_current_time_tv, "field 'mVideoCurrentTimeTv'", TextView.class);
        target.mVideoTotalTimeTv = Utils.findRequiredViewAsType(source, R.id.video_total_time_tv, "field 'mVideoTotalTimeTv'", TextView.class);
        videoPlayStatusView = Utils.findRequiredView(source, R.id.video_play_status, "field 'mVideoPlayStatusIv' and method 'onClick'");
        target.mVideoPlayStatusIv = Utils.castView(videoPlayStatusView, R.id.video_play_status, "field 'mVideoPlayStatusIv'", ImageView.class);
        videoPlayStatusView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.video_play_titleBar, "field 'mTitleBar'", MyTitleBar.class);
        target.mVideoPlayRootRl = Utils.findRequiredViewAsType(source, R.id.video_play_root_rl, "field 'mVideoPlayRootRl'", RelativeLayout.class);
        target.mVideoPlayProgressRl = Utils.findRequiredViewAsType(source, R.id.video_play_progress_rl, "field 'mVideoPlayProgressRl'", RelativeLayout.class);
        target.mVideoPlayToosLl = Utils.findRequiredViewAsType(source, R.id.video_play_tools_ll, "field 'mVideoPlayToosLl'", LinearLayout.class);
        // The delete and sound views get a listener but no activity field, so the activity reaches
        // them only through the view passed to onClick.
        videoDeleteIvView = Utils.findRequiredView(source, R.id.video_delete_iv, "method 'onClick'");
        videoDeleteIvView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        videoSoundIvView = Utils.findRequiredView(source, R.id.video_sound_iv, "method 'onClick'");
        videoSoundIvView.setOnClickListener(new DebouncingOnClickListener() {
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
        // A second unbind fails here before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mVideoPlayVv = null;
        target.mVideoPlayCb = null;
        target.mVideoFullIv = null;
        target.mVideoProgress = null;
        target.mVideoCurrentTimeTv = null;
        target.mVideoTotalTimeTv = null;
        target.mVideoPlayStatusIv = null;
        target.mTitleBar = null;
        target.mVideoPlayRootRl = null;
        target.mVideoPlayProgressRl = null;
        target.mVideoPlayToosLl = null;

        // Each anonymous listener captures target, so leaving it on a view would keep the activity
        // reachable from that view after unbinding.
        videoPlayCbView.setOnClickListener(null);
        videoPlayCbView = null;
        videoFullIvView.setOnClickListener(null);
        videoFullIvView = null;
        videoPlayStatusView.setOnClickListener(null);
        videoPlayStatusView = null;
        videoDeleteIvView.setOnClickListener(null);
        videoDeleteIvView = null;
        videoSoundIvView.setOnClickListener(null);
        videoSoundIvView = null;

        this.target = null;
    }
}
