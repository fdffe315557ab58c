/*
 * Shows the home screen's device list, the signed-in user's name and avatar, and a temperature,
 * humidity and pressure panel. Each time the fragment becomes visible it registers itself as the
 * host activity's device-list listener and asks that activity to reload. The new list arrives
 * through setDevices, which feeds the adapter and stops the refresh spinner. Adapter callbacks
 * index into the same mDataList to toggle switches through the device SDK, open control or
 * settings screens, or delete a device. Avatar downloads and the "avatar_action" broadcast both
 * update the header image, and work from background callbacks goes through mHandler.
 */
package com.alvavik.websocket.fragment.device;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.common.volley.VolleyError;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.add_network.ChooseDevicesTypeActivity;
import com.alvavik.websocket.activity.base.MyApplication;
import com.alvavik.websocket.activity.colorlight.SmartLightActivity;
import com.alvavik.websocket.activity.colorlight.WifilightSettingActivity;
import com.alvavik.websocket.activity.device.MainFragmentActivity;
import com.alvavik.websocket.activity.plug.PowerPlugDeviceSettingActivity;
import com.alvavik.websocket.activity.plug.PowerPlugMainActivity;
import com.alvavik.websocket.activity.user.UserCenterActivity;
import com.alvavik.websocket.adapter.MainDeviceAdapter;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.RevogiData;
import com.alvavik.websocket.bean.SensorDetailsInfo;
import com.alvavik.websocket.bean.UserInfo;
import com.alvavik.websocket.bean.WifiLightInfo;
import com.alvavik.websocket.bean.tuya.SchemaDemoBean;
import com.alvavik.websocket.bean.tuya.TuyaDeviceBean;
import com.alvavik.websocket.dialog.CustomDialog;
import com.alvavik.websocket.fragment.base.BaseFragment;
import com.alvavik.websocket.lib.Config;
import com.alvavik.websocket.listener.DeviceListListener;
import com.alvavik.websocket.listener.DisplayImageListener;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.DeviceUtil;
import com.alvavik.websocket.tool.FileUtil;
import com.alvavik.websocket.tool.ImageUtil;
import com.alvavik.websocket.tool.Preferences;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.Tip;
import com.alvavik.websocket.tool.logger.ILogger;
import com.alvavik.websocket.view.ActionSheetDialog;
import com.alvavik.websocket.view.CircularImageView;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaDevice;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName:  DevicesFragment
 * Function:   device list main page
 */
