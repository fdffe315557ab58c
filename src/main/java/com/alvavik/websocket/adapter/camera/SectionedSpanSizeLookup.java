/*
 * Tells a GridLayoutManager how many columns each position of a SectionedRecyclerViewAdapter
 * spans. It asks the adapter for the position's view type and for its role in the section.
 */
package com.alvavik.websocket.adapter.camera;

import android.support.v7.widget.GridLayoutManager;

/**
 * Spans of a sectioned grid: section headers and footers, and the placeholder of an empty album,
 * take a whole row; every item takes one cell.
 */
public class SectionedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final SectionedRecyclerViewAdapter<?, ?, ?, ?> mAdapter;
    private final GridLayoutManager mLayoutManager;

    public SectionedSpanSizeLookup(SectionedRecyclerViewAdapter<?, ?, ?, ?> adapter, GridLayoutManager layoutManager) {
        mAdapter = adapter;
        mLayoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // The empty placeholder is checked first: there are no section indices to look up then.
        if (mAdapter.getItemViewType(position) == SectionedRecyclerViewAdapter.TYPE_EMPTY
                || mAdapter.isSectionHeaderPosition(position) || mAdapter.isSectionFooterPosition(position)) {
            // Full width: with a span count of 4, a header takes all 4 cells and the next items
            // start on a new row.
            return mLayoutManager.getSpanCount();
        }
        return 1;
    }
}
