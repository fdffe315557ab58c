/*
 * Binds one RecyclerView row per SensorDetailsInfo, choosing the value text, icon and low-battery
 * mark from the sensor's getFirstTowID code and its online flag. onBindViewHolder first resets the
 * shared views to a default state, then the switch on the code adjusts them, and the online check
 * afterwards overrides visibility for offline sensors. Clicks and long clicks on a row go to the
 * CallBack set through setCallBackListener, carrying the position recorded at bind time. setData
 * swaps in a new list and redraws all rows.
 */
package com.alvavik.websocket.adapter.sensor;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.bean.SensorDetailsInfo;
import com.alvavik.websocket.constant.SensorType;
import com.alvavik.websocket.tool.StaticUtils;

import java.util.List;

public class SmartSensorAdapter extends RecyclerView.Adapter {

    private List<SensorDetailsInfo> mList;
    private Context mContext;
    /**
     * Receives row clicks; when it is null, taps are ignored, though long clicks still report as
     * handled.
     */
    public CallBack mCallBack;

    public SmartSensorAdapter(Context context, List<SensorDetailsInfo> list) {
        this.mList = list;
        this.mContext = context;
    }

    public interface CallBack {
        void onItemClick(int position);
        void onItemLongClick(int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_smart_sense, parent, false);
        return new RecycleViewViewHolder(view);
    }

