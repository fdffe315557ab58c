/*
 * Holds one native audio encoder handle made through the inherited MediaDecEnc natives; create
 * reports failure when the handle is 0.
 */
package com.tutk.media;

import android.util.Log;

public class AudioEncoder extends MediaDecEnc {
    private long encoderHandle;

    public synchronized boolean create(int mediaCodecId, int sampleRate, int channel, int bpp) {
        // The codec id is logged as at least two hex digits, the other three values in decimal.
        Log.d("TTT", String.format("create audio encoder : 0x%02X , %d ,%d , %d", mediaCodecId, sampleRate, channel, bpp));
        encoderHandle = nativeCreateAudioEncoder(mediaCodecId, sampleRate, channel, bpp);

        return encoderHandle != 0;
    }

    public synchronized void release() {
        nativeReleaseAudioEncoder(encoderHandle);
    }

    public synchronized int encode(byte[] inBuf, int size, byte[] outBuf) {
        return nativeEncodeAudio(encoderHandle, inBuf, size, outBuf);
    }
}
