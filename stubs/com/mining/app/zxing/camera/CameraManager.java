// Stand-in for the scanner's CameraManager (com.mining.app.zxing.camera). There is no camera
// here: the "preview frames" are the picture file named by the system property "zxing.frame"
// (PNG or JPEG), read again for every frame. Opening needs the CAMERA permission (a
// RuntimeException without it, as a camera that cannot connect) and a readable frame file
// (IOException otherwise). The flash is a state that the driver must be open to change.
package com.mining.app.zxing.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;

import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

/**
 * The camera of the scanner screen.
 */
public final class CameraManager {
    /** System property naming the picture file used as the camera's frames. */
    public static final String FRAME_PROPERTY = "zxing.frame";
    /** Message sent to the handler after a flash request: arg1 = flash on (1/0), arg2 = 0 open / 1 close request. */
    public static final int FLASH_RESULT = 0x7a01;
    /** Time between two frames, as a camera delivering about five frames a second. */
    private static final long FRAME_INTERVAL_MS = 200;

    private static CameraManager cameraManager;

    private final Context context;
    private boolean open;
    private boolean flashOn;

    private CameraManager(Context context) {
        this.context = context;
    }

    /** Makes the camera for the screen (the screen size is not needed for still frames). */
    public static void init(Context context, int screenWidth, int screenHeight) {
        cameraManager = new CameraManager(context.getApplicationContext());
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /** Opens the camera; the surface is not drawn on, the frames come from the frame file. */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            throw new RuntimeException("Fail to connect to camera service");
        }
        String path = System.getProperty(FRAME_PROPERTY);
        if (path == null || !new File(path).canRead()) {
            throw new IOException("No camera frames: set -D" + FRAME_PROPERTY + "=<picture file> (now " + path + ")");
        }
        open = true;
    }

    public void closeDriver() {
        open = false;
        flashOn = false;
    }

    public void openCameraFlash(Handler handler) {
        setFlash(handler, true, 0);
    }

    public void closeCameraFlash(Handler handler) {
        setFlash(handler, false, 1);
    }

    private void setFlash(Handler handler, boolean on, int request) {
        if (open) {
            flashOn = on;
        }
        if (handler != null) {
            handler.obtainMessage(FLASH_RESULT, flashOn ? 1 : 0, request).sendToTarget();
        }
    }

    /**
     * Sends the next frame (the picture's pixels, or null if the file cannot be read) to the
     * handler as message what, one frame interval from now; nothing while the driver is closed.
     * The picture is read with the JVM's image reader, the host's own.
     */
    public void requestPreviewFrame(Handler handler, int what) {
        if (!open) {
            return;
        }
        LuminanceSource frame = null;
        try {
            BufferedImage image = javax.imageio.ImageIO.read(new File(System.getProperty(FRAME_PROPERTY)));
            int width = image.getWidth();
            int height = image.getHeight();
            frame = new RGBLuminanceSource(width, height, image.getRGB(0, 0, width, height, null, 0, width));
        } catch (IOException | RuntimeException e) {
            // no readable picture: an empty frame
        }
        handler.sendMessageDelayed(handler.obtainMessage(what, frame), FRAME_INTERVAL_MS);
    }
}
