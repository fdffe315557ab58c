/*
 * Draws each Bitmap frame that the attached camera reports for the attached channel, stretched
 * over the whole surface on black; attaching detaches the previous camera first. All other
 * callbacks are empty here, and taps reach only OnClick, never ReturnScaleLevel.
 */
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Stands in for the TUTK camera SDK's video view: draws the frames of the attached camera channel
 * on its surface, scaled to fill it, and reports taps to its {@link MonitorClickListener}.
 */
public class Monitor extends SurfaceView implements IMonitor, IRegisterIOTCListener {

    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private volatile Camera mCamera;
    private volatile int mChannel = -1;
    private MonitorClickListener mClickListener;

    public Monitor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (mClickListener != null) {
                mClickListener.OnClick();
            }
        });
    }

    @Override
    public void attachCamera(Camera camera, int avChannel) {
        deattachCamera();
        mChannel = avChannel;
        mCamera = camera;
        camera.registerIOTCListener(this);
    }

    @Override
    public void deattachCamera() {
        Camera camera = mCamera;
        if (camera != null) {
            camera.unregisterIOTCListener(this);
        }
        mCamera = null;
    }

    @Override
    public void SetOnMonitorClickListener(MonitorClickListener listener) {
        mClickListener = listener;
    }

    public void enableDither(boolean dither) {
        mPaint.setDither(dither);
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
        if (camera != mCamera || avChannel != mChannel) {
            return;
        }
        SurfaceHolder holder = getHolder();
        Canvas canvas = holder.lockCanvas();
        // No canvas while the surface is not created yet (or already gone): the frame is skipped.
        if (canvas == null) {
            return;
        }
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(bmp, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), mPaint);
        holder.unlockCanvasAndPost(canvas);
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, byte[] buf) {
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int pFrmNo,
                                              byte[] pFrmInfoBuf, boolean isIframe, int codecId) {
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm,
                                 int frameCount, int incompleteFrameCount) {
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
    }
}
