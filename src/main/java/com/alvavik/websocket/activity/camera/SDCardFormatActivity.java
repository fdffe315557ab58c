/*
 * Shows an SD card's total and free size from the DeviceInfo passed in the intent, and formats the
 * card on request through the shared CameraMainActivity.mCamera. inits registers this activity as
 * the camera's IOTC listener and, when needed, brings up the session and channel 0; onDestroy
 * removes the listener. Confirming the dialog sends the format request and posts message 153 with
 * a 5 second delay as a timeout. receiveIOCtrlData forwards camera replies into mHandler, where
 * reply 897 cancels that timeout and reports the result. Both messages close the loading dialog.
 */
package com.alvavik.websocket.activity.camera;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.dialog.CustomDialog;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.Tip;
import com.alvavik.websocket.tool.logger.ILogger;
import com.alvavik.websocket.view.MyTitleBar;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

/**
 * 格式化SD卡
 */
public class SDCardFormatActivity extends BaseActivity implements IRegisterIOTCListener {

    /**
     * 标题栏
     */
    @BindView(R.id.sdcard_title)
    MyTitleBar mTitle;
    /**
     * 容量
     */
    @BindView(R.id.sdcard_capacity_tv)
    TextView mCapacityTv;
    /**
     * 可用空间
     */
    @BindView(R.id.sdcard_available_tv)
    TextView mAvailableTv;

    /**
     * 获取布局
     */
    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sdcard_format);
    }

    /**
     * 初始化标题栏
     */
    @Override
    protected void setTitleBar() {
        mTitle.initViewsVisible(true, true, false, true, false, true);
        mTitle.setLeftIcon(R.drawable.selector_back);
        mTitle.setAppTitle(getString(R.string.sd_card));
        mTitle.setOnLeftButtonClickListener(view -> defaultFinish());
    }

    /**
     * Set in inits; after a successful format, its free size is set to the total size.
     */
    private DeviceInfo mDeviceInfo;

    /**
     * 初始化并绑定数据
     */
    @Override
    protected void inits() {
        // The intent must carry a DeviceInfo under "esi_Device_Info", because the next two lines
        // read it right away.
        mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("esi_Device_Info");
        // Sizes are shown as given with " MB" appended; for example, a total size of 15000 shows
        // "15000 MB".
        mCapacityTv.setText(StaticUtils.stringFormat("%s MB", mDeviceInfo.getTotalSize()));
        mAvailableTv.setText(StaticUtils.stringFormat("%s MB", mDeviceInfo.getFree()));
        if (CameraMainActivity.mCamera != null) {
            // Registering here lets replies to requests sent later reach receiveIOCtrlData.
            CameraMainActivity.mCamera.registerIOTCListener(this);
            // The session is reconnected by UID only when it is down, and channel 0, which
            // onViewClicked sends on, is started with the camera's stored account and password.
            if (!CameraMainActivity.mCamera.isSessionConnected()) {
                CameraMainActivity.mCamera.connect(CameraMainActivity.mCamera.getUID());
            }
            if (!CameraMainActivity.mCamera.isChannelConnected(0)) {
                CameraMainActivity.mCamera.start(0, CameraMainActivity.mCamera.getAcc(),
                        CameraMainActivity.mCamera.getPassword());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in inits, so replies are no longer forwarded to this
        // activity.
        if (CameraMainActivity.mCamera != null) {
            CameraMainActivity.mCamera.unregisterIOTCListener(this);
        }
        super.onDestroy();
    }

    @OnClick({R.id.sdcard_format_bt})
    public void onViewClicked() {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage(R.string.format_sdcard1);
        builder.setPositiveButton(R.string.confirm, (dialog, which) -> {
            dialog.dismiss();
            // With no camera the format fails at once with a toast; otherwise the loading dialog
            // stays up until message 897 or 153 closes it.
            if (CameraMainActivity.mCamera != null) {
                Tip.showLoadDialog(mContext);
                // 超时未收到回复则视为失败
                mHandler.sendEmptyMessageDelayed(153, 5000);
                // Sends the request built by SMsgAVIoctrlFormatExtStorageReq.parseContent(0) as
                // command 896 on channel 0; the answer comes back through receiveIOCtrlData.
                CameraMainActivity.mCamera.sendIOCtrl(0, 896,
                        AVIOCTRLDEFs.SMsgAVIoctrlFormatExtStorageReq.parseContent(0));
            } else {
                Tip.showToast(mContext, R.string.tips_format_sdcard_failed);
            }
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * Bound to the looper of the thread that creates the activity; receiveIOCtrlData posts to it,
     * so the view and toast updates run on that thread.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle data = msg.getData();
            // Message 153 carries no data, so bt is null there; only the 897 branch reads it.
            byte[] bt = data.getByteArray("data");
            switch (msg.what) {
                case 897://格式化
                    Tip.closeLoadDialog();
                    // Cancels the pending timeout, so a reply within 5 seconds is not followed by
                    // a failure toast.
                    mHandler.removeMessages(153);
                    // Byte 4 of the reply payload decides the outcome, so the payload must be at
                    // least 5 bytes long: zero is reported as success, and any other value as
                    // failure.
                    if (bt[4] == 0) {
                        Tip.showToast(mContext, R.string.tips_format_sdcard_success);
                        // The card is now shown as empty; for example, a total of 15000 now also
                        // shows 15000 MB available.
                        mAvailableTv.setText(StaticUtils.stringFormat("%s MB", mDeviceInfo.getTotalSize()));
                        mDeviceInfo.setFree(mDeviceInfo.getTotalSize());
                    } else {
                        Tip.showToast(mContext, R.string.tips_format_sdcard_failed);
                    }
                    break;
                case 153://超时
                    Tip.closeLoadDialog();
                    Tip.showToast(mContext, R.string.tips_format_sdcard_failed);
                    break;
            }
            return false;
        }
    });

    @Override
    public void receiveSessionInfo(Camera camera, int status) {

    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int status) {

    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, byte[] frameData) {
        ILogger.i("receiveFrameData1===avChannel===" + avChannel);

    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] frameData, int frameLength, int frameSize, byte[] frameInfo, boolean isKeyFrame, int codecId) {

    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bitmap) {
        ILogger.i("receiveFrameData2===avChannel==" + avChannel);
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineCount, int frameCount, int incompleteFrameCount) {

    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int what, byte[] bytes) {
        // Only replies from the shared camera are forwarded. The IOCtrl type becomes msg.what,
        // which is how 897 reaches the switch, and the payload travels under "data"; avChannel is
        // stored but never read by the handler.
        if (CameraMainActivity.mCamera == camera) { //你可以从camera参数 来判断是那个 camera对象的数据回调
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);
            bundle.putByteArray("data", bytes);
            Message msg = mHandler.obtainMessage();
            msg.what = what;
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }
}
