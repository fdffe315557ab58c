/*
 * ScrollView subclass that adds only the inflation constructor, so layouts can name it; all
 * scrolling is ScrollView's own.
 */
package com.alvavik.websocket.view.sensor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Content of DragLayout's first page. It is a plain ScrollView: DragLayout takes the drag over
 * once this view can scroll no further down.
 */
public class DragScrollView extends ScrollView {

    public DragScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
