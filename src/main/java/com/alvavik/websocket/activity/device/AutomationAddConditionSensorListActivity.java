/*
 * Shows the sensors of one device that can serve as automation conditions and passes the chosen
 * one to the detail screen. inits reads the device from the intent and removes excluded sensor
 * types from the list the adapter shows. Clicking an offline sensor only shows a toast, while an
 * online one opens the detail screen for a result. When that screen returns result code 1 with
 * data, the intent goes unchanged to this screen's caller and this screen finishes, so the
 * condition reaches the caller without extra handling.
 */
package com.alvavik.websocket.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.adapter.device.AutomationAddConditionSensorListAdapter;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.SensorDetailsInfo;
import com.alvavik.websocket.listener.RecyclerListClickListener;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.Tip;
import com.alvavik.websocket.view.MyTitleBar;

import java.util.ArrayList;
import java.util.List;

public class AutomationAddConditionSensorListActivity extends BaseActivity implements RecyclerListClickListener {
    @BindView(R.id.add_condition_title)
    MyTitleBar titleBar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private List<SensorDetailsInfo> mSensorDetailsInfos = new ArrayList<>();

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_automation_add_condition);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, false, true, false, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setOnLeftButtonClickListener(view -> onBackPressed());
    }

    @Override
    protected void inits() {
        DeviceInfo deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("devices");
        titleBar.setAppTitle(deviceInfo.getName());
        // Without sensor details the list stays the empty ArrayList from the field initializer.
        if (deviceInfo.getSensorDetailsInfo() != null) {
            mSensorDetailsInfos = deviceInfo.getSensorDetailsInfo().getSensorDetailsInfos();
        }
        // Looping over a copy lets sensors be removed from mSensorDetailsInfos inside the loop
        // without a ConcurrentModificationException.
        List<SensorDetailsInfo> sensorDetailsInfos = new ArrayList<>();
        sensorDetailsInfos.addAll(mSensorDetailsInfos);
        // drop sensors that cannot be offered as a condition
        for (SensorDetailsInfo sensorInfo : sensorDetailsInfos) {
            int firstTowID = sensorInfo.getFirstTowID();
            // Removed: type 25 when its state is 1, and types 5, 6 and 228 in any state.
            if ((firstTowID == 25 && sensorInfo.getState() == 1)
                    || firstTowID == 6
                    || firstTowID == 5
                    || firstTowID == 228
                    ) {
                mSensorDetailsInfos.remove(sensorInfo);
            }
        }
        AutomationAddConditionSensorListAdapter mAdapter = new AutomationAddConditionSensorListAdapter(mContext, mSensorDetailsInfos);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setListener(this);
    }

    @Override
    public void onItemLongClick(int position) {

    }

    @Override
    public void onItemClick(int position) {
        // position indexes the filtered list, the same list the adapter was given.
        SensorDetailsInfo itemInfo = mSensorDetailsInfos.get(position);
        if (itemInfo.getOnline() == 0) {
            Tip.showToast(mContext, R.string.device_off_line);
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("devices", itemInfo);
            intent.putExtras(bundle);
            intent.setClass(this, AutomationAddConditionSensorDetailActivity.class);
            // Request code 1 is matched again in onActivityResult.
            startActivityForResult(intent, 1);
            StaticUtils.enterAnimation(this);
        }
    }

    @Override
    public void onSwitch(int position, boolean isChecked) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a data intent nothing is forwarded and this screen stays open.
        if (data == null) {
            return;
        }
        if (requestCode == 1 && resultCode == 1) {
            setResult(1, data);
            defaultFinish();
        }
    }
}
