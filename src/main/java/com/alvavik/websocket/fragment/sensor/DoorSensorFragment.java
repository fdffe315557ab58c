/*
 * Shows a door sensor's latest open and close events by polling its trigger history every five
 * seconds. inits reads sn and ID from the arguments, hides the scroll view and sends the first
 * REFRESH_SENSOR message. Each handled message requests up to EVERY_REQUEST_NUM events and
 * schedules the next message UPDATE_DATA ms later. A successful response replaces mBean, and
 * parseStatus fills the top and bottom rows. A REMOVER_MESSAGE broadcast or onDestroy removes the
 * pending refresh, which ends the poll loop.
 */
package com.alvavik.websocket.fragment.sensor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alvavik.websocket.R;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.TriggerSensorHistoryDataBean;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.sensor.DragScrollView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *    Description : 门磁页面
 */

public class DoorSensorFragment extends Fragment {

    /**
     * REFRESH_SENSOR is the handler message code, and UPDATE_DATA is the poll interval in
     * milliseconds.
     */
    private final int REFRESH_SENSOR = 1000;
    private final int UPDATE_DATA = 5000;
    public static final String REMOVER_MESSAGE = "REMOVER_MESSAGE";
    public final int EVERY_REQUEST_NUM = 2;//每次请求历史记录的数量

    private String sn, id;


    private ImageView openIv;//门开关图片
    private TextView dateTv;//门开关日期
    private View includeTopVw;//开关顶部
    private View includeBottomVw;//开关底部

    /**
     * Index 0 is the top included row and index 1 the bottom one; the size of 2 matches
     * EVERY_REQUEST_NUM.
     */
    private TextView[] timeTv = new TextView[2];
    private TextView[] statusTv = new TextView[2];
    private ImageView[] statusIv = new ImageView[2];

    private ImageView arrawIv;//滚动箭头
    private View lineVw;//分割线
    private DragScrollView mScrollView;

