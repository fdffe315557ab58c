/*
 * Second step of pairing a sensor to a device. It shows an illustration for the sensor type with a
 * flashing light and a swinging finger, counts down 60 seconds, and polls the device's sensor list
 * every 3 seconds. It waits for a sensor id that was not present on the first successful poll.
 * init records the device and the type index, starts the countdown and sends the first poll
 * message; after that, querySensorInfo reschedules itself through mHandler. When a new id appears
 * or the countdown ends, the result screen opens with the device, the sensor details and the type
 * index, and this screen closes. Cancelling resets the device's probe flag on the server before
 * closing.
 */
package com.alvavik.websocket.activity.sensor;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.SensorDetailsInfo;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.MyTitleBar;
import com.common.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加sensor的第二步操作
 */
public class AddNewSensorActivity extends BaseActivity {
    /**
     * Extras keys shared with the result screen, which reads the sensor details and the type index
     * back under these same names.
     */
    public static final String SENSOR_DETAILS_INFO = "SENSOR_DETAILS_INFO";
    public static final String POSITION = "POSITION";
    @BindView(R.id.sensor_title)
    MyTitleBar titleBar;
    @BindView(R.id.add_smart_sense)//发光的sense
            ImageView mAddSmartSense;
    @BindView(R.id.add_smart_probe)//探头
            ImageView mAddSmartProbe;
    @BindView(R.id.add_smart_finger)//手指(动画实现)
            ImageView mAddSmartFingerIv;
    @BindView(R.id.cancel_button)
    TextView mCancelButton;
    @BindView(R.id.add_count_down)
    TextView mCountDown;
    @BindView(R.id.add_second_step)
    TextView mAddSecondStep;

    private Animation mLeftAnimation, mRightAnimation;
    /**
     * Tracks which bulb icon is shown. It is flipped each time the left-moving finger animation
     * ends, and only for the bulb type.
     */
    private boolean isOpen = false;
    private DeviceInfo mInfo;
    /**
     * Ids of sensors already linked at the first successful poll. It stays null until then, so the
     * first success only records a baseline and never counts as a new pairing.
     */
    private ArrayList<String> idList;
    /**
     * Index into the nine-entry title and icon arrays in init, read from the POSITION extra and
     * defaulting to 0.
     */
    private int position;

