/*
 * Draws a line chart of sensor readings whose width grows with the number of x labels. setDate
 * builds those labels and their count for an hourly, daily or monthly span. setCount stores the
 * values, the sensor id and the slots per period, then asks for a redraw. onDraw works out the
 * value range from the id and paints three background bands and a baseline. It then draws the
 * filled areas and segments, the dots with their value text, and finally the x labels, every slot
 * being chartWidth pixels apart. setDate does not redraw, so it should run before setCount for new
 * labels to show on the same redraw.
 */
package com.alvavik.websocket.view.sensor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.alvavik.websocket.R;
import com.alvavik.websocket.tool.StaticUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 센서 값 꺾은선 그래프 뷰 (X축)
 */
public class TemperatureSensorViewX extends View {

    private int width;
    private int height;
    /**
     * Pixels per value unit, recomputed on every draw from the view height and the value range.
     */
    private float fraction = 0.1f;
    /**
     * Height of the strip below the baseline that holds the x labels; the baseline sits at height
     * - xBottomMargin.
     */
    private int xBottomMargin = 65;
    private int textMarginBottom = 20;
    private ArrayList<String> xChar = new ArrayList<>();
    /**
     * Values to plot, in order; replaced as a whole by setCount.
     */
    private ArrayList<Float> pointCount = new ArrayList<>();
    /**
     * The area above the strip is split into yCount + 1 parts, and the top part is left free above
     * the highest value.
     */
    private int yCount = 6;
    /**
     * Number of x labels, set by setDate; it also sets how wide the background bands are drawn.
     */
    private int count;
    private int id;
    private Path path;
    /**
     * Slots per period (24, 30 or 12), chosen by setCount; points are right-aligned to a multiple
     * of it.
     */
    private int type = 24;
    /**
     * Pixel margin before the first slot, also taken off both screen edges when deriving
     * chartWidth.
     */
    private static int bothSpace = 60;
    private static int containerCount = 6;
    private Paint backgroundPaint = new Paint();
    private Paint dotPaint = new Paint();
    private Paint circularRingPaint;
    private Paint textPaint;
    private Paint linePaint;
    private int chartWidth;
    private Paint shaderPaint;
    private Rect textBounds;

