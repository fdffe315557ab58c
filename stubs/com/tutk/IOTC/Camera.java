package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.tutk.Logger.Glog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the TUTK camera SDK: the client of one camera, talking to the in-process cameras
 * of {@link LocalCameraDevice} on a thread of its own, which is also where every listener call
 * comes from.
 *
 * connect(uid) opens a session (reported through receiveSessionInfo), start(ch, account,
 * password) opens a channel (receiveChannelInfo). A shown channel delivers 5 plain frames a
 * second through receiveFrameData(Camera, int, Bitmap) and once a second receiveFrameInfo;
 * sendIOCtrl is answered through receiveIOCtrlData. setSnapshot writes the next frame of the
 * channel as a JPEG file; startRecording writes the live frames one JPEG after another (Motion
 * JPEG, no container and no audio) to the file until stopRecording. Listening and speaking are
 * only kept as state: the stand-in cameras carry no audio.
 */
public class Camera {

    private static final String TAG = "IOTCamera";

    /**
     * The SDK's connection states also have 3 for a lost connection and 7 for an unsupported
     * device. This stub never reports either.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;
    private static final int STATE_UNKNOWN_DEVICE = 4;
    private static final int STATE_WRONG_PASSWORD = 5;
    private static final int STATE_TIMEOUT = 6;
    private static final int STATE_CONNECT_FAILED = 8;
    /** The app records only streams of codec 78 (H.264); the stand-in's live stream says it is. */
    private static final int CODEC_H264 = 78;

    /** Codec of the live stream, known from its first frame. */
    public int codec_ID_for_recording;
    public boolean mEnableDither;

    private final List<IRegisterIOTCListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile CameraListener mCameraListener;
    private volatile boolean mShowInLiveView;
    private volatile int mSessionState = STATE_NONE;
    private volatile int mSid = -1;
    private final Map<Integer, Integer> mChannels = new ConcurrentHashMap<>();
    private final Set<Integer> mListening = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final Set<Integer> mSpeaking = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final Map<Integer, String> mSnapshots = new ConcurrentHashMap<>();

    /** The camera thread; it ends itself when idle, so a disconnected camera holds no thread. */
    private final ScheduledThreadPoolExecutor mWorker = new ScheduledThreadPoolExecutor(1, r -> {
        Thread t = new Thread(r, TAG);
        t.setDaemon(true);
        return t;
    });
    private ScheduledFuture<?> mTicker;
    /** Worker thread only. */
    private LocalCameraDevice mDevice;
    private final Map<Integer, Stream> mStreams = new HashMap<>();
    /** Worker thread only: IO controls waiting for their channel to open. */
    private final Map<Integer, List<Runnable>> mPendingIOCtrls = new HashMap<>();
    private int mTicks;

    private final Object mRecordLock = new Object();
    private OutputStream mRecording;

    {
        mWorker.setKeepAliveTime(10, TimeUnit.SECONDS);
        mWorker.allowCoreThreadTimeOut(true);
        mWorker.setRemoveOnCancelPolicy(true);
    }

    /** Counts of one shown channel. */
    private static class Stream {
        int frames;
        int secondFrames;
        long secondBytes;
    }

