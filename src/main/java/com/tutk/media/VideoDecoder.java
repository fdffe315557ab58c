/*
 * Wraps one native video decoder handle created with a maximum width/height bound; decode succeeds
 * only when the native result is positive, and the native side writes extra int info into outSize.
 */
package com.tutk.media;

public class VideoDecoder {

    public static final int DECODE_MAX_WIDTH = 1920;
    public static final int DECODE_MAX_HEIGHT = 1088;

    private long decoderHandle;

    public synchronized boolean create(int maxWidthHeight) {
        decoderHandle = MediaDecEnc.nativeCreateVideoDecoder(maxWidthHeight);

        return decoderHandle != 0;
    }

    public synchronized void release() {
        MediaDecEnc.nativeReleaseVideoDecoder(decoderHandle);
    }

    public synchronized boolean decode(byte[] inBuf, int inSize, byte[] outBuf, int[] outSize) {
        return MediaDecEnc.nativeDecodeVideo(decoderHandle, inBuf, inSize, outBuf, outSize) > 0;
    }
}
