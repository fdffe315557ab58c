/*
 * Gives every RecyclerView item the same inset of space pixels on all four sides, so two
 * neighbouring items end up two spaces apart while items at the edges sit one space from the
 * border.
 */
package com.alvavik.websocket.adapter.camera;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int mColumn;

    /**
     * space is applied in pixels to every side of an item.
     */
    public SpaceItemDecoration(int space, int column) {

        this.space = space;
        mColumn = column;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //setting up spacing on every side of each item
        outRect.bottom = space;
        outRect.right = space;
        outRect.top = space;
        outRect.left = space;

        int position = parent.getChildLayoutPosition(view);
        // mColumn must be nonzero or the modulo throws ArithmeticException; with 3 columns,
        // position 7 gives column 1.
        int column = position % mColumn;

    }


}
