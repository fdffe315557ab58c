/*
 * Measures as an ImageView, then replaces the height with the measured width.
 */
package com.alvavik.websocket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView as high as it is wide, for the album grid cells.
 */
public class SquaredImageView extends ImageView {

    public SquaredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This runs after super, so the width respects its spec while any height spec is ignored.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
