/*
 * Owns one Dialog at a time. showRecordingDialog builds and shows it; recording, wantToCancel,
 * tooShort and updateVoiceLevel then repaint its icon, level bar and hint; dimissDialog closes it
 * and drops the reference. Every update method first checks isShowing, so a call made before the
 * show or after the dismiss does nothing instead of touching old views. The expected order is a
 * show, any number of updates, then dimissDialog.
 */
package com.alvavik.websocket.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvavik.websocket.R;

/**
 * Hold-to-talk dialog: a microphone with a voice level bar while recording, a cancel icon when
 * the finger has moved off the button, a warning when the recording was too short.
 */
public class DialogManager {
    /**
     * Number of steps in the voice bar; higher levels are clamped to it.
     */
    private static final int MAX_LEVEL = 7;
    private final Context mContext;
    private Dialog mDialog;
    private ImageView mIconIv;
    private ImageView mVoiceIv;
    private TextView mHintTv;

    public DialogManager(Context context) {
        mContext = context;
    }

    public void showRecordingDialog() {
        mDialog = new Dialog(mContext, R.style.mystyle);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_voice_recorder, null);
        mDialog.setContentView(view);
        mIconIv = view.findViewById(R.id.dialog_recorder_icon_iv);
        mVoiceIv = view.findViewById(R.id.dialog_recorder_voice_iv);
        mHintTv = view.findViewById(R.id.dialog_recorder_hint_tv);
        // The bar shows the bottom level/7 of a white strip.
        mVoiceIv.setImageDrawable(new ClipDrawable(new ColorDrawable(Color.WHITE), Gravity.BOTTOM, ClipDrawable.VERTICAL));
        // Level 0 clips the whole strip, so the bar starts empty until updateVoiceLevel raises it.
        mVoiceIv.setImageLevel(0);
        mDialog.show();
    }

    public void recording() {
        if (isShowing()) {
            mIconIv.setImageResource(android.R.drawable.ic_btn_speak_now);
            mVoiceIv.setVisibility(View.VISIBLE);
            mHintTv.setText(R.string.recorder_slide_up_cancel);
        }
    }

    public void wantToCancel() {
        if (isShowing()) {
            mIconIv.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            mVoiceIv.setVisibility(View.GONE);
            mHintTv.setText(R.string.recorder_release_cancel);
        }
    }

    public void tooShort() {
        if (isShowing()) {
            mIconIv.setImageResource(android.R.drawable.ic_dialog_alert);
            mVoiceIv.setVisibility(View.GONE);
            mHintTv.setText(R.string.recorder_too_short);
        }
    }

    public void dimissDialog() {
        if (isShowing()) {
            mDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so isShowing stays false until the next
        // showRecordingDialog.
        mDialog = null;
    }

    /**
     * level runs from 1 to 7.
     */
    public void updateVoiceLevel(int level) {
        if (isShowing()) {
            // Clamps to 0..7, then scales to the ClipDrawable range 0..10000. Level 3 gives
            // 3*10000/7 = 4285 with integer division, about 43% of the strip; 9 clamps to 7 and
            // shows the whole strip; a negative level shows nothing.
            mVoiceIv.setImageLevel(Math.max(0, Math.min(level, MAX_LEVEL)) * 10000 / MAX_LEVEL);
        }
    }

    private boolean isShowing() {
        // Also false once the dialog has been dismissed some other way while mDialog is still set.
        return mDialog != null && mDialog.isShowing();
    }
}
