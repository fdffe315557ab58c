// Stand-in for the scanner's CaptureActivityHandler (com.mining.app.zxing.decoding): takes the
// camera stand-in's frames (the pixels of a picture) and decodes them with the real zxing core
// (MultiFormatReader). A code found goes to ScannerQRCodeActivity.handleDecode on the main
// looper; a frame without one is followed by the next frame.
package com.mining.app.zxing.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alvavik.websocket.activity.add_network.ScannerQRCodeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mining.app.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Scanning loop of the scanner screen: frame, decode, result or next frame.
 */
public final class CaptureActivityHandler extends Handler {
    private static final int FRAME = 0x7a02;

    private final ScannerQRCodeActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    /** Scanning: frames are decoded; false after a result or quitSynchronously. */
    private boolean scanning;
    private boolean quit;

    /**
     * Starts scanning for the given formats (all formats when null or empty) with the given
     * character set (zxing's default when null).
     */
    public CaptureActivityHandler(ScannerQRCodeActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == CameraManager.FLASH_RESULT) {
            activity.controlFlash(message.arg1 == 1, message.arg2);
        } else if (message.what == FRAME && scanning) {
            Result result = decode((LuminanceSource) message.obj);
            if (result != null) {
                scanning = false;
                activity.handleDecode(result);
            } else {
                CameraManager.get().requestPreviewFrame(this, FRAME);
            }
        }
    }

    private Result decode(LuminanceSource frame) {
        if (frame == null) {
            return null;
        }
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(frame)));
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    /** Scans again from the next frame (after a result, or to look at a new frame). */
    public void restartPreviewAndDecode() {
        if (quit) {
            return;
        }
        scanning = true;
        removeMessages(FRAME);
        activity.drawViewfinder();
        CameraManager.get().requestPreviewFrame(this, FRAME);
    }

    /** Stops scanning for good: pending frames are dropped. */
    public void quitSynchronously() {
        quit = true;
        scanning = false;
        removeMessages(FRAME);
    }
}
