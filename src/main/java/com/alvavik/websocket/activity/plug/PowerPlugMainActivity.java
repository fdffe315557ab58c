/*
 * Hosts the power, energy, timer and schedule screens of one plug as fragments in a single
 * container, switched by four radio buttons. A click goes through onClick to setChecked, which
 * marks the button, and then to setChoiceItem, which hides every fragment created so far and adds
 * or shows the chosen one. Fragments are created lazily the first time their tab is chosen and
 * kept for reuse. The device bean from the intent is pushed into each fragment when it becomes
 * visible, and getDeviceInfo can pull it back. The current tab index is saved under "position" and
 * restored in onCreate.
 */
package com.alvavik.websocket.activity.plug;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.bean.tuya.TuyaDeviceBean;
import com.alvavik.websocket.fragment.plug.EnergyFragment;
import com.alvavik.websocket.fragment.plug.PowerFragment;
import com.alvavik.websocket.fragment.plug.ScheduleFragment;
import com.alvavik.websocket.fragment.plug.TimerFragment;
import com.alvavik.websocket.tool.StaticUtils;

public class PowerPlugMainActivity extends BaseActivity {

    @BindView(R.id.plug_power_fragment_rb)
    RadioButton plugPowerFragmentRb;
    @BindView(R.id.plug_energy_fragment_rb)
    RadioButton plugEnergyFragmentRb;
    @BindView(R.id.plug_timer_fragment_rb)
    RadioButton plugTimerFragmentRb;
    @BindView(R.id.plug_schedule_fragment_rb)
    RadioButton plugScheduleFragmentRb;
    /**
     * This device bean is shared by all tabs. It is passed to each fragment through
     * updateFragmentData and can be replaced through getDeviceInfo.
     */
    TuyaDeviceBean mInfo;
    /**
     * Index of the visible tab: 0 power, 1 energy, 2 timer, 3 schedule. It starts at 0 on a fresh
     * launch.
     */
    int mIndex = 0;
    private EnergyFragment mEnergyFragment;
    private TimerFragment mTimerFragment;
    private PowerFragment mPowerFragment;
    private ScheduleFragment mScheduleFragment;
    private FragmentManager manager;
    /**
     * Online state read once in onCreate. Later changes to mInfo do not update it.
     */
    private boolean isLine;


    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_power_plug_fragment);
    }

    @Override
    protected void inits() {
    }

    @Override
    protected void setTitleBar() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the serialized device bean stored under "esi_Device_Info" in the intent extras.
        mInfo = (TuyaDeviceBean) getIntent().getExtras().getSerializable("esi_Device_Info");
        if (mInfo == null) {
            // An empty bean is used when none was passed, so the isOnline call and the
            // updateFragmentData calls always receive an object.
            mInfo = new TuyaDeviceBean();
        }
        isLine = mInfo.isOnline();
        manager = getSupportFragmentManager();
        // Restores the tab that was visible before the activity was recreated.
        if (savedInstanceState != null)
            mIndex = savedInstanceState.getInt("position");

        // The radio state is set first and the fragment switched second, both for the same index.
        setChecked(mIndex);
        setChoiceItem(mIndex);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Only the tab index is written, and onCreate reads it back under the same key.
        savedInstanceState.putInt("position", mIndex);
    }

    @OnClick({R.id.plug_power_fragment_rb, R.id.plug_energy_fragment_rb, R.id.plug_timer_fragment_rb, R.id.plug_schedule_fragment_rb})
    public void onClick(View view) {
        // Each button maps to a fixed index, and the same index is passed to both setChecked and
        // setChoiceItem.
        switch (view.getId()) {
            case R.id.plug_power_fragment_rb:
                setChecked(0);
                setChoiceItem(0);
                break;
            case R.id.plug_energy_fragment_rb:
                setChecked(1);
                setChoiceItem(1);
                break;
            case R.id.plug_timer_fragment_rb:
                setChecked(2);
                setChoiceItem(2);
                break;
            case R.id.plug_schedule_fragment_rb:
                setChecked(3);
                setChoiceItem(3);
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    //获取当前插座
    public void getDeviceInfo(int i) {
        // The fragment for i must already exist, because fragments are created only in
        // setChoiceItem. Any i outside 0 to 3 leaves mInfo unchanged.
        if (i == 0) {
            mInfo = mPowerFragment.getPowerPlugInfo();
        } else if (i == 1) {
            mInfo = mEnergyFragment.getPowerPlugInfo();
        } else if (i == 2) {
            mInfo = mTimerFragment.getPowerPlugInfo();
        } else if (i == 3) {
            mInfo = mScheduleFragment.getPowerPlugInfo();
        }
    }

    public void setChecked(int position) {
        // All four buttons are cleared before at most one is checked.
        plugPowerFragmentRb.setChecked(false);
        plugEnergyFragmentRb.setChecked(false);
        plugTimerFragmentRb.setChecked(false);
        plugScheduleFragmentRb.setChecked(false);
        // Only the energy button can be checked while isLine is false. For example, position 0
        // with the device offline leaves every button unchecked, although setChoiceItem still
        // shows the power fragment.
        if (position == 0 && isLine) {
            plugPowerFragmentRb.setChecked(true);
        } else if (position == 1) {
            plugEnergyFragmentRb.setChecked(true);
        } else if (position == 2 && isLine) {
            plugTimerFragmentRb.setChecked(true);
        } else if (position == 3 && isLine) {
            plugScheduleFragmentRb.setChecked(true);
        }
    }


    /**
     * Hides only the fragments that already exist, since the others have not been added yet.
     */
    private void hideFragment(FragmentTransaction fragmentTransaction) {
        if (mPowerFragment != null) {
            fragmentTransaction.hide(mPowerFragment);
        }
        if (mEnergyFragment != null) {
            fragmentTransaction.hide(mEnergyFragment);
        }
        if (mTimerFragment != null) {
            fragmentTransaction.hide(mTimerFragment);
        }
        if (mScheduleFragment != null){
            fragmentTransaction.hide(mScheduleFragment);
        }
    }

    private void setChoiceItem(int index) {
        // The hides and the add or show go into one transaction and take effect together at
        // commit.
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        hideFragment(fragmentTransaction);
        switch (index) {
            case 0:
                if (mPowerFragment == null) {
                    mPowerFragment = new PowerFragment();
                    // Only the power fragment receives the intent extras as its arguments; the
                    // other fragments get none.
                    mPowerFragment.setArguments(getIntent().getExtras());

                    fragmentTransaction.add(R.id.activity_power_plug_fragment_content, mPowerFragment);
                } else {
                    fragmentTransaction.show(mPowerFragment);
                }
                // Current device data is pushed each time the tab is chosen, not only when the
                // fragment is first created.
                mPowerFragment.updateFragmentData(mInfo);

                break;
            case 1:
                if (mEnergyFragment == null) {
                    mEnergyFragment = new EnergyFragment();
                    fragmentTransaction.add(R.id.activity_power_plug_fragment_content, mEnergyFragment);
                } else {
                    fragmentTransaction.show(mEnergyFragment);
                }
                mEnergyFragment.updateFragmentData(mInfo);
                break;
            case 2:
                if (mTimerFragment == null) {
                    mTimerFragment = new TimerFragment();
                    fragmentTransaction.add(R.id.activity_power_plug_fragment_content, mTimerFragment);
                } else {
                    fragmentTransaction.show(mTimerFragment);
                }
                mTimerFragment.updateFragmentData(mInfo);
                break;
            case 3:
                if (mScheduleFragment == null) {
                    mScheduleFragment = new ScheduleFragment();
                    fragmentTransaction.add(R.id.activity_power_plug_fragment_content, mScheduleFragment);
                } else {
                    fragmentTransaction.show(mScheduleFragment);
                }
                mScheduleFragment.updateFragmentData(mInfo);
                break;
        }
        // For example, choosing index 2 for the first time hides any existing power or energy
        // fragment, creates and adds a TimerFragment, and records 2 here. An index outside 0 to 3
        // hides everything and still records the index.
        mIndex = index;

        fragmentTransaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity with an exit animation and consumes the event. All other keys
        // go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            StaticUtils.exitAnimation(mContext);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
