package com.alvavik.websocket.adapter.device;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvavik.websocket.R;
import com.alvavik.websocket.adapter.base.RecyclerListBaseAdapter;
import com.alvavik.websocket.bean.DeviceSnInfo;
import com.alvavik.websocket.bean.tuya.TuyaDeviceBean;
import com.alvavik.websocket.listener.RecyclerListClickListener;
import com.alvavik.websocket.tool.StaticUtils;

import java.util.List;

/**
 * Lists the Tuya devices that can be picked as scene actions; each row's enabled or dimmed look
 * follows the device's online state. Every tap is reported, offline devices included.
 */
public class TuyaSceneAddActionsAdapter extends RecyclerListBaseAdapter<TuyaDeviceBean> {
    private final List<DeviceSnInfo> mDeviceSnInfos;
    private RecyclerListClickListener mListener;

    public TuyaSceneAddActionsAdapter(Context context, List<TuyaDeviceBean> deviceList, List<DeviceSnInfo> deviceSnInfoList) {
        mContext = context;
        mDataList = deviceList;
        mDeviceSnInfos = deviceSnInfoList;
    }

    public void setListener(RecyclerListClickListener recyclerListClickListener) {
        mListener = recyclerListClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_scene_edit_action, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        TuyaDeviceBean bean = mDataList.get(position);
        h.mNameTv.setText(bean.getName());
        // Known product ids use the bundled icon; others load the icon URL the cloud gave.
        int icon = StaticUtils.getTuyaDeviceIcon(bean.getProductId(), mDeviceSnInfos);
        if (icon == R.drawable.unknow_device) {
            Glide.with(mContext).load(bean.getIconUrl()).into(h.mIconIv);
        } else {
            h.mIconIv.setImageResource(icon);
        }
        if (bean.isOnline()) {
            h.mNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack));
            h.mActionRl.setBackgroundResource(R.drawable.background_select);
            h.mArrowIv.setVisibility(View.VISIBLE);
        } else {
            h.mNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray));
            h.mActionRl.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorBackground));
            h.mArrowIv.setVisibility(View.INVISIBLE);
        }
        // The layout is shared with the scene edit list; the action text is not used here.
        h.mActionTv.setVisibility(View.GONE);
        boolean last = position == mDataList.size() - 1;
        h.mBottomLine.setVisibility(last ? View.VISIBLE : View.GONE);
        h.mMiddleLine.setVisibility(last ? View.GONE : View.VISIBLE);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mIconIv;
        final TextView mNameTv;
        final TextView mActionTv;
        final View mActionRl;
        final View mMiddleLine;
        final View mBottomLine;
        final ImageView mArrowIv;

        ViewHolder(View view) {
            super(view);
            mIconIv = view.findViewById(R.id.item_scene_icon_iv);
            mNameTv = view.findViewById(R.id.item_scene_name_tv);
            mActionTv = view.findViewById(R.id.item_scene_action_tv);
            mActionRl = view.findViewById(R.id.item_scene_action_rl);
            mMiddleLine = view.findViewById(R.id.item_scene_middle_line);
            mBottomLine = view.findViewById(R.id.item_scene_bottom_line);
            mArrowIv = view.findViewById(R.id.item_scene_arrow_iv);
            mActionRl.setOnClickListener(v -> {
                if (mListener != null) mListener.onItemClick(getAdapterPosition());
            });
        }
    }
}
