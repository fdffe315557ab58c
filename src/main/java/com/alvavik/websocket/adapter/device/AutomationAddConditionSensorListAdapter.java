/*
 * Lists sensors as rows with a type icon, a name and an arrow, and reports row taps to a listener
 * as positions. onBindViewHolder sets the name and divider lines and hides the action text, then
 * setType picks the icon and the styling for online or offline sensors. Offline rows are styled
 * differently, but their taps are still reported.
 */
package com.alvavik.websocket.adapter.device;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.adapter.base.RecyclerListBaseAdapter;
import com.alvavik.websocket.bean.SensorDetailsInfo;
import com.alvavik.websocket.listener.RecyclerListClickListener;

import java.util.List;

public class AutomationAddConditionSensorListAdapter extends RecyclerListBaseAdapter<SensorDetailsInfo> {

    /**
     * Public and may be null; onClick checks it before every call.
     */
    public RecyclerListClickListener mListener;

    public AutomationAddConditionSensorListAdapter(Context mContext, List<SensorDetailsInfo> deviceList) {
        this.mContext = mContext;
        this.mDataList = deviceList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_scene_edit_action, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder realHolder = (ViewHolder) viewHolder;
        // Stored on the holder so onClick can report which row was tapped.
        realHolder.mPosition = viewHolder.getAdapterPosition();
        SensorDetailsInfo sensor = mDataList.get(i);
        realHolder.mNameTv.setText(sensor.getName());
        // Only the last row shows the bottom line; the other rows show the middle line.
        realHolder.mBottomLine.setVisibility(i == mDataList.size()-1?View.VISIBLE:View.GONE);
        realHolder.mMiddleLine.setVisibility(i == mDataList.size()-1?View.GONE:View.VISIBLE);
        setType(realHolder,sensor);
        realHolder.mActionTv.setVisibility(View.GONE);
    }

    private void setType(ViewHolder holder,SensorDetailsInfo sensor){
        // Starts from the temperature icon, so ids 1 and 41 and any id not listed below show it.
        int icon = R.drawable.ic_type_temperature;
        switch (sensor.getFirstTowID()){
            case 1:
            case 41:
                break;
            case 2:
            case 42:
                icon = R.drawable.ic_type_humidity;
                break;
            case 3:
                icon = R.drawable.ic_type_light;
                break;
            case 4:
                icon = R.drawable.ic_type_noise;
                break;
            case 20:
                icon = R.drawable.ic_type_montion;
                break;
            case 21:
                icon = R.drawable.ic_type_door;
                break;
            case 23:
                icon = R.drawable.ic_type_smoke;
                break;
            case 24:
                icon = R.drawable.ic_type_flood;
                break;
            case 25:
                icon = R.drawable.ic_type_smart_button;
                break;
            case 225:
                icon = R.drawable.ic_type_keyfob_remote;
                break;
            case 227:
                icon = R.drawable.ic_type_bulb;
                break;
        }
        // An online value of 0 turns the name grey and hides the arrow. Both branches set the same
        // background, and clicks are not blocked.
        if (sensor.getOnline() == 0) {
            holder.mActionRl.setBackgroundResource(R.drawable.background_select);
            holder.mNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray));
            holder.mArrowIv.setVisibility(View.GONE);
        } else {
            holder.mActionRl.setBackgroundResource(R.drawable.background_select);
            holder.mNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack));
            holder.mArrowIv.setVisibility(View.VISIBLE);
        }
        // The icon is set after the switch and applies to both online and offline rows.
        holder.mIconIv.setImageResource(icon);
    }

    /**
     * 点击监听事件
     *
     * @param listener
     */
    public void setListener(RecyclerListClickListener listener) {
        mListener = listener;
    }

    /**
     * 点击事件ViewHolder
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set on each bind and read by onClick.
         */
        private int mPosition;
        @BindView(R.id.item_scene_icon_iv)
        ImageView mIconIv;
        @BindView(R.id.item_scene_name_tv)
        TextView mNameTv;
        @BindView(R.id.item_scene_action_tv)
        TextView mActionTv;
        @BindView(R.id.item_scene_action_rl)
        RelativeLayout mActionRl;
        @BindView(R.id.item_scene_middle_line)
        View mMiddleLine;
        @BindView(R.id.item_scene_bottom_line)
        View mBottomLine;
        @BindView(R.id.item_scene_arrow_iv)
        ImageView mArrowIv;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.item_scene_action_rl)
        public void onClick() {
            if (mListener != null) {
                // Reports the position from the last bind; a tap with no listener set does
                // nothing.
                mListener.onItemClick(mPosition);
            }
        }
    }

}