public class DevicesFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, DeviceListListener {
    @BindView(R.id.main_add_device)
    ImageView addDeviceIv;
    @BindView(R.id.photo_angel_iv)
    ImageView mPhotoAngle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.head_portrait_iv)
    CircularImageView mHeadPortrait;
    @BindView(R.id.display_account_tv)
    TextView mAccountTv;
    // 右上角用户界面
    public static final int USER_CENTER_REQUEST_CODE = 1001;
    /**
     * Created and registered in inits, and unregistered in onDestroy, so inits must have run
     * before the fragment is destroyed.
     */
    private ModifyPhotoReceiver mReceiver;
    private UserInfo mUserInfo;
    private MainDeviceAdapter adapter;
    /* 显示温湿度气压的UI */
    @BindView(R.id.main_tem_rl)
    RelativeLayout temRl;
    @BindView(R.id.main_temperature)
    TextView mTemperature;
    @BindView(R.id.main_humidity)
    TextView mHumidity;
    @BindView(R.id.main_pressure)
    TextView mPressure;

    boolean isCancel = false;
    /**
     * Response object that the handler's UDP_CONTROL_MAIN case hands to controlSwitchSuccess.
     */
    JSONObject temResponse = new JSONObject();

    private CustomDialog.Builder builder;
    private ArrayList<WifiLightInfo> mLightInfosList;
    private ArrayList<WifiLightInfo> mLightData;
    /**
     * Request code for every control or settings screen opened through start2Activity.
     */
    private final int REQUEST_FRAGMENT_CODE = 101;
    /**
     * Message code posted by getImage once the avatar file is saved; the handler then stores the
     * file name as the user icon.
     */
    private final int GET_USER_AVATAR_OK = 123;
    private final int GET_DEVICE_SIGNAL = 124;
    public final int UDP_CONTROL_MAIN = 126;
    public final int UDP_WATT_MAIN = 127;
    /**
     * Kept as fields so onDestroy can release the device objects made for the latest delete and
     * the latest switch toggle.
     */
    private TuyaDevice mDeleteDevice;
    private TuyaDevice mSwitchDevice;
    /**
     * Shared with the publishDps callback: onSuccess reads these fields when the SDK answers, so
     * they hold whatever the most recent switch click set.
     */
    private boolean mOnOff;
    private String mkey;
    /**
     * Positions passed by adapter callbacks index this list, so it must stay the same list the
     * adapter was last given through setDevices or setDataList.
     */
    private List<TuyaDeviceBean> mDataList = new ArrayList<>();
    @BindView(R.id.main_SwipeRefresh)
    SwipeRefreshLayout mSwipeRefresh;
    /**
     * True from onRefresh until setDevices runs; while it is set, onItemClick ignores taps so no
     * screen opens with a stale list.
     */
    private boolean mIsRefresh = false;


    /**
     * Runs on the thread that creates the fragment, so callbacks can post results here to touch
     * fields and views on the UI thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case UDP_CONTROL_MAIN:
                    // The message carries the device in obj, the list position in arg2 and the new
                    // switch state in arg1.
                    controlSwitchSuccess(temResponse, (DeviceInfo) msg.obj, msg.arg2, msg.arg1);
                    break;
                case GET_USER_AVATAR_OK:
                    String url = (String) msg.obj;
                    mUserInfo.setUserIcon(url);
                    break;
            }

            // Returning false lets the Handler's own handleMessage run as well after this
            // callback.
            return false;
        }
    });

    @Override
    protected View getLayout(final LayoutInflater inflater, final ViewGroup container) {
        return inflater.inflate(R.layout.devices, container, false);
    }

    @Override
    protected void setTitleBar() {/* 没有操作 */}

    /**
     * Builds the adapter before anything else, fills the header from the stored user, registers
     * the avatar receiver and then starts the first device-list load.
     */
    @Override
    protected void inits() {
        initAdapter();

        mUserInfo = RevogiData.getInstance().getUser(mContext);
        String url = (String) Preferences.getParam(mContext, "user_avatar", "");
        // Takes the part of the account before "@"; an account with no "@" is used whole.
        final int atIndex = mUserInfo.getUserAccount().indexOf("@");
        final String account = atIndex < 0 ? mUserInfo.getUserAccount()
                : mUserInfo.getUserAccount().substring(0, atIndex);
        if (!(RevogiData.getInstance().getShowName(mContext).equals("")))
            mAccountTv.setText(RevogiData.getInstance().getShowName(mContext));
        else
            mAccountTv.setText(account);

        mReceiver = new ModifyPhotoReceiver();
        IntentFilter filter = new IntentFilter("avatar_action");
        // Registered on getActivity() but unregistered on mContext in onDestroy, so both must
        // refer to the same activity.
        getActivity().registerReceiver(mReceiver, filter);

        //第三方用户
        if (mUserInfo.isThirdLogin()) {
            String third_avatar = (String) Preferences.getParam(mContext, "ThirdPartyName", "");
            Config.setPhotoAngle(mContext, third_avatar, mPhotoAngle);
        }

        // An empty stored avatar URL means no avatar yet, so the launcher icon is shown instead.
        if (!"".equals(url))
            Glide.with(this).load(url).into(mHeadPortrait);
        else
            mHeadPortrait.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));

        // Triggers the first load through the same path used when the fragment is shown again.
        onHiddenChanged(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list 1.5 seconds after every resume, on a new Handler, so
        // removeCallbacksAndMessages on mHandler does not cancel it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DevicesFragment.this.onHiddenChanged(false);
            }
        }, 1500);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            manualGetDeviceList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Assumes inits registered mReceiver; unregistering a receiver that was never registered
        // throws.
        mContext.unregisterReceiver(mReceiver);
        if (null != mDeleteDevice)
            mDeleteDevice.onDestroy();
        if (null != mSwitchDevice)
            mSwitchDevice.onDestroy();

    }

    @OnClick({R.id.head_portrait_iv, R.id.main_add_device})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_portrait_iv://用户信息页面
                Intent intent = new Intent();
                intent.setClass(mContext, UserCenterActivity.class);
                startActivityForResult(intent, USER_CENTER_REQUEST_CODE);
                StaticUtils.enterAnimation(mContext);
                break;
            case R.id.main_add_device:
                startActivity(ChooseDevicesTypeActivity.class);
                break;
        }
    }

    @Override
    public void onRefresh() {
        mIsRefresh = true;
        ((MainFragmentActivity) mContext).getDeviceList();
    }

    @Override
    public void setDevices(List<TuyaDeviceBean> devices) {
        mDataList = devices;
        adapter.setDataList(mDataList);
        visibility();
        // mIsRefresh is only cleared here when the activity is alive and the swipe view is bound;
        // otherwise it stays true and taps stay blocked.
        if (!mContext.isFinishing() && mIsRefresh && mSwipeRefresh != null) {
            mHandler.removeCallbacksAndMessages(null);
            mIsRefresh = false;
        }
        // Always stops the spinner, whether the load came from a swipe or from code.
        if (mSwipeRefresh != null) mSwipeRefresh.setRefreshing(false);
    }


    @Override
    public void setWifiLightNow(List<DeviceInfo> switch_buttons) {

    }


    /**
     * Converts an ARGB color to {hue 0..360, saturation 0..1, value 0..1}; for example pure red
     * gives {0, 1, 1}.
     */
    public float[] getHsv(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv;
    }


    /**
     * Sets up the swipe colors and listener, creates the adapter from the application's device
     * info and wires the item callbacks that work on mDataList.
     */
    private void initAdapter() {
        MyApplication application = (MyApplication) mContext.getApplication();
        mSwipeRefresh.setColorSchemeResources(R.color.colorMain, R.color.mainColor_pressed);
        mSwipeRefresh.setProgressBackgroundColorSchemeResource(R.color.refresh_color);
        mSwipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        mSwipeRefresh.setOnRefreshListener(this);
        // The adapter starts with the application's list; setDevices later replaces its data with
        // mDataList.
        adapter = new MainDeviceAdapter(mContext, application.getTuyaDeviceSnInfos());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.setCallBackListener(new MainDeviceAdapter.CallBack() {
            private WifiLightInfo mLightInfo;

            @Override
            public void onClickSwitch(final int position) {
                final TuyaDeviceBean deviceInfo = mDataList.get(position);
                HashMap map = new HashMap();
                boolean flag1 = false;
                boolean flag2 = false;
                boolean flag3 = false;
                boolean flag4 = false;

                // The flags persist across keys, so after the loop mOnOff reflects every switch
                // matched so far and the map holds the inverted target.
                for (String key : deviceInfo.getSchemaMap().keySet()) {
                    SchemaDemoBean schemaDemoBean = deviceInfo.getSchemaMap().get(key);
                    // Type 2 uses data points 1, 2, 3 and 7; for example switch_1 on and the rest
                    // off makes mOnOff true, so all four are sent as false.
                    if (DeviceUtil.getTuyaDeviceType(deviceInfo.getProductId()) == 2) {
                        if (schemaDemoBean.getCode().contains("switch_1"))
                            flag1 = (boolean) deviceInfo.getDps().get(key);
                        if (schemaDemoBean.getCode().contains("switch_2"))
                            flag2 = (boolean) deviceInfo.getDps().get(key);
                        if (schemaDemoBean.getCode().contains("switch_3"))
                            flag3 = (boolean) deviceInfo.getDps().get(key);
                        if (schemaDemoBean.getCode().contains("switch_usb1"))
                            flag4 = (boolean) deviceInfo.getDps().get(key);
                        if (!flag1 && !flag2 && !flag3 && !flag4)
                            mOnOff = false;
                        else
                            mOnOff = true;

                        // Writes the same four entries on every pass; only the value from the last
                        // pass is published.
                        map.put("1", !mOnOff);
                        map.put("2", !mOnOff);
                        map.put("3", !mOnOff);
                        map.put("7", !mOnOff);
                    } else if (DeviceUtil.getTuyaDeviceType(deviceInfo.getProductId()) == 8) {
                        if (schemaDemoBean.getCode().contains("switch_1"))
                            flag1 = (boolean) deviceInfo.getDps().get(key);
                        if (schemaDemoBean.getCode().contains("switch_2"))
                            flag2 = (boolean) deviceInfo.getDps().get(key);
                        if (!flag1 && !flag2)
                            mOnOff = false;
                        else
                            mOnOff = true;
                        map.put("1", !mOnOff);
                        map.put("2", !mOnOff);
                    } else {
                        // Other types invert each data point whose schema code contains "switch";
                        // mkey keeps the last one matched, and only that key is updated locally on
                        // success.
                        if (schemaDemoBean.getCode().contains("switch")) {
                            mOnOff = (boolean) deviceInfo.getDps().get(key);
                            mkey = key;
                            map.put(mkey, !mOnOff);
                        }
                    }
                }
                // A new device object is made for every click, replacing the one from the previous
                // click.
                mSwitchDevice = new TuyaDevice(deviceInfo.getDevId());
                mSwitchDevice.publishDps(JSON.toJSONString(map), new IControlCallback() {
                    @Override
                    public void onError(String s, String s1) {
                        ILogger.e("s:" + s + "//s1:" + s1);

                    }

                    @Override
                    public void onSuccess() {
                        ILogger.d("success switch");
                        if (DeviceUtil.getTuyaDeviceType(deviceInfo.getProductId()) == 2) {
                            deviceInfo.getDps().put("1", !mOnOff);
                            deviceInfo.getDps().put("2", !mOnOff);
                            deviceInfo.getDps().put("3", !mOnOff);
                            deviceInfo.getDps().put("7", !mOnOff);
                        } else if (DeviceUtil.getTuyaDeviceType(deviceInfo.getProductId()) == 8) {
                            deviceInfo.getDps().put("1", !mOnOff);
                            deviceInfo.getDps().put("2", !mOnOff);
                        } else {
                            deviceInfo.getDps().put(mkey, !mOnOff);
                        }
                        // Uses the position captured at click time, which assumes the list has not
                        // been replaced since the click.
                        mDataList.set(position, deviceInfo);
                        adapter.setDataList(mDataList);
                    }
                });

            }

            @Override
            public void onClickUpdate(int position) {
                TuyaDeviceBean deviceInfo = mDataList.get(position);
            }

            @Override
            public void onItemClick(final int position) {
                // Ignores taps while a reload is pending so the position cannot point into a list
                // about to be replaced.
                if (mIsRefresh) return;
                final TuyaDeviceBean deviceInfo = mDataList.get(position);
                int mDeviceType = DeviceUtil.getTuyaDeviceType(deviceInfo.getProductId());
                if (!deviceInfo.isOnline()) {
                    DeviceOffline();
                } else {
                    // Types 3, 4 and 7 have no detail screen; types not listed in any branch also
                    // do nothing.
                    if (mDeviceType == 3 || mDeviceType == 4 || mDeviceType == 7) {
                        return;
                    } else if (mDeviceType == 6 || mDeviceType == 5) {
                        start2Activity(SmartLightActivity.class, deviceInfo);
                        mHandler.removeCallbacksAndMessages(null);
                    } else if (mDeviceType == 0) {
                        // Types 0, 2 and 8 all open the power-plug screen, which receives the
                        // device bean through start2Activity.
                        start2Activity(PowerPlugMainActivity.class, deviceInfo);
                        mHandler.removeCallbacksAndMessages(null);
                    } else if (mDeviceType == 2) {
                        //强电面板
                        start2Activity(PowerPlugMainActivity.class, deviceInfo);
                        mHandler.removeCallbacksAndMessages(null);
                    } else if (mDeviceType == 8) {
                        /*两键面板*/
                        start2Activity(PowerPlugMainActivity.class, deviceInfo);
                        mHandler.removeCallbacksAndMessages(null);
                    }
                }
            }

            @Override
            public void onItemLongClick(int position) {
                eventOnLongClick(mDataList.get(position), position);
            }
        });
    }

    private void manualGetDeviceList() {
        ((MainFragmentActivity) mContext).setDeviceListListener(this);
        onRefresh();
    }

    private void registerListListener() {
    }

    /**
     * When the response code is 200, sets every switch slot of the plug to state; on a missing or
     * non-numeric code the JSONException is only printed and nothing changes.
     */
    private void controlSwitchSuccess(JSONObject response, DeviceInfo deviceInfo, int position, int state) {
        try {
            if (response.getInt("code") == 200) {
                int count = deviceInfo.getPowerPlugInfo().getSwitchX().size();
                for (int i = 0; i < count; i++) {
                    deviceInfo.getPowerPlugInfo().getSwitchX().set(i, state);
                }
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void DeviceOffline() {
        Tip.showToast(mContext, R.string.device_off_line);
    }


    /**
     * Passes the device bean as a Serializable under "esi_Device_Info" and opens the screen for a
     * result with REQUEST_FRAGMENT_CODE.
     */
    private void start2Activity(Class calss, TuyaDeviceBean deviceInfo) {

        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        intent.setClass(mContext, calss);
        bundle.putSerializable("esi_Device_Info", deviceInfo);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_FRAGMENT_CODE);
        StaticUtils.enterAnimation(mContext);
    }

    /**
     * Shows a two-item sheet: settings, which needs the device online, and delete, which works
     * offline too.
     */
    private void eventOnLongClick(final TuyaDeviceBean deviceInfo, final int position) {
        new ActionSheetDialog(mContext).builder()
                .setCanceledOnTouchOutside(true).setCancelable(true)
                .addSheetItem(getResources().getString(R.string.settings),
                        ContextCompat.getColor(mContext, R.color.colorMain),
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (!deviceInfo.isOnline()) {
                                    DeviceOffline();
                                } else {
                                    int mDeviceType = DeviceUtil.getTuyaDeviceType(deviceInfo.getProductId());
                                    // Plugs and panels of types 0 and 2 go to the plug settings
                                    // screen, lights of types 5 and 6 to the light settings
                                    // screen, and other types get nothing.
                                    if (mDeviceType == 2 || mDeviceType == 0) {
                                        start2Activity(PowerPlugDeviceSettingActivity.class, deviceInfo);
                                    } else if (mDeviceType == 5 || mDeviceType == 6) {
                                        start2Activity(WifilightSettingActivity.class, deviceInfo);
                                    }
                                }
                            }
                        }).addSheetItem(getResources().getString(R.string.delete),
                ContextCompat.getColor(mContext, R.color.colorMain),
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Kept in a field so onDestroy can release it even if removal is still in
                        // progress.
                        mDeleteDevice = new TuyaDevice(deviceInfo.getDevId());
                        mDeleteDevice.removeDevice(new IControlCallback() {
                            @Override
                            public void onError(String s, String s1) {
                                ILogger.e("delete device: s" + s + "/s1:" + s1);
                            }

                            @Override
                            public void onSuccess() {
                                // A successful delete reloads the whole list instead of removing
                                // the row locally.
                                onRefresh();
                            }
                        });
                    }
                }).show();
    }

    /**
     * Asks for confirmation, sends the reset request, and for a non-zero operate removes the row
     * at position from the list after a successful reply.
     */
    public void restDevice(final Activity context, final String deivceId, final int operate
            , final String jsonObj, final int position) {
        builder = new CustomDialog.Builder(mContext);
        builder.setMessage(R.string.factory_reset_hint);
        builder.setPositiveButton(R.string.confirm,
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        RequestClient.restDevice(context, deivceId
                                , operate, jsonObj, new RequestCallback<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) throws JSONException {
                                        // JSONParseUtils decides success; on failure the list is
                                        // left as it is.
                                        if (!(JSONParseUtils.isSuccessRequest(context, response)))
                                            return;
                                        // 成功之后
                                        if (operate == 0)
                                            return;

                                        // Removes by the position captured when the dialog opened,
                                        // so the list must not have changed since.
                                        TuyaDeviceBean bean = mDataList.get(position);
                                        mDataList.remove(position);
                                        adapter.setDataList(mDataList);
                                        String[] toStringArrayLine = ListToStringArrayLine(mDataList, 1);
                                        String[] toStringArrayLine2 = ListToStringArrayLine(mDataList, 2);
                                        // The sensor panel is hidden only when both line lists
                                        // come back empty.
                                        if (toStringArrayLine.length == 0 && toStringArrayLine2.length == 0)
                                            visibility();
                                    }
                                });
                    }
                });

        builder.setNegativeButton(R.string.cancel,
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    protected String[] ListToStringArrayLine(List<TuyaDeviceBean> arrayList, int line) {
        ArrayList<String> ipAddressList = new ArrayList<>();
        if (arrayList.size() > 0) {
            for (TuyaDeviceBean sensorInfo : arrayList) {
            }
            return ipAddressList.toArray(new String[ipAddressList.size()]);
        } else {
            return new String[]{};
        }
    }

    /**
     * Does nothing once the activity is finishing; INVISIBLE keeps the panel's space in the
     * layout.
     */
    private void visibility() {
        if (mContext.isFinishing()) return;
        if (temRl != null)
            temRl.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the panel and fills each field by sensor ID: 1 temperature, 2 humidity, 6 pressure;
     * other IDs are skipped and a later entry with the same ID overwrites an earlier one.
     */
    private void updateSensorInfo(List<SensorDetailsInfo> sensorMaps) {

        if (mPressure != null) {
            temRl.setVisibility(View.VISIBLE);

            for (SensorDetailsInfo detailsInfo : sensorMaps) {
                float data = detailsInfo.getData();
                String temUnit = "\u2103";  // 温度单位：摄氏度，气压单位：mbar
                // temSize is passed as the first size argument for all three fields; pressSize
                // replaces the 1 used for temperature and humidity as the third argument.
                int temSize = 14, pressSize = 4;
                if (detailsInfo.getFirstTowID() == 1) { // 温度
                    // One decimal in the default locale, for example 23.46 becomes "23.5℃".
                    mTemperature.setText(StaticUtils.changeFontSize(temSize, String.format(Locale.getDefault(),
                            "%.1f" + temUnit, data), 1, mContext));
                }
                if (detailsInfo.getFirstTowID() == 2) { // 湿度
                    mHumidity.setText(StaticUtils.changeFontSize(temSize, String.format(Locale.getDefault(),
                            "%.1f%%", data), 1, mContext));
                }
                if (detailsInfo.getFirstTowID() == 6) { // 气压
                    mPressure.setText(StaticUtils.changeFontSize(temSize, String.format(Locale.getDefault(),
                            "%.1fmbar", data), pressSize, mContext));
                }
            }
        }
    }


    /**
     * 下载头像图片并保存到本地路径
     *
     * @param fileName
     * @param url
     * @param path
     */
    private void getImage(final String fileName, final String url, final String path) {
        // The response is a raw stream; loadIcon writes it to path and reports back through the
        // listener.
        RequestClient.postRequest(mContext, url, new RequestCallback<InputStream>(false) {
            @Override
            public void onResponse(InputStream response) throws JSONException {
                FileUtil.loadIcon(new DisplayImageListener() {
                    @Override
                    public void setImage() {
                        // Posts to mHandler instead of touching mUserInfo here, so the update runs
                        // on the handler's thread.
                        Message message = Message.obtain();
                        message.obj = fileName;
                        message.what = GET_USER_AVATAR_OK;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void fileNotFount() {
                        ILogger.d("文件未找到");
                        // A missing file falls back to the launcher icon, as a failed request
                        // does.
                        mHeadPortrait.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
                    }
                }, response, path);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                mHeadPortrait.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
            }
        });
    }

    /**
     * Shows the avatar from the local download folder, rotated by Config.Exif; when the file is
     * absent it starts a download to the same path and still returns the file object.
     */
    public File setImage(String fileName, String serverUrl) {
        File imageFile = new File(FileUtil.createFolder("download"), fileName);
        try {
            mHeadPortrait.setImageDrawable(ImageUtil.bitmapToDrawable(ImageUtil.rotateBitmapByDegree(
                    ImageUtil.streamToBitmap(imageFile.getPath()), Config.Exif), getResources()));
        } catch (FileNotFoundException e) {
            // Only a missing file triggers the download; the view keeps its current image until
            // the handler message arrives.
            getImage(fileName, serverUrl, imageFile.getPath());
            ThrowableExtension.printStackTrace(e);
        }

        return imageFile;
    }

    private String[] WifiLightListToStringArray(List<DeviceInfo> arrayList) {
        ArrayList<String> ipAddressList = new ArrayList<>();

        if (arrayList.size() > 0) {
            for (DeviceInfo sensorInfo : arrayList) {
                if (sensorInfo.getDeviceType() == 6 ||
                        sensorInfo.getDeviceType() == 5)
                    if (sensorInfo.getLine() == 1) {
                        ipAddressList.add(sensorInfo.getSn());
                    }
            }
            return ipAddressList.toArray(new String[ipAddressList.size()]);
        } else {
            return new String[]{};
        }
    }

    /**
     * Replaces the header image when another screen broadcasts "avatar_action" with a local image
     * path in the "avatar" extra.
     */
    private class ModifyPhotoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rechecks the action even though the filter allows only this one; a missing path
            // leaves the image unchanged and only the exception is printed.
            if (intent.getAction().equals("avatar_action")) {
                String avatar = intent.getStringExtra("avatar");
                try {
                    mHeadPortrait.setImageDrawable(ImageUtil.bitmapToDrawable(ImageUtil.streamToBitmap(avatar), getResources()));
                } catch (FileNotFoundException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }
}
