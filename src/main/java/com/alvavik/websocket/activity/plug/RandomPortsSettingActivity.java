/*
 * Lets the user choose which ports of a device the random mode uses, then hands the choice back to
 * the caller. onCreate takes the 0/1 flag list "portList" and the device from the intent, and
 * lists one row per flag with that port's name, icon and a tick for flag 1. Tapping a row flips
 * its flag in mPorts, but a tap that would leave no flag at 1 is undone, so at least one port
 * stays selected. Leaving by the back key or the title bar returns mPorts under "portList" with
 * result code 101.
 */
package com.alvavik.websocket.activity.plug;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.adapter.base.CommonAdapter;
import com.alvavik.websocket.adapter.base.ViewHolder;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.logger.ILogger;
import com.alvavik.websocket.view.MyTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置随机模式的端口
 */
public class RandomPortsSettingActivity extends BaseActivity {

    @BindView(R.id.randomPorts_lv)
    ListView mRandomPortsLv;

    /**
     * One flag per port, 1 for selected; the same list object is shown by the adapter, changed in
     * place by taps and returned by onBackPressed.
     */
    List<Integer> mPorts;
    private DeviceInfo mDeviceInfo;
    @BindView(R.id.randomPorts_TitleBar)
    MyTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        mPorts = bundle.getIntegerArrayList("portList");
        mDeviceInfo = (DeviceInfo) bundle.getSerializable("esi_Device_Info");
        // Without a device no adapter or click handling is set up, but leaving still returns
        // mPorts.
        if (mDeviceInfo != null) {
            final CommonAdapter<Integer> adapter = new CommonAdapter<Integer>(RandomPortsSettingActivity.this,
                    mPorts, R.layout.item_reboot) {
                @Override
                public void convert(ViewHolder viewHolder, Integer bean) {
                    // The row position indexes both the device's getPname list and its icon-name
                    // list, so each needs an entry per flag.
                    viewHolder.setText(R.id.item_reboot_name, mDeviceInfo.getPname().get(viewHolder.getPosition()));
                    viewHolder.setImageResource(R.id.item_reboot_icon,
                            StaticUtils.getIdByName(mDeviceInfo.getPowerPlugInfo().getpIconNameList()
                                    .get(viewHolder.getPosition())));
                    viewHolder.setVisible(R.id.item_reboot_tick, bean == 1);
                }
            };
            mRandomPortsLv.setAdapter(adapter);
            mRandomPortsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Flip the tapped flag; e.g. with [1,0], tapping row 0 gives [0,0], which has
                    // no 1, so row 0 is set back and the list stays [1,0].
                    mPorts.set(position, adapter.getItem(position) == 1 ? 0 : 1);
                    if (!mPorts.contains(1)) {
                        mPorts.set(position, 1);
                    } else {
                        // Only a kept change refreshes the adapter; an undone tap leaves the list
                        // as it was, so nothing needs redrawing.
                        adapter.setData(mPorts);
                    }
                    ILogger.e(mPorts.toString());
                }
            });

        }
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, false, true, false, false);
        titleBar.setAppTitle(getString(R.string.ports));
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(mContext, RandomPortsSettingActivity.class);
        bundle.putIntegerArrayList("portList", (ArrayList<Integer>) mPorts);
        intent.putExtras(bundle);
        // Code 101 is what RandomGeneratorActivity checks before reading the list back.
        setResult(101, intent);
        finish();
        StaticUtils.exitAnimation(RandomPortsSettingActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through onBackPressed, so the result is set before the screen
        // finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void inits() {

    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_random_ports_setting);
    }
}
