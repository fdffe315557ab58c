/*
 * Walks the user through joining the phone to a device's Wi-Fi network, then searches for the
 * device over UDP. mWifiChangedReceiver watches the phone's Wi-Fi and sets the bottom button to
 * next or connect_ok, depending on whether the SSID contains one of four device names. onClick
 * branches on that label: it either shows an instruction dialog or starts a search through
 * mHandler, which retries up to a timeout count. Message 1048850 opens SearchDeviceActivity with
 * the saved SSID, password and a Tuya activator token fetched at startup. A success result from
 * UpdateDeviceActivity shows a second prompt that is then kept open.
 */
package com.alvavik.websocket.activity.add_network;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.dialog.CustomDialog;
import com.alvavik.websocket.service.UdpBroadCast;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.Tip;
import com.tuya.smart.sdk.TuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;

public class SwitchConnectActivity extends BaseActivity {
    @BindView(R.id.search_tv)
    TextView searchTv;
    @BindView(R.id.bottom_switch_connect_bt)
    TextView bottomConnectBt;
    @BindView(R.id.ap_not_connected_bg)
    ImageView apNotConnectedBg;

    @Override
    protected void inits() {

    }


    @Override
    protected void setTitleBar() {
    }

    /**
     * Stays null until the Tuya token request succeeds; startActivity2 passes whatever value it
     * holds at that moment.
     */
    private String mToken;
    private String mSsid;
    private String mPwd;

    public static String NAME_KEY = "name_key";
    /**
     * Device name read from the launching Intent under NAME_KEY; it is formatted into both prompt
     * strings and picks the background image.
     */
    String mKey = "";

    @Override
    @SuppressLint("StringFormatInvalid")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must contain NAME_KEY, because mKey is compared with equals below without a
        // null check; views are used right after super.onCreate, so they must already be bound by
        // then.
        Bundle bundle = getIntent().getExtras();
        mKey = bundle.getString(NAME_KEY);
        mSsid = bundle.getString("ssid");
        mPwd = bundle.getString("pwd");

        // switchWlan(0) formats the same switch_plug prompt, so the label and the first dialog
        // read alike.
        String plug = String.format(getResources().getString(R.string.switch_plug), mKey);
        searchTv.setText(plug);

        // Strip and SmartLife share one image and MelodyLight has its own; any other name keeps
        // the layout's default image.
        if (mKey.equals("Revogi-Strip") || mKey.equals("SmartLife")) {
            apNotConnectedBg.setBackgroundResource(R.drawable.ap_not_connected_strip);
        } else if (mKey.equals("MelodyLight")) {
            apNotConnectedBg.setBackgroundResource(R.drawable.ap_not_connected_light);
        }

