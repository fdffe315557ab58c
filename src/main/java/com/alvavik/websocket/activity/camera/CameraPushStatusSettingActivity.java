/*
 * Shows and edits a camera's do-not-disturb push period. inits reads the device and its PushStatus
 * from the launching Intent, shifts the two stored minute-of-day times into local hours, and shows
 * the period; the toggle shows or hides the time row. Tapping the row opens DisturbPeriodActivity
 * with the current local times, and its result replaces them. The title bar's OK button turns the
 * local times back into stored minutes and sends them with the enabled flag; the screen closes
 * only after a successful reply.
 */
package com.alvavik.websocket.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.activity.common.DisturbPeriodActivity;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.camera.PushStatus;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.toggleButton.ToggleButton;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraPushStatusSettingActivity extends BaseActivity {


    @BindView(R.id.ipc_push_title)
    MyTitleBar titleBar;

    @BindView(R.id.ipc_push_fwdnd_tb)
    ToggleButton mFwdndTb;

    @BindView(R.id.ipc_push_fwdnd_time_tv)
    TextView mFwdndTimeTv;

    @BindView(R.id.ipc_push_fwdnd_time_rl)
    RelativeLayout mFwdndTimeRl;

    @BindView(R.id.ipc_push_fwdnd_arrow)
    View mFwdndArrow;

    /**
     * Only its serial number is used, when the setting is sent.
     */
    private DeviceInfo mDeviceInfo;
    /**
     * These hold local times from inits until setPushStatus converts them back; the picker's
     * result replaces them.
     */
    private int startHour, startMin,endHour,endMin;
    /**
     * An hour offset, added when reading stored times and subtracted when saving, so both
     * directions use the same value.
     */
    private int dstOffset;

    @Override
    protected void getLayout()
    {
        setContentView(R.layout.activity_push_status_setting);
    }

    @Override
    protected void setTitleBar()
    {
        //初始化显示的内容
        titleBar.initViewsVisible(true, true, true, true, true, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.message_setting));
        titleBar.setRightTitle(getString(R.string.ok));
        //设置点击事件
        titleBar.setOnLeftButtonClickListener(v -> defaultFinish());
        titleBar.setOnRightButtonClickListener(v -> {
            setPushStatus();
        });
    }

    @Override
    protected void inits()
    {
        mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("esi_Device_Info");

        // The Intent must carry this extra with at least two time entries, or inits throws before
        // the screen is filled.
        PushStatus pushStatus = getIntent().getParcelableExtra("PUSH_STATUS");


        mFwdndTb.setToggle(pushStatus.getEn() == 1);
        dstOffset = StaticUtils.getZoneOff();

        // stored times are minutes of the day, shifted here into the local zone
        int st = pushStatus.getTime().get(0);
        int et = pushStatus.getTime().get(1);
        // Stored minutes divide into an hour and a minute; with an offset of 8, a stored 1380
        // (23:00) shows as hour (23 + 8) % 24 = 7; a day is added so a negative offset wraps too.
        startHour = (st / 60 + dstOffset + 24) % 24;
        startMin = st % 60;
        endHour = (et / 60 + dstOffset + 24) % 24;
        endMin = et % 60;

        mFwdndTimeTv.setText(StaticUtils.stringFormat("%02d:%02d-%02d:%02d", startHour, startMin, endHour, endMin));


        // The listener set below only reacts to later changes, so the row's starting visibility is
        // set here from the loaded flag.
        if(mFwdndTb.getToggleOn()){
            mFwdndTimeRl.setVisibility(View.VISIBLE);
            mFwdndArrow.setVisibility(View.VISIBLE);
        }else{
            mFwdndTimeRl.setVisibility(View.GONE);
            mFwdndArrow.setVisibility(View.GONE);
        }

        mFwdndTb.setOnToggleChanged(newStat -> {
            mFwdndTimeRl.setVisibility(newStat ? View.VISIBLE : View.GONE);
            mFwdndArrow.setVisibility(newStat ? View.VISIBLE : View.GONE);
        });


    }

    @OnClick({R.id.ipc_push_fwdnd_time_rl})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.ipc_push_fwdnd_time_rl:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("startHour", startHour);
                bundle.putInt("startMin", startMin);
                bundle.putInt("endHour", endHour);
                bundle.putInt("endMin", endMin);
                intent.putExtras(bundle);
                intent.setClass(this, DisturbPeriodActivity.class);
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(intent, 1);
                StaticUtils.enterAnimation(this);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // data is null when the picker closes without setting a result, such as on back, so the
        // shown period stays unchanged.
        if (data == null)
        {
            return;
        }

        if (requestCode == 1 || resultCode == RESULT_OK) {

            // The returned values are local times, kept as they are; they are converted only when
            // saving.
            startHour = data.getIntExtra("startHour", 0);
            startMin = data.getIntExtra("startMin", 0);
            endHour = data.getIntExtra("endHour", 0);
            endMin = data.getIntExtra("endMin", 0);

            mFwdndTimeTv.setText(StaticUtils.stringFormat("%02d:%02d-%02d:%02d",  startHour, startMin, endHour, endMin));
        }
    }


    public void setPushStatus(){

        // Reverses the shift from inits: with an offset of 8, local 07:00 gives (7 - 8) * 60 =
        // -60, wrapped to 1380, plus 0 minutes, which is the stored 23:00 again.
        int st =turnPositive((startHour - dstOffset) * 60) + startMin;
        int et =turnPositive((endHour - dstOffset) * 60) + endMin;

        // A failed request leaves the screen open, so the user can press OK again.
        RequestClient.setCameraPush(mContext, mDeviceInfo.getSn(), mFwdndTb.getToggleOn() ? 1 : 0, st,et, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject data) throws JSONException
            {
                if (JSONParseUtils.isSuccessRequest(mContext, data))
                {
                    onBackPressed();
                }
            }
        });

    }


    // brings a minute value back into the range of one day
    private  int turnPositive(int current){
        // Only one day is added or taken, so the input must lie within one day of the range.
        // Exactly 1440 wraps to 0.
        if(current < 0){
            current +=1440;
        }else if(current >= 1440){
            current -=1440;
        }
        return  current;
    }
}
