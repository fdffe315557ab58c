/*
 * Draws a round time dial. The view is drawn in layers: a gradient band, a black lower half, a
 * stretched backdrop bitmap, a star layer whose alpha varies, the time text, a fixed marker for
 * the current time, and a draggable handle. getPoint snaps each touch onto a circular track and
 * from that one point updates the angle, the centre time text (through calculateTime and
 * timeCalculateAngle), the gradient shader and the star alpha (through sharderColor). On the first
 * measure, calculateAngle places the marker and the handle from the public Date fields, so those
 * dates must be set before layout. The listener receives a 0 to 200 value from setTempColor, sent
 * on touch-down and then once every eighth move event.
 */
package com.alvavik.websocket.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.alvavik.websocket.R;
import com.alvavik.websocket.tool.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SunView extends View {

    private Point mCurrentPoint;
    public Date mCurrentTime;
    public Date mAMDateTime;
    public Date mPMDateTime;
    public Date mTwelveTime;
    public Date mTwentyFourTime;
    /**
     * Ratio of the 1080-pixel design width to the real width; design sizes are divided by it to
     * fit the view.
     */
    private float mZoomScale = 1.0f; // 缩放比例
    private float mOutEdgeWidth = 0.0f; //外边带的宽度
    private float mColorRing;
    /**
     * Radius of the track that the marker and handle centres sit on.
     */
    private float mRingToCircleCenter;
    private int mWidth, mHeight;
    private float mDensity ;
    private Bitmap mAutoColorTemp;
    private int mRadius;
    private float mCenterX, mCenterY;// 曲线中心点
    private Point mPoint;
    private Bitmap mMoveBitmap;
    private OnMoveListener mOnMoveListener;
    private int circleWidth = 1080;
    private int mLightWidth, mLightHeight;
    private int mAutoColorWidth, mAutoColorHeight;
    private Rect mBounds, mBarRect, mCurrentRect,mGradientRect,mTimeRect;
    int mColor = 0xff0000ff;
    /**
     * mTempVal is the width minus the track diameter, so mTempVal / 2 is the gap from the view's
     * top edge to the top of the track; mDistance is the track diameter.
     */
    private float mTempVal, mDistance;

    private Bitmap mCurrentIcon,mStarBitmap;
    /**
     * Move counter that throttles listener reports; it is reset on touch-up.
     */
    private int moveTimes = 8;
    /**
     * When false, the next onDraw samples the backdrop colour under the handle once and fixes it
     * as the marker colour.
     */
    private boolean isInitialize = false;
    /**
     * Handle angle in degrees, 0 to 180, from the last getPoint call; timeCalculateAngle reads it.
     */
    double degress = 0;
    private Paint mPaint;
    private Paint mStarPaint;
    private Paint mTimePaint;
    private Paint mGradientPaint;
    private Paint mCurrentPaint;
    private SimpleDateFormat formatter ;
    private Shader mShader;


    public interface OnMoveListener {
        void onMove(int temp);
    }

    public void setOnMoveLIstener(OnMoveListener onMoveListener) {
        this.mOnMoveListener = onMoveListener;
    }

    public SunView(Context context) {
        this(context, null);
    }

    public SunView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SunView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        mRadius = mWidth / 2;
        // Example: on a 540-pixel-wide view the scale is 2, the ring is 17.5 and the edge is 16,
        // so the track radius is 270 - 8.75 - 16 - 8 = 237.25.
        mZoomScale = (float) circleWidth / mWidth;
        mColorRing = 35 / mZoomScale;
        mOutEdgeWidth = 32 / mZoomScale;//外边框的宽度
        mCenterX = mCenterY = mRadius;//中心点坐标
        mRingToCircleCenter = mRadius - mColorRing / 2 - mOutEdgeWidth - 8;// 控按钮手离圆心的距离
        mTempVal = mWidth - mRingToCircleCenter * 2;
        mDistance = mRingToCircleCenter * 2;

        // The background rectangles and the initial marker position are computed only on the first
        // measure pass; later passes only rebuild the marker rectangle.
        if (count == 0) {
            count = 1;
            mGradientRect.left = 0;
            mGradientRect.right = mWidth;
            mGradientRect.top = 0;
            mGradientRect.bottom = mRadius;
            mTimeRect.left = 0;
            mTimeRect.right = mWidth;
            mTimeRect.top = mRadius;
            mTimeRect.bottom = mHeight;
            mTimePaint.setColor(0xff000000);
            // Dereferences mCurrentTime, mTwelveTime, mAMDateTime, mPMDateTime and
            // mTwentyFourTime, so they must be non-null by now.
            calculateAngle();
        }
        // The rectangle extends the icon's full width and height on each side of the marker, so
        // the icon is drawn at twice its bitmap size.
        mCurrentRect.left = mCurrentPoint.x - mLightWidth;
        mCurrentRect.right = mCurrentPoint.x + mLightWidth;
        mCurrentRect.top = mCurrentPoint.y - mLightHeight;
        mCurrentRect.bottom = mCurrentPoint.y + mLightHeight;


    }

    private void init(Context context) {
        mDensity = context.getResources().getDisplayMetrics().density;
        mAutoColorTemp = BitmapFactory.decodeResource(this.getResources(), R.drawable.autocolortemp);
        mMoveBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.currenttempcolor);
        mCurrentIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.currenttempcolor2);
        mStarBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.star);
        formatter  = new SimpleDateFormat("HH:mm");
        // The moving bitmap's pixel size sets the half-size of both the handle and marker
        // rectangles and the radius of their circles.
        mLightWidth = mMoveBitmap.getWidth();
        mLightHeight = mMoveBitmap.getHeight();
        mAutoColorWidth = mAutoColorTemp.getWidth();
        mAutoColorHeight = mAutoColorTemp.getHeight();

        mPoint = new Point(0, 0);
        mCurrentPoint = new Point();
        mBounds = new Rect();
        mBarRect = new Rect();
        mCurrentRect = new Rect();
        mGradientRect = new Rect();
        mTimeRect = new Rect();
        mTimePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCurrentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The star paint is the same object as mPaint, so the alpha set for the stars also applies
        // to mPaint until the setColor calls in onDraw replace it.
        mStarPaint = mPaint;
        mPaint.setFilterBitmap(true);//双线性过滤来对drawable进行抗锯齿处理
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mBounds first serves as the full-view destination for the bitmaps. getTextBounds
        // overwrites it further down, so it is reset here every frame.
        mBounds.left = 0;
        mBounds.right = mWidth;
        mBounds.top = 0;
        mBounds.bottom = mHeight;
        // The gradient fills the top half, and the black time rectangle fills the bottom half
        // under the backdrop bitmap.
        canvas.drawRect(mGradientRect, mGradientPaint);
        canvas.drawRect(mTimeRect, mTimePaint);
        canvas.drawBitmap(mAutoColorTemp, null, mBounds, mPaint);
        mStarPaint.setAlpha(alpha);
        canvas.drawBitmap(mStarBitmap,null,mBounds,mStarPaint);
        if (!isInitialize) { //是否画当前时间的点结束标志
            isInitialize = true;
            mColor = getColor(mPoint);
        }

        mPaint.setColor(0xffffffff);
        // 设置绘制文字大小
        mPaint.setTextSize(56 * mDensity);
        mPaint.setTypeface(Typeface.create("System", Typeface.NORMAL));
        mPaint.getTextBounds(mTime, 0, mTime.length(), mBounds);
        float purposeWidth = mBounds.width();
        float purposeHeight = mBounds.height();
        // Centres the text horizontally; the baseline sits one text height plus 32 pixels below
        // the centre.
        canvas.drawText(mTime, mCenterX - purposeWidth / 2, mCenterY + purposeHeight + 32, mPaint);
        //画当前时间的点
        mCurrentPaint.setColor(mColor);
        canvas.drawCircle(mCurrentPoint.x, mCurrentPoint.y, mLightHeight, mCurrentPaint);
        canvas.drawBitmap(mCurrentIcon, null, mCurrentRect, mCurrentPaint);
        // The handle colour is resampled from the backdrop under the handle on every frame, unlike
        // the marker colour, which is fixed.
        mPaint.setColor(getColor(mPoint));
        //圆形拖动按钮
        canvas.drawCircle(mPoint.x, mPoint.y, mLightHeight, mPaint);
        //图标拖动按钮
        canvas.drawBitmap(mMoveBitmap, null, mBarRect, mPaint);
        canvas.save();
        canvas.restore();
    }




    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed, so the view keeps receiving the rest of the gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int x1 = (int) event.getX();
                int y1 = (int) event.getY();
                updateMove(x1, y1);
                // Touch-down reports the value at once; moves report only when the counter has
                // reached 8.
                setTempColor(mPoint.y);
                break;
            case MotionEvent.ACTION_UP:
                moveTimes = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getX();
                int y = (int) event.getY();
                updateMove(x, y);
                if (moveTimes >= 8) {
                    setTempColor(mPoint.y);
                    moveTimes = 0;
                }
                moveTimes++;
                break;
        }
        return true;
    }

    public void setTempColor(float y) {
        // Only points within the track's vertical span report a value. Example with radius 270 and
        // track 237.25: mTempVal / 2 = 32.75, so y = 270 gives |(237.25 / 474.5) * 200 - 200| =
        // 100, the track top gives 200 and the bottom gives 0.
        if (y >= mRadius - mRingToCircleCenter && y <= mRadius + mRingToCircleCenter) {
            int temp = (int) Math.abs((y - mTempVal / 2) / mDistance * 200 - 200);
            Log.e("ccc", "setTempColor: " + temp);
            mOnMoveListener.onMove(temp);
        }
    }

    /**
     * 根据当前时间计算指示点在圆环上的位置
     */
    public void calculateAngle() {
        double degree = 0;
        // Each branch maps the current time to one 90-degree quarter in screen angles, where y
        // grows downward: 270 is the top, 180 the left, 90 the bottom and 0 the right. The angle
        // is the quarter's base plus 90 times the DateUtil minute count into the segment divided
        // by the segment's length.
        if (mCurrentTime.getTime() > mTwelveTime.getTime() && mCurrentTime.getTime() < mPMDateTime.getTime()) {
            degree = 90.0 / DateUtil.getBetWeenMinute(mPMDateTime, mTwelveTime) * DateUtil.getBetWeenMinute(mTwelveTime, mCurrentTime) + 270;
        } else if (mCurrentTime.getTime() < mTwelveTime.getTime() && mCurrentTime.getTime() > mAMDateTime.getTime()) {
            degree = 90.0 / DateUtil.getBetWeenMinute(mTwelveTime, mAMDateTime) * DateUtil.getBetWeenMinute(mAMDateTime, mCurrentTime) + 180;

        } else if (mCurrentTime.before(mAMDateTime) && mCurrentTime.after(mTwentyFourTime)) {
            degree = 90 + 90.0 / DateUtil.getBetWeenMinute(mAMDateTime, mTwentyFourTime) * (DateUtil.getBetWeenMinute(mCurrentTime, mTwentyFourTime));

        } else {
            Calendar calendar1 = Calendar.getInstance();
            calendar1.set(Calendar.HOUR_OF_DAY, 23);
            calendar1.set(Calendar.MINUTE, 59);
            // The last segment ends at 23:59 today, with one extra minute added to its length.
            degree = 90.0 / (DateUtil.getBetWeenMinute(calendar1.getTime(), mPMDateTime) + 1) * DateUtil.getBetWeenMinute(mCurrentTime, mPMDateTime);
        }
        // Because screen y points down, 270 degrees gives (mRadius, mRadius - track radius), the
        // top of the track.
        float angle = (float) (degree * Math.PI / 180);
        double currentX = mRadius + mRingToCircleCenter * Math.cos(angle);
        double currentY = mRadius + mRingToCircleCenter * Math.sin(angle);
        mCurrentPoint.x = (int) currentX;
        mCurrentPoint.y = (int) currentY;
        // Starts the handle on the marker, which also sets the initial time text and shader.
        updateMove2((int) currentX, (int)currentY);
    }

    int count = 0;
    int alpha = 0;

    /**
     * Chooses the quadrant from the snapped point; a point exactly on either axis matches no
     * branch and yields "". Because degress from acos is 0 at the right and 180 at the left, above
     * and below alike, each base angle turns it into the distance from the quadrant's start:
     * top-right counts from twelve, the left quadrants count from AM (up adds, down subtracts via
     * operator 3), and bottom-right counts from PM.
     */
    public String calculateTime(Point mPoint, double degress) {
        int x = mPoint.x;
        int y = mPoint.y;
        String timeStr = "";
        if (x > mCenterX && y < mCenterY) {
            long betweenTime = DateUtil.getBetWeenMinute(mPMDateTime, mTwelveTime);
            timeStr = timeCalculateAngle(mTwelveTime, betweenTime, 90, 1);
        } else if (x < mCenterX && y < mCenterY) {
            long betweenTime = DateUtil.getBetWeenMinute(mTwelveTime, mAMDateTime);
            timeStr = timeCalculateAngle(mAMDateTime, betweenTime, 180, 2);
        } else if (x < mCenterX && y > mCenterY) {
            long betweenTime = DateUtil.getBetWeenMinute(mAMDateTime, mTwentyFourTime);
            timeStr = timeCalculateAngle(mAMDateTime, betweenTime, 180, 3);
        } else if (x > mCenterX && y > mCenterY) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            long betweenTime = DateUtil.getBetWeenMinute(calendar.getTime(), mPMDateTime) + 1;
            timeStr = timeCalculateAngle(mPMDateTime, betweenTime, 0, 4);
        }
        return timeStr;
    }


    /**
     * @param time         基准时间
     * @param betweenMin   时间差
     * @param d            基准角度
     * @param i            操作符
     * @return string
     */
    public String timeCalculateAngle(Date time, long betweenMin, double d, int i) {
        Date date = new Date();
        double aa = Math.abs(d - degress);
        double moveDate = (double) betweenMin / 90;
        double moveTime = aa * moveDate * 60 * 1000;
        // Rounds to two decimal places through a ROOT-locale string, so the decimal separator is
        // always a dot, then truncates to whole milliseconds.
        long bb = Double.valueOf(String.format(Locale.ROOT, "%.2f", moveTime)).longValue();
        if (i == 3) {
            date.setTime(time.getTime() - bb);
        } else {

            date.setTime(time.getTime() + bb);
        }
        return formatter.format(date.getTime());
    }


    private String mTime = "";

    /**
     * Same placement as updateMove; calculateAngle uses it to set the handle's starting position.
     */
    public void updateMove2(int x,int y) {
        Point point = new Point(x, y);
        mPoint = getPoint(point);
        mBarRect.left = mPoint.x - mLightWidth;
        mBarRect.right = mPoint.x + mLightWidth;
        mBarRect.top = mPoint.y - mLightHeight;
        mBarRect.bottom = mPoint.y + mLightHeight;
        postInvalidate();
    }
    /**
     * Snaps the touch onto the track, sizes the handle rectangle at twice the bitmap size around
     * it, and requests a redraw that is safe from any thread.
     */
    public void updateMove(int x, int y) {
        Point point = new Point(x, y);
        mPoint = getPoint(point);
        mBarRect.left = mPoint.x - mLightWidth;
        mBarRect.right = mPoint.x + mLightWidth;
        mBarRect.top = mPoint.y - mLightHeight;
        mBarRect.bottom = mPoint.y + mLightHeight;
        postInvalidate();
    }

    /**
     * Maps view coordinates to backdrop bitmap pixels. Example: a 540-pixel view with a 1080-pixel
     * bitmap gives a scale of 2, so (270, 30) reads pixel (540, 60). The point must lie inside the
     * view to stay within the bitmap.
     */
    private int getColor(Point point) {
        float xScale = (float) mAutoColorWidth / mWidth;
        float yScale = (float) mAutoColorHeight / mHeight;
        int pos_x = (int) (point.x * xScale);
        int pos_y = (int) (point.y * yScale);
        return mAutoColorTemp.getPixel(pos_x, pos_y);
    }


    /**
     * Projects the touch onto the track. The horizontal offset is scaled by track radius over
     * touch distance, giving |cos| times the radius, Pythagoras gives the vertical part, and the
     * signs come from the touch's side of the centre. Example with centre 270 and track 237.25: a
     * touch at (570, 270) snaps to (507, 270), with degress 0.
     */
    public Point getPoint(Point point) {
        int x = point.x;
        int y = point.y;
        float touchDis = (float) Math.sqrt((x - mCenterX) * (x - mCenterX) + (y - mCenterX) * (y - mCenterX));
        float absCos = Math.abs(x - mCenterX) / touchDis * mRingToCircleCenter;
        float absSin = (float) Math.sqrt(mRingToCircleCenter * mRingToCircleCenter - absCos * absCos);
        float pointX;
        if (x < mCenterX) {
            pointX = Math.abs(mCenterX - absCos);
        } else {
            pointX = Math.abs(mCenterX + absCos);
        }
        float pointY;
        if (y < mCenterY) {
            pointY = Math.abs(mCenterY - absSin);
        } else {
            pointY = Math.abs(mCenterY + absSin);
        }
        Point point1 = new Point((int) pointX, (int) pointY);
        float dis = (float) Math.sqrt((pointX - mCenterY) * (pointX - mCenterY) + (pointY - mCenterY) * (pointY - mCenterY));
        float f = (pointX - mCenterY) / dis;
        // Snapping also updates the shader, star alpha, degress and time text, so every handle
        // move refreshes all of them together.
        sharderColor(pointY);
        degress = Math.acos(f) * 180 / Math.PI;
        mTime = calculateTime(point1, degress);
        return point1;
    }

    private void sharderColor(float y) {
        if (y > mRadius) {
            // The denominator equals the track radius, so alpha rises from 0 at the centre to 255
            // at the track bottom; halfway down, that is y = mRadius + track radius / 2, it is
            // 127.
            alpha = (int) (((y - mRadius) / (mRadius - mTempVal / 2)) * 255);
        } else {
            alpha = 0;
        }
        // Four vertical bands, with mRadius / 2 in integer division, choose the gradient colours.
        // Each shader runs from y = mRadius / 2 to mRadius, clamped, and fills the top-half
        // rectangle. Example at y = 0: the gradient goes from rgb(0, 137, 255) to white.
        if (y <= mRadius / 2) {
            float z = y / (float) (mRadius / 2);
            int a = Math.abs((int) (9 * z) - 255);
            int b = Math.abs((int) (44 * z) - 255);
            int c = Math.abs((int) ((y / (float) mRadius) * 99) - 137);
            int d = Math.abs((int) ((y / (float) mRadius) * 59) - 255);
            mShader = new LinearGradient(0, mRadius / 2, 0, mRadius, Color.rgb(0, c, d), Color.rgb(255, a, b), Shader.TileMode.CLAMP);
        } else if (y > mRadius / 2 && y < mRadius) {
            float f = (y - mRadius / 2);
            int a = Math.abs((int) ((f / (mRadius - mRadius / 2)) * 105) - 207);
            int b = Math.abs((int) ((y / (float) mRadius) * 99) - 137);
            int c = Math.abs((int) ((y / (float) mRadius) * 59) - 255);
            int d = Math.abs((int) ((f / (mRadius - mRadius / 2)) * 150) - 150);
            mShader = new LinearGradient(0, mRadius / 2, 0, mRadius, Color.rgb(1, b, c), Color.rgb(255, a, d), Shader.TileMode.CLAMP);

        } else if (y >= mRadius && y < mRadius + mRadius / 2) {
            int a = Math.abs((int) (((y - mRadius) / (float) (mRadius - mRadius / 2)) * 80) - 255);
            int b = Math.abs((int) (((y - mRadius) / (float) (mRadius - mRadius / 2)) * 38) - 38);
            int c = Math.abs((int) (((y - mRadius) / (float) (mRadius - mRadius / 2)) * 130) - 196);
            mShader = new LinearGradient(0, mRadius / 2, 0, mRadius, Color.rgb(0, b, c), Color.rgb(a, 102, 0), Shader.TileMode.CLAMP);
        } else if (y >= mRadius + mRadius / 2) {
            // The bottom quarter uses one flat colour at both ends.
            mShader = new LinearGradient(0, mRadius / 2, 0, mRadius, Color.rgb(0, 0, 60), Color.rgb(0, 0, 60), Shader.TileMode.CLAMP);
        }
        mGradientPaint.setShader(mShader);
    }
}
