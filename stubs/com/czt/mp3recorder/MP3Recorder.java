// Stand-in for the mp3recorder library's MP3Recorder (com.czt.mp3recorder): records the
// microphone with AudioRecord to the given file. No MP3 encoder is served, so this stand-in
// writes the recording as a WAV file (16 kHz, mono, 16-bit PCM) under the name it was given.
package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * One shared recorder; start records until stop.
 */
public class MP3Recorder {
    private static final String TAG = "MP3Recorder";
    private static final int RATE = 16000;
    private static MP3Recorder instance;

    private File file;
    private AudioStateListener listener;
    private AudioRecord record;
    private Thread writer;
    private volatile boolean recording;
    /** Largest sample (0..32767) of the last buffer read. */
    private volatile int lastPeak;

    private MP3Recorder() {
    }

    /** The shared recorder, from now on recording to file. */
    public static synchronized MP3Recorder getInstance(File file) {
        if (instance == null) {
            instance = new MP3Recorder();
        }
        instance.file = file;
        return instance;
    }

    public void setOnAudioStateListener(AudioStateListener listener) {
        this.listener = listener;
    }

    /** Starts recording to the file, then tells the listener wellPrepared. */
    public synchronized void start() throws IOException {
        if (recording) {
            return;
        }
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), RATE / 5 * 2);
        final RandomAccessFile out = new RandomAccessFile(file, "rw");
        try {
            out.setLength(0);
            out.write(new byte[44]);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            if (record.getState() == AudioRecord.STATE_INITIALIZED) {
                record.startRecording();
            }
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                throw new IOException("The microphone cannot be opened");
            }
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            out.close();
            if (record != null) {
                record.release();
                record = null;
            }
            throw e instanceof IOException ? (IOException) e : new IOException("The microphone cannot be opened", e);
        }
        recording = true;
        lastPeak = 0;
        final AudioRecord source = record;
        final short[] buf = new short[size / 2];
        writer = new Thread(() -> write(source, out, buf), TAG);
        writer.start();
        if (listener != null) {
            listener.wellPrepared();
        }
    }

    /** Reads the microphone into the file until stop, then fills in the WAV header. */
    private void write(AudioRecord source, RandomAccessFile out, short[] buf) {
        long bytes = 0;
        byte[] le = new byte[buf.length * 2];
        long start = System.nanoTime();
        try {
            while (recording) {
                // A microphone delivers RATE samples a second; reads that come back sooner are
                // held to that pace.
                long ahead = (bytes / 2 * 1000L / RATE) - (System.nanoTime() - start) / 1000000L;
                if (ahead > 0) {
                    Thread.sleep(ahead);
                }
                int n = source.read(buf, 0, buf.length);
                if (n < 0) {
                    break;
                }
                if (n == 0) {
                    Thread.sleep(10);
                    continue;
                }
                int peak = 0;
                for (int i = 0; i < n; i++) {
                    peak = Math.max(peak, Math.abs((int) buf[i]));
                    le[2 * i] = (byte) buf[i];
                    le[2 * i + 1] = (byte) (buf[i] >> 8);
                }
                lastPeak = Math.min(peak, 32767);
                out.write(le, 0, 2 * n);
                bytes += 2 * n;
            }
            out.seek(0);
            out.write(header(bytes));
        } catch (IOException | InterruptedException e) {
            Log.e(TAG, "recording to " + file + " failed", e);
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                Log.e(TAG, "closing " + file + " failed", e);
            }
        }
    }

    private static byte[] header(long dataBytes) {
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        putInt(h, 4, (int) (36 + dataBytes));
        put(h, 8, "WAVE");
        put(h, 12, "fmt ");
        putInt(h, 16, 16);
        h[20] = 1; // PCM
        h[22] = 1; // mono
        putInt(h, 24, RATE);
        putInt(h, 28, RATE * 2);
        h[32] = 2; // bytes per frame
        h[34] = 16; // bits per sample
        put(h, 36, "data");
        putInt(h, 40, (int) dataBytes);
        return h;
    }

    private static void put(byte[] h, int at, String s) {
        for (int i = 0; i < 4; i++) {
            h[at + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] h, int at, int v) {
        for (int i = 0; i < 4; i++) {
            h[at + i] = (byte) (v >> (8 * i));
        }
    }

    /** Stops recording and closes the file; nothing happens when not recording. */
    public synchronized void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            record.stop();
        } catch (IllegalStateException e) {
            Log.e(TAG, "stopping the microphone failed", e);
        }
        try {
            writer.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        record.release();
        record = null;
        writer = null;
        lastPeak = 0;
    }

    /** Loudness of the last buffer read, from 1 (quiet or not recording) to maxLevel. */
    public int getVoiceLevel(int maxLevel) {
        if (!recording) {
            return 1;
        }
        return Math.min(maxLevel, 1 + maxLevel * lastPeak / 32768);
    }

    /** The file being (or last) recorded to. */
    public File getCurrentFile() {
        return file;
    }

    /** Told when recording has started. */
    public interface AudioStateListener {
        void wellPrepared();
    }
}
