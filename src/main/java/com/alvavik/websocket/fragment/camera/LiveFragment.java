/*
 * Drives the portrait live view of one camera on channel 0. It attaches the camera's video to a
 * monitor view and offers listen, talk, record, snapshot and stream-quality controls. It also
 * lists motion-detection events fetched from a server for the last day, and loads one more day
 * each time the list is scrolled to its end. Connection progress arrives through both broadcasts
 * and camera callbacks; a 10-second LOADING_TIMEOUT message swaps the spinner for a refresh button
 * unless a ready or play signal cancels it first. onResume and onPause both go through
 * onHiddenChanged, which stops or restarts the stream, listening and recording.
 */
package com.alvavik.websocket.fragment.camera;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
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
import com.alvavik.websocket.activity.camera.CameraDeviceSettingActivity;
import com.alvavik.websocket.activity.camera.CameraMainActivity;
import com.alvavik.websocket.activity.camera.LandLiveActivity;
import com.alvavik.websocket.activity.camera.PlayBackActivity;
import com.alvavik.websocket.activity.camera.base.CameraBaseActivity;
import com.alvavik.websocket.adapter.base.CommonAdapter;
import com.alvavik.websocket.adapter.base.ViewHolder;
import com.alvavik.websocket.adapter.camera.MontionDetectionAdapter;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.camera.CustomCommand;
import com.alvavik.websocket.bean.camera.MotionDetectionInfo;
import com.alvavik.websocket.fragment.base.BaseFragment;
import com.alvavik.websocket.listener.RecyclerListClickListener;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.DateUtil;
import com.alvavik.websocket.tool.FileUtil;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.Tip;
import com.alvavik.websocket.tool.logger.ILogger;
import com.alvavik.websocket.view.AVLoadingIndicatorView;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.camera.SpeakButton;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.CameraListener;
import com.tutk.IOTC.IMonitor;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.MediaCodecListener;
import com.tutk.IOTC.MyCamera;
import com.tutk.IOTC.St_SInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 视频实时
 */
