/*
 * Edits one melody-light scene action: light state, colour, brightness, flashing and alarm sound.
 * The action arrives as a parcelable extra, or is created fresh for the device's serial number
 * when absent. inits copies its values into the widgets, whose listeners then write every change
 * straight back into mTagBean. The sound is picked on a separate screen whose result updates the
 * spk field, and the confirm button returns the edited action to the caller.
 */
package com.alvavik.websocket.activity.device;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.activity.melodylight.MelodyLightSettingAlertActivity;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.device.SceneBean;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.ColorBar;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.toggleButton.ToggleButton;

/**
 * 旋律光 动作设置
 */
public class SceneAddActionsMelodyLightDetailActivity extends BaseActivity {

    @BindView(R.id.action_title)
    MyTitleBar titleBar;

    @BindView(R.id.action_light_status_rg)
    RadioGroup mGroupRg;//开灯、关灯、保留、中性
    @BindView(R.id.action_light_colorBar)
    ColorBar mColorBar;//颜色
    @BindView(R.id.action_light_flashing_switch)
    ToggleButton mFlashingSwitch;//闪烁开关
    @BindView(R.id.action_light_bright_seek_bar)
    SeekBar mBrightBar;//亮度

    @BindView(R.id.action_light_rl)
    RelativeLayout mLightRl;//亮光设置规则
    @BindView(R.id.action_sound_value)
    TextView mSoundValue;//报警声音
    @BindView(R.id.action_sound_rl)
    RelativeLayout mSoundRl;

    /**
     * Preset sound names; the action's spk value is used as an index into this array.
     */
    private String[] spks;

    //传入进来的场景动作
    private SceneBean.TagBean mTagBean;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_scene_add_detail_melody_light);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, true, true, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.action_set));
        titleBar.setRightTitle(getString(R.string.ok));
        titleBar.setAppTitle(getString(R.string.action_set));

        titleBar.setOnLeftButtonClickListener(view -> SceneAddActionsMelodyLightDetailActivity.this.defaultFinish());
        titleBar.setOnRightButtonClickListener(view -> eventSave());
    }

    @Override
    protected void inits() {
        DeviceInfo devices = (DeviceInfo) getIntent().getSerializableExtra("devices");
        mTagBean = getIntent().getParcelableExtra("scene_action");
        // With no action passed in, the devices extra must be present, since its serial number
        // becomes the new action's tag.
        if (mTagBean == null) {//新增场景
            mTagBean = new SceneBean.TagBean();
            mTagBean.setTagsn(devices.getSn());
        }

        // Listeners are attached before the widgets are set below, so the radio check also sets
        // the light row's visibility and writes switchX back.
        initEvents();
        spks = getResources().getStringArray(R.array.Pre_deposit_sounds);
        // spk must lie within the preset array's range or this lookup throws.
        mSoundValue.setText(spks[mTagBean.getSpk()]);

        // 0 is off, 1 on and 2 neutral; any other value, such as 3, selects keep.
        switch (mTagBean.getSwitchX()) {
            case 0:
                mGroupRg.check(R.id.action_light_status_off);
                break;
            case 1:
                mGroupRg.check(R.id.action_light_status_on);
                break;
            case 2:
                mGroupRg.check(R.id.action_light_status_neutral);
                break;
            default:
                mGroupRg.check(R.id.action_light_status_cut);
                break;
        }

        // Flash is stored as 1 for on and 0 for off; it is read back from the toggle only at save.
        mFlashingSwitch.setToggle(mTagBean.getFlash() == 1);
        mBrightBar.setProgress(mTagBean.getBr());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        // Request code 1 matches the sound screen started from onClick; any other result is
        // ignored.
        if (resultCode == RESULT_OK && requestCode == 1) {
            mTagBean.setSpk(data.getIntExtra("spk", 0));//将子页面的数据填到主页面，保证数据不丢失
            mSoundValue.setText(spks[mTagBean.getSpk()]);//更新报警声音数据
        }
    }

    @OnClick(R.id.action_sound_rl)
    public void onClick(View view) {
        if (view.getId() == R.id.action_sound_rl) {
            // Reuses this activity's own intent, so its existing extras travel to the sound screen
            // along with sn and spk.
            Intent intent = getIntent();
            Bundle b = new Bundle();
            b.putString("sn", mTagBean.getTagsn());//sn码
            b.putInt("spk", mTagBean.getSpk());//报警声音
            intent.putExtras(b);
            intent.setClass(mContext, MelodyLightSettingAlertActivity.class);
            startActivityForResult(intent, 1);
            StaticUtils.enterAnimation(mContext);
        }
    }

    private void initEvents() {
        //开/关灯设置
        mGroupRg.setOnCheckedChangeListener((radioGroup, i) -> {
            // Keep and on show the light settings row; off and neutral hide it without clearing
            // the stored colour or brightness.
            if (i == R.id.action_light_status_on) {//开灯
                mLightRl.setVisibility(View.VISIBLE);
                mTagBean.setSwitchX(1);
            } else if (i == R.id.action_light_status_neutral) {//中性
                mLightRl.setVisibility(View.INVISIBLE);
                mTagBean.setSwitchX(2);
            } else if (i == R.id.action_light_status_off) {//关灯
                mLightRl.setVisibility(View.INVISIBLE);
                mTagBean.setSwitchX(0);
            } else if (i == R.id.action_light_status_cut) {//保留
                mLightRl.setVisibility(View.VISIBLE);
                mTagBean.setSwitchX(3);
            }
        });

        //灯颜色条
        mColorBar.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            int color = Color.rgb(mTagBean.getR(), mTagBean.getG(), mTagBean.getB());
            mColorBar.setProgress(mTagBean.getPoint(), color);
        });
        mColorBar.setOnColorChangerListener((color, point) -> {
            // The picked colour is split into its red, green and blue channels, e.g. 0xFF8000
            // stores r=255, g=128, b=0.
            mTagBean.setR(Color.red(color));
            mTagBean.setG(Color.green(color));
            mTagBean.setB(Color.blue(color));
            mTagBean.setPoint(point);
        });

        //亮度条
        mBrightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTagBean.setBr(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * 保存并返回
     */
    private void eventSave() {//数据发送给上一级
        mTagBean.setFlash(mFlashingSwitch.getToggleOn() ? 1 : 0);

        Intent i = new Intent();
        Bundle b = new Bundle();
        b.putParcelable("scene_action", mTagBean);
        i.putExtras(b);
        // Result code 1 is used rather than RESULT_OK, so the caller must test for 1 to accept the
        // action.
        setResult(1, i);
        onBackPressed();
    }
}
