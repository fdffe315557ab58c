/*
 * Lets the user pick trigger sensors from the list it is given and hands that list back. inits
 * reads the list under "sensor_list_action" and wraps it in the adapter, and tapping a row calls
 * the adapter's chooseItem with that row's position. The right title button puts the list under
 * the same key with RESULT_OK, and the caller reads each entry's choose flag; the back button
 * finishes without setting a result.
 */
package com.alvavik.websocket.activity.sensor;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.adapter.sensor.AlertModeChooseSensorListAdapter;
import com.alvavik.websocket.bean.SensorDetailsInfo;
import com.alvavik.websocket.view.MyTitleBar;

import java.io.Serializable;
import java.util.List;

public class AlertModeChooseSensorActivity extends BaseActivity {

    @BindView(R.id.mode_choose_sensor_title)
    MyTitleBar titleBar;
    @BindView(R.id.mode_choose_sensor_lv)
    ListView mlist;

    private AlertModeChooseSensorListAdapter mAdapter;
    private List<SensorDetailsInfo> mSensorDetailsInfos;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_night_light_mode_choose_sensor);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, true, true, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.choose_sensor_device));
        titleBar.setRightTitle(getString(R.string.ok));
        titleBar.setOnLeftButtonClickListener(view -> defaultFinish());
        titleBar.setOnRightButtonClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("sensor_list_action", (Serializable) mSensorDetailsInfos);
            setResult(RESULT_OK, intent);
            defaultFinish();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener reads mAdapter only when a row is tapped, so registering it before inits
        // assigns the adapter is fine.
        initEvents();
        inits();
    }

    private void initEvents() {
        mlist.setOnItemClickListener((parent, view, position, id) -> mAdapter.chooseItem(position));
    }

    @Override
    protected void inits() {
        // This is the list AlertModeActivity puts under "sensor_list_action", including the choose
        // flags already set there.
        mSensorDetailsInfos = (List<SensorDetailsInfo>) getIntent().getExtras().getSerializable("sensor_list_action");
        mAdapter = new AlertModeChooseSensorListAdapter(mContext, mSensorDetailsInfos);
        mlist.setAdapter(mAdapter);
    }

}
