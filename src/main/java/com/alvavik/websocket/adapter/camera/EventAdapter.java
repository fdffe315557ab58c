/*
 * Turns a list of camera events into rows showing the local time, a type label and an optional
 * thumbnail, followed by one footer row. getItemCount adds the footer and getItemViewType marks
 * the last position as the footer. onCreateViewHolder and onBindViewHolder split on that type, and
 * the footer is only inflated, never bound. Taps on a row go to the listener set by setListener,
 * together with the row's position.
 */
package com.alvavik.websocket.adapter.camera;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.adapter.base.RecyclerListBaseAdapter;
import com.alvavik.websocket.bean.camera.EventInfo;
import com.alvavik.websocket.listener.RecyclerListClickListener;

/**
 * Camera event list: one row per event (time, type, thumbnail when there is one) and a footer
 * row after them while the list is not empty.
 */
public class EventAdapter extends RecyclerListBaseAdapter<EventInfo> {

    /**
     * TYPE_FOOTER is only ever given to the last position.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /** Event types of the camera: 1 motion, 3 alarm input; others show as a plain event. */
    private static final int EVENT_MOTION = 1;
    private static final int EVENT_ALARM = 3;

    /**
     * May be null; taps are ignored until setListener is called.
     */
    private RecyclerListClickListener mListener;

    public EventAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * An empty list gives no rows, so the footer never shows alone.
     */
    @Override
    public int getItemCount() {
        return mDataList.size() == 0 ? 0 : mDataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 events the count is 4, so positions 0 to 2 are items and position 3 is the
        // footer.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_camera_event, parent, false));
        }
        return new FootViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recyclerview_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer holder is skipped, so position never reaches mDataList.size() in the get
        // below.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder vh = (ItemViewHolder) holder;
            EventInfo info = mDataList.get(position);
            vh.mTime.setText(info.EventTime.getLocalTime());
            // Any other type value, for example 2, falls back to the generic event label.
            vh.mType.setText(info.EventType == EVENT_MOTION ? R.string.camera_event_motion
                    : info.EventType == EVENT_ALARM ? R.string.camera_event_alarm : R.string.event);
            // Both branches set visibility, so a recycled holder never keeps an earlier row's
            // thumbnail.
            if (info.Thumbnail != null) {
                vh.mThumb.setImageDrawable(info.Thumbnail);
                vh.mThumb.setVisibility(View.VISIBLE);
            } else {
                vh.mThumb.setVisibility(View.GONE);
            }
            // Each bind sets a new listener, replacing the one the recycled holder had before.
            vh.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            });
        }
    }

    public void setListener(RecyclerListClickListener listener) {
        this.mListener = listener;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTime;
        TextView mType;
        ImageView mThumb;

        ItemViewHolder(View itemView) {
            super(itemView);
            mTime = (TextView) itemView.findViewById(R.id.item_camera_event_time_tv);
            mType = (TextView) itemView.findViewById(R.id.item_camera_event_type_tv);
            mThumb = (ImageView) itemView.findViewById(R.id.item_camera_event_thumb_iv);
        }
    }

    class FootViewHolder extends RecyclerView.ViewHolder {
        FootViewHolder(View itemView) {
            super(itemView);
        }
    }
}
