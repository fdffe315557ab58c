/*
 * Draws a draggable pointer over a circular picker and turns its position into a scene mode or a
 * color in Config.sScenelight. The pointer starts at a random spot chosen on first draw; a touch
 * down on it makes currentPoint the same object as points, so each later move edits the drawn
 * position directly. Moves are clamped inside the circle, and once the finger is more than 10 px
 * from where it went down, cal writes the result, message 1014 goes to Config.colorChooseHandler
 * and the view redraws. Points in the outer ring map to a mode by angle; inner points sample
 * srcBitmap.
 */
package com.alvavik.websocket.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alvavik.websocket.R;
import com.alvavik.websocket.lib.Config;

/**
 * 对于选取色彩每一个view（色彩，模式）
 */


public class ChooseThemeView extends View {

    private Rect bgRect;
    private Paint bPaint;
    private Bitmap srcBitmap;
    private Bitmap barBitmap;
    private Rect barRect;
    private Point points;
    private int radius;
    /**
     * Reference width for the ring: circleWidthScale is 600 over the view width, and the ring is
     * 70 / scale px thick, e.g. 140 px on a 1200 px view.
     */
    private int circleWidth = 600;
    /**
     * 当前点的index
     */

    private int curPoint = 0;
    /**
     * 缩放的比例
     */
    private float circleWidthScale = 1.0f;
    private Paint txtPaint;
    private Rect textBounds;
    private Point currentPoint;
    private int iconNums;
    private int circleHiehgt;
    /**
     * 上一点
     */
    private int mLastX;
    private int mLastY;

    public ChooseThemeView(Context context) {
        super(context);
        init();
    }

