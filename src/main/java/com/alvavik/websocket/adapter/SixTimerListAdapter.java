/*
 * Lists one countdown row per TimerInfo, labelled with the port name at the same index in the
 * DeviceInfo's name list. Rows with no remaining time are blanked. Other rows show whether the
 * port will switch on or off and the remaining hours, minutes and seconds. Tapping a row sends its
 * bound position to the CallBack set through setCallBackListener.
 */
package com.alvavik.websocket.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.TimerInfo;
import com.alvavik.websocket.tool.StaticUtils;

import java.util.List;

public class SixTimerListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<TimerInfo> timerInfoList;

    private LayoutInflater inflater;
    public SixTimerListAdapter.CallBack mCallBack;

    public void setCallBackListener(SixTimerListAdapter.CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    /**
     * timerInfoList must not be null, since getItemCount reads its size directly. mInfo must carry
     * a name for every index in that list.
     */
    public SixTimerListAdapter(Context context, List<TimerInfo> timerInfoList, DeviceInfo mInfo) {
        this.mContext = context;
        this.timerInfoList = timerInfoList;
        this.mInfo = mInfo;
        inflater = LayoutInflater.from(mContext);
    }

    public void setData(List<TimerInfo> list) {
        this.timerInfoList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SixTimerListViewHolder(inflater.inflate(R.layout.item_six_port_timer,parent,false));
    }

    private DeviceInfo mInfo;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        SixTimerListViewHolder mholder = (SixTimerListViewHolder) holder;
        // The same index selects both the timer and the port name, so the two lists must stay in
        // matching order.
        int pos = holder.getAdapterPosition();
        TimerInfo testBean = timerInfoList.get(pos);
        mholder.position = pos;
        mholder.portNameTv.setText(mInfo.getPname().get(pos));
        // A zero surplus time hides the status and time with INVISIBLE, which keeps their space in
        // the layout, and swaps the highlight for the plain background colour.
        if(testBean.getSurplusTime() == 0){
            mholder.portTimerStatus.setVisibility(View.INVISIBLE);
            mholder.portTimer.setVisibility(View.INVISIBLE);
            mholder.portTimerRl.setBackgroundResource(R.color.colorBackground);
        }else{
            mholder.portTimerRl.setBackgroundResource(R.drawable.background_select);
            mholder.portTimerStatus.setVisibility(View.VISIBLE);
            mholder.portTimer.setVisibility(View.VISIBLE);
            // switchX equal to 1 reads as on; every other value reads as off.
            mholder.portTimerStatus.setText( testBean.getSwitchX() == 1 ? mContext.getString(R.string.on):mContext.getString(R.string.off));
            // Each field is zero-padded to two digits, so 1 h 5 min 9 s shows "01:05:09".
            mholder.portTimer.setText(StaticUtils.stringFormat("%02d:%02d:%02d",  testBean.getHour(), testBean.getMinutes(), testBean.getSeconds()));
        }
    }

    @Override
    public int getItemCount() {
        return timerInfoList.size();
    }
    public interface CallBack {
        void onClickEditTimer(int position);
    }
    public class SixTimerListViewHolder extends RecyclerView.ViewHolder{
        private TextView portNameTv;
        private RelativeLayout portTimerRl;
        private TextView portTimerStatus;
        private TextView portTimer;
        /**
         * Set at bind time and read when the row is tapped.
         */
        private int position;

        public SixTimerListViewHolder(View v) {
            super(v);
            portNameTv = (TextView) v.findViewById(R.id.timer_port_name);
            portTimerStatus = (TextView) v.findViewById(R.id.timer_port_status);
            portTimer = (TextView) v.findViewById(R.id.timer_port_time);
            portTimerRl = (RelativeLayout) v.findViewById(R.id.item_timer_ly);
            portTimerRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        mCallBack.onClickEditTimer(position);
                    }
                }
            });
        }
    }
}
