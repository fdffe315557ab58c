/*
 * Backs a list where the user picks motion sensors for a device's night-light mode. Row 0 always
 * shows the device described by mInfo with its tick visible, and each later row shows the
 * SensorDetailsInfo at motions[row - 1]. Picking a sensor flips that object's choose flag in place
 * and redraws the list, so the selection lives in the caller's SensorDetailsInfo objects. Row
 * views are recycled through a ViewHolder stored as the view's tag.
 */
package com.alvavik.websocket.adapter.sensor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.DeviceSnInfo;
import com.alvavik.websocket.bean.SensorDetailsInfo;
import com.alvavik.websocket.constant.SensorType;
import com.alvavik.websocket.tool.StaticUtils;

import java.util.List;

public class NightLightModeChooseSensorListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Motion sensors offered for selection; their choose flags are the selection state and are
     * changed in place by chooseItem.
     */
    private List<SensorDetailsInfo> motions;
    private DeviceInfo mInfo;
    /**
     * Passed to StaticUtils.getDeviceIcon with the device serial to pick the icon for the leading
     * device row.
     */
    private List<DeviceSnInfo> mDeviceSnInfos;

    public NightLightModeChooseSensorListAdapter(Context context, List<SensorDetailsInfo> motions, DeviceInfo mInfo, List<DeviceSnInfo> mDeviceSnInfos) {
        super();
        this.context = context;
        this.motions = motions;
        this.mInfo = mInfo;
        this.mDeviceSnInfos = mDeviceSnInfos;
    }

    /**
     * position indexes motions directly, with no offset for the leading device row, so a caller
     * holding a list row must subtract one first; row 2, for example, maps to motions index 1.
     */
    public void chooseItem(int position) {
        SensorDetailsInfo info = motions.get(position);
        info.setChoose(!info.isChoose());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One more than the sensor count, for the device row at position 0; with 3 sensors the
        // list has 4 rows.
        return motions.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return motions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // child views are looked up once and cached in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_night_light_mode_choose_sensor, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.nameTv = convertView.findViewById(R.id.item_night_light_choose_name_tv);
            viewHolder.nameValueTv = convertView.findViewById(R.id.item_night_light_choose_name_value);
            viewHolder.tickIv = convertView.findViewById(R.id.item_night_light_choose_tick_iv);
            viewHolder.mMiddleLine = convertView.findViewById(R.id.item_night_light_choose_middle_line);
            viewHolder.mBottomLine = convertView.findViewById(R.id.item_night_light_choose_bottom_line);
            viewHolder.iconIv = convertView.findViewById(R.id.item_sense_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Icon and tick are reset before binding because a recycled row may still carry the state
        // of the row it last showed.
        viewHolder.iconIv.setVisibility(View.VISIBLE);
        viewHolder.tickIv.setVisibility(View.INVISIBLE);
        // The device row always shows its tick, since the device is part of the mode no matter
        // which sensors are chosen.
        if (position == 0) {
            viewHolder.nameTv.setText(mInfo.getName());
            viewHolder.nameValueTv.setText(context.getString(R.string.night_light_sensor_hint));
            viewHolder.iconIv.setImageResource(StaticUtils.getDeviceIcon(mInfo.getSn(), mDeviceSnInfos));
            viewHolder.tickIv.setVisibility(View.VISIBLE);
        } else {
            // Sensor rows are shifted by one because row 0 is taken by the device.
            SensorDetailsInfo info = motions.get(position - 1);
            viewHolder.nameTv.setText(StaticUtils.getSensorName(context, info.getFirstTowID(),
                    info.getName(), info.getState()));
            viewHolder.nameValueTv.setText(context.getString(R.string.night_light_motion_sensor_hint));
            viewHolder.iconIv.setImageResource(SensorType.getIconResource(info.getId(), info.getState()));
            // The tick mirrors the choose flag that chooseItem toggles.
            if (info.isChoose()) {
                viewHolder.tickIv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tickIv.setVisibility(View.INVISIBLE);
            }
        }
        // The bottom line and the middle divider are exclusive: exactly one of them is visible on
        // every row, and the bottom line appears only where position equals motions.size() - 1.
        viewHolder.mBottomLine.setVisibility(position == motions.size() - 1 ? View.VISIBLE : View.GONE);
        viewHolder.mMiddleLine.setVisibility(position == motions.size() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    private class ViewHolder {
        private TextView nameTv;
        private TextView nameValueTv;
        private ImageView tickIv;
        private View mMiddleLine;
        private View mBottomLine;
        private ImageView iconIv;
    }
}
