/*
 * Checkable button that draws one of two bitmaps instead of the usual text and background. A user
 * press notifies the listener, then starts a Runnable on mHandler that grows degree by 7 each step
 * while onDraw paints a white pie over the off image. When degree passes 360, the Runnable sets
 * isOk, and the next draw shows the on image and resets degree to 0. Unchecking or setStopRotate
 * also reset degree. The Runnable and onDraw share degree, isOk and isStopRotate through messages
 * on the same Handler.
 */
package com.alvavik.websocket.view.sensor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.alvavik.websocket.R;

public class ProgressToggleButton extends ToggleButton {
    /**
     * 0 means no sweep is running, and onDraw then shows the plain image for the checked state.
     */
    private int degree;//旋转角度
    private Paint mPaint;
    private RectF bgRectF;//用于承载图片的矩形
    /**
     * Handler() binds to the looper of the thread that constructs the view, so mRunnable and the
     * draws share that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Decoded once in init. onMeasure sizes the view to onBit, and both images are scaled into
     * that rectangle.
     */
    private Bitmap onBit, offBit;
    private onCheckChangesListener listener;
    /**
     * isOk is set by the Runnable when the sweep ends; isStopRotate is set by setStopRotate.
     * onDraw clears both after acting on them.
     */
    private boolean isStopRotate, isOk;


    public ProgressToggleButton(Context context) {
        super(context);
        init(context, null);
    }

    public ProgressToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mPaint = new Paint();
        //自定义属性获取图片
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ProgressToggleButton);
        // When the attribute is absent, including when the one-argument constructor passes null
        // attrs, the ic_lighting_on and ic_lighting_off defaults are used.
        int on = array.getResourceId(R.styleable.ProgressToggleButton_switch_on, R.drawable.ic_lighting_on);
        int off = array.getResourceId(R.styleable.ProgressToggleButton_switch_off, R.drawable.ic_lighting_off);

        // Both ids are read before recycle, since the TypedArray must not be used afterwards.
        array.recycle();
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);//抗锯齿
        //读取图片资源
        onBit = BitmapFactory.decodeResource(getResources(), on);
        offBit = BitmapFactory.decodeResource(getResources(), off);

        // Only user presses start the fill animation and notify the listener. Programmatic
        // setChecked calls only redraw.
        setOnCheckedChangeListener((compoundButton, b) -> {
            // With no listener, the sweep never starts, so the checked state switches images at
            // once.
            if (listener != null) {
                if(!compoundButton.isPressed()){
                    return;
                }
                listener.onChechkChanges(b);//通知主界面
                // The listener hears the new state before the first sweep step runs, because the
                // step is posted rather than run here.
                mHandler.post(mRunnable);
            }
            postInvalidate();
        });
    }

    /**
     * 用于处理图片效果
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Each step adds 7 degrees after a 1 ms post, so a full sweep takes about 52 frames;
            // the real speed depends on frame and message timing.
            if (degree < 360) {
                degree = degree + 7;
                mHandler.postDelayed(this, 1);
            } else if (degree >= 360) {
                isOk = true;
            }
            // Each step's redraw is what makes onDraw paint the grown pie.
            postInvalidate();

        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //从资源图片中获取图片的长宽
        setMeasuredDimension(onBit.getWidth(), onBit.getHeight());
        // bgRectF is only created here, so drawing relies on a measure pass having run first.
        bgRectF = new RectF(0, 0, onBit.getWidth(), onBit.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The end of the sweep draws the on image once and resets degree, so the next draw falls
        // through to the plain on state.
        if (isOk) {
            canvas.drawBitmap(onBit, null, bgRectF, null);
            isOk = false;
            // Drops any step still queued, so a finished sweep cannot restart itself.
            mHandler.removeCallbacks(mRunnable);
            degree = 0;
        }
        // Checked with degree 0 shows the on image. That covers the rest state and the moment
        // between a press and the first sweep step.
        if (isChecked()) { //打开状态
            if (degree == 0) {
                canvas.drawBitmap(onBit, null, bgRectF, null);//画打开状态图片
            } else {
                canvas.drawBitmap(offBit, null, bgRectF, null);
                // While the sweep runs, a white pie grows clockwise from 12 o'clock over the off
                // image.
                canvas.drawArc(bgRectF, 270, degree, true, mPaint);
            }
        } else { // 默认状态
            // Unchecking cancels any sweep in progress.
            mHandler.removeCallbacks(mRunnable);
            degree = 0;
            canvas.drawBitmap(offBit, null, bgRectF, null);//画关闭状态图片
        }
        // Set through setStopRotate, it cancels the sweep on the next draw.
        if (isStopRotate) {
            mHandler.removeCallbacks(mRunnable);
            degree = 0;
            // A sweep angle of 0 adds nothing to what was already drawn this frame.
            canvas.drawArc(bgRectF, 270, 0, true, mPaint);//绘制透明圆环
            isStopRotate = false;
        }

    }


    /**
     * Receives the new checked state only for presses, not for programmatic setChecked calls.
     */
    public interface onCheckChangesListener {
        void onChechkChanges(boolean chenged);
    }

    public void setOnCheckChangesListener(onCheckChangesListener listener) {
        // Setting null also disables the sweep, because init only starts it when a listener is
        // present.
        this.listener = listener;
    }

    /**
     * With true, the next draw stops the sweep animation.
     */
    public void setStopRotate(boolean stopRotate) {
        isStopRotate = stopRotate;
        // postInvalidate lets this be called from any thread; the flag is acted on in the next
        // onDraw.
        postInvalidate();
    }
}
