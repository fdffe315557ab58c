/*
 * Draws the guard-mode sensor chooser as ListView rows, each with the sensor's display name, its
 * type icon and a tick while it is chosen. The night-light superclass gets null for its two extra
 * arguments. getCount and getView are overridden so that only the sensor list drives the rows.
 */
package com.alvavik.websocket.adapter.sensor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.bean.SensorDetailsInfo;
import com.alvavik.websocket.constant.SensorType;
import com.alvavik.websocket.tool.StaticUtils;

import java.util.List;

/**
 * Chooser of the guard-mode trigger sensors: the night-light chooser without its device row, so
 * row i is sensors[i] and chooseItem(row) toggles that sensor's tick.
 */
public class AlertModeChooseSensorListAdapter extends NightLightModeChooseSensorListAdapter {
    private final Context context;
    /**
     * Read directly by getCount and getView instead of any of the superclass's fields.
     */
    private final List<SensorDetailsInfo> sensors;

    public AlertModeChooseSensorListAdapter(Context context, List<SensorDetailsInfo> sensors) {
        super(context, sensors, null, null);
        this.context = context;
        this.sensors = sensors;
    }

    @Override
    public int getCount() {
        return sensors.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled without a holder, so each bind looks every view up again and sets all
        // of them.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_night_light_mode_choose_sensor, parent, false);
        }
        SensorDetailsInfo info = sensors.get(position);
        TextView nameTv = convertView.findViewById(R.id.item_night_light_choose_name_tv);
        nameTv.setText(StaticUtils.getSensorName(context, info.getFirstTowID(), info.getName(), info.getState()));
        // The night-light layout's value text is always hidden on this chooser.
        convertView.findViewById(R.id.item_night_light_choose_name_value).setVisibility(View.GONE);
        ImageView iconIv = convertView.findViewById(R.id.item_sense_icon);
        iconIv.setImageResource(SensorType.getIconResource(info.getId(), info.getState()));
        // INVISIBLE keeps the tick's space, so names stay aligned whether a sensor is chosen or
        // not.
        convertView.findViewById(R.id.item_night_light_choose_tick_iv).setVisibility(info.isChoose() ? View.VISIBLE : View.INVISIBLE);
        // With 3 sensors, only row 2 shows the bottom line and rows 0 and 1 show the middle
        // separator.
        boolean last = position == sensors.size() - 1;
        convertView.findViewById(R.id.item_night_light_choose_bottom_line).setVisibility(last ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.item_night_light_choose_middle_line).setVisibility(last ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
