/*
 * A press-and-hold button that records voice to an MP3 file and reports its length. A long press
 * sets mReady and starts MP3Recorder; once the recorder reports it is prepared, the handler shows
 * the recording dialog, sets isRecording and starts a thread that adds 0.1 s to mTime every 100 ms
 * and posts voice-level updates. Dragging out of the button switches to the cancel state, and
 * lifting the finger picks the outcome: too short, finished with a callback, or cancelled; reset
 * then clears all flags.
 */
package com.alvavik.websocket.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.czt.mp3recorder.MP3Recorder;
import com.alvavik.websocket.dialog.DialogManager;

import java.io.File;
import java.io.IOException;

@SuppressLint("AppCompatCustomView")
public class AudioRecorderImageButton extends ImageButton {
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_CANCEL = 3;
    private static final int MSG_AUDIO_PREPARED = 0x110;
    private static final int MSG_VOICE_CHANGED = 0x111;
    private static final int MSG_DIALOG_DISMISS = 0x112;
    private static final int DISTANCE_Y_CANCEL = 50;
    private int mCurrentState = STATE_NORMAL;
    private boolean isRecording = false;
    private DialogManager mDialogManager;
    private MP3Recorder mAudioManager;
    private float mTime;
    private boolean mReady;
    private AudioFinishRecorderCallBack finishRecorderCallBack;

    public AudioRecorderImageButton(Context context) {
        this(context, null);
    }

    public AudioRecorderImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDialogManager = new DialogManager(context);
        // Every instance passes the same file path on external storage to the recorder.
        mAudioManager = MP3Recorder.getInstance(new File(Environment.getExternalStorageDirectory() + "/ldm_voice.mp3"));
        mAudioManager.setOnAudioStateListener(new MP3Recorder.AudioStateListener() {
            public void wellPrepared() {
                // Posting to mHandler runs the dialog and the ticker start on the thread whose
                // looper the handler took at construction.
                mHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mReady = true;
                try {
                    mAudioManager.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
    }

    public void setFinishRecorderCallBack(AudioFinishRecorderCallBack finishRecorderCallBack) {
        this.finishRecorderCallBack = finishRecorderCallBack;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // isRecording is still false at touch down, so this only records the state and
                // shows no dialog.
                changeState(STATE_RECORDING);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRecording) {
                    if (wantToCancel(x, y)) {
                        changeState(STATE_CANCEL);
                    } else {
                        changeState(STATE_RECORDING);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // If the long press never fired, as on a plain tap, nothing was started for this
                // gesture; reset and let ImageButton handle the release.
                if (!mReady) {
                    reset();
                    return super.onTouchEvent(event);
                }
                // Also covers a release before the recorder reported ready; e.g. five ticks give
                // mTime about 0.5, below the 0.6 s limit, so the too-short notice shows and is
                // dismissed 1 s later.
                if (!isRecording || mTime < 0.6f) {
                    mDialogManager.tooShort();
                    mAudioManager.stop();
                    mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DISMISS, 1000);
                } else if (mCurrentState == STATE_RECORDING) {
                    mDialogManager.dimissDialog();
                    mAudioManager.stop();
                    if (finishRecorderCallBack != null) {
                            try {
                                // Blocks the touch thread 200 ms after stopping before handing the
                                // file to the callback.
                                Thread.sleep(200);
                                finishRecorderCallBack.onFinish(mTime, mAudioManager.getCurrentFile());
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }  
                    }
                } else if (mCurrentState == STATE_CANCEL) {
                    mDialogManager.dimissDialog();
                }
                reset();
                break;
        }
        return super.onTouchEvent(event);
    }

    private void reset() {
        // Stops the recorder even when a branch above already did; clearing isRecording ends the
        // ticker loop at its next check.
        mAudioManager.stop();
        isRecording = false;
        mTime = 0;
        mReady = false;
        // STATE_NORMAL has no case in changeState, so this only records the state.
        changeState(STATE_NORMAL);
    }

    /**
     * Any horizontal exit cancels, while vertically the finger may stray 50 px beyond either edge:
     * with height 100, y = -40 keeps recording and y = -60 cancels.
     */
    private boolean wantToCancel(int x, int y) {
        if (x < 0 || x > getWidth()) {
            return true;
        }
        if (y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL) {
            return true;
        }
        return false;
    }

    private void changeState(int state) {
        // Only transitions act; going back to STATE_RECORDING from cancel reshows the recording
        // dialog once recording has begun.
        if (mCurrentState != state) {
            mCurrentState = state;
            switch (state) {
                case STATE_RECORDING:
                    if (isRecording) {
                        mDialogManager.recording();
                    }
                    break;
                case STATE_CANCEL:
                    mDialogManager.wantToCancel();
                    break;
            }
        }
    }

    private Runnable mGetVoiceLevelRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on its own thread until reset clears isRecording, so mTime counts elapsed
            // recording time in 0.1 s steps.
            while (isRecording) {
                try {
                    Thread.sleep(100);
                    mTime += 0.1f;
                    mHandler.sendEmptyMessage(MSG_VOICE_CHANGED);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_PREPARED:
                    mDialogManager.showRecordingDialog();
                    isRecording = true;
                    new Thread(mGetVoiceLevelRunnable).start();
                    break;
                case MSG_VOICE_CHANGED:
                    int ratio = mAudioManager.getVoiceLevel(7);
                    Log.d("AudioRecorderButton", "AudioRecorderButton==" + ratio);
                    mDialogManager.updateVoiceLevel(ratio);
                    break;
                case MSG_DIALOG_DISMISS:
                    mDialogManager.dimissDialog();
                    break;
            }
            return false;
        }
    });

    public interface AudioFinishRecorderCallBack {
        /**
         * Receives the seconds counted by the ticker and the recorder's current file.
         */
        void onFinish(float seconds, File fileUri);
    }
}
