/*
 * Shows a device's serial number, sak value, MAC address and IP address, taken from the DeviceInfo
 * passed as the "esi_Device_Info" extra. When DeviceUtil reports type 7 for the serial, the MAC
 * and IP rows are hidden and the sak row's label is changed to the UID string. The four value
 * texts are filled in every case.
 */
package com.alvavik.websocket.activity.plug;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.tool.DeviceUtil;
import com.alvavik.websocket.view.MyTitleBar;

public class DevicesAboutActivity extends BaseActivity {

    @BindView(R.id.about_sn_msg_tv)
    TextView aboutSnMsgTv;
    @BindView(R.id.about_sak_msg_tv)
    TextView aboutSakMsgTv;
    @BindView(R.id.about_mac_msg_tv)
    TextView aboutMacMsgTv;
    @BindView(R.id.about_ip_msg_tv)
    TextView aboutIpMsgTv;
    /**
     * Label of the sak row, changed to the UID text for type 7 devices.
     */
    @BindView(R.id.about_sak)
    TextView mSak;
    @BindView(R.id.about_mac_rl)
    RelativeLayout mMacRl;
    @BindView(R.id.about_ip_rl)
    RelativeLayout mIpRl;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_devices_about);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar titleBar = (MyTitleBar) findViewById(R.id.device_about_titleBar);
        titleBar.initViewsVisible(true, true, false, true, false, true);
        titleBar.setAppTitle(getString(R.string.setting_about));
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setOnLeftButtonClickListener(v -> onBackPressed());
    }

    @Override
    protected void inits() {
        // The extra is dereferenced without a check, so this screen must always be started with a
        // DeviceInfo.
        DeviceInfo mInfo = (DeviceInfo) getIntent().getSerializableExtra("esi_Device_Info");
        //设备类型7
        if (DeviceUtil.getDeviceType(mInfo.getSn()) == 7) {
            //只展示UID和SN
            mMacRl.setVisibility(View.GONE);
            mIpRl.setVisibility(View.GONE);
            // Only the label changes; the value under it is still filled from getSak below.
            mSak.setText(getString(R.string.uid));
        }
        aboutSnMsgTv.setText(mInfo.getSn());
        aboutSakMsgTv.setText(mInfo.getSak());
        // The MAC and IP texts are set even when their rows were hidden above.
        aboutMacMsgTv.setText(mInfo.getMac());
        aboutIpMsgTv.setText(mInfo.getIp());
    }

}
