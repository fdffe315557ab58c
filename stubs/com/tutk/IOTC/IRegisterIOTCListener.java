package com.tutk.IOTC;

import android.graphics.Bitmap;

/**
 * Stands in for the TUTK camera SDK: what a {@link Camera} reports to the objects registered on
 * it. Every call comes from the camera's own thread, never the UI thread.
 */
public interface IRegisterIOTCListener {

    void receiveFrameData(Camera camera, int avChannel, Bitmap bmp);

    void receiveFrameData(Camera camera, int avChannel, byte[] buf);

    void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int pFrmNo,
                                       byte[] pFrmInfoBuf, boolean isIframe, int codecId);

    void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm,
                          int frameCount, int incompleteFrameCount);

    /**
     * resultCode: 1 connecting, 2 connected, 4 unknown device, 6 timeout (device offline).
     */
    void receiveSessionInfo(Camera camera, int resultCode);

    /**
     * resultCode: 1 connecting, 2 connected, 5 wrong password, 8 connect failed.
     */
    void receiveChannelInfo(Camera camera, int avChannel, int resultCode);

    void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data);
}
