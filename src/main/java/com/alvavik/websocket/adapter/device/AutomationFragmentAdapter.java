/*
 * Binds one row per automation rule into a RecyclerView: the condition's sensor name and icon, up
 * to four action icons and an enable toggle. onBindViewHolder resolves the first condition's
 * sensor id through the device list. It then lays out a message icon and the action icons from the
 * rule's action list. The holder forwards row taps, long presses and toggle changes to the shared
 * listener, with the position saved at bind time.
 */
package com.alvavik.websocket.adapter.device;

import android.content.Context;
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
import butterknife.OnLongClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.adapter.base.RecyclerListBaseAdapter;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.DeviceSnInfo;
import com.alvavik.websocket.bean.SensorDetailsInfo;
import com.alvavik.websocket.bean.device.AutomationBean;
import com.alvavik.websocket.constant.SensorType;
import com.alvavik.websocket.listener.RecyclerListClickListener;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.toggleButton.ToggleButton;

import java.util.List;

/**
 * 类：自动化适配器
 */
public class AutomationFragmentAdapter extends RecyclerListBaseAdapter<AutomationBean> {

    private Context mContext;
    /**
     * Shared by all holders; null means taps and toggles are ignored.
     */
    public RecyclerListClickListener mListener;
    private List<DeviceInfo> mDeviceInfoList;
    private List<DeviceSnInfo> mDeviceSnInfos;

