/*
 * Runs a firmware update for one device through UpdatePlugThreadSmartLink and shows its progress.
 * onCreate reads the serial number and IP from the Intent and loads the firmware resource chosen
 * for that serial into a byte array. While loading, it computes a 1024-byte block count and tail
 * length, which go with the bytes into the update object. The listener drives the progress ring,
 * the button text and mark, where 0 means updating, 1 success and 2 failure. onClick either
 * leaves, returning UPDATE_DEVICE_RESULT_CODE after success, or starts a new attempt.
 */
package com.alvavik.websocket.activity.add_network;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.lib.Config;
import com.alvavik.websocket.service.UpdatePlugThreadSmartLink;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.logger.ILogger;
import com.alvavik.websocket.view.RoundProgressBar;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDeviceActivity extends BaseActivity {
    @BindView(R.id.round_progressbar)
    RoundProgressBar roundProgressbar;
    @BindView(R.id.device_Name_tv)
    TextView deviceNameTv;
    @BindView(R.id.updateDevice_next_btn)
    TextView updateDeviceNextBtn;


    @Override
    protected void inits() {

    }

    @Override
    protected void setTitleBar() {

    }

    /**
     * Number of 1024-byte blocks in buffer, counting a partial last block; only getUpdatePackage
     * sets it.
     */
    private int mLength = 0;
    /**
     * Bytes in the last partial block after padding, or 0 when the buffer fills whole blocks.
     */
    private int mRemainder = 0;
    private byte[] buffer;
    private String mSn = "";
    private String mIp = "";
    private int mark = 0;

    /**
     * SwitchConnectActivity checks for this value in onActivityResult.
     */
    public static final int UPDATE_DEVICE_RESULT_CODE = 888;
    public static final int UPDATE_DEVICE_REQUEST_CODE = 889;

    public static String DEVICE_NAME_KEY = "device_Name_key";
    public static String DEVICE_SN_KEY = "device_Sn_key";
    public static String DEVICE_IP_KEY = "device_ip_key";

    /**
     * Opens this screen for a result with the name, serial and IP, then plays the entry animation;
     * the caller receives UPDATE_DEVICE_RESULT_CODE only when the user leaves after a success.
     */
    public static void updateDeviceStartActivity(Activity mActivity, String deviceName, String deviceSn, String deviceIP) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString(DEVICE_NAME_KEY, deviceName);
        bundle.putString(DEVICE_SN_KEY, deviceSn);
        bundle.putString(DEVICE_IP_KEY, deviceIP);
        intent.putExtras(bundle);
        intent.setClass(mActivity, UpdateDeviceActivity.class);
        mActivity.startActivityForResult(intent, UPDATE_DEVICE_REQUEST_CODE);
        StaticUtils.enterAnimation(mActivity);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getIntent().getExtras();
        // The serial picks the firmware resource and later decides whether the device is reset.
        mSn = bundle.getString(DEVICE_SN_KEY);
        mIp = bundle.getString(DEVICE_IP_KEY);
        deviceNameTv.setText(bundle.getString(DEVICE_NAME_KEY));
        // Must run before setMax and the update object, because it is what sets mLength and
        // mRemainder.
        buffer = getUpdatePackage(Config.getUpdateFirmware(mSn));
        // One more than the block count, so 3 blocks give a maximum of 4.
        roundProgressbar.setMax(mLength + 1);
        roundProgressbar.setCurrentState(getResources().getString(R.string.updating));
        updatePlugThreadSmartLink();
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_update_revogi_plug);
    }

    @OnClick(R.id.updateDevice_next_btn)
    public void onClick() {
        // Leaving while an update is running or after success both go back; only success sets the
        // result code first.
        if (mark == 0 || mark == 1) {
            if (mark == 1) {
                setResult(UPDATE_DEVICE_RESULT_CODE);
            }
            onBackPressed();
        } else {
            // After a failure, the same loaded buffer is sent again starting from zero progress.
            roundProgressbar.setProgress(0);
            roundProgressbar.setCurrentState(getResources().getString(R.string.updating));
            updateDeviceNextBtn.setText(R.string.cancel);
            mark = 0;
            updatePlugThreadSmartLink();
        }
    }

    UpdatePlugThreadSmartLink updatePlugThreadSmartLink = null;

    public void updatePlugThreadSmartLink() {
        // Each call builds a new update object from the current buffer, block count, tail length
        // and IP; its callbacks do nothing once the activity is finishing.
        updatePlugThreadSmartLink = null;
        updatePlugThreadSmartLink = new UpdatePlugThreadSmartLink(mSn, buffer, mLength, mRemainder, mIp);
        updatePlugThreadSmartLink.onSetUpdatePlugListener(new UpdatePlugThreadSmartLink.UpdatePlugListener() {
            @Override
            public void updating(int progress) {
                if (!isFinishing()) {
                    roundProgressbar.setProgress(progress);
                }
            }

            @Override
            public void updateSuccess(int progress) {
                if (!isFinishing()) {
                    roundProgressbar.setProgress(progress);
                    roundProgressbar.setCurrentState(getResources().getString(R.string.update_success));
                    updateDeviceNextBtn.setText(R.string.done);
                    mark = 1;

                    // The third character of the serial selects the reset, so a serial "xxP…"
                    // gives "P"; mSn needs at least three characters here.
                    String type = TextUtils.substring(mSn, 2, 3);
                    if(type.equals("P")){
                        //重置设备
                        restDevice();
                    }
                }
            }

            private void restDevice(){
                // The reset's response body is not used.
                RequestClient.restDeviceLocal(mContext, mIp, mSn, 0, new RequestCallback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) throws JSONException {

                    }
                });
            }

            @Override
            public void updateFailure() {
                if (!isFinishing()) {
                    roundProgressbar.setCurrentState(getResources().getString(R.string.update_Failure));
                    updateDeviceNextBtn.setText(R.string.repeat);
                    mark = 2;
                }
            }
        });
    }

    /**
     * 获取升级包
     */
    private byte[] getUpdatePackage(int addRaw) {

        // For example, 2050 bytes give remainder 2, l 2 and pad 2, so length becomes 2052,
        // mRemainder 4 and mLength (2052+1023)/1024 = 3. For 2046 bytes the pad completes the
        // block: mRemainder (1022+2) % 1024 = 0 and mLength 2.
        byte[] buffer = null;
        InputStream inputStream = null;
        try {
            inputStream = getResources().openRawResource(addRaw);
            // available() is taken as the full size of the resource.
            int length = inputStream.available();
            mRemainder = length % 1024;
            ILogger.d(mRemainder + "====" + length);
            // An exact multiple of 1024, such as 4096 bytes, needs no padding and gives 4 blocks
            // with remainder 0.
            if (mRemainder == 0) {
                mLength = length / 1024;
            } else {
                // Pads the length up to the next multiple of 4 before counting blocks with a
                // ceiling division.
                int l = length % 4;
                ILogger.d(l + "==计算前==" + mLength);
                if (l > 0) {
                    int mll = 4 - l;
                    mRemainder = (mRemainder + mll) % 1024;
                    length += mll;
                }
                mLength = (length + 1023) / 1024;
                ILogger.d("计算后==" + mLength);
            }
            // Pad bytes at the end stay zero, because a new byte array starts zeroed.
            buffer = new byte[length];
            inputStream.read(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buffer;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes destruction on to the current update object, if one was created.
        if (updatePlugThreadSmartLink != null) {
            updatePlugThreadSmartLink.onDestroy();
        }
    }
}
