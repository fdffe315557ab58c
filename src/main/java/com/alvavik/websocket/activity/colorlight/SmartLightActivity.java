package com.alvavik.websocket.activity.colorlight;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.bean.WifiLightInfo;
import com.alvavik.websocket.bean.tuya.TuyaDeviceBean;
import com.alvavik.websocket.fragment.colorlight.ColorLightScheduleFragment;
import com.alvavik.websocket.fragment.colorlight.ColorLightTimerFragment;
import com.alvavik.websocket.fragment.colorlight.ColorTempFragment;
import com.alvavik.websocket.fragment.colorlight.EffectsFragment;
import com.alvavik.websocket.view.MyTitleBar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Host of a Tuya colour / white light: four tabs (colour, effects, timer, schedule) shown by
 * hiding and showing fragments; the title-bar settings icon opens WifilightSettingActivity.
 */
public class SmartLightActivity extends BaseActivity {

    private TuyaDeviceBean mInfo;
    /**
     * Tab fragments in tab order: colour, effects, timer, schedule.
     */
    private Fragment[] mFragments = new Fragment[4];

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_smart_light);
    }

    @Override
    protected void setTitleBar() {
        mInfo = (TuyaDeviceBean) getIntent().getSerializableExtra("esi_Device_Info");
        MyTitleBar titleBar = findViewById(R.id.smart_light_titleBar);
        titleBar.initViewsVisible(true, true, true, true, false, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setRightIcon(R.drawable.devices_setting_select);
        titleBar.setAppTitle(mInfo.getName());
        titleBar.setOnLeftButtonClickListener(v -> defaultFinish());
        titleBar.setOnRightButtonClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("esi_Device_Info", mInfo);
            startActivity(WifilightSettingActivity.class, bundle);
        });
    }

    @Override
    protected void inits() {
        RadioGroup tabsRg = findViewById(R.id.smart_light_tabs_rg);
        tabsRg.setOnCheckedChangeListener((group, checkedId) ->
                setChoiceItem(group.indexOfChild(group.findViewById(checkedId))));
        tabsRg.check(R.id.smart_light_color_rb);
    }

    /**
     * Creates a tab's fragment on its first visit, with the light under "wifiLightInfo": the timer
     * tab reads a WifiLightInfo and uses only its sn (a light state with the device id as sn), the
     * others read the TuyaDeviceBean itself.
     */
    private void setChoiceItem(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : mFragments) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        if (mFragments[index] == null) {
            Bundle bundle = new Bundle();
            if (index == 2) {
                JsonObject lightState = new JsonObject();
                lightState.addProperty("sn", mInfo.getDevId());
                bundle.putSerializable("wifiLightInfo", new Gson().fromJson(lightState, WifiLightInfo.class));
            } else {
                bundle.putSerializable("wifiLightInfo", mInfo);
            }
            mFragments[index] = index == 0 ? new ColorTempFragment() : index == 1 ? new EffectsFragment()
                    : index == 2 ? new ColorLightTimerFragment() : new ColorLightScheduleFragment();
            mFragments[index].setArguments(bundle);
            transaction.add(R.id.smart_light_fragment_content, mFragments[index]);
        } else {
            transaction.show(mFragments[index]);
        }
        transaction.commit();
    }

    /**
     * ColorTempFragment picks pictures through this activity (request code 1), so the results
     * are handed on to it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFragments[0] != null) {
            mFragments[0].onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mFragments[0] != null) {
            mFragments[0].onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
