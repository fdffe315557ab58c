/*
 * Moves every child except CheckBoxes sideways by a share of the CheckBox width. open and close do
 * this at once, while openAnimation and closeAnimation do it over 200 ms. Every path ends in
 * setOffset, which stores the share in mOffset and recomputes each child's translation.
 */
package com.alvavik.websocket.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

/**
 * Song row that slides its content right to make room for the CheckBox on its left edge while in
 * edit mode; the CheckBox itself stays in place.
 */
public class SlideRelativeLayout extends RelativeLayout {
    private float mOffset;
    private ValueAnimator mAnimator;

    public SlideRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void open() {
        // Any running animation is cancelled first, or its next update would undo the jump.
        stopAnimation();
        setOffset(1);
    }

    public void close() {
        stopAnimation();
        setOffset(0);
    }

    public void openAnimation() {
        animateTo(1);
    }

    public void closeAnimation() {
        animateTo(0);
    }

    private void animateTo(float target) {
        stopAnimation();
        // Starting from mOffset lets a reversal mid-slide continue from where the content is, for
        // example from 0.4 back to 0.
        mAnimator = ValueAnimator.ofFloat(mOffset, target).setDuration(200);
        mAnimator.addUpdateListener(a -> setOffset((float) a.getAnimatedValue()));
        mAnimator.start();
    }

    private void stopAnimation() {
        if (mAnimator != null) mAnimator.cancel();
    }

    /**
     * offset 0 = closed, 1 = content moved right by the CheckBox's width (48 dp before it is
     * measured).
     */
    private void setOffset(float offset) {
        mOffset = offset;
        float slide = 48 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // If there are several measured CheckBoxes, the last one's width wins. Example: at
            // density 2 with no measured CheckBox the slide is 96 px, so offset 0.5 moves the
            // content 48 px.
            if (child instanceof CheckBox && child.getWidth() > 0) slide = child.getWidth();
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof CheckBox)) child.setTranslationX(slide * offset);
        }
    }
}
