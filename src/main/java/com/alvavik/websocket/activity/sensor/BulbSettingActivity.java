/*
 * Shows one bulb sensor's on/off check box and brightness bar and sends each change to the server
 * through RequestClient.setSensorBelowDevice. A checked box means off: every request sends switch
 * 0 when checked and 1 when unchecked. The SensorDetailsInfo read from the extras holds the last
 * confirmed state; the response callback updates it on success and rolls the check box and bar
 * back to it on failure.
 */
package com.alvavik.websocket.activity.sensor;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.SensorDetailsInfo;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.PlaySongProgressSeekBar;

import org.json.JSONException;
import org.json.JSONObject;

public class BulbSettingActivity extends BaseActivity {
	@BindView(R.id.bulb_setting_bar)
	MyTitleBar					titleBar;
	@BindView(R.id.bulb_switch_cb)
	CheckBox					mBulbSwitchCb;
	@BindView(R.id.bright_seek_bar)
	PlaySongProgressSeekBar		mBrightSeekBar;
	@BindView(R.id.bulb_setting_rl)
	RelativeLayout				mBulbSettingRl;

	SensorDetailsInfo	mSensorDetailsInfo;
	DeviceInfo			mDeviceInfo;

	@Override
	protected void getLayout() {
		setContentView(R.layout.activity_bulb_setting);
	}

	/**
	 * Left empty; all setup runs in init, called from onCreate.
	 */
	@Override
	protected void inits() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		Bundle bundle = getIntent().getExtras();
		mSensorDetailsInfo = (SensorDetailsInfo) StaticUtils.cast(bundle.getSerializable("sensor_info"));
		mDeviceInfo = (DeviceInfo) StaticUtils.cast(bundle.getSerializable("esi_Device_Info"));
		titleBar.setAppTitle(mSensorDetailsInfo.getName());
		// With switch 0 the bar shows 0 and ignores touch; otherwise it shows the stored data,
		// e.g. data 60 puts the bar at 60 of 100.
		boolean isOff = mSensorDetailsInfo.getSwitchX() == 0;
		mBrightSeekBar.setMax(100);
		mBrightSeekBar.setProgress(isOff ? 0 : (int) mSensorDetailsInfo.getData());
		mBrightSeekBar.setTouchEvent(!isOff);
		mBrightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The level is sent only when a drag ends, not on each progress step, with
				// changeSeekBar true so a failed request returns the bar to the stored level.
				setSensorBelowDevice(
						mContext, mDeviceInfo.getSn(), mBulbSwitchCb.isChecked() ? 0 : 1, mBrightSeekBar.getProgress(), true,
						mSensorDetailsInfo);
			}
		});
		mBulbSwitchCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
			// Checking the box (off) also zeroes the bar before any server reply.
			mBulbSettingRl.setBackgroundResource(isChecked ? R.color.colorWhite : R.drawable.bulb_on_bg);
			if (isChecked)
				mBrightSeekBar.setProgress(0);
		});
		// Set after the listener is attached, so a change of state here also applies the
		// background and the zeroed bar.
		mBulbSwitchCb.setChecked(isOff);
	}

	@Override
	protected void setTitleBar() {
		titleBar.initViewsVisible(true, true, false, true, false, true);
		titleBar.setLeftIcon(R.drawable.selector_back);
		titleBar.setRightIcon(R.drawable.devices_setting_select);
		titleBar.setOnLeftButtonClickListener((view) -> {
			finish();
			StaticUtils.exitAnimation(mContext);
		});
	}

	@OnClick(R.id.bulb_switch_cb)
	public void onClick() {
		// By the time this click runs the box already shows its new state, so checking it asks for
		// switch 0; the stored data is resent as the level.
		setSensorBelowDevice(
				mContext, mDeviceInfo.getSn(), mBulbSwitchCb.isChecked() ? 0 : 1, (int) mSensorDetailsInfo.getData(), false,
				mSensorDetailsInfo);
	}

	public void setSensorBelowDevice(
			final Activity context, String sn, final int switchX, final int data, final boolean changeSeekBar,
			final SensorDetailsInfo detailsInfo) {
		RequestClient.setSensorBelowDevice(context, sn, detailsInfo.getId(), switchX, data, new RequestCallback<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) throws JSONException {
				if (JSONParseUtils.isSuccessRequest(context, jsonObject)) {
					// Only a success moves the stored state, which the failure branch restores
					// from.
					detailsInfo.setSwitchX(switchX);
					detailsInfo.setData(data);
					if (switchX == 1) {
						mBrightSeekBar.setProgress(data);
						mBrightSeekBar.setTouchEvent(true);
					} else {
						mBrightSeekBar.setTouchEvent(false);
					}
				} else {
					// Returns the box to its state before the request: a failed switch 1 (on)
					// rechecks it. setChecked fires the change listener but not the click
					// listener, so no new request starts.
					mBulbSwitchCb.setChecked(switchX == 1);
					// Switching off zeroed the bar through the change listener, and a drag moved
					// it, so in both cases the stored level is shown again.
					if (changeSeekBar || switchX == 0)
						mBrightSeekBar.setProgress((int) detailsInfo.getData());
				}
			}
		});
	}
}
