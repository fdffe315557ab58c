/*
 * Circular color picker. One of the two scaling methods decodes the disc, overlay and button
 * drawables and scales them to the view's size; onDraw then paints the disc, the overlay, a white
 * rim, a center dot in the current color and the button image on top. Touches are sorted by their
 * distance from the center: in the ring, the disc pixel under the finger becomes the color and
 * goes to the callback, and a press on the center dot toggles the light, with gray standing for
 * off. Nothing is drawn or picked until a scaling method has set bg.
 */
package com.alvavik.websocket.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alvavik.websocket.R;
import com.alvavik.websocket.lib.Config;

import java.io.File;
import java.util.Calendar;

public class ColorView extends View {
    private Bitmap sw_btn = null;
    private Bitmap bg = null;
    private Bitmap layout = null;
    /**
     * Center of the disc in view pixels; both scaling methods derive it from the width.
     */
    private int rotX = 0;
    private int rotY = 0;
    /**
     * Radius of the center button, half of one fifth of the width; distances up to it count as the
     * switch area.
     */
    private int btn_radio = 0;
    /**
     * Half the view width; distances at or beyond it fall outside the pickable ring.
     */
    private int lay_radio = 0;
    private Paint paint = new Paint();
    /**
     * Current color; 0 means none is chosen yet and is drawn as gray, and Color.GRAY itself marks
     * the light as off.
     */
    int mColor = 0;
    /**
     * Minimum gap in milliseconds between color reports while a finger drags across the ring.
     */
    private static final int MIN_CLICK_DELAY_TIME = 250;
    private long lastClickTime = 0;

    private LightColorCallBack mCallBack;

