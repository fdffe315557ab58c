/*
 * Shows a sensor's trigger history as a time-ordered list of event rows, with a date header on the
 * first row of each day and an optional loading footer as the last row. The inherited mDataList
 * holds the events, isMoreData decides whether the final row is a footer, and idTwo selects
 * door-style status text and icons when it is 21. onBindViewHolder compares each event's date with
 * the previous event's date to decide between the date header and a connecting line.
 */
package com.alvavik.websocket.adapter.sensor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvavik.websocket.R;
import com.alvavik.websocket.adapter.base.RecyclerListBaseAdapter;
import com.alvavik.websocket.bean.TriggerSensorHistoryDataBean;
import com.alvavik.websocket.tool.StaticUtils;

public class TriggerSceneListAdapter extends RecyclerListBaseAdapter<TriggerSensorHistoryDataBean.EventBean> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private LayoutInflater mLayoutInflater;
    /**
     * While true, the last row is built as a footer; while false, every row is an event row.
     */
    private boolean isMoreData = true;
    /**
     * Sensor type code; only 21 changes row content, showing open or closed status with door
     * icons.
     */
    private int idTwo;

    public TriggerSceneListAdapter(Context context, int idTwo) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        this.idTwo = idTwo;
    }

    /**
     * Sets whether more pages are expected, which decides whether the final row is drawn as a
     * footer.
     */
    public void isMoreData(boolean isMoreData) {
        notifyDataSetChanged();
        this.isMoreData = isMoreData;
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is always an event row, even when it is also the last row, so a one-row list never
        // becomes a bare footer.
        if(position == 0){
            return TYPE_ITEM;
        }else if(position + 1 == getItemCount()){
            if(! isMoreData){
                return TYPE_ITEM;
            }
            return  TYPE_FOOTER;
        }else{
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Forces the event layout whenever no more data is expected, matching getItemViewType,
        // which then never reports TYPE_FOOTER.
        viewType = ! isMoreData ? 0 : viewType;
        if(viewType != TYPE_FOOTER){
            View v = mLayoutInflater.inflate(R.layout.item_sensor_trigger_group, parent, false);
            return new ViewHolder(v);
        }else{
            View v = mLayoutInflater.inflate(R.layout.recyclerview_footer, parent, false);
            return new FooterViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders need no binding, so only event rows go past this check.
        if(holder instanceof ViewHolder){
            ViewHolder viewHolder = (ViewHolder) holder;
            TriggerSensorHistoryDataBean.EventBean eventBean = mDataList.get(position);
            int time = eventBean.getTime();
            if(idTwo == 21){
                viewHolder.mStatus.setVisibility(View.VISIBLE);
                // State 0 is shown as closed and any other value as open, for both the text and
                // the icon.
                viewHolder.mStatus.setText(eventBean.getState() == 0 ? mContext.getString(R.string.close_door) :
                        mContext.getString(R.string.open_door));
                viewHolder.mIcon.setImageResource(eventBean.getState() == 0 ? R.drawable.ic_door_close : R.drawable.ic_door_open);
            }else {
                // Status is hidden for other sensor types because they record only that a trigger
                // happened.
                viewHolder.mStatus.setVisibility(View.GONE);
                viewHolder.mIcon.setImageResource(R.drawable.ic_dots);
                viewHolder.mDate.setAllCaps(isMoreData);
            }

            viewHolder.mTime.setText(StaticUtils.timesDate(time, "HH:mm"));
            viewHolder.mDate.setText(StaticUtils.timesDate(time, "yyyy-MM-dd"));

            // An event on the same calendar day as the row above hides its date and shows the
            // line; for example, two events on the same day put the header only above the first.
            if(position > 0) {
                String time2 = StaticUtils.timesDate(mDataList.get(position - 1).getTime(), "yyyy-MM-dd");
                if (StaticUtils.timesDate(time, "yyyy-MM-dd").equals(time2)) {
                    setDateTv(View.GONE, View.VISIBLE, viewHolder);
                } else {
                    setDateTv(View.VISIBLE, View.GONE, viewHolder);
                }
            }else{
                setDateTv(View.VISIBLE, View.GONE, viewHolder);
            }
            // The date set above is replaced here, showing the localized "today" text when the
            // event falls on the current date.
            String currentDate = StaticUtils.timesDate(time, "yyyy-MM-dd");
            viewHolder.mDate.setText(StaticUtils.getCurrentDate().equals(currentDate) ?
                    mContext.getResources().getString(R.string.today) : currentDate);
        }
    }

    private void setDateTv(int dateVisibility, int lineVisibility, ViewHolder viewHolder) {
        viewHolder.mDate.setVisibility(dateVisibility);
        viewHolder.mLine.setVisibility(lineVisibility);
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_sensor_trigger_group_date)
        TextView mDate;
        @BindView(R.id.item_sensor_trigger_group_line)
        View mLine;
        @BindView(R.id.item_sensor_trigger_group_icon)
        ImageView mIcon;
        @BindView(R.id.item_sensor_trigger_group_time)
        TextView mTime;
        @BindView(R.id.item_sensor_trigger_group_status)
        TextView mStatus;

        private ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