    public AutomationFragmentAdapter(Context context, List<AutomationBean> list, List<DeviceInfo> deviceInfoList, List<DeviceSnInfo> deviceSnInfos) {
        super();
        this.mContext = context;
        this.mDataList = list;
        mDeviceInfoList = deviceInfoList;
        mDeviceSnInfos = deviceSnInfos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int unused) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_automation, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder inputHolder, int data) {

        ViewHolder holder = (ViewHolder) inputHolder;
        // data is the row position used to index mDataList; mPosition keeps getAdapterPosition for
        // the listener calls.
        holder.mPosition = holder.getAdapterPosition();

        // Recycled holders may still show icons from an earlier rule, so all four action icons are
        // hidden before the visible ones are set again.
        holder.mActionIcon1Iv.setVisibility(View.GONE);
        holder.mActionIcon2Iv.setVisibility(View.GONE);
        holder.mActionIcon3Iv.setVisibility(View.GONE);
        holder.mActionIcon4Iv.setVisibility(View.GONE);

        AutomationBean automationBean = mDataList.get(data);
        String sn = automationBean.getSn();
        // Only the first condition is shown; the rule needs at least one, or get(0) throws.
        String seid = automationBean.getIfX().get(0).getSeid();
        int line = 0;
        // line becomes 1 when a device with the rule's serial has a sensor whose id equals seid.
        // Devices without sensor details are skipped. break leaves only the sensor loop, so later
        // devices with the same serial are still checked.
        for (DeviceInfo inputBean : mDeviceInfoList) {
            if (inputBean.getSn().equals(sn)) {
                if (inputBean.getSensorDetailsInfo() == null) {
                    continue;
                }
                List<SensorDetailsInfo> sensorDetailsInfos = inputBean.getSensorDetailsInfo().getSensorDetailsInfos();
                for (SensorDetailsInfo sensorDetailsInfo : sensorDetailsInfos) {
                    if (seid.equals(sensorDetailsInfo.getId())) {

                        holder.mNameTv.setText(StaticUtils.getSensorName(mContext, sensorDetailsInfo.getFirstTowID(), sensorDetailsInfo.getName(),
                                sensorDetailsInfo.getState()));
                        holder.mNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorText));
                        holder.mConditionIconIv.setAlpha(1.0f);
                        holder.mConditionIconIv.setImageResource(SensorType.getIconResource(seid, sensorDetailsInfo.getState()));
                        line = 1;
                        break;
                    }
                }

            }
        }

        // With no matching sensor, the row shows a gray unknown-device name and a half-transparent
        // icon for seid in state 0.
        if (line == 0) {
            holder.mNameTv.setText(mContext.getText(R.string.unknown_device));
            holder.mNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray));
            holder.mConditionIconIv.setAlpha(0.5f);
            holder.mConditionIconIv.setImageResource(SensorType.getIconResource(seid, 0));
        }


        int msg = automationBean.getMsg();
        // msg 1 puts the message icon in slot 1 and shifts actions into slots 2 to 4; otherwise
        // actions fill slots 1 to 3. Either way, only the first three actions get icons: five
        // actions with msg 1 fill slots 2, 3 and 4.
        if (msg == 1) {
            holder.mActionIcon1Iv.setVisibility(View.VISIBLE);
            holder.mActionIcon1Iv.setImageResource(R.drawable.message);
        }

        List<AutomationBean.DoBean> doX = automationBean.getDoX();
        for (int i = 0; i < doX.size(); i++) {
            if (msg == 1) {
                if (i == 0) {
                    setImage(holder.mActionIcon2Iv, doX, i);
                } else if (i == 1) {
                    setImage(holder.mActionIcon3Iv, doX, i);
                } else if (i == 2) {
                    setImage(holder.mActionIcon4Iv, doX, i);
                }
            } else {
                if (i == 0) {
                    setImage(holder.mActionIcon1Iv, doX, i);
                } else if (i == 1) {
                    setImage(holder.mActionIcon2Iv, doX, i);
                } else if (i == 2) {
                    setImage(holder.mActionIcon3Iv, doX, i);
                }
            }
        }

        // en 1 shows the toggle on; any other value shows it off.
        holder.mSwitchTb.setToggle(automationBean.getEn() == 1);

        // Only the last row shows the bottom divider; every other row shows the middle one
        // instead.
        holder.mBottomLine.setVisibility(data == mDataList.size() - 1 ? View.VISIBLE : View.GONE);
        holder.mMiddleLine.setVisibility(data == mDataList.size() - 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Makes the slot visible and picks its icon from the action's tag serial through the serial
     * info list.
     */
    private void setImage(ImageView imageView, List<AutomationBean.DoBean> doBeans, int position) {
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(StaticUtils.getDeviceIcon(doBeans.get(position).getTagsn(), mDeviceSnInfos));
    }

    private void setLine(ViewHolder holder, int tag) {
        switch (tag) {
            case 1: {
                holder.mRl.setBackgroundResource(R.drawable.background_select);
                holder.mNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack));
                break;
            }
            default: {
                holder.mRl.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorBackground));
                holder.mNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray));
                holder.mNameTv.setText(mContext.getText(R.string.unknown_device));
                break;
            }
        }
    }

    public void setListener(RecyclerListClickListener listener) {
        this.mListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_automation_name_tv)
        TextView mNameTv;
        @BindView(R.id.item_automation_middle_line)
        View mMiddleLine;
        @BindView(R.id.item_automation_bottom_line)
        View mBottomLine;
        @BindView(R.id.item_automation_rl)
        RelativeLayout mRl;
        @BindView(R.id.item_automation_add_condition_icon_iv)
        ImageView mConditionIconIv;
        @BindView(R.id.item_automation_add_action_icon1_iv)
        ImageView mActionIcon1Iv;
        @BindView(R.id.item_automation_add_action_icon2_iv)
        ImageView mActionIcon2Iv;
        @BindView(R.id.item_automation_add_action_icon3_iv)
        ImageView mActionIcon3Iv;
        @BindView(R.id.item_automation_add_action_icon4_iv)
        ImageView mActionIcon4Iv;
        @BindView(R.id.item_automation_switch_tb)
        ToggleButton mSwitchTb;

        private int mPosition;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, itemView);
            // Toggle changes report the position from the last bind together with the new state.
            mSwitchTb.setOnToggleChanged(state -> {
                if (mListener != null) {
                    mListener.onSwitch(mPosition, state);
                }
            });
        }

        @OnClick(R.id.item_automation_rl)
        public void onClick() {
            if (mListener != null) {
                mListener.onItemClick(mPosition);
            }
        }

        @OnLongClick(R.id.item_automation_rl)
        public boolean onLongClick() {
            if (mListener != null) {
                mListener.onItemLongClick(mPosition);
            }
            // Always true, so the long press is consumed whether or not a listener is set.
            return true;
        }
    }
}