    /**
     * Replaces the list reference and redraws every row, so later changes made to the passed list
     * show up on the next bind.
     */
    public void setData(List<SensorDetailsInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        RecycleViewViewHolder satelliteVh = (RecycleViewViewHolder) holder;
        // Stored so the holder's click handlers can report which row was tapped without asking the
        // adapter again.
        satelliteVh.position = satelliteVh.getAdapterPosition();
        SensorDetailsInfo sensorDetailsInfo = mList.get(position);
        // These defaults are restored on every bind because holders are recycled; setElectricIv
        // can only make the battery icon visible, so without this reset a low-battery icon would
        // linger on a reused row.
        satelliteVh.electricIv.setVisibility(View.GONE);
        satelliteVh.valueTv.setVisibility(View.VISIBLE);
        satelliteVh.arrowIv.setVisibility(View.VISIBLE);
        satelliteVh.noteTv.setVisibility(View.VISIBLE);
        satelliteVh.noteTv.setText(StaticUtils.getSensorName(mContext, sensorDetailsInfo.getFirstTowID(), sensorDetailsInfo.getName(), sensorDetailsInfo.getState()));
        float data = sensorDetailsInfo.getData();
        satelliteVh.iconIv.setImageResource(SensorType.getIconResource(sensorDetailsInfo.getId(), sensorDetailsInfo.getState()));
        // Codes that are not listed keep only the defaults set above, with the value text left as
        // the recycled view had it.
        switch (sensorDetailsInfo.getFirstTowID()) {
            case 1:
                // The third argument to changeFontSize equals the length of the unit suffix after
                // formatting: 1 for ℃ or %, 2 for db, 3 for lux, 4 for mbar. A reading of 23.456
                // at code 1 formats as "23.5℃".
                satelliteVh.valueTv.setText(StaticUtils.changeFontSize(12, StaticUtils.stringFormat("%.1f℃", data), 1, mContext));
                break;
            case 2:
                satelliteVh.valueTv.setText(StaticUtils.changeFontSize(12, StaticUtils.stringFormat("%.1f%%", data), 1, mContext));
                break;
            case 3:
                satelliteVh.valueTv.setText(StaticUtils.changeFontSize(12, StaticUtils.stringFormat("%.1flux", data), 3, mContext));
                break;
            case 4:
                satelliteVh.valueTv.setText(StaticUtils.changeFontSize(12, StaticUtils.stringFormat("%.1fdb", data), 2, mContext));
                break;
            case 6:
                satelliteVh.valueTv.setText(StaticUtils.changeFontSize(12, StaticUtils.stringFormat("%.1fmbar", data), 4, mContext));
                break;
            // Codes 20, 21, 23, 24 and 25 show the battery check and a trigger time instead of a
            // measured value, with data treated as a whole number of seconds.
            case 20:
                setElectricIv(satelliteVh, sensorDetailsInfo);
                writeTime(satelliteVh.valueTv, (int) data);
                break;
            case 21:
                setElectricIv(satelliteVh, sensorDetailsInfo);
                writeTime(satelliteVh.valueTv, (int) data);
                break;
            case 23:
                setElectricIv(satelliteVh, sensorDetailsInfo);
                writeTime(satelliteVh.valueTv, (int) data);
                break;
            case 24:
                setElectricIv(satelliteVh, sensorDetailsInfo);
                writeTime(satelliteVh.valueTv, (int) data);
                break;
            case 25:
                setElectricIv(satelliteVh, sensorDetailsInfo);
                writeTime(satelliteVh.valueTv, (int) data);
                break;
            // Codes 41 and 42 format like 1 and 2 but also show the low-battery icon.
            case 41:
                setElectricIv(satelliteVh, sensorDetailsInfo);
                satelliteVh.valueTv.setText(StaticUtils.changeFontSize(12, StaticUtils.stringFormat("%.1f℃", data), 1, mContext));
                break;
            case 42:
                setElectricIv(satelliteVh, sensorDetailsInfo);
                satelliteVh.valueTv.setText(StaticUtils.changeFontSize(12, StaticUtils.stringFormat("%.1f%%", data), 1, mContext));
                break;
            // Code 225 puts the sensor name in the value slot and hides the note and the arrow, so
            // the row shows only that text.
            case 225:
                setElectricIv(satelliteVh, sensorDetailsInfo);
                satelliteVh.valueTv.setText(StaticUtils.getSensorName(mContext, sensorDetailsInfo.getFirstTowID(),
                        sensorDetailsInfo.getName(), sensorDetailsInfo.getState()));
                satelliteVh.noteTv.setVisibility(View.GONE);
                satelliteVh.arrowIv.setVisibility(View.GONE);
                break;
            case 227:
                // Code 227 drops the fraction and appends a percent sign, so 57.9 is shown as
                // "57%".
                satelliteVh.valueTv.setText(StaticUtils.changeFontSize(12, (int) data + "%", 1, mContext));
                break;
            // Code 228 shows no value or arrow, only the battery check.
            case 228:
                setElectricIv(satelliteVh, sensorDetailsInfo);
                satelliteVh.valueTv.setVisibility(View.GONE);
                satelliteVh.arrowIv.setVisibility(View.GONE);
                break;
        }
        // Runs after the switch so an offline sensor always loses value, arrow and battery icon,
        // whatever its code had set, and its note turns gray.
        if (sensorDetailsInfo.getOnline() == 0) {
            satelliteVh.itemRl.setBackgroundResource(R.drawable.background_select);
            satelliteVh.noteTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray));
            satelliteVh.valueTv.setVisibility(View.GONE);
            satelliteVh.arrowIv.setVisibility(View.GONE);
            satelliteVh.electricIv.setVisibility(View.GONE);
        } else {
            satelliteVh.itemRl.setBackgroundResource(R.drawable.background_select);
            satelliteVh.noteTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack));
            // Online rows show the value again unless the code is 228, which keeps it hidden.
            satelliteVh.valueTv.setVisibility(sensorDetailsInfo.getFirstTowID() == 228 ? View.GONE : View.VISIBLE);
        }
        satelliteVh.mBottomLine.setVisibility(position == mList.size() - 1 ? View.VISIBLE : View.GONE);
        satelliteVh.mMiddleLine.setVisibility(position == mList.size() - 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * The threshold is inclusive: a battery level of 15 shows the icon and 16 does not. The icon
     * is never hidden here; the reset at the start of binding does that.
     */
    private void setElectricIv(RecycleViewViewHolder satelliteVh, SensorDetailsInfo sensorDetailsInfo) {
        if (sensorDetailsInfo.getBatt() <= 15) {
            satelliteVh.electricIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A time of 0 means the sensor has never fired and shows the no_trigger text instead of a
     * date.
     */
    private void writeTime(TextView valueTV, int data){
        if(data == 0){
            valueTV.setText(mContext.getString(R.string.no_trigger));
        }else{
            // getDaylightZeon() is scaled by 3600 and subtracted from the seconds value before
            // formatting; a result of 1 moves the shown time back by one hour.
            valueTV.setText(StaticUtils.timesDate(data - StaticUtils.getDaylightZeon()*60*60, "yyyy-MM-dd  HH:mm"));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the row views and listens for taps on the whole row container, itemRl, rather than on
     * single child views.
     */
    private class RecycleViewViewHolder extends  RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {

        private ImageView iconIv;
        private TextView valueTv;
        private TextView noteTv;
        private ImageView electricIv;
        private RelativeLayout itemRl;
        private View mMiddleLine;
        private View mBottomLine;
        private ImageView arrowIv;
        /**
         * Set in onBindViewHolder; reports the row as it was when last bound.
         */
        private int position;

        private RecycleViewViewHolder(View itemView) {
            super(itemView);
            iconIv = (ImageView) itemView.findViewById(R.id.item_sense_icon);
            valueTv = (TextView) itemView.findViewById(R.id.item_sense_value);
            noteTv = (TextView) itemView.findViewById(R.id.item_sense_note);
            electricIv = (ImageView) itemView.findViewById(R.id.item_sense_electric);
            itemRl = (RelativeLayout) itemView.findViewById(R.id.item_sense_rl);
            mMiddleLine = itemView.findViewById(R.id.item_sense_middle_line);
            mBottomLine = itemView.findViewById(R.id.item_sense_bottom_line);
            arrowIv = (ImageView) itemView.findViewById(R.id.main_sense_arrow);

            itemRl.setOnClickListener(this);
            itemRl.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mCallBack != null) {
                if (view == itemRl) {
                    mCallBack.onItemClick(position);
                }
            }
        }
        @Override
        public boolean onLongClick(View view) {
            if (mCallBack != null) {
                if (view == itemRl) {
                    mCallBack.onItemLongClick(position);
                }
            }
            // Returns true even when no callback is set, so a long press never falls through to a
            // normal click.
            return true;
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off click reporting.
     */
    public void setCallBackListener(CallBack mIOTLNBootCallBack) {
        this.mCallBack = mIOTLNBootCallBack;
    }
}
