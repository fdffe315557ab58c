/*
 * Shows one door sensor, with a title built from the sensor's details and two fragments placed in
 * the door_fl and door_group_fl containers. Both fragments share one argument bundle. Dragging the
 * DragLayout to its next page sends a "REMOVER_MESSAGE" broadcast to any receiver listening for
 * it.
 */
package com.alvavik.websocket.activity.sensor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.SensorDetailsInfo;
import com.alvavik.websocket.fragment.sensor.DoorSensorFragment;
import com.alvavik.websocket.fragment.sensor.DoorSensorGroupFragment;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.sensor.DragLayout;

public class DoorSensorActivity extends BaseActivity {
    @BindView(R.id.door_titleBar)
    MyTitleBar titleBar;
    @BindView(R.id.door_dray)
    DragLayout mDray;

    public static final String ID = "ID";


    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_door);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, false, true, false, false);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                defaultFinish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs inits, which adds the fragments; the drag listener follows.
        super.onCreate(savedInstanceState);
        initEvent();
    }

    private void initEvent() {
        mDray.setNextPageListener(new DragLayout.ShowNextPageNotifier() {
            @Override
            public void onDragNext() {
                // The broadcast carries only its action name and no extras.
                Intent intent=new Intent("REMOVER_MESSAGE");
                sendBroadcast(intent);
            }
        });
    }

    @Override
    protected void inits() {

        // The extras must hold "sensor_info" and "esi_Device_Info"; if either is absent,
        // getSerializable gives null and the following getters throw.
        Bundle bundle = getIntent().getExtras();
        SensorDetailsInfo sensorInfo = (SensorDetailsInfo) bundle.getSerializable("sensor_info");
        titleBar.setAppTitle(StaticUtils.getSensorName(mContext, sensorInfo.getFirstTowID(), sensorInfo.getName(), sensorInfo.getState()));
        DeviceInfo deviceInfo = (DeviceInfo) bundle.getSerializable("esi_Device_Info");
        DoorSensorFragment doorFragment = new DoorSensorFragment();
        // sn and ID go into the same bundle that came from the intent. Both fragments therefore
        // share one Bundle object holding the original extras plus these two keys.
        bundle.putString("sn", deviceInfo.getSn());
        bundle.putString("ID", sensorInfo.getId());
        doorFragment.setArguments(bundle);
        DoorSensorGroupFragment doorSensorGroupFragment = new DoorSensorGroupFragment();
        doorSensorGroupFragment.setArguments(bundle);
        // Both fragments are added in one transaction. commit schedules it, so their views appear
        // after this method has returned to onCreate.
        getSupportFragmentManager().beginTransaction().add(R.id.door_fl, doorFragment).add(R.id.door_group_fl, doorSensorGroupFragment).commit();
    }
}
