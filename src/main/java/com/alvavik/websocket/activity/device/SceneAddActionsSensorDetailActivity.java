/*
 * Lists the sensor actions a scene can use for one device, opens a detail screen for the picked
 * entry, and passes that screen's result back up. inits reads the DeviceInfo from the 'devices'
 * extra, keeps its 0xe3 sensors, puts a name-only guard mode entry at index 0 and binds that list
 * to the ListView. A tap sends the device and the tapped entry to
 * SceneAddActionsSensorDetailNextActivity with request code 1. When that screen answers with
 * result code 1, onActivityResult returns its data as this activity's own result and closes.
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

public class SceneAddActionsSensorDetailActivity extends BaseActivity {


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
        titleBar.initViewsVisible(true, true, false, true, false, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setRightTitle(getString(R.string.ok));
        titleBar.setAppTitle(getString(R.string.action_set));
        titleBar.setOnLeftButtonClickListener(v -> finish());
    }

    @Override
    protected void inits() {
        // The 'devices' extra must be present, because its sensor list is read directly. The same
        // object is later passed on to the next screen.
        DeviceInfo devices = (DeviceInfo) getIntent().getSerializableExtra("devices");
        List<SensorDetailsInfo> allSensor = devices.getSensorDetailsInfo().getSensorDetailsInfos();
        final List<SensorDetailsInfo> sensorDetailsInfos = new ArrayList<>();
        // Only sensors of type 0xe3 are offered as actions, with guard mode as the first entry
        for (SensorDetailsInfo info : allSensor) {
            if (info.getFirstTowID() == 0xe3) {
                sensorDetailsInfos.add(info);
            }
        }
        // Inserted after filtering, so it lands at index 0 and shifts every sensor down by one.
        // Click positions index this same list, so position 0 opens guard mode.
        SensorDetailsInfo sensorDetailsInfo = new SensorDetailsInfo();
        sensorDetailsInfo.setName(getString(R.string.guard_mode));
        sensorDetailsInfos.add(0, sensorDetailsInfo);
        CommonAdapter<SensorDetailsInfo> adapter = new CommonAdapter<SensorDetailsInfo>(mContext, sensorDetailsInfos, R.layout.item_language) {
            @Override
            public void convert(ViewHolder holder, SensorDetailsInfo item) {
                // Each row shows one divider: every row except the last gets the middle line, and
                // the last gets the bottom line. With three entries, positions 0 and 1 draw the
                // middle line and position 2 the bottom line.
                int position = holder.getPosition();
                holder.setText(R.id.item_language_name_tv, item.getName());
                ((ImageView) holder.getView(R.id.item_language_tick_iv)).setImageResource(R.drawable.ic_arrow_right);
                holder.setVisible(R.id.item_language_middle_line, sensorDetailsInfos.size() - 1 != position);
                holder.setVisible(R.id.item_language_bottom_line, sensorDetailsInfos.size() - 1 == position);
            }
        };
        mLv.setAdapter(adapter);
        mLv.setOnItemClickListener((parent, view, position, id) -> startDetailActivity(devices, SceneAddActionsSensorDetailNextActivity.class,sensorDetailsInfos.get(position)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a save from the detail screen (result code 1 on request code 1) is passed upward.
        // Backing out of the detail screen through finish() leaves this list open.
        if (requestCode == 1 && resultCode == 1) {
            setResult(1, data);
            onBackPressed();
        }
    }

    /**
     * Puts the device and the chosen entry in the bundle under the keys the next screen reads. It
     * then starts that screen with request code 1, which onActivityResult matches, and plays the
     * enter transition.
     */
    private void startDetailActivity(DeviceInfo devices, Class activity, SensorDetailsInfo info) {
        Intent intent = new Intent();
        intent.setClass(mContext, activity);
        Bundle bundle = new Bundle();
        bundle.putSerializable("devices", devices);
        bundle.putSerializable("SENSOR_DETAILS_INFO", info);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
        StaticUtils.enterAnimation(this);
    }

}
