/*
 * Shows wifi light schedule rules as rows with a time, either a one-time date or a weekday strip,
 * an enable toggle and an on/off status. The list passed to setDatas is read by onBindViewHolder
 * and by the toggle handler, which looks up the rule by the position stored on the holder at bind
 * time. Taps and long presses on a row go to the CallBack as positions. The toggle first adjusts
 * the rule's day, delete and open values and then passes the rule to onClickEditSchedule. Binding
 * can also write to a rule: a one-time rule whose date and time are not after now has its enable
 * flag set to 0.
 */
package com.alvavik.websocket.adapter.colorlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alvavik.websocket.R;
import com.alvavik.websocket.bean.colorlight.wifilightScheduleInfo;
import com.alvavik.websocket.tool.StaticUtils;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Keeps the list reference given to setDatas rather than a copy, so changes made here to rule
 * beans are seen by whoever owns the list.
 */
public class WifiScheduleAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * May be null; every call through it is guarded, so events are dropped until a listener is
     * set.
     */
    public CallBack mCallBack;
    /**
     * Null until setDatas is called; getItemCount reports 0 rows while it is null.
     */
    private List<wifilightScheduleInfo.DataBeanM.RuleBean> list;

    public WifiScheduleAdapter(Activity context) {
        mContext = context;
    }

    public void setCallBackListener(CallBack callBackListener) {
        mCallBack = callBackListener;
    }

    /**
     * The two item methods receive the position recorded at the last bind; onClickEditSchedule
     * receives the rule after the toggle handler has already changed it.
     */
    public interface CallBack {
        void onItemClick(int position);

        void onItemLongClick(int position);

        void onClickEditSchedule(wifilightScheduleInfo.DataBeanM.RuleBean ruleBean, boolean delete, boolean open, int position);
    }

    /**
     * Does not notify RecyclerView, so the caller must trigger a refresh after replacing the list.
     */
    public void setDatas(List<wifilightScheduleInfo.DataBeanM.RuleBean> list) {
        this.list = list;
    }

    /**
     * Non-static inner class, so its listeners can read the adapter's mCallBack and list directly.
     */
    private class WifiLightScheduleViewHolder extends RecyclerView.ViewHolder {
        /**
         * schedule item id
         */
        TextView scheduleId_tv;
        /**
         * schedule enable
         */
        TextView scheduleStatus_tv;
        /**
         * schedule time
         */
        TextView scheduleTime_tv;
        /**
         * schedule dateTime
         */
        TextView scheduleDate_tv;
        /**
         * schedule week
         */
        TextView scheduleWeekSun_tv, scheduleWeekMon_tv, scheduleWeekTue_tv, scheduleWeekWed_tv, scheduleWeekThu_tv, scheduleWeekFri_tv, scheduleWeekSta_tv;
        /**
         * schedule enable switch
         */
        ToggleButton scheduleSwitch_tb;

        /**
         * Row container that receives both the tap and the long-press listeners.
         */
        LinearLayout scheduleItem_Ll;
        /**
         * week layout
         */
        LinearLayout scheduleWeekLy;
        /**
         * port layout
         */
        LinearLayout schedulePortLy;
        /**
         * on-off port
         */
        TextView[] viewPortArray = new TextView[6];
        /**
         * schedule position
         */
        protected int position;

        /**
         * Looks up every child view once and attaches the listeners; the listeners read the
         * position field when they fire, not when they are created.
         */
        public WifiLightScheduleViewHolder(View view) {
            super(view);

            scheduleId_tv = view.findViewById(R.id.schedule_item_id);
            scheduleStatus_tv = view.findViewById(R.id.schedule_item_status);
            scheduleTime_tv = view.findViewById(R.id.schedule_item_time);
            scheduleWeekSun_tv = view.findViewById(R.id.schedule_item_week_sun);
            scheduleWeekMon_tv = view.findViewById(R.id.schedule_item_week_mon);
            scheduleWeekTue_tv = view.findViewById(R.id.schedule_item_week_tue);
            scheduleWeekWed_tv = view.findViewById(R.id.schedule_item_week_wed);
            scheduleWeekThu_tv = view.findViewById(R.id.schedule_item_week_thu);
            scheduleWeekFri_tv = view.findViewById(R.id.schedule_item_week_fri);
            scheduleWeekSta_tv = view.findViewById(R.id.schedule_item_week_sat);
            scheduleSwitch_tb = view.findViewById(R.id.schedule_item_enable_switch);
            scheduleItem_Ll = view.findViewById(R.id.schedule_item_ly);
            scheduleWeekLy = view.findViewById(R.id.schedule_item_week_ly);
            schedulePortLy = view.findViewById(R.id.schedule_item_port_ly);
            scheduleDate_tv = view.findViewById(R.id.schedule_item_date);
            // Port views are found by adding i to the first port id, which requires the six
            // generated ids to be consecutive integers; onBindViewHolder hides the port layout for
            // every row.
            for (int i = 0; i < viewPortArray.length; i++) {
                viewPortArray[i] = view.findViewById(R.id.schduleOnOffGradePort01V + i);
            }
            scheduleItem_Ll.setOnClickListener(v -> {
                if (mCallBack != null) {
                    mCallBack.onItemClick(position);
                }
            });
            scheduleItem_Ll.setOnLongClickListener(v -> {
                if (mCallBack != null) {
                    mCallBack.onItemLongClick(position);
                }
                // Returning false leaves the long press unconsumed, so the row's click listener
                // can also run on release and onItemClick can follow onItemLongClick.
                return false;
            });
            scheduleSwitch_tb.setOnClickListener(v -> {
                // Gets the live bean from the adapter list, so the changes below are made to the
                // shared object before the callback sees it.
                wifilightScheduleInfo.DataBeanM.RuleBean ruleBean = list.get(position);

                boolean delete = false;
                boolean open = true;

                // A time of 0 selects the one-time path, the same test onBindViewHolder uses to
                // decide whether to show a date.
                if (ruleBean.getTime() == 0) {//判断是否过期
                    // Adds the zone's raw offset in milliseconds before dividing by 1000, giving
                    // seconds in local time; for example, an offset of 28800000 ms adds 28800 s.
                    // The day value is compared on that scale.
                    long currentTime = (System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / 1000;
                    if (ruleBean.getDay() <= currentTime) {//判断该计划是否过期
                        // A day that is not in the future is moved forward by 86400 seconds, one
                        // day, and the callback is told to delete.
                        ruleBean.setDay(ruleBean.getDay() + 24 * 60 * 60);
                        delete = true;
                    }
                }

                // Counts weekday flags equal to 0 to find out whether any weekday is selected.
                int count = 0;

                for (int i = 0; i < ruleBean.getWeek().size(); i++) {
                    if (ruleBean.getWeek().get(i) == 0) {
                        count++;
                    }
                }

                // When every flag is 0, the day is left as it is and open stays true. Otherwise
                // the day is cleared and open becomes false; for example, week [0,1,0,0,0,0,0]
                // gives count 6 of 7, so day becomes 0.
                if (count == ruleBean.getWeek().size()) {
                    ruleBean.setDay(ruleBean.getDay());
                } else {
                    ruleBean.setDay(0);
                    open = false;
                }

                if (mCallBack != null) {
                    mCallBack.onClickEditSchedule(ruleBean, delete, open, position);
                }

            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        return (new WifiLightScheduleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_power_plug_schedule, viewGroup, false)));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        WifiLightScheduleViewHolder wifiPlugViewHolder = (WifiLightScheduleViewHolder) viewHolder;
        // Recorded so the click listeners and the toggle handler know which row they belong to.
        wifiPlugViewHolder.position = viewHolder.getAdapterPosition();
        wifilightScheduleInfo.DataBeanM.RuleBean itemBean = list.get(position);

        // Status is shown again and ports are hidden on every bind, because a recycled holder may
        // keep a previous row's visibility.
        wifiPlugViewHolder.scheduleStatus_tv.setVisibility(View.VISIBLE);
        wifiPlugViewHolder.schedulePortLy.setVisibility(View.GONE);

        // Every pass writes the same time text. The first flag equal to 1 shows the weekday strip,
        // hides the date and stops the loop. Flags of 0 on a one-time rule show the date instead.
        for (int i = 0; i < itemBean.getWeek().size(); i++) {

            int week = itemBean.getWeek().get(i);

            List dateTimeList = itemBean.getDisplayTime();
            List dateList = itemBean.getDisplayDate();
            // displayTime holds hour then minute, zero-padded; for example, [7,5] becomes "07:05".
            String timeStr = StaticUtils.stringFormat("%02d:%02d", dateTimeList.get(0), dateTimeList.get(1));
            wifiPlugViewHolder.scheduleTime_tv.setText(timeStr);

            if (week == 1) {
                wifiPlugViewHolder.scheduleWeekLy.setVisibility(View.VISIBLE);
                wifiPlugViewHolder.scheduleDate_tv.setVisibility(View.GONE);
                break;
            } else {
                if (itemBean.getTime() == 0) {//执行一次
                    // displayDate holds year, month and day, padded to four, two and two digits.
                    String dateStr = StaticUtils.stringFormat("%04d/%02d/%02d", dateList.get(0), dateList.get(1), dateList.get(2));
                    wifiPlugViewHolder.scheduleDate_tv.setVisibility(View.VISIBLE);
                    wifiPlugViewHolder.scheduleDate_tv.setText(dateStr);

                    wifiPlugViewHolder.scheduleWeekLy.setVisibility(View.GONE);

                    //判断该计划是否过期
                    Calendar calendar = Calendar.getInstance();
                    Calendar settingCalendar = Calendar.getInstance();
                    // Calendar months are zero-based, hence the minus one. Seconds and
                    // milliseconds are left as getInstance set them, in the device's default time
                    // zone.
                    settingCalendar.set((int) dateList.get(0), (int) dateList.get(1) - 1, (int) dateList.get(2), (int) dateTimeList.get(0), (int) dateTimeList.get(1));
                    //判断设定的时间是否在当前时间之前
                    if (!settingCalendar.after(calendar)) {
                        // Writes the disabled state into the shared bean, so the toggle below
                        // shows off and later binds see en as 0.
                        itemBean.setEn(0);
                    }
                }
            }
        }

        // The styling below reads the toggle's checked state, so this line has to run first.
        wifiPlugViewHolder.scheduleSwitch_tb.setChecked(itemBean.getEn() != 0 ? true : false);

        if (wifiPlugViewHolder.scheduleSwitch_tb.isChecked()) {
            wifiPlugViewHolder.scheduleItem_Ll.setBackgroundResource(R.drawable.background_select);
            wifiPlugViewHolder.scheduleStatus_tv.setTextColor(Color.BLACK);
            wifiPlugViewHolder.scheduleTime_tv.setTextColor(mContext.getResources().getColor(R.color.colorMain));
            // Every weekday is set to grey first and selected days are then set to black, so a
            // recycled holder does not keep black days from another rule.
            int unSelectedColor = mContext.getResources().getColor(R.color.grayTextColor);
            wifiPlugViewHolder.scheduleWeekSun_tv.setTextColor(unSelectedColor);
            wifiPlugViewHolder.scheduleWeekMon_tv.setTextColor(unSelectedColor);
            wifiPlugViewHolder.scheduleWeekTue_tv.setTextColor(unSelectedColor);
            wifiPlugViewHolder.scheduleWeekWed_tv.setTextColor(unSelectedColor);
            wifiPlugViewHolder.scheduleWeekThu_tv.setTextColor(unSelectedColor);
            wifiPlugViewHolder.scheduleWeekFri_tv.setTextColor(unSelectedColor);
            wifiPlugViewHolder.scheduleWeekSta_tv.setTextColor(unSelectedColor);

            // Index 0 is Sunday through 6 Saturday; get(i) up to 6 requires the week list to have
            // at least seven entries.
            for (int i = 0; i < 7; i++) {
                int data = (int) itemBean.getWeek().get(i);
                if (data == 1) {
                    switch (i) {
                        case 0:
                            wifiPlugViewHolder.scheduleWeekSun_tv.setTextColor(Color.BLACK);
                            break;
                        case 1:
                            wifiPlugViewHolder.scheduleWeekMon_tv.setTextColor(Color.BLACK);
                            break;
                        case 2:
                            wifiPlugViewHolder.scheduleWeekTue_tv.setTextColor(Color.BLACK);
                            break;
                        case 3:
                            wifiPlugViewHolder.scheduleWeekWed_tv.setTextColor(Color.BLACK);
                            break;
                        case 4:
                            wifiPlugViewHolder.scheduleWeekThu_tv.setTextColor(Color.BLACK);
                            break;
                        case 5:
                            wifiPlugViewHolder.scheduleWeekFri_tv.setTextColor(Color.BLACK);
                            break;
                        case 6:
                            wifiPlugViewHolder.scheduleWeekSta_tv.setTextColor(Color.BLACK);
                            break;
                    }
                }
            }

        } else {
            // Disabled rows grey out the status, time and every weekday, with no highlighted days.
            wifiPlugViewHolder.scheduleItem_Ll.setBackgroundResource(R.color.colorBackground);
            int unSelectedColor = ContextCompat.getColor(mContext, R.color.grayTextColor);
            wifiPlugViewHolder.scheduleStatus_tv.setTextColor(unSelectedColor);
            wifiPlugViewHolder.scheduleTime_tv.setTextColor(unSelectedColor);
            wifiPlugViewHolder.scheduleWeekSun_tv.setTextColor(unSelectedColor);
            wifiPlugViewHolder.scheduleWeekMon_tv.setTextColor(unSelectedColor);
            wifiPlugViewHolder.scheduleWeekTue_tv.setTextColor(unSelectedColor);
            wifiPlugViewHolder.scheduleWeekWed_tv.setTextColor(unSelectedColor);
            wifiPlugViewHolder.scheduleWeekThu_tv.setTextColor(unSelectedColor);
            wifiPlugViewHolder.scheduleWeekFri_tv.setTextColor(unSelectedColor);
            wifiPlugViewHolder.scheduleWeekSta_tv.setTextColor(unSelectedColor);
        }

        // Status text follows switchX, not the enable flag, so a disabled rule still shows its on
        // or off action.
        wifiPlugViewHolder.scheduleStatus_tv.setText(itemBean.getSwitchX() == 1 ? R.string.on_lower : R.string.off_lower);

        // Positions 0 to 8 get a space on each side; for example, position 3 gives " 4 " while
        // position 9 gives "10".
        if (position <= 8) {
            String number = " " + Integer.toString(position + 1) + " ";
            wifiPlugViewHolder.scheduleId_tv.setText(number);
        } else {
            String number = Integer.toString(position + 1);
            wifiPlugViewHolder.scheduleId_tv.setText(number);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();

    }
}
