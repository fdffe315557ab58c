/*
 * Binds one row per automation action (DoBean) into a RecyclerView, showing the target device's
 * name, its icon and the commanded state. onBindViewHolder matches the action's tag serial against
 * the device list to pick the name and row style. setType then chooses between a single text label
 * and six port bubbles by device type, and fills them in. Row taps go from the holder's click
 * handlers to the shared listener, with the position captured at bind time. The constructor's
 * lists are held by reference and read on every bind.
 */
package com.alvavik.websocket.adapter.device;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.alvavik.websocket.bean.device.AutomationBean;
import com.alvavik.websocket.listener.RecyclerListClickListener;
import com.alvavik.websocket.tool.DeviceUtil;
import com.alvavik.websocket.tool.Preferences;
import com.alvavik.websocket.tool.StaticUtils;

import java.util.List;

/**
 * 类：自动化适配器
 */
public class AutomationEditAdapter extends RecyclerListBaseAdapter<AutomationBean.DoBean> {

    private Context mContext;
    /**
     * Public, and read by every holder when clicked; null means taps are ignored.
     */
    public RecyclerListClickListener mListener;
    /**
     * Searched by serial on each bind to resolve the display name and the line flag that styles
     * the row.
     */
    private List<DeviceInfo> mDeviceInfoList;
    /**
     * Passed to StaticUtils.getDeviceIcon to choose each row's icon.
     */
    private List<DeviceSnInfo> mDeviceSnInfos;

