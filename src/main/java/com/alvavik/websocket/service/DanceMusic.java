package com.alvavik.websocket.service;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.alvavik.websocket.tool.logger.ILogger;

/**
 * Listens to the microphone and reports the sound level (in dB) about ten times a second while it
 * hears sound (silence is not reported); the listener is called on this worker thread.
 * stopRecord() ends the thread.
 */
public class DanceMusic extends Thread {

    private static final int SAMPLE_RATE = 8000;
    private static final int INTERVAL_MS = 100;
    private volatile boolean isRecording = true;
    private volatile onDanceMusicListener mListener;

    public interface onDanceMusicListener {
        void onMusic(int vol);
    }

    public void setOnDanceMusicListener(onDanceMusicListener listener) {
        mListener = listener;
    }

    public void stopRecord() {
        isRecording = false;
    }

    @Override
    public void run() {
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            ILogger.e("DanceMusic: microphone not available");
            audioRecord.release();
            return;
        }
        short[] buffer = new short[bufferSize];
        audioRecord.startRecording();
        try {
            while (isRecording) {
                int read = audioRecord.read(buffer, 0, bufferSize);
                if (read > 0) {
                    // Level = 10*log10(mean square of the samples); silence gives 0.
                    long sum = 0;
                    for (int i = 0; i < read; i++) {
                        sum += buffer[i] * buffer[i];
                    }
                    double mean = sum / (double) read;
                    int vol = mean > 1 ? (int) (10 * Math.log10(mean)) : 0;
                    if (mListener != null && vol > 0) {
                        mListener.onMusic(vol);
                    }
                }
                Thread.sleep(INTERVAL_MS);
            }
        } catch (InterruptedException e) {
            ILogger.e(e);
        } finally {
            audioRecord.stop();
            audioRecord.release();
        }
    }
}
