/*
 * toggleOn holds the logical state, and position, from 0 to 1, drives all drawing. setToggle jumps
 * position, while setToggleOn, setToggleOff and the toggle methods animate it over 150 ms from
 * wherever it is. A click runs toggle, which goes through toggleOn or toggleOff, so the listener
 * hears of it. Mid-animation, toggleOn already holds the target while the knob is still moving.
 */
package com.alvavik.websocket.view.toggleButton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.alvavik.websocket.R;

/**
 * Slide switch drawn as a rounded track with a round knob. A tap flips it and reports the new
 * state; setToggle/setToggleOn/setToggleOff change it without reporting, toggleOn/toggleOff
 * report.
 */
public class ToggleButton extends View {
    private boolean toggleOn;
    /** Knob position, 0 = off (left) to 1 = on (right). */
    private float position;
    /**
     * At most one animation runs: each new one cancels the last, so two never write position at
     * once.
     */
    private ValueAnimator animator;
    private OnToggleChanged listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int onColor;

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        onColor = ContextCompat.getColor(context, R.color.colorMain);
        // The default tap; a listener set by the screen replaces it.
        setOnClickListener(v -> toggle());
    }

    /**
     * Returns the target state, even while the knob is still animating towards it.
     */
    public boolean getToggleOn() {
        return toggleOn;
    }

    /**
     * Sets the state at once, without reporting it.
     */
    public void setToggle(boolean on) {
        toggleOn = on;
        // Cancelled before position is set, or the running animation's next update would overwrite
        // the jump.
        if (animator != null) animator.cancel();
        position = on ? 1 : 0;
        invalidate();
    }

    public void setToggleOn() {
        setToggleAnimated(true);
    }

    public void setToggleOff() {
        setToggleAnimated(false);
    }

    public void toggleOn() {
        setToggleOn();
        // The listener is called right after the animation starts, not when it ends.
        if (listener != null) listener.onToggle(true);
    }

    public void toggleOff() {
        setToggleOff();
        if (listener != null) listener.onToggle(false);
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        listener = onToggleChanged;
    }

    private void toggle() {
        if (toggleOn) {
            toggleOff();
        } else {
            toggleOn();
        }
    }

    private void setToggleAnimated(boolean on) {
        toggleOn = on;
        if (animator != null) animator.cancel();
        // Starts from the current position. Reversing at 0.4 animates 0.4 to 0 over the full 150
        // ms.
        animator = ValueAnimator.ofFloat(position, on ? 1 : 0).setDuration(150);
        animator.addUpdateListener(a -> {
            position = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 50 by 30 dp, which is 100 by 60 px at density 2, unless the parent's exact
        // or at-most spec says otherwise.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        // Half the height as corner radius gives the track semicircular ends.
        float radius = h / 2;
        // Track: grey when off, blending into the main colour as the knob moves right.
        paint.setColor(blend(Color.LTGRAY, onColor, position));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // At height 60, the knob's radius is 30 - 6 = 24.
        float inset = h * 0.1f;
        // The knob centre runs from radius to w - radius. At 100 by 60 that is x 30 when off and x
        // 70 when on.
        float cx = radius + (w - h) * position;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, radius, radius - inset, paint);
    }

    private static int blend(int from, int to, float t) {
        // Linear per channel, with the result always opaque. Halfway from a channel of 204 to 0
        // gives 102.
        return Color.rgb((int) (Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }
}
