/*
 * Gives a ListView its rows from a list of T and one row layout. getView gets a recycled or new
 * ViewHolder, passes it and the row's item to the subclass's convert(), and returns the holder's
 * row view. setData swaps the list and refreshes the rows.
 */
package com.alvavik.websocket.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter over a list of T with one row layout; subclasses fill a row in convert().
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    private final Context context;
    /**
     * Not final so that setData can swap it. A null list counts as zero rows.
     */
    private List<T> datas;
    private final int layoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.datas = datas;
        this.layoutId = layoutId;
    }

    /**
     * Fills one row; holder.getPosition() is the row's position.
     */
    public abstract void convert(ViewHolder holder, T item);

    /**
     * Takes the list itself and redraws the rows.
     */
    public void setData(List<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items are inserted or when setData
        // swaps the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }
}
