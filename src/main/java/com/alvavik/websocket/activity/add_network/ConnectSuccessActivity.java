/*
 * Shown after a device joins the network. Its button passes the received extras on to
 * ModifyDeviceSettingActivity, and back returns to MainFragmentActivity.
 */
package com.alvavik.websocket.activity.add_network;

import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.activity.device.MainFragmentActivity;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.MyTitleBar;

public class ConnectSuccessActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_connect_success);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar myTitleBar = (MyTitleBar) findViewById(R.id.connect_success_titleBar);
        myTitleBar.initViewsVisible(false, false, false, true, false, false);
        myTitleBar.setLeftIcon(R.drawable.selector_back);
        myTitleBar.setOnLeftButtonClickListener(v -> onBackPressed());
    }

    @Override
    protected void inits() {
    }

    @OnClick(R.id.bottom_pic_bt)
    public void onClick() {
        // getExtras is null when the launching intent has no extras, so this screen must be
        // started with a bundle. The same bundle is extended with "modify_device" set to 1000 and
        // forwarded.
        Bundle bundle = getIntent().getExtras();
        bundle.putInt("modify_device", 1000);
        startActivity(ModifyDeviceSettingActivity.class,bundle);
    }

    @Override
    public void onBackPressed() {
        // The system back step is followed by raising MainFragmentActivity with CLEAR_TOP and
        // SINGLE_TOP, which drops the add-device screens above it, and then the exit animation
        // plays.
        super.onBackPressed();
        Intent intent = new Intent();
        intent.setClass(ConnectSuccessActivity.this, MainFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        StaticUtils.exitAnimation(this);
    }
}
