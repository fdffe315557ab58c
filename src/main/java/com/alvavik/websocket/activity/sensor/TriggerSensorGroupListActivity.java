/*
 * Shows a paged list of trigger history events for one sensor and loads fifteen more each time the
 * user scrolls to the end. inits reads the sensor and device from the intent extras, sets the
 * title, and schedules the first page through the handler after 600 ms; the scroll listener
 * schedules later pages the same way. isLoading blocks overlapping requests until the callback's
 * onFinish clears it, and noData stops paging once a page comes back empty. REQUEST_TIME counts
 * the responses received and sets the next offset, and each response's events are appended to
 * mBean, whose whole list is handed to the adapter.
 */
package com.alvavik.websocket.activity.sensor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.adapter.sensor.TriggerSceneListAdapter;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.SensorDetailsInfo;
import com.alvavik.websocket.bean.TriggerSensorHistoryDataBean;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.MyTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

public class TriggerSensorGroupListActivity extends BaseActivity {

    @BindView(R.id.group_title)
    MyTitleBar titleBar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private TriggerSceneListAdapter mAdapter;
    private SensorDetailsInfo mSensorDetailsInfo;

    private TriggerSensorHistoryDataBean mBean;
    private DeviceInfo mInfo;

    /**
     * Read from the sensor details in inits; both the title and the adapter are built from it.
     */
    private int twoId;

    private LinearLayoutManager mLayoutManager;
    private boolean isLoading;
    private boolean noData;
    /**
     * Page size, used as both the event count and the step between start offsets.
     */
    public static final int EVERY_REQUEST_NUM = 15;

    private final int REFRESH_GROUP_HANDLER = 1000;
    /**
     * Number of successful responses so far; multiplied by EVERY_REQUEST_NUM it gives the next
     * start offset, so the pages are 0, 15, 30 and so on.
     */
    private int REQUEST_TIME = 0;
    /**
     * True until the first successful response, then false for every later request; it is passed
     * to both the callback and the success check.
     */
    private boolean isFirstGet = true;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_trigger_group_list);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, false, true, false, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                defaultFinish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initList uses the bound mRecyclerView and the twoId read in inits, so it must run only
        // after both are set.
        initList();
    }


    @Override
    protected void inits() {
        Bundle bundle = getIntent().getExtras();
        // The extras must carry both "sensor_info" and "esi_Device_Info"; the handler later reads
        // the serial number and the sensor id from them.
        mSensorDetailsInfo = (SensorDetailsInfo) bundle.getSerializable("sensor_info");
        mBean = new TriggerSensorHistoryDataBean();
        mInfo = (DeviceInfo) bundle.getSerializable("esi_Device_Info");
        twoId = mSensorDetailsInfo.getFirstTowID();
        titleBar.setAppTitle(StaticUtils.getSensorName(mContext, twoId, mSensorDetailsInfo.getName(), mSensorDetailsInfo.getState()));

        // isLoading is set before the first request is scheduled, so a scroll during the 600 ms
        // delay cannot queue a second first page.
        isLoading = true;
        mHandler.sendEmptyMessageDelayed(REFRESH_GROUP_HANDLER, 600);
    }

    /**
     * 初始化列表
     */
    private void initList() {
        mAdapter = new TriggerSceneListAdapter(mContext, twoId);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
                int itemCount = mAdapter.getItemCount();
                // Fires when the last item is visible: with 15 items, the last visible position 14
                // plus 1 equals 15, so the next page is requested unless one is already loading or
                // the end was reached.
                if (lastVisibleItemPosition + 1 == itemCount
                        && !isLoading
                        && !noData) {
                    isLoading = true;
                    mHandler.sendEmptyMessageDelayed(REFRESH_GROUP_HANDLER, 600);
                }
            }
        });
    }

    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_GROUP_HANDLER://刷新情景列表
                    // Each page starts where the last one ended; for example the third page
                    // starts at 30 and asks for 15 events.
                    getTriggerHistory(mInfo.getSn(), mSensorDetailsInfo.getId(),
                            REQUEST_TIME * EVERY_REQUEST_NUM, EVERY_REQUEST_NUM);
                    break;
            }
            return false;
        }
    });

    /**
     * 获取触发情景的历史数据
     */
    private void getTriggerHistory(String sn, String sensor, int startSerial, int eventNum) {

        RequestClient.getTriggerHistory(mContext, sn, sensor, startSerial, eventNum, new RequestCallback<JSONObject>(isFirstGet) {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, isFirstGet, response)) {
                    isFirstGet = false;
                    // The "data" member is read as a string and parsed again, then Gson maps it
                    // onto the bean class.
                    JSONObject data = new JSONObject(response.getString("data"));
                    TriggerSensorHistoryDataBean bean = new Gson().fromJson(data.toString(), TriggerSensorHistoryDataBean.class);
                    // New events are appended to the list kept in mBean, and the whole growing
                    // list goes to the adapter, not just the new page.
                    mBean.getEvent().addAll(bean.getEvent());
                    mAdapter.setDataList(mBean.getEvent());
                    // The counter advances after every successful response, including an empty
                    // one.
                    REQUEST_TIME++;
                    // An empty page marks the end: noData stops the scroll listener, and the
                    // adapter is told there is no more data.
                    if (bean.getEvent().size() == 0) {
                        noData = true;
                        mAdapter.isMoreData(false);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Clearing isLoading here lets the scroll listener request the next page once this
                // request has finished.
                isLoading = false;
            }
        });
    }
}
