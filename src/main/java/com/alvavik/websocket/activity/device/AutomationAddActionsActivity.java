/*
 * Lists the user's devices as candidates for an automation action and routes a tap to a detail
 * screen chosen by device type. inits reads the device list from the "devices" extra and gives it,
 * with the application's device serial info, to the adapter, which reports taps back through
 * onItemClick. The detail screen is started with request code 2. onActivityResult hands that
 * screen's result straight back to this screen's caller and closes, so a chosen action travels
 * through two result hops. A separate message row returns result code 4 instead.
 */
package com.alvavik.websocket.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.activity.base.MyApplication;
import com.alvavik.websocket.adapter.device.SceneAddActionsAdapter;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.listener.RecyclerListClickListener;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.Tip;
import com.alvavik.websocket.view.MyTitleBar;

import java.util.List;

public
class AutomationAddActionsActivity extends BaseActivity implements RecyclerListClickListener {
	
	@BindView(R.id.add_actions_title)
	MyTitleBar        mTitle;
	@BindView(R.id.add_actions_lv)
	RecyclerView      mActionRv;
	@BindView(R.id.add_actions_message_rl)
	RelativeLayout    mMessageRl;
	private SceneAddActionsAdapter mAdapter;
	/**
	 * The same list instance is given to the adapter; onItemClick indexes it by adapter position,
	 * so the two must stay in step.
	 */
	private List<DeviceInfo>       mDeviceInfoList;
	private boolean                isMessage;
	
	@Override
	protected
	void getLayout() {
		setContentView(R.layout.activity_scene_add_action);
	}
	
	@Override
	protected
	void setTitleBar() {
		mTitle.initViewsVisible(true, true, false, true, false, true);
		mTitle.setLeftIcon(R.drawable.selector_back);
		mTitle.setRightTitle(getString(R.string.ok));
		mTitle.setAppTitle(getString(R.string.add_automation));
		mTitle.setOnLeftButtonClickListener(view -> onBackPressed());
	}
	
	@Override
	protected
	void inits() {
		mDeviceInfoList = (List<DeviceInfo>) getIntent().getSerializableExtra("devices");
		MyApplication myApplication = (MyApplication) mContext.getApplication();
		mAdapter = new SceneAddActionsAdapter(mContext, mDeviceInfoList, myApplication.getDeviceSnInfos());
		mActionRv.setLayoutManager(new LinearLayoutManager(this));
		mActionRv.setAdapter(mAdapter);
		mAdapter.setListener(this);
		
		// When the launching intent sets isMessage, the message row is hidden and the message
		// option cannot be picked.
		isMessage = getIntent().getBooleanExtra("isMessage", false);
		mMessageRl.setVisibility(isMessage ? View.GONE : View.VISIBLE);
	}
	
	@Override
	public
	void onItemClick(int position) {
		DeviceInfo deviceInfo = mDeviceInfoList.get(position);
		// A line value of 0 marks the device as offline; the tap only shows a toast and opens
		// nothing.
		if (deviceInfo.getLine() == 0) {
			Tip.showToast(mContext, R.string.device_off_line);
			return;
		}
		// Types 0–2 share the power screen and types 5–6 share the temperature light screen; any
		// other type is ignored.
		switch (deviceInfo.getDeviceType()) {
			
			case 0:// 插座
			case 1:// 插座
			case 2:// 插座
				startDetailActivity(deviceInfo, AutomationAddActionsPowerDetailActivity.class);
				break;
			
			case 3:// 传感器
				startDetailActivity(deviceInfo, AutomationAddActionsSensorDetailActivity.class);
				break;
			
			case 4:// 多彩灯
				startDetailActivity(deviceInfo, AutomationAddActionsMelodyLightDetailActivity.class);
				break;
			
			case 5:
			case 6:// 调温灯
				startDetailActivity(deviceInfo, AutomationAddActionsTemperatureLightDetailActivity.class);
				break;
		}
	}
	
	@Override
	public
	void onItemLongClick(int position) {
	}
	
	@Override
	public
	void onSwitch(int position, boolean isChecked) {
		
	}
	
	@Override
	protected
	void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result from a detail screen started here (request 2) that finished with code 1 is
		// forwarded, with its data returned unchanged as RESULT_OK; the multicolor light screen
		// saves with code 1. Any other result leaves this screen open.
		if (requestCode == 2 && resultCode == 1) {
			setResult(RESULT_OK, data);
			onBackPressed();
		}
	}
	
	@OnClick(R.id.add_actions_message_rl)
	public
	void onViewClicked() {
		Intent intent = new Intent();
		intent.putExtra("isMessage", true);
		// Result code 4 tells the caller that the message action was chosen, apart from the
		// RESULT_OK device path.
		setResult(4, intent);
		onBackPressed();
	}
	
	private
	void startDetailActivity(DeviceInfo deviceInfo, Class clazz) {
		Intent intent = new Intent();
		intent.setClass(mContext, clazz);
		Bundle bundle = new Bundle();
		// Only the tapped device is passed on, under the same "devices" key this screen read its
		// list from.
		bundle.putSerializable("devices", deviceInfo);
		intent.putExtras(bundle);
		startActivityForResult(intent, 2);
		StaticUtils.enterAnimation(this);
	}
}
