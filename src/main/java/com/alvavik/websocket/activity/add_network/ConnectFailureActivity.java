/*
 * Shows the troubleshooting list after adding a device to the network fails and offers to retry or
 * go home. The "sn" extra, passed through DeviceUtil.getDeviceAddNetType, selects which pair of
 * string arrays is used. The titles fill the list, and a tapped row opens AddNetErrorInfoActivity
 * with its detail strings. Retry reuses the incoming intent, and every way back ends in
 * MainFragmentActivity.
 */
package com.alvavik.websocket.activity.add_network;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.activity.device.MainFragmentActivity;
import com.alvavik.websocket.adapter.base.CommonAdapter;
import com.alvavik.websocket.adapter.base.ViewHolder;
import com.alvavik.websocket.tool.DeviceUtil;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.MyTitleBar;

import java.util.Arrays;
import java.util.List;

public class ConnectFailureActivity extends BaseActivity {
    @BindView(R.id.connect_failure_error_lv)
    ListView mLv;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_connect_failure);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar myTitleBar = findViewById(R.id.connect_failure_titleBar);
        myTitleBar.initViewsVisible(false, false, false, true, false, false);
        myTitleBar.setLeftIcon(R.drawable.selector_back);
        myTitleBar.setOnLeftButtonClickListener(v -> onBackPressed());
    }

    @Override
    protected void inits() {
        String device_udid = getIntent().getStringExtra("sn");


        int netType = DeviceUtil.getDeviceAddNetType(device_udid);

        int title = R.array.easylinkAddNetTitleErrorArray;
        int message = R.array.easylinkAddNetErrorArray;

        // 0: AP, 3: IPC, anything else uses the easylink texts
        switch (netType) {
            case 0:
                title = R.array.apAddNetTitleErrorArray;
                message = R.array.apAddNetErrorArray;
                break;
            case 3:
                title = R.array.ipcAddNetTitleErrorArray;
                message = R.array.ipcAddNetErrorArray;
                break;
        }
        List<String> errorInfoTitleList = Arrays.asList(getResources().getStringArray(title));
        // The message array holds two entries per title, so it must have twice as many items as
        // the title array.
        List<String> errorMessageList = Arrays.asList(getResources().getStringArray(message));
        CommonAdapter<String> commonAdapter = new CommonAdapter<String>(mContext
                , errorInfoTitleList, R.layout.item_add_net_failure) {
            @Override
            public void convert(ViewHolder holder, String s) {
                int position = holder.getPosition();
                holder.setText(R.id.item_add_net_failure_type_tv, s);
                // Every row but the last shows the middle line, and only the last shows the bottom
                // line. With three titles, rows 0 and 1 get the middle line and row 2 gets the
                // bottom one.
                holder.setVisible(R.id.item_add_net_failure_middle_line, errorInfoTitleList.size() - 1 != position);
                holder.setVisible(R.id.item_add_net_failure_bottom_line, errorInfoTitleList.size() - 1 == position);
            }
        };
        mLv.setAdapter(commonAdapter);
        mLv.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            intent.putExtra("title", errorInfoTitleList.get(position));
            // The entries at 2·position and 2·position+1 form the row's pair, so tapping row 1
            // sends message items 2 and 3.
            intent.putExtra("key", errorMessageList.get(position * 2));
            intent.putExtra("value", errorMessageList.get(position * 2 + 1));
            intent.setClass(ConnectFailureActivity.this, AddNetErrorInfoActivity.class);
            startActivity(intent);
            StaticUtils.enterAnimation(ConnectFailureActivity.this);
        });
    }

    @OnClick({R.id.bt_pic_two_left, R.id.bt_pic_two_right})
    public void onClick(View view) {
        if (view.getId() == R.id.bt_pic_two_right) {
            // Reusing the received intent keeps its extras, "sn" included, for the retried screen.
            Intent intent = getIntent();
            String device_udid = intent.getStringExtra("sn");
            int netType = DeviceUtil.getDeviceAddNetType(device_udid);
            // Net type 0 goes back to ConnectWlanActivity and every other type to
            // AddNetWorkActivity. CLEAR_TOP with SINGLE_TOP brings an existing instance of that
            // screen forward and removes the screens above it.
            intent.setClass(mContext, netType == 0 ? ConnectWlanActivity.class : AddNetWorkActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            defaultFinish();
        } else if (view.getId() == R.id.bt_pic_two_left) {
            onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key, so only the back key has an effect here and no key reaches
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // After the default back step, MainFragmentActivity is raised with the same flag pair,
        // clearing the add-device screens stacked above it, and this screen is then finished.
        super.onBackPressed();
        Intent intent = new Intent();
        intent.setClass(mContext, MainFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        defaultFinish();
    }
}
