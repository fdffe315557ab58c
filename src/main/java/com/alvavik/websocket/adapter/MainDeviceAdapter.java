/*
 * Binds each device bean in mDataList to a row showing its name, icon and on/off switch, and,
 * while the device is on, its current power. Icons come from a local lookup against the product-ID
 * list passed to the constructor, falling back to loading the device's icon URL with Glide. For
 * online devices, the switch state and power are worked out by walking the schema map and reading
 * the matching values from getDps(), using scratch fields that are reset on each bind. Offline
 * rows are greyed and their switch is disabled. Taps and long presses on a row, its switch or its
 * update button go to CallBack with the position from the row's last bind.
 */
package com.alvavik.websocket.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvavik.websocket.R;
import com.alvavik.websocket.adapter.base.RecyclerListBaseAdapter;
import com.alvavik.websocket.bean.DeviceSnInfo;
import com.alvavik.websocket.bean.tuya.SchemaDemoBean;
import com.alvavik.websocket.bean.tuya.TuyaDeviceBean;
import com.alvavik.websocket.tool.DeviceUtil;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.SwitchButton;

import java.util.List;

public class MainDeviceAdapter extends RecyclerListBaseAdapter<TuyaDeviceBean> {

    private LayoutInflater mLayoutInflater;
    public CallBack mCallBack;
    /**
     * These fields are shared by every row and are reset at the start of each online bind.
     */
    private boolean mSwitch1, mSwitch2, mSwitch3, mSwitchUsb;
    private int wifiChosePosition, change;
    private Object mPower;
    private String sn;
    /**
     * Passed to the icon lookup on every bind to pick a local drawable for the row's product ID.
     */
    private List<DeviceSnInfo> mDeviceSnInfos;

