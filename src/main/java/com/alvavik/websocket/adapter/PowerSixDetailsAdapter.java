/*
 * Shows one row per PowerPlugDetailsInfo: its name, a port image chosen by row position, an on/off
 * switch, and its wattage both as text and on a gauge view. A switch tap reports the new state to
 * CallBack and flips the switch at once. Switching off also zeroes the gauge and the text straight
 * away, while switching on leaves them until setData rebinds with new values.
 */
package com.alvavik.websocket.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.bean.PowerPlugDetailsInfo;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.PowerDetailsPanelView;
import com.alvavik.websocket.view.SwitchButton;

import java.util.List;

public class PowerSixDetailsAdapter extends RecyclerView.Adapter {
    /**
     * Indexed by row position; the position also selects each row's port image.
     */
    private List<PowerPlugDetailsInfo> mList;
    private Context mContext;
    public CallBack mCallBack;


    public PowerSixDetailsAdapter(Context context, List<PowerPlugDetailsInfo> mList) {
        this.mList = mList;
        this.mContext = context;
    }

    /**
     * Replaces the list and rebinds every row, so any state set directly by a switch tap is
     * overwritten by the new list's values.
     */
    public void setData(List<PowerPlugDetailsInfo> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecycleViewViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_power_details, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecycleViewViewHolder vh = (RecycleViewViewHolder) holder;
        // Saved for the click handler, which reports this bind-time position rather than asking
        // the adapter.
        vh.position = vh.getAdapterPosition();
        PowerPlugDetailsInfo powerPlugDetailsInfo = mList.get(position);
        vh.powerNameTv.setText(powerPlugDetailsInfo.getpName());
        // The image id is ic_power1's resource id plus the row position, so row 0 uses ic_power1
        // and each later row uses the id that many above it.
        vh.powerPortIv.setImageResource(R.drawable.ic_power1+position);
        vh.switchSb.setChecked(powerPlugDetailsInfo.isOnOff());
        // getWatt() is divided by 1000 and passed through the %.1f pattern; 12345 becomes 12.345
        // before formatting. The gauge below is also given the watt value divided by 1000 and
        // redrawn with invalidate.
        vh.powerValueTv.setText(StaticUtils.changeFontSize(45, StaticUtils.stringFormat("%.1f", powerPlugDetailsInfo.getWatt() / 1000d),2));

        vh.panelView.setData(powerPlugDetailsInfo.getWatt() / 1000);

        vh.panelView.invalidate();
        vh.powerIconIv.setImageResource(R.drawable.ic_appliance0);

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface CallBack {

        void onClickSwitch(int position, int state);

        void onItemClick(int pos);

    }

    class RecycleViewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView powerNameTv;
        PowerDetailsPanelView panelView;
        SwitchButton switchSb;
        TextView powerValueTv;
        ImageView powerIconIv;
        RelativeLayout power_details_rl;
        int position;
        ImageView powerPortIv;

        RecycleViewViewHolder(View view) {
            super(view);
            power_details_rl = (RelativeLayout) view.findViewById(R.id.power_details_rl);
            panelView = (PowerDetailsPanelView) view.findViewById(R.id.power_details_panelView);
            powerNameTv = (TextView) view.findViewById(R.id.power_details_name);
            powerValueTv = (TextView) view.findViewById(R.id.power_details_value);
            switchSb = (SwitchButton) view.findViewById(R.id.power_details_switch_sb);
            powerIconIv = (ImageView) view.findViewById(R.id.power_details_icon);
            powerPortIv = (ImageView) view.findViewById(R.id.power_details_port);
            switchSb.setOnClickListener(this);
            power_details_rl.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // With no callback set, neither branch does anything, and the switch stays as it was.
            switch (view.getId()) {
                case R.id.power_details_rl:
                    if (mCallBack != null) {
                        mCallBack.onItemClick(position);
                    }
                    break;
                case R.id.power_details_switch_sb:
                    if (mCallBack != null) {
                        // The checked state is read before toggling. A checked switch is turned
                        // off, state 0 is reported, and the gauge and value text are zeroed
                        // without waiting for data. An unchecked switch is turned on and state 1
                        // is reported, leaving the gauge unchanged.
                        if (switchSb.isChecked()) {
                            switchSb.onFinish(false);
                            mCallBack.onClickSwitch(position, 0);
                            panelView.setData(0);
                            panelView.invalidate();
                            powerValueTv.setText(StaticUtils.changeFontSize(45, "0.0",2));

                        } else {
                            switchSb.onFinish(true);
                            mCallBack.onClickSwitch(position, 1);
                        }

                    }
                    break;
            }
        }
    }

    public void setCallBackListener(CallBack callBack) {
        this.mCallBack = callBack;
    }
}
