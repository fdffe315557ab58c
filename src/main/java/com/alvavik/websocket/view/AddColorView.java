/*
 * Stacks four full-size children in one area and feeds them a shared source image. init adds them
 * in drawing order: an image view for the source bitmap, a background image, a circle overlay, and
 * a ChooseThemeView on top, so later children draw over earlier ones. setSrcBitmap decodes the
 * chosen image, or a bundled color wheel, and gives the same bitmap to the bottom image view and
 * to the picker, so the colors the picker samples match what is shown underneath.
 */
package com.alvavik.websocket.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.lib.Config;

import java.io.File;

/**
 * 色彩选取的总的view
 */

public class AddColorView extends ViewGroup {

	private Bitmap src;
    ChooseThemeView colorView;
	private ImageView srcImageview;
    
    private ImageView bgImageview;
    private ImageView circleImageview;
	private int width;
	private int height;

	public AddColorView(Context context) {
		super(context);
		init();
	}

	public AddColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AddColorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	// 测量宽度
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
		// Children are capped at the smaller side, e.g. 1080 x 1920 gives 1080 for both
		// dimensions.
		int childNms = width > height ? height : width;
		for (int i = 0; i < getChildCount(); i++) {
			View childView = getChildAt(i);
			childView.measure(
					MeasureSpec.makeMeasureSpec(childNms, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(childNms, MeasureSpec.AT_MOST));
		}
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	// 位置信息
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (changed) {
			for (int i = 0; i < this.getChildCount(); i++) {
				View child = this.getChildAt(i);						
				// Each child is laid over the whole group area, whatever size it measured, and
				// only when the bounds changed.
				child.layout(0, 0, r - l, b - t);
			}

		}

	}

	private void init() {
        srcImageview = new ImageView(getContext());
        addView(srcImageview);
        bgImageview = new ImageView(getContext());
        addView(bgImageview);
        bgImageview.setImageResource(R.drawable.scenebg2);
        circleImageview = new ImageView(getContext());
        addView(circleImageview);
        Bitmap circleBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.addbg);
        circleImageview.setImageBitmap(circleBitmap);
		colorView = new ChooseThemeView(getContext());
		addView(colorView);
	}

	public void setSrcBitmap(String path) {
        Bitmap defaultBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.colorwheel);
        Config.savepath(path);

        // The literal string "null" selects the bundled color wheel; the path is saved to Config
        // before this check, even when the file turns out to be missing.
        if (path.equals("null")) {
            srcImageview.setImageBitmap(defaultBitmap);
            colorView.setSrcBitmap(defaultBitmap);
        } else {
            // A path to a missing file leaves both image views and the picker unchanged.
            if (!new File(path).exists()) {
                return;
            }
            src = BitmapFactory.decodeFile(path);
            srcImageview.setImageBitmap(src);
            colorView.setSrcBitmap(src);
        }
        invalidate();
    }
}
