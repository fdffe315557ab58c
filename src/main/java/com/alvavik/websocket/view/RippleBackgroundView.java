/*
 * Draws three concentric, fading rings behind the layout's children while a repeating 3-second
 * animator runs. startRippleAnimation creates the animator, whose updates store the phase in
 * mPhase and redraw. onDraw turns that single phase into three evenly spaced rings.
 * stopRippleAnimation cancels and drops the animator, and onDraw draws nothing while the animator
 * is null.
 */
package com.alvavik.websocket.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.alvavik.websocket.R;

/**
 * RelativeLayout that draws rings spreading out from its centre behind its children while the
 * ripple animation runs.
 */
public class RippleBackgroundView extends RelativeLayout {
    private static final int RIPPLE_COUNT = 3;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    /** Animation phase 0..1; ripple i is shifted by i / RIPPLE_COUNT. */
    private float mPhase;

    public RippleBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A RelativeLayout skips onDraw by default, so without this the rings never appear.
        setWillNotDraw(false);
        mPaint.setColor(ContextCompat.getColor(context, R.color.colorMain));
    }

    public void startRippleAnimation() {
        // A second start while running is ignored, so only one animator ever drives mPhase.
        if (mAnimator != null) return;
        mAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(3000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(a -> {
            mPhase = (float) a.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    public void stopRippleAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mAnimator == null) return;
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            // Example at phase 0.5: ring 0 gets t 0.5, ring 1 gets 0.833, and ring 2 gets (0.5 +
            // 0.667) % 1 = 0.167. With a 3000 ms cycle, a new ring therefore leaves the centre
            // every second.
            float t = (mPhase + (float) i / RIPPLE_COUNT) % 1f;
            // Each ring grows from the centre and fades as it grows.
            mPaint.setAlpha((int) (120 * (1 - t)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * t, mPaint);
        }
    }
}
