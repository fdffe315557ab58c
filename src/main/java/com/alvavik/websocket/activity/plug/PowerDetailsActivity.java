/*
 * Shows a device's switch data points as a two-column grid and lets the user turn each one on or
 * off through the device SDK. The device bean arrives in the intent extra "esi_Device_Info".
 * getData turns the bean's schema map and dps map into one list item per switch entry, and the
 * adapter shows that list. The adapter's switch callback calls controlSwitch, which publishes the
 * new value and, once the SDK reports success, writes it back into the bean's dps map. The same
 * bean goes to the settings screen, is replaced by the bean that screen returns, and is handed
 * back to the caller on exit.
 */
package com.alvavik.websocket.activity.plug;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.adapter.PowerSixDetailsAdapter;
import com.alvavik.websocket.bean.PowerPlugDetailsInfo;
import com.alvavik.websocket.bean.tuya.SchemaDemoBean;
import com.alvavik.websocket.bean.tuya.TuyaDeviceBean;
import com.alvavik.websocket.fragment.plug.PowerFragment;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.logger.ILogger;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.PowerPanelView;
import com.alvavik.websocket.view.SwitchButton;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaDevice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PowerDetailsActivity extends BaseActivity {


    @BindView(R.id.power_details_RecyclerView)
    RecyclerView recyclerView;

    /**
     * The one device bean this screen reads and changes; onActivityResult replaces it, and
     * backActivity returns it to the caller.
     */
    private TuyaDeviceBean mDeviceInfo;//Tuya Device

    private PowerSixDetailsAdapter recycleAdapter;
    /**
     * Positions in this list match adapter positions: controlSwitch looks up the data point key by
     * the index the adapter reports.
     */
    private List<PowerPlugDetailsInfo> plugDetailsInfoList;

    private PowerPanelView dialogPanelView;
    private TextView dialogPowerValue;
    private ImageView dialogPowerIcon;
    private TextView dialogPowerName;
    private SwitchButton mSwitchButton;
    private TextView dialogDelete;
    private PopupWindow mPopupWindow;
    private int dialogPort;
    private final int UPDATE_WATT = 100;//update electric quantity
    private final int UPDATE_PANE_VIEW = 101;//update panelView


    public int getDialogPort() {
        return dialogPort;
    }

    public void setDialogPort(int dialogPort) {
        this.dialogPort = dialogPort;
    }

    private MyTitleBar titleBar;
    private  int UPDATE_WATT_DELAY = 4000;



    //Handler Msg
    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // UPDATE_PANE_VIEW rebuilds the list from the current bean and pushes it to the
            // adapter; UDP_WATT_MAIN needs msg.obj to be a JSONObject, or the cast fails.
            switch (msg.what) {
                case UPDATE_PANE_VIEW:


                    // Rebuilding from mDeviceInfo makes values that controlSwitch wrote into the
                    // dps map, or a bean returned from settings, appear in the grid.
                    plugDetailsInfoList=getData(mDeviceInfo);

                    recycleAdapter.setData(plugDetailsInfoList);

                    // The info popup is refreshed only when one exists.
                    if (mPopupWindow != null) {//info Dialog
                        updateDialog(dialogPort, dialogPanelView, dialogPowerValue, mSwitchButton);
                    }
                    break;
                case UDP_WATT_MAIN:
                    getNowWattSuccess((JSONObject) msg.obj);
                    break;
            }
            // Returning false lets the Handler go on to its own handleMessage after this callback.
            return false;
        }
    });

    public final int UDP_WATT_MAIN = 127;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getExtras() returns null when the intent has no extras, so this screen must be started
        // with a bundle holding the bean under "esi_Device_Info".
        mDeviceInfo = (TuyaDeviceBean) getIntent().getExtras().getSerializable("esi_Device_Info");
        // The list is built before the adapter is created because the adapter is constructed with
        // it.
        plugDetailsInfoList = getData(mDeviceInfo);

        //RecycleV
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);


        recycleAdapter = new PowerSixDetailsAdapter(this, plugDetailsInfoList);
        recyclerView.setAdapter(recycleAdapter);
        // Item clicks do nothing; switch clicks pass the position and the requested state (0 or 1)
        // to controlSwitch.
        recycleAdapter.setCallBackListener(new PowerSixDetailsAdapter.CallBack() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onItemClick(final int i) {
            }

            @Override
            public void onClickSwitch(int i, int onOff) {
                controlSwitch(i, onOff);
            }
        });
    }

    /**
     * Walks the schema map's keys in the map's own order and keeps only entries whose code
     * contains "switch". Each kept entry becomes an item with the schema name, the key, and the
     * dps value under the same key. For example, schema {"1": code "switch_1", "7": code "timer"}
     * yields a single item with key "1". If dps has no value for a key, get returns null and the
     * item's state is null.
     */
    public List<PowerPlugDetailsInfo> getData(TuyaDeviceBean info) {

        List<PowerPlugDetailsInfo> powerPlugDetailsInfos = new ArrayList<>();
        Collection<String> set = info.getSchemaMap().keySet();

        for (String key:set) {
            SchemaDemoBean schemaBean = info.getSchemaMap().get(key);
            if (schemaBean.getCode().contains("switch")){
                PowerPlugDetailsInfo powerPlugDetailsInfo = new PowerPlugDetailsInfo();
                powerPlugDetailsInfo.setPName(schemaBean.getName());
                powerPlugDetailsInfo.setKey(key);
                powerPlugDetailsInfo.setOnOff(info.getDps().get(key));

                powerPlugDetailsInfos.add(powerPlugDetailsInfo);
            }

        }



        return powerPlugDetailsInfos;
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_power_details);
    }

    @Override
    protected void inits() {

    }
    @Override
    protected void setTitleBar() {
        titleBar = (MyTitleBar) findViewById(R.id.power_details_titleBar);
        titleBar.initViewsVisible(true, true, true, true, false, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setRightIcon(R.drawable.devices_setting_select);

        titleBar.setOnLeftButtonClickListener(v -> {
            backActivity();
        });
        // Opens settings with the current bean and request code 100; onActivityResult picks up the
        // bean it sends back.
        titleBar.setOnRightButtonClickListener(v -> {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("esi_Device_Info", mDeviceInfo);
            intent.putExtras(bundle);
            intent.setClass((Activity) this, PowerPlugDeviceSettingActivity.class);
            startActivityForResult(intent, 100);
            StaticUtils.enterAnimation(PowerDetailsActivity.this);


        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set on every resume: onActivityResult runs before onResume, so a rename made in settings
        // shows as soon as this screen returns.
        titleBar.setAppTitle(mDeviceInfo.getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops every pending message and callback, so queued grid updates do not run while the
        // screen is paused.
        mHandler.removeCallbacksAndMessages(null);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings screen's DEVICE_SETTING_RESULT_CODE replaces the bean. The grid is not
        // rebuilt here; the new dps values appear on the next UPDATE_PANE_VIEW.
        if (requestCode == 100 && resultCode == PowerFragment.DEVICE_SETTING_RESULT_CODE) {
            mDeviceInfo = (TuyaDeviceBean) data.getExtras().getSerializable("esi_Device_Info");

        }
    }

//    ●0代表关闭，1代表开启。

    public void controlSwitch(final int i, int onOff) {

        // Sends a one-entry map {key: boolean} as JSON. For example, i = 0 with key "1" and onOff
        // 1 gives {"1":true}. Any onOff other than 1 becomes false.
        Map<String,Object> map=new HashMap<>();
        boolean isOnOff=onOff == 1 ? true : false;
        map.put(plugDetailsInfoList.get(i).getKey(),isOnOff);


        // A new SDK device handle is made for each call, from the bean's devId.
        TuyaDevice mDev = new TuyaDevice(mDeviceInfo.getDevId());
        mDev.publishDps(JSON.toJSONString(map), new IControlCallback() {
            @Override
            public void onError(String s, String s1) {
                // Failures are only logged; the local dps map keeps its old value.
                ILogger.e("s:" + s + "//s1:"+s1);
            }

            @Override
            public void onSuccess() {
                ILogger.d("success switch change");

                // Writes into the same dps map that getData reads, so the next rebuild shows the
                // confirmed state.
                mDeviceInfo.getDps().put(plugDetailsInfoList.get(i).getKey(),isOnOff);

            }
        });
    }

    /**
     * Wraps one string in a one-element array; "a" becomes ["a"].
     */
    public String[] powerPlugListToStringArray(String str) {
        List<String> list = new ArrayList<>();
        list.add(str);
        return list.toArray(new String[list.size()]);
    }

    /**
     * Puts the current bean in the result with code 101 before onBackPressed finishes the screen,
     * so the caller receives any changes.
     */
    public void backActivity() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("esi_Device_Info", mDeviceInfo);
        intent.putExtras(bundle);
        setResult(101, intent);
        onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backActivity();
            // Returning true consumes the back key, so super.onKeyDown does not run for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getNowWattSuccess(JSONObject response) {

    }

    private void updateDialog(int portOrder, PowerPanelView panelView, TextView wattTv, SwitchButton switchButton) {

    }


    /**
     * Reads the display size once, at construction; the values do not change afterwards.
     */
    public class Screen {
        public Screen(Activity activity) {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            this.width = dm.widthPixels;
            this.height = dm.heightPixels;
        }

        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        @Override
        public String toString() {
            return "Screen{" +
                    "width=" + width +
                    ", height=" + height +
                    '}';
        }
    }


}