    public MainDeviceAdapter(Context context, List<DeviceSnInfo> mDeviceSnInfos) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mDeviceSnInfos = mDeviceSnInfos;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainDeviceAdapter.ViewHolder(mLayoutInflater.inflate(R.layout.item_device_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TuyaDeviceBean data = mDataList.get(position);
        ViewHolder h = (ViewHolder) holder;

        // The click lambdas read mPosition, so they report the position as of this bind until the
        // holder is bound again.
        h.mPosition = holder.getAdapterPosition();
        h.deviceName_tv.setText(data.getName());
        //如果产品ID在列表则显示正确的图片  否则加载服务
        int type = StaticUtils.getTuyaDeviceIcon(data.getProductId(), mDeviceSnInfos);

        // The lookup returns the unknow_device drawable when it has no local icon for this
        // product, and only then is the remote icon URL loaded. Any other result is used directly
        // as a resource id.
        if (type == R.drawable.unknow_device) {
            Glide.with(mContext).load(data.getIconUrl()).into(h.deviceIcon_iv);
        } else {

            h.deviceIcon_iv.setImageResource(type);
        }
        // Reset first because holders are recycled and would otherwise keep the previous device's
        // switch and protect-icon state.
        h.deviceSwitch_civ.setChecked(false);
        h.protectIv.setVisibility(View.GONE);
        //如果设备在线  设置能顶开关  显示功率按钮

        if (data.isOnline()) {
            h.device_list_item_rl.setBackgroundResource(R.drawable.background_select);
            h.deviceName_tv.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack));
            h.deviceSwitch_civ.setEnabled(true);
            // Restores the background captured in the holder's constructor, because an offline
            // bind of this recycled holder swaps in the not-clickable drawable.
            h.deviceSwitch_civ.setBackground(h.mSwitchBg);
            mSwitch1 = mSwitch2 = mSwitch3 = mSwitchUsb = false;
            mPower = null;
            boolean isOn = false;
            // Stays empty unless some schema code contains cur_power; an empty key later hides the
            // power label.
            String powerKey = "";

            //设置开关状态
            for (String s : data.getSchemaMap().keySet()) {
                SchemaDemoBean schemaBean = data.getSchemaMap().get(s);

                int deviceType = DeviceUtil.getTuyaDeviceType(data.getProductId());
                // For device types other than 0, 5, 6 and 100: type 2 is on if any of switch_1,
                // switch_2, switch_3 or switch_usb1 is on, and type 8 if switch_1 or switch_2 is.
                // For types 0, 5, 6 and 100, isOn takes the value of the last visited key whose
                // code contains switch. Each cast unboxes the data point, so a missing or
                // non-Boolean value throws.
                if (deviceType != 0 && deviceType != 5 && deviceType != 6 && deviceType != 100) {
                    if (schemaBean.getCode().contains("switch_1")) {
                        mSwitch1 = (boolean) data.getDps().get(s);
                    }
                    if (schemaBean.getCode().contains("switch_2")) {
                        mSwitch2 = (boolean) data.getDps().get(s);

                    }
                    if (deviceType == 2) {
                        if (schemaBean.getCode().contains("switch_3")) {
                            mSwitch3 = (boolean) data.getDps().get(s);

                        }
                        if (schemaBean.getCode().contains("switch_usb1")) {
                            mSwitchUsb = (boolean) data.getDps().get(s);

                        }
                        isOn = mSwitch1 || mSwitch2 || mSwitch3 || mSwitchUsb;
                    } else if (deviceType == 8) {
                        isOn = mSwitch1 || mSwitch2;
                    }
                } else if (schemaBean.getCode().contains("switch")) {
                    isOn = (boolean) data.getDps().get(s);
                }

                // The last cur_power key found wins. mPower is an adapter field, reset per bind.
                if (schemaBean.getCode().contains("cur_power")) {
                    mPower = data.getDps().get(s);
                    powerKey = s;
                }
            }


            // Power shows only while the device is on and a cur_power key was found; an off
            // device, or one without that key, hides the label.
            if (isOn) {
                //没有功率数据 不显示功率标签
                if (powerKey.equals("")) {
                    h.deviceTemp_tv.setVisibility(View.GONE);
                } else {
                    h.deviceTemp_tv.setVisibility(View.VISIBLE);
                }
                //显示功率标签时 设置功率值
                if (h.deviceTemp_tv.getVisibility() == View.VISIBLE) {
                    if (mPower != null) {
                        // The raw value is divided by 10 before the W suffix, so a data point of
                        // 125 shows as 12.5 W. A value whose toString is not a number makes
                        // parseFloat throw.
                        h.deviceTemp_tv.setText(Float.parseFloat(mPower.toString()) / 10 + " W");
                    }

                }
            } else {
                h.deviceTemp_tv.setVisibility(View.GONE);
            }

            h.deviceSwitch_civ.setChecked(isOn);
            h.protectIv.setVisibility(View.GONE);


        } else {
            // Offline rows disable the switch, grey the name, and hide both the update button and
            // the power label.
            h.deviceSwitch_civ.setBackgroundResource(R.drawable.ic_main_switch_notclick);
            h.deviceUpdate_btn.setVisibility(View.GONE);
            h.deviceName_tv.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray));
            h.deviceSwitch_civ.setEnabled(false);
            h.deviceTemp_tv.setVisibility(View.GONE);
        }

        // Only the last row shows the bottom line and every other row shows the middle divider, so
        // exactly one of the two is visible per row.
        h.mBottomLine.setVisibility(position == mDataList.size() - 1 ? View.VISIBLE : View.GONE);
        h.mMiddleLine.setVisibility(position == mDataList.size() - 1 ? View.GONE : View.VISIBLE);


    }

    private int getTotalWatt(List<Integer>
                                     datas) {
        int total = 0;
        for (int i = 0, len = datas.size(); i < len; i++) {
            total += datas.get(i);
        }
        return total;
    }

    /**
     * Finds its views once and attaches listeners that pass mPosition to the adapter's CallBack.
     * With no callback set, every tap and long press is ignored.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        private int mPosition;
        private TextView deviceName_tv;
        private TextView deviceTemp_tv;
        private ImageView deviceIcon_iv;
        private SwitchButton deviceSwitch_civ;
        private TextView deviceUpdate_btn;
        private ImageView protectIv;
        private RelativeLayout device_list_item_rl;
        private View mMiddleLine;
        private View mBottomLine;
        private Drawable mSwitchBg;


        public ViewHolder(View itemView) {
            super(itemView);
            deviceName_tv = itemView.findViewById(R.id.device_name_tv);
            deviceIcon_iv = itemView.findViewById(R.id.device_icon_iv);
            deviceSwitch_civ = itemView.findViewById(R.id.device_switch_sb);
            // Kept so that online binds can put back the switch's original background after an
            // offline bind replaced it.
            mSwitchBg = deviceSwitch_civ.getBackground();
            deviceUpdate_btn = itemView.findViewById(R.id.device_update_btn);
            deviceTemp_tv = itemView.findViewById(R.id.device_temp_tv);
            device_list_item_rl = itemView.findViewById(R.id.device_list_item_rl);

            protectIv = itemView.findViewById(R.id.device_protect_iv);
            mMiddleLine = itemView.findViewById(R.id.item_device_middle_line);
            mBottomLine = itemView.findViewById(R.id.item_device_bottom_line);


            deviceUpdate_btn.setOnClickListener(v -> {
                if (mCallBack != null) {
                    mCallBack.onClickUpdate(mPosition);
                }

            });
            // After notifying the callback, calls onStart on the switch with the opposite of its
            // checked state. With no callback, the switch is left as it was.
            deviceSwitch_civ.setOnClickListener(v -> {
                if (mCallBack != null) {
                    mCallBack.onClickSwitch(mPosition);
                    deviceSwitch_civ.onStart(!deviceSwitch_civ.isChecked());
                }

            });
            device_list_item_rl.setOnClickListener(v -> {
                if (mCallBack != null) {
                    mCallBack.onItemClick(mPosition);
                }
            });
            device_list_item_rl.setOnLongClickListener(v -> {
                if (mCallBack != null) {
                    mCallBack.onItemLongClick(mPosition);
                }
                // Returning true consumes the long press so no normal click follows.
                return true;
            });
        }

    }


    /**
     * Every method gets the row's bind-time position, not a live adapter position.
     */
    public interface CallBack {

        void onClickUpdate(int pos);


        void onClickSwitch(int pos);


        void onItemLongClick(int pos);


        void onItemClick(int pos);

    }

    public void setCallBackListener(CallBack callBack) {
        mCallBack = callBack;
    }


    public void setwifichange(int wificlick, int z) {
        this.wifiChosePosition = wificlick;
        this.change = z;
    }

    public void setbeginLine(String sn, int a) {
        this.sn = sn;
        this.change = a;
    }

}
