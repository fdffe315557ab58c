/*
 * Lists a sensor device's sub-entries as action targets for an automation. The first entry is a
 * guard mode item, and the others are only the sub-devices whose first two id value is 227.
 * Tapping an entry opens the next detail screen with request code 2. When that screen returns
 * result 1, its data is passed up unchanged and this screen closes as well.
 */
package com.alvavik.websocket.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.adapter.base.CommonAdapter;
import com.alvavik.websocket.adapter.base.ViewHolder;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.SensorDetailsInfo;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.MyTitleBar;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("Convert2Lambda")
public class AutomationAddActionsSensorDetailActivity extends BaseActivity {

    @BindView(R.id.actions_detail_title)
    MyTitleBar titleBar;
    @BindView(R.id.actions_detail_sensor_lv)
    ListView mLv;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_scene_add_detail_sensor);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, true, true, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setRightTitle(getString(R.string.ok));
        titleBar.setAppTitle(getString(R.string.action_set));
        titleBar.setOnLeftButtonClickListener(v -> finish());
    }

    @Override
    protected void inits() {
        DeviceInfo deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("devices");
        // Only sub-devices with this id are offered; the next screen shows its light controls for
        // the same value.
        List<SensorDetailsInfo> sensorDetailsInfos = deviceInfo.getSensorDetailsInfo().getSensorDetailsInfos();
        List<SensorDetailsInfo> sensorList = new ArrayList<>();
        for (SensorDetailsInfo sensorDetailsInfo : sensorDetailsInfos) {
            if (sensorDetailsInfo.getFirstTowID() == 227) {
                sensorList.add(sensorDetailsInfo);
            }
        }
        // The guard entry is given no id. The next screen treats an empty id as guard mode and
        // shows the alert on/off choice.
        SensorDetailsInfo guardInfo = new SensorDetailsInfo();
        guardInfo.setName(getString(R.string.guard_mode));
        // Inserted at index 0, so list positions from the ListView still index sensorList
        // directly.
        sensorList.add(0, guardInfo);
        CommonAdapter<SensorDetailsInfo> adapter = new CommonAdapter<SensorDetailsInfo>(mContext, sensorList, R.layout.item_language) {
            @Override
            public void convert(ViewHolder helper, SensorDetailsInfo item) {
                int position = helper.getPosition();
                helper.setText(R.id.item_language_name_tv, item.getName());
                ((ImageView) helper.getView(R.id.item_language_tick_iv)).setImageResource(R.drawable.ic_arrow_right);
                // The middle divider is shown on every row except the last, and only the last row
                // shows the bottom divider; with three rows, positions 0 and 1 get middle lines
                // and position 2 gets the bottom line.
                helper.setVisible(R.id.item_language_middle_line, sensorList.size() - 1 != position);
                helper.setVisible(R.id.item_language_bottom_line, sensorList.size() - 1 == position);
            }
        };
        mLv.setAdapter(adapter);
        mLv.setOnItemClickListener((parent, view, position, id) -> startDetailActivity(deviceInfo, AutomationAddActionsSensorDetailNextActivity.class, sensorList.get(position)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a save from the next screen (request 2, result 1) is forwarded; a back press there
        // leaves this list open.
        if (requestCode == 2) {
            if (resultCode == 1) {
                setResult(1, data);
                onBackPressed();
            }
        }
    }

    /**
     * Passes both the whole device and the chosen entry; the next screen reads them under these
     * keys.
     */
    private void startDetailActivity(DeviceInfo deviceInfo, Class clazz, SensorDetailsInfo sensorDetailsInfo) {
        Intent intent = new Intent();
        intent.setClass(mContext, clazz);
        Bundle bundle = new Bundle();
        bundle.putSerializable("devices", deviceInfo);
        bundle.putSerializable("SENSOR_DETAILS_INFO", sensorDetailsInfo);
        intent.putExtras(bundle);
        startActivityForResult(intent, 2);
        StaticUtils.enterAnimation(this);
    }

}
