/*
 * Runs the three-tab main screen (devices, scenes, automation) and keeps the Tuya device list that
 * it hands out through getTuyaDeviceInfos and pushes to the DeviceListListener. A tab click goes
 * through setChoiceItem, which resets every tab's look and hides each created fragment in one
 * transaction, then adds or shows the chosen fragment. queryDeviceList copies the SDK's device
 * beans into TuyaDeviceBean objects and posts the list through mHandler to the listener. It then
 * registers a listener on each device, and a power listener for each data point whose code
 * contains "cur_power". Power updates write into that same shared list and push it again. The
 * TuyaDevice handles kept in mDevices and mWattDevices are released before each rebuild and in
 * onDestroy.
 */
package com.alvavik.websocket.activity.device;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.activity.user.HomeActivity;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.tuya.SchemaDemoBean;
import com.alvavik.websocket.bean.tuya.TuyaDeviceBean;
import com.alvavik.websocket.dialog.CustomDialog;
import com.alvavik.websocket.fragment.device.AutomationFragment;
import com.alvavik.websocket.fragment.device.DevicesFragment;
import com.alvavik.websocket.fragment.device.ScenesFragment;
import com.alvavik.websocket.lib.Config;
import com.alvavik.websocket.listener.DeviceListListener;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.service.PassRouterUpgradeUdp;
import com.alvavik.websocket.tool.logger.ILogger;
import com.tutk.IOTC.MyCamera;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragmentActivity extends BaseActivity {

    @BindView(R.id.main_devices_iv)
    ImageView mDevicesIv;
    @BindView(R.id.main_devices_tv)
    TextView mDevicesTv;
    @BindView(R.id.main_devices_ly)
    LinearLayout mDevicesLy;
    @BindView(R.id.main_scenes_iv)
    ImageView mScenesIv;
    @BindView(R.id.main_scenes_tv)
    TextView mScenesTv;
    @BindView(R.id.main_scenes_ly)
    LinearLayout mScenesLy;
    @BindView(R.id.main_automation_iv)
    ImageView mAutomationIv;
    @BindView(R.id.main_automation_tv)
    TextView mAutomationTv;
    @BindView(R.id.main_automation_ly)
    LinearLayout mAutomationLy;

    /**
     * Each tab fragment is created the first time its tab is chosen and then kept, so later
     * switches hide and show it rather than recreate it.
     */
    private DevicesFragment mDevicesFragment;
    private ScenesFragment mScenesFragment;
    private AutomationFragment mAutomationFragment;
    private FragmentManager manager;
    /**
     * Message code for posting a rebuilt device list to mDeviceListListener through mHandler.
     */
    public final int UDP_REFRESH_MAIN = 125;
    /**
     * Receives every device-list push and is set by setDeviceListListener; until then it is null
     * and pushes are skipped.
     */
    private DeviceListListener mDeviceListListener;
    private PassRouterUpgradeUdp mPassRouterUpgradeUdp1;
    /**
     * While UPDATE_WATT is pending it re-posts itself every UPDATE_WATT_DELAY ms (5000 ms, so
     * every 5 s) until onStop removes it.
     */
    private final int UPDATE_WATT_DELAY = 5000;
    private final int UPDATE_WATT = 100;
    /**
     * Legacy-cloud devices loaded by getDeviceInfos; every caller gets this same instance, so it
     * is cleared and refilled in place, never replaced.
     */
    private List<DeviceInfo> mDeviceInfos = new ArrayList<>();
    /**
     * App-side copy of the Tuya device list, rebuilt in place by queryDeviceList and patched by
     * power updates; the listener and getTuyaDeviceInfos share this one instance.
     */
    private List<TuyaDeviceBean> mTuyaDeviceBeanList = new ArrayList<>();
    /**
     * Only the most recently created handle; the lists below hold every handle.
     */
    private TuyaDevice mDevice;
    private TuyaDevice mWattDevice;
    /**
     * Handles with a registered IDevListener; releaseDevices unregisters, destroys and removes
     * them.
     */
    private List<TuyaDevice> mDevices = new ArrayList<>();
    private List<TuyaDevice> mWattDevices = new ArrayList<>();
    private HashMap<String, MyCamera> mCameraHashMap = new HashMap<>();


    /**
     * Dispatches both message codes; returning false passes the message on to
     * Handler.handleMessage, which is not overridden here.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_WATT:
                    // Removing first keeps a single UPDATE_WATT pending, so repeated posts cannot
                    // stack into several parallel 5 s chains.
                    mHandler.removeMessages(UPDATE_WATT);
                    mHandler.sendEmptyMessageDelayed(UPDATE_WATT, UPDATE_WATT_DELAY);
                    break;
                case UDP_REFRESH_MAIN:
                    if (mDeviceListListener != null) {
                        // Passes the shared list itself; msg.obj refers to the same instance.
                        mDeviceListListener.setDevices(mTuyaDeviceBeanList);
                    }
                    break;
            }
            return false;
        }
    });


    @Override
    protected void setTitleBar() {

    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_main_device);
    }

    @Override
    protected void inits() {

        // The manager must be set before setChoiceItem(0), which begins a transaction on it; the
        // devices tab is the first one shown.
        manager = getSupportFragmentManager();
        setChoiceItem(0);

        // Fills Config's static color fields from saved preferences at startup.
        newcolorlightSp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPassRouterUpgradeUdp1 = null;
    }

    /**
     * Stores the "LightList" preferences in Config.sharedPreferences and loads "colorlist", a JSON
     * array of objects with integer "color" and "br", into Config.colorlist. A missing key reads
     * as "[]", which gives an empty list. A missing "picpath" becomes the string "null", not a
     * null reference.
     */
    private void newcolorlightSp() {
        Config.sharedPreferences = getSharedPreferences("LightList", Context.MODE_PRIVATE);

        String data = Config.sharedPreferences.getString("colorlist", "[]");
        Config.picpath = Config.sharedPreferences.getString("picpath", "null");
        // Clearing first means each call replaces the earlier entries instead of appending to
        // them.
        Config.colorlist.clear();
        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Config.colorlist cl = new Config.colorlist();
                cl.color = jsonObject.getInt("color");
                cl.br = jsonObject.getInt("br");
                Config.colorlist.add(cl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Each tab layout maps to one index (0 devices, 1 scenes, 2 automation); any other id does
     * nothing.
     */
    @OnClick({R.id.main_devices_ly, R.id.main_scenes_ly, R.id.main_automation_ly})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_devices_ly:
                setChoiceItem(0);
                break;
            case R.id.main_scenes_ly:
                setChoiceItem(1);
                break;
            case R.id.main_automation_ly:
                setChoiceItem(2);
                break;
        }
    }

    /**
     * Public entry for rebuilding the Tuya device list; a device's onRemoved callback also calls
     * it.
     */
    public void getDeviceList() {
        queryDeviceList();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Stops the 5 s UPDATE_WATT repeat once the activity is no longer visible.
        mHandler.removeMessages(UPDATE_WATT);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            boolean isExit = intent.getBooleanExtra("exit_account_action", false);
            if (isExit) {
                intent = new Intent();
                intent.setClass(mContext, HomeActivity.class);
                startActivity(intent);
                defaultFinish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens a confirm dialog; returning true consumes the key, so the default back
        // handling, which would finish the activity, does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
            customBuilder.setMessage(R.string.quit_app);
            customBuilder.setPositiveButton(R.string.confirm, (dialog, which) -> {
                dialog.dismiss();
                // On confirm, two local broadcasts go out ("music_service_close" and
                // "exit_account_action"), the Tuya device instance is destroyed, and the screen
                // finishes.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("music_service_close"));
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("exit_account_action"));
                TuyaUser.getDeviceInstance().onDestroy();
                onDefaultFinish();
            });
            customBuilder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
            customBuilder.create().show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Highlights the chosen tab and shows its fragment.
     */
    private void setChoiceItem(int index) {
        // All tabs are reset and all created fragments hidden in this transaction before the
        // chosen one is added or shown, so after the single commit only that fragment is visible.
        // For example, index 1 on first use hides the devices fragment and adds a new
        // ScenesFragment to R.id.main_content. An index outside 0–2 leaves every tab gray and
        // every fragment hidden.
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        clearChoice();
        hideFragment(fragmentTransaction);
        switch (index) {
            case 0:
                mDevicesIv.setImageResource(R.drawable.devices_pressed);
                mDevicesTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain));
                if (mDevicesFragment == null) {
                    mDevicesFragment = new DevicesFragment();
                    fragmentTransaction.add(R.id.main_content, mDevicesFragment);
                } else {
                    fragmentTransaction.show(mDevicesFragment);
                }
                break;
            case 1:
                mScenesIv.setImageResource(R.drawable.scenes_pressed);
                mScenesTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain));
                if (mScenesFragment == null) {
                    mScenesFragment = new ScenesFragment();
                    fragmentTransaction.add(R.id.main_content, mScenesFragment);
                } else {
                    fragmentTransaction.show(mScenesFragment);
                }
                break;
            case 2:
                mAutomationIv.setImageResource(R.drawable.automation_pressed);
                mAutomationTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain));
                if (mAutomationFragment == null) {
                    mAutomationFragment = new AutomationFragment();
                    fragmentTransaction.add(R.id.main_content, mAutomationFragment);
                } else {
                    fragmentTransaction.show(mAutomationFragment);
                }
                break;
        }
        // commit schedules the transaction; the fragment manager applies it later on the main
        // thread, not during this call.
        fragmentTransaction.commit();
    }

    /**
     * Resets all tab icons and labels to the unselected state.
     */
    private void clearChoice() {
        mDevicesIv.setImageResource(R.drawable.devices_normal);
        mScenesIv.setImageResource(R.drawable.scenes_normal);
        mAutomationIv.setImageResource(R.drawable.automation_normal);
        mDevicesTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray));
        mScenesTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray));
        mAutomationTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray));


    }

    /**
     * Hides every fragment that has been created.
     */

    private void hideFragment(FragmentTransaction fragmentTransaction) {
        // Only fragments that exist are hidden; a null one has never been added.
        if (mDevicesFragment != null) {
            fragmentTransaction.hide(mDevicesFragment);
        }
        if (mScenesFragment != null) {
            fragmentTransaction.hide(mScenesFragment);
        }
        if (mAutomationFragment != null) {
            fragmentTransaction.hide(mAutomationFragment);
        }

    }


    /**
     * Rebuilds the device list from the Tuya SDK.
     */

    private void queryDeviceList() {
        // Clearing in place keeps the references held by the listener and by getTuyaDeviceInfos
        // callers pointing at the fresh content.
        mTuyaDeviceBeanList.clear();
        List<DeviceBean> list = TuyaUser.getDeviceInstance().getDevList();
        ILogger.d(list.toString());
        for (int i = 0; i < list.size(); i++) {
            TuyaDeviceBean deviceBean = new TuyaDeviceBean();

            deviceBean.setDevId(list.get(i).getDevId());
            deviceBean.setIconUrl(list.get(i).getIconUrl());
            deviceBean.setProductId(list.get(i).getProductId());
            deviceBean.setOnline(list.get(i).getIsOnline());
            deviceBean.setName(list.get(i).getName());
            deviceBean.setVerSw(list.get(i).getVerSw());
            deviceBean.setDps(list.get(i).getDps());

            // Each SDK SchemaBean is copied field by field into a SchemaDemoBean under the same
            // key, so the stored beans carry no SDK schema objects.
            Map<String, SchemaDemoBean> mMap = new HashMap<>();
            Iterator<String> iterator = list.get(i).getSchemaMap().keySet().iterator();
            while (iterator.hasNext()) {
                SchemaDemoBean schemaDemoBean = new SchemaDemoBean();
                String key = iterator.next();
                // The cast requires every value in the SDK schema map to be a SchemaBean.
                SchemaBean data = (SchemaBean) list.get(i).getSchemaMap().get(key);
                schemaDemoBean.setId(data.getId());
                schemaDemoBean.setCode(data.getCode());
                schemaDemoBean.setName(data.getName());
                schemaDemoBean.setMode(data.getMode());
                schemaDemoBean.setType(data.getType());
                schemaDemoBean.setPassive(data.getPassive());
                schemaDemoBean.setProperty(data.getProperty());
                schemaDemoBean.setSchemaType(data.getSchemaType());
                schemaDemoBean.setIconname(data.getIconname());
                mMap.put(key, schemaDemoBean);
            }
            deviceBean.setSchemaMap(mMap);
            mTuyaDeviceBeanList.add(deviceBean);
        }
        ILogger.e("tuyalist:---" + mTuyaDeviceBeanList.toString());
        ILogger.e("list:" + list.toString());
        // The refresh is posted rather than called directly, so the listener receives the list
        // when mHandler's looper next processes messages.
        Message msg = Message.obtain();
        msg.obj = mTuyaDeviceBeanList;
        msg.what = UDP_REFRESH_MAIN;
        mHandler.sendMessage(msg);
        // Each call releases the previous listeners and registers fresh ones; onDestroy releases
        // every TuyaDevice still held.
        registerListChange(mTuyaDeviceBeanList);
        // Runs after the list is complete because it scans every bean's schema map.
        checkIsPower(mTuyaDeviceBeanList);

    }


    /**
     * Listens to each device so a removed device refreshes the list.
     */
    private void registerListChange(List<TuyaDeviceBean> list) {
        // Releasing the previous handles first keeps one listener per device; otherwise each
        // rebuild would leave the old set registered as well.
        releaseDevices(mDevices);
        for (int i = 0; i < list.size(); i++) {
            mDevice = new TuyaDevice(list.get(i).getDevId());
            mDevices.add(mDevice);
            mDevice.registerDevListener(new IDevListener() {
                @Override
                public void onDpUpdate(String devId, String dpStr) {
                    Map<String, Object> map = json2map(dpStr);
                    for (String id : map.keySet()) {
                    }
                }

                @Override
                public void onRemoved(String devId) {
                    getDeviceList();
                }

                @Override
                public void onStatusChanged(String devId, boolean online) {

                }

                @Override
                public void onNetworkStatusChanged(String devId, boolean status) {

                }

                @Override
                public void onDevInfoUpdate(String devId) {

                }
            });

        }
    }

    /**
     * Starts power monitoring for devices that report current power.
     */
    private void checkIsPower(List<TuyaDeviceBean> list) {
        // Old power listeners are dropped before new ones are added, so after a rebuild no device
        // is watched twice for the same key.
        releaseDevices(mWattDevices);
        for (int i = 0; i < list.size(); i++) {
            Map<String, SchemaDemoBean> schemaMap = list.get(i).getSchemaMap();
            Iterator<String> iterator = schemaMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                SchemaDemoBean schemaDemoBean = schemaMap.get(key);
                // This is a substring match: any data point code containing "cur_power" counts. A
                // device with two such points gets two listeners, one per key.
                if (schemaDemoBean.getCode().contains("cur_power")) {
                    queryNowWatt(list.get(i).getDevId(), key);
                }
            }
        }
    }

    private ArrayList<String> WifiLightListToStringArray(List<DeviceInfo> lightList) {
        ArrayList<String> pidArr = new ArrayList();
        int size = lightList.size();
        for (int i = 0; i < size; ++i) {
            DeviceInfo childLight = (DeviceInfo) lightList.get(i);
            if (childLight.getDeviceType() == 6 || childLight.getDeviceType() == 5) {
                String SN = childLight.getSn();
                pidArr.add(SN);
            }
        }
        return pidArr;
    }


    /**
     * Listens to one device and copies the value of data point DpsKey from each update into that
     * device's dps map in mTuyaDeviceBeanList, then pushes the whole list to mDeviceListListener.
     * An update without DpsKey changes nothing. For example, with DpsKey "5" and dpStr {"5":120},
     * the matching bean's dps gets "5" → 120.0, because Gson parses numbers into Double.
     */
    public void queryNowWatt(final String devid, final String DpsKey) {
        // Every watt device is kept in mWattDevices so a rebuild or onDestroy releases all of them.
        mWattDevice = new TuyaDevice(devid);
        mWattDevices.add(mWattDevice);
        mWattDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                Map<String, Object> map = json2map(dpStr);
                // A linear scan by device id; every bean with that id is updated.
                for (int i = 0; i < mTuyaDeviceBeanList.size(); i++) {
                    if (mTuyaDeviceBeanList.get(i).getDevId().equals(devid)) {
                        if (map.containsKey(DpsKey)) {
                            mTuyaDeviceBeanList.get(i).getDps().put(DpsKey, map.get(DpsKey));
                            if (mDeviceListListener != null) {
                                mDeviceListListener.setDevices(mTuyaDeviceBeanList);
                            }
                        }
                    }
                }

            }

            @Override
            public void onRemoved(String devId) {

            }

            @Override
            public void onStatusChanged(String devId, boolean online) {

            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {

            }
        });
    }


    /**
     * Parses a JSON object with Gson into a map whose numbers become Double and whose nested
     * objects become maps; malformed JSON returns null because the exception is swallowed.
     */
    public static Map<String, Object> json2map(String json) {
        Map<String, Object> map = null;

        try {
            map = (Map<String, Object>) new Gson().fromJson(json, new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
        }

        return map;
    }


    /**
     * Unregisters and destroys each handle, then empties the list so no handle is released a
     * second time.
     */
    private void releaseDevices(List<TuyaDevice> devices) {
        for (TuyaDevice device : devices) {
            device.unRegisterDevListener();
            device.onDestroy();
        }
        devices.clear();
    }

    public void setDeviceListListener(DeviceListListener deviceListListener) {
        mDeviceListListener = deviceListListener;
    }


    /**
     * The legacy cloud's devices, with the sensors of each sensor hub, as the automation screens
     * read them. Each call reloads them into the same list, which callers keep.
     */
    public List<DeviceInfo> getDeviceInfos() {
        // The request is asynchronous, so the method returns mDeviceInfos at once, still holding
        // the previous load; the callbacks refill it later.
        RequestClient.queryDeviceList(mContext, new RequestCallback<JSONObject>(false) {
            @Override
            public void onResponse(JSONObject response) {
                if (JSONParseUtils.isSuccessRequest(mContext, false, response)) {
                    List<DeviceInfo> list = JSONParseUtils.parseDeviceLists(response, mDeviceInfos);
                    // Cleared and refilled rather than reassigned, so callers holding the returned
                    // reference see the new load.
                    mDeviceInfos.clear();
                    mDeviceInfos.addAll(list);
                    for (DeviceInfo info : list) {
                        // Each type 3 device gets its own follow-up request, whose sensor details
                        // are parsed into mDeviceInfos.
                        if (info.getDeviceType() == 3) {
                            RequestClient.querySensorInfo(mContext, info.getSn(), new RequestCallback<JSONObject>(false) {
                                @Override
                                public void onResponse(JSONObject response) {
                                    if (JSONParseUtils.isSuccessRequest(mContext, false, response)) {
                                        JSONParseUtils.parseSensorDetailsData(response, mDeviceInfos);
                                        // The automation list names each condition's sensor.
                                        mAutomationFragment.onRefresh();
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
        return mDeviceInfos;
    }

    public List<TuyaDeviceBean> getTuyaDeviceInfos() {
        return mTuyaDeviceBeanList;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPassRouterUpgradeUdp1 != null) {
            mPassRouterUpgradeUdp1.onDestroy();
        }
        // Power handles are released first, then device handles, and only then is the SDK device
        // instance destroyed.
        releaseDevices(mWattDevices);
        releaseDevices(mDevices);

        TuyaUser.getDeviceInstance().onDestroy();


    }
}