    /**
     * Frees the disc and overlay bitmaps; with bg nulled, onDraw draws nothing and ring touches
     * are ignored until a scaling method runs again.
     */
    public void destroyDrawingCache() {
        if (bg != null && !bg.isRecycled()) {
            bg.recycle();// 回收图片所占的内存
            bg = null;
        }
        if (layout != null && !layout.isRecycled()) {
            layout.recycle();// 回收图片所占的内存
            layout = null;
        }
        System.gc();// 提醒系统及时回收
        super.destroyDrawingCache();
    }

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
    }

    /**
     * Builds the scaled bitmaps from the built-in disc and sets the geometry; for w = h = 500 the
     * button is 100 by 100, btn_radio is 50, the center is (250, 250) and lay_radio is 250.
     */
    public void setScal(int w, int h, int color) { //w,h是ColorView的size
        mColor = color;
        int bt_w = w / 5;
        int bt_h = h / 5;
        btn_radio = bt_w / 2;
        rotX = w / 2;
        rotY = w / 2;
        lay_radio = w / 2;


        //载入三个图片
        Bitmap colordisc = BitmapFactory.decodeResource(
                getResources(),
                R.drawable.color_disc);

        // A sample size of 1 decodes at full resolution; the matrix scaling below sets the final
        // size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        Bitmap colorlayout = BitmapFactory.decodeResource(getResources(),
                R.drawable.colorlayout, options);

        Bitmap swbtn = BitmapFactory.decodeResource(
                getResources(),
                R.drawable.swbtn, options);

        Matrix matrix = new Matrix();
        // Each axis is scaled separately, so the disc fills exactly w by h whatever its source
        // aspect ratio.
        matrix.setScale((float) w / (float) colordisc.getWidth(),
                (float) h / (float) colordisc.getHeight());
        bg = Bitmap.createBitmap(colordisc, 0, 0, colordisc.getWidth(),
                colordisc.getHeight(), matrix, true);

        matrix.setScale((float) w / (float) colorlayout.getWidth(),
                (float) h / (float) colorlayout.getHeight());
        layout = Bitmap.createBitmap(colorlayout, 0, 0,
                colorlayout.getWidth(), colorlayout.getHeight(), matrix, true);

        matrix.setScale((float) bt_w / swbtn.getWidth(), (float) bt_h
                / swbtn.getHeight());
        sw_btn = Bitmap.createBitmap(swbtn, 0, 0, swbtn.getWidth(),
                swbtn.getHeight(), matrix, true);


        // The decoded sources are released once the scaled bitmaps have been made from them.
        colordisc.recycle();
        colorlayout.recycle();
        swbtn.recycle();
        System.gc();
    }

    /**
     * Same geometry as setScal, but the disc comes from the file at picpath, or from the built-in
     * drawable when picpath is the literal string "null"; mColor keeps its value.
     */
    public void SetScal(int w, int h, String picpath) {
        int bt_w = w / 5;
        int bt_h = h / 5;
        btn_radio = bt_w / 2;
        rotX = w / 2;
        rotY = w / 2;
        lay_radio = w / 2;
        // The path goes to Config before loading, so it is recorded even when the load below
        // fails.
        Config.savepath(picpath);
        Bitmap colordisc;


        Config.picpath = picpath;
        if (picpath.equals("null")) {
            colordisc = BitmapFactory.decodeResource(getResources(),
                    R.drawable.color_disc);
        } else {
            File file2 = new File(picpath);
            // A missing or undecodable file returns here with the new geometry already set but any
            // previous bitmaps still in place.
            if (!file2.exists()) {
                return;
            }
            colordisc = BitmapFactory.decodeFile(picpath);
            if (colordisc == null) {
                return;
            }
        }

        //载入俩个图片

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        Bitmap colorlayout = BitmapFactory.decodeResource(getResources(),
                R.drawable.colorlayout, options);
        Bitmap swbtn = BitmapFactory.decodeResource(getResources(),
                R.drawable.swbtn, options);
        Matrix matrix = new Matrix();
        matrix.setScale((float) w / (float) colordisc.getWidth(),
                (float) h / (float) colordisc.getHeight());
        bg = Bitmap.createBitmap(colordisc, 0, 0, colordisc.getWidth(),
                colordisc.getHeight(), matrix, true);

        matrix.setScale((float) w / (float) colorlayout.getWidth(),
                (float) h / (float) colorlayout.getHeight());
        layout = Bitmap.createBitmap(colorlayout, 0, 0,
                colorlayout.getWidth(), colorlayout.getHeight(), matrix, true);

        matrix.setScale((float) bt_w / swbtn.getWidth(), (float) bt_h
                / swbtn.getHeight());
        sw_btn = Bitmap.createBitmap(swbtn, 0, 0, swbtn.getWidth(),
                swbtn.getHeight(), matrix, true);
        System.gc();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // bg is null until a scaling method succeeds, and again after destroyDrawingCache.
        if (bg != null) {
            canvas.drawBitmap(bg, 0, 0, null);
            canvas.drawBitmap(layout, 0, 0, null);
            paint.setColor(Color.WHITE);
            // This white circle is 5 pixels larger than the color dot, so it leaves a white rim
            // around it.
            canvas.drawCircle(rotX, rotY, btn_radio + 5, paint);
            if (mColor == 0) {
                mColor = Color.GRAY;
            }
            paint.setColor(mColor);
            canvas.drawCircle(rotX, rotY, btn_radio, paint);
            // The button's top-left is offset by lay_radio minus btn_radio; with w = 500 that is
            // (200, 200), so the 100-pixel button sits centered on (250, 250).
            canvas.drawBitmap(sw_btn, lay_radio - btn_radio, lay_radio
                    - btn_radio, null);
        }
    }

    /**
     * Returns 0 within btn_radio of the center, 1 in the ring below lay_radio, and 2 elsewhere;
     * the distance is truncated to an int. With the center at (250, 250) and btn_radio 50, (260,
     * 260) is about 14 away and gives 0, while (250, 400) is 150 away and gives 1.
     */
    private int GetRange(int x, int y) {
        double a = Math.pow(Math.abs(x - rotX), 2);
        double b = Math.pow(Math.abs(y - rotY), 2);
        int c = (int) (Math.sqrt(a + b));
        if (c <= btn_radio) {
            return 0;
        } else if (c > btn_radio && c < lay_radio) {
            return 1;
        } else {
            return 2;
        }
    }

    public boolean onTouchEvent(MotionEvent me) {
        int action = me.getAction();
        int x = (int) me.getX();
        int y = (int) me.getY();
        int range = GetRange(x, y); // 判断点到园心的距离
        if (range == 1 && bg != null) {
            // A press reports at once, but only when a callback is set; without one, mColor stays
            // unchanged.
            if (action == MotionEvent.ACTION_DOWN && mCallBack != null) {
                mColor = bg.getPixel(x, y);
                mCallBack.setColor(mColor);
            } else if (action == MotionEvent.ACTION_MOVE) {
                // Drags report at most once per 250 ms: of moves 100 ms and 300 ms after the last
                // report, only the later one sends a color.
                long currentTime = Calendar.getInstance().getTimeInMillis();
                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME && mCallBack != null) {
                    lastClickTime = currentTime;
                    mColor = bg.getPixel(x, y);
                    mCallBack.setColor(mColor);
                }
            }
        } else if (range == 0) { // 切换灯的开关
            if (action == MotionEvent.ACTION_DOWN && mCallBack != null) {
                // invalidate only schedules a redraw, so the gray set below in the off case is
                // what appears.
                this.invalidate();
                int state;
                // Gray means off, so a tap turns the light on (state 1) and leaves the color as it
                // is; any other color turns it off (state 0) and makes the dot gray.
                if (mColor == Color.GRAY) {
                    state = 1;
                } else {
                    state = 0;
                    mColor = Color.GRAY;
                }
                mCallBack.setSwitch(state);
            }
        }
        // Every event is consumed, so the view keeps receiving the moves of any gesture that
        // starts on it.
        return true;
    }

    public void setColor(int color) {
        mColor = color;
        this.invalidate();
    }

    /**
     * The callback receives picked colors and switch states; until it is set, touches change
     * nothing.
     */
    public void setCallBackListener(LightColorCallBack callback) {
        mCallBack = callback;
    }

    public interface LightColorCallBack {
        void setSwitch(int state);

        void setColor(int color);
    }
}
