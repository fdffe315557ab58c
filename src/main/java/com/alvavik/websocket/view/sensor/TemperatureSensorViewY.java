/*
 * Draws the y-axis labels for the sensor chart. setCount stores the values and sensor id and
 * redraws. onDraw finds the range by the same id rules as TemperatureSensorViewX, falling back to
 * 0..25 when there are no values, and writes yCount labels spaced evenly up the height above the
 * bottom strip.
 */
package com.alvavik.websocket.view.sensor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.alvavik.websocket.R;
import com.alvavik.websocket.tool.StaticUtils;

import java.util.ArrayList;

/**
 * 센서 값 그래프 Y축 눈금 뷰
 */
public class TemperatureSensorViewY extends View {

    private int height;
    /**
     * Same strip height as the chart view; labels sit only in the height above it.
     */
    private int xBottomMargin = 65;
    private ArrayList<Float> pointCount = new ArrayList<>();
    /**
     * Number of labels: the range is cut into yCount - 1 steps and the height into yCount parts.
     */
    private int yCount = 6;
    private int id;
    private Paint textPaint;
    private Rect textBounds;

    public TemperatureSensorViewY(Context context, AttributeSet attrs) {
        super(context, attrs);

        //black value text
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(36);
        textPaint.setColor(getResources().getColor(R.color.colorBlack));

        // 그리드 텍스트
        textBounds = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        height = canvas.getHeight();

        // Unlike the chart view, this is the whole height above the strip, with no headroom taken
        // off.
        float valueMoveHeight = height - xBottomMargin;

        // 센서 종류(id)에 따라 눈금 범위 계산, id 1과 41은 음수 값 허용
        int temMax;
        int temMin;
        switch (id) {
            case 1:
            case 41:
                temMax = (int) ((StaticUtils.getMax(pointCount) / 10.0f + 1) * 10);
                if ((int) StaticUtils.getMin(pointCount) < 0) {
                    temMin = (int) (StaticUtils.getMin(pointCount) / 10.f - 1) * 10;
                } else {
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

        // With no values the axis shows the fixed range 0..25, i.e. 0, 5, 10, 15, 20, 25.
        if (pointCount.size() == 0) {
            temMax = 25;
            temMin = 0;
        }

        // The division is done in float, so the tick step keeps its fraction.
        // Example: a range of 33 over 5 steps gives 6.6.
        float tem = (temMax - temMin) / (float) (yCount - 1);
        // Label i sits at (yCount - i) * y, so index 0 is on the baseline and the last index is
        // one step below the top.
        float y = valueMoveHeight / yCount;

        int pos = 0;
        // Rating words for sensor id 5, in the order excellent, good, bad.
        String[] str = {getResources().getString(R.string.excellent),getResources().getString(R.string.good),getResources().getString(R.string.bad)};
        for (int index = 0; index < yCount; index++) {
            String value;
            // Odd indices 1, 3 and 5 take the words in turn, so excellent is lowest and bad is
            // highest; even indices stay blank.
            if (id == 5) {
                if (index % 2 != 0) {
                    value = str[pos];
                    pos++;
                } else {
                    value = "";
                }
            } else if (id != 3 && id != 4) {
                value = StaticUtils.stringFormat("%.01f", (temMin + index * tem));
            } else {
                // Ids 3 and 4 show whole numbers by truncation: 10 + 1 * 4.6 gives 14.
                value = StaticUtils.stringFormat("%d", (int) (temMin + index * tem));
            }

            textPaint.getTextBounds(value, 0, value.length(), textBounds);
            // The lowest label is raised by its full text height to clear the baseline; the others
            // are centred on their tick by half a height.
            if (index == 0) {
                canvas.drawText(value,
                        10,
                        (yCount - index) * y - textBounds.height(),
                        textPaint);
            } else {
                canvas.drawText(value,
                        10,
                        (yCount - index) * y - textBounds.height() / 2,
                        textPaint);
            }
        }
    }

    /**
     * Copies the values and id, then invalidate schedules onDraw to redraw the labels.
     */
    public void setCount(ArrayList<Float> list, int id) {
        pointCount.clear();
        pointCount.addAll(list);
        this.id = id;
        invalidate();
    }

}
