/*
 * Counts down on the thread that builds it, calling onTick and onFinish through messages it posts
 * to itself, and each message recomputes the time left from a fixed end point on the
 * elapsed-realtime clock. start() sets that end point from mMillisInFuture, which each tick
 * overwrites with the time left, so pause() then start() resumes from the last tick, while
 * cancel() and a finished run restore the full duration.
 */
package com.alvavik.websocket.tool;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class CountDownTimer {

    /**
     * Time to run from the next start(); updated on each tick and reset to mTotalMillis on cancel
     * or finish.
     */
    private long mMillisInFuture;    //定义倒计时总时间
    private final long mTotalMillis;    //构造时传入的完整倒计时时间
    private final long mCountdownInterval;  //定义倒计时的时间间隔
    private long cancelTime;    //取消时的时间
    /**
     * End time on the SystemClock.elapsedRealtime() clock; the handler measures against it, so
     * late messages cause no accumulated drift.
     */
    private long mStopTimeInFuture;
    private static final int MSG = 1;   //发送的消息的标记

    /**
     * @param millisInFuture    倒计时总时间ms
     * @param countDownInterval 倒计时间隔时间ms
     */
    public CountDownTimer(long millisInFuture, long countDownInterval) {
        this.mMillisInFuture = millisInFuture;
        this.mTotalMillis = millisInFuture;
        this.mCountdownInterval = countDownInterval;
    }

    /**
     * 取消倒计时
     */
    public final void cancel() {
        mHandler.removeMessages(MSG);
        synchronized (this) {
            mMillisInFuture = mTotalMillis;
        }
    }

    /**
     * 暂停倒计时
     */
    public final void pause() {
        mHandler.removeMessages(MSG);
    }


    /**
     * 启动倒计时
     */
    public synchronized final CountDownTimer start() {
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }


    /**
     * 倒计时间隔回调函数
     *
     * @param millisUntilFinished 剩余时间
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * 倒计时完成后调用
     */
    public abstract void onFinish();

    /**
     * Built without a Looper argument, so it binds to the looper of the thread constructing the
     * timer, and that thread must have one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownTimer.this) {
                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    mMillisInFuture = mTotalMillis;
                    onFinish();
                } else if (millisLeft < mCountdownInterval) {
                    // Less than one interval remains, so no tick is sent; it just waits out the
                    // remainder and then finishes.
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    mMillisInFuture = millisLeft;
                    // Subtracts the time spent in onTick, and the loop skips whole missed
                    // intervals; e.g. interval 1000 with onTick taking 2300 gives -1300, then
                    // -300, then a 700 ms delay.
                    long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();
                    while (delay < 0) {
                        delay += mCountdownInterval;
                    }
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}
