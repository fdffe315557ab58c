/*
 * inits reads the light bean from the arguments, finds the dp id that holds the work mode, then
 * wires six clickable rows. A scene row publishes {modeDpId: "scene_N"} through the Tuya SDK. Only
 * on success does the bean's dps take the new value and the labels repaint, so the screen shows
 * only scenes the light accepted. The music and shake rows open their own screens with the same
 * bean, and showScene repaints from the cached mode on every resume.
 */
package com.alvavik.websocket.fragment.colorlight;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.colorlight.MusicModelActivity;
import com.alvavik.websocket.activity.colorlight.ShakeModelActivity;
import com.alvavik.websocket.bean.tuya.SchemaDemoBean;
import com.alvavik.websocket.bean.tuya.TuyaDeviceBean;
import com.alvavik.websocket.fragment.base.BaseFragment;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.logger.ILogger;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaDevice;

import java.util.HashMap;
import java.util.Map;

/**
 * Effects tab of a Tuya light: four built-in scenes (work mode "scene_1".."scene_4", the active
 * one's name shown in the main colour), music mode and shake mode.
 */
public class EffectsFragment extends BaseFragment implements View.OnClickListener {

    ImageView mMusicIv;
    LinearLayout mMusicLl;
    ImageView mScene1Iv;
    LinearLayout mScene1Ll;
    TextView mScene1Tv;
    ImageView mScene2Iv;
    LinearLayout mScene2Ll;
    TextView mScene2Tv;
    ImageView mScene3Iv;
    LinearLayout mScene3Ll;
    TextView mScene3Tv;
    ImageView mScene4Iv;
    LinearLayout mScene4Ll;
    TextView mScene4Tv;
    ImageView mShakeIv;
    LinearLayout mShakeLl;

    /**
     * The object taken from the arguments; its dps map is updated in place after each successful
     * publish.
     */
    private TuyaDeviceBean mLightInfo;
    /**
     * dps key of the work mode
     */
    private String mMode;

    @Override
    protected View getLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_effects, container, false);
    }

    @Override
    protected void setTitleBar() {
    }

    @Override
    protected void inits() {
        // Requires a "wifiLightInfo" argument that is a TuyaDeviceBean; a missing one throws here.
        mLightInfo = (TuyaDeviceBean) getArguments().getSerializable("wifiLightInfo");
        // Scans every schema entry, so if several codes contain "mode", the last one in HashMap
        // iteration order wins; if none does, mMode stays null.
        for (String key : mLightInfo.getSchemaMap().keySet()) {
            SchemaDemoBean bean = mLightInfo.getSchemaMap().get(key);
            if (bean.getCode().contains("mode")) {
                mMode = key;
            }
        }
        mScene1Ll.setOnClickListener(this);
        mScene2Ll.setOnClickListener(this);
        mScene3Ll.setOnClickListener(this);
        mScene4Ll.setOnClickListener(this);
        mMusicLl.setOnClickListener(this);
        mShakeLl.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repaints from the bean's cached dps, not from a fresh read of the device.
        showScene();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scene_1_ll:
                setScene("scene_1");
                break;
            case R.id.scene_2_ll:
                setScene("scene_2");
                break;
            case R.id.scene_3_ll:
                setScene("scene_3");
                break;
            case R.id.scene_4_ll:
                setScene("scene_4");
                break;
            case R.id.music_ll:
                startModel(MusicModelActivity.class);
                break;
            case R.id.shake_ll:
                startModel(ShakeModelActivity.class);
                break;
        }
    }

    /**
     * Hands the bean over under the key "lightInfo", not the "wifiLightInfo" key this fragment
     * reads.
     */
    private void startModel(Class<?> cls) {
        Intent intent = new Intent(mContext, cls);
        intent.putExtra("lightInfo", mLightInfo);
        startActivity(intent);
        StaticUtils.enterAnimation(mContext);
    }

    private void setScene(final String scene) {
        Map<String, Object> map = new HashMap<>();
        // Example: mode dp id "2" and scene "scene_3" give the JSON {"2":"scene_3"}.
        map.put(mMode, scene);
        new TuyaDevice(mLightInfo.getDevId()).publishDps(JSON.toJSONString(map), new IControlCallback() {
            @Override
            public void onSuccess() {
                // The cache changes only after the device accepts, which keeps the labels in step
                // with the light.
                mLightInfo.getDps().put(mMode, scene);
                // The callback can arrive after the fragment has left its activity; then only the
                // cache changes, and showScene, which needs getResources, is skipped.
                if (getActivity() != null) {
                    showScene();
                }
            }

            @Override
            public void onError(String s, String s1) {
                // On failure the error is only logged, and dps and labels stay as they were.
                ILogger.e("s:" + s + "//s1:" + s1);
            }
        });
    }

    /**
     * Marks the scene the light is in (its work mode) in the main colour.
     */
    private void showScene() {
        Object mode = mLightInfo.getDps().get(mMode);
        TextView[] sceneTvs = {mScene1Tv, mScene2Tv, mScene3Tv, mScene4Tv};
        for (int i = 0; i < sceneTvs.length; i++) {
            // Compares with equals on the raw dps value, so only the exact String "scene_N"
            // matches. Example: mode "scene_2" colours the second label colorMain and the rest
            // colorText; a null or non-String value leaves all four in colorText.
            sceneTvs[i].setTextColor(getResources().getColor(("scene_" + (i + 1)).equals(mode)
                    ? R.color.colorMain : R.color.colorText));
        }
    }
}