    public AutomationEditAdapter(Context context, List<AutomationBean.DoBean> list, List<DeviceInfo> deviceInfoList, List<DeviceSnInfo> deviceSnInfos) {
        super();
        this.mContext = context;
        this.mDataList = list;
        mDeviceInfoList = deviceInfoList;
        mDeviceSnInfos = deviceSnInfos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int unused) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_scene_edit_action, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder inputHolder, int data) {
        ViewHolder holder = (ViewHolder) inputHolder;
        holder.mPosition = holder.getAdapterPosition();
        AutomationBean.DoBean doBean = mDataList.get(data);
        int key = 0;
        for (DeviceInfo inputBean : mDeviceInfoList) {
            String sn = inputBean.getSn();
            // getTagsn must not be null here, because equals is called on it.
            if (doBean.getTagsn().equals(sn)) {
                setLine(holder, inputBean.getLine());
                holder.mNameTv.setText(inputBean.getName());
                key = 1;
                break;
            }
        }

        if (key == 0) {
            setLine(holder, 0);
            holder.mNameTv.setText(mContext.getText(R.string.unknown_device));
        }

        setType(holder, doBean);

        // Only the last row shows the bottom divider and hides the middle one. With three rows,
        // position 2 gets the bottom line and positions 0 and 1 get the middle line.
        holder.mBottomLine.setVisibility(data == mDataList.size() - 1 ? View.VISIBLE : View.GONE);
        holder.mMiddleLine.setVisibility(data == mDataList.size() - 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Line value 1 gives the selectable background, a black name and a visible arrow. Every other
     * value, including 0 for an unknown device, gives the plain background, a gray name and no
     * arrow.
     */
    private void setLine(ViewHolder holder, int tag) {
        switch (tag) {
            case 1: {
                holder.mActionRl.setBackgroundResource(R.drawable.background_select);
                holder.mNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack));
                holder.mArrowIv.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                holder.mActionRl.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorBackground));
                holder.mNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray));
                holder.mArrowIv.setVisibility(View.GONE);
                break;
            }
        }
    }

    private void setType(ViewHolder holder, AutomationBean.DoBean doBean) {
        // The device type from the serial decides the layout. Types 0, 3, 4, 5 and 6 use the
        // single action text, and types 1 and 2 use port bubbles. Any other type leaves visibility
        // and text as the recycled holder had them, though the icon is still set below.
        int deviceType = DeviceUtil.getDeviceType(doBean.getTagsn());
        switch (deviceType) {
            case 0: {
                actionTvVisibility(holder, View.VISIBLE, View.GONE);
                // Needs at least one port entry; get(0) throws on an empty list.
                setOnePortTv(holder, doBean.getPort().get(0));
                break;
            }
            case 1:
            case 2: {
                // Type 1 shows all six port bubbles (textId 0), and type 2 hides the last two
                // (textId 2).
                int textId = 2;
                if (deviceType == 1) {
                    textId = 0;
                }
                actionTvVisibility(holder, View.GONE, View.VISIBLE, textId);
                setSixPortTv(holder, doBean);
                break;
            }
            case 3: {
                actionTvVisibility(holder, View.VISIBLE, View.GONE);
                // Without an id, the switch value reads as open or close; with an id, it reads as
                // turn on or turn off.
                if (TextUtils.isEmpty(doBean.getId())) {
                    holder.mActionTv.setText(doBean.getSwitchX() == 1 ? R.string.alert_open : R.string.alert_close);
                } else {
                    setOnePortTv(holder, doBean.getSwitchX());
                }
                break;
            }
            case 4: {
                actionTvVisibility(holder, View.VISIBLE, View.GONE);
                int switchX = doBean.getSwitchX();
                // Switch 1 is turn on, 2 is neutral, 3 is cut, and any other value is turn off.
                holder.mActionTv.setText(switchX == 1 ? R.string.turn_on : (switchX == 2 ? R.string.neutral : (switchX == 3 ? R.string.cut : R.string.turn_off)));
                break;
            }
            case 6:
            case 5: {
                actionTvVisibility(holder, View.VISIBLE, View.GONE);
                // Same four-way mapping as type 4.
                int switchX = doBean.getSwitchX();
                holder.mActionTv.setText(switchX == 1 ? R.string.turn_on : (switchX == 2 ? R.string.neutral : (switchX == 3 ? R.string.cut : R.string.turn_off)));
                break;
            }
        }

        int deviceIcon = StaticUtils.getDeviceIcon(doBean.getTagsn(), mDeviceSnInfos);
        holder.mIconIv.setImageResource(deviceIcon);
    }

    /**
     * The first length minus portTv2 bubbles get the given visibility and the rest are hidden;
     * for example portTv2 = 2 sets bubbles 0 to 3 and hides 4 and 5.
     */
    private void actionTvVisibility(ViewHolder holder, int actionTv, int portTv, int portTv2) {
        holder.mActionTv.setVisibility(actionTv);
        for (int i = 0; i < holder.portTv.length; i++) {
            holder.portTv[i].setVisibility(i < holder.portTv.length - portTv2 ? portTv : View.GONE);
        }
    }

    /**
     * Sets the action text's visibility and gives all six bubbles one shared visibility.
     */
    private void actionTvVisibility(ViewHolder holder, int actionTv, int portTv2) {
        holder.mActionTv.setVisibility(actionTv);
        for (int i = 0; i < holder.portTv.length; i++) {
            holder.portTv[i].setVisibility(portTv2);
        }
    }

    /**
     * Port i fills bubble i, so the list may hold at most six entries. A value of 0 shows a hollow
     * off bubble and 1 a solid on bubble. Any other value shows a gray hollow bubble labelled with
     * the 1-based port number, for example 3 for index 2.
     */
    private void setSixPortTv(ViewHolder holder, AutomationBean.DoBean doBean) {
        List<Integer> port = doBean.getPort();
        for (int i = 0; i < port.size(); i++) {
            int portInt = port.get(i);
            TextView textView = holder.portTv[i];
            if (portInt == 0) {
                textView.setText(R.string.off_lower);
                textView.setTextColor(mContext.getResources().getColor(R.color.colorMain));
                textView.setBackgroundResource(R.drawable.circle_hollow_main_color_shape);
            } else if (portInt == 1) {
                textView.setText(R.string.on_lower);
                textView.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                textView.setBackgroundResource(R.drawable.circle_solid_main_color_shape);
            } else {
                textView.setText(String.valueOf(i + 1));
                textView.setTextColor(mContext.getResources().getColor(R.color.colorGray));
                textView.setBackgroundResource(R.drawable.circle_hollow_gray_shape);
            }
        }
    }

    /**
     * Only 1 reads as turn on; every other value reads as turn off.
     */
    private void setOnePortTv(ViewHolder holder, int s) {
        holder.mActionTv.setText(s == 1 ? R.string.turn_on : R.string.turn_off);
    }

    private String setIcon(String sn, String icon) {
        return (String) Preferences.getParam(mContext, sn + "name", icon);
    }

    public void setListener(RecyclerListClickListener listener) {
        this.mListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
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

        private TextView[] portTv;
        /**
         * Set from getAdapterPosition on each bind and reported by both click handlers.
         */
        private int mPosition;

        ViewHolder(View view) {
            super(view);
            // The six bubbles are found by adding i to item_scene_action_a_tv, so those ids must
            // be consecutive in that order; a missing id leaves a null entry.
            portTv = new TextView[6];
            ButterKnife.bind(this, view);
            for (int i = 0; i < portTv.length; i++) {
                portTv[i] = view.findViewById(R.id.item_scene_action_a_tv + i);
            }
        }

        @OnClick(R.id.item_scene_action_rl)
        public void onClick() {
            if (mListener != null) {
                mListener.onItemClick(mPosition);
            }
        }

        @OnLongClick(R.id.item_scene_action_rl)
        public boolean onLongClick() {
            if (mListener != null) {
                mListener.onItemLongClick(mPosition);
            }
            // Returns true, so the long press is consumed even when no listener is set.
            return true;
        }
    }
}
