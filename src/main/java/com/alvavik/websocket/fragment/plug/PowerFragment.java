/*
 * Shows a Tuya power plug's on/off state and live power reading, and lets the user toggle it or
 * open the details and settings screens. The device record mInfo drives everything: inits queues a
 * handler message whose update reads mInfo's schema and dp values to set the switch and find the
 * power dp key, and device listeners then refresh the readout as dp updates arrive. Toggling
 * publishes dp values through the TuyaDevice created in inits and, on success, mirrors them into
 * mInfo. Child screens receive mInfo as a serializable extra and may hand back a replaced copy in
 * onActivityResult.
 */
package com.alvavik.websocket.fragment.plug;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.MyApplication;
import com.alvavik.websocket.activity.device.MainFragmentActivity;
import com.alvavik.websocket.activity.plug.PowerDetailsActivity;
import com.alvavik.websocket.activity.plug.PowerPlugDeviceSettingActivity;
import com.alvavik.websocket.bean.tuya.SchemaDemoBean;
import com.alvavik.websocket.bean.tuya.TuyaDeviceBean;
import com.alvavik.websocket.fragment.BaseTuyaPowerFragment;
import com.alvavik.websocket.tool.DeviceUtil;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.logger.ILogger;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.PowerPanelView;
import com.alvavik.websocket.view.SwitchButton;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.api.IDevListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Power Plug Fragment
 */
public class PowerFragment extends BaseTuyaPowerFragment {

    /*Title Bar*/
    @BindView(R.id.power_titleBar)
    MyTitleBar titleBar;
    @BindView(R.id.power_details)
    TextView powerDetails;
    /**
     * Result code a child screen returns with an updated device record; onActivityResult then
     * replaces mInfo and queues a redraw.
     */
    public static final int POWER_DETAILS_RESULT_CODE = 101;
    /*Content*/
    @BindView(R.id.power_panelView)
    PowerPanelView powerPanelView;
    @BindView(R.id.power_icon)
    ImageView powerIcon;
    @BindView(R.id.power_value)
    TextView powerValue;
    /*Footer*/
    @BindView(R.id.power_switch_sb)
    SwitchButton switchSb;
    /**
     * Only reset to 0 here, on switch-off; switch-on shows this value divided by 1000.
     */
    private int watt;
    private int totalWatt;
    @BindView(R.id.textView)
    TextView mWattTv;

    /**
     * Message id for the handler below; each message re-reads mInfo and refreshes the switch and
     * the power readout.
     */
    private final int UPDATE_PANE_VIEW = 101;
    /**
     * Request code for every child screen started through startActivity, checked again in
     * onActivityResult.
     */
    private final int REQUEST_CODE = 100;
    public static int DEVICE_SETTING_RESULT_CODE = 102;


    /**
     * Mirrors onHiddenChanged so that onResume skips icon and label setup while the fragment is
     * hidden.
     */
    private boolean mHidden = false;

    /**
     * Current device record; inits and most handlers dereference it, so it must be set, for
     * example through updateFragmentData, before inits runs.
     */
    TuyaDeviceBean mInfo;
    /**
     * Combined on state: the single switch for type 0, otherwise true when any tracked switch is
     * on.
     */
    private boolean mOnOff;
    private boolean mSwitch1;
    private boolean mSwitch2;
    private boolean mSwitch3;
    private boolean mSwitchUsb;
    /**
     * Schema key whose code contains "cur_power"; null or empty means the device has no power dp,
     * and the readout is hidden.
     */
    private String mPowerKey;

