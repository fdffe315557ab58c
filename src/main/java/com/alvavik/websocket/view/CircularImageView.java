/*
 * Clips the ImageView's normal drawing to a circle. The circle's path is rebuilt only when the
 * size changes and is reused on every draw; in a 200 by 100 view it is centred at (100, 50) with
 * radius 50.
 */
package com.alvavik.websocket.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is cut to the largest circle that fits the view (used for avatars).
 */
public class CircularImageView extends ImageView {
    private final Path mClip = new Path();

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mClip.reset();
        mClip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore keep the clip from affecting anything drawn after the image.
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
