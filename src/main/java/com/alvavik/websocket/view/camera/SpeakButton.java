/*
 * Wraps a talk listener in a View touch listener. A press maps to onDown and a release or cancel
 * maps to onUp, with the pressed state kept in step.
 */
package com.alvavik.websocket.view.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Push-to-talk button of the live view: pressing it starts talking to the camera, letting go (or
 * the touch being taken away) ends it. A disabled button gets no touches.
 */
public class SpeakButton extends TextView {

    public SpeakButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This takes the nested OnTouchListener, so it is an overload of setOnTouchListener, not an
     * override. The listener must not be null.
     */
    public void setOnTouchListener(final OnTouchListener listener) {
        super.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    setPressed(true);
                    listener.onDown();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setPressed(false);
                    listener.onUp();
                    break;
                default:
                    break;
            }
            // Consuming every event, including ACTION_DOWN, keeps the rest of the gesture coming
            // here, so onUp follows each onDown.
            return true;
        });
    }

    public interface OnTouchListener {
        void onDown();

        void onUp();
    }
}
