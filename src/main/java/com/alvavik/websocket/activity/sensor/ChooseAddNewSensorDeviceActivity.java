/*
 * Lists the sensor types that can be added to the device passed in as "esi_Device_Info". A tap
 * first sends RequestClient.editProbeManage for that device's serial number, and only when it
 * succeeds opens AddNewSensorActivity with the device and a type code under POSITION. A receiver
 * registered in init and removed in onDestroy closes this screen when a "GO_CHOOSE_ACTIVITY"
 * broadcast arrives.
 */
package com.alvavik.websocket.activity.sensor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.MyTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseAddNewSensorDeviceActivity extends BaseActivity {
	@BindView(R.id.choose_sensor_titleBar)
	MyTitleBar	titleBar;
	@BindView(R.id.choose_motion)
	RelativeLayout mMotion;
	@BindView(R.id.choose_door)
	RelativeLayout mDoor;
	@BindView(R.id.choose_smoke)
	RelativeLayout mSmoke;
	@BindView(R.id.choose_door_bell)
	RelativeLayout mDoorBell;
	@BindView(R.id.choose_humid)
	RelativeLayout mHumid;
	@BindView(R.id.choose_flood)
	RelativeLayout mFlood;

	private DeviceInfo mInfo;

	/**
	 * Bundle key for the sensor type code handed to AddNewSensorActivity.
	 */
	public static final String	POSITION = "POSITION";



	@Override
	protected void getLayout() {
		setContentView(R.layout.activity_sensor_choose_add_new_sensor_device);

	}

	@Override
	protected void setTitleBar() {
		titleBar.initViewsVisible(true, true, false, true, false, true);
		titleBar.setLeftIcon(R.drawable.selector_back);
		titleBar.setAppTitle(getString(R.string.choose_sensor_device));
		titleBar.setOnLeftButtonClickListener(view -> onBackPressed());
	}

	@Override
	protected void inits() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in init; unregistering a receiver that was never registered
		// throws IllegalArgumentException.
		unregisterReceiver(mReceiver);
	}

	@OnClick({R.id.choose_motion, R.id.choose_door, R.id.choose_door_bell, R.id.choose_flood, R.id.choose_humid, R.id
			.choose_smoke
			, R.id.choose_smart_bulb_rl, R.id.choose_strobe_siren_rl, R.id.choose_remote_control_rl})
	public void onClick(View view) {
		// The codes do not follow the order of the ids above: the strobe siren sends 8 and the
		// remote control 7.
		switch (view.getId()) {
			case R.id.choose_motion:
				addProbe(0);
				break;
			case R.id.choose_door:
				addProbe(1);
				break;
			case R.id.choose_smoke:
				addProbe(2);
				break;
			case R.id.choose_door_bell:
				addProbe(3);
				break;
			case R.id.choose_humid:
				addProbe(4);
				break;
			case R.id.choose_flood:
				addProbe(5);
				break;
			case R.id.choose_smart_bulb_rl:
				addProbe(6);
				break;
			case R.id.choose_strobe_siren_rl:
				addProbe(8);
				break;
			case R.id.choose_remote_control_rl:
				addProbe(7);
				break;
		}

	}

	protected void init() {
		mInfo = (DeviceInfo) getIntent().getExtras().getSerializable("esi_Device_Info");

		// The receiver stays registered until onDestroy, so the broadcast still closes this screen
		// while another activity is on top.
		IntentFilter filter = new IntentFilter();
		filter.addAction("GO_CHOOSE_ACTIVITY");
		registerReceiver(mReceiver, filter);
	}


	private void addProbe(final int position) {
		final Bundle bundle = new Bundle();
		RequestClient.editProbeManage(mContext, mInfo.getSn(), 0, "", new RequestCallback<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) throws JSONException {
				// Navigation waits for the server's success reply; on failure the user stays on
				// this list and the bundle stays empty.
				if (JSONParseUtils.isSuccessRequest(mContext, true, jsonObject)) {
					bundle.putInt(POSITION, position);
					bundle.putSerializable("esi_Device_Info", mInfo);
					startActivity(AddNewSensorActivity.class, bundle);
					StaticUtils.enterAnimation(mContext);
				}
			}
		});
	}

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("GO_CHOOSE_ACTIVITY")) {
				defaultFinish();
			}
		}
	};
}
