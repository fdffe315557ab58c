/*
 * Lists motion detection records as rows that show each record's hour and minute. A date bar is
 * shown above a record only where its day differs from the previous record's day, and the current
 * day is shown as the "today" string. One footer row is appended after the records.
 * getItemViewType picks the row kind by position, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills record rows from mDataList using mContext from the base class. Clicks
 * on record rows go to the listener given to setListener.
 */
package com.alvavik.websocket.adapter.camera;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvavik.websocket.R;
import com.alvavik.websocket.adapter.base.RecyclerListBaseAdapter;
import com.alvavik.websocket.bean.camera.MotionDetectionInfo;
import com.alvavik.websocket.listener.RecyclerListClickListener;
import com.alvavik.websocket.tool.StaticUtils;

/**
 * 告警记录列表适配器
 */

public class MontionDetectionAdapter extends RecyclerListBaseAdapter<MotionDetectionInfo> {
    /**
     * May stay null, in which case row clicks do nothing.
     */
    public RecyclerListClickListener mListener;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    public MontionDetectionAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows, so the footer never appears alone; otherwise one row is
        // added for the footer, e.g. 5 records give 6 rows.
        if (mDataList.size() == 0) {
            return 0;
        } else {
            return mDataList.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer; with 5 records, position 5 is the footer and
        // positions 0 to 4 are records.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_montion_detection, parent, false);
            return new ItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_footer, parent, false);
            return new FootViewHolder(view);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder vh = (ItemViewHolder) holder;
            // The record time is narrowed to int before StaticUtils.timesDate formats it with the
            // given pattern.
            int mTimes = (int) mDataList.get(position).getTime();
            //显示的时间
            String m = StaticUtils.timesDate(mTimes, "HH:mm");
            vh.mTime.setText(m);

            //每日第一条数据上方加一条日期条目
            String date = StaticUtils.timesDate(mTimes, "yyyy-MM-dd");
            vh.mDate.setText(date);
            // Matches only when getCurrentDate returns the same text as the yyyy-MM-dd form of the
            // record's day.
            if (StaticUtils.getCurrentDate().equals(date)) {
                //当前日期
                vh.mDate.setText(mContext.getResources().getString(R.string.today));
            } else {
                vh.mDate.setText(date);
            }
            // The bar appears at each change of day between neighbouring rows, so records of one
            // day must sit next to each other to get a single bar; e.g. two records on the same
            // day show the bar only above the first.
            if (position > 0) {
                mTimes = (int) mDataList.get(position - 1).getTime();
                String lastItemDate = StaticUtils.timesDate(mTimes, "yyyy-MM-dd");
                if (StaticUtils.timesDate((int) mDataList.get(position).getTime(), "yyyy-MM-dd").equals(lastItemDate)) {
                    //日期相同不显示
                    vh.mDateRl.setVisibility(View.GONE);
                } else {
                    //第二天显示日期
                    vh.mDateRl.setVisibility(View.VISIBLE);
                }
            } else {
                //第一条显示日期
                vh.mDateRl.setVisibility(View.VISIBLE);
            }

            // The listener receives the position captured when this row was bound.
            vh.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            });
        }
    }

    /**
     * 普通条目viewHolder
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_detection_time)
        TextView mTime;

        @BindView(R.id.item_detection_play_iv)
        ImageView mPlayIv;

        @BindView(R.id.item_detection_play_view)
        FrameLayout mPlayView;

        @BindView(R.id.item_detection_date)
        TextView mDate;

        @BindView(R.id.item_detection_date_rl)
        RelativeLayout mDateRl;


        ItemViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @BindView fields from itemView; onBindViewHolder relies
            // on them being set.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 底部条目viewholder
     */
    class FootViewHolder extends RecyclerView.ViewHolder {
        /**
         * The footer binds no views; onBindViewHolder's instanceof check leaves it untouched.
         */
        FootViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setListener(RecyclerListClickListener listener) {
        this.mListener = listener;
    }
}
