/*
 * Shared base for camera screens that connect the activity's MyCamera over a session and channel
 * 0, then turn the camera library's listener callbacks into broadcasts. inits reads the camera
 * from CameraMainActivity's static field, registers this activity as its listener and starts any
 * link not yet up. Most callbacks post a message to mHandler. Its callback logs connection
 * results, broadcasts connection, timeout, bit-rate and quality events, and stores quality and
 * storage sizes in mInfo. A message's what field carries connection result codes, the bit-rate
 * code and I/O control types alike, so these value sets must stay distinct.
 */
package com.alvavik.websocket.activity.camera.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.activity.camera.CameraMainActivity;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.tool.DateUtil;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.Tip;
import com.alvavik.websocket.tool.logger.ILogger;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.CameraListener;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MonitorClickListener;
import com.tutk.IOTC.MyCamera;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.St_SInfo;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public abstract class CameraBaseActivity extends BaseActivity implements IRegisterIOTCListener, MonitorClickListener, CameraListener {

    /**
     * 0x0101 is 257, which lies outside the connection codes handled below (1 to 8) and the I/O
     * control types 803 and 817, so the switch cannot confuse them.
     */
    private static final int STS_CHANGE_CHANNEL_STREAMINFO = 0x0101;

    public DeviceInfo mInfo;
    public MyCamera mCamera;

    /**
     * Latest bit rate from channel 0, written in receiveFrameInfo and read when mHandler formats
     * the BPS broadcast.
     */
    private long mVideoBPS;
    private String mImgFilePath = "";
    private List<String> mQualityList;

    public static final String START_CONNECTED_ACTION = "start_connected_action";

    public static final String BPS_ACTION = "bps_action";
    public static final String BPS = "bps";
    public static final String QUALITY_ACTION = "quality_action";
    public static final String QUALITY = "quality";
    public static final String TIME_OUT_ACTION = "time_out_action";
    public static final String START_PLAY_ACTION = "start_play_action";

    @Override
    protected void inits() {
        if (mQualityList == null) {
            mQualityList = Arrays.asList(mContext.getResources().getStringArray(R.array.camera_quality));
        }
        // The guard keeps device info already set before inits, while mCamera is re-read from
        // CameraMainActivity's static field on each call.
        if (mInfo == null) {
            mInfo = (DeviceInfo) getIntent().getSerializableExtra("esi_Device_Info");
        }
        mCamera = CameraMainActivity.mCamera;

        // The listener is registered before connecting so that result callbacks for this
        // connection attempt reach this activity.
        initCamera();
        connectCamera();
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, byte[] bImage) {
        ILogger.i("receiveFrameData1===avChannel===" + avChannel);
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmpFrame) {
        // Runs for every decoded bitmap frame, so START_PLAY_ACTION is broadcast once per frame,
        // not once per playback.
        Intent intent = new Intent();
        intent.setAction(START_PLAY_ACTION);
        sendBroadcast(intent);
        ILogger.i("receiveFrameData2===avChannel==" + avChannel);
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int pFrmNo, byte[] pFrmInfoBuf, boolean isIframe, int codecId) {
        ILogger.i("receiveFrameDataForMediaCodec===avChannel==" + avChannel + "==buf====length==" + length
                + "==pFrmNo==" + pFrmNo + "==isIFrame==" + isIframe + "==codecId==" + codecId);
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onLineNum, int frameCount, int incompleteFrameCount) {
        ILogger.i("receiveFrameInfo===avChannel==" + avChannel + "==下载速度==" + bitRate + "==frameRate==" + frameRate + "==在线人数==" + onLineNum + "==frameCount==" + frameCount + "==incompleteFrameCount==" + incompleteFrameCount);
        // The identity check drops statistics for any other camera and for channels other than 0.
        // The bit rate is kept in a field because the message itself carries only the code.
        if (mCamera == camera && avChannel == 0) {
            mVideoBPS = bitRate;
            Bundle bundle = new Bundle();
            Message msg = mHandler.obtainMessage();
            msg.what = STS_CHANGE_CHANNEL_STREAMINFO;
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        ILogger.i("connect======resultCode==" + resultCode);
        // These four requests are sent on every session callback for this camera, whatever
        // resultCode is, failures included; their replies come back through receiveIOCtrlData.
        if (mCamera == camera) {
            // time zone, audio out format, stream quality and device info requests on channel 0
            mCamera.sendIOCtrl(0, 944, AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent(0, 1, StaticUtils.getZoneOff1() * 60, new byte[]{00}));
            mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
            mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(0));
            mCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
            Bundle bundle = new Bundle();
            Message msg = mHandler.obtainMessage();
            // The result code becomes what, and arg1 0 marks it as a session result, which selects
            // the log text in mHandler.
            msg.what = resultCode;
            msg.arg1 = 0;
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
        ILogger.i("start======avChannel==" + avChannel + "===resultCode==" + resultCode);
        if (mCamera == camera && avChannel == 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);
            Message msg = mHandler.obtainMessage();
            msg.what = resultCode;
            // arg1 1 marks a channel result, and only channel results trigger
            // START_CONNECTED_ACTION on success.
            msg.arg1 = 1;
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
        ILogger.i("receiveIOCtrlData===" + ((MyCamera) camera).getUUID() + "===avChannel==" + avChannel + "===avIOCtrlMsgType==" + String.valueOf(Integer.toHexString(avIOCtrlMsgType)).toUpperCase() + "==data==" + Arrays.toString(data));
        if (mCamera == camera) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);
            bundle.putByteArray("data", data);
            Message msg = mHandler.obtainMessage();
            // arg1 stays 0 here; what is the I/O control type, and the payload rides in the bundle
            // for the 803 and 817 cases.
            msg.what = avIOCtrlMsgType;
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void ReturnScaleLevel(float level) {

    }

    @Override
    public void OnClick() {

    }

    @Override
    public void OnSnapshotComplete() {

    }

    /**
     * Built with the no-looper Handler constructor while the activity is constructed on the main
     * thread. Callbacks from the camera library's threads are therefore handled on the main
     * thread, where toasts and broadcasts are issued.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            // data is null for every message except those from receiveIOCtrlData, since only that
            // method puts a byte array in the bundle.
            byte[] data = bundle.getByteArray("data");
            St_SInfo info = new St_SInfo();
            IOTCAPIs.IOTC_Session_Check(mCamera.getMSID(), info);
            // arg1 is 1 for channel (start) results, 0 for session (connect) results
            boolean onChannel = msg.arg1 == 1;
            switch (msg.what) {
                case 1:
                    ILogger.i(onChannel ? "Start返回的正在连接" : "connect返回的正在连接");
                    break;
                case 2:
                    ILogger.i(onChannel ? "Start返回的连接成功" : "connect返回的连接成功");
                    if (onChannel) {
                        Intent intent = new Intent();
                        intent.setAction(START_CONNECTED_ACTION);
                        sendBroadcast(intent);
                    }
                    break;
                case 8:
                    // Broadcast and toast fire only when the app is in the foreground; see
                    // sendTimeOutBroadcast.
                    sendTimeOutBroadcast();
                    ILogger.i(onChannel ? "Start返回的连接失败" : "connect返回的连接失败");
                    break;
                // Cases 3 and 4 show the offline toast outside the foreground check, so it appears
                // even when the app is in the background. In the foreground it follows the
                // request-failed toast.
                case 3:
                    ILogger.i(onChannel ? "Start返回的设备离线" : "connect返回的设备离线");
                    sendTimeOutBroadcast();
                    Tip.showToast(mContext, R.string.device_off_line);
                    break;
                case 4:
                    ILogger.i(onChannel ? "Start返回的未知设备" : "connect返回的未知设备");
                    sendTimeOutBroadcast();
                    Tip.showToast(mContext, R.string.device_off_line);
                    break;
                case 5:
                    ILogger.i(onChannel ? "Start返回的密码错误" : "connect返回的密码错误");
                    break;
                case 6:
                    sendTimeOutBroadcast();
                    ILogger.i(onChannel ? "Start返回的TimeOut" : "connect返回的TimeOut");
                    break;
                case STS_CHANGE_CHANNEL_STREAMINFO:
                    // For example, mVideoBPS 2048 gives 2048 / 8 = 256, so the extra reads 256
                    // followed by the kbs string. Integer division drops any remainder, so 2050
                    // also gives 256.
                    String bps = StaticUtils.stringFormat("%d %s", mVideoBPS / 8, getString(R.string.kbs));
                    Intent intent = new Intent();
                    intent.setAction(BPS_ACTION);
                    intent.putExtra(BPS, bps);
                    sendBroadcast(intent);
                    break;
                case 803: {
                    // stream quality response
                    int quality;
                    if (data != null && data.length > 4) {
                        // data[4] is a signed byte and integer division truncates toward zero, so
                        // 5 gives 2, 4 gives 2 and -3 gives -1; a missing or short payload yields
                        // 0. The value is stored in mInfo before the broadcast goes out.
                        quality = data[4] / 2;
                    } else {
                        quality = 0;
                    }
                    Intent qualityIntent = new Intent();
                    qualityIntent.setAction(QUALITY_ACTION);
                    qualityIntent.putExtra(QUALITY, quality);
                    mInfo.setQuality(quality);
                    sendBroadcast(qualityIntent);
                    break;
                }
                case 817: {
                    // device info response: total storage at offset 40, free storage at offset 44
                    if (data == null || data.length < 48) {
                        break;
                    }
                    byte[] resv1 = new byte[16];
                    byte[] resv2 = new byte[16];
                    System.arraycopy(data, 0, resv1, 0, resv1.length);
                    System.arraycopy(data, 16, resv2, 0, resv2.length);
                    int version = Packet.byteArrayToInt_Little(data, 32);
                    int free = Packet.byteArrayToInt_Little(data, 44);
                    int totalAll = Packet.byteArrayToInt_Little(data, 40);
                    mInfo.setTotalSize(totalAll);
                    mInfo.setFree(free);
                    break;
                }
                default:
                    break;

            }
            // Returning false lets Handler.handleMessage run as well, which does nothing for a
            // plain Handler.
            return false;
        }
    });

    private void sendTimeOutBroadcast() {
        // Only when the app is in the foreground is the timeout broadcast and toast issued; in the
        // background the failure is only logged.
        if (!StaticUtils.isApplicationBroughtToBackground(mContext)) {
            Intent intent = new Intent();
            intent.setAction(TIME_OUT_ACTION);
            sendBroadcast(intent);
            Tip.showToast(mContext, R.string.request_failed);
        }
    }

    private void initCamera() {
        // A null camera skips registration, and connectCamera then does nothing either.
        if (mCamera != null) {
            mCamera.registerIOTCListener(this);
            mCamera.setIsShowInLiveView(true);
        }
    }

    public void connectCamera() {
        if (mCamera != null) {
            // Each step runs only if its link is down, so calling this again after a partial
            // failure retries just the missing part.
            if (!mCamera.isSessionConnected()) {
                mCamera.connect(mCamera.getUID());
            }
            if (!mCamera.isChannelConnected(0)) {
                mCamera.start(0, mCamera.getAcc(), mCamera.getPassword());
            }
        }
    }

    private void eventSnapshot() {
        if (mCamera != null && mCamera.isChannelConnected(0) && StaticUtils.isSDCardValid()) {
            mImgFilePath = getPath("Snapshot", "jpg");
            mCamera.setSnapshot(mContext, 0, mImgFilePath);
        }
    }

    private String getPath(String tempName, String format) {
        // Layout is AlvaVik/<tempName>/<camera UID>/<timestamped file>; parents are created
        // outermost first so each folder's parent already exists.
        File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "AlvaVik");
        File mainFolder = new File(root.getAbsolutePath() + File.separator + tempName);
        // For example, tempName Snapshot and format jpg give AlvaVik/Snapshot/<camera UID>/ under
        // external storage, with the file name that DateUtil builds from the time and format.
        // mCamera must be non-null here.
        File folder = new File(mainFolder.getAbsolutePath() + File.separator + mCamera.getUID());
        StaticUtils.creatFolder(root);
        StaticUtils.creatFolder(mainFolder);
        StaticUtils.creatFolder(folder);
        return folder.getAbsolutePath() + File.separator + DateUtil.getFileNameWithTime(format);
    }

    public DeviceInfo getInfo() {
        return mInfo;
    }

    public MyCamera getmCamera() {
        return mCamera;
    }
}
