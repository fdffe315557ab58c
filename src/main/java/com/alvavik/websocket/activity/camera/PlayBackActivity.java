/*
 * Plays back a recorded camera event whose time arrives as a byte array in the launching intent.
 * Playback is a request/response exchange with the device: requests of type 794 go out on channel
 * 0 with a command (16 start, 0 pause/resume, 1 stop), and replies of type 795 arrive through
 * receiveIOCtrlData, which queues them on mHandler so they are handled on the main thread. The
 * reply to a start request carries the channel the device opened, after which the activity starts
 * that channel, shows it on the monitor and listens to its audio. mMediaState and mPlaybackChannel
 * together record where the exchange stands; onResume opens playback, and onPause tears it down
 * and resets both to their stopped values.
 */
package com.alvavik.websocket.activity.camera;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.camera.base.CameraBaseActivity;
import com.alvavik.websocket.bean.camera.CustomCommand;
import com.alvavik.websocket.tool.Tip;
import com.alvavik.websocket.tool.logger.ILogger;
import com.alvavik.websocket.view.AVLoadingIndicatorView;
import com.alvavik.websocket.view.MyTitleBar;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.CameraListener;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.Packet;

/**
 * Being a CameraListener is what lets registerIOTCListener(this) deliver device replies to
 * receiveIOCtrlData.
 */
public class PlayBackActivity extends CameraBaseActivity implements CameraListener {
    @BindView(R.id.play_back_portrait_title)
    MyTitleBar mTitle;
    @BindView(R.id.play_back_portrait_monitor)
    Monitor mMonitor;
    @BindView(R.id.play_back_portrait_monitor_rl)
    RelativeLayout mMonitorRl;
    @BindView(R.id.play_back_portrait_loading)
    AVLoadingIndicatorView mLoading;
    @BindView(R.id.play_back_portrait_status_tv)
    TextView mStatusTv;

    /**
     * Decoded once in inits; its bytes go into every play-record request, and its local-time
     * string names the snapshot file.
     */
    private CustomCommand.STimeDay mEvtTime2;

    /**
     * Holds one of the MEDIA_STATE_* constants; OPENING means a start request is pending, and both
     * the start reply and the timeout checks test for it.
     */
    private int mMediaState = 0;
    private static final int MEDIA_STATE_STOPPED = 0;
    private static final int MEDIA_STATE_PLAYING = 1;
    private static final int MEDIA_STATE_PAUSED = 2;
    private static final int MEDIA_STATE_OPENING = 3;
    private static final int MEDIA_STATE_END = 4;