    private TriggerSensorHistoryDataBean mBean;


    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(REMOVER_MESSAGE)) {
                // Removing the pending refresh ends polling, since only handling a refresh
                // schedules the next one.
                mHandler.removeMessages(REFRESH_SENSOR);
            }
        }
    };

    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == REFRESH_SENSOR) {
                // Always requests from offset 0, so each poll fetches the newest events again
                // rather than paging.
                getTriggerHistory(sn, id, 0, EVERY_REQUEST_NUM);
                // The next poll is scheduled before the response arrives, so polls run every 5 s
                // however long requests take.
                mHandler.sendEmptyMessageDelayed(REFRESH_SENSOR, UPDATE_DATA);
            }
            return false;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout params on the XML root are not applied.
        View view = inflater.inflate(R.layout.fragment_sensor_door, null);
        initViews(view);
        inits();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the activity it was registered with in inits, and removes the pending
        // refresh so polling stops.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        mHandler.removeMessages(REFRESH_SENSOR);
    }

    private void initViews(View view) {
        openIv = view.findViewById(R.id.door_sense_open);
        dateTv = view.findViewById(R.id.door_sense_status_date);
        includeTopVw = view.findViewById(R.id.door_sense_status_top);
        includeBottomVw = view.findViewById(R.id.door_sense_status_bottom);
        timeTv[0] = includeTopVw.findViewById(R.id.door_sensor_time);
        timeTv[1] = includeBottomVw.findViewById(R.id.door_sensor_time);
        statusTv[0] = includeTopVw.findViewById(R.id.door_sensor_status);
        statusTv[1] = includeBottomVw.findViewById(R.id.door_sensor_status);
        statusIv[0] = includeTopVw.findViewById(R.id.door_sensor_icon);
        statusIv[1] = includeBottomVw.findViewById(R.id.door_sensor_icon);

        arrawIv = view.findViewById(R.id.door_sense_arrow_down);
        lineVw = view.findViewById(R.id.door_sense_line);

        mScrollView = view.findViewById(R.id.door_sensor_scrollView);
    }

    private void inits() {
        // The creator must supply arguments with the sn and ID keys; getArguments returns null for
        // a fragment created without arguments.
        sn = getArguments().getString("sn");
        id = getArguments().getString("ID");
        mBean = new TriggerSensorHistoryDataBean();
        //数据加载完成才显示控件
        mScrollView.setVisibility(View.GONE);
        // The first poll runs on the next handler pass, with no delay.
        mHandler.sendEmptyMessage(REFRESH_SENSOR);
        IntentFilter filter = new IntentFilter();
        filter.addAction(REMOVER_MESSAGE);
        getActivity().registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * 获取触发历史记录
     *
     * @param sn      sn
     * @param id      传感器ID
     * @param start0  开始
     * @param limit10 分页
     */
    private void getTriggerHistory(String sn, String id, int start0, int limit10) {
        RequestClient.getTriggerHistory(getActivity(), sn, id, start0, limit10, new RequestCallback<JSONObject>(false) {
            @Override
            public void onResponse(JSONObject jsonObject) throws JSONException {
                // On failure nothing changes, and the scroll view stays hidden until the first
                // success.
                if (JSONParseUtils.isSuccessRequest(getActivity(), false, jsonObject)) {
                    mScrollView.setVisibility(View.VISIBLE);
                    JSONObject object = new JSONObject(jsonObject.getString("data"));
                    // mBean is set in inits before polling starts, so this check passes and the
                    // parsed bean replaces it.
                    if (mBean != null) {
                        mBean = new Gson().fromJson(object.toString(), TriggerSensorHistoryDataBean.class);
                    }
                    // isAdded skips parsing when a response arrives after the fragment has left
                    // its activity, since getResources needs an attached fragment.
                    if (isAdded())
                        parseStatus();
                }
            }
        });
    }

    private void parseStatus() {
        List<TriggerSensorHistoryDataBean.EventBean> eventBeans = mBean.getEvent();
        // Caps the rows at two: 5 events give 2 and 1 event gives 1; 0 events leaves the row views
        // as they were and skips the loop.
        int num = eventBeans.size() > EVERY_REQUEST_NUM ? EVERY_REQUEST_NUM : eventBeans.size();
        //显示item个数,及开关图片天数等
        if (num == 1) {
            openIv.setVisibility(View.VISIBLE);
            dateTv.setVisibility(View.VISIBLE);
            includeTopVw.setVisibility(View.VISIBLE);
        } else if (num == 2) {
            openIv.setVisibility(View.VISIBLE);
            dateTv.setVisibility(View.VISIBLE);
            includeTopVw.setVisibility(View.VISIBLE);
            includeBottomVw.setVisibility(View.VISIBLE);
            arrawIv.setVisibility(View.VISIBLE);
            lineVw.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < num; i++) {
            if (i == 0) {
                // State 0 shows as closed in the large image, the row text and the row icon; any
                // other value shows as open.
                openIv.setImageResource(eventBeans.get(0).getState() == 0 ? R.drawable.ic_door_sensor_close : R.drawable.ic_door_sensor_open);
                int min = eventBeans.get(0).getTime();
                timeTv[i].setText(StaticUtils.timesDate(min,"HH:mm"));
                String date = StaticUtils.timesDate(min,"yyyy-MM-dd");
                // Events from today show the today string instead of the date, by comparing the
                // formatted date text with StaticUtils.getCurrentDate().
                dateTv.setText(StaticUtils.getCurrentDate().equals(date)?getResources().getString(R.string.today):date);
            }else {
                // With num capped at 2, i is 1 here, so index 1 is the second event.
                timeTv[i].setText(StaticUtils.timesDate(eventBeans.get(1).getTime(),"HH:mm"));
            }
            //设置开关状态
            int state = eventBeans.get(i).getState();
            statusTv[i].setText(state == 0 ? R.string.close_door : R.string.open_door);
            statusIv[i].setImageResource(state == 0 ? R.drawable.ic_door_close : R.drawable.ic_door_open);
        }
    }

}
