/*
 * Screen for a plug's power-off reboot setting. It reads a DeviceInfo from the launching intent,
 * then shows a toggle for the feature and a list with one row per port, where a tick marks whether
 * that port is picked. Tapping a row flips its 0/1 entry in portList, the toggle flips en and
 * shows or hides the list, and the save button sends both values to the server. On a successful
 * reply the new values are written back into the DeviceInfo, which is returned to the caller with
 * result code 101.
 */
package com.alvavik.websocket.activity.plug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.adapter.base.CommonAdapter;
import com.alvavik.websocket.adapter.base.ViewHolder;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.PowerRebootInfo;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.toggleButton.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @ClassName: RebootActivity
 * @Description: 智控插座断电重启设置
 */
public class RebootActivity extends BaseActivity {

    @BindView(R.id.device_reboot_switch)
    ToggleButton mRebootSwitchTb;
    @BindView(R.id.device_reboot_lv)
    ListView deviceRebootLv;

    DeviceInfo mInfo;
    /**
     * Mirrors the switch state; it starts from the stored flag and is flipped by the toggle
     * listener.
     */
    boolean en = false;
    /**
     * One entry per port, 1 when picked and 0 otherwise; its indexes match mInfo.getPname().
     */
    List<Integer> portList;
    PowerRebootInfo powerRebootInfo;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_reboot);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar titleBar = (MyTitleBar) findViewById(R.id.reboot_titleBar);
        titleBar.initViewsVisible(true, true, false, true, false, true);
        titleBar.setAppTitle(getString(R.string.reboot));
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setOnLeftButtonClickListener(view -> onBackPressed());
    }

    @Override
    protected void inits() {
        mInfo = (DeviceInfo) getIntent().getSerializableExtra("esi_Device_Info");
        powerRebootInfo = mInfo.getPowerPlugInfo().getPowerRebootInfo();
        // With no stored setting a fresh PowerRebootInfo is used and every port starts unpicked,
        // e.g. three names give [0, 0, 0].
        if (powerRebootInfo == null) {
            powerRebootInfo = new PowerRebootInfo();
            portList = new ArrayList<>();
            for (int i = 0; i < mInfo.getPname().size(); i++) {
                portList.add(i, 0);
            }
        } else {
            portList = powerRebootInfo.getPort();
        }
        // en holds only when the stored flag is exactly 1.
        en = powerRebootInfo.getEn() == 1;
        if (en) {
            mRebootSwitchTb.setToggleOn();
        } else {
            mRebootSwitchTb.setToggleOff();
            // INVISIBLE keeps the list's space in the layout while the feature is off.
            deviceRebootLv.setVisibility(View.INVISIBLE);
        }
        CommonAdapter<Integer> adapter = new CommonAdapter<Integer>(this, portList, R.layout.item_reboot) {
            @Override
            public void convert(ViewHolder holder, Integer integer) {
                holder.setText(R.id.item_reboot_name, mInfo.getPname().get(holder.getPosition()));
                // The icon is set only for positions covered by the icon name list, so a shorter
                // list leaves later rows without a new icon.
                if (mInfo.getPowerPlugInfo().getpIconNameList().size() > holder.getPosition())
                    holder.setImageResource(R.id.item_reboot_icon, StaticUtils.getIdByName(mInfo.getPowerPlugInfo().getpIconNameList().get(holder.getPosition())));
                //ops 是否复位
                holder.setVisible(R.id.item_reboot_tick, integer == 1);
            }
        };
        deviceRebootLv.setAdapter(adapter);
        deviceRebootLv.setOnItemClickListener((adapterView, view, i, l) -> {
            //点击选中 非选中变选中，选中变非选中
            portList.set(i, (int) adapter.getItem(i) == 1 ? 0 : 1);
            adapter.setData(portList);
        });
        mRebootSwitchTb.setOnToggleChanged(isOn -> {
            // en is flipped on each change rather than copied from isOn.
            en = !en;
            if (en) {
                deviceRebootLv.setVisibility(View.VISIBLE);
            } else {
                deviceRebootLv.setVisibility(View.INVISIBLE);
            }
        });
    }

    @OnClick(R.id.device_reboot_save)
    public void onClick() {
        // With reboot on, at least one port must be picked; otherwise a dialog is shown and
        // nothing is sent.
        if (en && !(portList.contains(1))) {//开启状态的检查列表里是否有打开的孔位
            StaticUtils.showCustomDialog(mContext, R.string.socket_reboot);
        } else {
            setReboot(this, mInfo.getSn(), en ? 1 : 0, portList);
        }
    }

    /**
     * 设置断电重启
     */
    public void setReboot(Activity context, String sn, int en, List<Integer> list) {
        RequestClient.setReboot(context, sn, en, list, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Nothing is written back unless the reply counts as a success.
                if (JSONParseUtils.isSuccessRequest(context, response)) {
                    powerRebootInfo.setPort(list);
                    powerRebootInfo.setEn(en);
                    mInfo.getPowerPlugInfo().setPowerRebootInfo(powerRebootInfo);
                    // The caller gets the updated DeviceInfo under the same esi_Device_Info key it
                    // supplied, with result code 101.
                    Intent intent = getIntent();
                    Bundle b = new Bundle();
                    b.putSerializable("esi_Device_Info", mInfo);
                    intent.putExtras(b);
                    setResult(101, intent);
                    onBackPressed();
                }
            }
        });

    }

}
