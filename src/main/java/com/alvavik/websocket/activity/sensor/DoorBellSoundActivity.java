/*
 * Lets the user pick a door-bell ring for one device. Tapping a row asks the device to play that
 * ring, and on a successful reply the row becomes the chosen one. The title bar's save button then
 * sends the choice and returns it to the caller. The list, the playVoice preview and the save
 * request all share choosePosition, a row index into a list that skips the first entry of the ring
 * string array.
 */
package com.alvavik.websocket.activity.sensor;

import android.content.Intent;
import android.os.Handler;
import android.widget.ListView;

import butterknife.BindView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.adapter.GuardModeChooseRingListAdapter;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.Tip;
import com.alvavik.websocket.view.MyTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：选择门铃声音
 */

public class DoorBellSoundActivity extends BaseActivity {


    @BindView(R.id.mode_choose_sensor_title)
    MyTitleBar titleBar;
    @BindView(R.id.mode_choose_sensor_lv)
    ListView mListView;
    private DeviceInfo deviceInfo;
    private GuardModeChooseRingListAdapter mAdapter;

    private int choosePosition;

    /**
     * Each message closes the loading dialog; playVoice posts one 500 ms after a successful
     * preview. Returning false lets the Handler's own handleMessage run as well.
     */
    private Handler mHandler = new Handler(msg -> {
        Tip.closeLoadDialog();
        return false;
    });


    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_night_light_mode_choose_sensor);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, true, true, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.door_bell_sound));
        titleBar.setRightTitle(getString(R.string.save));
        titleBar.setOnLeftButtonClickListener(view -> onBackPressed());
        titleBar.setOnRightButtonClickListener(view -> setDoorBellSound());
    }

    @Override
    protected void inits() {
        initEvents();
        // deviceInfo can be set after initEvents because the click listener only reads it later,
        // when a row is tapped.
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("esi_Device_Info");
        choosePosition = getIntent().getIntExtra("DOOR_BELL_SOUND", 0);
        initList(getResources().getStringArray(R.array.sensor_ring), choosePosition);
    }

    private void initList(String[] arrays, int selectPosition) {
        // Drops the first entry of the array, so row i shows array entry i + 1; with five entries
        // the list shows entries 1 to 4.
        String[] strings = new String[arrays.length - 1];
        System.arraycopy(arrays, 1, strings, 0, strings.length);
        mAdapter = new GuardModeChooseRingListAdapter(this, strings, selectPosition);
        mListView.setAdapter(mAdapter);
    }

    protected void initEvents() {
        mListView.setOnItemClickListener((adapterView, view, i, l) -> {
            int selectSpk = i;
            playVoice(selectSpk);
        });
    }

    private void setDoorBellSound() {
        // The device is sent choosePosition + 2, while the caller gets choosePosition + 1, the
        // index in the full ring array; for row 0 these are 2 and 1. The result is set and the
        // screen closed only when the reply counts as a success.
        RequestClient.setDoorBellSound(mContext, deviceInfo.getSn(), 0, choosePosition + 2, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    Intent intent = new Intent();
                    intent.putExtra("DOOR_BELL_SOUND", choosePosition + 1);
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                }
            }
        });
    }

    private void playVoice(int spk) {
        // The preview uses the same +2 offset as save. choosePosition and the highlighted row
        // change only after a successful reply, so a failed preview keeps the previous choice.
        RequestClient.setPreDepositSound(mContext, deviceInfo.getSn(), spk + 2, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    choosePosition = spk;
                    mAdapter.chooseItem(spk);
                    mHandler.sendEmptyMessageDelayed(1, 500);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending dialog-close message so it doesn't run after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }
}
