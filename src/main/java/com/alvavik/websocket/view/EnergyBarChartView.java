/*
 * Draws a bar chart of a list of float readings. setDate fixes the bar count and builds one x-axis
 * label per bar from a period and an anchor date. setCount copies in the readings, with flags for
 * cost labels and kWh scaling, and requests a redraw. onDraw then paints a midline, a baseline,
 * one gradient bar per reading and the text under and over each bar. onDraw reads the label list
 * and both reading lists by index up to count, so each list must hold at least count entries by
 * the time the view draws.
 */
package com.alvavik.websocket.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.alvavik.websocket.R;
import com.alvavik.websocket.tool.StaticUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

// 柱状图
public class EnergyBarChartView extends View {
    private Paint paint;
    /**
     * When true, the number above each bar is the raw reading times mPrice instead of the reading
     * itself.
     */
    private boolean flagCost;
    /**
     * Pixels per unit of reading; recomputed at the start of every onDraw.
     */
    private double fraction = 0.1;
    private int xBottomMargin = 45;//X轴左下部距底边距
    private int textMarginBottom = 10;//每个柱状图上文字下对X轴地边距
    private int containerCount = 18;//总共容器数
    private List<String> xChar = new ArrayList<>();//该界面容器X字符对象
    /**
     * Readings that set the bar heights; divided by 1000 when mIsKwh is true.
     */
    private List<Float> powerCount;//功率
    /**
     * Unscaled copy of the readings, so the cost label is always the raw reading times the price
     * whatever mIsKwh says.
     */
    private List<Float> powerCountText = new ArrayList<>();
    private float mPrice = 0;
    /**
     * Number of bars, set only by setDate.
     */
    private int count;
    private Paint grayPaint;
    private Paint pillarPaint, textPaint;
    /**
     * Reused by getTextBounds to centre each label over its bar.
     */
    private Rect textBounds;
    private Paint chartPaint;
    private boolean mIsKwh; //true -> 数值显示为kwh

