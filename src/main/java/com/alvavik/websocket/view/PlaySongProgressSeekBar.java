/*
 * Gates the SeekBar's touch handling on one flag that starts true, so it behaves as a normal
 * SeekBar until setTouchEvent(false) is called.
 */
package com.alvavik.websocket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar that can be made display-only: with setTouchEvent(false) the user's touches are ignored
 * while the progress can still be set in code.
 */
public class PlaySongProgressSeekBar extends SeekBar {
    private boolean mTouchEnabled = true;

    public PlaySongProgressSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchEvent(boolean enabled) {
        mTouchEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When touch is disabled, super is never called, so the thumb does not follow the finger
        // and the touch is not consumed.
        return mTouchEnabled && super.onTouchEvent(event);
    }
}