    /**
     * -1 means no playback channel is open; a start reply sets it to the channel number, which is
     * accepted only within 0 to 31.
     */
    private int mPlaybackChannel = -1;
    private String mFilePath = "";

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_play_back_portrait);
    }

    @Override
    protected void setTitleBar() {
        mTitle.initViewsVisible(true,true,false,true,false,true);
        mTitle.setLeftIcon(R.drawable.selector_back);
        mTitle.setAppTitle(getString(R.string.event));
        // Stops the show on channel 0, which onResume attached to the monitor, before leaving; the
        // playback channel itself is torn down in onPause.
        mTitle.setOnLeftButtonClickListener(v -> {
            mCamera.stopShow(0);
            onBackPressed();
        });
    }

    @Override
    protected void inits() {
        Bundle bundle = getIntent().getExtras();
        // The event time is decoded from the byte array stored under "event_time2" in the intent
        // extras.
        mEvtTime2 = bundle != null ? new CustomCommand.STimeDay(bundle.getByteArray("event_time2")) : null;
        ILogger.i("播放时间====" + mEvtTime2.getLocalTime2());

        // The camera object is shared through a static field of CameraMainActivity, so it must
        // already be set up when this screen opens.
        mCamera = CameraMainActivity.mCamera;

        Display display = mContext.getWindowManager().getDefaultDisplay();
        final Point point = new Point();
        display.getSize(point);
        int screenWidth = point.x;
        int screenHeight = point.y;

        SurfaceView surfaceView = mMonitor;
        surfaceView.getLayoutParams().width = screenWidth;
        // Since width has just been set to screenWidth, height becomes screenWidth squared divided
        // by screenHeight; for example 1080x1920 gives 1080*1080/1920 = 607 after integer
        // division.
        surfaceView.getLayoutParams().height = screenWidth * surfaceView.getLayoutParams().width / screenHeight;
        surfaceView.setLayoutParams(surfaceView.getLayoutParams());

        // Before the first layout pass the container reports a measured height of 0, so this
        // runnable reposts itself every 200 ms until the container has been measured, and then
        // gives it the surface's height.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(mMonitorRl.getMeasuredHeight() == 0){
                    mHandler.postDelayed(this,200);
                }else{
                    ViewGroup.LayoutParams layoutParams = mMonitorRl.getLayoutParams();
                    layoutParams.height = surfaceView.getLayoutParams().height;
                    mMonitorRl.setLayoutParams(layoutParams);
                }
            }
        });
        // If the device has not answered the start request within 5 s, this puts the screen back
        // to stopped and shows the timeout toast; a reply that arrived in time has already moved
        // the state away from OPENING.
        mHandler.postDelayed(() -> {
            if (mPlaybackChannel < 0 && mMediaState == MEDIA_STATE_OPENING){
                mMediaState = MEDIA_STATE_STOPPED;
                Tip.showToast(mContext,R.string.tips_play_record_timeout);
                mStatusTv.setText(R.string.start);
            }
        },5000);
        // The path is the app's files directory plus the camera UID and the event's local time,
        // joined with "_" and ending in ".jpg"; it is handed to setSnapshot when playback starts.
        mFilePath = getFilesDir().toString() + "/" + mCamera.getUID() + "_" + mEvtTime2.getLocalTime2() + ".jpg";
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCamera != null){
            if (!mCamera.isSessionConnected()) {
                mCamera.connect(mCamera.getUID());
            }
            if (!mCamera.isChannelConnected(mPlaybackChannel)) {
                mCamera.start(mPlaybackChannel,mCamera.getAcc(),mCamera.getPassword());
            }
            // The listener is registered before the start request is sent, so the 795 reply cannot
            // arrive while nothing is listening.
            mCamera.registerIOTCListener(this);
            mCamera.SetCameraListener(this);

            mMonitor.enableDither(mCamera.mEnableDither);
            // Until the device reports a playback channel, the monitor is attached to channel 0.
            mMonitor.attachCamera(mCamera, 0);
            mCamera.setIsShowInLiveView(true);

            // play-record request (794) with command 16: start playback
            mCamera.sendIOCtrl(0, 794, AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(0, 16,0,mEvtTime2.toByteArray()));
            // Entering OPENING is what allows the command-16 reply to be accepted and what the
            // 5-second timeout checks.
            mMediaState = MEDIA_STATE_OPENING;
        }
    }

    @Override
    protected void onPause() {
        // Tears down the playback channel and stops receiving replies; resetting the state to
        // STOPPED below also means a start reply that arrives late is ignored.
        super.onPause();
        if(mCamera != null){
            mCamera.stopListening(mPlaybackChannel);
            mCamera.stopShow(mPlaybackChannel);
            mCamera.stop(mPlaybackChannel);

            mCamera.unregisterIOTCListener(this);
        }
        if (mMonitor != null){
            mMonitor.deattachCamera();
        }
        mPlaybackChannel = -1;
        mMediaState = MEDIA_STATE_STOPPED;
    }

    /**
     * The Handler is created with the activity on the main thread, so every reply is processed
     * there; returning true marks each message as handled.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            Bundle bundle = msg.getData();
            // receiveIOCtrlData always puts the payload under "data"; only message type 795 reads
            // it.
            byte[] data = bundle.getByteArray("data");

            switch (msg.what) {
                // play-record response
                case 795:
                    // The reply holds two little-endian ints: bytes 0–3 are the command being
                    // answered and bytes 4–7 its result; for example, a successful start on
                    // channel 2 gives command 16 and result 2.
                    int command = Packet.byteArrayToInt_Little(data, 0);
                    int result = Packet.byteArrayToInt_Little(data, 4);
                    ILogger.i("command = " + command + "----result = " + result + "mMediaState=" + mMediaState);
                    switch (command) {
                        // pause / resume
                        case 0:
                            ILogger.i("暂停播放");
                            // A pause/resume reply is ignored unless a playback channel is open
                            // and a camera is present.
                            if (mPlaybackChannel < 0 || mCamera == null) {
                                break;
                            }
                            // Each reply flips between PLAYING and PAUSED, and the button label
                            // shows the action the next tap will take.
                            if (mMediaState == MEDIA_STATE_PAUSED) {
                                mMediaState = MEDIA_STATE_PLAYING;
                                mStatusTv.setText(R.string.pause);
                            } else if (mMediaState == MEDIA_STATE_PLAYING) {
                                mMediaState = MEDIA_STATE_PAUSED;
                                mStatusTv.setText(R.string.start);
                            }
                                if(mMonitor != null){
                                    // Detaching while paused freezes the display; on resume the
                                    // monitor is attached again to the playback channel rather
                                    // than to channel 0.
                                    if (mMediaState == MEDIA_STATE_PAUSED){
                                        mMonitor.deattachCamera();
                                    }else {
                                        mMonitor.enableDither(mCamera.mEnableDither);
                                        mMonitor.attachCamera(mCamera, mPlaybackChannel);
                                    }
                                }
                            break;
                        // stop
                        case 1:
                            ILogger.i("停止播放");
                            // Same teardown as onPause, except the IOTC listener stays registered
                            // so the button can start playback again.
                            if (mPlaybackChannel >= 0 && mCamera != null) {
                                mCamera.stopListening(mPlaybackChannel);
                                mCamera.stopShow(mPlaybackChannel);
                                mCamera.stop(mPlaybackChannel);
                                if (mMonitor != null){
                                    mMonitor.deattachCamera();
                                }
                            }
                            mPlaybackChannel = -1;
                            mMediaState = MEDIA_STATE_STOPPED;
                            mStatusTv.setText(R.string.start);
                            break;
                        // started; result holds the playback channel
                        case 16:
                            ILogger.i("开始播放");
                            // Accepted only while a start is pending; a reply that arrives after
                            // the timeout or after onPause finds a different state and is dropped.
                            if (mMediaState == MEDIA_STATE_OPENING) {
                                // On failure the state stays OPENING, so the pending 5-second
                                // check later switches it to STOPPED and also shows the timeout
                                // toast.
                                if(result < 0 || result > 31) { // if fail
                                    Tip.showToast(mContext,R.string.tips_play_record_failed);
                                    break;
                                }

                                mPlaybackChannel = result;
                                mMediaState = MEDIA_STATE_PLAYING;
                                if(mCamera != null){
                                    // The channel the device reported is started first, then shown
                                    // and listened to, and the monitor moves from channel 0 to it.
                                    mCamera.start(mPlaybackChannel, mCamera.getAcc(), mCamera.getPassword());
                                    mCamera.startShow(mPlaybackChannel, true, true, true);
                                    mCamera.setSnapshot(mContext,mPlaybackChannel,mFilePath);
                                    mCamera.startListening(mPlaybackChannel, true);
                                    mMonitor.enableDither(mCamera.mEnableDither);
                                    mMonitor.attachCamera(mCamera, mPlaybackChannel);
                                    mLoading.setVisibility(View.GONE);
                                }
                                mStatusTv.setText(R.string.pause);
                            }
                            break;
                        // playback finished
                        case 7:
                            ILogger.i("播放完成");
                            if (mPlaybackChannel >= 0 && mCamera != null) {
                                mCamera.stopListening(mPlaybackChannel);
                                mCamera.stopShow(mPlaybackChannel);
                                mCamera.stop(mPlaybackChannel);
                                if (mMonitor != null){
                                    mMonitor.deattachCamera();
                                }

                                // After the local teardown, a stop request (command 1) is also
                                // sent to the device.
                                mCamera.sendIOCtrl(0, 794, AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(0, 1,0,mEvtTime2.toByteArray()));
                            }
                            Tip.showToast(mContext,R.string.tips_play_record_end);

                            mPlaybackChannel = -1;
                            // END behaves like STOPPED for the button: the channel is -1, so the
                            // next tap sends a new start request.
                            mMediaState = MEDIA_STATE_END;
                            mStatusTv.setText(R.string.start);
                            break;
                    }
                    break;
            }
            return true;
        }
    });

    /**
     * The status text is the only playback control, and what a tap does depends on whether a
     * playback channel is open.
     */
    @OnClick(R.id.play_back_portrait_status_tv)
    public void onViewClicked() {
        if (mPlaybackChannel < 0){
            if (mCamera != null){
                // With no channel open, a tap sends the same start request as onResume and sets up
                // its own 5-second timeout check.
                mCamera.sendIOCtrl(0, 794, AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(0, 16,0,mEvtTime2.toByteArray()));
                mMediaState = MEDIA_STATE_OPENING;
                mHandler.postDelayed(() -> {
                    if (mPlaybackChannel < 0 && mMediaState == MEDIA_STATE_OPENING){
                        mMediaState = MEDIA_STATE_STOPPED;
                        Tip.showToast(mContext,R.string.tips_play_record_timeout);
                        mStatusTv.setText(R.string.start);
                    }
                },5000);
            }
        }else if(mCamera != null){
            // With a channel open, a tap sends command 0; the state changes only when the device's
            // reply is handled, and that reply also resets the label according to the new state.
            mCamera.sendIOCtrl(0, 794, AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(0, 0,0,mEvtTime2.toByteArray()));
            mStatusTv.setText(R.string.pause);
        }
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
        Bundle bundle = new Bundle();
        bundle.putByteArray("data", data);

        Message msg = new Message();
        msg.what = avIOCtrlMsgType;
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

}