@RuntimePermissions
public class LiveFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener,
        SpeakButton.OnTouchListener, RecyclerListClickListener, SwipeRefreshLayout.OnRefreshListener, MediaCodecListener, CameraListener {

    /**
     * Request code passed to startActivityForResult when the gear icon opens the device settings
     * screen.
     */
    private final int DEVICE_SETTING_REQUEST_CODE = 100;

    @BindView(R.id.live_software_monitor)
    IMonitor mSoftWareMonitor;
    @BindView(R.id.live_port_ly)
    LinearLayout mPortLy;
    @BindView(R.id.live_port_tool_ly)
    LinearLayout mToolLy;
    @BindView(R.id.live_port_bps_tv)
    TextView mBpsTv;
    @BindView(R.id.live_port_quality_tv)
    TextView mQualityTv;
    @BindView(R.id.live_port_refresh)
    ImageButton mRefreshBt;
    @BindView(R.id.live_port_refresh_tv)
    TextView mRefreshTv;
    @BindView(R.id.live_port_loading)
    AVLoadingIndicatorView mLoading;
    @BindView(R.id.live_hard_monitor_rl)
    RelativeLayout mHardMonitorRl;
    @BindView(R.id.live_port_listen_cb)
    CheckBox mListenCb;
    @BindView(R.id.live_port_recording_cb)
    CheckBox mRecordingCb;
    @BindView(R.id.live_port_recording_time_iv)
    ImageView mRecordingTimeIv;
    @BindView(R.id.live_port_recording_time_tv)
    TextView mRecordingTimeTv;
    @BindView(R.id.live_port_speak_tv)
    SpeakButton mSpeakTv;
    @BindView(R.id.live_port_snapshot_tv)
    TextView mSnapshotTv;
    @BindView(R.id.live_port_recording_rl)
    RelativeLayout mRecordingRl;
    @BindView(R.id.live_port_configuration_tv)
    TextView mConfigurationTv;
    @BindView(R.id.camera_live_srl)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.camera_live_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.live_land_title)
    MyTitleBar titleBar;

    /**
     * Message codes handled by mHandler; LOADING_TIMEOUT is sent with a 10-second delay and
     * removed when playback starts or a timeout broadcast arrives.
     */
    private static final int LOADING_TIMEOUT = 153;   //加载超时
    private static final int SNAPSHOT_SCAN = 0x100;   //快照刷新
    private static final int STS_CHANGE_CHANNEL_STREAMINFO = 0x101;
    private static final int START_RECORDING = 0x102;   //开始录像
    private static final int LOAD_MORE = 259;   //加载更早一天的记录

    /**
     * Display labels for the quality levels; mQuality and the quality broadcast use positions in
     * this list as indexes.
     */
    private List<String> mQualityList;

    private AnimationDrawable mAnimDrawable;
    private MontionDetectionAdapter mAdapter;
    private MyCamera mCamera;
    private DeviceInfo mInfo;
    /**
     * Holds the path of the latest snapshot or recording; OnSnapshotComplete scans whatever path
     * is stored here when the callback fires.
     */
    private String mImgFilePath = "";
    /**
     * Set when the scroll listener sends LOAD_MORE and cleared in the request's onFinish, so a
     * second load cannot start while one is in flight.
     */
    private boolean isLoading;
    //记录参数
    private boolean mIsListening;
    /**
     * mIsListening is the listen state the user chose; talking and recording stop audio for a
     * while and then restore it from this flag.
     */
    private boolean mIsRecording;
    private boolean mIsSpeaking;

    /**
     * Bounds of the event-search window in epoch seconds; initSearch sets it to the last 24 hours
     * and LOAD_MORE moves it back one day at a time.
     */
    private int startTime, stopTime;

    private int mQuality;
    private List<MotionDetectionInfo> mDetectionInfos = new ArrayList<>();

    /**
     * Seconds elapsed in the current recording, reset to 0 when START_RECORDING is handled and
     * advanced by mTimer.
     */
    int mTime;
    int mVisiable = View.VISIBLE;


    @Override
    protected View getLayout(LayoutInflater inflater, ViewGroup container) {
        mView = inflater.inflate(R.layout.fragment_live, container, false);
        return mView;
    }

    @Override
    protected void setTitleBar() {
        // The six flags choose which title-bar parts are shown; here the left home icon and the
        // right settings icon are both used.
        titleBar.initViewsVisible(true, true, true, true, false, true);
        titleBar.setLeftIcon(R.drawable.revogi_home_select);
        titleBar.setRightIcon(R.drawable.devices_setting_select);
        titleBar.setOnLeftButtonClickListener(v -> onDefaultFinish());
        titleBar.setOnRightButtonClickListener(v -> {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The device info is passed under the key "esi_Device_Info", the same key used when
            // opening the landscape view.
            bundle.putSerializable("esi_Device_Info", mInfo);
            intent.putExtras(bundle);
            intent.setClass(getActivity(), CameraDeviceSettingActivity.class);
            startActivityForResult(intent, DEVICE_SETTING_REQUEST_CODE);
            StaticUtils.enterAnimation(getActivity());
        });
    }

    @Override
    protected void inits() {
        // Registers for the broadcast actions handled by mBroadcastReceiver; onDestroy unregisters
        // the receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("quality_action");
        intentFilter.addAction("bps_action");
        intentFilter.addAction("time_out_action");
        intentFilter.addAction("start_connected_action");
        intentFilter.addAction("start_play_action");
        mContext.registerReceiver(mBroadcastReceiver, intentFilter);

        // The host activity must be both a CameraBaseActivity (camera source) and a
        // CameraMainActivity (device info); any other host fails on these casts.
        mCamera = ((CameraBaseActivity) mContext).getmCamera();
        // The toolbar, quality and bitrate views stay hidden until the stream is ready or the
        // session is already connected.
        setVisibility(false);

        mInfo = ((CameraMainActivity) mContext).getInfo();
        titleBar.setAppTitle(mCamera.getName());

        // The quality list must be loaded before onConfigurationChanged, because the portrait
        // branch reads a label from it by index.
        mQualityList = Arrays.asList(mContext.getResources().getStringArray(R.array.camera_quality));
        onConfigurationChanged(getResources().getConfiguration());
        // The spinner is turned on in a post so that it is set after the layout has run; onRefresh
        // then starts the first event search.
        mSwipeRefresh.post(() -> mSwipeRefresh.setRefreshing(true));
        // onRefresh runs before initList creates mAdapter, which is why initSearch checks the
        // adapter for null.
        onRefresh();
        initList();
        initEvent();
        // If the camera session is already up, the controls are shown at once and the stream
        // quality request is sent with value 5, the same value used for the start_connected
        // broadcast.
        if (mCamera.isSessionConnected()) {
            setVisibility(true);
            setQuality(5);
        }

        // Starts the 10-second loading timeout; monitorIsReady, the time_out broadcast or the
        // start_play broadcast cancel it.
        mHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT, 10000);
    }

    private void setVisiable() {
        if (mVisiable == View.VISIBLE) {
            mVisiable = View.GONE;
        } else {
            mVisiable = View.VISIBLE;
        }
    }

    private void initList() {
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mAdapter = new MontionDetectionAdapter(mContext);
        mAdapter.setListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mSwipeRefresh.setColorSchemeResources(R.color.colorMain, R.color.mainColor_pressed);
        mSwipeRefresh.setProgressBackgroundColorSchemeResource(R.color.refresh_color);
        mSwipeRefresh.setOnRefreshListener(this);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging triggers when the last item in the adapter becomes visible.
                int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
                if (lastVisibleItemPosition + 1 == mAdapter.getItemCount()) {
                    // While a pull-to-refresh is running no older day is requested; the notify
                    // call refreshes the end of the list instead.
                    if (isRefreshing()) {
                        mAdapter.notifyItemRemoved(mAdapter.getItemCount());
                        return;
                    }
                    if (!isLoading) {
                        isLoading = true;
                        mHandler.sendEmptyMessage(LOAD_MORE);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        onHiddenChanged(false);
    }

    @Override
    public void onPause() {
        // Pausing is handled like hiding, so video, listening and any recording stop.
        super.onPause();
        onHiddenChanged(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait the monitor width is set to the screen width and its height to
            // width*width/height; for a 1080x1920 screen this gives 1080*1080/1920 = 607 pixels.
            Display mDisplay = mContext.getWindowManager().getDefaultDisplay();
            Point mPoint = new Point();
            mDisplay.getSize(mPoint);
            int width = mPoint.x;
            int height = mPoint.y;
            final SurfaceView surfaceView = (SurfaceView) mSoftWareMonitor;
            surfaceView.getLayoutParams().width = width;
            surfaceView.getLayoutParams().height = width * surfaceView.getLayoutParams().width / height;
            surfaceView.setLayoutParams(surfaceView.getLayoutParams());
            // The container is sized only after it has been measured; while its measured height is
            // still 0 the runnable reposts itself every 200 ms.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mHardMonitorRl.getMeasuredHeight() == 0) {
                        mHandler.postDelayed(this, 200);
                    } else {
                        ViewGroup.LayoutParams params = mHardMonitorRl.getLayoutParams();
                        params.height = surfaceView.getLayoutParams().height;
                        mHardMonitorRl.setLayoutParams(params);
                    }
                }
            });
            // The quality label shown in portrait comes from the index stored in the device info,
            // which eventQuality updates.
            mQuality = mInfo.getQuality();
            mQualityTv.setText(mQualityList.get(mQuality));
        } else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            // Turning to landscape hands the same device info to the full-screen live activity.
            Bundle mBundle = new Bundle();
            Intent intent = new Intent();
            intent.setClass(mContext, LandLiveActivity.class);

            mBundle.putSerializable("esi_Device_Info", mInfo);
            intent.putExtras(mBundle);
            startActivity(intent);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On hiding, the listen state is stored on the camera so the next show can restore it
        // through isListen.
        if (hidden) {
            if (mCamera != null) {
                mCamera.setListen(mIsListening);
                if (mIsListening) {
                    mCamera.stopListening(0);
                }
                mCamera.stopShow(0);
                // Video output is stopped before the monitor view is detached from the camera.
                mSoftWareMonitor.deattachCamera();
                // A running recording is finished so that its file is closed while the fragment is
                // not visible.
                if (mCamera != null && mIsRecording) {
                    recordingStop();
                }
            }
        } else {
            if (mCamera != null) {
                // On showing, the session is connected by UID only if it is down, and channel 0 is
                // started with the stored account and password only if it is not connected.
                if (!mCamera.isSessionConnected()) {
                    mCamera.connect(mCamera.getUID());
                }
                if (!mCamera.isChannelConnected(0)) {
                    mCamera.start(0, mCamera.getAcc(), mCamera.getPassword());
                }
                mCamera.startShow(0, true, true, true);
                mSoftWareMonitor.attachCamera(mCamera, 0);
                // The listen checkbox follows the state saved on the camera; setting it here does
                // not reach onCheckedChanged, because that handler ignores changes the user did
                // not make by pressing.
                mIsListening = mCamera.isListen();
                mListenCb.setChecked(mIsListening);
                mCamera.startListening(0, mIsListening);
            }
        }
    }

    @OnClick({R.id.live_port_configuration_tv, R.id.live_port_quality_tv, R.id.live_port_snapshot_tv, R.id.live_port_refresh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.live_port_configuration_tv:
                Bundle mBundle = new Bundle();
                Intent intent = new Intent();
                intent.setClass(mContext, LandLiveActivity.class);

                mBundle.putSerializable("esi_Device_Info", mInfo);
                // The button opens the same landscape activity as rotation; the extra
                // SCREEN_ORIENTATION_USER flag is set to true only on this path.
                mBundle.putBoolean("SCREEN_ORIENTATION_USER", true);
                intent.putExtras(mBundle);
                startActivity(intent);
                break;
            case R.id.live_port_quality_tv:    //视频质量
                eventQuality(mQualityTv);
                break;
            case R.id.live_port_snapshot_tv:   //快照
                eventSnapshot();
                break;
            // Refresh asks the host activity to reconnect the camera, swaps the refresh button for
            // the spinner and restarts the 10-second timeout.
            case R.id.live_port_refresh:
                ((CameraBaseActivity) mContext).connectCamera();
                mLoading.setVisibility(View.VISIBLE);
                mRefreshBt.setVisibility(View.GONE);
                mRefreshTv.setVisibility(View.GONE);
                mHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT, 10000);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only changes made by the user's press are acted on; calls to setChecked from code, such
        // as those in recordingStart, onDown and onHiddenChanged, return here without touching the
        // camera.
        if (!buttonView.isPressed()) {
            return;
        }
        if (buttonView == mListenCb) {
            mIsListening = isChecked;
            if (isChecked) {
                if (mCamera != null) {
                    mCamera.startListening(0, true);
                }
            } else {
                if (mCamera != null) {
                    mCamera.stopListening(0);
                }
            }
        } else if (buttonView == mRecordingCb) {
            if (isChecked) {
                if (mCamera != null) {
                    // Checking record first goes through the generated permission dispatcher;
                    // recordingStart runs only once storage permission is granted.
                    LiveFragmentPermissionsDispatcher.showExternalWithCheck(this);
                }
            } else {
                if (mCamera != null) {
                    recordingStop();
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        initSearch();
    }

    @Override
    public void onItemClick(int position) {
        // A total SD size of 0 means no card and -1 means an invalid card; playback is opened only
        // for other values.
        if (mInfo.getTotalSize() == 0) {
            Tip.showToast(mContext, R.string.no_sd);
        } else if (mInfo.getTotalSize() == -1) {
            Tip.showToast(mContext, R.string.invalid_sd);
        } else {
            // Live video and audio are stopped before the playback screen takes over.
            onHiddenChanged(true);
            MotionDetectionInfo montionDetectionInfo = mDetectionInfos.get(position);
            long longTime = montionDetectionInfo.getTime();
            ILogger.e(montionDetectionInfo.getTime());
            Calendar c = Calendar.getInstance();
            // The event time is stored in seconds, so it is multiplied by 1000 to build the Date.
            c.setTime(new Date(longTime * 1000L));
            c.add(Calendar.HOUR_OF_DAY, -StaticUtils.getZoneOff1());
            int year = c.get(Calendar.YEAR); //获取年
            int month = c.get(Calendar.MONTH) + 1;//获取月份，0表示1月份
            int day = c.get(Calendar.DAY_OF_MONTH);//获取当前天数
            // The zone offset from StaticUtils (with daylight saving) was taken off the calendar
            // above, so the day rolls with the hour before the time is packed for the device.
            int hour = c.get(Calendar.HOUR_OF_DAY);//获取当前小时
            int minute = c.get(Calendar.MINUTE);//获取当前分钟
            int second = c.get(Calendar.SECOND);
            int wk = c.get(Calendar.DAY_OF_WEEK);
            // The broken-down time, including the day of the week, is packed into the device's
            // STimeDay layout and passed as bytes under "event_time2".
            CustomCommand.STimeDay stimeDay =
                    new CustomCommand.STimeDay(CustomCommand.STimeDay.parseContent(year, month, day, wk, hour, minute, second));
            Bundle mBundle = new Bundle();
            mBundle.putByteArray("event_time2", stimeDay.toByteArray());
            Intent intent = new Intent();
            intent.putExtras(mBundle);
            intent.setClass(mContext, PlayBackActivity.class);
            startActivityForResult(intent, 0);
            StaticUtils.enterAnimation(mContext);
        }
    }

    @Override
    public void onDown() {
        // Pressing talk turns audio listening off; mIsListening is not changed because the
        // checkbox change is not a press, so onUp can restore the earlier choice.
        mCamera.stopListening(0);
        mListenCb.setChecked(false);
        // Speaking starts only after RECORD_AUDIO is granted, in showRecordAudio.
        LiveFragmentPermissionsDispatcher.showRecordAudioWithCheck(this);
    }

    @Override
    public void onUp() {
        if (mCamera != null) {
            // Releasing talk stops the outgoing audio and turns listening back to the state the
            // user had before onDown.
            mCamera.stopSpeaking(0);
            mCamera.startListening(0, mIsListening);
            mListenCb.setChecked(mIsListening);
        }
    }

    @Override
    public void monitorIsReady() {
        // The camera calls this off the UI thread, so the timeout is cancelled here and the view
        // changes run on the UI thread.
        mHandler.removeMessages(LOADING_TIMEOUT);
        getActivity().runOnUiThread(() -> {
            mLoading.setVisibility(View.GONE);
            setVisibility(true);
        });
    }

    @Override
    public void OnSnapshotComplete() {
        // Once the snapshot file is written, a media scan is started so it appears in the gallery;
        // the completion posts SNAPSHOT_SCAN so the success toast is shown from the handler.
        MediaScannerConnection.scanFile(getActivity(), new String[]{mImgFilePath},
                new String[]{"image*//**//**//**//*"}, (path, uri) -> {
                    ILogger.i("ExternalStorage", "Scanned " + path + ":");
                    ILogger.i("ExternalStorage", "-> uri=" + uri);
                    Message message = mHandler.obtainMessage();
                    message.what = SNAPSHOT_SCAN;
                    mHandler.sendMessage(message);
                });
    }

    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // bps_action carries a ready-made bitrate string that is shown as it is.
            if (action.equals("bps_action")) {
                String bps = intent.getStringExtra("bps");
                mBpsTv.setText(bps);
            } else if (action.equals("quality_action")) {
                // The quality extra is an index into mQualityList and defaults to 0 when missing.
                mQuality = intent.getIntExtra("quality", 0);
                mQualityTv.setText(mQualityList.get(mQuality));
            } else if (action.equals("time_out_action")) {
                // The null check on mRefreshBt guards against a broadcast arriving when no views
                // are bound.
                if (mRefreshBt != null) {
                    mLoading.setVisibility(View.GONE);
                    mRefreshBt.setVisibility(View.VISIBLE);
                    mRefreshTv.setVisibility(View.VISIBLE);
                }
                mHandler.removeMessages(LOADING_TIMEOUT);
            } else if (action.equals("start_connected_action")) {
                // Once the connection is reported, the controls are shown and the stream quality
                // request is sent with value 5.
                setVisibility(true);
                setQuality(5);
            } else if (action.equals("start_play_action")) {
                // The spinner is hidden and the timeout cancelled only while loading is still on
                // screen, so repeated play broadcasts do nothing more.
                if (mLoading != null && mLoading.getVisibility() == View.VISIBLE) {
                    mHandler.removeMessages(LOADING_TIMEOUT);
                    mLoading.setVisibility(View.GONE);
                    setVisibility(true);
                }
                if (mRefreshBt != null && mRefreshBt.getVisibility() == View.VISIBLE) {
                    mRefreshBt.setVisibility(View.GONE);
                    mRefreshTv.setVisibility(View.GONE);
                }
            }
        }
    };

    private void initEvent() {
        // One listener serves both checkboxes; onCheckedChanged tells them apart by comparing the
        // button with each field.
        mListenCb.setOnCheckedChangeListener(this);
        mRecordingCb.setOnCheckedChangeListener(this);
        mSpeakTv.setOnTouchListener(this);
    }

    private void eventSnapshot() {
        // A snapshot needs a connected channel 0 and a valid SD card; otherwise the tap is
        // ignored.
        if (mCamera != null && mCamera.isChannelConnected(0) && StaticUtils.isSDCardValid()) {
            mImgFilePath = getPath("Snapshot", "jpg");
            // The fragment registers itself as camera listener so OnSnapshotComplete is called
            // when the file is written.
            mCamera.SetCameraListener(this);
            mCamera.setSnapshot(mContext, 0, mImgFilePath);
        }
    }

    private void setVisibility(boolean flag) {
        mToolLy.setVisibility(flag ? View.VISIBLE : View.GONE);
        mQualityTv.setVisibility(flag ? View.VISIBLE : View.GONE);
        mBpsTv.setVisibility(flag ? View.VISIBLE : View.GONE);
        // The recording row is hidden whatever the flag is; only recordingStart makes it visible.
        mRecordingRl.setVisibility(View.GONE);
    }

    private void eventQuality(View v) {
        LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = mLayoutInflater.inflate(R.layout.popup_window_energy, new LinearLayout(getActivity()), false);

        PopupWindow mPopupWindow = new PopupWindow(v);
        // The popup is twice as wide as the quality label and drops down under it.
        mPopupWindow.setWidth(mQualityTv.getWidth() * 2);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that outside touches and the back key can dismiss the
        // popup.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setContentView(mView);
        mPopupWindow.showAsDropDown(v, 0, 0);

        ListView listView = (ListView) mView.findViewById(R.id.energy_listView);
        CommonAdapter mAdapter = new CommonAdapter<String>(getActivity(), mQualityList, R.layout.item_energy_popup_window) {

            @Override
            public void convert(ViewHolder holder, String item) {

                holder.setText(R.id.energy_pupup_window_port, item);
                holder.setTextColor(R.id.energy_pupup_window_port, ContextCompat.getColor(mContext, R.color.colorBlack));
                // The tick is shown on the row whose position equals the current mQuality.
                holder.setVisible(R.id.energy_pupup_window_tick, mQuality == holder.getPosition());
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            mPopupWindow.dismiss();
            mQuality = position;
            mQualityTv.setText((String) mAdapter.getItem(position));
            // The chosen position becomes the value sent to the camera: position 0 sends 1,
            // position 1 sends 3, and any other position sends 5.
            setQuality(mQuality == 0 ? 1 : mQuality == 1 ? 3 : 5);
            // The position, not the sent value, is stored in the device info, which is what
            // onConfigurationChanged reads back.
            mInfo.setQuality(position);
        });
    }

    private void setQuality(int q) {
        // Sends the stream-control request for channel 0 with the value as one byte.
        mCamera.sendIOCtrl(0, 800,
                AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(0, (byte) q));
        // The stream is stopped and the monitor detached, then both are restarted after 500 ms so
        // the new quality takes effect.
        mCamera.stopShow(0);
        mSoftWareMonitor.deattachCamera();
        mHandler.postDelayed(() -> {
            mCamera.startShow(0, true, true, true);
            mSoftWareMonitor.attachCamera(mCamera, 0);
        }, 500);
    }

    private void recordingStart() {
        if (StaticUtils.isSDCardValid()) {
            long size = FileUtil.getSDFreeSize();
            // Recording needs more than 300 in the units returned by FileUtil.getSDFreeSize;
            // otherwise a toast explains and nothing starts.
            if (size <= 300L) {
                Tip.showToast(mContext, R.string.recording_tips_size);
            } else {
                // Recording also requires the camera's recording codec ID to equal 78 and channel
                // 0 to be connected; if either check fails, nothing starts and no message is
                // shown.
                if (mCamera != null && mCamera.codec_ID_for_recording == 78 && mCamera.isChannelConnected(0)) {
                    mIsRecording = true;
                    // Listening is stopped while recording, and talking and the landscape button
                    // are disabled until recordingStop re-enables them.
                    mCamera.stopListening(0);
                    mListenCb.setChecked(false);
                    setEnable(false);
                    mRecordingRl.setVisibility(View.VISIBLE);
                    mRecordingTimeTv.setText(R.string.record_video_ready);
                    mImgFilePath = getPath("Recording", "mp4");
                    // startRecording runs on a worker thread; only when it returns true does
                    // START_RECORDING reach the handler, which starts the clock and the animation
                    // on the main thread.
                    new Thread(() -> {
                        if (mCamera.startRecording(mImgFilePath, true)) {
                            mHandler.sendEmptyMessage(START_RECORDING);
                        }
                    }).start();
                }
            }
        }
    }

    private void recordingStop() {
        // Listening goes back to the user's saved choice and the talk and landscape buttons are
        // enabled again.
        mRecordingRl.setVisibility(View.GONE);
        mIsRecording = false;
        mCamera.stopRecording();
        mCamera.startListening(0, mIsListening);
        mListenCb.setChecked(mIsListening);
        setEnable(true);
        // Removing mTimer stops the clock from posting itself again.
        mHandler.removeCallbacks(mTimer);
        // The animation and icon are reset only if the animation started, which happens only after
        // START_RECORDING was handled.
        if (mAnimDrawable != null && mAnimDrawable.isRunning()) {
            mAnimDrawable.stop();
            mRecordingTimeIv.setBackgroundResource(R.drawable.camera_video_ready_red);
            mRecordingRl.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the path AlvaVik/<str>/<camera UID>/<timestamped file name> under external
     * storage. Each folder level is created before the path is returned.
     */
    public String getPath(String str, String str1) {
        File rootDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "AlvaVik");
        File file = new File(rootDir.getAbsolutePath() + File.separator + str);
        File uidDir = new File(file.getAbsolutePath() + File.separator + this.mCamera.getUID());
        StaticUtils.creatFolder(rootDir);
        StaticUtils.creatFolder(file);
        StaticUtils.creatFolder(uidDir);
        // The file name comes from DateUtil with the given extension, for example "jpg" for
        // snapshots and "mp4" for recordings.
        return uidDir.getAbsolutePath() + File.separator + DateUtil.getFileNameWithTime(str1);
    }

    Runnable mTimer = new Runnable() {
        @Override
        public void run() {
            // The counter is raised before formatting, so the first tick after START_RECORDING
            // shows 00:00:01; 3725 seconds shows as 01:02:05.
            mTime++;
            String strTime = StaticUtils.stringFormat("%02d:%02d:%02d",
                    mTime / 60 / 60, mTime / 60 % 60, mTime - mTime / 60 * 60);
            // The runnable posts itself every second until recordingStop removes it.
            mHandler.postDelayed(this, 1000);
            mRecordingTimeTv.setText(strTime);
        }
    };

    private void setEnable(boolean bool) {
        mSpeakTv.setEnabled(bool);
        // Only the landscape button's clickability changes; the listen and record checkboxes stay
        // usable while recording.
        mConfigurationTv.setClickable(bool);
    }

    private void initSearch() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        // The first search covers the 24 hours up to now, in epoch seconds.
        c.add(Calendar.DATE, -1);

        startTime = (int) (c.getTimeInMillis() / 1000);
        stopTime = (int) (System.currentTimeMillis() / 1000);
        // Clearing the list before the request means refreshed results replace the old list, while
        // LOAD_MORE results are added after it.
        mDetectionInfos.clear();
        if (mAdapter != null) {
            mAdapter.setDataList(mDetectionInfos);
        }

        getIPCTrigger(startTime, stopTime);
    }

    private void getIPCTrigger(int startTime, int stopTime) {
        RequestClient.getIPCTrigger(getActivity(), mInfo.getSn(), startTime, stopTime, new RequestCallback<JSONObject>(false) {
            @Override
            public void onResponse(JSONObject data) throws JSONException {
                // Parsed events are appended, so each older day lands after the days already
                // shown.
                mDetectionInfos.addAll(JSONParseUtils.parseMontionDetection(data));
                mAdapter.setDataList(mDetectionInfos);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish clears the paging flag and stops the refresh spinner, for both the
                // first search and later pages.
                isLoading = false;
                setRefreshing();
            }
        });
    }

    private boolean isRefreshing() {
        // Reports refreshing only while the spinner runs and the activity is not finishing.
        return mSwipeRefresh.isRefreshing() && !mContext.isFinishing();
    }

    private void setRefreshing() {
        if (isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The generated dispatcher matches the result to the storage or audio request and calls
        // the matching annotated method.
        LiveFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showExternal() {
        recordingStart();
    }

    @OnShowRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showRationaleForExternal(PermissionRequest request) {
        Tip.showToast(mContext, R.string.permission_rationale);
        // The record checkbox is unchecked before the permission request is shown again.
        mRecordingCb.setChecked(false);
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showDeniedForExternal() {
        Tip.showToast(mContext, R.string.permission_rationale);
    }

    @OnNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showNeverAskForExternal() {
        Tip.showToast(mContext, R.string.permission_never_ask_again);
    }

    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    void showRecordAudio() {
        if (mCamera != null) {
            mCamera.startSpeaking(0);
        }
    }

    @OnShowRationale(Manifest.permission.RECORD_AUDIO)
    void showRationaleForRecordAudio(PermissionRequest request) {
        Tip.showToast(mContext, R.string.permission_rationale);
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    void showDeniedForRecordAudio() {
        Tip.showToast(mContext, R.string.permission_rationale);
    }

    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    void showNeverAskRecordAudio() {
        Tip.showToast(mContext, R.string.permission_never_ask_again);
        // If audio permission is refused for good, onUp is called to undo onDown and restore
        // listening.
        onUp();
    }

    @Override
    public void onItemLongClick(int position) {

    }

    @Override
    public void onSwitch(int buttonView, boolean isChecked) {

    }

    /**
     * 更新视图
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each message reads channel and data extras and checks the camera session with
            // getMSID before the switch; the cases below handle the message codes.
            Bundle bundle = msg.getData();
            int avChannel = bundle.getInt("avChannel");
            byte[] data = bundle.getByteArray("data");
            St_SInfo st_SInfo = new St_SInfo();
            IOTCAPIs.IOTC_Session_Check(mCamera.getMSID(), st_SInfo);
            int what = msg.what;
            switch (what) {
                case LOADING_TIMEOUT:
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
                    // The recording clock restarts from zero and the recording icon switches to
                    // its frame animation.
                    mTime = 0;
                    mHandler.post(mTimer);
                    mRecordingTimeIv.setBackgroundResource(R.drawable.camera_record_anim);
                    mAnimDrawable = (AnimationDrawable) mRecordingTimeIv.getBackground();
                    mAnimDrawable.start();
                    break;
                case LOAD_MORE:
                    // Moves the search window back one day: the old start becomes the new end, and
                    // the start moves back 86400 seconds (24 hours).
                    stopTime = startTime;
                    startTime = startTime - 86400;
                    getIPCTrigger(startTime, stopTime);
                    break;
            }
            // Returning false leaves the message unconsumed by this callback.
            return false;
        }
    });

    @Override
    public void zoomSurface(float scaleFactor) {

    }

    @Override
    public void Unavailable() {

    }
}
