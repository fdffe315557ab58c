/*
 * Fragment contract for screens showing a DeviceInfo: updateFragmentData pushes the data in, and
 * getPowerPlugInfo reads it back.
 */
package com.alvavik.websocket.fragment;

import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.fragment.base.BaseFragment;

public abstract class BasePowerFragment extends BaseFragment {

    public BasePowerFragment() {

    }

    public abstract void updateFragmentData(DeviceInfo deviceInfo);

    public abstract DeviceInfo getPowerPlugInfo();
}
