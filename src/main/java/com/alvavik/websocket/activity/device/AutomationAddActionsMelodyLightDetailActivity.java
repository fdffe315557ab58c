/*
 * Edits one automation action for a multicolor light: on/off/neutral/cut state, colour,
 * brightness, flashing and alert sound, all held in a single DoBean. inits takes an existing bean
 * from the "automation_do_action" extra or creates one tagged with the device's serial number. It
 * then wires the listeners and pushes the bean's values into the widgets. The listeners write each
 * widget change back into the bean as it happens. The flashing switch is the exception: eventSave
 * reads it when it returns the bean with result code 1.
 */
package com.alvavik.websocket.activity.device;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.activity.melodylight.MelodyLightSettingAlertActivity;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.device.AutomationBean;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.ColorBar;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.toggleButton.ToggleButton;

/**
 * 添加自动化动作：多彩灯详情界面
 */
public
class AutomationAddActionsMelodyLightDetailActivity extends BaseActivity {
	
	@BindView(R.id.action_title)
	MyTitleBar            titleBar;
	@BindView(R.id.action_light_status_rg)
	RadioGroup            mGroupRg;
	@BindView(R.id.action_light_colorBar)
	ColorBar              mColorBar;
	@BindView(R.id.action_light_bright_seek_bar)
	SeekBar               mBrightBar;
	@BindView(R.id.action_light_flashing_switch)
	ToggleButton          mFlashingSwitch;
	@BindView(R.id.action_light_rl)
	RelativeLayout        mLightRl;
	@BindView(R.id.action_sound_value)
	TextView              mSoundValue;
	@BindView(R.id.action_sound_rl)
	RelativeLayout        mSoundRl;
	/**
	 * The action being edited; widgets write into it, and save returns it.
	 */
	private AutomationBean.DoBean mDoBean;
	
	/**
	 * Sound names from a string array, indexed by the bean's spk value; spk must be a valid index
	 * or the lookup throws.
	 */
	private String spks[];
	
	@Override
	protected
	void getLayout() {
		setContentView(R.layout.activity_scene_add_detail_melody_light);
	}
	
	@Override
	protected
	void setTitleBar() {
		titleBar.initViewsVisible(true, true, true, true, true, true);
		titleBar.setLeftIcon(R.drawable.selector_back);
		titleBar.setAppTitle(getString(R.string.action_set));
		titleBar.setRightTitle(getString(R.string.ok));
		titleBar.setOnLeftButtonClickListener(view -> defaultFinish());
		titleBar.setOnRightButtonClickListener(view -> eventSave());
	}
	
	@Override
	protected
	void inits() {
		DeviceInfo deviceInfo  = (DeviceInfo) getIntent().getSerializableExtra("devices");
		AutomationBean.DoBean doBean = getIntent().getParcelableExtra("automation_do_action");
		titleBar.setAppTitle(deviceInfo.getName());
		
		// With no bean passed in, a new one is created and only its target serial is set; every
		// other value starts at the bean's own default.
		if (null == doBean) {
			mDoBean = new AutomationBean.DoBean();
			mDoBean.setTagsn(deviceInfo.getSn());
		}
		else {
			mDoBean = doBean;
		}
		
		// Listeners are set before the widgets are filled, so the check and setProgress calls
		// below also run them; this sets the light panel's visibility to match the stored state.
		initEvents();
		spks = getResources().getStringArray(R.array.Pre_deposit_sounds);
		mSoundValue.setText(spks[mDoBean.getSpk()]);
		// Switch values 1, 0 and 2 select on, off and neutral; any other value, including 3,
		// selects cut.
		switch (mDoBean.getSwitchX()) {
			
			case 1:
				mGroupRg.check(R.id.action_light_status_on);
				break;
			
			case 0:
				mGroupRg.check(R.id.action_light_status_off);
				break;
			
			case 2:
				mGroupRg.check(R.id.action_light_status_neutral);
				break;
			
			default:
				mGroupRg.check(R.id.action_light_status_cut);
				break;
		}
		// Flash is stored as 1 or 0; any other value shows as off.
		mFlashingSwitch.setToggle(mDoBean.getFlash() == 1);
		
		mBrightBar.setProgress(mDoBean.getBr());
	}
	
