/*
 * Holds one native audio decoder handle made through the inherited MediaDecEnc natives; create
 * fails when that handle is 0, and decode and release reuse it under the object lock.
 */
package com.tutk.media;

public class AudioDecoder extends MediaDecEnc{

    private long decoderHandle;

    public synchronized boolean create(int mediaCodecId, int sampleRate, int channel, int bpp){

        decoderHandle = nativeCreateAudioDecoder(mediaCodecId, sampleRate, channel, bpp);

        return decoderHandle != 0;
    }

    public synchronized void release(){
        nativeReleaseAudioDecoder(decoderHandle);
    }

    public synchronized int decode(byte[] inBuf, int size, byte[] outBuf){
        return nativeDecodeAudio(decoderHandle, inBuf, size, outBuf);
    }
}
