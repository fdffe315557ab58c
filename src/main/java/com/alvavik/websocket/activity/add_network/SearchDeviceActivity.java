/*
 * Runs the Tuya Wi-Fi activation of a device while a two-minute countdown drives a progress ring,
 * a ripple and a frame animation, then opens a success or failure screen. inits reads the SSID,
 * password and mode from the intent, requests or copies the token, and builds MyCount, whose
 * constructor starts the animations and schedules startTuya two seconds later. The activator
 * listener, the end of the countdown and a token failure all post outcome codes to mHandler, which
 * calls cancelActivity. That clears queued messages, stops the timer, the animations and the
 * activator, and opens the next screen. onDestroy stops everything and nulls mHandler, which each
 * poster checks first. UpdateFirmware pauses the countdown while it sends a firmware resource in
 * fixed-size packets.
 */
package com.alvavik.websocket.activity.add_network;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hiflying.smartlink.ISmartLinker;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.tuya.TuyaDeviceBean;
import com.alvavik.websocket.dialog.CustomDialog;
import com.alvavik.websocket.lib.Config;
import com.alvavik.websocket.service.PassRouterUpgradeUdp;
import com.alvavik.websocket.service.UpdatePlugThreadSmartLink;
import com.alvavik.websocket.tool.CountDownTimer;
import com.alvavik.websocket.tool.DeviceUtil;
import com.alvavik.websocket.tool.Preferences;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.logger.ILogger;
import com.alvavik.websocket.view.PlaySongProgressSeekBar;
import com.alvavik.websocket.view.RippleBackgroundView;
import com.alvavik.websocket.view.SearchProgressView;
import com.alvavik.websocket.view.step.StepBean;
import com.alvavik.websocket.view.step.StepView;
import com.tuya.smart.sdk.TuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SearchDeviceActivity extends BaseActivity {


    /**
     * Message codes for mHandler; only QUERY_FAILURE and QUERY_SUCCESS are acted on there, and any
     * other code falls to the default branch.
     */
    public static final int QUERY = 100;
    public static final int QUERY_FAILURE = 101; // 跳转搜索失败页面
    public static final int QUERY_SUCCESS = 102;// 跳转配置成功页面
    public static final int RE_LOGIN = 103;//跳转token失效
    public final int BING_ACCOUNT = 104;


    /**
     * Intent-extra keys that initBundleData reads for the device URL and version.
     */
    public static String DEVICE_URL_KEY = "deviceUrl";
    public static String DEVICE_VER_KEY = "deviceVER";


    /**
     * Length of the countdown in milliseconds, and also the divisor that maps remaining time onto
     * the 0 to 100 range of the progress ring.
     */
    private static final long TWO_MINUTES = 2 * 60 * 1000;
    @BindView(R.id.centerImage)
    ImageView mCenterImage;
    @BindView(R.id.step_view)
    StepView mStepView;
    private MyCount myCount;
    @BindView(R.id.progress)
    SearchProgressView mSearchView;
    @BindView(R.id.content)
    RippleBackgroundView mRippleBackgroundView;
    @BindView(R.id.update_seedBar)
    PlaySongProgressSeekBar mUpdateSeedBar;
    @BindView(R.id.update_progress)
    TextView mUpdateProgressTv;
    @BindView(R.id.update_rl)
    RelativeLayout mUpdateRl;
    @BindView(R.id.step_description)
    TextView mstepDescription;
    /**
     * 动画
     */
    private AnimationDrawable animDrawable;
    private ISmartLinker mMsl;
    /**
     * While this is false, each tick keeps redrawing the progress ring.
     */
    boolean isSuccess = false;
    protected Handler mViewHandler = new Handler();
    /**
     * Empty until the ez-mode token request answers or, in other modes, until inits copies it from
     * the extras; in ez mode startTuya treats null or empty as not yet available.
     */
    private String token = "";
    float time = 0;
    private String mSSId = "";
    private String mWifi_Pwd = "";
    private int mSecurity = 0;
    public String mUserId = "";
    private CustomDialog customDialog;
    public final int SET_WIFI_WORK_MODE = 105;
    private int[] mJoinStep = new int[]{R.string.joinStep_1, R.string.joinStep_2, R.string.joinStep_3};
    private String mSn = "", mUrl = "", ver;
    private int mAddNetType;
    private int mDeviceType;
    List<StepBean> mStepBeanList = new ArrayList<>();
    UpdateFirmware mUpdateFirmware;
    private List<DeviceInfo> mExistDeviceInfo = new ArrayList<>();
    /**
     * Cleared by the updater's success and failure callbacks when an update ends.
     */
    private boolean isUpdate = false;
    /**
     * tuya
     **/
    private ITuyaActivator mTuyaActivator;
    private PassRouterUpgradeUdp mPassRouterUpgradeUdp;
    private String mMode;
    /**
     * Set when startTuya runs in ez mode before the token arrives, so the token callback starts
     * activation itself; it is cleared before that retry, so the retry happens once.
     */
    private boolean mStartPending = false;

    /**
     * Reads the network and device details from the extras, which must be present. A normal device
     * takes its serial from "sn", and the add-network and device types are derived from that
     * serial. With "isCamera" true, the serial comes from the saved "camera_SN" preference and the
     * two types are fixed at 3 and 7.
     */
    private void initBundleData() {
        Bundle bundle = getIntent().getExtras();
        mSSId = bundle.getString("SSId");
        mWifi_Pwd = bundle.getString("wifi_pwd");
        mSecurity = bundle.getInt("security");
        mUrl = bundle.getString(DEVICE_URL_KEY);
        if (!getIntent().getBooleanExtra("isCamera", false)) {
            mSn = bundle.getString("sn");
            mAddNetType = DeviceUtil.getDeviceAddNetType(mSn);
            mDeviceType = DeviceUtil.getDeviceType(mSn);

        } else {
            mAddNetType = 3;
            mSn = (String) Preferences.getParam(mContext, "camera_SN", "");
            mDeviceType = 7;
        }
        ver = bundle.getString(DEVICE_VER_KEY);

        ILogger.d(mSn + "==sn===" + mSSId + "==" + mWifi_Pwd + "==ver==" + ver + "  mAddNetType===" + mAddNetType);
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_search_device);
    }

    /**
     * Keeps the screen on while searching, reads the Wi-Fi details, fetches or copies the token,
     * and then starts the countdown, which in turn schedules activation.
     */
    @Override
    protected void inits() {
        /**
         * 设置屏幕常亮
         */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // "mode" is "ez" or "ap", as the callers pass it.
        Bundle bundle = getIntent().getExtras();
        mSSId = bundle.getString("SSId");
        mWifi_Pwd = bundle.getString("wifi_pwd");
        mSecurity = bundle.getInt("security");
        mMode = bundle.getString("mode");
        // In "ez" mode the token comes back asynchronously. startTuya() runs 2 s later; if the
        // request has not answered by then, activation starts when the token arrives.
        if (mMode.equals("ez")) {
            TuyaActivator.getInstance().getActivatorToken(new ITuyaActivatorGetToken() {
                @Override
                public void onSuccess(String s) {
                    token = s;
                    // Only startTuya sets the pending flag, so a token that arrives first is just
                    // stored for the scheduled call; the isFinishing and mHandler checks stop
                    // activation from starting on a closing screen.
                    if (mStartPending && mHandler != null && !isFinishing()) {
                        mStartPending = false;
                        startTuya();
                    }

                }

                @Override
                public void onFailure(String s, String s1) {
                    // A token failure ends the search at once on the failure screen; after
                    // onDestroy mHandler is null, so nothing is posted.
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(QUERY_FAILURE);
                    }
                }
            });
        } else {
            token = bundle.getString("token");
        }
        // Gives the progress view its laid-out width and height as its drawing size.
        mSearchView.setScale(mSearchView.getLayoutParams().width, mSearchView.getLayoutParams().height);
        mCenterImage.setBackgroundResource(R.drawable.wifi_list_slow_anim);
        // 通过ImageView对象拿到背景显示的AnimationDrawable
        animDrawable = (AnimationDrawable) mCenterImage.getBackground();
        // animDrawable must be assigned before MyCount is built, because its constructor starts
        // the animation; the timer ticks once a second for two minutes.
        myCount = new MyCount(TWO_MINUTES, 1000);
        myCount.start();


    }

    /**
     * 自定义倒计时类中
     */
    private class MyCount extends CountDownTimer {
        MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

            // The 2 s delay before startTuya is posted on mHandler, so if an outcome is handled
            // first, cancelActivity's removeCallbacksAndMessages drops it.
            mRippleBackgroundView.startRippleAnimation();
            animDrawable.start();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startTuya();
                }
            }, 2000);
        }


        @Override
        public void onTick(long millisUntilFinished) {
            if (!isSuccess) {
                if (mSearchView != null) {
                    // Maps remaining time to the 0 to 100 range: with 60000 ms left, 60000 * 100 /
                    // 120000 gives 50, so the ring shrinks as time runs out.
                    time = millisUntilFinished * 100.0F / TWO_MINUTES;
                    mSearchView.setAngle(time);
                }


            }
        }

        @Override
        public void onFinish() {
            // Letting the full two minutes pass without success counts as a failure.
            if (mHandler != null) {
                mHandler.sendEmptyMessage(QUERY_FAILURE);
            }
        }


    }


    /**
     * Builds and starts the activator; in ez mode with no token it only marks the start as pending
     * and returns, and the token callback calls it again.
     */
    private void startTuya() {

        if (mMode.equals("ez") && (token == null || token.isEmpty())) {
            mStartPending = true;
            return;
        }
        // The two builders differ only in the model: "ez" selects TY_EZ and every other mode
        // selects TY_AP, each with a timeout of 120, the same token and the same listener.
        if (mMode.equals("ez")) {
            mTuyaActivator = TuyaActivator.getInstance().newActivator(new ActivatorBuilder()
                    .setSsid(mSSId)
                    .setContext(mContext)
                    .setPassword(mWifi_Pwd)
                    .setActivatorModel(ActivatorModelEnum.TY_EZ)
                    .setTimeOut(120)
                    .setToken(token)
                    .setListener(mTuyaSmartActivatorListener));
        } else {
            mTuyaActivator = TuyaActivator.getInstance().newActivator(new ActivatorBuilder()
                    .setSsid(mSSId)
                    .setContext(mContext)
                    .setPassword(mWifi_Pwd)
                    .setActivatorModel(ActivatorModelEnum.TY_AP)
                    .setTimeOut(120)
                    .setToken(token)
                    .setListener(mTuyaSmartActivatorListener));
        }


        mTuyaActivator.start();
    }

    /**
     * tuya smart
     */
    private ITuyaSmartActivatorListener mTuyaSmartActivatorListener = new ITuyaSmartActivatorListener() {
        @Override
        public void onError(String s, String s1) {
            // Any activation error goes straight to the failure screen.
            ILogger.d("onError search---s:" + s + "/,s1:" + s1);
            if (mHandler != null) {
                mHandler.sendEmptyMessage(QUERY_FAILURE);
            }

        }

        @Override
        public void onActiveSuccess(DeviceBean deviceBean) {
            ILogger.d("search success");
            // Copies the id, icon, online state and name into the app's own bean, which reaches
            // the success screen as a Serializable extra.
            TuyaDeviceBean tuyaDeviceBean = new TuyaDeviceBean();
            tuyaDeviceBean.setDevId(deviceBean.getDevId());
            tuyaDeviceBean.setIconUrl(deviceBean.getIconUrl());
            tuyaDeviceBean.setOnline(deviceBean.getIsOnline());
            tuyaDeviceBean.setName(deviceBean.getName());
            Message msg = Message.obtain();
            msg.obj = tuyaDeviceBean;
            msg.what = QUERY_SUCCESS;
            if (mHandler != null) {
                // The success screen opens 1500 ms later; if a failure is handled before then,
                // cancelActivity clears this message.
                mHandler.sendMessageDelayed(msg, 1500);
            }
        }

        @Override
        public void onStep(String s, Object o) {
            ILogger.d("onstep:ss/,o:" + o.toString());
        }
    };

    /**
     * Stops all search activity: the frame animation, the ripple, the countdown, any smart linker
     * and the activator. It runs from cancelActivity and again from onDestroy, so each step checks
     * its object for null.
     */
    private void cancelCountDown() {
        if (animDrawable != null) {
            if (animDrawable.isRunning()) {
                animDrawable.stop();
            }
        }
        if (mRippleBackgroundView != null) {
            mRippleBackgroundView.stopRippleAnimation();
        }
        if (myCount != null) {
            myCount.cancel();
        }
        if (mMsl != null) {
            mMsl.setOnSmartLinkListener(null);
            mMsl.stop();
        }
        if (mTuyaActivator != null) {
            mTuyaActivator.stop();
            mTuyaActivator.onDestroy();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();


        // Dismisses the back-key prompt when the screen returns to the front.
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelCountDown();
        // Nulling mHandler after cancelCountDown makes later callbacks from the SDK, the timer or
        // the updater skip posting, since each checks it for null.
        if (mHandler != null) {
            mHandler = null;
        }

    }

    @Override
    protected void setTitleBar() {

    }

    /**
     * Created on the main thread, so outcomes are handled there; the mContext.isFinishing checks
     * skip navigation once the screen is closing.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case QUERY_FAILURE://配网失败
                    ILogger.d("查询失败。。。。。。。。。。");
                    if (!mContext.isFinishing()) {
                        cancelActivity(ConnectFailureActivity.class, null);
                    }
                    break;
                case QUERY_SUCCESS://配网成功
                    ILogger.d("查询成功。。。。。。。。。。");
                    if (!mContext.isFinishing()) {
                        cancelActivity(ConnectSuccessActivity.class, (TuyaDeviceBean) msg.obj);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });


    /**
     * 通过倒计时中判断是哪种结果
     *
     * @param activity
     * @param bean
     */
    private void cancelActivity(Class activity, TuyaDeviceBean bean) {

        // Resets the ring, then clears every queued message and runnable on mHandler, including a
        // pending startTuya or a second outcome, before the search is stopped.
        if (mSearchView != null) {
            mSearchView.setAngle(0);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        cancelCountDown();

        // A bean means success and goes to the target screen in a bundle under "esi_Device_Info";
        // without one, as on failure, the target gets the serial under "sn" and the enter
        // animation plays.
        if (bean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("esi_Device_Info", bean);
            startActivity(activity, bundle);

        } else {
            Intent intent = new Intent();
            intent.putExtra("sn", mSn);
            intent.setClass(this, activity);
            startActivity(intent);
            StaticUtils.enterAnimation(this);
        }
        defaultFinish();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Shows a prompt whose OK button only dismisses it; both branches still return the
        // superclass result, so this method does not consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //弹出添加失败对话框
            CustomDialog.Builder mBuild = new CustomDialog.Builder(this);
            mBuild.setMessage(getResources().getString(R.string.search_prompt));
            mBuild.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());

            customDialog = mBuild.create();
            customDialog.show();
            return super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);

    }

    /**
     * Sends a firmware image from raw resources to the device at mIp in 1024-byte packets through
     * UpdatePlugThreadSmartLink, and shows progress on the seek bar and the text view.
     */
    private class UpdateFirmware {
        private byte[] buffer;
        private String mSn;
        private String mIp;
        private PlaySongProgressSeekBar mSeekBar;
        private TextView mTextView;
        private UpdatePlugThreadSmartLink updatePlugThreadSmartLink;
        private RelativeLayout mUpdateRl;
        private int mLength = 0, mRemainder = 0;
        private String updateText;
        private float stepPerPercent;
        private int tmpData = 0;


        /**
         * Shows the update panel at 0 %, disables touch on the seek bar and pauses the countdown,
         * so the search window does not run down during the update.
         */
        UpdateFirmware(String sn, String ip, PlaySongProgressSeekBar seekBar, TextView textView, RelativeLayout updateRl) {
            mSn = sn;
            mIp = ip;
            mSeekBar = seekBar;
            mTextView = textView;
            mUpdateRl = updateRl;
            this.mSeekBar.setTouchEvent(false);
            mUpdateRl.setVisibility(View.VISIBLE);
            updateText = getResources().getString(R.string.update);
            mTextView.setText(updateText + " 0 %");
            myCount.pause();

        }


        public void onDestroy() {
            if (updatePlugThreadSmartLink != null) {
                updatePlugThreadSmartLink.onDestroy();
            }
        }

        /**
         * initData must run first, because it fills buffer, mLength and mRemainder, which the
         * sender's constructor takes.
         */
        public void update() {
            initData();
            updatePlugThreadSmartLink();
        }

        void initData() {
            buffer = getUpdatePackage(Config.getUpdateFirmware(mSn), 1024);
            mUpdateSeedBar.setProgress(0);
            // The seek bar spans mLength + 1 steps, and stepPerPercent is a hundredth of that:
            // with mLength 3, the max is 4, stepPerPercent is 0.04, and progress 2 shows 50 %.
            mUpdateSeedBar.setMax(mLength + 1);
            stepPerPercent = mUpdateSeedBar.getMax() / 100f;

        }

        void updatePlugThreadSmartLink() {
            updatePlugThreadSmartLink = new UpdatePlugThreadSmartLink(mSn, buffer, mLength, mRemainder, mIp);
            updatePlugThreadSmartLink.onSetUpdatePlugListener(new UpdatePlugThreadSmartLink.UpdatePlugListener() {
                @Override
                public void updating(int progress) {
                    if (!isFinishing()) {
                        mSeekBar.setProgress(progress);
                        int percent = (int) (progress / stepPerPercent);
                        String text = updateText + " " + percent + " %";
                        mTextView.setText(text);

                    }

                }

                @Override
                public void updateSuccess(int progress) {
                    if (!isFinishing()) {
                        // On success the panel is hidden and the countdown is started again so the
                        // search goes on; on failure, QUERY_FAILURE is posted instead.
                        isUpdate = false;
                        mUpdateRl.setVisibility(View.INVISIBLE);
                        myCount.start();

                    }
                }

                @Override
                public void updateFailure() {
                    if (!isFinishing()) {
                        isUpdate = false;
                        mUpdateRl.setVisibility(View.INVISIBLE);
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(QUERY_FAILURE);
                        }
                    }
                }
            });

        }

        /**
         * Reads the raw resource into an array, setting mLength to the packet count and mRemainder
         * to the size of the last partial packet. A size that is not a multiple of the packet
         * length is padded up to a multiple of 4, and the added bytes stay zero. For example, 2050
         * bytes leave a remainder of 2; since 2050 % 4 = 2, the remainder becomes 4, the length
         * becomes 2052, and mLength is 2052 / 1024 + 1 = 3. A 4096-byte file gives remainder 0 and
         * mLength 4. On any exception, null is returned.
         */
        private byte[] getUpdatePackage(int fileId, int subcontractLenth) {
            InputStream is = null;
            byte[] buffer = null;
            {
                try {
                    is = getResources().openRawResource(fileId);
                    // The value from available() is used as the full size of the resource.
                    int length = is.available();
                    mRemainder = length % subcontractLenth;
                    ILogger.d(mRemainder + "====" + length);
                    if (mRemainder == 0) {
                        mLength = length / subcontractLenth;
                    } else {
                        // 不足4字节对齐时补齐到4的倍数
                        int tmp_data = length % 4;
                        ILogger.d(tmp_data + "==计算前==" + mLength);
                        if (tmp_data > 0) {
                            mRemainder = mRemainder + (4 - tmp_data);
                            length = length + (4 - tmp_data);
                        }
                        mLength = length / subcontractLenth + 1;
                        ILogger.d("计算后==" + mLength);
                    }
                    buffer = new byte[length];
                    int read = is.read(buffer);// 返回 读取的字节数
                    ILogger.d("read==" + read + "===length==" + mLength);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the stream whether the read succeeds or throws.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return buffer;
        }
    }


}
