/*
 * Horizontal color picker. A gradient bitmap is scaled to the view in onSizeChanged, and a round
 * thumb is dragged along it or placed by setProgress. onDraw reads the color under the thumb from
 * the scaled bitmap and reports it with a progress from 0 to about 300. All layout values come
 * from the view height, so onSizeChanged must run before setProgress or any seek-mode draw.
 */
package com.alvavik.websocket.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alvavik.websocket.R;

public class ColorBar extends View {
    Paint thumbPaint;
    ColorChangeListener colorChangeListener;
    /**
     * These defaults are replaced in onSizeChanged, where thumb radius, bar height and the
     * starting thumb offset all become half the view height.
     */
    private int barHeight = 24;//线条高度
    private int barWidth;
    private int barStartX, barStartY;
    private int thumbRadius = barHeight;
    private int currentThumbOffset = thumbRadius;

    public ColorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint = new Paint();
        currentColor = Color.RED;
        tepBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.color_bar);
        STATUS = STATUS_INIT;
    }

    /**
     * The next onSizeChanged overwrites both values from the real view height.
     */
    public void setHeight(int height){
        barHeight = height/2;
        thumbRadius = height/2;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Example for a 300x48 view: radius 24, bar height 24, bar width 252, bar start x 24 and y
        // 12, so the bar covers the middle half of the height.
        thumbRadius = h / 2;
        currentThumbOffset = thumbRadius;
        barHeight = thumbRadius;
        barWidth = w - thumbRadius * 2;
        barStartX = thumbRadius;
        // 标志着的X位置
        // 绘制的彩色条的Y位置
        barStartY = thumbRadius - barHeight / 2;
        super.onSizeChanged(w, h, oldw, oldh);
        Matrix matrix = new Matrix();
        // The scaled copy is barWidth wide and barStartY tall (252x12 in the example); drawBar
        // stretches it to barHeight.
        matrix.setScale(barWidth / (float) tepBitmap.getWidth(), barStartY / (float) tepBitmap.getHeight());
        // The scaled copy is the only bitmap drawn after this. The decoded source is kept so a
        // later size change can rescale from it; the previous scaled copy is recycled below.
        Bitmap oldBar = colorBar;
        colorBar = Bitmap.createBitmap(tepBitmap, 0, 0, tepBitmap.getWidth(), tepBitmap.getHeight(), matrix, true);
        //销毁旧的颜色条
        if (oldBar != null && oldBar != tepBitmap && oldBar != colorBar && !oldBar.isRecycled()) {
            oldBar.recycle();
        }


    }

    public void setOnColorChangerListener(ColorChangeListener l) {
        this.colorChangeListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (mIsTouch) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The thumb center is clamped to thumbRadius through barWidth - 1, which keeps
                    // the later getPixel x inside the barWidth-wide scaled bitmap.
                    currentThumbOffset = (int) event.getX();
                    if (currentThumbOffset <= thumbRadius) {
                        currentThumbOffset = thumbRadius;
                    }
                    if (currentThumbOffset >= barWidth) {
                        currentThumbOffset = barWidth - 1;
                    }
                    // Only a press switches to seek mode; from then on every redraw samples the
                    // color and calls the listener.
                    STATUS = STATUS_SEEK;
                    break;
                case MotionEvent.ACTION_MOVE:
                    currentThumbOffset = (int) event.getX();
                    if (currentThumbOffset <= thumbRadius) {
                        currentThumbOffset = thumbRadius;
                    }
                    if (currentThumbOffset >= barWidth) {
                        currentThumbOffset = barWidth - 1;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
            postInvalidate();
        }

        // 触碰只是在拖拽滑块，所以，有必要处理进度改变
        return true;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        switch (STATUS) {
            case STATUS_INIT:
                drawBar(canvas);
                drawThumb(canvas);
                break;
            case STATUS_SEEK:
                drawBar(canvas);
                // 从缩放后的颜色条上取滑块所在位置的颜色
                currentColor = colorBar.getPixel(currentThumbOffset, barStartY / 2);
                drawThumb(canvas);
                if (colorChangeListener != null) {
                    // One step is (barWidth - barStartX) / 300, 0.76 in the example, so a thumb at
                    // 24 reports 0 and one at 251 reports round(227 / 0.76) = 299.
                    colorChangeListener.colorChange(currentColor, Math.round(((currentThumbOffset - barStartX) / ((barWidth - barStartX) / TOTAL_POINT))));
                }
                break;
        }
        super.onDraw(canvas);
    }

    public void setDefault(boolean isDefault) {
        this.mIsDefault = isDefault;
    }

    /**
     * 设置进度的方法,必须在onSizeChanged方法初始化完成后才能调用
     *
     * @param progress
     * @param color
     */

    public void setProgress(int progress, int color) {
        // This inverts the progress formula in onDraw. A progress of 300 lands on barWidth in
        // exact arithmetic, and it is pulled back one pixel so the sampled pixel stays inside the
        // bitmap.
        currentThumbOffset = (int) (progress * ((barWidth - barStartX) / TOTAL_POINT)) + barStartX;
        if (currentThumbOffset == barWidth) {
            currentThumbOffset--;
        }
        currentColor = color;
        // Otherwise the mode is left unchanged; in init mode the given color is drawn as passed
        // and no callback fires.
        if (mIsDefault) {
            STATUS = STATUS_SEEK;
        }
        postInvalidate();
    }

    public void setIsTouch(boolean isTouch) {
        mIsTouch = isTouch;
    }

    // bar
    private Bitmap colorBar;

    /* 当前thumb的颜色 */
    private int currentColor;

    private final float TOTAL_POINT = 300.0f;

    private boolean mIsTouch = true;

    //颜色条资源
    private Bitmap tepBitmap = null;


    private boolean mIsDefault = false;

    public interface ColorChangeListener {
        void colorChange(int currentColor, int progress);
    }

    /**
     * Static, so every ColorBar shares it, and constructing any bar resets all of them to init
     * mode.
     */
    private static int STATUS;

    private static final int STATUS_INIT = 0;

    private static final int STATUS_SEEK = 1;


    private void drawBar(Canvas canvas) {

        Paint mPaint = new Paint();
        canvas.drawBitmap(colorBar, null,
                new Rect(barStartX, barStartY, barWidth, barStartY + barHeight), mPaint);
    }

    private void drawThumb(Canvas canvas) {
        // Three concentric circles on the view's vertical center: a 5 px gray ring, a 5 px white
        // ring, and a fill of radius thumbRadius - 10 in the current color.
        thumbPaint.setAntiAlias(true);
        // 画圆
        // 背景色
        thumbPaint.setColor(Color.GRAY);
         /*需要画三个圆，一个是灰色的边框，一个是白色的，一个是选中的颜色*/
        canvas.drawCircle(currentThumbOffset, thumbRadius, thumbRadius, thumbPaint);
        thumbPaint.setColor(Color.WHITE);
        canvas.drawCircle(currentThumbOffset, thumbRadius, thumbRadius - 5, thumbPaint);
        thumbPaint.setColor(currentColor);
        canvas.drawCircle(currentThumbOffset, thumbRadius, thumbRadius - 10, thumbPaint);
    }
}
