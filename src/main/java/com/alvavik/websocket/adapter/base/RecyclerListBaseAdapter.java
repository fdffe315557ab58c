/*
 * Holds the context and the row list that the app's RecyclerView adapters share, and answers
 * getItemCount from the list's size. No constructor here sets mContext, so each subclass assigns
 * it itself.
 */
package com.alvavik.websocket.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's RecyclerView list adapters: holds the context and the row data. Subclasses
 * create and bind their own holders.
 */
public abstract class RecyclerListBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected List<T> mDataList = new ArrayList<>();

    /**
     * Takes the list itself, not a copy (callers pass the list they have just changed), and
     * redraws every row.
     */
    public void setDataList(List<T> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }
}
