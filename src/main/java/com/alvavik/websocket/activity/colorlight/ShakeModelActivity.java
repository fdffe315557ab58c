/*
 * Sets a colour light to a random colour each time the phone is shaken, showing an animated GIF
 * and a progress dialog while each command is sent. inits reads the device bean and builds the
 * shake listener. onResume registers and starts the listener and scans the device schema for the
 * mode and colour data-point ids; onPause stops it, so shakes are handled only while the screen is
 * in front. Each shake publishes the mode and the colour together in one JSON command, and the
 * dialog closes when the SDK reports success or error.
 */
package com.alvavik.websocket.activity.colorlight;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.bean.tuya.SchemaDemoBean;
import com.alvavik.websocket.bean.tuya.TuyaDeviceBean;
import com.alvavik.websocket.tool.ShakeListener;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.logger.ILogger;
import com.alvavik.websocket.view.CustomProgressDialog;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaDevice;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class ShakeModelActivity extends BaseActivity implements ShakeListener.OnShakeListener, View.OnClickListener {

    /**
     * Schema keys for the mode and colour data points; both stay null until onResume finds a
     * matching code.
     */
    private String mMode;
    private String mKey;
    /**
     * Shown on a shake and dismissed by either publish callback; a shake while it is already
     * showing still sends another command.
     */
    private CustomProgressDialog mProgressDialog;
    private ShakeListener mShakeListener;
    @BindView(R.id.ivlLeftGoBack)
    ImageView mIvlLeftGoBack;
    @BindView(R.id.tvCenterTitle)
    TextView mTvCenterTitle;
    @BindView(R.id.ivRightComplete)
    ImageView mIvRightComplete;
    @BindView(R.id.iv_gif)
    ImageView mIvGif;
    private TuyaDeviceBean mLightInfo;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_shake_model);
    }

    @Override
    protected void setTitleBar() {
        mTvCenterTitle.setText(R.string.shake);
        mIvRightComplete.setVisibility(View.GONE);
    }

    @Override
    protected void inits() {
        mLightInfo = (TuyaDeviceBean) getIntent().getExtras().getSerializable("lightInfo");
        // Glide decodes the drawable as an animated GIF and caches the source data on disk.
        Glide.with(getApplicationContext()).load(R.drawable.shake_bg1).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mIvGif);
        mProgressDialog = new CustomProgressDialog(mContext);
        // Built with the application context; it is started in onResume and stopped in onPause
        // rather than started here.
        mShakeListener = new ShakeListener(getApplication());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registered and restarted on every resume, because onPause stops it.
        mShakeListener.setOnShakeListener(this);
        onpenshake();
        mIvlLeftGoBack.setOnClickListener(this);
        // Same schema scan as the music screen: the last entry whose code contains the word wins
        // for each key.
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
    protected void onPause() {
        super.onPause();
        if (mShakeListener != null) {
            mShakeListener.stop();
        }
    }

    private void onpenshake() {
        mShakeListener.start();
    }

    @Override
    public void onShake() {
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        // Example: r=16, g=32, b=48 gives 0x1102030, with bit 24 set above the three colour bytes.
        int titleFlag = getlocalUseColor();
        String value = StaticUtils.getToNetColorString(titleFlag, StaticUtils.getHsv(titleFlag));
        Map<String, Object> dataModeMap = new HashMap<>();
        dataModeMap.put(mMode, "colour");
        dataModeMap.put(mKey, value);
        TuyaDevice tuyaDevice = new TuyaDevice(mLightInfo.getDevId());
        String s = JSON.toJSONString(dataModeMap);
        // Dismissing in both callbacks keeps the dialog from staying up after a failure; errors
        // are also logged.
        tuyaDevice.publishDps(s, new IControlCallback() {
            @Override
            public void onSuccess() {
                mProgressDialog.dismiss();
            }

            @Override
            public void onError(String s, String s1) {
                mProgressDialog.dismiss();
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
        int color = 0x1000000 | r << 16 | g << 8 | b;
        return color;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivlLeftGoBack) {
            if (mShakeListener != null) {
                mShakeListener.stop();
            }
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Stopping after super covers the hardware back key as well as the arrow.
        super.onBackPressed();
        if (mShakeListener != null) {
            mShakeListener.stop();
        }
    }
}
