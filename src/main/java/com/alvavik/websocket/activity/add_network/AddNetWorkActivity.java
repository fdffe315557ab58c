/*
 * Shows the pairing screen for one device model. The model record either arrives in the intent or
 * is matched from the deviceInfo.xml list by the first nine characters of a scanned serial. Its
 * mark then picks the icon, the flashing animation started in onResume and the pairing type. Next
 * is enabled only while the hint box is ticked and opens ConnectWlanActivity in "ez" mode; for
 * pairing type 0 it first runs a LAN search through mHandler, whose found message stores the
 * result in info and replays the Next click. The title bar's right button opens the same screen in
 * "ap" mode, and the UDP socket and pending handler messages are released in onStop and onDestroy.
 */
package com.alvavik.websocket.activity.add_network;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.bean.DeviceSnInfo;
import com.alvavik.websocket.bean.UdpDeviceInfo;
import com.alvavik.websocket.dialog.CustomDialog;
import com.alvavik.websocket.service.UdpBroadCast2;
import com.alvavik.websocket.tool.DeviceUtil;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.Tip;
import com.alvavik.websocket.tool.logger.ILogger;
import com.alvavik.websocket.view.MyTitleBar;

import java.util.List;

public class AddNetWorkActivity extends BaseActivity implements MyTitleBar.OnRightButtonClickListener, CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.add_net_titleBar)
    MyTitleBar mMyTitleBar;
    @BindView(R.id.add_plc_title)
    TextView addPlcTitle;
    @BindView(R.id.add_network_prompt)
    TextView addNetworkPrompt;
    @BindView(R.id.device_icon_iv)
    ImageView deviceIconIv;
    @BindView(R.id.add_net_work_cb)
    CheckBox mHintCb;
    @BindView(R.id.bottom_add_net_bt)
    TextView mNextTv;
    /**
     * Drawable ids of the flashing animations, filled by initAnimRId during inits; onResume picks
     * one of them by the device mark.
     */
    private int mAnimRId;
    private int mAnimblueRId;
    private int ightstripAnimRid;
    private int m9LightstripAnimRid;
    private int m7LightstripAnimRid;
    /**
     * Starts as the scanned serial from the intent, but after inits holds mInfo.mMarkSn, so every
     * later contains check and every "sn" extra uses the model mark.
     */
    private String mSn = "";
    private int mLightAnimRid;
    private int mRid;
    private int mType;
    /**
     * Pairing type that DeviceUtil returns for the mark; 0 makes Next run the LAN search before
     * leaving this screen.
     */
    private int mAddNetType = 0;
    private Rect rect = null;
    /**
     * Search timeouts counted since the last give-up; it is reset to 0 when it reaches 3.
     */
    private int mTimeOutCount = 0;
    private DeviceSnInfo mInfo;
    /**
     * Device found by the LAN search; it stays null until a 1048850 message arrives, and both the
     * Next branch and startNextActivity read it.
     */
    UdpDeviceInfo info;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_add_net);
    }

    @Override
    protected void setTitleBar() {
        mMyTitleBar.initViewsVisible(true, false, true, true, true, true);
        mMyTitleBar.setLeftIcon(R.drawable.selector_back);
        mMyTitleBar.setRightTitle(getString(R.string.ap_mode));
        mMyTitleBar.setOnLeftButtonClickListener(v -> {
            onBackPressed();
        });
        mMyTitleBar.setOnRightButtonClickListener(this);
    }

    @Override
    protected void inits() {
        Bundle bundle = getIntent().getExtras();
        // There are two ways in: a ready DeviceSnInfo under "deviceSnInfo", or only an "sn" string
        // that is matched against the list below.
        mInfo = (DeviceSnInfo) bundle.getSerializable("deviceSnInfo");
        if (mInfo == null) {
            mSn = bundle.getString("sn", "");
            //标识码
            String markSn = mSn.substring(0, 9);
            List<DeviceSnInfo> deviceSnInfoList = StaticUtils.parse(this, "deviceInfo.xml");
            // Entries are compared with the mark ignoring case. The last entry is set as a
            // fallback on the first miss, but a later match still replaces it and breaks; with no
            // match the fallback stays.
            for (DeviceSnInfo info : deviceSnInfoList) {
                if (info.mMarkSn.equalsIgnoreCase(markSn)) {
                    mInfo = info;
                    break;
                }
                if (mInfo == null) {
                    mInfo = deviceSnInfoList.get(deviceSnInfoList.size() - 1);
                }
            }
        }
        // Only an empty list can leave mInfo null here, because any entry becomes the fallback;
        // the screen then closes and a toast is shown.
        if (mInfo == null) {
            onBackPressed();
            Toast.makeText(this, R.string.not_revogi_device, Toast.LENGTH_SHORT).show();
            return;
        }
        mSn = mInfo.mMarkSn;
        mAddNetType = DeviceUtil.getDeviceAddNetType(mSn);
        // A legacy AP device (type 0) is paired only through the LAN search that Next runs.
        mMyTitleBar.setRightTvVisibility(mAddNetType != 0);
        mType = DeviceUtil.getDeviceType(mSn);

        initAnimRId();
        // setFlags replaces all paint flags with the underline flag instead of adding to them.
        addNetworkPrompt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // For these four marks the model image is set as the background, which onResume then
        // replaces with the light or strip animation; for every other mark it is the foreground
        // image and the animation plays behind it.
        if (mSn.contains("9p017mRuEwVchApg") || mSn.contains("t0TDGBQFFw1AZG1I")
                || mSn.contains("V20fY9Ayx4AoU0h0") || mSn.contains("sMk7hhVsN5KBWbwV")
        ) {
            deviceIconIv.setBackground(getResources().getDrawable(StaticUtils.setBackGroundResource(mInfo.imagePath + "b")));
        } else {
            deviceIconIv.setImageDrawable(getResources().getDrawable(StaticUtils.setBackGroundResource(mInfo.imagePath + "b")));
        }

        mHintCb.setOnCheckedChangeListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the animation restarts when the screen returns. The groups are
        // tested in order, and a mark matching none of them gets the blue animation. Each
        // AnimationDrawable has to be started explicitly.
        if (mSn.contains("PNXkvylJDLOdoFTm") || mSn.contains("ScIEYTTGvXy1uuWt")
                || mSn.contains("bPv7mccXREwND6bp") || mSn.contains("EgYFEdbmwr8jeUUY")) {
            deviceIconIv.setBackgroundResource(mAnimRId);
            ((AnimationDrawable) deviceIconIv.getBackground()).start();
        } else if (mSn.contains("9p017mRuEwVchApg") || mSn.contains("t0TDGBQFFw1AZG1I")) {
            deviceIconIv.setBackgroundResource(mLightAnimRid);
            ((AnimationDrawable) deviceIconIv.getBackground()).start();
        } else if (mSn.contains("V20fY9Ayx4AoU0h0") || mSn.contains("sMk7hhVsN5KBWbwV")) {
            // Of the two strip marks, the one tested here gets the 7w strip drawable and the other
            // gets the 9w one.
            if (mSn.contains("sMk7hhVsN5KBWbwV")){
                deviceIconIv.setBackgroundResource(m7LightstripAnimRid);
            } else {
                deviceIconIv.setBackgroundResource(m9LightstripAnimRid);
            }
            ((AnimationDrawable) deviceIconIv.getBackground()).start();
        } else {
            deviceIconIv.setBackgroundResource(mAnimblueRId);
            ((AnimationDrawable) deviceIconIv.getBackground()).start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The broadcaster object is kept after its socket is closed, so the next 1048849 message
        // reuses it.
        if (udpBroadcast != null)
            udpBroadcast.closeUdpSocket();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any retry still queued by a timeout, so no search starts after the activity is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 888 is accepted for any request code and goes on to SearchDeviceActivity with the
        // found device's url and serial.
        if (resultCode == 888) {
            startNextActivity();
        } else if (requestCode == 1000 && resultCode == 1001) {
            if (data == null) {
                return;
            }
            // The returned intent is reused as it is: its extras travel on and only the target
            // class changes.
            data.setClass(this, ConnectWlanActivity.class);
            startActivity(data);
        }
    }

    @OnClick({R.id.add_network_prompt, R.id.bottom_add_net_bt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_network_prompt:
                Intent intent = new Intent();
                intent.setClass(this, AddNetHintActivity.class);
                Bundle bundle = new Bundle();
                ILogger.e(mInfo.toString());
                bundle.putSerializable("deviceSnInfo", mInfo);
                intent.putExtras(bundle);
                startActivity(intent);
                StaticUtils.enterAnimation(this);
                break;
            case R.id.bottom_add_net_bt:
                // A legacy AP device (type 0) is first searched for on the LAN; 1048850 comes back
                // here with it, and it is handed on under DEVICE_SN_INFO_KEY.
                if (mAddNetType == 0 && info == null) {
                    mHandler.sendEmptyMessage(1048849);
                    break;
                }
                // This point is reached at once for non-zero pairing types, where info may still
                // be null, and for type 0 only after a search has stored info.
                Bundle bb = new Bundle();
                bb.putString("sn", mSn);
                bb.putString("mode", "ez");
                bb.putSerializable(ConnectWlanActivity.DEVICE_SN_INFO_KEY, info);
                startActivity(ConnectWlanActivity.class, bb);
                break;
        }
    }

    private void initAnimRId() {
        mAnimRId = R.drawable.smart_link_flashing;
        mAnimblueRId = R.drawable.smart_link_flashing_blue;
        mLightAnimRid = R.drawable.smart_link_flashing_light;
        m7LightstripAnimRid = R.drawable.smart_link_flashing_7w_lightstrip;
        m9LightstripAnimRid = R.drawable.smart_link_flashing_9w_lightstrip;
    }

    private UdpBroadCast2 udpBroadcast;
    /**
     * The handler is created with the activity, so it runs on the main thread. SearchDev is given
     * this handler, and the three codes form the search loop handled below.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 开始搜索设备
                case 1048849:
                    // The broadcaster is created on the first search and reused for every retry.
                    if (udpBroadcast == null)
                        udpBroadcast = new UdpBroadCast2(mContext);
                    Tip.showLoadDialog(mContext);
                    StaticUtils.getIP(mContext);
                    //搜索局域网
                    udpBroadcast.SearchDev(mHandler, StaticUtils.getIP(mContext), mSn);
                    break;
                // 搜索超时，最多重试三次
                case 1048848:
                    // Example: the first search and two retries, 1.5 s apart, each time out. The
                    // third timeout closes the dialog, shows the time-out toast and resets the
                    // count for the next press of Next.
                    mTimeOutCount++;
                    if (mTimeOutCount >= 3) {
                        mTimeOutCount = 0;
                        Tip.closeLoadDialog();
                        Tip.showToast(mContext, R.string.time_out);
                    } else {
                        mHandler.sendEmptyMessageDelayed(1048849, 1500);
                    }
                    break;
                // 搜索到设备
                case 1048850:
                    Tip.closeLoadDialog();
                    // Storing the result before calling onClick lets the Next branch pass its
                    // type-0 guard and open ConnectWlanActivity with the device.
                    info = (UdpDeviceInfo) msg.obj;
                    ILogger.d(info);
                    onClick(mNextTv);
                    break;
            }
            // Returning false also passes the message to Handler.handleMessage, which does nothing
            // on this plain Handler.
            return false;
        }
    });

    /**
     * Reads info, so it relies on a search having stored a device first.
     */
    private void startNextActivity() {
        Bundle bundle = new Bundle();
        bundle.putString(SearchDeviceActivity.DEVICE_URL_KEY, info.getUrl());
        bundle.putString("sn", info.getSn());
        startActivity(SearchDeviceActivity.class, bundle);
    }

    /**
     * Asks the user to confirm an update. OK closes the dialog and opens UpdateDeviceActivity with
     * the given name, serial and url; Cancel only closes the dialog.
     */
    public void updatePrompt(final String deviceName, final String sn, final String url) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.update_message);
        builder.setPositiveButton(R.string.ok,
                (dialog, which) -> {
                    dialog.dismiss();
                    UpdateDeviceActivity.updateDeviceStartActivity(mContext, deviceName, sn, url);
                });
        builder.setNegativeButton(R.string.cancel,
                (dialog, which) -> {
                    dialog.dismiss();
                });
        CustomDialog dialog = builder.create();
        dialog.setOnDismissListener(dialog1 -> {

        });
        dialog.show();
    }

    @Override
    public void OnRightButtonClick(View v) {
        Bundle bb = new Bundle();
        bb.putString("sn", mSn);
        bb.putString("mode", "ap");
        startActivity(ConnectWlanActivity.class, bb);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Next is clickable only while the box is ticked, and its text colour shows that state.
        if (isChecked) {
            mNextTv.setEnabled(true);
            mNextTv.setTextColor(getResources().getColor(R.color.colorBlack));
        } else {
            mNextTv.setEnabled(false);
            mNextTv.setTextColor(getResources().getColor(R.color.colorGray));
        }
    }
}
