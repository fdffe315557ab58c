/*
 * Settings screen for one sensor device: it shows the name and firmware versions and lets the user
 * rename or factory-reset the device, start an update, and open the night light, guard mode, door
 * bell, clock, message and about screens. Each resume queries the server for sensor details, night
 * light mode and guard mode. The responses fill mInfoList, nightLightBean and guardModeBean, which
 * the editors receive when opened and which onActivityResult replaces with edited values. A sensor
 * with firstTowID 0x19 and state 1 reveals the door bell row and starts a ringtone query. Leaving
 * through back or the title bar returns the possibly renamed DeviceInfo as RESULT_OK.
 */
package com.alvavik.websocket.activity.sensor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.volley.VolleyError;
import com.google.gson.Gson;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.add_network.UpdateDeviceActivity;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.activity.device.MainFragmentActivity;
import com.alvavik.websocket.activity.plug.DevicesAboutActivity;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.AlarmModeBean;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.NightLightBean;
import com.alvavik.websocket.bean.SensorDetailsInfo;
import com.alvavik.websocket.dialog.CustomDialog;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.EditNameControl;
import com.alvavik.websocket.view.MyTitleBar;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorDeviceSettingActivity extends BaseActivity {

    /**
     * Extra key used both to send the current ringtone index to DoorBellSoundActivity and to read
     * the chosen one back.
     */
    public static final String DOOR_BELL_SOUND="DOOR_BELL_SOUND";
    
    /**
     * Request codes 2 to 4 let onActivityResult tell which editor returned.
     */
    public static final int REQUEST_NIGHT_LIGHT=2;

    public static final int REQUEST_GUARD_MODE=3;
    
    public static final int REQUEST_DOOR_BELL_SOUND=4;
	
	@BindView(R.id.device_setting_title)
    MyTitleBar titleBar;

    @BindView(R.id.device_setting_name)
    TextView mName;

    @BindView(R.id.device_setting_reset)
    TextView mReset;
    
    @BindView(R.id.device_setting_update)
    TextView mUpdate;
    
    @BindView(R.id.device_setting_newversion_tv)
    TextView mNewVersionTv;
    
    @BindView(R.id.device_setting_current)
    TextView mCurrentVersionTv;
    
    @BindView(R.id.device_setting_version_tv)
    TextView mVersionTv;

    @BindView(R.id.device_setting_name_rl)
    RelativeLayout mNameRl;

    @BindView(R.id.sensor_device_setting_night_light_rl)
    RelativeLayout mNightLightRl;
    
    @BindView(R.id.sensor_device_setting_guard_mode_rl)
    RelativeLayout mGuardModeRl;
    
    @BindView(R.id.device_setting_clock_mode_rl)
    RelativeLayout mClockModeRl;
    
    @BindView(R.id.device_setting_door_bell_rl)
    RelativeLayout mDoorBellRl;
    
    @BindView(R.id.device_setting_door_bell_tv)
    TextView mDoorBellTv;

    @BindView(R.id.device_setting_about_rl)
    RelativeLayout mAboutRl;
    
    private DeviceInfo mInfo;
    
    /**
     * Null until queryNightLightMode succeeds with a seid field or the editor returns one;
     * whatever value it holds is passed to NightLightModeActivity.
     */
    private NightLightBean nightLightBean;
    
    private AlarmModeBean guardModeBean;
    
    /**
     * Null until querySensorInfo succeeds, so editors opened earlier receive null as sensor_info.
     */
    private List<SensorDetailsInfo> mInfoList;
    
    /**
     * Server ringtone value minus one; 0 or an index past the sensor_ring array leaves the label
     * unchanged.
     */
    private int mDoorBellPosition;

	@Override
	protected void getLayout() {
		setContentView(R.layout.activity_sensor_device_setting);
	}

	@Override
	protected void setTitleBar() {
		titleBar.initViewsVisible(true, true, false, true, false, true);
		titleBar.setLeftIcon(R.drawable.selector_back);
		titleBar.setAppTitle(getString(R.string.settings));
		// Goes through nameResult so the caller gets the updated DeviceInfo instead of a bare
		// finish.
		titleBar.setOnLeftButtonClickListener(v -> nameResult());
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is consumed, so a held key does not call nameResult
        // repeatedly.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            nameResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_NIGHT_LIGHT && resultCode == -1) {
			nightLightBean=data.getParcelableExtra("night_light_action");
		}else if(requestCode == REQUEST_GUARD_MODE && resultCode == -1){
			guardModeBean=data.getParcelableExtra("alert_mode_action");
		}else if(resultCode == 888){
			mInfo.setNewVer(false);
			mInfo.setVer(mInfo.getNewVer()+"");
		}else if(requestCode == REQUEST_DOOR_BELL_SOUND&& resultCode == -1){
			// Stores the returned index as-is; Android calls onResume right after this, so the
			// night light and guard mode queries run again and overwrite the edited beans on
			// success.
			mDoorBellPosition=data.getIntExtra(DOOR_BELL_SOUND, 0);
			setSoundTv();
		}
	}


    @OnClick({R.id.device_setting_name_rl, R.id.device_setting_reset,R.id.sensor_device_setting_night_light_rl,R.id.sensor_device_setting_guard_mode_rl,R.id.device_setting_about_rl,R.id.device_setting_update,R.id.device_setting_message_rl,R.id.device_setting_clock_mode_rl,R.id.device_setting_door_bell_rl})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_setting_name_rl:
                eventName();
                break;
            case R.id.device_setting_reset:
                eventReset();
                break;
            case R.id.sensor_device_setting_night_light_rl:
                startNightLightActivity();
                break;
            case R.id.sensor_device_setting_guard_mode_rl:
                startGuardModeActivity();
                break;
            case R.id.device_setting_about_rl:
                Bundle bundle = new Bundle();
                bundle.putSerializable("esi_Device_Info", mInfo);
                startActivity(DevicesAboutActivity.class, bundle);
                break;
            case R.id.device_setting_update:
            	UpdateDeviceActivity.updateDeviceStartActivity(mContext, mInfo.getName(), mInfo.getSn(), mInfo.getLocalIp());
            	break;
            // This id has no bound field; the click still arrives through the annotation's id
            // list.
            case R.id.device_setting_message_rl:
                Bundle b=new Bundle();
                b.putSerializable("esi_Device_Info", mInfo);
                b.putSerializable("sensor_info",(Serializable)mInfoList);
                startActivity(MessageSettingActivity.class,b);
                break;
            case R.id.device_setting_clock_mode_rl:
            	startActivity(ClockModeActivity.class,mInfo.getSn());
            	break;
            case R.id.device_setting_door_bell_rl:
            	Intent i=new Intent();
            	// Converts the stored index to the value sent to the sound screen, for example 3
            	// becomes 2, while 0 stays 0.
            	i.putExtra(DOOR_BELL_SOUND, mDoorBellPosition==0?0:(mDoorBellPosition-1));
            	Bundle bundles = new Bundle();
            	bundles.putSerializable("esi_Device_Info", mInfo);
            	i.putExtras(bundles);
                i.setClass(this,DoorBellSoundActivity.class);
                startActivityForResult(i,REQUEST_DOOR_BELL_SOUND);
                StaticUtils.enterAnimation(this);
            	break;
            default:
            	break;
        }
    }

    @Override
    protected void inits() {
    	// Hidden until querySensorInfo finds a matching sensor.
    	mDoorBellRl.setVisibility(View.GONE);
    	mInfo = (DeviceInfo) getIntent().getSerializableExtra("esi_Device_Info");
        mName.setText(mInfo.getName());
        // The version strings are parsed as floats and shown with two decimals, e.g. "1.5" becomes
        // "1.50"; a non-numeric string throws here.
        mVersionTv.setText(StaticUtils.stringFormat("%.02f", Float.valueOf(mInfo.getVer())));
        mNewVersionTv.setText(StaticUtils.stringFormat("%.02f", Float.valueOf(mInfo.getNewVer())));
        // The update button and the new version appear only when isRound and isNewVer are both
        // true; INVISIBLE keeps the row layout stable.
        if(mInfo.isRound()&&mInfo.isNewVer()){
        	mUpdate.setVisibility(View.VISIBLE);
        	mCurrentVersionTv.setVisibility(View.INVISIBLE);
        	mNewVersionTv.setVisibility(View.VISIBLE);
        }else{
        	mUpdate.setVisibility(View.INVISIBLE);
        	mCurrentVersionTv.setVisibility(View.VISIBLE);
        	mNewVersionTv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so edits made elsewhere are re-read; the three
        // requests are independent and may complete in any order.
        String sn=mInfo.getSn();
        querySensorInfo(sn);
        queryNightLightMode(sn);
        queryGuardMode(sn);
    }

    private void eventName() {
        new EditNameControl(mContext,mName, mInfo.getName(), R.string.edit_name)
                .showDialog()
                .onEditNameListener(sName -> editSensorName(mInfo.getSn(), 0, sName));
    }

    public void editSensorName(String uuid, int type, final String name) {
        RequestClient.editDeviceName(mContext, uuid, type, name, new RequestCallback<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) throws JSONException {
                // mInfo changes only on success; any rejection or network error puts the label
                // back to the last confirmed name.
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    mInfo.setName(name);
                    mName.setText(name);
                } else {
                    mName.setText(mInfo.getName());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                mName.setText(mInfo.getName());
            }

        });
    }
    
    @Override
	public void startActivity(Class c) {
		Intent intent=new Intent();
		Bundle bundle = new Bundle();
        bundle.putSerializable("esi_Device_Info", mInfo);
        intent.putExtras(bundle);
		intent.setClass(this,c);
		startActivityForResult(intent,100);
		StaticUtils.enterAnimation(mContext);
	}


    private void eventReset() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.factory_reset_hint);
        // The reset request is sent only after the user confirms; cancel just closes the dialog.
        builder.setPositiveButton(R.string.confirm, (dialog, which) -> {
            dialog.dismiss();
            restDevice(mInfo.getSn(), 2);
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    public void restDevice(String uuid, int type) {
        RequestClient.restDevice(mContext, uuid, type, new RequestCallback<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) throws JSONException {
                // No error override here, so a failed request leaves the user on this screen with
                // only the base callback's handling.
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    Intent intent = new Intent();
                    intent.setClass(SensorDeviceSettingActivity.this, MainFragmentActivity.class);
                    // CLEAR_TOP with SINGLE_TOP finishes every activity above an existing
                    // MainFragmentActivity and reuses that instance instead of creating a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    StaticUtils.exitAnimation(SensorDeviceSettingActivity.this);
                }
            }
        });
    }
    
    private void nameResult() {
        Intent intent = getIntent();
        // Intent.getExtras returns a copy, so the updated device must be put back with putExtras.
        // inits already read esi_Device_Info from these extras, so the bundle is non-null.
        Bundle bundle = intent.getExtras();
        bundle.putSerializable("esi_Device_Info",mInfo);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        defaultFinish();
    }

    public void querySensorInfo(String sn) {
        RequestClient.querySensorInfo(mContext, sn, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    // parseSensorDetailsData stores the result in mInfo, and the sensor list is
                    // then read back out of it.
                    JSONParseUtils.parseSensorDetailsData(response, mInfo);
                    SensorDetailsInfoAlarmState mAlarmState=mInfo.getSensorDetailsInfo();
                    mInfoList=mAlarmState.getSensorDetailsInfos();
                    for(SensorDetailsInfo s:mInfoList){
                    	// Each sensor that matches triggers its own door bell query and makes the
                    	// row visible.
                    	if(s.getFirstTowID() == 0x19&&s.getState()==1){
                    		queryDoorBellSound();
                    		mDoorBellRl.setVisibility(View.VISIBLE);
                    	}
                    }
                }
            }
        });
    }
    
    public void queryNightLightMode(String sn) {
        RequestClient.queryNightLightMode(mContext, sn, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    // The data field holds a JSON string that is parsed again. A response without
                    // seid leaves any earlier bean unchanged.
                    JSONObject object = new JSONObject(response.getString("data"));
                    if (object.has("seid")) {
                        Gson gson = new Gson();
                        nightLightBean = gson.fromJson(object.toString(), NightLightBean.class);
                        // The color is overwritten from the raw object through
                        // StaticUtils.getColor after Gson fills the other fields.
                        nightLightBean.setColor(StaticUtils.getColor(object));
                    }
                }
            }
            
            @Override
            public void onErrorResponse(VolleyError error) {
            	super.onErrorResponse(error);
                // A failed query makes the row non-clickable, so the editor cannot be opened
                // without a loaded mode.
                mNightLightRl.setClickable(false);
            }
        });
    }
    
    public void queryGuardMode(String sn) {
        RequestClient.queryGuardMode(mContext, sn, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    JSONObject object = new JSONObject(response.getString("data"));
                    if (object.has("seid")) {
                        Gson gson = new Gson();
                        guardModeBean = gson.fromJson(object.toString(), AlarmModeBean.class);
                        guardModeBean.setColor(StaticUtils.getColor(object));
                    }
                }
            }
            
            @Override
            public void onErrorResponse(VolleyError error) {
            	super.onErrorResponse(error);
                mGuardModeRl.setClickable(false);
            }
        });
    }
    
    public void queryDoorBellSound(){
    	RequestClient.queryDoorBellSound(mContext, mInfo.getSn(), new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    JSONObject object = new JSONObject(response.getString("data"));
                    // The server value is shifted down by one, for example ringtone 3 gives index
                    // 2. Results above 200, such as 255 becoming 254, are reset to 0, which leaves
                    // the label untouched.
                    mDoorBellPosition = object.getInt("ringtone")-1;
                    if(mDoorBellPosition>200){
                    	mDoorBellPosition=0;
                    }
                    setSoundTv();
                }
            }
        });
    }

    private void startNightLightActivity() {
        // The night light editor receives the current bean, the sensor list and the whole
        // DeviceInfo; its result comes back under the same night_light_action key.
        if (mInfo != null) {
            Intent intent = new Intent();
            intent.setClass(this, NightLightModeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("night_light_action", nightLightBean);
            intent.putExtra("sensor_info",(Serializable)mInfoList);
            intent.putExtra("devices", mInfo);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_NIGHT_LIGHT);
            StaticUtils.enterAnimation(this);
        }
    }
    
    private void startGuardModeActivity() {
        if (mInfo != null) {
            Intent intent = new Intent();
            intent.setClass(this, AlertModeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("alert_mode_action", guardModeBean);
            intent.putExtra("sensor_info",(Serializable)mInfoList);
            // Unlike the night light editor, this screen receives only the serial and the name
            // rather than the DeviceInfo.
            intent.putExtra("sn",mInfo.getSn());
            intent.putExtra("name",mInfo.getName());
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_GUARD_MODE);
            StaticUtils.enterAnimation(this);
        }
    }
    
    private void setSoundTv(){
    	String[] array=getResources().getStringArray(R.array.sensor_ring);
    	// Index 0 and indexes past the end of the sensor_ring array keep the previous text. With a
    	// five-entry array, index 3 shows array[3].
    	if(mDoorBellPosition==0||mDoorBellPosition>=array.length){
    		return;
    	}
    	mDoorBellTv.setText(array[mDoorBellPosition]);
    }

}
