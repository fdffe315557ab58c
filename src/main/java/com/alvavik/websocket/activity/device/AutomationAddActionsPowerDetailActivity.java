/*
 * Lets the user set what a power device should do when an automation fires, and the delay before
 * it does it. inits reads the device and any existing action from the Intent, or makes a new
 * action for that device's serial. It then shows either one on/off group or up to six three-way
 * port rows. Radio changes are written straight into the action's port list. The delay picker
 * updates delayTime, and eventSave writes the delay and returns the action under
 * "automation_do_action" with result code 1.
 */
package com.alvavik.websocket.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.device.AutomationBean;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.PickerViewNum;

import java.util.List;

@SuppressWarnings("all")
public class AutomationAddActionsPowerDetailActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.actions_detail_title)
    MyTitleBar titleBar;
    @BindView(R.id.actions_detail_one_port_open_rb)
    RadioButton mOnePortOpenRb;
    @BindView(R.id.actions_detail_one_port_close_rb)
    RadioButton mOnePortCloseRb;
    @BindView(R.id.actions_detail_one_port_rg)
    RadioGroup mOnePortRg;
    @BindView(R.id.actions_detail_delay_time)
    TextView mTimeTv;
    @BindView(R.id.actions_detail_delay_time_hint)
    TextView mTimeHintTv;
    /**
     * Slots for up to six included port rows, filled by initViews; only the first pname.size()
     * rows are made visible.
     */
    private TextView[] portNameTv = new TextView[6];
    private RadioGroup[] portRg = new RadioGroup[6];
    private View[] includeVw = new View[6];
    /**
     * The action being edited; onCheckedChanged mutates its port list in place, so the list
     * already holds the choices when eventSave runs.
     */
    private AutomationBean.DoBean mDoBean;
    /**
     * Delay in seconds; it is copied into mDoBean only on save, not when picked.
     */
    private int delayTime;
    private PickerViewNum numPv;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_scene_add_detail_power);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, true, true, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setRightTitle(getString(R.string.ok));
        titleBar.setAppTitle(getString(R.string.action_set));
        titleBar.setOnLeftButtonClickListener(v -> onBackPressed());
        titleBar.setOnRightButtonClickListener(v -> eventSave());
    }

    @Override
    protected void inits() {
        initViews();
        initEvents();
        // Both extras are read without a null check, so a caller must always supply "devices";
        // "automation_do_action" is optional.
        DeviceInfo deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("devices");
        mDoBean = getIntent().getParcelableExtra("automation_do_action");
        if (mDoBean == null) {
            mDoBean = new AutomationBean.DoBean();
            mDoBean.setTagsn(deviceInfo.getSn());
        }
        int portSize = deviceInfo.getDeviceType();
        List<Integer> port = mDoBean.getPort();
        delayTime = mDoBean.getDelay();
        // A device type of 0 uses the single on/off group, with port 0 meaning closed and any
        // other value open; every other type hides that group and shows one row per port name.
        if (portSize == 0) {
            mOnePortRg.check(port.get(0) == 0 ? R.id.actions_detail_one_port_close_rb : R.id.actions_detail_one_port_open_rb);
        } else {
            mOnePortRg.setVisibility(View.GONE);
            List<String> pname = deviceInfo.getPname();
            for (int i = 0; i < pname.size(); i++) {
                // Assumes pname has at most six entries and port has at least as many entries as
                // pname.
                includeVw[i].setVisibility(View.VISIBLE);
                portNameTv[i].setVisibility(View.VISIBLE);
                portNameTv[i].setText(pname.get(i));
                // Maps a stored value to a button: 0 checks rules_three, 1 checks rules_one,
                // anything else checks rules_two; for example, ports [1,0,2] check one, three and
                // two.
                portRg[i].check(port.get(i) == 0 ? R.id.radio_group_edit_rules_three : (port.get(i) == 1 ? R.id.radio_group_edit_rules_one : R.id.radio_group_edit_rules_two));
            }
        }
        setDelayTime(delayTime);
    }

    @OnClick({R.id.actions_detail_delay_time_rl})
    public void onClick() {
        setPickerView();
        numPv.show();
    }

    private void setPickerView() {
        if (numPv == null) {
            numPv = new PickerViewNum(mContext);
        }
        // The picker starts at the current delay and is limited to 0 through 60 seconds.
        numPv.setNum(delayTime, 0, 60);
        numPv.setLabel(getString(R.string.sec));
        numPv.setOnNumSelectListener(num -> {
            this.delayTime = num;
            setDelayTime(num);
        });
        numPv.setOnCancelListener(v -> {
        });
    }

    private void setDelayTime(int delayTime) {
        mTimeTv.setText(StaticUtils.stringFormat("%d%s", delayTime, getString(R.string.sec)));
        mTimeHintTv.setText(StaticUtils.stringFormat(getString(R.string.delay_recover_choose_msg), delayTime));
    }

    private void initViews() {
        for (int i = 0; i < portNameTv.length; i++) {
            // Relies on the include ids being consecutive resource ids starting at include_0.
            includeVw[i] = findViewById(R.id.include_0 + i);
            portNameTv[i] = includeVw[i].findViewById(R.id.radio_group_edit_rules_name);
            portRg[i] = includeVw[i].findViewById(R.id.radio_group_edit_rules_rg);
            // The row index stored as the tag is how onCheckedChanged finds which port entry to
            // update.
            portRg[i].setTag(i);
        }
    }

    private void eventSave() {
        mDoBean.setDelay(delayTime);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("automation_do_action", mDoBean);
        intent.putExtras(bundle);
        setResult(1, intent);
        onBackPressed();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (group.getId()) {
            case R.id.actions_detail_one_port_rg:
                // The inverse of the mapping in inits: the open button stores 1 and the close
                // button stores 0.
                mDoBean.getPort().set(0, checkedId == R.id.actions_detail_one_port_open_rb ? 1 : 0);
                break;
            default:
                List<Integer> port = mDoBean.getPort();
                int index = (int) group.getTag();
                // rules_one stores 1, rules_two stores 2, and any other id, including rules_three,
                // stores 0.
                port.set(index, checkedId == R.id.radio_group_edit_rules_one ? 1 : (checkedId == R.id.radio_group_edit_rules_two ? 2 : 0));
                break;
        }
    }

    /**
     * initEvents runs before the check() calls in inits, so those initial checks also fire
     * onCheckedChanged and write the same values back.
     */
    private void initEvents() {
        for (int i = 0; i < portNameTv.length; i++) {
            portRg[i].setOnCheckedChangeListener(this);
        }
        mOnePortRg.setOnCheckedChangeListener(this);
    }

}
