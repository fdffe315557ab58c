/*
 * Sets a colour light to a random colour on each volume reading from a DanceMusic recorder, while
 * drawing the level on a voice line view. inits reads the device bean from the intent and starts
 * the recorder. onResume scans the device schema for the data-point ids that carry the mode and
 * the colour, and every onMusic callback publishes both. The recorder is stopped on the back
 * arrow, on back press and on destroy.
 */
package com.alvavik.websocket.activity.colorlight;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.bean.tuya.SchemaDemoBean;
import com.alvavik.websocket.bean.tuya.TuyaDeviceBean;
import com.alvavik.websocket.service.DanceMusic;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.logger.ILogger;
import com.alvavik.websocket.view.VoiceLineView;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaDevice;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class MusicModelActivity extends BaseActivity implements DanceMusic.onDanceMusicListener, View.OnClickListener {


    @BindView(R.id.ivlLeftGoBack)
    ImageView mIvlLeftGoBack;
    @BindView(R.id.tvCenterTitle)
    TextView mTvCenterTitle;
    @BindView(R.id.ivRightComplete)
    ImageView mIvRightComplete;
    @BindView(R.id.voice_line)
    VoiceLineView mVoiceLine;
    /**
     * Device bean passed as the serializable "lightInfo" extra; its schema map and device id feed
     * every publish.
     */
    private TuyaDeviceBean mLightInfo;
    /**
     * Schema key whose code contains "mode"; it stays null until onResume has found a match.
     */
    private String mMode;
    private String mKey;
    private DanceMusic mMusic;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_music_model);
    }

    @Override
    protected void setTitleBar() {
        mTvCenterTitle.setText(R.string.light_music);
        mIvRightComplete.setVisibility(View.GONE);
    }

    @Override
    protected void inits() {
        // getExtras() is used without a check, so the activity must be started with a "lightInfo"
        // extra holding a TuyaDeviceBean.
        mLightInfo = (TuyaDeviceBean) getIntent().getExtras().getSerializable("lightInfo");
        mMusic = new DanceMusic();
        mMusic.start();
        mMusic.setOnDanceMusicListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIvlLeftGoBack.setOnClickListener(this);
        // Scans every schema entry; when several codes contain the same word, the entry visited
        // last wins, and if none matches the field keeps its earlier value.
        Set<String> strings = mLightInfo.getSchemaMap().keySet();
        for (String str : strings) {
            SchemaDemoBean schemaDemoBean = mLightInfo.getSchemaMap().get(str);
            if (schemaDemoBean.getCode().contains("mode")) {
                mMode = str;
            }
            if (schemaDemoBean.getCode().contains("colour_data")) {
                mKey = str;
            }
        }
    }

    @Override
    public void onMusic(int vol) {
        mVoiceLine.setVolume(vol);
        // A fresh colour is drawn for every reading regardless of vol; vol only moves the
        // on-screen line.
        int titleFlag = getlocalUseColor();
        String value = StaticUtils.getToNetColorString(titleFlag, StaticUtils.getHsv(titleFlag));
        // Both data points go into one JSON object, e.g. {modeKey: "colour", colourKey: value}, so
        // the mode switch and the colour arrive in a single publish.
        Map<String, Object> dataModeMap = new HashMap<>();
        dataModeMap.put(mMode, "colour");
        dataModeMap.put(mKey, value);
        TuyaDevice tuyaDevice = new TuyaDevice(mLightInfo.getDevId());
        String s = JSON.toJSONString(dataModeMap);
        tuyaDevice.publishDps(s, new IControlCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(String s, String s1) {
                // Failures are only logged and success does nothing, so no retry or on-screen
                // feedback follows a publish.
                ILogger.e("s:" + s + "//s1:" + s1);
            }
        });
    }

    // Random RGB colour with bit 24 set
    private int getlocalUseColor() {
        Random random = new Random();
        int r = random.nextInt(256);
        int g = random.nextInt(256);
        int b = random.nextInt(256);
        // Example: r=255, g=0, b=128 gives 0x1FF0080; the OR with 0x1000000 sets bit 24 above the
        // three 8-bit channels, so the result always lies between 0x1000000 and 0x1FFFFFF.
        int color = 0x1000000 | r << 16 | g << 8 | b;
        return color;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivlLeftGoBack) {
            if (mMusic != null) {
                mMusic.stopRecord();
            }
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mMusic != null) {
            mMusic.stopRecord();
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping before super.onDestroy ends recording whichever way the screen closes,
        // including paths that bypass the back handlers.
        if (mMusic != null) {
            mMusic.stopRecord();
        }
        super.onDestroy();
    }
}
