/*
 * Inflates a row layout once and stores the holder in the row's tag. When the ListView hands back
 * a recycled row, get() returns that holder again with only its position updated. Child views are
 * found by id on first use and then cached, and every setter helper goes through that cache.
 */
package com.alvavik.websocket.adapter.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder for CommonAdapter: inflates the row once, keeps itself in the row's tag and caches
 * the child views looked up by id.
 */
public class ViewHolder {
    /**
     * Keyed by view id and filled lazily by getView(int). It is never cleared, because the row
     * view it belongs to never changes.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mPosition = position;
        // attachToRoot is false because the ListView attaches the row itself; parent is passed
        // only so the row gets the right layout params.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get() reads this tag back when the row is reused, so only rows built by this constructor
        // can be recycled through it.
        mConvertView.setTag(this);
    }

    /**
     * The holder of convertView, or a new row when there is none; a reused row takes the new
     * position.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // The cast relies on every recycled row having been built here. CommonAdapter uses one
        // layoutId, so its rows are interchangeable.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public void setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
    }

    /**
     * VISIBLE when visible, GONE otherwise.
     */
    public void setVisible(int viewId, boolean visible) {
        // GONE frees the view's space in the layout, unlike INVISIBLE.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setImageResource(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
    }

    public void setBackgroundRes(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
    }

    public void setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }

    public void setTextViewCompoundDrawablesWithIntrinsicBounds(int viewId, Drawable left, Drawable top, Drawable right, Drawable bottom) {
        TextView tv = getView(viewId);
        tv.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }
}
