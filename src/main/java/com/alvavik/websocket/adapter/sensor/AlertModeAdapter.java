/*
 * Lists the action devices of one guard mode and marks each ON or OFF against an AlarmModeBean.
 * Every bind reads the bean as it is at that moment, so a changed mode reaches the rows through
 * setAlarmModeBean and the full refresh it triggers. A tap on a row's action area reports the
 * holder's current adapter position to the RecyclerListClickListener, which decides what the tap
 * changes.
 */
package com.alvavik.websocket.adapter.sensor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.MyApplication;
import com.alvavik.websocket.adapter.base.RecyclerListBaseAdapter;
import com.alvavik.websocket.bean.AlarmModeBean;
import com.alvavik.websocket.bean.SensorDetailsInfo;
import com.alvavik.websocket.constant.SensorType;
import com.alvavik.websocket.listener.RecyclerListClickListener;
import com.alvavik.websocket.tool.StaticUtils;

import java.util.List;

/**
 * Guard-mode action devices: row 0 is the gateway (its id is the gateway sn), the other rows are
 * strobe sirens. Each row shows whether the alarm mode uses it: the gateway by the bean's valid
 * flag, a siren by having an entry in the bean's alarm list.
 */
public class AlertModeAdapter extends RecyclerListBaseAdapter<SensorDetailsInfo> {
    /**
     * Read on every bind, and both branches call into it, so it must not be null while there are
     * rows.
     */
    private AlarmModeBean mAlarmModeBean;
    private RecyclerListClickListener mListener;

    public AlertModeAdapter(Context context, List<SensorDetailsInfo> actions, AlarmModeBean bean) {
        mContext = context;
        // The caller's list itself is kept, so its first entry must be the gateway.
        mDataList = actions;
        mAlarmModeBean = bean;
    }

    public void setAlarmModeBean(AlarmModeBean bean) {
        mAlarmModeBean = bean;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerListClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_scene_edit_action, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        SensorDetailsInfo info = mDataList.get(position);
        boolean used;
        if (position == 0) {
            h.mNameTv.setText(info.getName());
            // The gateway's icon is looked up in the app's device table by its id; the sirens
            // below use the sensor type's icon instead.
            h.mIconIv.setImageResource(StaticUtils.getDeviceIcon(info.getId(), MyApplication.getInstance().getDeviceSnInfos()));
            // Only a valid flag of exactly 1 counts as used; any other value shows OFF.
            used = mAlarmModeBean.getValid() == 1;
        } else {
            h.mNameTv.setText(StaticUtils.getSensorName(mContext, info.getFirstTowID(), info.getName(), info.getState()));
            h.mIconIv.setImageResource(SensorType.getIconResource(info.getId(), info.getState()));
            used = false;
            // The alarm list is null until a siren has been set up.
            List<AlarmModeBean.AlarmBean> alarms = mAlarmModeBean.getAlarmBeen();
            // The loop stops at the first matching id. With alarm entries [Y, X], a siren with id
            // X is found at i = 1 and shows ON.
            for (int i = 0; alarms != null && i < alarms.size() && !used; i++) {
                used = info.getId().equals(alarms.get(i).getId());
            }
        }
        // Set on every bind, so the state text always shows on these rows.
        h.mStateTv.setVisibility(View.VISIBLE);
        h.mStateTv.setText(used ? R.string.on : R.string.off);
        // Only the last row shows the bottom line and the others show the middle separator. Both
        // are set on each bind so that recycled holders stay correct.
        boolean last = position == mDataList.size() - 1;
        h.mBottomLine.setVisibility(last ? View.VISIBLE : View.GONE);
        h.mMiddleLine.setVisibility(last ? View.GONE : View.VISIBLE);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mIconIv;
        final TextView mNameTv;
        final TextView mStateTv;
        final View mMiddleLine;
        final View mBottomLine;

        ViewHolder(View view) {
            super(view);
            mIconIv = view.findViewById(R.id.item_scene_icon_iv);
            mNameTv = view.findViewById(R.id.item_scene_name_tv);
            mStateTv = view.findViewById(R.id.item_scene_action_tv);
            mMiddleLine = view.findViewById(R.id.item_scene_middle_line);
            mBottomLine = view.findViewById(R.id.item_scene_bottom_line);
            view.findViewById(R.id.item_scene_action_rl).setOnClickListener(v -> {
                // The position is read at tap time, so it stays right after rows move. It is
                // RecyclerView.NO_POSITION (-1) while the holder is being removed.
                if (mListener != null) mListener.onItemClick(getAdapterPosition());
            });
        }
    }
}
