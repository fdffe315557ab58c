/*
 * Builds one row per alarm of a ClockModeBean and sends taps, long presses and switch changes to a
 * single CallBack, using the holder's current position. Binding formats the time, lists the repeat
 * days by name and sets the colour swatch and the switch.
 */
package com.alvavik.websocket.adapter.sensor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.adapter.base.RecyclerListBaseAdapter;
import com.alvavik.websocket.bean.ClockModeBean;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.toggleButton.ToggleButton;

import java.util.List;

/**
 * Alarm-clock list of the sensor hub: time (stored as minutes of the day), repeat days, light
 * colour and an on/off switch per alarm. Only the user's own switch taps are reported.
 */
public class ClockModeAdapter extends RecyclerListBaseAdapter<ClockModeBean.AlarmBean> {
    private CallBack mCallBack;
    /**
     * Loaded once from resources; its order decides which week entry maps to which day name.
     */
    private final String[] mWeekNames;

    public ClockModeAdapter(Context context) {
        mContext = context;
        mWeekNames = context.getResources().getStringArray(R.array.weekArray);
    }

    public void setCallBackListener(CallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_sensor_clock_mode, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        ClockModeBean.AlarmBean bean = mDataList.get(position);
        // Splits the minutes into hours and minutes. For example, 450 gives 450 / 60 = 7 and 450 %
        // 60 = 30, shown as 07:30.
        h.mTimeTv.setText(StaticUtils.stringFormat("%02d:%02d", bean.getTime() / 60, bean.getTime() % 60));
        // Entry i of the week list is day i of the week array, 1 meaning the alarm repeats then.
        StringBuilder days = new StringBuilder();
        List<Integer> week = bean.getWeek();
        // Stops at the shorter of the two lists, so extra entries on either side are ignored and
        // never index past the end.
        for (int i = 0; i < week.size() && i < mWeekNames.length; i++) {
            // Example: week [1, 0, 1] gives name 0 and name 2 followed by spaces, and trim() drops
            // the trailing space.
            if (week.get(i) == 1) days.append(mWeekNames[i]).append(' ');
        }
        h.mWeekTv.setText(days.toString().trim());
        // The colour is used directly as an ARGB int.
        h.mColorV.setBackgroundColor(bean.getColor());
        // Only an en value of exactly 1 shows the switch as on.
        h.mSwitchTb.setToggle(bean.getEn() == 1);
    }

    public interface CallBack {
        void onToggleButton(int position, boolean isChecked);

        void onItemClick(int position);

        void onItemLongClick(int position);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mTimeTv;
        final TextView mWeekTv;
        final View mColorV;
        final ToggleButton mSwitchTb;

        ViewHolder(View view) {
            super(view);
            mTimeTv = view.findViewById(R.id.item_clock_mode_time_tv);
            mWeekTv = view.findViewById(R.id.item_clock_mode_week_tv);
            mColorV = view.findViewById(R.id.item_clock_mode_color_v);
            mSwitchTb = view.findViewById(R.id.item_clock_mode_switch_tb);
            // Reports the holder's position at tap time, with the new switch state passed as
            // isChecked.
            mSwitchTb.setOnToggleChanged(on -> {
                if (mCallBack != null) mCallBack.onToggleButton(getAdapterPosition(), on);
            });
            view.setOnClickListener(v -> {
                if (mCallBack != null) mCallBack.onItemClick(getAdapterPosition());
            });
            view.setOnLongClickListener(v -> {
                if (mCallBack != null) mCallBack.onItemLongClick(getAdapterPosition());
                // Returning true consumes the long press, so the normal click does not fire as
                // well.
                return true;
            });
        }
    }
}