    public TemperatureSensorViewX(Context context, AttributeSet attrs) {
        super(context, attrs);

        //dot
        dotPaint.setColor(getResources().getColor(R.color.colorMain));
        dotPaint.setTextSize(26);
        dotPaint.setAntiAlias(true);

        //ring around dot
        circularRingPaint = new Paint();
        circularRingPaint.setColor(getResources().getColor(R.color.colorWhite));
        circularRingPaint.setAntiAlias(true);
        circularRingPaint.setStrokeWidth(4);
        circularRingPaint.setStyle(Paint.Style.STROKE);

        //black value text
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.colorBlack));

        //line
        linePaint = new Paint();
        linePaint.setColor(getResources().getColor(R.color.colorMain));
        linePaint.setStrokeWidth(8);
        linePaint.setAntiAlias(true);
        linePaint.setTextSize(36);
        linePaint.setStyle(Paint.Style.FILL);

        // 그리드 텍스트
        textBounds = new Rect();

        // Width of one slot: on a 1080 px screen (1080 - 120) / 6 = 160 px, so six slots fill the
        // screen between the margins.
        chartWidth = (getScreenWidth(context) - bothSpace * 2) / containerCount;

        shaderPaint = new Paint();
        shaderPaint.setStyle(Paint.Style.FILL);
        shaderPaint.setAntiAlias(true);
        shaderPaint.setColor(getResources().getColor(R.color.colorMain));

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int getColor(int id) {
        return getResources().getColor(id);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        height = canvas.getHeight();
        width = canvas.getWidth();

        // Headroom of one seventh of the area above the strip, e.g. 700 px above it gives 100 px.
        float valueMoveHeight = (height - xBottomMargin) / (float) (yCount + 1);

        float CommonBackgroundColorHeight = ((float) height - xBottomMargin) / 3;
        //set and change CommonBackgroundColor
        int a = chartWidth * 2;
        int b = chartWidth;

        // For count = 24 this is 0.5 + 48 + 23 + 0.5 = 72 slot widths; with count 0 it comes to
        // about zero, so no bands are drawn.
        int allWidth = chartWidth / 2 + count * a + (count - 1) * b + chartWidth / 2;

        backgroundPaint.setColor(getResources().getColor(R.color.temperatureSensorViewBottomcolor));
        canvas.drawRect(0, height - xBottomMargin - CommonBackgroundColorHeight, allWidth, height - xBottomMargin, backgroundPaint);
        backgroundPaint.setColor(getResources().getColor(R.color.colorWhite));
        canvas.drawRect(0, height - xBottomMargin - 2 * CommonBackgroundColorHeight, allWidth, height - xBottomMargin - CommonBackgroundColorHeight, backgroundPaint);
        backgroundPaint.setColor(getResources().getColor(R.color.temperatureSensorViewTomcolor));
        canvas.drawRect(0, height - xBottomMargin - 3 * CommonBackgroundColorHeight, allWidth, height - xBottomMargin - 2 * CommonBackgroundColorHeight, backgroundPaint);

        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(getResources().getColor(R.color.grayTextColor));
        backgroundPaint.setTextSize(26);
        backgroundPaint.setStrokeWidth(1);
        // Baseline at the top of the label strip; values at temMin are drawn on it.
        canvas.drawLine(0, height - xBottomMargin, allWidth, height - xBottomMargin, backgroundPaint);

        // 센서 종류(id)에 따라 눈금 범위 계산, id 1과 41은 음수 값 허용
        int temMax;
        int temMin;
        switch (id) {
            case 1:
            case 41:
                // This is the maximum plus 10, truncated rather than rounded to a multiple of ten:
                // a maximum of 23.4 gives 33.
                temMax = (int) ((StaticUtils.getMax(pointCount) / 10.0f + 1) * 10);
                // Minimums between -1 and 0 cast to 0, so they take the else branch and give 0.
                if ((int) StaticUtils.getMin(pointCount) < 0) {
                    // The cast truncates (min / 10 - 1) before multiplying, so -3.5 gives -1.35,
                    // then -1, then -10.
                    temMin = (int) (StaticUtils.getMin(pointCount) / 10.f - 1) * 10;
                } else {
                    // Rounds a non-negative minimum down to a multiple of ten: 17.8 becomes 17,
                    // then 10.
                    temMin = (int) StaticUtils.getMin(pointCount) / 10 * 10;
                }
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 42:
                temMax = (int) ((StaticUtils.getMax(pointCount) / 10.0f + 1) * 10);
                temMin = (int) StaticUtils.getMin(pointCount) / 10 * 10;
                break;
            default:
                temMax = 0;
                temMin = 0;
                break;
        }

        // With 700 px above the strip, 100 px headroom and range 10..33, this is 600 / 23, about
        // 26.1 px per unit.
        fraction = (float) (height - xBottomMargin - valueMoveHeight) / (temMax - temMin);

        if (pointCount.size() != 0) {
            //꺾은 선 그래프
            for (int index = 0; index < pointCount.size(); index++) {
                int point;
                // Right-aligns the points within whole periods: with type 24 and 10 values the
                // offset is 14, so they fill slots 14..23; with 30 values they fill slots 18..47.
                if (pointCount.size() % type == 0) {
                    point = bothSpace + chartWidth * index;
                } else {
                    point = bothSpace + chartWidth * (type - pointCount.size() % type + index);
                }
                // Each pass draws the segment from the previous point to this one, so the first
                // point starts none.
                if (index > 0) {
                    //그라데이션 영역
                    Shader shader = new LinearGradient(point - chartWidth, height - xBottomMargin - ((height - xBottomMargin) / 4f),
                            point, xBottomMargin,
                            new int[]{
                                    getColor(R.color.sensor_view_2), getColor(R.color.sensor_view_1)
                            }, null, Shader.TileMode.CLAMP);
                    // Built anew for each segment because its ends follow the segment's x; outside
                    // that span the gradient is clamped to its end colors.
                    shaderPaint.setShader(shader);
                    // Traces the area under the segment down to the baseline and back, a closed
                    // trapezoid filled with the gradient.
                    path = new Path();
                    path.moveTo(point - chartWidth, height - xBottomMargin);
                    path.lineTo(point - chartWidth, (height - xBottomMargin) - (fraction * (pointCount.get(index - 1) - temMin)));
                    path.lineTo(point, (height - xBottomMargin) - (fraction * (pointCount.get(index) - temMin)));
                    path.lineTo(point, height - xBottomMargin);
                    path.lineTo(point - chartWidth, height - xBottomMargin);

                    // The area is filled before the line is drawn, so the line stays on top of it.
                    canvas.drawPath(path, shaderPaint);

                    //꺾은선
                    canvas.drawLine(
                            point - chartWidth,
                            (height - xBottomMargin) - (fraction * (pointCount.get(index - 1) - temMin)),
                            point,
                            (height - xBottomMargin) - (fraction * (pointCount.get(index) - temMin)),
                            linePaint);
                }
            }
        }
        // A second pass after all areas and segments, so every dot and value label is painted over
        // them; positions use the same right-aligned rule.
        for (int index = 0; index < pointCount.size(); index++) {
            int point;
            if (pointCount.size() % type == 0) {
                point = bothSpace + chartWidth * index;
            } else {
                point = bothSpace + chartWidth * (type - pointCount.size() % type + index);
            }

            // Filled dot of radius 13, then a white 4 px ring of the same radius around it.
            canvas.drawCircle(point, (height - xBottomMargin) - (fraction * (pointCount.get(index) - temMin)),
                    13,
                    dotPaint);

            canvas.drawCircle(point, (height - xBottomMargin) - (fraction * (pointCount.get(index) - temMin)),
                    13,
                    circularRingPaint);

            // One decimal in the default locale, e.g. 23.4 shows as "23.4".
            String pointString = String.format(Locale.getDefault(), "%.1f", pointCount.get(index));

            textPaint.getTextBounds(pointString, 0, pointString.length(), textBounds);
            // Centred horizontally on the point, with the text baseline half a text height plus 6
            // px above the dot centre.
            canvas.drawText(pointString,
                    point - textBounds.width() / 2,
                    (height - xBottomMargin) -
                            (fraction * (pointCount.get(index) - temMin))
                            - textBounds.height() / 2
                            - 6,
                    textPaint
            );
        }

        // Labels start at slot 0 with no right-alignment offset, so they share x positions with
        // the points only when the value count is a multiple of type.
        for (int i = 0; i < count; i++) {
            textPaint.getTextBounds(xChar.get(i), 0, xChar.get(i).length(), textBounds);

            // Labels holding "/" mark a new day, month or year (see setDate) and are drawn at 42
            // px instead of 36 px.
            if (xChar.get(i).contains("/")) {
                textPaint.setTextSize(42.f);
            } else {
                textPaint.setTextSize(36.f);
            }
            canvas.drawText(xChar.get(i),
                    bothSpace + chartWidth * i - textBounds.width() / 2,
                    height - xBottomMargin + textBounds.height() + textMarginBottom,
                    textPaint);
        }
    }

    /**
     * Rebuilds the labels, with count set to 24, 30 or 12 times timeCount; any other type leaves
     * count at 0 and no labels.
     */
    public void setDate(String type, int timeCount, Date endDate) {
        count = 0;
        xChar.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(endDate);

        if (type.equals("HOUR")) {
            count = 24 * (timeCount);
            // Starts count - 1 hours back, so the last label is endDate's hour: end 14:00 with
            // timeCount 1 runs from 15:00 the day before to 14:00, and midnight shows month/day.
            calendar.add(Calendar.HOUR_OF_DAY, -count + 1);
            for (int i = 0; i < count; i++) {
                if (calendar.get(Calendar.HOUR_OF_DAY) == 0) {
                    xChar.add(String.format(Locale.getDefault(), "%d/%d", calendar.get(Calendar.MONTH) + 1,
                            calendar.get(Calendar.DAY_OF_MONTH)));
                } else {
                    xChar.add(String.format(Locale.getDefault(), "%02d:00", calendar.get(Calendar.HOUR_OF_DAY)));
                }
                calendar.add(Calendar.HOUR_OF_DAY, 1);
            }
        } else if (type.equals("DAY")) {
            count = 30 * (timeCount);
            // Goes back a full count of days, so labels end the day before endDate; the first of a
            // month shows month/day.
            calendar.add(Calendar.DAY_OF_MONTH, -count);
            for (int i = 0; i < count; i++) {
                if (calendar.get(Calendar.DAY_OF_MONTH) == 1) {
                    xChar.add(i, String.format(Locale.getDefault(), "%d/%d", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
                } else {
                    xChar.add(i, String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.DAY_OF_MONTH)));
                }
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        } else if (type.equals("MONTH")) {
            count = 12 * (timeCount);
            // Months also go back a full count; January shows the year mod 1000 and the month,
            // e.g. 2024 gives "24/1".
            calendar.add(Calendar.MONTH, -count);
            for (int i = 0; i < count; i++) {
                if (calendar.get(Calendar.MONTH) + 1 == 1) {
                    xChar.add(i, String.format(Locale.getDefault(), "%2d/%d", calendar.get(Calendar.YEAR) % 1000, calendar.get(Calendar.MONTH) + 1));
                } else {
                    xChar.add(i, String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.MONTH) + 1));
                }
                calendar.add(Calendar.MONTH, 1);
            }
        }
    }

    /**
     * Copies the values, then maps set 1 to 30 slots and set 2 to 12; anything else, 0 included,
     * gives 24, and invalidate schedules onDraw.
     */
    public void setCount(ArrayList<Float> list, int id, int set) {
        pointCount.clear();
        pointCount.addAll(list);
        this.id = id;

        if (set != 0) {
            if (set == 1) {
                type = 30;
            } else if (set == 2) {
                type = 12;
            } else {
                type = 24;
            }
        } else {
            type = 24;
        }

        invalidate();
    }

    /**
     * One slot width times multi, e.g. 160 px times 72 gives 11520 px; the division happens first,
     * as for chartWidth.
     */
    public static int setViewWidth(int multi, Context context) {
        return (getScreenWidth(context) - bothSpace * 2) / containerCount * multi;
    }

    /**
     * Returns the default display's width in pixels.
     */
    public static int getScreenWidth(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return display.getWidth();
    }

}
