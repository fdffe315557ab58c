/*
 * Keeps the host context and the device and camera data that callers supply, and receives every
 * IOTC camera callback for camera screens. onCreateView stores the activity as mContext, and
 * onViewCreated then calls the empty init hook, so subclasses can already use mContext inside
 * init. Each callback here only logs its arguments, and subclasses override the ones they need.
 */
package com.alvavik.websocket.fragment.camera.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvavik.websocket.bean.CameraDeviceInfo;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.tool.logger.ILogger;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MyCamera;

import java.util.Arrays;

public class CameraBaseFragment extends Fragment implements IRegisterIOTCListener {

    protected Context mContext;
    protected MyCamera mCamera;
    protected DeviceInfo mDeviceInfo;
    protected CameraDeviceInfo mCameraDeviceInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    public void init() {

    }

    /**
     * Both setters only store references. Callers decide when to supply them, and the fields stay
     * null until they do.
     */
    public void updateFragmentData(DeviceInfo info) {
        mDeviceInfo = info;
    }

    public void updateCameraData(MyCamera camera, CameraDeviceInfo info) {
        mCamera = camera;
        mCameraDeviceInfo = info;
    }

    /***  監聽設備返回消息 ***/
    @Override
    public void receiveFrameData(Camera camera, int avChannel, byte[] imgData) {
        // Logs only the channel, not the frame bytes.
        ILogger.i("1===avChannel===" + avChannel);
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
        ILogger.i("2===sessionChannel==" + avChannel);
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int pFrmNo, byte[] pFrmInfoBuf, boolean isKeyFrame, int codecId) {
        // Logs frame metadata only, and buf itself is not printed.
        ILogger.i("3===sessionChannel==" + avChannel + "==buf====length==" + length + "==pFrmNo==" + pFrmNo + "==isIFrame==" + isKeyFrame + "==codecId==" + codecId);
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onLineNm, int pFrmNo, int pFrmSize) {
        ILogger.i("4===sessionChannel==" + avChannel + "==下載速度==" + bitRate + "==frameRate==" + frameRate + "==在線人數==" + onLineNm + "==frameCount==" + pFrmNo + "==incompleteFrameCount==" + pFrmSize);
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        ILogger.i("5=====resultCode==" + resultCode);
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
        ILogger.i("6======sessionChannel==" + avChannel + "===resultCode==" + resultCode);
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
        // Casts camera to MyCamera to log its UUID, so this callback expects MyCamera instances.
        // The message type is printed as upper-case hex (255 becomes FF), and data is printed as a
        // list of signed byte values.
        ILogger.i("7===" + ((MyCamera) camera).getUUID() + "===sessionChannel==" + avChannel + "===avIOCtrlMsgType==" + String.valueOf(Integer.toHexString(avIOCtrlMsgType)).toUpperCase() + "==data==" + Arrays.toString(data));
    }
}
