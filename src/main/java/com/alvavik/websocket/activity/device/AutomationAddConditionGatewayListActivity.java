/*
 * Lists only the type-3 devices from a device list passed in the intent, and lets the user pick
 * one to choose a condition from. Clicking an online device stores it in mDeviceInfo and opens the
 * sensor list for it with request code 1. When that screen returns result code 1 with data, this
 * activity adds the chosen device's serial under "sn" to the returned data. It then passes the
 * data to its own caller with RESULT_OK and closes.
 */
package com.alvavik.websocket.activity.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.activity.base.MyApplication;
import com.alvavik.websocket.adapter.device.SceneAddActionsAdapter;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.listener.RecyclerListClickListener;
import com.alvavik.websocket.tool.DeviceUtil;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.Tip;
import com.alvavik.websocket.view.MyTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>说明: </b>
 * <p>选择触发条件</p>
 */
public class AutomationAddConditionGatewayListActivity extends BaseActivity implements RecyclerListClickListener {

    @BindView(R.id.add_condition_title)
    MyTitleBar titleBar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private DeviceInfo mDeviceInfo;
    /**
     * Filtered devices in display order; adapter positions index into this list.
     */
    private List<DeviceInfo> mSensorInfoList = new ArrayList<>();

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_automation_add_condition);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, false, true, false, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.set_start_condition));
        titleBar.setOnLeftButtonClickListener(v -> AutomationAddConditionGatewayListActivity.this.onBackPressed());
    }

    @Override
    protected void inits() {
        // The "devices" extra must be present, since the loop below reads it without a null check.
        List<DeviceInfo> deviceInfos = (List<DeviceInfo>) getIntent().getSerializableExtra("devices");
        for (DeviceInfo deviceInfo : deviceInfos) {
            // device type 3: sensor gateways
            if (DeviceUtil.getDeviceType(deviceInfo.getSn()) == 3) {
                mSensorInfoList.add(deviceInfo);
            }
        }
        MyApplication mApplication = (MyApplication) getApplication();
        // The adapter gets the filtered list plus the application's full serial-number info.
        SceneAddActionsAdapter adapter = new SceneAddActionsAdapter(mContext, mSensorInfoList, mApplication.getDeviceSnInfos());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    @Override
    public void onItemClick(int position) {
        // Stored so onActivityResult can add this device's serial after the sensor screen returns.
        mDeviceInfo = mSensorInfoList.get(position);
        // A line value of 0 means the device is offline, so the click only shows a toast and
        // nothing opens.
        if (mDeviceInfo.getLine() == 0) {
            Tip.showToast(mContext, R.string.device_off_line);
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("devices", mDeviceInfo);
        intent.putExtras(bundle);
        intent.setClass(this, AutomationAddConditionSensorListActivity.class);
        // Request code 1 is the one onActivityResult checks for.
        startActivityForResult(intent, 1);
        StaticUtils.enterAnimation(this);
    }

    @Override
    public void onItemLongClick(int position) {
    }

    @Override
    public void onSwitch(int position, boolean isOn) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the sensor screen closes without setting a result, data is null and this screen
        // stays open.
        if (data == null) {
            return;
        }
        // Only a result code of 1 from the sensor list counts as a finished choice; other results
        // leave this screen open.
        if (requestCode == 1 && resultCode == 1) {
            // The sensor screen's data is passed on unchanged except for the added gateway serial.
            data.putExtra("sn", mDeviceInfo.getSn());
            setResult(Activity.RESULT_OK, data);
            defaultFinish();
        }
    }
}
