/*
 * Dial for choosing one of ten color temperatures. A square dial bitmap is drawn rotated about the
 * view center. A press or drag inside a ring around the center becomes an angle, which is snapped
 * to one of ten positions 27 degrees apart and reported to the listener as an index plus a kelvin
 * value from mColorTempVal. setDegrees sets the dial from an index without notifying, and
 * onMeasure must run first because the center, draw square and ring scale come from its sizes.
 */
package com.alvavik.websocket.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alvavik.websocket.R;

public class ColorTemperatureView extends View {
    private final String TAG = this.getClass().getName();
    private int mWidth;// view宽度
    private int mHeight;// view 高度
    private float mCenterX = 0.0f;// 圆心坐标
    private float mCenterY = 0.0f;
    private Bitmap mColorTempChooseIv;// 背景图
    private Rect mSwitchRect; // 显示区域
    private RectF mRectF;//矩形
    private Paint mPaint;


    private float degrees = 0.0f;//初始角度
    /**
     * Dial width and inner radius share one unit; onMeasure turns their ratio to the view width
     * into mCircleWidthScale.
     */
    private int circleWidth = 1242;
    private int mInCircleradius = 331;
    private float mCircleWidthScale;


    private final int DEGREES_0 = 0;
    private final int DEGREES_9 = 9;

    private final int DEGREES_36 = 36;

    private final int DEGREES_45 = 45;

    private final int DEGREES_63 = 63;
    private final int DEGREES_90 = 90;

    private final int DEGREES_117 = 117;

    private final int DEGREES_144 = 144;

    private final int DEGREES_171 = 171;

    private final int DEGREES_198 = 198;

    private final int DEGREES_225 = 225;

    private final int DEGREES_270 = 270;

    private final int DEGREES_315 = 315;

    private final int DEGREES_342 = 342;

    private final int DEGREES_360 = 360;

    int type = 0;

    /**
     * Snap angle for each index before the 45-degree drawing offset; index i pairs with
     * mColorTempVal[i].
     */
    public int[] mDegreesArray = {DEGREES_315, DEGREES_342, DEGREES_9, DEGREES_36, DEGREES_63,
            DEGREES_90, DEGREES_117, DEGREES_144, DEGREES_171, DEGREES_198};

    public int[] mColorTempVal = new int[]{2700, 3000, 3300, 3600, 4000, 4500, 5000, 5500, 6000, 6500};

    public OnColorTemperatureChangeListener mChangeListener;

    private void init() {

        mColorTempChooseIv = BitmapFactory.decodeResource(getResources(), R.drawable.color_temp_choose).copy(Bitmap.Config.ARGB_8888, true);
        mSwitchRect = new Rect();
        mRectF = new RectF();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setFilterBitmap(true);
    }

    /**
     * This chains through the two- and three-argument constructors, each of which runs init, so
     * the later calls replace the objects made by the earlier ones.
     */
    public ColorTemperatureView(Context context) {
        this(context, null);
        init();
    }

