/*
 * Lists the preset alert sounds from a string resource array and ticks the selected one. The
 * starting index comes from the "spk" extra. Each tap moves the tick and at once sends that index
 * to the device through RequestClient.setPreDepositSound. The title bar's right button returns the
 * last index to the caller under "spk" with RESULT_OK. When the "esi_Device_Info" extra is absent,
 * the request falls back to the "sn" extra, with no local IP.
 */
package com.alvavik.websocket.activity.melodylight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import butterknife.BindView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.adapter.base.CommonAdapter;
import com.alvavik.websocket.adapter.base.ViewHolder;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.view.MyTitleBar;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预存语音
 */
public class MelodyLightSettingAlertActivity extends MelodyLightBaseActivity {

    public static final int REQUEST_CODE_SPK = 1;
    @BindView(R.id.light_alert_titleBal)
    MyTitleBar titleBar;
    @BindView(R.id.alert_sound_lv)
    ListView alertSoundLv;
    /**
     * Index of the ticked row. It is read from the extras in inits, overwritten on each tap and
     * returned by eventSave, so the value the caller gets is always the last one sent to the
     * device.
     */
    int mPosition = 0;
    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_melody_light_arlert);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, true, true, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.guard_lain));
        titleBar.setRightTitle(getString(R.string.ok));
        titleBar.setOnLeftButtonClickListener(v -> onBackPressed());
        titleBar.setOnRightButtonClickListener(v -> {
            eventSave();
        });
    }

    @Override
    protected void inits() {
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt gives 0 when "spk" is missing, so the first row is ticked by default.
        mPosition = bundle.getInt("spk");
        // May be null; the click handler then uses the plain "sn" extra instead of the device
        // object.
        DeviceInfo deviceInfo = (DeviceInfo) bundle.getSerializable("esi_Device_Info");
        List<String> languageList = Arrays.asList(getResources().getStringArray(R.array.Pre_deposit_sounds));
        CommonAdapter adapter = new CommonAdapter<String>(mContext, languageList, R.layout.item_language) {

            @Override
            public void convert(ViewHolder holder, String item) {

                // The row index is compared with mPosition, so exactly one row shows the tick.
                int position = holder.getPosition();

                holder.setText(R.id.item_language_name_tv, item);
                holder.setVisible(R.id.item_language_tick_iv, mPosition == position);
                // The middle divider shows on every row but the last, and the bottom line only on
                // the last. With four sounds, rows 0 to 2 get the middle line and row 3 the bottom
                // line.
                holder.setVisible(R.id.item_language_middle_line, languageList.size() - 1 != position);
                holder.setVisible(R.id.item_language_bottom_line, languageList.size() - 1 == position);
            }

        };
        alertSoundLv.setAdapter(adapter);
        alertSoundLv.setOnItemClickListener((parent, view, position, id) -> {
            mPosition = position;
            // Redraws all rows so that convert moves the tick to the new mPosition.
            adapter.notifyDataSetChanged();
            if (deviceInfo == null) {
                // Without device info the request is built as not round, with an empty local IP
                // and the serial from the extras.
                setPreDepositSound(mContext, false, "", bundle.getString("sn"), mPosition);
            } else {
                setPreDepositSound(mContext, deviceInfo.isRound(), deviceInfo.getLocalIp(), deviceInfo.getSn(), mPosition);
            }
        });
    }

    private void setPreDepositSound(Activity activity,boolean isAjnrIot, String localIp, String sn, int mode) {
        // The mode sent to the device is the list index itself, so the order of the string array
        // must match the device's sound numbering. The response handler does nothing with the
        // reply.
        RequestClient.setPreDepositSound(activity, isAjnrIot, localIp, sn, mode, new RequestCallback<JSONObject>(false) {
            @Override
            public void onResponse(JSONObject jsonObject) throws JSONException {

            }
        });
    }
    public void eventSave() {
        Intent intent = new Intent();
        // Only the index is returned; the device was already updated on each tap.
        intent.putExtra("spk", mPosition);
        setResult(Activity.RESULT_OK, intent);
        defaultFinish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                break;

            default:
                break;
        }
        // The back key is handled by onBackPressed and then still passed on to the superclass.
        return super.onKeyDown(keyCode, event);
    }
}
