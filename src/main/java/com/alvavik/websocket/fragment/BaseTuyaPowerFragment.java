/*
 * Same fragment contract as the DeviceInfo variant, but updateFragmentData and getPowerPlugInfo
 * exchange TuyaDeviceBean values instead.
 */
package com.alvavik.websocket.fragment;

import com.alvavik.websocket.bean.tuya.TuyaDeviceBean;
import com.alvavik.websocket.fragment.base.BaseFragment;

public abstract class BaseTuyaPowerFragment extends BaseFragment {

    public BaseTuyaPowerFragment() {

    }

    public abstract void updateFragmentData(TuyaDeviceBean deviceInfo);

    public abstract TuyaDeviceBean getPowerPlugInfo();
}
