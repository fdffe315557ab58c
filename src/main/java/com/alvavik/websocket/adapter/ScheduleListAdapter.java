/*
 * Shows a list of timing rules as RecyclerView rows, one row per RowPlugTimingRulesBean given
 * through setData. Binding fills each row from its bean: an enable toggle from the status, an
 * optional strip of port badges chosen by the device type passed to the constructor, the time
 * text, weekday labels darkened from the loops string, and a 1-based row number. setDisplayState
 * draws each port badge in one of three looks. Taps, long presses and toggle clicks go to the
 * CallBack registered through setCallBackListener, with the row position that binding stored in
 * the holder.
 */
package com.alvavik.websocket.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alvavik.websocket.R;
import com.alvavik.websocket.bean.tuya.RowPlugTimingRulesBean;
import com.alvavik.websocket.bean.tuya.TuyaDeviceBean;

import java.util.List;
import java.util.Set;

public class ScheduleListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Package-private and replaced as a whole by setData. It may be null until then, and
     * getItemCount reports that as zero rows.
     */
    List<RowPlugTimingRulesBean> mList;
    private LayoutInflater mLayoutInflater;
    private TuyaDeviceBean mTuyaDeviceBean;
    /**
     * Selects which port badges onBindViewHolder shows. Values 0, 4, 5 and 6 hide the strip. Value
     * 1 shows all six slots, 2 hides slots 4 and 5, and 8 hides slots 2 to 5. Any other value does
     * not touch the strip's visibility.
     */
    private int mDeviceType;
    /**
     * May be null; every listener in the holder checks it before calling.
     */
    public ScheduleListAdapter.CallBack mCallBack;

    public void setCallBackListener(ScheduleListAdapter.CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public ScheduleListAdapter(Context context,int deviceType,TuyaDeviceBean tuyaDeviceBean) {
        this.mContext = context;
        this.mTuyaDeviceBean = tuyaDeviceBean;
        this.mDeviceType = deviceType;
        mLayoutInflater = LayoutInflater.from(mContext);
    }
    public void setData(List<RowPlugTimingRulesBean> list) {
        this.mList = list;
        // The whole list is redrawn, not single rows.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PowerPlugScheduleViewHolder(mLayoutInflater.inflate(R.layout.item_power_plug_schedule,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PowerPlugScheduleViewHolder mHolder = (PowerPlugScheduleViewHolder) holder;
        RowPlugTimingRulesBean testBean = mList.get(holder.getAdapterPosition());

        // Stored so that the holder's listeners, which are set once in its constructor, report the
        // row this holder shows now.
        mHolder.position = holder.getAdapterPosition();
        // Any nonzero status counts as enabled. The toggle's state then drives every colour choice
        // below.
        mHolder.scheduleSwitch_tb.setChecked(testBean.getStatus() == 0 ? false:true);

        switch (mDeviceType){
            case 0:
            case 4:
            case 5:
            case 6:
                mHolder.schedulePortLy.setVisibility(View.GONE);
                break;
            case 1:
            case 2:
            case 8:
                mHolder.schedulePortLy.setVisibility(View.VISIBLE);
                if(mDeviceType == 2){
                    mHolder.viewPortArray[4].setVisibility(View.GONE);
                    mHolder.viewPortArray[5].setVisibility(View.GONE);
                }else if(mDeviceType == 8){
                    mHolder.viewPortArray[2].setVisibility(View.GONE);
                    mHolder.viewPortArray[3].setVisibility(View.GONE);
                    mHolder.viewPortArray[4].setVisibility(View.GONE);
                    mHolder.viewPortArray[5].setVisibility(View.GONE);
                }
                // Keys name ports: "1", "2", "3" and "7" fill slots 0 to 3 with on or off from
                // their boolean value. Any other key is ignored.
                Set<String> ks = testBean.getValue().keySet();
                for (String key:ks){
                    int value1 = testBean.getValue().get(key) ? 1:0;
                    if(key.equals("1")){
                        setDisplayState(mHolder.viewPortArray[0],value1,0,mHolder.scheduleSwitch_tb.isChecked());
                    }
                    if(key.equals("2")){
                        setDisplayState(mHolder.viewPortArray[1],value1,1,mHolder.scheduleSwitch_tb.isChecked());
                    }
                    if(key.equals("3")){
                        setDisplayState(mHolder.viewPortArray[2],value1,2,mHolder.scheduleSwitch_tb.isChecked());
                    }
                    if(key.equals("7")){
                        setDisplayState(mHolder.viewPortArray[3],value1,3,mHolder.scheduleSwitch_tb.isChecked());
                    }
                    // Inside the loop, each pass also marks any of the four keys missing from the
                    // map with state 2, a grey badge showing the slot number. With an empty map
                    // the loop body never runs, so no slot is redrawn.
                    if(ks.contains("1") == false){
                        setDisplayState(mHolder.viewPortArray[0],2,0,mHolder.scheduleSwitch_tb.isChecked());
                    }
                    if(ks.contains("2") == false){
                        setDisplayState(mHolder.viewPortArray[1],2,1,mHolder.scheduleSwitch_tb.isChecked());
                    }
                    if(ks.contains("3") == false){
                        setDisplayState(mHolder.viewPortArray[2],2,2,mHolder.scheduleSwitch_tb.isChecked());
                    }
                    if(ks.contains("7") == false){
                        setDisplayState(mHolder.viewPortArray[3],2,3,mHolder.scheduleSwitch_tb.isChecked());
                    }
                }
                break;
        }

        mHolder.scheduleTime_tv.setText(testBean.getTime());

        // Enabled rows get a main-colour time and grey weekday labels, and then the days set in
        // loops are turned black.
        if(mHolder.scheduleSwitch_tb.isChecked() == true){
            mHolder.scheduleItem_Ll.setBackgroundResource(R.drawable.background_select);
            mHolder.scheduleTime_tv.setTextColor(mContext.getResources().getColor(R.color.colorMain));
            int weekDay_color = mContext.getResources().getColor(R.color.colorGray);
            mHolder.scheduleWeekSun_tv.setTextColor(weekDay_color);
            mHolder.scheduleWeekMon_tv.setTextColor(weekDay_color);
            mHolder.scheduleWeekTue_tv.setTextColor(weekDay_color);
            mHolder.scheduleWeekWed_tv.setTextColor(weekDay_color);
            mHolder.scheduleWeekThu_tv.setTextColor(weekDay_color);
            mHolder.scheduleWeekFri_tv.setTextColor(weekDay_color);
            mHolder.scheduleWeekSta_tv.setTextColor(weekDay_color);
            for(int i = 0; i < 7; i++){
                // loops is read as seven characters, with index 0 for Sunday through 6 for
                // Saturday, where "1" marks an active day. For example, "0111110" darkens Monday
                // to Friday. The string must be at least seven characters long or substring
                // throws.
                String j = testBean.getLoops().substring(i,i + 1);
                if (j.equals("1")) {
                    switch (i) {
                        case 0:
                            mHolder.scheduleWeekSun_tv.setTextColor(Color.BLACK);
                            break;
                        case 1:
                            mHolder.scheduleWeekMon_tv.setTextColor(Color.BLACK);
                            break;
                        case 2:
                            mHolder.scheduleWeekTue_tv.setTextColor(Color.BLACK);
                            break;
                        case 3:
                            mHolder.scheduleWeekWed_tv.setTextColor(Color.BLACK);
                            break;
                        case 4:
                            mHolder.scheduleWeekThu_tv.setTextColor(Color.BLACK);
                            break;
                        case 5:
                            mHolder.scheduleWeekFri_tv.setTextColor(Color.BLACK);
                            break;
                        case 6:
                            mHolder.scheduleWeekSta_tv.setTextColor(Color.BLACK);
                            break;
                    }
                }
            }
        }else{
            // Disabled rows keep the same background but grey out the time and all seven day
            // labels.
            mHolder.scheduleItem_Ll.setBackgroundResource(R.drawable.background_select);
            int color = ContextCompat.getColor(mContext,R.color.colorGray);
            mHolder.scheduleTime_tv.setTextColor(color);
            mHolder.scheduleWeekSun_tv.setTextColor(color);
            mHolder.scheduleWeekMon_tv.setTextColor(color);
            mHolder.scheduleWeekTue_tv.setTextColor(color);
            mHolder.scheduleWeekWed_tv.setTextColor(color);
            mHolder.scheduleWeekThu_tv.setTextColor(color);
            mHolder.scheduleWeekFri_tv.setTextColor(color);
            mHolder.scheduleWeekSta_tv.setTextColor(color);
        }
        // Positions 0 to 8 show numbers 1 to 9 padded with a space on each side, so position 3
        // gives " 4 ". From position 9, the number "10" and up is shown with no padding.
        if(position <= 8){
            String item = " " + Integer.toString(position+1) + " ";
            mHolder.scheduleId_tv.setText(item);
        }else{
            String item = Integer.toString(position+1);
            mHolder.scheduleId_tv.setText(item);
        }
    }

    /**
     * Looks up the row's views once and attaches three listeners that forward events using the
     * stored position.
     */
    private class PowerPlugScheduleViewHolder extends RecyclerView.ViewHolder{
        TextView scheduleId_tv;
        TextView scheduleStatus_tv;
        TextView scheduleTime_tv;
        TextView scheduleDate_tv;
        TextView scheduleWeekSun_tv;
        TextView scheduleWeekMon_tv;
        TextView scheduleWeekTue_tv;
        TextView scheduleWeekWed_tv;
        TextView scheduleWeekThu_tv;
        TextView scheduleWeekFri_tv;
        TextView scheduleWeekSta_tv;
        TextView[] viewPortArray = new TextView[6];
        ToggleButton scheduleSwitch_tb;
        LinearLayout scheduleItem_Ll;
        LinearLayout scheduleWeekLy;
        LinearLayout schedulePortLy;
        /**
         * Written by onBindViewHolder and read by the listeners when an event happens, not when
         * they are created.
         */
        protected int position;
        private PowerPlugScheduleViewHolder(View v) {
            super(v);

            scheduleId_tv = (TextView) v.findViewById(R.id.schedule_item_id);
            scheduleStatus_tv = (TextView) v.findViewById(R.id.schedule_item_status);
            scheduleTime_tv = (TextView) v.findViewById(R.id.schedule_item_time);
            scheduleWeekSun_tv = (TextView) v.findViewById(R.id.schedule_item_week_sun);
            scheduleWeekMon_tv = (TextView) v.findViewById(R.id.schedule_item_week_mon);
            scheduleWeekTue_tv = (TextView) v.findViewById(R.id.schedule_item_week_tue);
            scheduleWeekWed_tv = (TextView) v.findViewById(R.id.schedule_item_week_wed);
            scheduleWeekThu_tv = (TextView) v.findViewById(R.id.schedule_item_week_thu);
            scheduleWeekFri_tv = (TextView) v.findViewById(R.id.schedule_item_week_fri);
            scheduleWeekSta_tv = (TextView) v.findViewById(R.id.schedule_item_week_sat);
            scheduleSwitch_tb = (ToggleButton) v.findViewById(R.id.schedule_item_enable_switch);
            scheduleItem_Ll = (LinearLayout) v.findViewById(R.id.schedule_item_ly);
            scheduleWeekLy = (LinearLayout) v.findViewById(R.id.schedule_item_week_ly);
            schedulePortLy = (LinearLayout) v.findViewById(R.id.schedule_item_port_ly);
            scheduleDate_tv = (TextView) v.findViewById(R.id.schedule_item_date);
            // port views use consecutive ids
            for (int i = 0; i < viewPortArray.length; i++) {
                // Slot i is looked up at the first port id plus i, for slots 0 to 5.
                viewPortArray[i] = (TextView) v.findViewById(R.id.item_power_schedule_port_first + i);
            }
            scheduleItem_Ll.setOnClickListener(v1 -> {
                if (mCallBack != null) {
                    mCallBack.onItemClick(position);
                }
            });
            scheduleItem_Ll.setOnLongClickListener(v12 -> {
                if (mCallBack != null) {
                    mCallBack.onItemLongClick(position);
                }
                // Returning false leaves the long press unconsumed, so the plain click listener
                // can still fire when the press ends.
                return false;
            });
            // By the time this runs, the ToggleButton has already flipped, so isChecked() gives
            // the new state the user asked for. The bean's status is not changed here.
            scheduleSwitch_tb.setOnClickListener(v13 -> {
                RowPlugTimingRulesBean testBean = mList.get(position);
                if (mCallBack != null) {
                    mCallBack.onClickEditSchedule(testBean, position, scheduleSwitch_tb.isChecked());
                }
            });
        }
    }

    /**
     * Draws one port badge. State 0 shows the off label in a hollow circle, 1 shows the on label
     * in a solid circle with white text, and 2 shows the 1-based slot number in grey. The enabled
     * flag picks main colour over grey only for states 0 and 1. position is the slot index and is
     * used only by state 2, so slot 3 shows "4". Any other value1 leaves the badge unchanged.
     */
    private void setDisplayState(TextView t,int value1,int position,boolean isEnable){
        switch (value1){
            case 0:
                t.setText(mContext.getResources().getText(R.string.off_lower));
                if(isEnable == true){
                    t.setBackgroundResource(R.drawable.circle_hollow_main_color_shape);
                    t.setTextColor(mContext.getResources().getColor(R.color.colorMain));
                }else {
                    t.setBackgroundResource(R.drawable.circle_hollow_gray_shape);
                    t.setTextColor(mContext.getResources().getColor(R.color.colorGray));
                }
                break;
            case 1:
                t.setText(mContext.getResources().getText(R.string.on_lower));
                if(isEnable == true){
                    t.setBackgroundResource(R.drawable.circle_solid_main_color_shape);
                    t.setTextColor(Color.WHITE);
                }else {
                    t.setBackgroundResource(R.drawable.circle_solid_gray_shape);
                    t.setTextColor(Color.WHITE);
                }
                break;
            case 2:
                t.setText(String.valueOf(position + 1));
                if(isEnable == true){
                    t.setBackgroundResource(R.drawable.circle_hollow_gray_shape);
                    t.setTextColor(mContext.getResources().getColor(R.color.colorGray));
                }else {
                    t.setBackgroundResource(R.drawable.circle_hollow_gray_shape);
                    t.setTextColor(mContext.getResources().getColor(R.color.colorGray));
                }
                break;
        }

    }

    @Override
    public int getItemCount() {
        int size = 0;
        if (mList != null) {
            size = mList.size();
        }
        return size;
    }

    /**
     * Positions passed here are the adapter positions recorded when the row was bound.
     */
    public interface CallBack {
        void onItemClick(int position);
        void onItemLongClick(int position);
        void onClickEditSchedule(RowPlugTimingRulesBean rowPlugTimingRulesBean, int position, boolean isChecked);
    }
}