    /**
     * Handler on the looper of the thread that creates the fragment, so queued updates run after
     * the current call returns.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_PANE_VIEW: {
                    // Skips the update once the fragment is detached from its activity.
                    if (getActivity() != null) {
                        updateNowWattMsg(mInfo);
                    }
                }
                break;
                default:
                    break;
            }
            // Returning false lets the Handler fall through to its own handleMessage, which does
            // nothing for this plain Handler.
            return false;
        }
    });
    int tempWatt = 0;
    private TuyaDevice mTuyaDevice;

    @Override
    protected View getLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_power, container, false);
    }

    @Override
    public void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, true, false, true);
        titleBar.setLeftIcon(R.drawable.revogi_home_select);
        titleBar.setRightIcon(R.drawable.devices_setting_select);
        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                // The left button closes the hosting activity, not only this fragment.
                mContext.finish();
                StaticUtils.exitAnimation(getActivity());

            }
        });

        titleBar.setOnRightButtonClickListener(new MyTitleBar.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View view) {

                // Opens settings with mInfo attached; the reply arrives with
                // DEVICE_SETTING_RESULT_CODE.
                startActivity(PowerPlugDeviceSettingActivity.class);
            }
        });
    }

    @Override
    protected void inits() {
        titleBar.setAppTitle(mInfo.getName());
        // Type 0 devices have the details link hidden.
        if (DeviceUtil.getTuyaDeviceType(mInfo.getProductId()) == 0) {
            powerDetails.setVisibility(View.INVISIBLE);
        }
        // Queued rather than called directly, so the update runs after mTuyaDevice below is
        // created; checkIsPower needs it.
        mHandler.sendEmptyMessage(UPDATE_PANE_VIEW);

        // Created only here; onPause and onResume use it, so inits must run before them.
        mTuyaDevice = new TuyaDevice(mInfo.getDevId());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops pending panel updates so none run while paused.
        mHandler.removeCallbacksAndMessages(null);
        // Detaches the device listeners registered by onResume and checkIsPower.
        mTuyaDevice.unRegisterDevListener();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        mHidden = hidden;
        if (hidden) {
            // Only cancels queued updates; device listeners stay registered until onPause.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mHidden) {
            //noinspection ConstantConditions
            int deviceIcon = StaticUtils.getPowerActTuyaDeviceIcon(
                    mInfo.getProductId(), ((MyApplication) mContext.getApplication())
                            .getTuyaDeviceSnInfos());
            powerIcon.setImageResource(deviceIcon);
            // For these three product ids the watt label stays visible; every other product hides
            // it.
            if (mInfo.getProductId().equals("i6DOIjfTcNwwQNwC") || mInfo.getProductId().equals("bPv7mccXREwND6bp") || mInfo
                    .getProductId().equals("PNXkvylJDLOdoFTm")) {
            } else {
                mWattTv.setVisibility(View.INVISIBLE);
            }
        }

        // A new listener is registered on every resume, and onPause unregisters the device listeners.
        mTuyaDevice.registerDevListener(new IDevListener() {

            /**
             * method of receiving device status changes
             *
             * @param s  device Id
             * @param s1 DP set
             */
            @Override
            public void onDpUpdate(String s, String s1) {
                ILogger.d("onDpUpdate:s:" + s + ",s1:" + s1);
                // The dp payload is JSON mapped by dp key; the power value is in tenths, so a raw
                // value of 235 is shown and drawn as 23.5.
                Map<String, Object> infoMap = MainFragmentActivity.json2map(s1);
                if (infoMap.containsKey(mPowerKey)) {
                    Object powerObject = infoMap.get(mPowerKey);
                    if (powerObject != null) {
                        // Float.parseFloat throws if the dp value is not numeric text.
                        powerValue.setText(String.valueOf(Float.parseFloat(powerObject.toString()) / 10));
                        powerPanelView.setData(Float.parseFloat(powerObject.toString()) / 10);
                        powerPanelView.invalidate();
                    }
                }
            }

            /**
             * method of receiving device deletion
             *
             * @param s device Id
             */
            @Override
            public void onRemoved(String s) {
                ILogger.d("onRemoved" + s);
            }

            /**
             * method of receiving device online status changes
             *
             * @param s device Id
             * @param b device online status
             */
            @Override
            public void onStatusChanged(String s, boolean b) {
                ILogger.d("onStatusChanged" + s + b);
            }

            /**
             * method of receiving device network status changes
             *
             * @param s device Id
             * @param b device network status
             */
            @Override
            public void onNetworkStatusChanged(String s, boolean b) {
                ILogger.d("onNetworkStatusChanged" + s + b);
            }

