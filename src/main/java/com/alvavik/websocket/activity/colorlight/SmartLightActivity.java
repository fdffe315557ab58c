/*
 * Runs a Tuya light's screen from four tab fragments kept in mFragments, indexed by the position
 * of the checked radio button. setTitleBar reads the device and keeps the title bar. Both must
 * happen before inits checks the first tab, because setChoiceItem uses them. mIndex tells the
 * right title button whether to add a schedule rule or open the light's settings. Activity results
 * and permission results are passed on to the colour fragment.
 */
package com.alvavik.websocket.activity.colorlight;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.activity.plug.EditPowerPlugRuleActivity;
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
 * hiding and showing fragments; the title-bar right icon opens WifilightSettingActivity, or on the
 * schedule tab adds a rule in EditPowerPlugRuleActivity.
 */
public class SmartLightActivity extends BaseActivity {

    /**
     * Read in setTitleBar, which must run before any tab is chosen.
     */
    private TuyaDeviceBean mInfo;
    private MyTitleBar mTitleBar;
    /**
     * The tab shown: 0 colour, 1 effects, 2 timer, 3 schedule.
     */
    private int mIndex;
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
        // The extra must be a TuyaDeviceBean, even though the key is the same one other screens
        // use for DeviceInfo.
        mInfo = (TuyaDeviceBean) getIntent().getSerializableExtra("esi_Device_Info");
        mTitleBar = findViewById(R.id.smart_light_titleBar);
        mTitleBar.initViewsVisible(true, true, true, true, false, true);
        mTitleBar.setLeftIcon(R.drawable.selector_back);
        mTitleBar.setAppTitle(mInfo.getName());
        mTitleBar.setOnLeftButtonClickListener(v -> defaultFinish());
        mTitleBar.setOnRightButtonClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("esi_Device_Info", mInfo);
            // read by the rule editor only
            bundle.putBoolean("isAdd", true);
            // On the schedule tab (mIndex 3) this opens the rule editor in add mode; on any other
            // tab it opens the light settings.
            startActivity(mIndex == 3 ? EditPowerPlugRuleActivity.class : WifilightSettingActivity.class, bundle);
        });
    }

    @Override
    protected void inits() {
        RadioGroup tabsRg = findViewById(R.id.smart_light_tabs_rg);
        // The index is the checked button's position among the group's children, so the button
        // order in the layout must match the mFragments order.
        tabsRg.setOnCheckedChangeListener((group, checkedId) ->
                setChoiceItem(group.indexOfChild(group.findViewById(checkedId))));
        // Called after the listener is set, so a change of the checked button reaches
        // setChoiceItem.
        tabsRg.check(R.id.smart_light_color_rb);
    }

    /**
     * Creates a tab's fragment on its first visit, with the light under "wifiLightInfo": the timer
     * tab reads a WifiLightInfo and uses only its sn (a light state with the device id as sn), the
     * others read the TuyaDeviceBean itself.
     */
    private void setChoiceItem(int index) {
        mIndex = index;
        // The right icon shows "add" on the schedule tab and settings everywhere else, matching
        // the click handler.
        mTitleBar.setRightIcon(index == 3 ? R.drawable.add_select : R.drawable.devices_setting_select);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : mFragments) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        if (mFragments[index] == null) {
            Bundle bundle = new Bundle();
            // Built on every first visit, but used only for the timer tab. For example, index 2
            // gets a WifiLightInfo whose only set field is sn = the device id; Gson leaves the
            // other fields at their defaults.
            JsonObject lightState = new JsonObject();
            lightState.addProperty("sn", mInfo.getDevId());
            bundle.putSerializable("wifiLightInfo", index == 2 ? new Gson().fromJson(lightState, WifiLightInfo.class) : mInfo);
            // Index 0 gives colour, 1 effects and 2 timer; any other index gives the schedule
            // fragment.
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
        // Only the colour fragment receives results; this is skipped while the colour tab has
        // never been created.
        if (mFragments[0] != null) {
            mFragments[0].onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // As with activity results, permission results go only to the colour fragment, once it
        // exists.
        if (mFragments[0] != null) {
            mFragments[0].onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