    public ChooseThemeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChooseThemeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        bgRect = new Rect();
        barBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pointer);
        barRect = new Rect();
        textBounds = new Rect();
        bPaint = new Paint();
        bPaint.setAntiAlias(true);
        bPaint.setDither(true);
        bPaint.setFilterBitmap(true);
        txtPaint = new Paint();
        txtPaint.setTextSize(24);
        txtPaint.setColor(Color.BLACK);
    }

    protected void onDraw(Canvas canvas) {
        if (points == null) {
            // Chosen lazily here because the view size is known by the first draw.
            points = getPoint();
        }
        // barRect puts the pointer bitmap just above the origin, so after translating, its tip
        // sits on the point and the color dot is drawn at its middle.
        barRect.left = -barBitmap.getWidth() / 2;
        barRect.right = barBitmap.getWidth() / 2;
        barRect.top = -barBitmap.getHeight();
        barRect.bottom = 0;
        canvas.save();
        canvas.translate(points.x, points.y);
        bPaint.setColor(getColor(points));
        canvas.drawCircle(0, -(barBitmap.getHeight() / 2), 22, bPaint);
        canvas.drawBitmap(barBitmap, null, barRect, bPaint);
        canvas.translate(-textBounds.width() / 2, textBounds.height() / 2 - barBitmap.getHeight() / 2);
    }

    public boolean onTouchEvent(MotionEvent event) {

        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mLastY = y;
                // The hit box here is centered on the point, unlike the drawn box, which lies
                // above it.
                barRect.left = points.x - barBitmap.getWidth() / 2;
                barRect.right = points.x + barBitmap.getWidth() / 2;
                barRect.top = points.y - barBitmap.getHeight() / 2;
                barRect.bottom = points.y + barBitmap.getHeight() / 2;
                if (barRect.contains(x, y)) {
                    currentPoint = points;
                    // Returning true keeps the following move events coming to this view.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int barX = this.getWidth() / 2;
                int barY = this.getHeight() / 2;
                int distance = (int) Math.sqrt((barX - x) * (barX - x) + (barY - y) * (barY - y));
                if (distance > radius) {
                    // Outside the circle the point is pulled back along the same ray to radius -
                    // 30: with center (500, 500), radius 500 and touch (1100, 500), ratio is
                    // 470/600 and x becomes 970.
                    float ratio = (float) (radius - 30) / distance;
                    currentPoint.x = (int) (barX + ratio * (x - barX));
                    currentPoint.y = (int) (barY + ratio * (y - barY));
                } else {
                    currentPoint.x = x;
                    currentPoint.y = y;
                }
                // mLastX and mLastY are not updated while moving, so once the finger passes 10 px
                // from the down point every further move triggers.
                if (currentPoint != null && Math.sqrt((mLastX - x) * (mLastX - x) + (mLastY - y) * (mLastY - y)) > 10) {
                    cal(curPoint);
                    Message am3 = new Message();
                    am3.what = 1014;
                    Config.colorChooseHandler.sendMessage(am3);
                    postInvalidate();
                }

                break;
        }
        return super.onTouchEvent(event);
    }


    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int contentWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int contentHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        // bgRect is the largest centered square: content 1080 x 1500 gives left 0, right 1080, top
        // 210, bottom 1290 and radius 540.
        if (contentWidth > contentHeight) {
            bgRect.left = (contentWidth - contentHeight) / 2;
            bgRect.right = bgRect.left + contentHeight;
            bgRect.top = 0;
            bgRect.bottom = contentHeight;
        } else {
            bgRect.left = 0;
            bgRect.right = contentWidth;
            bgRect.top = (contentHeight - contentWidth) / 2;
            bgRect.bottom = bgRect.top + contentWidth;
        }
        radius = (bgRect.right - bgRect.left) / 2;

    }

    private Point getPoint() {
        int barX = this.getWidth() / 2;
        int barY = this.getHeight() / 2;
        // A random distance from the center, less the ring width and a 20 px margin; negative
        // results place the point on the opposite side.
        float length = (float) ((bgRect.right - bgRect.left) / 2 * Math.random() - 70 * circleWidthScale - 20);
        double angle = Math.random() * 360;
        int y = (int) (barY + length * (Math.sin(angle)));
        int x = (int) (barX + length * (Math.cos(angle)));
        return new Point(x, y);
    }

    private double getAngle(Point p) {
        float x = p.x - this.getWidth() / 2;
        float y = p.y - this.getHeight() / 2;
        double hypotenuse = Math.sqrt(x * x + y * y);
        // asin of x over the hypotenuse gives -90 to 90 degrees, which the quadrant branches turn
        // into an on-screen angle counter-clockwise from the right: (1, -1) gives 45, (-1, -1)
        // 135, (-1, 1) 225 and (1, 1) 315; points on an axis keep the raw value.
        double cos = x / hypotenuse;
        double angle = Math.asin(cos);
        double angle2 = Math.toDegrees(angle);

        if (x < 0 && y < 0) {
            angle2 = 90 - angle2;
        } else if (x < 0 && y > 0) {
            angle2 = 270 + angle2;
        } else if (x > 0 && y > 0) {
            angle2 = 270 + angle2;
        } else if (x > 0 && y < 0) {
            angle2 = 90 - angle2;
        }
        return angle2;
    }

    private int getColor(Point p) {
        if (srcBitmap == null) {
            return Color.WHITE;
        }
        float xRatio = (float) srcBitmap.getWidth() / getWidth();
        float yRatio = (float) srcBitmap.getHeight() / getHeight();
        if (xRatio == 0 || yRatio == 0) {
            return Color.WHITE;
        }
        // Also refreshes the shared circleWidthScale field that getPoint reads.
        circleWidthScale = (float) circleWidth / getWidth();
        int barX = this.getWidth() / 2;
        int barY = this.getHeight() / 2;
        // Points in the outer ring carry no color.
        if (Math.sqrt((p.x - barX) * (p.x - barX) + (p.y - barY) * (p.y - barY)) > radius - 70 / circleWidthScale) {
            return Color.WHITE;
        }
        // View coordinates scale to bitmap pixels: a 540 px wide bitmap in a 1080 px view gives
        // xRatio 0.5, so x 800 reads pixel column 400.
        return srcBitmap.getPixel((int) (p.x * xRatio), (int) (p.y * yRatio));
    }

    public void setSrcBitmap(Bitmap bitmap) {
        srcBitmap = bitmap;
    }

    /**
     * 根据指针位置计算场景模式和颜色
     */
    private void cal(int curPoint) {
        // Reads the shared pointer position, which touch moves edit through currentPoint.
        Point oppoint = points;
        float circleWidthScale = (float) circleWidth / getWidth();
        int barX = this.getWidth() / 2;
        int barY = this.getHeight() / 2;
        if (Math.sqrt((oppoint.x - barX) * (oppoint.x - barX) + (oppoint.y - barY) * (oppoint.y - barY)) > radius - 70 / circleWidthScale) {
            double angle2 = getAngle(oppoint);

            // Exact boundaries 0, 90, 180 and 270, and anything from 270 up, fall to mode 4.
            if (0 < angle2 && angle2 < 90) {
                Config.sScenelight.scenemode = 2;
            } else if (90 < angle2 && angle2 < 180) {
                Config.sScenelight.scenemode = 3;
            } else if (180 < angle2 && angle2 < 270) {
                Config.sScenelight.scenemode = 1;
            } else {
                Config.sScenelight.scenemode = 4;
            }

        } else {
            // Inside the ring, mode 0 is stored along with the sampled color.
            Config.sScenelight.scenemode = 0;
            Config.sScenelight.color = getColor(oppoint);
        }

    }

    public void getData() {
        Point p = points;
    }


}
