/*
 * Records video and audio samples into a file through a native writer keyed by a long handle. Open
 * must run first, since every other method passes fileHandle, which stays 0 until Open stores the
 * native result; Close releases it. Track setup, sample writes and timestamp reads all forward to
 * the natives with that handle.
 */
package com.tutk.mp4v2;

public class MP4V2 {
    private long fileHandle;

    static {
        try {
            // A load failure only prints a stack trace; the natives then throw
            // UnsatisfiedLinkError when called.
            System.loadLibrary("LocalRecord");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    public MP4V2() {
    }

    public void SetVideoTrack(int timescale, int sampleDuration) {
        nativeSetVideoTrack(fileHandle, timescale, sampleDuration);
    }

    public void SetAudioTrack(int timescale, int sampleDuration) {
        nativeSetAudioTrack(fileHandle, timescale, sampleDuration);
    }

    public void Open(String path) {
        fileHandle = nativeOpen(path);
    }

    public void Close() {
        nativeClose(fileHandle);
    }

    /**
     * Both write methods share the object lock, so video and audio writes from different threads
     * reach the native file one at a time.
     */
    public synchronized void WriteVideo(byte[] data, int duration, int flag) {
        nativeWriteH264Video(fileHandle, data, duration, flag);
    }

    public synchronized void WriteAudio(byte[] data, int size, int duration) {
        nativeWriteH264Audio(fileHandle, data, size, duration);
    }

    public long GetVideoTimeStamp() {
        return nativeGetVideoTimeStamp(fileHandle);
    }

    public long GetAudioTimeStamp() {
        return nativeGetAudioTimeStamp(fileHandle);
    }

    private native long nativeOpen(String pathname);

    private native boolean nativeSetVideoTrack(long fileHandle, int timescale, int sampleDuration);

    private native boolean nativeSetAudioTrack(long fileHandle, int timescale, int sampleDuration);

    private native void nativeWriteH264Video(long fileHandle, byte[] sps_pps_I_P_Frame, int size, int flag);

    private native void nativeWriteH264Audio(long fileHandle, byte[] aacBuf, int size, int duration);

    private native void nativeClose(long fileHandle);

    private native long nativeGetVideoTimeStamp(long fileHandle);

    private native long nativeGetAudioTimeStamp(long fileHandle);

}
