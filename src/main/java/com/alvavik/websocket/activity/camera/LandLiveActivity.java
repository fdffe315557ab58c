/*
 * Full-screen landscape live view for a shared camera: it shows the video stream and lets the user
 * listen, push-to-talk, take snapshots, record to MP4 and change stream quality. The lifecycle
 * drives the stream: onResume calls open() to connect and attach the monitor, and onPause calls
 * close() to save the listening state, stop video and end any recording. Broadcasts from elsewhere
 * update the bitrate, the quality and the loading state. mHandler, bound to the thread that builds
 * the activity, receives the snapshot, recording and playback-timeout messages. Recording and
 * speaking start only after the generated permission dispatcher confirms storage or audio access.
 */
package com.alvavik.websocket.activity.camera;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.camera.base.CameraBaseActivity;
import com.alvavik.websocket.adapter.base.CommonAdapter;
import com.alvavik.websocket.adapter.base.ViewHolder;
import com.alvavik.websocket.tool.DateUtil;
import com.alvavik.websocket.tool.FileUtil;
import com.alvavik.websocket.tool.IpcAnimUtils;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.Tip;
import com.alvavik.websocket.tool.logger.ILogger;
import com.alvavik.websocket.view.AVLoadingIndicatorView;
import com.alvavik.websocket.view.camera.SpeakButton;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IMonitor;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.MyCamera;
import com.tutk.IOTC.St_SInfo;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class LandLiveActivity extends CameraBaseActivity implements CompoundButton.OnCheckedChangeListener, SpeakButton.OnTouchListener {
    /**
     * Private message codes for mHandler. They must differ from 153, the playback-timeout code,
     * because all three share one switch.
     */
    private static final int SNAPSHOT_SCAN = 0x100;
    private static final int START_RECORDING = 0x102;
    @BindView(R.id.land_live_title_rl)
    RelativeLayout mTitleRl;
    @BindView(R.id.land_live_back_iv)
    ImageView mBackIv;
    @BindView(R.id.land_live_name_tv)
    TextView nameTv;
    @BindView(R.id.land_live_tool_rl)
    RelativeLayout mToolRl;
    @BindView(R.id.land_live_recording_cb)
    CheckBox mRecordingCb;
    @BindView(R.id.land_live_snapshot_tv)
    TextView mSnapshotTv;
    @BindView(R.id.land_live_speak_tv)
    SpeakButton mSpeakTv;
    @BindView(R.id.land_live_display_rl)
    RelativeLayout mDisplayRl;
    @BindView(R.id.land_live_listen_cb)
    CheckBox mListenCb;
    @BindView(R.id.land_live_quality_tv)
    TextView mQualityTv;
    @BindView(R.id.land_live_bps_tv)
    TextView mBpsTv;
    @BindView(R.id.land_live_software_monitor)
    IMonitor mSoftWareMonitor;
    @BindView(R.id.land_live_recording_time_tv)
    TextView mRecordingTimeTv;
    @BindView(R.id.land_live_recording_time_iv)
    ImageView mRecordingTimeIv;
    @BindView(R.id.land_live_recording_rl)
    RelativeLayout mRecordingRl;
    @BindView(R.id.land_live_loading)
    AVLoadingIndicatorView mLoading;
    @BindView(R.id.land_live_refresh)
    ImageButton mRefreshBt;
    @BindView(R.id.land_live_refresh_tv)
    TextView mRefreshTv;
    @BindView(R.id.land_live_hard_monitor_rl)
    RelativeLayout mHardMonitorRl;

    /**
     * Read from CameraMainActivity's static field in inits and may be null, so the camera calls
     * here sit behind null checks.
     */
    MyCamera mCamera;

    /**
     * The user's listening choice. close() stores it in the camera and open() reads it back, while
     * speaking and recording override it for a while.
     */
    private boolean mIsListening;
    private boolean mIsSpeaking;
    private AnimationDrawable mAnimDrawable;
    /**
     * mQuality is an index into mQualityList, the camera_quality string array. It is not the value
     * sent to the camera; setQuality receives the mapped value.
     */
    private List<String> mQualityList;
    private int mQuality;


    /**
     * True from recordingStart until recordingStop, so close() can end a recording when the screen
     * pauses. mImgFilePath holds the path of the latest snapshot or recording.
     */
    private boolean mIsRecording;
    private String mImgFilePath = "";

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_live_landscape);
    }

    @Override
    protected void setTitleBar() {

    }

    @Override
    protected void inits() {
        super.inits();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        /*
         * Switch to landscape when the caller asks for it.
         */
        boolean mIsChangeOrientation = getIntent().getBooleanExtra("SCREEN_ORIENTATION_USER", false);
        if (mIsChangeOrientation) mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("quality_action");
        intentFilter.addAction("bps_action");
        intentFilter.addAction("time_out_action");
        intentFilter.addAction("start_play_action");
        // The receiver stays registered until onDestroy. Its four actions update the bitrate, the
        // quality label and the loading and refresh views.
        mContext.registerReceiver(mBroadcastReceiver, intentFilter);

        mQualityList = Arrays.asList(mContext.getResources().getStringArray(R.array.camera_quality));
        nameTv.setText(mInfo.getName());
        mQuality = mInfo.getQuality();
        // The quality stored in mInfo must be a valid index into the quality array, or get()
        // throws.
        mQualityTv.setText(mQualityList.get(mQuality));
        mRecordingRl.setVisibility(View.GONE);
        // The screen opens in full-screen mode with the bars hidden; tapping the monitor toggles
        // them.
        setVisibility(true);
        initEvent();
        mCamera = CameraMainActivity.mCamera;
        /**
         * If playback has not started after 10 seconds,
         * the refresh button is shown.
         */
        mHandler.sendEmptyMessageDelayed(153, 10000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the stream each time the screen becomes visible, including the first time after
        // inits.
        open();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops video, saves the listening state and ends any recording each time the screen
        // leaves the foreground.
        close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
        if (mCamera != null)
            mCamera.unregisterIOTCListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any switch to portrait ends this screen. The back icon only requests portrait; leaving
        // happens here, once portrait is reported.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
            onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Calling onPause directly runs close() before finish(), so playback and any recording
        // stop at once.
        onPause();
        finish();
    }

    @OnClick({R.id.land_live_back_iv, R.id.land_live_snapshot_tv, R.id.land_live_quality_tv, R.id.land_live_refresh})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.land_live_back_iv:
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case R.id.land_live_snapshot_tv:
                eventSnapshot();
                break;
            case R.id.land_live_quality_tv:
                eventQuality(mQualityTv);
                break;
            case R.id.land_live_refresh:
                ((CameraBaseActivity) mContext).connectCamera();
                mLoading.setVisibility(View.VISIBLE);
                mRefreshBt.setVisibility(View.GONE);
                mRefreshTv.setVisibility(View.GONE);
                /**
                 * If playback has not started after 10 seconds,
                 * the refresh button is shown again.
                 */
                mHandler.sendEmptyMessageDelayed(153, 10000);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton b, boolean isChecked) {
        // isPressed() is false when setChecked is called from code (open, onDown, onUp,
        // recordingStart, recordingStop), so only the user's own taps reach the logic below.
        if (!b.isPressed()) return;

        if (b == mListenCb) {
            mIsListening = isChecked;
            if (isChecked) {
                if (mCamera != null)
                    mCamera.startListening(0, true);
            } else {
                if (mCamera != null)
                    mCamera.stopListening(0);
            }
        } else if (b == mRecordingCb) {
            if (isChecked) {
                if (mCamera != null) {
                    // Recording starts only through the permission check; showExternal calls
                    // recordingStart once storage access is granted.
                    LandLiveActivityPermissionsDispatcher.showExternalWithCheck(this);
                }
            } else {
                if (mCamera != null) {
                    recordingStop();
                }
            }
        }
    }

    @Override
    public void OnClick() {
        // A tap on the monitor hides the bars (full screen) if the title bar is visible, and shows
        // them otherwise.
        setVisibility(mTitleRl.getVisibility() == View.VISIBLE);
    }

    @Override
    public void onDown() {
        // A push-to-talk press stops and unticks listening so camera audio does not play while
        // speaking. Speaking itself starts only after RECORD_AUDIO is confirmed.
        if (mCamera != null)
            mCamera.stopListening(0);
        mListenCb.setChecked(false);
        LandLiveActivityPermissionsDispatcher.showRecordAudioWithCheck(this);
    }

    @Override
    public void onUp() {
        // On release, speaking stops and listening returns to mIsListening. For example, a user
        // who was listening before pressing hears the camera again.
        if (mCamera != null) {
            mCamera.stopSpeaking(0);
            mCamera.startListening(0, mIsListening);
            mListenCb.setChecked(mIsListening);
        }
    }

    @Override
    public void OnSnapshotComplete() {
        /**
         * After shooting, let the media scanner pick up the new picture.
         */
        MediaScannerConnection.scanFile(this, new String[]{mImgFilePath}, new String[]{"image*//**//**//**//*"}, (path, uri) -> {
            ILogger.i("ExternalStorage", "Scanned " + path + ":");
            ILogger.i("ExternalStorage", "-> uri=" + uri);
            Message message = mHandler.obtainMessage();
            message.what = SNAPSHOT_SCAN;
            mHandler.sendMessage(message);
        });
    }

    /**
     * Listen for the action of turning on and off sound monitoring and recording.
     */
    private void initEvent() {
        mListenCb.setOnCheckedChangeListener(this);
        mRecordingCb.setOnCheckedChangeListener(this);
        mSpeakTv.setOnTouchListener(this);
    }

    /**
     * Click on the hide and display screen.
     *
     * @param isFull Full screen or not.
     */
    private void setVisibility(boolean isFull) {
        // With isFull true, the title is hidden (INVISIBLE keeps its space) and the tool and
        // display panels are removed (GONE), each with a slide-out animation. With false, all
        // three are shown with slide-in animations.
        mTitleRl.setVisibility(isFull ? View.INVISIBLE : View.VISIBLE);
        mToolRl.setVisibility(isFull ? View.GONE : View.VISIBLE);
        mDisplayRl.setVisibility(isFull ? View.GONE : View.VISIBLE);
        mTitleRl.setAnimation(isFull ? IpcAnimUtils.getTopOutAnim(mContext) : IpcAnimUtils.getTopInAnim(mContext));
        mToolRl.setAnimation(isFull ? IpcAnimUtils.getRightOutAnim(mContext) : IpcAnimUtils.getRightInAnim(mContext));
        mDisplayRl.setAnimation(isFull ? IpcAnimUtils.getBottomOutAnim(mContext) : IpcAnimUtils.getBottomInAnim(mContext));
    }

    /**
     * Shows a popup for choosing the stream quality and applies the choice immediately.
     *
     * @param anchor The view on which the pop-up window is displayed.
     */
    private void eventQuality(View anchor) {
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pop = inflater.inflate(R.layout.popup_window_energy, new LinearLayout(this), false);
        PopupWindow mPopupWindow = new PopupWindow(anchor);
        // The popup is twice as wide as the quality label and is placed at the label's on-screen
        // position.
        mPopupWindow.setWidth(mQualityTv.getWidth() * 2);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setContentView(pop);
        ListView listview = (ListView) pop.findViewById(R.id.energy_listView);
        CommonAdapter<String> adapter = new CommonAdapter<String>(this, mQualityList, R.layout.item_energy_popup_window) {
            @Override
            public void convert(ViewHolder viewHolder, String item) {
                viewHolder.setText(R.id.energy_pupup_window_port, item);
                viewHolder.setTextColor(R.id.energy_pupup_window_port, ContextCompat.getColor(mContext, R.color.colorBlack));
                // The tick marks the row whose position equals the current mQuality index.
                viewHolder.setVisible(R.id.energy_pupup_window_tick, LandLiveActivity.this.mQuality == viewHolder.getPosition());
            }
        };
        listview.setAdapter(adapter);
        listview.setOnItemClickListener((parent, view, position, id) -> {
            mPopupWindow.dismiss();
            mQuality = position;
            mQualityTv.setText(adapter.getItem(position));
            // Quality value sent to the camera for each list position
            int qualityValue;
            // Example: choosing position 1 sends 3 to the camera and stores 1 in mInfo. Position 0
            // sends 1, and any position past 1 sends 5.
            switch (position) {
                case 0:
                    qualityValue = 1;
                    break;
                case 1:
                    qualityValue = 3;
                    break;
                default:
                    qualityValue = 5;
                    break;
            }
            setQuality(qualityValue);
            // The index is kept, not the value sent, which matches how inits reads it back to pick
            // the label.
            mInfo.setQuality(position);
        });
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1]);
    }

    /**
     * Sends the new stream quality to the camera,
     * then reattaches the display after a short delay.
     */
    private void setQuality(int value) {
        // Without a camera nothing is sent, but the caller has already updated the label and
        // mQuality.
        if (mCamera == null) return;
        // 800: set stream control request
        mCamera.sendIOCtrl(0, 800, AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(0, (byte) value));
        // Video is stopped and the monitor detached before the 500 ms delay. Both are then
        // restarted in the same order open() uses.
        mCamera.stopShow(0);
        mSoftWareMonitor.deattachCamera();
        mHandler.postDelayed(() -> {
            mCamera.startShow(0, true, true, true);
            mSoftWareMonitor.attachCamera(mCamera, 0);
        }, 500);
    }

    /**
     * Stop all sounds and images, saving the listening state and stopping any recording.
     */
    private void close() {
        if (mCamera != null) {
            // Saved into the camera object so open() can restore it through isListen() on the next
            // resume.
            mCamera.setListen(mIsListening);
            if (mIsListening) {
                mCamera.stopListening(0);
            }
            mCamera.stopShow(0);
            mSoftWareMonitor.deattachCamera();
            // Recording is ended last, after video has stopped.
            if (mCamera != null && mIsRecording)
                recordingStop();
        }
    }

    /**
     * Enter live broadcast page, or wake up from background, you need to call again.
     * Stop all images and sound re-establish.
     */
    private void open() {
        if (mCamera != null) {
            mSoftWareMonitor.SetOnMonitorClickListener(this);
            // Reconnects in order: the session first, then channel 0 with the camera's stored
            // account and password, then the video show and the monitor attach.
            if (!mCamera.isSessionConnected()) {
                mCamera.connect(mCamera.getUID());
            }
            if (!mCamera.isChannelConnected(0)) {
                mCamera.start(0, mCamera.getAcc(), mCamera.getPassword());
            }
            mCamera.startShow(0, true, true, true);
            mSoftWareMonitor.attachCamera(mCamera, 0);
            mIsListening = mCamera.isListen();
            mListenCb.setChecked(mIsListening);
            mCamera.startListening(0, mIsListening);//  Restore the saved listening state.
        }
    }

    /**
     * Operation of taking pictures.
     */
    private void eventSnapshot() {
        // A snapshot needs a camera with channel 0 connected and a usable SD card; otherwise the
        // tap does nothing.
        if (mCamera != null && mCamera.isChannelConnected(0) && StaticUtils.isSDCardValid()) {
            mImgFilePath = getPath("Snapshot", "jpg");
            // Registering this activity as the camera listener is what lets OnSnapshotComplete run
            // once the picture is written.
            mCamera.SetCameraListener(this);
            mCamera.setSnapshot(mContext, 0, mImgFilePath);
        }
    }

    /**
     * Operation of video recording
     */
    private void recordingStart() {
        if (!StaticUtils.isSDCardValid()) return;
        // Recording is refused with a toast when FileUtil.getSDFreeSize reports 300 or less.
        if (FileUtil.getSDFreeSize() <= 300) {
            Tip.showToast(mContext, R.string.recording_tips_size);
            return;
        }
        // 78: H.264 codec
        if (mCamera != null && mCamera.codec_ID_for_recording == 78 && mCamera.isChannelConnected(0)) {
            // State is set before the worker thread runs: listening is stopped and unticked,
            // speaking is disabled and the ready text is shown.
            mIsRecording = true;
            mCamera.stopListening(0);
            mListenCb.setChecked(false);
            setEnable(false);
            mRecordingRl.setVisibility(View.VISIBLE);
            mRecordingTimeTv.setText(R.string.record_video_ready);
            mImgFilePath = getPath("Recording", "mp4");
            // startRecording runs off the UI thread. On success, START_RECORDING goes to mHandler,
            // which starts the timer and the animation on the handler's thread. On failure nothing
            // is posted, so the panel keeps showing the ready text.
            new Thread(() -> {
                if (mCamera.startRecording(mImgFilePath, true))
                    mHandler.sendEmptyMessage(START_RECORDING);
            }).start();
        }

    }

    /**
     * Stop Recording
     */
    private void recordingStop() {
        mRecordingRl.setVisibility(View.GONE);
        mIsRecording = false;
        mCamera.stopRecording();
        mCamera.startListening(0, mIsListening);
        mListenCb.setChecked(mIsListening);
        setEnable(true);
        // Removes pending timer ticks so the elapsed time stops updating; mTime is reset only when
        // the next recording starts.
        mHandler.removeCallbacks(mTimer);
        if (mAnimDrawable != null && mAnimDrawable.isRunning()) {
            mAnimDrawable.stop();
            mRecordingTimeIv.setBackgroundResource(R.drawable.camera_video_ready_red);
            mRecordingRl.setVisibility(View.GONE);
        }
    }

    /**
     * Enables or disables the speak button while recording.
     *
     * @param enable State of set.
     */
    private void setEnable(boolean enable) {
        // Only the speak button is toggled; the callers handle listening.
        mSpeakTv.setEnabled(enable);
    }

    /**
     * Generates the file path for a new snapshot or recording, creating its folders.
     *
     * @param path Sub folder name.
     * @param type File extension, jpg or mp4.
     * @return string.
     */
    public String getPath(String path, String type) {
        // Reads mCamera's UID, so callers must have checked that mCamera is non-null.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "AlvaVik");
        File file1 = new File(file.getAbsolutePath() + File.separator + path);
        // The layout is AlvaVik/<path>/<camera UID>/<timestamped name>; each folder is created
        // if missing.
        File file2 = new File(file1.getAbsolutePath() + File.separator + mCamera.getUID());
        // Folders are created from outer to inner so each parent exists before its child.
        StaticUtils.creatFolder(file);
        StaticUtils.creatFolder(file1);
        StaticUtils.creatFolder(file2);
        @SuppressWarnings("All")
        String name = file2.getAbsolutePath() + File.separator + DateUtil.getFileNameWithTime(type);
        return name;
    }

    Runnable mTimer = new Runnable() {
        @Override
        public void run() {
            // Adds one second per tick and reposts itself every 1000 ms. Example: mTime 3725 gives
            // 3725/3600 = 1 hour, 3725/60 % 60 = 2 minutes and 3725 - 62*60 = 5 seconds, shown as
            // 01:02:05.
            int mTime = ++LandLiveActivity.this.mTime;
            String time = StaticUtils.stringFormat("%02d:%02d:%02d", mTime / 60 / 60, mTime / 60 % 60, mTime - mTime / 60 * 60);
            mHandler.postDelayed(this, 1000);
            mRecordingTimeTv.setText(time);
        }
    };
    /**
     * Elapsed recording seconds; START_RECORDING resets it to 0.
     */
    int mTime;
    /**
     * Built without a Looper argument, so it runs on the thread that creates the activity. The
     * recording thread and the scan callback use it to get back to that thread.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            bundle.getInt("avChannel");
            bundle.getByteArray("data");
            St_SInfo stSInfo = new St_SInfo();
            // Runs for every message when mCamera is available.
            if (mCamera != null)
                IOTCAPIs.IOTC_Session_Check(mCamera.getMSID(), stSInfo);
            int resend = msg.arg1;
            switch (msg.what) {
                // Playback did not start in time: offer a manual refresh
                case 153:
                    if (mRefreshBt != null) {
                        mRefreshBt.setVisibility(View.VISIBLE);
                        mRefreshTv.setVisibility(View.VISIBLE);
                        mLoading.setVisibility(View.GONE);
                    }
                    break;
                case SNAPSHOT_SCAN:
                    Tip.showToast(mContext, R.string.photo_success);
                    break;
                case START_RECORDING:
                    mTime = 0;
                    mHandler.post(mTimer);
                    mRecordingTimeIv.setBackgroundResource(R.drawable.camera_record_anim);
                    mAnimDrawable = (AnimationDrawable) mRecordingTimeIv.getBackground();
                    mAnimDrawable.start();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is matched by exact string against the four actions registered in inits.
            String action = intent.getAction();
            if (action.equals("bps_action")) {
                mBpsTv.setText(intent.getStringExtra("bps"));
            } else if (action.equals("quality_action")) {
                // The quality extra must be a valid index into mQualityList; a missing extra falls
                // back to index 0.
                mQuality = intent.getIntExtra("quality", 0);
                mQualityTv.setText(mQualityList.get(mQuality));
            } else if (action.equals("time_out_action")) {
                if (mRefreshBt != null) {
                    mLoading.setVisibility(View.GONE);
                    mRefreshBt.setVisibility(View.VISIBLE);
                    mRefreshTv.setVisibility(View.VISIBLE);
                }
                // Cancels the pending timeout message, since the refresh controls are already
                // visible.
                mHandler.removeMessages(153);
            } else if (action.equals("start_play_action")) {
                if (mLoading != null) {
                    // Playback has begun, so the pending timeout is cancelled and the loading and
                    // refresh views are hidden.
                    mHandler.removeMessages(153);
                    mLoading.setVisibility(View.GONE);
                    mRefreshBt.setVisibility(View.GONE);
                    mRefreshTv.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Forwards permission results to the generated dispatcher.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LandLiveActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Starts recording once the storage permission is granted.
     */
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showExternal() {
        // Reached either at once from showExternalWithCheck or later from the permission result
        // after a grant.
        recordingStart();
    }

    /**
     * Explains why the permission is needed, then asks again.
     *
     * @param request Need a permission.
     */
    @OnShowRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showRationaleForExternal(PermissionRequest request) {
        Tip.showToast(mContext, R.string.permission_rationale);
        // Unticks the recording box before request.proceed() asks the system again. A later grant
        // still calls showExternal and starts recording.
        mRecordingCb.setChecked(false);
        request.proceed();
    }

    /**
     * When permission get denied, these operations is needed.
     */
    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showDeniedForExternal() {
        Tip.showToast(mContext, R.string.permission_rationale);
    }

    /**
     * Never ask this permission again.
     */
    @OnNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showNeverAskForExternal() {
        Tip.showToast(mContext, R.string.permission_never_ask_again);
    }

    /**
     * Starts speaking once the audio permission is granted.
     */
    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    void showRecordAudio() {
        // Reached from onDown after the permission check, or from the dispatcher after a grant.
        if (mCamera != null)
            mCamera.startSpeaking(0);
    }

    @OnShowRationale(Manifest.permission.RECORD_AUDIO)
    void showRationaleForRecordAudio(PermissionRequest request) {
        Tip.showToast(mContext, R.string.permission_rationale);
        // Asks the system again right after the toast, with no user choice in between.
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    void showDeniedForRecordAudio() {
        Tip.showToast(mContext, R.string.permission_rationale);
    }

    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    void showNeverAskRecordAudio() {
        Tip.showToast(mContext, R.string.permission_never_ask_again);
        // Calls onUp so listening is restored, since no speaking will start.
        onUp();
    }
}