    /**
     * Runs task on the camera thread; a failure in a listener is logged, not lost.
     */
    private void post(Runnable task) {
        mWorker.execute(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                Log.e(TAG, "listener failed", e);
            }
        });
    }

    public void registerIOTCListener(IRegisterIOTCListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterIOTCListener(IRegisterIOTCListener listener) {
        mListeners.remove(listener);
    }

    public void SetCameraListener(CameraListener listener) {
        mCameraListener = listener;
    }

    /**
     * Opens the session to the camera uid unless one is open or opening.
     */
    public void connect(String uid) {
        if (mSessionState == STATE_CONNECTING || mSessionState == STATE_CONNECTED) {
            return;
        }
        mSessionState = STATE_CONNECTING;
        post(() -> {
            for (IRegisterIOTCListener l : mListeners) {
                l.receiveSessionInfo(this, STATE_CONNECTING);
            }
            LocalCameraDevice device = LocalCameraDevice.find(uid);
            // An offline camera gets the timeout code at once here. The SDK only gives it after
            // its connection wait has run out.
            int state = device == null ? STATE_UNKNOWN_DEVICE : device.online ? STATE_CONNECTED : STATE_TIMEOUT;
            if (state == STATE_CONNECTED) {
                mDevice = device;
                mSid = device.openSession(this);
                mTicker = mWorker.scheduleAtFixedRate(this::tick, 0, 1000 / LocalCameraDevice.FPS, TimeUnit.MILLISECONDS);
            }
            Glog.I(TAG, "connect " + uid + ": " + state);
            mSessionState = state;
            for (IRegisterIOTCListener l : mListeners) {
                l.receiveSessionInfo(this, state);
            }
        });
    }

    /**
     * Closes the session and everything on it; the state is cleared at once and again on the
     * camera thread, after a connect still queued there.
     */
    public void disconnect() {
        mSessionState = STATE_NONE;
        mSid = -1;
        mChannels.clear();
        stopRecording();
        post(() -> {
            mSessionState = STATE_NONE;
            mSid = -1;
            mChannels.clear();
            if (mTicker != null) {
                mTicker.cancel(false);
            }
            if (mDevice != null) {
                mDevice.closeSession(this);
                mDevice = null;
            }
            mStreams.clear();
            mPendingIOCtrls.clear();
        });
    }

    /**
     * Opens channel ch of the session with the camera's view account, unless it is open or
     * opening. Channel 0 is the live view; the others are the playback channels the camera hands
     * out.
     */
    public void start(int avChannel, String account, String password) {
        Integer current = mChannels.get(avChannel);
        if (avChannel < 0 || (current != null && (current == STATE_CONNECTING || current == STATE_CONNECTED))) {
            return;
        }
        mChannels.put(avChannel, STATE_CONNECTING);
        post(() -> {
            for (IRegisterIOTCListener l : mListeners) {
                l.receiveChannelInfo(this, avChannel, STATE_CONNECTING);
            }
            int state;
            if (mSessionState != STATE_CONNECTED) {
                state = STATE_CONNECT_FAILED;
            } else if (!mDevice.login(account, password)) {
                state = STATE_WRONG_PASSWORD;
            } else if (!mDevice.hasChannel(this, avChannel)) {
                state = STATE_CONNECT_FAILED;
            } else {
                state = STATE_CONNECTED;
            }
            Glog.I(TAG, "start channel " + avChannel + ": " + state);
            mChannels.put(avChannel, state);
            for (IRegisterIOTCListener l : mListeners) {
                l.receiveChannelInfo(this, avChannel, state);
            }
            List<Runnable> pending = mPendingIOCtrls.remove(avChannel);
            for (int i = 0; state == STATE_CONNECTED && pending != null && i < pending.size(); i++) {
                pending.get(i).run();
            }
        });
    }

    public void stop(int avChannel) {
        mChannels.remove(avChannel);
        mListening.remove(avChannel);
        mSpeaking.remove(avChannel);
        post(() -> {
            mStreams.remove(avChannel);
            mPendingIOCtrls.remove(avChannel);
            if (mDevice != null) {
                mDevice.closeChannel(this, avChannel);
            }
        });
    }

    public boolean isSessionConnected() {
        return mSessionState == STATE_CONNECTED;
    }

    public boolean isChannelConnected(int avChannel) {
        Integer state = mChannels.get(avChannel);
        return mSessionState == STATE_CONNECTED && state != null && state == STATE_CONNECTED;
    }

    public int getMSID() {
        return mSid;
    }

    /**
     * Starts the frames of a channel. The stand-in has no buffers or decoder, so the flags change
     * nothing.
     */
    public void startShow(int avChannel, boolean avNoClearBuf, boolean runSoftwareDecode, boolean isDropFrame) {
        post(() -> {
            if (!mStreams.containsKey(avChannel)) {
                mStreams.put(avChannel, new Stream());
            }
        });
    }

    public void stopShow(int avChannel) {
        post(() -> mStreams.remove(avChannel));
    }

    /**
     * Whether frames are handed to the listeners as Bitmaps.
     */
    public void setIsShowInLiveView(boolean show) {
        mShowInLiveView = show;
    }

    /**
     * Turns listening to the channel's sound on or off.
     */
    public void startListening(int avChannel, boolean listen) {
        if (listen) {
            mListening.add(avChannel);
        } else {
            mListening.remove(avChannel);
        }
        Glog.I(TAG, "listening on channels " + mListening);
    }

    public void stopListening(int avChannel) {
        mListening.remove(avChannel);
        Glog.I(TAG, "listening on channels " + mListening);
    }

    public void startSpeaking(int avChannel) {
        mSpeaking.add(avChannel);
        Glog.I(TAG, "speaking on channels " + mSpeaking);
    }

    public void stopSpeaking(int avChannel) {
        mSpeaking.remove(avChannel);
        Glog.I(TAG, "speaking on channels " + mSpeaking);
    }

    /**
     * Writes the next frame of the channel to path as a JPEG, then calls
     * {@link CameraListener#OnSnapshotComplete()}.
     */
    public void setSnapshot(Context context, int avChannel, String path) {
        mSnapshots.put(avChannel, path);
    }

    /**
     * Writes the live frames to path from now until {@link #stopRecording()}; false when the file
     * cannot be made. The stand-in has no sound to record along.
     */
    public boolean startRecording(String path, boolean withAudio) {
        synchronized (mRecordLock) {
            stopRecording();
            try {
                File file = new File(path);
                file.getParentFile().mkdirs();
                mRecording = new FileOutputStream(file);
                Glog.I(TAG, "recording to " + path);
                return true;
            } catch (IOException e) {
                Glog.I(TAG, "cannot record to " + path + ": " + e);
                return false;
            }
        }
    }

    public void stopRecording() {
        synchronized (mRecordLock) {
            if (mRecording != null) {
                try {
                    mRecording.close();
                } catch (IOException e) {
                    Glog.I(TAG, "closing the recording: " + e);
                }
                mRecording = null;
                Glog.I(TAG, "recording stopped");
            }
        }
    }

    /**
     * Sends an IO control over an open channel; the camera's answer comes back through
     * receiveIOCtrlData. A control for a channel of the open session that is opening or not
     * started yet waits until the channel is open (the real session takes longer to open than the
     * app takes to start its channels); otherwise it is dropped.
     */
    public void sendIOCtrl(int avChannel, int type, byte[] data) {
        post(() -> {
            Runnable send = () -> mDevice.answer(this, avChannel, type, data, (channel, respType, resp) -> {
                for (IRegisterIOTCListener l : mListeners) {
                    l.receiveIOCtrlData(this, channel, respType, resp);
                }
            });
            Integer state = mChannels.get(avChannel);
            boolean opening = state == null ? mSessionState == STATE_CONNECTED : state == STATE_CONNECTING;
            if (isChannelConnected(avChannel)) {
                send.run();
            } else if (opening) {
                mPendingIOCtrls.computeIfAbsent(avChannel, c -> new ArrayList<>()).add(send);
            } else {
                Glog.I(TAG, "IO control 0x" + Integer.toHexString(type) + " dropped: channel " + avChannel + " is not open");
            }
        });
    }

    /**
     * One frame time: a frame from every shown, open channel; once a second the frame info.
     */
    private void tick() {
        try {
            if (mDevice == null) {
                return;
            }
            mTicks++;
            for (Map.Entry<Integer, Stream> entry : mStreams.entrySet()) {
                int channel = entry.getKey();
                Stream stream = entry.getValue();
                Bitmap frame = isChannelConnected(channel) ? mDevice.frame(this, channel, stream.frames) : null;
                if (frame != null) {
                    deliver(channel, stream, frame);
                }
            }
            if (mTicks % LocalCameraDevice.FPS == 0) {
                for (Map.Entry<Integer, Stream> entry : mStreams.entrySet()) {
                    Stream stream = entry.getValue();
                    for (IRegisterIOTCListener l : mListeners) {
                        // The last argument is always 0 here, while the SDK counts frames that
                        // arrived incomplete. The bit rate is that of the JPEG-compressed frames
                        // in kbit/s: 5 frames of 20000 bytes in a second give 100000 * 8 / 1000 =
                        // 800.
                        l.receiveFrameInfo(this, entry.getKey(), stream.secondBytes * 8 / 1000, stream.secondFrames,
                                mDevice.viewers(), stream.frames, 0);
                    }
                    stream.secondBytes = 0;
                    stream.secondFrames = 0;
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "frame failed", e);
        }
    }

    private void deliver(int channel, Stream stream, Bitmap frame) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        byte[] bytes = jpeg.toByteArray();
        stream.frames++;
        stream.secondFrames++;
        stream.secondBytes += bytes.length;
        if (channel == 0) {
            codec_ID_for_recording = CODEC_H264;
            synchronized (mRecordLock) {
                if (mRecording != null) {
                    try {
                        mRecording.write(bytes);
                    } catch (IOException e) {
                        Glog.I(TAG, "recording failed: " + e);
                        stopRecording();
                    }
                }
            }
        }
        String snapshot = mSnapshots.remove(channel);
        if (snapshot != null) {
            writeSnapshot(snapshot, bytes);
        }
        if (mShowInLiveView) {
            for (IRegisterIOTCListener l : mListeners) {
                // Only the Bitmap form of receiveFrameData is ever called by this stub. The
                // byte-array and MediaCodec callbacks never receive frames, whereas the SDK hands
                // them the encoded stream.
                l.receiveFrameData(this, channel, frame);
            }
        }
    }

    private void writeSnapshot(String path, byte[] jpeg) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
        } catch (IOException e) {
            Glog.I(TAG, "snapshot to " + path + " failed: " + e);
            return;
        }
        Glog.I(TAG, "snapshot written to " + path);
        CameraListener listener = mCameraListener;
        if (listener != null) {
            listener.OnSnapshotComplete();
        }
    }
}
