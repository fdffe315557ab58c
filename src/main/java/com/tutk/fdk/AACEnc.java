/*
 * Wraps a native AAC encoder behind an int handle: init stores it, Encode feeds input bytes
 * through it, release frees it, and -1 marks a failed init.
 */
package com.tutk.fdk;

public class AACEnc {

    static {
        try {
            // A load failure is swallowed here, so it surfaces later as UnsatisfiedLinkError on
            // the first native call.
            System.loadLibrary("fdk_aac");
        } catch (UnsatisfiedLinkError e) {
        }
    }

    private int encoderHandle;

    public boolean init(int sampleRate, int channelCount) {
        encoderHandle = nativeInitial(sampleRate, channelCount);
        return encoderHandle != -1;
    }

    public void release() {
        if (encoderHandle != -1) {
            nativeDeInitial(encoderHandle);
        }
    }

    public int Encode(byte[] input, int size, byte[] output) {
        if (encoderHandle == -1)
            return -1;
        return nativeEncode(encoderHandle, input, size, output);
    }

    private native int nativeInitial(int samplingRate, int channelMode);

    private native void nativeDeInitial(int encoderHaNDLE);

    private native int nativeEncode(int encoderHaNDLE, byte[] inputbuf, int inputSize, byte[] outputbuf);
}