    /**
     * Builds the five paints: paint draws the baseline, grayPaint the midline, pillarPaint only
     * measures labels, textPaint draws all text, and chartPaint fills the bars with a gradient
     * shader set per bar.
     */
    public EnergyBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.grayTextColor));
        paint.setTextSize(26);
        paint.setStrokeWidth(1);

        grayPaint = new Paint();
        grayPaint.setAntiAlias(true);
        grayPaint.setColor(getResources().getColor(R.color.line));
        grayPaint.setStrokeWidth(1);

        pillarPaint = new Paint();
        pillarPaint.setAntiAlias(true);
        pillarPaint.setTextSize(36);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.colorMain));
        textPaint.setTextSize(26);

        textBounds = new Rect();

        chartPaint = new Paint();
        chartPaint.setAntiAlias(true);
        chartPaint.setTextSize(26);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        fraction = 0.1;
        int canvasHeight = canvas.getHeight();//高
        // Integer slot width, e.g. a 1080 px canvas over 18 slots gives 60.
        int colWidth = canvas.getWidth() / containerCount;//一个容器的宽度

        // The end x works out to about 3 * count * colWidth, e.g. 24 bars at 60 px give 4320 px,
        // so the line can run past the canvas edge; the midline sits halfway down the plot area.
        canvas.drawLine(0, (canvasHeight - xBottomMargin) / 2, colWidth / 2 + colWidth * 2 * count + colWidth * (count - 1) + colWidth / 2, (canvasHeight - xBottomMargin) / 2, grayPaint);

        canvas.drawLine(0, canvasHeight - xBottomMargin, colWidth / 2 + colWidth * 2 * count + colWidth * (count - 1) + colWidth / 2, canvasHeight - xBottomMargin, paint);

        float max = StaticUtils.getMax(powerCount);
        // Scales so the tallest reading reaches two thirds of the plot height: a 600 px canvas
        // leaves 555 px, and with max 200 fraction is 555 / 300 = 1.85, so 200 draws 370 px tall.
        // In kWh mode max is divided by 1000 to match the scaled readings.
        fraction = (canvasHeight - xBottomMargin) / (1.5 * (mIsKwh ? max / 1000 : max));

        for (int i = 0; i < count; i++) {
            // Bars use fixed pixel spacing, not colWidth: bar i spans x 25 + 150i to 125 + 150i,
            // and the gradient runs from its top down to the baseline.
            LinearGradient linearGradient = new LinearGradient(25 + 150 * i, (float) (canvasHeight - fraction * (mIsKwh ? powerCount.get(i) / 1000 : powerCount.get(i)) - xBottomMargin), 25 + 150 * i + 100, canvasHeight - xBottomMargin, new int[]{getResources().getColor(R.color.energy_2), getResources().getColor(R.color.energy_1)}, null, Shader.TileMode.CLAMP);
            chartPaint.setShader(linearGradient);
            float value = powerCount.get(i);
            if (mIsKwh) {
                value = value / 1000;
            }
            // The cost uses the unscaled copy, so it ignores the kWh division.
            float price = powerCountText.get(i) * mPrice;
            double dis = value;
            // Readings below 0.01 after scaling draw no bar and no value text, e.g. 5 in kWh mode
            // becomes 0.005; the x label below still draws.
            if (dis >= 0.01) {
                canvas.drawRect(25 + 150 * i, (float) (canvasHeight - fraction * dis - xBottomMargin), 25 + 150 * i + 100, canvasHeight - xBottomMargin, chartPaint);
            }
            // Label bounds come from pillarPaint at size 36; labels containing a slash, which
            // setDate makes for midnight, the first of a month and January, are then drawn at 42.
            pillarPaint.getTextBounds(xChar.get(i), 0, xChar.get(i).length(), textBounds);
            if (xChar.get(i).contains("/")) {
                textPaint.setTextSize(42);
            } else {
                textPaint.setTextSize(36);
            }
            // Centres the label on x = 75 + 150i, the middle of bar i, just under the baseline.
            canvas.drawText(xChar.get(i), 75 - textBounds.width() / 2 + 150 * i, canvasHeight - xBottomMargin + textBounds.height() + textMarginBottom, textPaint);
            // Resets the size to 36 so the value text is measured and drawn at that size.
            textPaint.setTextSize(36);
            if (flagCost) {
                value = price;
            }
            // value now holds either the reading or its cost, formatted with two decimals; its y
            // position still comes from dis, the bar height.
            textPaint.getTextBounds(formatParam("%.2f", value), 0, formatParam("%.2f", value).length(), textBounds);
            if (dis >= 0.01) {
                canvas.drawText(formatParam("%.2f", value), 75 - textBounds.width() / 2 + 150 * i, (float) (canvasHeight - fraction * dis - textMarginBottom - xBottomMargin), textPaint);
            }
        }
    }

    /**
     * Rebuilds count and the labels for bars ending at date. Each branch makes selectedValue times
     * 24 hours, 30 days or 12 months of labels, stepping the calendar forward one unit per bar.
     * Any other period leaves count at 0, so only the axes draw. peroid must not be null.
     */
    public void setDate(String peroid, int selectedValue, Date date) {
        this.count = 0;
        xChar.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        if (peroid.equals("day")) {
            count = selectedValue * 24;
            // Starts count - 1 hours back so the last bar is the hour of date: with one day and a
            // date at 14:xx, the labels run from 15:00 the day before to 14:00, and midnight shows
            // as month/day.
            calendar.add(Calendar.HOUR_OF_DAY, -count + 1);
            for (int i = 0; i < count; i++) {
                if (calendar.get(Calendar.HOUR_OF_DAY) == 0) {
                    xChar.add(formatParam("%d/%d", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
                } else {
                    xChar.add(formatParam("%02d:00", calendar.get(Calendar.HOUR_OF_DAY)));
                }
                calendar.add(Calendar.HOUR_OF_DAY, 1);
            }
        } else if (peroid.equals("month")) {
            count = selectedValue * 30;
            // Starts count days back, so the labels end with the day before date; the first of a
            // month shows as month/day.
            calendar.add(Calendar.DAY_OF_MONTH, -count);
            for (int i = 0; i < count; i++) {
                if (calendar.get(Calendar.DAY_OF_MONTH) == 1) {
                    xChar.add(i, formatParam("%d/%d", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
                } else {
                    xChar.add(i, formatParam("%02d", calendar.get(Calendar.DAY_OF_MONTH)));
                }
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        } else if (peroid.equals("year")) {
            count = selectedValue * 12;
            // Starts count months back, so the labels end with the month before date.
            calendar.add(Calendar.MONTH, -count);
            for (int i = 0; i < count; i++) {
                if (calendar.get(Calendar.MONTH) + 1 == 1) {
                    // January shows the year modulo 1000, right-aligned in two places, then /1;
                    // other months show a two-digit month number.
                    xChar.add(i, formatParam("%2d/%d", calendar.get(Calendar.YEAR) % 1000, calendar.get(Calendar.MONTH) + 1));
                } else {
                    xChar.add(i, formatParam("%02d", calendar.get(Calendar.MONTH) + 1));
                }
                calendar.add(Calendar.MONTH, 1);
            }
        }
    }

    /**
     * String.format uses the default locale, so %.2f may print a comma as the decimal separator.
     */
    public String formatParam(String param, Object obj) {
        return String.format(param, obj);
    }

    public String formatParam(String format, Object obj1, Object obj2) {
        return String.format(format, obj1, obj2);
    }

    public void setPrice(float mPrice) {
        this.mPrice = mPrice;
    }


    /**
     * Copies the readings into two fresh lists so later changes to the caller's list don't reach
     * the chart, stores the flags and requests a redraw; the bar count is left to setDate.
     */
    public void setCount(List<Float> count, boolean flag, boolean isKwh) {
        this.mIsKwh = isKwh;
        this.flagCost = flag;
        powerCountText = new ArrayList<>();
        powerCount = new ArrayList<>();
        powerCount.addAll(count);
        powerCountText.addAll(count);
        invalidate();
    }

}
