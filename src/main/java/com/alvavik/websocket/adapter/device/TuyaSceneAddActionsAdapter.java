/*
 * Reuses the rows of SceneAddActionsAdapter for a list of TuyaDeviceBean, then replaces each row's
 * icon. A product id that StaticUtils recognises gets its bundled icon; any other device gets its
 * icon URL loaded by Glide.
 */
package com.alvavik.websocket.adapter.device;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alvavik.websocket.R;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.DeviceSnInfo;
import com.alvavik.websocket.bean.tuya.TuyaDeviceBean;
import com.alvavik.websocket.tool.StaticUtils;

import java.util.List;

/**
 * Lists the Tuya devices that can be picked as scene actions: the rows of SceneAddActionsAdapter
 * (online state from getLine()), with the icon found by product id.
 */
public class TuyaSceneAddActionsAdapter extends SceneAddActionsAdapter {
    private final List<DeviceSnInfo> mTuyaSnInfos;

    @SuppressWarnings("unchecked")
    public TuyaSceneAddActionsAdapter(Context context, List<TuyaDeviceBean> deviceList, List<DeviceSnInfo> deviceSnInfoList) {
        // The double cast passes the Tuya list where a DeviceInfo list is expected.
        // onBindViewHolder casts each entry back to TuyaDeviceBean.
        super(context, (List<DeviceInfo>) (List<?>) deviceList, deviceSnInfoList);
        // Kept here as well, for the icon lookup in onBindViewHolder.
        mTuyaSnInfos = deviceSnInfoList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The superclass binds first, so the icon set below replaces the one it set.
        super.onBindViewHolder(holder, position);
        TuyaDeviceBean bean = (TuyaDeviceBean) mDataList.get(position);
        ImageView iconIv = ((ViewHolder) holder).mIconIv;
        // Known product ids use the bundled icon; others load the icon URL the cloud gave.
        int icon = StaticUtils.getTuyaDeviceIcon(bean.getProductId(), mTuyaSnInfos);
        if (icon == R.drawable.unknow_device) {
            Glide.with(mContext).load(bean.getIconUrl()).into(iconIv);
        } else {
            iconIv.setImageResource(icon);
        }
    }
}