	@Override
	protected
	void onResume() {
		super.onResume();
	}
	
	@Override
	protected
	void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With no data there is nothing to read, so the current sound is kept.
		if (null == data) {
			return;
		}
		if (resultCode == RESULT_OK) {
			// Request 1 is the sound picker; its "spk" extra replaces the bean's sound, and a
			// missing extra gives 0.
			if (requestCode == 1) {
				mDoBean.setSpk(data.getIntExtra("spk", 0));
				mSoundValue.setText(spks[mDoBean.getSpk()]);
			}
		}
	}
	
	@OnClick(R.id.action_sound_rl)
	public
	void onClick(View view) {
		switch (view.getId()) {
			
			case R.id.action_sound_rl:
				// The launching intent itself is reused, so its existing extras travel to the
				// sound screen together with the new sn and spk values.
				Intent intent = getIntent();
				Bundle bundle = new Bundle();
				bundle.putString("sn", mDoBean.getTagsn());
				bundle.putInt("spk", mDoBean.getSpk());
				intent.putExtras(bundle);
				intent.setClass(mContext, MelodyLightSettingAlertActivity.class);
				startActivityForResult(intent, 1);
				StaticUtils.enterAnimation(mContext);
				break;
		}
	}
	
	private
	void initEvents() {
		// Each radio id maps to one switch value: on 1, neutral 2, off 0, cut 3. For off and
		// neutral the light settings panel is made invisible but keeps its space.
		mGroupRg.setOnCheckedChangeListener((RadioGroup radioGroup, int i) -> {
				      if (i == R.id.action_light_status_on) {
					      mLightRl.setVisibility(View.VISIBLE);
					      mDoBean.setSwitchX(1);
				      }
				      else if (i == R.id.action_light_status_neutral) {
					      mLightRl.setVisibility(View.INVISIBLE);
					      mDoBean.setSwitchX(2);
				      }
				      else if (i == R.id.action_light_status_off) {
					      mLightRl.setVisibility(View.INVISIBLE);
					      mDoBean.setSwitchX(0);
				      }
				      else if (i == R.id.action_light_status_cut) {
					      mLightRl.setVisibility(View.VISIBLE);
					      mDoBean.setSwitchX(3);
				      }
			      }
		);
		
		// The listener is never removed, so on every global layout pass the bar is reset from the
		// bean's point and colour; Color.rgb packs e.g. r 255, g 0, b 0 into opaque red.
		mColorBar.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
				      int color = Color.rgb(mDoBean.getR(), mDoBean.getG(), mDoBean.getB());
				      mColorBar.setProgress(mDoBean.getPoint(), color);
			      }
		);
		
		// A colour change is split back into red, green and blue parts plus the bar position,
		// which the layout listener above uses to restore the same state.
		mColorBar.setOnColorChangerListener((int color, int point) -> {
				      mDoBean.setR(Color.red(color));
				      mDoBean.setG(Color.green(color));
				      mDoBean.setB(Color.blue(color));
				      mDoBean.setPoint(point);
			      }
		);
		
		mBrightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public
			void onProgressChanged(SeekBar seekBar, int i, boolean b) {
				// Brightness is stored straight from the bar's progress, whether the user or
				// setProgress moved it.
				mDoBean.setBr(i);
			}
			
			@Override
			public
			void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public
			void onStopTrackingTouch(SeekBar seekBar) {
				
			}
		});
	}
	
	private
	void eventSave() {
		// Flashing is read from the switch only here, just before the bean is returned.
		mDoBean.setFlash(mFlashingSwitch.getToggleOn() ? 1 : 0);
		
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putParcelable("automation_do_action", mDoBean);
		intent.putExtras(bundle);
		// The action list screen forwards the result only for code 1, not RESULT_OK, on its
		// request 2.
		setResult(1, intent);
		onBackPressed();
	}
}
