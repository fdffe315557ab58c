/*
 * Hint screen for adding a device to the network, with device-specific artwork and text. inits
 * reads a Serializable DeviceSnInfo from the extras under "deviceSnInfo". If the Intent has no
 * extras or lacks that key, the dereferences throw. From the device's serial number it derives a
 * numeric device type. That type picks a name and a prompt string, and imagePath with "_reset"
 * appended picks the icon. The bottom button and the title-bar back arrow both just leave the
 * screen.
 */
package com.alvavik.websocket.activity.add_network;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.bean.DeviceSnInfo;
import com.alvavik.websocket.tool.DeviceUtil;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.MyTitleBar;

public class AddNetHintActivity extends BaseActivity {
    @BindView(R.id.add_net_hint_title_Bar) MyTitleBar mTitleBar;
    @BindView(R.id.add_net_hint_name) TextView mNameTv;
    @BindView(R.id.add_net_hint_prompt) TextView mPromptTv;
    @BindView(R.id.add_net_hint_icon) ImageView mIconIv;
    private int     mType;
    private String  mSn;
    private int     mAddNetType;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_add_net_hint);
    }

    @Override
    protected void setTitleBar() {
        mTitleBar.initViewsVisible(true, true, false, true, false, true);
        mTitleBar.setLeftIcon(R.drawable.selector_back);
        mTitleBar.setOnLeftButtonClickListener(view -> onBackPressed());
    }

    @Override
    protected void inits() {
        // The cast requires that the caller stored a DeviceSnInfo; any other Serializable fails
        // with ClassCastException.
        DeviceSnInfo deviceSnInfo = (DeviceSnInfo) getIntent().getExtras().getSerializable("deviceSnInfo");
        mSn = deviceSnInfo.mMarkSn;
        mAddNetType = DeviceUtil.getDeviceAddNetType(mSn);
        mType = DeviceUtil.getTuyaDeviceType(deviceSnInfo.mMarkSn);
        // For example, an imagePath of "plug" gives the name "plug_reset". StaticUtils turns that
        // name into the drawable id shown here.
        mIconIv.setImageDrawable(getResources().getDrawable(StaticUtils.setBackGroundResource(deviceSnInfo.imagePath+ "_reset")));
        // Several types share texts: 1 and 2 both read power strip, and 4, 5 and 6 all read color
        // temperature, with 5 and 6 also sharing a prompt. Any type outside 0–7 other than these
        // leaves the layout's default texts in place.
        if (mType == 7) {
            mNameTv.setText(R.string.ip_camera);
            mPromptTv.setText(R.string.add_camera_title);
        } else if (mType == 4) {
            mNameTv.setText(R.string.color_temperature);
            mPromptTv.setText(R.string.melody_add_net);
        } else if (mType == 6) {
            mNameTv.setText(R.string.color_temperature);
            mPromptTv.setText(R.string.temperature_light_add_net);
        } else if (mType == 3) {
            mNameTv.setText(R.string.smart_scene);
            mPromptTv.setText(R.string.add_camera_title);
        } else if (mType == 1 || mType == 2){
            mNameTv.setText(R.string.power_strip);
            mPromptTv.setText(R.string.power_add_net);
        }else if (mType == 0){
            mNameTv.setText(R.string.Power_Plug);
            mPromptTv.setText(R.string.power_add_net);
        }else if (mType == 5){
            mNameTv.setText(R.string.color_temperature);
            mPromptTv.setText(R.string.temperature_light_add_net);
        }
    }

    /**
     * Bound through the generated view binding, which wraps this in a debouncing listener.
     */
    @OnClick(R.id.bottom_add_net_hint_bt)
    public void onViewClicked() {
        onBackPressed();

    }


}
