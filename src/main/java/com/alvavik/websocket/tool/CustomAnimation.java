/*
 * Offers two static helpers that turn a view half a turn over 240 ms through its rotation
 * property, one from 0 to 180 degrees and the other back from 180 to 0.
 */
package com.alvavik.websocket.tool;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 自定义动画
 */
public class CustomAnimation {

    /**
     * 反转180度角的动画
     */
    public static void rotateAnimation(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 180f);
        animator.setDuration(240);
        animator.start();
    }

    /**
     * 恢复正常角度的动画
     */
    public static void rotateBackAnimation(View backView) {
        ObjectAnimator rotateBack = ObjectAnimator.ofFloat(backView, "rotation", 180f, 0f);
        rotateBack.setDuration(240);
        rotateBack.start();
    }
}
