/*
 * Adds the same gap of space pixels on all four sides of every item, so neighbouring items end up
 * two gaps apart.
 */
package com.alvavik.websocket.adapter.camera.camera;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
  private int space;
  private int mColumn;

  public SpaceItemDecoration(int space, int column) {
    this.space = space;
    this.mColumn = column;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

    outRect.bottom = space;
    outRect.right = space;
    outRect.top = space;
    outRect.left = space;
    int position = parent.getChildLayoutPosition(view);
    int column = position % mColumn;
  }
}
