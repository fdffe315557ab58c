/*
 * Plays a local video file named by the PhotoInfo in the intent, with play/pause controls, a seek
 * bar, delete and a portrait/landscape switch. Once the VideoView is prepared, playback starts and
 * the seek bar's maximum becomes the duration. progressRunnable then re-posts itself on mHandler
 * every 100 ms to move the bar and the time text, and on completion message 110 stops that loop.
 * Orientation is only ever forced to portrait or landscape; onConfigurationChanged resizes the
 * video and moves the bottom bar between sitting below the video and lying over its bottom edge.
 * onPause saves the position and stops playback, and onResume seeks back to it and restarts.
 */
package com.alvavik.websocket.activity.camera;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.SuperBaseActivity;
import com.alvavik.websocket.bean.album.PhotoInfo;
import com.alvavik.websocket.dialog.CustomDialog;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.Tip;
import com.alvavik.websocket.tool.logger.ILogger;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.PlaySongProgressSeekBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 视频播放
 */
public class VideoPlayActivity extends SuperBaseActivity {

    /**
     * In landscape this bar lies over the video and is hidden or shown by touches; portrait makes
     * it visible again.
     */
    @BindView(R.id.video_play_titleBar)
    MyTitleBar mTitleBar;
    /**
     * 视频控件
     */
    @BindView(R.id.video_play_vv)
    VideoView mVideoPlayVv;
    /**
     * 暂停播放
     */
    @BindView(R.id.video_play_status)
    ImageView mVideoPlayStatusIv;
    /**
     * 播放的进度条
     */
    @BindView(R.id.video_progress)
    PlaySongProgressSeekBar mVideoProgress;
    /**
     * 总时间
     */
    @BindView(R.id.video_total_time_tv)
    TextView mVideoTotalTimeTv;
    /**
     * 当前时间
     */
    @BindView(R.id.video_current_time_tv)
    TextView mVideoCurrentTimeTv;
    /**
     * 全屏
     */
    @BindView(R.id.video_full_iv)
    ImageView mVideoFullIv;
    /**
     * 底部工具栏
     */
    @BindView(R.id.video_play_tools_ll)
    LinearLayout mVideoPlayToosLl;
    /**
     * 播放暂停按钮
     */
    @BindView(R.id.video_play_cb)
    CheckBox mVideoPlayCb;
    /**
     * 底部进度条相关
     */
    @BindView(R.id.video_play_progress_rl)
    RelativeLayout mVideoPlayProgressRl;
    /**
     * 控制显示、隐藏
     */
    @BindView(R.id.video_play_root_rl)
    RelativeLayout mVideoPlayRootRl;
    /**
     * 当前位置
     */
    private int mCurrentPosition;
    /**
     * 宽高
     */
    private int mVideoWidth;
    /**
     * Both stay 0 until onVideoSizeChanged reports a non-zero size; setVideoViewLayoutParams uses
     * their ratio.
     */
    private int mVideoHeight;
    /**
     * 视频信息
     */
    PhotoInfo mPhotoInfo;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_video_play);
    }

    /**
     * Nothing to set up here; the player is wired in onCreate.
     */
    @Override
    protected void inits() {

    }

    /**
     * 初始化标题栏
     */
    @Override
    protected void setTitleBar() {
        mTitleBar.initViewsVisible(true, true, false, true, false, true);
        mTitleBar.setLeftIcon(R.drawable.selector_back);
        mTitleBar.setAppBackgroundColor(R.color.colorBlack);
        mTitleBar.setRightIcon(R.drawable.camera_setting_sound_selector);
        mTitleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                // In landscape the back arrow only returns to portrait, the same as the back key
                // in onKeyDown.
                if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
                    // Portrait is forced and held; sensor mode set right after would undo it
                    // while the phone is held sideways.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    onBackPressed();
                }
            }
        });
    }

    /**
     * 每100毫秒更新播放进度及当前时间
     */
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // The position is in milliseconds, the same unit as the seek bar's maximum, so it maps
            // straight onto the bar.
            int currentPosition = mVideoPlayVv.getCurrentPosition();
            mVideoProgress.setProgress(currentPosition);
            mVideoCurrentTimeTv.setText(FormatTime(currentPosition));
            // Re-posts itself, so the loop runs until removeCallbacks is called by message 110,
            // onPause or onDestroy.
            mHandler.postDelayed(progressRunnable, 100);
        }
    };

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 110 arrives 100 ms after playback completes and ends the progress loop; the
            // seek bar keeps its last position.
            if (msg.what == 110) {
                mHandler.removeCallbacks(progressRunnable);
                ILogger.e("总location===" + mVideoPlayVv.getDuration());

            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        mPhotoInfo = (PhotoInfo) bundle.getSerializable("photoInfo");
        mVideoPlayVv.setVideoPath(mPhotoInfo.path);
        mVideoPlayVv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The size listener is attached once the player is prepared. Each non-zero size is
                // stored and the view is resized, while a 0 width or height is ignored so the
                // ratio in setVideoViewLayoutParams never divides by zero.
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                        ILogger.d(width + "===" + height);
                        if (width == 0 || height == 0) {
                            return;
                        }
                        mVideoWidth = width;
                        mVideoHeight = height;
                        setVideoViewLayoutParams();
                    }
                });
                // Playback starts as soon as the file is ready: the big play icon hides, the
                // checkbox shows playing, and the total time and seek range come from the
                // duration; for example, 95000 ms shows "01:35".
                mVideoPlayStatusIv.setVisibility(View.GONE);
                mVideoTotalTimeTv.setText(FormatTime(mVideoPlayVv.getDuration()));
                mVideoPlayVv.requestFocus();
                mVideoPlayVv.start();
                mVideoPlayCb.setChecked(true);
                mVideoProgress.setMax(mVideoPlayVv.getDuration());
                updateSeekBar();
            }
        });
        mVideoPlayVv.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                Tip.showToast(mContext, "發生未知錯誤");
                return false;
            }
        });
        // The title is mPhotoInfo.mTime, taken as epoch milliseconds and printed as year/month/day
        // hours:minutes:seconds.
        SimpleDateFormat Date = StaticUtils.dateFormat("yyyy/MM/dd HH:mm:ss");
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTimeInMillis(mPhotoInfo.mTime);
        mTitleBar.setAppTitle(Date.format(gregorianCalendar.getTime()));
        mVideoPlayVv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ILogger.e("播放完成" + FormatTime(mVideoPlayVv.getDuration()));
                // At the end the checkbox goes back to unchecked and the play icon reappears, so
                // either control can start playback again.
                mVideoPlayCb.setChecked(false);
                mVideoPlayStatusIv.setVisibility(View.VISIBLE);
                mHandler.sendEmptyMessageDelayed(110, 100);
            }
        });
        mVideoProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress from progressRunnable also lands here with fromUser false; without
                // this check, every 100 ms tick would seek the video.
                if (fromUser) {
                    mVideoPlayVv.seekTo(progress);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mVideoPlayRootRl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only in landscape does a touch toggle the title bar and the bottom bar together,
                // each with a slide animation; in portrait touches do nothing. Returning false
                // leaves the touch unconsumed.
                if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
                    /*横屏下显示/隐藏top_bar及播放工具栏*/
                    if (mTitleBar.getVisibility() == View.VISIBLE) {
                        mTitleBar.startAnimation(AnimationUtils.loadAnimation(VideoPlayActivity.this, R.anim.top_bar_slide_hide));
                        mTitleBar.setVisibility(View.INVISIBLE);

                        mVideoPlayProgressRl.startAnimation(AnimationUtils.loadAnimation(VideoPlayActivity.this, R.anim.bottom_bar_slide_hide));
                        mVideoPlayProgressRl.setVisibility(View.INVISIBLE);
                    } else {
                        mTitleBar.startAnimation(AnimationUtils.loadAnimation(VideoPlayActivity.this, R.anim.top_bar_slide_show));
                        mTitleBar.setVisibility(View.VISIBLE);

                        mVideoPlayProgressRl.startAnimation(AnimationUtils.loadAnimation(VideoPlayActivity.this, R.anim.bottom_bar_slide_show));
                        mVideoPlayProgressRl.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });
    }

    /**
     * VideoView 自适应调节屏的宽和高 (全屏)
     */
    public void setVideoViewLayoutParams() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The width always fills the screen. In portrait the height keeps the video's aspect
        // ratio, and in landscape it fills the screen height. For example, a 1080x1920 portrait
        // screen and a 1280x720 video give a height of 1080*720/1280 = 607 px after integer
        // division.
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        int height = metric.heightPixels;  // 屏幕高度（像素）
        ILogger.e(width + "===" + height);
        // 设置video的显示比例
        mVideoPlayVv.getLayoutParams().width = width;
        // 竖屏
        if (height > width) {
            // Until onVideoSizeChanged has given the video's size the height is left as it is.
            if (mVideoWidth == 0) {
                return;
            }
            mVideoPlayVv.getLayoutParams().height = width * mVideoHeight / mVideoWidth;
            ILogger.e("==" + mVideoPlayVv.getLayoutParams().height);
            mVideoPlayVv.setLayoutParams(mVideoPlayVv.getLayoutParams());
        } else {
            mVideoPlayVv.getLayoutParams().height = height;
            mVideoPlayVv.setLayoutParams(mVideoPlayVv.getLayoutParams());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape the back key only returns to portrait and is consumed; other keys, such as
        // volume, work as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The video is resized for the new screen size first, and then the bottom bar is moved.
        super.onConfigurationChanged(newConfig);
        setVideoViewLayoutParams();
        RelativeLayout.LayoutParams mRlParams = (RelativeLayout.LayoutParams) mVideoPlayProgressRl.getLayoutParams();
        // In landscape the title bar turns transparent over a background image and the tool row is
        // hidden. The bottom bar loses its BELOW rule and aligns with the video's bottom instead,
        // so it overlays the video.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { //全屏模式    横屏
            mTitleBar.setAppBackgroundColor(R.color.transparent1);
            mTitleBar.setAppBackgroundResources(R.drawable.camera_title_bg);
            mTitleBar.setRightTvVisibility(true);
            mVideoPlayToosLl.setVisibility(View.GONE);
            setFullScreen(this);
            // RelativeLayout.removeRule exists only from API 17; older versions clear a rule by
            // setting its anchor to 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mRlParams.removeRule(RelativeLayout.BELOW);
            } else {
                mRlParams.addRule(RelativeLayout.BELOW, 0);
            }
            mRlParams.addRule(RelativeLayout.ALIGN_BOTTOM, mVideoPlayVv.getId());
        } else {
            //非全屏模式   竖屏
            mTitleBar.setAppBackgroundColor(R.color.colorBlack);
            mTitleBar.setRightTvVisibility(false);
            // Both bars are made visible again because touches in landscape may have left them
            // hidden.
            mTitleBar.setVisibility(View.VISIBLE);
            mVideoPlayProgressRl.setVisibility(View.VISIBLE);
            mVideoPlayToosLl.setVisibility(View.VISIBLE);
            cancelFullScreen(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mRlParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
            } else {
                mRlParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
            }
            mRlParams.addRule(RelativeLayout.BELOW, mVideoPlayVv.getId());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoPlayVv.pause();
        mHandler.removeCallbacks(progressRunnable);
        // The position is read before stopPlayback, which releases the player; onResume seeks back
        // to it.
        mCurrentPosition = mVideoPlayVv.getCurrentPosition();
        mVideoPlayVv.stopPlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first start mCurrentPosition is still 0, so this seeks to the beginning.
        if (mVideoPlayVv != null) {
            mVideoPlayVv.seekTo(mCurrentPosition);
            mVideoPlayVv.start();
            updateSeekBar();
        }
    }

    /**
     * 视频时间格式化
     *
     * @param duration 单位毫秒
     * @return 00:00:00
     */
    private String FormatTime(int duration) {
        // Example: 3725000 ms gives msecond 3725, minute 3725/60/60 = 1, temp 62 % 60 = 2 and
        // second 5, so the result is "01:02:05". 125000 ms gives minute 0 and "02:05". Parts of a
        // second are dropped.
        int msecond = (duration / 1000);
        int minute = (msecond / 60) / 60;
        int second = msecond % 60;
        int temp = (msecond / 60) % 60;
        if (minute > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", minute, temp, second);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d", temp, second);
        }
    }

    /**
     * 更新进度及时间
     */
    private void updateSeekBar() {
        // Runs the first update at once instead of after a 100 ms delay.
        mHandler.post(progressRunnable);
    }

    @OnClick({R.id.video_play_status, R.id.video_play_cb, R.id.video_delete_iv, R.id.video_full_iv,
            R.id.video_share_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            // The big play icon starts playback and the progress loop and syncs the checkbox to
            // playing.
            case R.id.video_play_status:
                mVideoPlayVv.start();
                updateSeekBar();
                mVideoPlayCb.setChecked(true);
                mVideoPlayStatusIv.setVisibility(View.GONE);
                break;
            case R.id.video_play_cb:
                // The CheckBox has already toggled when the click arrives, so checked means the
                // user asked to play. Unchecked while playing pauses; every other case starts
                // playback and the progress loop.
                mVideoPlayStatusIv.setVisibility(mVideoPlayCb.isChecked() ? View.GONE : View.VISIBLE);
                if (!mVideoPlayCb.isChecked() && mVideoPlayVv.isPlaying()) {
                    mVideoPlayVv.pause();
                } else {
                    mVideoPlayVv.start();
                    updateSeekBar();
                }
                break;
            case R.id.video_delete_iv:
                CustomDialog.Builder builder = new CustomDialog.Builder(VideoPlayActivity.this);
                builder.setMessage(R.string.delete_video);
                builder.setPositiveButton(R.string.confirm, (dialog, which) -> {
                    dialog.dismiss();
                    // The file is deleted only if it exists, the outcome is only logged, and the
                    // screen closes either way.
                    File file = new File(mPhotoInfo.path);
                    if (file.exists()) {
                        boolean mDelete = file.delete();
                        ILogger.e("刪除" + (mDelete ? "成功" : "失敗"));
                    }
                    onBackPressed();
                });
                builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
                builder.create().show();
                break;
            case R.id.video_full_iv:
                // Switches between portrait and landscape; onConfigurationChanged then rearranges
                // the layout.
                if (Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation) {
                    // Switches to the other orientation and holds it: sensor mode set right
                    // after would turn the screen back to the way the phone is held.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.video_share_iv:
                // Sharing has no action here.
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the progress loop and stops the player if it is still running.
        mHandler.removeCallbacks(progressRunnable);
        if (mVideoPlayVv != null && mVideoPlayVv.isPlaying()) {
            mVideoPlayVv.stopPlayback();
        }
    }
}