        // The token arrives asynchronously, so the receiver or a click may run before mToken is
        // set.
        getTuyaToken();
        // Registered here and unregistered in onDestroy, so the receiver covers the whole life of
        // the activity.
        registerReceiver(mWifiChangedReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void getTuyaToken() {
        TuyaActivator.getInstance().getActivatorToken(new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                mToken = token;
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_switch_connect);
    }


    @OnClick(R.id.bottom_switch_connect_bt)
    public void onClick() {
        // The button label is the state: the receiver sets next when the phone is not on a device
        // network and connect_ok when it is, so comparing the text decides which step runs.
        if (bottomConnectBt.getText().toString().equals(getString(R.string.next))) {
            switchWlan(0);
        } else {
            //连接成功
            //设置连接超时计数
            Tip.showLoadDialog(mContext);
            // Resetting here gives each click a fresh budget of three timeout messages before
            // giving up.
            mTimeOutCount = 0;
            //查询设备
            mHandler.sendEmptyMessage(1048849);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // An instruction dialog is dismissed whenever the activity returns to the foreground,
        // except once isUpdatePlug is set after a successful update.
        if (customDialog != null && customDialog.isShowing() && !isUpdatePlug) {
            customDialog.dismiss();
        }
    }

    /**
     * Packs the credentials from the launching Intent and the current mToken, with fixed mode and
     * security values, and hands class and bundle to the inherited startActivity(Class, Bundle).
     */
    private void startActivity2(Class classActivity) {
        Bundle bundle = new Bundle();
        bundle.putString("SSId", mSsid);
        bundle.putString("wifi_pwd", mPwd);
        bundle.putString("mode", "ap");
        bundle.putString("token", mToken);
        bundle.putInt("security", 0);
        startActivity(classActivity, bundle);
    }


    /**
     * Holds the dialog most recently shown by switchWlan or updatePrompt, so onResume and the
     * receiver can dismiss it.
     */
    private CustomDialog customDialog;

    /**
     * type 0 shows the first instruction, and any other value shows the repeat prompt after an
     * update; either dialog only offers an OK button that closes it, while the receiver detects
     * the actual network change.
     */
    @SuppressLint("StringFormatMatches")
    public void switchWlan(int type) {

        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        String prompt = "";
        if (type == 0) {
            prompt = getResources().getString(R.string.switch_plug);
            prompt = String.format(prompt, mKey);
        } else {
            prompt = getResources().getString(R.string.switch_again_plug2);
            prompt = String.format(prompt, mKey);
        }
        builder.setMessage(prompt);
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        customDialog = builder.create();
        customDialog.show();
    }

    /**
     * Set once UpdateDeviceActivity reports success and never cleared in this class, so from then
     * on neither onResume nor the receiver auto-dismisses dialogs.
     */
    boolean isUpdatePlug = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 888 equals UpdateDeviceActivity.UPDATE_DEVICE_RESULT_CODE, which that screen sets only
        // after a successful update; the request code is not checked.
        if (resultCode == 888) {
            isUpdatePlug = true;
            switchWlan(1);
        }
    }

    private UdpBroadCast udpBroadcast;

    private BroadcastReceiver mWifiChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Only a connected Wi-Fi network counts; mobile data, or Wi-Fi that is still
            // connecting, leaves the button at next.
            if (info != null && info.isConnected()) {
                String ssid = StaticUtils.getSSid(context);
                // Both sides are upper-cased, so the match is a case-insensitive substring test;
                // for example, an SSID "revogi-plug-01" matches.
                if (ssid.toUpperCase().contains("Revogi-Plug".toUpperCase())
                        || ssid.toUpperCase().contains("Revogi-Strip".toUpperCase())
                        || ssid.toUpperCase().contains("MelodyLight".toUpperCase())
                        || ssid.toUpperCase().contains("SmartLife".toUpperCase())
                ) {
                    // Joining a device network closes the instruction dialog, unless it is the one
                    // shown after an update.
                    if (customDialog != null && customDialog.isShowing() && !isUpdatePlug) {
                        customDialog.dismiss();
                    }
                    bottomConnectBt.setText(R.string.connect_ok);
                } else {
                    bottomConnectBt.setText(R.string.next);
                }
            } else {
                bottomConnectBt.setText(R.string.next);
            }
        }
    };

    private int mTimeOutCount = 0;//连接连接次数
    /**
     * The Handler binds to the Looper of the thread that builds the activity; returning false also
     * lets the plain Handler's empty handleMessage run.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                // For example, after a click sets the counter to 0, the first and second 1048848
                // each schedule another search 1 s later, and the third shows time_out and resets
                // the counter, so one click leads to at most three searches.
                case 1048848:
                    mTimeOutCount++;
                    //如果超过三次
                    if (mTimeOutCount >= 3) {
                        mTimeOutCount = 0;
                        Tip.closeLoadDialog();
                        Tip.showToast(mContext, R.string.time_out);
                    } else {
                        //发送消息查询
                        mHandler.sendEmptyMessageDelayed(1048849, 1000);
                    }
                    break;
                case 1048849:
                    // The UdpBroadCast is created on first use and then reused; it is given
                    // mHandler and the phone's current IP.
                    if (udpBroadcast == null) {
                        udpBroadcast = new UdpBroadCast();
                    }
                    udpBroadcast.SearchDev(mHandler, StaticUtils.getIP(mContext));
                    break;
                case 1048850:
                    //正在连接关闭等待
                    Tip.closeLoadDialog();
                    // Hands the credentials and token over to SearchDeviceActivity.
                    startActivity2(SearchDeviceActivity.class);
                    break;
            }
            return false;
        }
    });


    /**
     * Offers a firmware update; OK opens UpdateDeviceActivity for a result, and a success code
     * comes back through onActivityResult. This dialog also replaces customDialog, so it is
     * auto-dismissed like the others until isUpdatePlug is set.
     */
    public void updatePrompt(String deviceName, String deviceSn, String deviceIP) {

        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.update_message);
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        UpdateDeviceActivity.updateDeviceStartActivity(mContext, deviceName, deviceSn, deviceIP);
                    }
                }).setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        customDialog = builder.create();
        customDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(mWifiChangedReceiver);
    }
}
