/*
 * Lets the user pick sensors for the night light mode from a list and hands the list back to the
 * calling screen. inits reads the device and the sensor list from the launching intent and builds
 * the adapter from them plus the application's device serial info. Row taps are forwarded to the
 * adapter's chooseItem. The right title button returns the same list object under
 * MOTIONS_SENSOR_LIST with result OK. The left button finishes without setting a result here.
 */
package com.alvavik.websocket.activity.sensor;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.activity.base.MyApplication;
import com.alvavik.websocket.adapter.sensor.NightLightModeChooseSensorListAdapter;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.SensorDetailsInfo;
import com.alvavik.websocket.view.MyTitleBar;

import java.io.Serializable;
import java.util.List;

public class NightLightModeChooseSensorActivity extends BaseActivity {

	@BindView(R.id.mode_choose_sensor_title)
    MyTitleBar titleBar;
    
    @BindView(R.id.mode_choose_sensor_lv)
    ListView mlist;
    
    
    private NightLightModeChooseSensorListAdapter mAdapter;
    
    /**
     * List received under MOTIONS_SENSOR_LIST; the same reference goes to the adapter and is sent
     * back on confirm.
     */
    private List<SensorDetailsInfo> motions;
    
    private DeviceInfo mInfo;

	@Override
	protected void getLayout() {
		setContentView(R.layout.activity_sensor_night_light_mode_choose_sensor);
	}

	@Override
	protected void setTitleBar() {
		titleBar.initViewsVisible(true, true, true, true, true, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.night_light_mode));
        titleBar.setRightTitle(getString(R.string.ok));
        
        titleBar.setOnLeftButtonClickListener(v -> defaultFinish());
        
        titleBar.setOnRightButtonClickListener(v->{
        		Intent intent=new Intent();
        		intent.putExtra("MOTIONS_SENSOR_LIST",(Serializable)motions);
        		// -1 is Activity.RESULT_OK, which the caller checks before reading the extra.
        		setResult(-1, intent);
        		defaultFinish();
        });
	}
	
	@Override
	protected void inits() {
        MyApplication mApp = (MyApplication) mContext.getApplication();
        
        initEvents();
        
        mInfo = (DeviceInfo) getIntent().getSerializableExtra("devices");
        
        Bundle bundle = getIntent().getExtras();
        
        // Needs the launching intent to carry extras; a null bundle would throw here.
        motions = (List<SensorDetailsInfo>)bundle.getSerializable("MOTIONS_SENSOR_LIST");
        
        mAdapter = new NightLightModeChooseSensorListAdapter(mContext, motions, mInfo, mApp.getDeviceSnInfos());
        mlist.setAdapter(mAdapter);
    }

	private void initEvents() {
        mlist.setOnItemClickListener((parent, view, position, id) -> {
	        // Position 0 is ignored and later rows are shifted down by one, so tapping position 3
	        // calls chooseItem(2).
	        if (position == 0) {
	            return ;
	        }
	        mAdapter.chooseItem(position - 1);
        });
    }
}