    /**
     * Message what 1 drives the polling loop: each query response or error reschedules it 3 s
     * later, and removing what 1 is the only way the loop stops.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 1)//循环查询
                querySensorInfo(mInfo.getSn());
            return false;
        }
    });

    /**
     * Counts down 60 s in 1 s ticks for display. If it ends before a new sensor shows up, the user
     * is sent to the result screen.
     */
    private final CountDownTimer mTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            // Whole seconds left, by integer division: 59999 ms left shows "59s".
            mCountDown.setText(StaticUtils.stringFormat("%ds", l / 1000));
        }

        @Override
        public void onFinish() {//大于60s没有连接上就跳失败
            // Passes a freshly built SensorDetailsInfo. The result screen picks success or failure
            // by whether its id is null.
            startActivity(new SensorDetailsInfo());
        }
    };

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_add_new_sensor);
    }

    @Override
    protected void inits() {
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, false, true, false, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        // The back arrow in the title bar cancels the pairing on the server rather than only
        // closing the screen.
        titleBar.setOnLeftButtonClickListener((View v) -> {
            cancelProbe();//取消探头配对
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs first because it sets position, which the finger animation listener reads to
        // decide whether to toggle the bulb icon.
        init();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Sense动画
        mAddSmartSense.setBackgroundResource(R.drawable.smart_link_green_flashing_one);
        // The cast holds only if the background resource is an animation list. Starting it here
        // restarts the flashing each time the screen comes back to the front.
        AnimationDrawable ad = (AnimationDrawable) mAddSmartSense.getBackground();// 获取动画资源
        ad.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The poll stops here; onRestart sends the first message again when the screen returns.
        mHandler.removeMessages(1);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Clearing first leaves at most one pending poll message, so returning never queues a
        // second loop beside an existing one.
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessage(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is otherwise stopped only when a pairing is found or a cancel succeeds, so
        // after the back key it runs until this call.
        mTimer.cancel();
    }

    /**
     * 单击取消按钮，取消探头的配置关系
     */
    @OnClick({R.id.cancel_button})
    public void onClick() {
        cancelProbe();
    }

    private void init() {
        // Expects extras holding the device under "esi_Device_Info" and a POSITION. getExtras
        // returns null when the intent has none, and the next line would then throw.
        Bundle bundle = getIntent().getExtras();
        mInfo = (DeviceInfo) bundle.getSerializable("esi_Device_Info");
        position = bundle.getInt(POSITION, 0);
        // position picks the same slot from both arrays, so it must be 0 to 8. For example, 6
        // gives the smart bulb title and the bulb-off icon; any other value throws
        // ArrayIndexOutOfBoundsException.
        titleBar.setAppTitle(getString(new int[]{R.string.motion_sensor, R.string.door_sensor, R.string.smoke_sensor, R.string.smart_button, R.string.humid_sensor, R.string.flood_sensor, R.string.smart_bulb, R.string.remote_control, R.string.strobe_siren}[position]));
        mAddSmartProbe.setImageResource(new int[]{R.drawable.ic_motion2, R.drawable.ic_door2, R.drawable.ic_smoke2, R.drawable.ic_door_bell2, R.drawable.ic_humid2, R.drawable.ic_flood2, R.drawable.ic_smart_bulb_off, R.drawable.ic_remote_control2, R.drawable.ic_strobe_siren2}[position]);
        // Types 5 and 8 use a second finger image. Type 6, the bulb, uses a third image and its
        // own instruction text.
        if (position == 8 || position == 5) {//flood sensor  strobe siren
            mAddSmartFingerIv.setImageResource(R.drawable.ic_finger2);
        } else if (position == 6) {
            mAddSmartFingerIv.setImageResource(R.drawable.ic_finger3);
            mAddSecondStep.setText(R.string.add_sensor_second_step2);
        }
        mTimer.start();
        // Sends message 1 at once, so the first query runs immediately and takes the id baseline.
        mHandler.sendEmptyMessage(1);
    }

    /**
     * 手指动画：左右交替
     */
    private void initEvent() {
        mLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.finger_right_left);
        mRightAnimation = AnimationUtils.loadAnimation(this, R.anim.finger_left_right);
        // Each animation's end starts the other one, so the finger swings back and forth with no
        // end for as long as the screen lives.
        mAddSmartFingerIv.startAnimation(mLeftAnimation);
        mLeftAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (position == 6) {
                    // Swaps the bulb icon between off and on on each swing, showing a light being
                    // switched.
                    mAddSmartProbe.setImageResource(isOpen ? R.drawable.ic_smart_bulb_off : R.drawable.ic_smart_bulb_on);
                    isOpen = !isOpen;
                }
                mAddSmartFingerIv.startAnimation(mRightAnimation);//启动右左
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mRightAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mAddSmartFingerIv.startAnimation(mLeftAnimation);//右左在起动左右
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 查询sensor的配置状态
     *
     * @param sn 设备的sn号
     */
    public void querySensorInfo(String sn) {
        RequestClient.querySensorInfo(mContext, sn, new RequestCallback<JSONObject>(false, false) {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, false, response)) {
                    // Refills mInfo's sensor list from the response before the ids are compared.
                    JSONParseUtils.parseSensorDetailsData(response, mInfo);
                    List<SensorDetailsInfo> sensorDetailsInfos = mInfo.getSensorDetailsInfo().getSensorDetailsInfos();
                    // Every response and every network error reschedules the next query, whether
                    // or not the request succeeded.
                    if (idList == null) {//第一次为空，对idlist进行赋值
                        idList = new ArrayList<>();
                        // Baseline example: a first list [a, b] stores both ids, and no screen
                        // change follows.
                        for (SensorDetailsInfo detailsInfo : sensorDetailsInfos)
                            idList.add(detailsInfo.getId());
                    } else {//出现不在idList中的id，说明建立了新的关系
                        for (SensorDetailsInfo detailsInfo : sensorDetailsInfos) {
                            // A later list [a, b, c] has c missing from the baseline, so c is
                            // taken as the newly paired sensor. Ids that disappear are ignored.
                            if (!idList.contains(detailsInfo.getId())) {
                                // Stops the countdown and the loop before leaving, and the return
                                // skips the reschedule below.
                                mTimer.cancel();
                                startActivity(detailsInfo);
                                mHandler.removeMessages(1);
                                return;
                            }
                        }
                    }
                }
                // Reached on every path except a new id, including a reply that is not a success.
                // 3000 ms is the poll interval.
                mHandler.sendEmptyMessageDelayed(1, 3000);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                mHandler.sendEmptyMessageDelayed(1, 3000);
            }
        });
    }

    /**
     * 跳转
     */
    private void startActivity(SensorDetailsInfo info) {
        // The result screen reads the device under "sensor_info", not "esi_Device_Info", and hands
        // it back under "esi_Device_Info" on retry or to the settings screen.
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        intent.setClass(mContext, AddNewSensorFailureOrSuccessActivity.class);
        bundle.putSerializable("sensor_info", mInfo);
        bundle.putSerializable(SENSOR_DETAILS_INFO, info);
        bundle.putInt(POSITION, position);
        intent.putExtras(bundle);
        startActivity(intent);
        // Closes this step once the result screen has been launched, then plays the enter
        // animation.
        defaultFinish();
        StaticUtils.enterAnimation(mContext);
    }

    /**
     * 将探头管理标记设为0，成功后关闭页面并停止查询
     */
    private void cancelProbe() {
        // Sends flag 0 with an empty string for this device. If the reply is not a success, the
        // screen, the countdown and the polling all stay as they were.
        RequestClient.editProbeManage(mContext, mInfo.getSn(), 0, "", new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    defaultFinish();
                    mTimer.cancel();
                    mHandler.removeMessages(1);
                }
            }
        });
    }

    /**
     * 按后退按钮，关闭页面并停止查询
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key closes the screen without the server cancel that the title-bar arrow
            // sends. Returning true consumes the key.
            defaultFinish();
            mHandler.removeMessages(1);
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }
}