            /**
             * method of receiving device information updates
             *
             * @param s device Id
             */
            @Override
            public void onDevInfoUpdate(String s) {
                ILogger.d("onDevInfoUpdate" + s);
                // Re-reads the name from the SDK's device cache, so a rename made elsewhere
                // updates the title.
                String devName = TuyaSmartDevice.getInstance().getDev(s).getName();
                mInfo.setName(devName);
                //noinspection ConstantConditions
                titleBar.setAppTitle(mInfo.getName());
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE == requestCode && resultCode == POWER_DETAILS_RESULT_CODE) {
            // Requires the child to return an extras bundle holding the record; a null intent or
            // bundle would throw here.
            mInfo = (TuyaDeviceBean) data.getExtras().getSerializable("esi_Device_Info");
            mHandler.sendEmptyMessage(UPDATE_PANE_VIEW);
        } else if (REQUEST_CODE == requestCode && resultCode == DEVICE_SETTING_RESULT_CODE) {
            // The settings reply replaces the record but queues no panel update and leaves the
            // title as it was.
            mInfo = (TuyaDeviceBean) data.getExtras().getSerializable("esi_Device_Info");
        }
    }


    /**
     * Of the parameters, only on is used; it is written to every outlet dp of the device type: dp
     * 1 for type 0, dps 1 and 2 for type 8, dps 1, 2, 3 and 7 for type 2. Any other type publishes
     * an empty map.
     */
    public void controlSwitch(boolean now, final String localip, String sn, final int switchNum, final boolean on) {
        Map<String, Object> deviceMap = new HashMap<String, Object>();
        if (DeviceUtil.getTuyaDeviceType(mInfo.getProductId()) == 0) {
            deviceMap.put("1", on);
        } else if (DeviceUtil.getTuyaDeviceType(mInfo.getProductId()) == 8) {
            deviceMap.put("1", on);
            deviceMap.put("2", on);
        } else if (DeviceUtil.getTuyaDeviceType(mInfo.getProductId()) == 2) {
            deviceMap.put("1", on);
            deviceMap.put("2", on);
            deviceMap.put("3", on);
            deviceMap.put("7", on);
        }
        mTuyaDevice.publishDps(JSON.toJSONString(deviceMap), new IControlCallback() {
            @Override
            public void onSuccess() {
                ILogger.d("success switch");
                // Completes the pending switch animation at the requested state.
                switchSb.onFinish(on);
                if (DeviceUtil.getTuyaDeviceType(mInfo.getProductId()) == 0) {
                    mInfo.getDps().put("1", on);
                } else {
                    // Every type other than 0, type 8 included, gets all four keys written
                    // locally, so the next handler update reads the new state.
                    mInfo.getDps().put("1", on);
                    mInfo.getDps().put("2", on);
                    mInfo.getDps().put("3", on);
                    mInfo.getDps().put("7", on);
                }
            }

            @Override
            public void onError(String code, String error) {
                ILogger.e("s:" + code + "//s1:" + error);
                // On failure the switch settles on the opposite of the requested state.
                switchSb.onFinish(!on);
            }
        });
    }

    @Override
    public void startActivity(Class activity) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Child screens read the record under this key and return it under the same key.
        bundle.putSerializable("esi_Device_Info", mInfo);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), activity);
        // A single request code for both children; onActivityResult tells them apart by result
        // code.
        startActivityForResult(intent, REQUEST_CODE);
        StaticUtils.enterAnimation(getActivity());
    }

    @OnClick({R.id.power_switch_sb, R.id.power_details})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.power_switch_sb:
                // Checked means the plug is currently on, so this branch turns it off; the UI is
                // zeroed at once, before the device call.
                if (switchSb.isChecked()) {
                    switchSb.onStart(false);
                    tempWatt = 0;
                    watt = 0;
                    powerPanelView.setData(tempWatt);
                    powerPanelView.invalidate();
                    powerValue.setText(StaticUtils.changeFontSize(60, "0.0", 2));
                    controlSwitch(true, "localip", "sn", 0, false);
                } else {
                    switchSb.onStart(true);
                    // The panel gets integer division (watt 1500 gives 1) while the text uses
                    // double division with one decimal (1.5).
                    powerPanelView.setData(watt / 1000);
                    powerPanelView.invalidate();
                    powerValue.setText(StaticUtils.changeFontSize(60, StaticUtils.stringFormat("%.1f", (double) watt / 1000), 2));
                    controlSwitch(true, "localip", "sn", 0, true);
                }
                break;
            case R.id.power_details:
                startActivity(PowerDetailsActivity.class);
                break;
            default:
                break;
        }


    }


    /**
     * Walks every schema entry of info, matching switch dps by substring of their code; each
     * matched dp value must be a non-null Boolean or the cast throws. For types 8 and 2, mOnOff is
     * recomputed on every entry, so after the loop it reflects every switch flag.
     */
    private void updateNowWattMsg(TuyaDeviceBean info) {

        if (info != null) {
            for (String key : info.getSchemaMap().keySet()) {
                SchemaDemoBean schemaDemoBean = info.getSchemaMap().get(key);
                if (DeviceUtil.getTuyaDeviceType(mInfo.getProductId()) == 0) {
                    // For type 0 any code containing "switch" sets the flag; the last matching
                    // entry wins.
                    if (schemaDemoBean.getCode().contains("switch")) {
                        mOnOff = (boolean) info.getDps().get(key);
                    }

                } else {
                    if (schemaDemoBean.getCode().contains("switch_1")) {
                        mSwitch1 = (boolean) info.getDps().get(key);
                    }
                    if (schemaDemoBean.getCode().contains("switch_2")) {
                        mSwitch2 = (boolean) info.getDps().get(key);
                    }

                    if (DeviceUtil.getTuyaDeviceType(mInfo.getProductId()) == 8) {
                        if (mSwitch1 || mSwitch2) {
                            mOnOff = true;
                        } else {
                            mOnOff = false;
                        }
                    } else if (DeviceUtil.getTuyaDeviceType(mInfo.getProductId()) == 2) {
                        if (schemaDemoBean.getCode().contains("switch_3")) {
                            mSwitch3 = (boolean) info.getDps().get(key);
                        }
                        if (schemaDemoBean.getCode().contains("switch_usb1")) {
                            mSwitchUsb = (boolean) info.getDps().get(key);
                        }

                        if (mSwitch1 || mSwitch2 || mSwitch3 || mSwitchUsb) {
                            mOnOff = true;
                        } else {
                            mOnOff = false;
                        }
                    }
                }

                // Never cleared, so a later update without a power dp keeps the previous key.
                if (schemaDemoBean.getCode().contains("cur_power")) {
                    mPowerKey = key;
                }
            }

            if (mOnOff) {
                switchSb.setChecked(true);
                if (mPowerKey == null || mPowerKey.equals("")) {
                    powerValue.setVisibility(View.INVISIBLE);
                    powerPanelView.setVisibility(View.INVISIBLE);
                } else {
                    // Live values come from the listener checkIsPower registers for this key.
                    checkIsPower(mPowerKey);
                }
            } else {
                switchSb.setChecked(false);
                if (mPowerKey == null || mPowerKey.equals("")) {
                    powerValue.setVisibility(View.INVISIBLE);
                    powerPanelView.setVisibility(View.INVISIBLE);
                } else {
                    // When off, 0 is shown at once instead of waiting for a dp update.
                    powerValue.setText(String.valueOf(0));
                    powerPanelView.setData(0);
                    powerPanelView.invalidate();
                }
            }
        }
    }

    /**
     * Registers a further listener on mTuyaDevice that renders the dp for the given key as tenths,
     * like onResume's listener but keyed on the argument rather than on mPowerKey.
     */
    private void checkIsPower(final String key) {
        mTuyaDevice.registerDevListener(new IDevListener() {

            /**
             * method of receiving device status changes
             *
             * @param s  device Id
             * @param s1 DP set
             */
            @Override
            public void onDpUpdate(String s, String s1) {
                Map<String, Object> infoMap = MainFragmentActivity.json2map(s1);
                if (infoMap.containsKey(key)) {
                    Object powerObject = infoMap.get(key);
                    if (powerObject != null) {
                        powerValue.setText(String.valueOf(Float.parseFloat(powerObject.toString()) / 10));
                        powerPanelView.setData(Float.parseFloat(powerObject.toString()) / 10);
                        powerPanelView.invalidate();
                    }
                }

            }

            /**
             * method of receiving device deletion
             *
             * @param s device Id
             */
            @Override
            public void onRemoved(String s) {

            }

            /**
             * method of receiving device online status changes
             *
             * @param s device Id
             * @param b device online status
             */
            @Override
            public void onStatusChanged(String s, boolean b) {

            }

            /**
             * method of receiving device network status changes
             *
             * @param s device Id
             * @param b device network status
             */
            @Override
            public void onNetworkStatusChanged(String s, boolean b) {

            }

            /**
             * method of receiving device information updates
             *
             * @param s device Id
             */
            @Override
            public void onDevInfoUpdate(String s) {

            }
        });
    }

    @Override
    public void updateFragmentData(TuyaDeviceBean data) {
        // Replaces the record without redrawing; the next queued update or resume reads it.
        mInfo = data;
    }

    @Override
    public TuyaDeviceBean getPowerPlugInfo() {
        return mInfo;
    }
}
