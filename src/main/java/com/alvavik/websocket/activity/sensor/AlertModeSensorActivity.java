/*
 * Edits the gateway part of a guard-mode configuration: whether it is enabled, one of seven
 * colors, the ring sound, an alarm delay and phone push. inits loads the AlarmModeBean from
 * "alert_mode_action" and fills the controls. Color taps, the sound screen and the delay picker
 * change local state or the bean. eventSave copies the toggles, the chosen color and the delay
 * into the bean and returns it with RESULT_OK under the same key; nothing is sent to the server
 * here.
 */
package com.alvavik.websocket.activity.sensor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.bean.AlarmModeBean;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.PickerViewNum;
import com.alvavik.websocket.view.toggleButton.ToggleButton;

public class AlertModeSensorActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.alert_sensor_title)
    MyTitleBar titleBar;

    @BindView(R.id.alert_sensor_enable_tb)
    ToggleButton mEnableTb;

    @BindView(R.id.alert_sensor_set_ly)
    LinearLayout mSetLy;

    @BindView(R.id.alert_sensor_sound_value)
    TextView mSoundTv;

    @BindView(R.id.alert_sensor_time_tv)
    TextView mTimeTv;

    @BindView(R.id.alert_sensor_phone_push_tb)
    ToggleButton mPushTb;

    /**
     * Five parallel arrays indexed by swatch position: the image view, its color value, its
     * selected and unselected drawables, and its selected flag.
     */
    private ImageView[] colorIv = new ImageView[7];
    private int[] selectColor = new int[7];
    private int[] selectYes = new int[7];
    private int[] selectNo = new int[7];
    private boolean[] color = new boolean[7];
    // 暂时选中的颜色
    private int temSelectColor;
    private PickerViewNum numPv;
    /**
     * Alarm delay in minutes, from 0 to 60, written to the bean only on save.
     */
    private int delayTime;
    private AlarmModeBean mAlarmModeBean;
    private String[] ringArray;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_alert_mode_sensor);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, true, true, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.gateway_host));
        titleBar.setRightTitle(getString(R.string.ok));
        titleBar.setOnLeftButtonClickListener(view -> defaultFinish());
        titleBar.setOnRightButtonClickListener(view -> eventSave());
    }

    @Override
    protected void inits() {
        ringArray = getResources().getStringArray(R.array.sensor_ring);
        mAlarmModeBean = getIntent().getParcelableExtra("alert_mode_action");

        //初始化颜色触发
        for (int j = 0; j < colorIv.length; j++) {
            // Relies on the seven swatch ids following color_1 consecutively; the color and
            // drawable ids below are reached the same way, by adding the index.
            colorIv[j] = (ImageView) findViewById(R.id.color_1 +j);
        }
        for (ImageView iv : colorIv){
            iv.setOnClickListener(this);
        }
        for (int i = 0 ; i < selectColor.length ; i++){
            selectColor[i] = ContextCompat.getColor(mContext, R.color.color_e7 + i);
            selectYes[i] = R.drawable.a31_status_on_1 + i;
            selectNo[i] = R.drawable.a31_status_off_1 + i;
            colorIv[i].setImageResource(selectNo[i]);
            //默认显示当前所选颜色
            if (mAlarmModeBean.getColor() == selectColor[i]){
                // This swatch matches the bean's color; if none matches, temSelectColor stays 0,
                // and saving without tapping a swatch stores 0.
                temSelectColor = selectColor[i];
                color[i] = true;
                colorIv[i].setImageResource(color[i] ? selectYes[i] : selectNo[i]);
            }
        }

        mSetLy.setVisibility(mAlarmModeBean.getEn() ==1? View.VISIBLE : View.GONE);



        delayTime = mAlarmModeBean.getDelay();

        // The index check keeps an out-of-range sound value from throwing; the text then keeps its
        // layout default.
        if (mAlarmModeBean.getShowSpk() < ringArray.length)
            mSoundTv.setText(ringArray[mAlarmModeBean.getShowSpk()]);

        mEnableTb.setToggle(mAlarmModeBean.getValid() == 1);

        mPushTb.setToggle(mAlarmModeBean.getMsg() == 1);

        mSetLy.setVisibility(mAlarmModeBean.getValid() == 1 ? View.VISIBLE : View.GONE);

        // The settings area follows the enable toggle at once, but the bean's valid flag changes
        // only in eventSave.
        mEnableTb.setOnToggleChanged(on -> mSetLy.setVisibility(on ? View.VISIBLE : View.GONE));

        setDelayTime(delayTime);

    }

    @OnClick(R.id.alert_sensor_sound_rl)
    public void onClick() {
        // Reuses the launching intent, so the ring screen also gets the original extras, plus the
        // current sound under "SPK" and the serial number; the result comes back with request code
        // 1.
        Intent intent = getIntent();
        intent.setClass(this,ClockModeRingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("SPK",mAlarmModeBean.getShowSpk());
        bundle.putString("sn", getIntent().getStringExtra("sn"));
        intent.putExtras(bundle);
        startActivityForResult(intent,1);
        StaticUtils.enterAnimation(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.color_1:
            case R.id.color_2:
            case R.id.color_3:
            case R.id.color_4:
            case R.id.color_5:
            case R.id.color_6:
            case R.id.color_7:
                // Each swatch's tag must be its index from 0 to 6 as text, because it is parsed
                // and used to index the arrays.
                setColorIv(Integer.parseInt(view.getTag().toString()));
                break;
        }
    }

    @OnClick(R.id.alert_sensor_time_rl)
    public void onViewClicked() {
        setPickerView();
        numPv.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                mAlarmModeBean.setSpk(data.getIntExtra("SPK",0));
                mSoundTv.setText(ringArray[mAlarmModeBean.getShowSpk()]);
            }
        }
    }

    private void setPickerView() {
        if (numPv == null) {
            numPv = new PickerViewNum(mContext);
        }
        // The picker starts at the current delay and allows 0 to 60 minutes; the same picker is
        // reused each time it opens, and its listener is replaced each time.
        numPv.setNum(delayTime,0,60);
        numPv.setLabel(getString(R.string.min));
        numPv.setOnNumSelectListener((num)->{
            delayTime = num;
            setDelayTime(num);
        });
        numPv.setOnCancelListener(dialog->{});
    }

    private void setDelayTime(int min){
        // A delay of 0 shows the perpetual-alarm text; for example, 5 shows as "5" followed by the
        // minute label.
        mTimeTv.setText(min ==0 ? getString(R.string.perpetual_alarm) :
                StaticUtils.stringFormat("%d%s", min, getString(R.string.min)));
    }

    /**
     * Exclusive selection: only the tapped index is flagged and shown as selected, every other
     * swatch is cleared, and the tapped swatch's color becomes the pending one.
     */
    private void setColorIv(int index){
        for (int i = 0 ; i < colorIv.length; i++){
            if (i == index){
                color[index] = true;
                colorIv[index].setImageResource(color[index] ? selectYes[index] : selectNo[index]);
                temSelectColor = selectColor[index];
            }else{
                color[i] = false;
                colorIv[i].setImageResource(selectNo[i]);
            }
        }
    }

    private void eventSave(){
        mAlarmModeBean.setValid(mEnableTb.getToggleOn() ? 1 : 0);
        mAlarmModeBean.setColor(temSelectColor);
        mAlarmModeBean.setMsg(mPushTb.getToggleOn() ? 1 : 0);
        mAlarmModeBean.setDelay(delayTime);

        // The launching intent goes back with the edited bean, which AlertModeActivity reads for
        // REQUEST_ALERT_MODE_SENSOR; setResult runs before onBackPressed so the result is in place
        // when the screen closes.
        Intent intent = getIntent();
        intent.putExtra("alert_mode_action", mAlarmModeBean);
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

}
