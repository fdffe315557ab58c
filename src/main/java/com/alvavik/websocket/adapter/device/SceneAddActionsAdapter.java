/*
 * Shows a list of DeviceInfo entries as rows for picking scene actions. Each row gets the device
 * name and an icon chosen by matching its serial number against the DeviceSnInfo list. It is
 * styled as active or inactive depending on getLine, and the last row swaps its middle divider for
 * a bottom line. Taps go through the ViewHolder to the listener set with setListener, carrying the
 * position stored at bind time.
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

import com.alvavik.websocket.R;
import com.alvavik.websocket.adapter.base.RecyclerListBaseAdapter;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.DeviceSnInfo;
import com.alvavik.websocket.listener.RecyclerListClickListener;
import com.alvavik.websocket.tool.StaticUtils;

import java.util.List;

public class SceneAddActionsAdapter extends RecyclerListBaseAdapter<DeviceInfo> {
    /**
     * Both lists are assigned directly rather than copied, so changes the caller makes to them
     * appear on the next bind.
     */
    public SceneAddActionsAdapter(Context context, List<DeviceInfo> deviceInfoList, List<DeviceSnInfo> deviceSnInfoList) {
        mContext = context;
        mDataList = deviceInfoList;
        mDeviceSnInfos = deviceSnInfoList;
    }

    /**
     * Passed with each row's serial number to StaticUtils.getDeviceIcon to pick the row icon.
     */
    private List<DeviceSnInfo> mDeviceSnInfos;
    public RecyclerListClickListener mListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_scene_edit_action,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        // Stored so the click handler can report which row was tapped; it holds the value from the
        // last bind, not a fresh lookup.
        viewHolder.mPosition = holder.getAdapterPosition();
        DeviceInfo deviceInfo = mDataList.get(position);
        viewHolder.mNameTv.setText(deviceInfo.getName());
        String sn = deviceInfo.getSn();
        viewHolder.mIconIv.setImageResource(StaticUtils.getDeviceIcon(sn, mDeviceSnInfos));
        int line = deviceInfo.getLine();
        // Only a line value of exactly 1 gets the active style: black name, selectable background
        // and a visible arrow. Any other value greys the row and makes the arrow INVISIBLE, which
        // still reserves its space in the layout.
        if (line == 1) {
            viewHolder.mNameTv.setTextColor(ContextCompat.getColor(mContext,R.color.colorBlack));
            viewHolder.mActionRl.setBackgroundResource(R.drawable.background_select);
            viewHolder.mArrowIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mNameTv.setTextColor(ContextCompat.getColor(mContext,R.color.colorGray));
            viewHolder.mActionRl.setBackgroundColor(ContextCompat.getColor(mContext,R.color.colorBackground));
            viewHolder.mArrowIv.setVisibility(View.INVISIBLE);
        }
        // This picker never shows the action text, whatever the row's state.
        viewHolder.mActionTv.setVisibility(View.GONE);
        // Example with three items: positions 0 and 1 show the middle divider, while position 2
        // hides it and shows the bottom line instead.
        viewHolder.mBottomLine.setVisibility((position == mDataList.size() - 1) ? View.VISIBLE : View.GONE);
        viewHolder.mMiddleLine.setVisibility((position == mDataList.size() - 1) ? View.GONE : View.VISIBLE);

    }
    public void setListener(RecyclerListClickListener recyclerListClickListener) {
        mListener = recyclerListClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder{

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
        private int mPosition;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
        @OnClick(R.id.item_scene_action_rl)
        public void onClick() {
            // Inactive rows still report clicks; nothing on this path checks the line value.
            if (mListener!= null) mListener.onItemClick(mPosition);
        }

    }
}
