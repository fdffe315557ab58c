/*
 * Package-private holder of the static native entry points for audio decoding, audio encoding and
 * video decoding, shared by AudioDecoder and AudioEncoder, which extend it, and VideoDecoder,
 * which calls it by class name. Each create call returns a long handle that the wrappers treat as
 * failed when 0; the decode, encode and release calls take that handle back.
 */
package com.tutk.media;

import android.util.Log;

class MediaDecEnc {
    public static final int SAMPLE_RATE_8K = 8000;
    public static final int SAMPLE_RATE_16K = 16000;

    public static final int CHANNEL_FMT_MONO = 0;
    public static final int CHANNEL_FMT_STERO = 1;

    public static final int SAMPLE_FMT_8 = 0;
    public static final int SAMPLE_FMT_16 = 1;

    static {
        try {
            System.loadLibrary("MediaDecEnc");
        } catch (UnsatisfiedLinkError e) {
            // A load failure is only logged; the natives then throw UnsatisfiedLinkError when
            // called.
            Log.e("MediaDecEnc", e.getMessage());
        }
    }

    static native long nativeCreateAudioDecoder(int sampleRate, int channel, int sampleFormat, int bitrate);

    static native int nativeDecodeAudio(long decoerHandle, byte[] inBuf, int size, byte[] outBuf);

    static native void nativeReleaseAudioDecoder(long decoerHandle);

    static native long nativeCreateAudioEncoder(int sampleRate, int channel, int sampleFormat, int bitrate);

    static native int nativeEncodeAudio(long encoderHandle, byte[] inBuf, int size, byte[] outBuf);

    static native void nativeReleaseAudioEncoder(long encoderHandle);

    static native long nativeCreateVideoDecoder(int maxWidthHeight);

    static native int nativeDecodeVideo(long decoerHandle, byte[] inBuf, int inSize, byte[] outBuf, int[] outInfo);

    static native void nativeReleaseVideoDecoder(long decoerHandle);

}