    public ColorTemperatureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public ColorTemperatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes come from the specs, not from the measured result. The draw square is width-sided
        // and vertically centered; for example, 600x800 gives top 100 and bottom 700.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (width > height) {
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }

        mWidth = width;
        mHeight = height;
        mCenterX = mWidth / 2.0f;
        mCenterY = mHeight / 2.0f;

        mSwitchRect.left = 0;
        mSwitchRect.right = width;
        mSwitchRect.top = (height - width) / 2;
        mSwitchRect.bottom = mSwitchRect.top + width;

        //缩放比
        mCircleWidthScale = (float) circleWidth / mWidth;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mColorTempChooseIv == null) {
            mColorTempChooseIv = BitmapFactory.decodeResource(getResources(), R.drawable.color_temp_choose).copy(Bitmap.Config.ARGB_8888, true);
        }
        // The canvas turns about the view center so the dial spins in place; degrees already
        // includes the 45-degree offset.
        canvas.rotate(degrees, mCenterX, mCenterY);
        canvas.drawBitmap(mColorTempChooseIv, null, mSwitchRect, mPaint);
        canvas.save();
        canvas.restore();
        System.gc();

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only DOWN and MOVE change the dial; returning true for every event keeps MOVE events
        // arriving after a DOWN.
        int actionMasked = event.getAction();
        float radiusX = event.getX();
        float radiusY = event.getY();
        float cl = (float) Math.sqrt((mCenterX - radiusX) * (mCenterX - radiusX) + (mCenterY - radiusY) * (mCenterY - radiusY));
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN://按下
                updateData(cl, radiusX, radiusY);
                break;
            case MotionEvent.ACTION_MOVE://移动
                updateData(cl, radiusX, radiusY);
                break;
            default:
                break;
        }
        return true;
    }

    public void updateData(float cl, float radiusX, float radiusY) {
        // The inner radius in view pixels is mInCircleradius / mCircleWidthScale. For width 621
        // the scale is 2, so a touch counts when its distance is over 165.5 and under 310.5.
        // Because that lower bound is positive, cl is never zero in computeCurrentAngle.
        if (cl > mInCircleradius / mCircleWidthScale && cl < mCenterX) {
            //根据触摸的x,y坐标，计算角度
            getDerees(radiusX, radiusY, cl);
            if (mChangeListener != null) {
                mChangeListener.setType(type, mColorTempVal[type]);
            }
        }
    }

    public void getDerees(float radiusX, float radiusY, float cl) {
        // Angles run from the left through the top: left 0, up 90, right 180, down 270. Most
        // ranges snap down to their sector start. (270, 315) snaps up to 315 as type 0, and [225,
        // 270) goes to 198 as type 9. Exactly 270 matches no branch, so type keeps its previous
        // value. Example: 50 snaps to 36, type 3 (3600), and is drawn at 81.
        degrees = computeCurrentAngle(radiusX, radiusY, cl);
        if (degrees < DEGREES_315 && degrees > DEGREES_270) {
            type = 0;
            degrees = DEGREES_315;
        } else if (degrees >= DEGREES_225 && degrees < DEGREES_270) {
            degrees = DEGREES_198;
            type = 9;
        } else if (degrees >= DEGREES_315 && degrees < DEGREES_342) {
            degrees = DEGREES_315;
            type = 0;
        } else if (degrees >= DEGREES_342 || (degrees >= DEGREES_0 && degrees < DEGREES_9)) {
            degrees = DEGREES_342;
            type = 1;
        } else if (degrees >= DEGREES_9 && degrees < DEGREES_36) {
            degrees = DEGREES_9;
            type = 2;
        } else if (degrees >= DEGREES_36 && degrees < DEGREES_63) {
            degrees = DEGREES_36;
            type = 3;
        } else if (degrees >= DEGREES_63 && degrees < DEGREES_90) {
            degrees = DEGREES_63;
            type = 4;
        } else if (degrees >= DEGREES_90 && degrees < DEGREES_117) {
            degrees = DEGREES_90;
            type = 5;
        } else if (degrees >= DEGREES_117 && degrees < DEGREES_144) {
            degrees = DEGREES_117;
            type = 6;
        } else if (degrees >= DEGREES_144 && degrees < DEGREES_171) {
            degrees = DEGREES_144;
            type = 7;
        } else if (degrees >= DEGREES_171 && degrees < DEGREES_198) {
            degrees = DEGREES_171;
            type = 8;
        } else if (degrees >= DEGREES_198 && degrees < DEGREES_225) {
            degrees = DEGREES_198;
            type = 9;
        }
        //旋转对齐
        degrees = degrees + DEGREES_45;
        postInvalidate();
    }

    public void setColorTemperatureChangeListener(OnColorTemperatureChangeListener listener) {
        mChangeListener = listener;
    }

    private int computeCurrentAngle(float x, float y, float cl) {
        // acos gives 0 to 180 degrees for the upper half, and points below the center are mirrored
        // into 180 to 360. The int cast truncates, so 89.7 becomes 89.
        double cosValue = (mCenterX - x) / cl;
        double acosValue = Math.acos(cosValue);
        acosValue = acosValue * 180 / Math.PI;
        int angle = (int) acosValue;
        // 如果落点在圆下半部,需要对计算出的角度值求差角
        if (y > mCenterY) {
            angle = DEGREES_360 - angle;
        }
        return angle;
    }

    public void setDegrees(int index) {
        this.type = index;
        // The index must be 0 to 9; the resulting angle matches what getDerees would produce for
        // that sector.
        this.degrees = mDegreesArray[index] + DEGREES_45;
        postInvalidate();
    }

    public interface OnColorTemperatureChangeListener {
        void setType(int index, int colorTemp);
    }

    @Override
    public void destroyDrawingCache() {
        // After this the bitmap field is null until a later onDraw decodes it again.
        if (mColorTempChooseIv != null && !mColorTempChooseIv.isRecycled()) {
            mColorTempChooseIv.recycle();
            mColorTempChooseIv = null;
        }
        System.gc();
        super.destroyDrawingCache();
    }
}
