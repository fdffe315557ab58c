/*
 * Shows a door sensor's trigger history as a list that loads fifteen events per page. Each load is
 * a delayed message to the handler, which requests the next page from the server. Responses are
 * appended to one accumulated bean, and the whole list is handed to the adapter again. isLoading
 * blocks scroll-driven loads from the moment a request is scheduled until its finish callback
 * runs. noData stops further loads once a page comes back empty, and dragging past the first page
 * sends a broadcast through the host activity.
 */
package com.alvavik.websocket.fragment.sensor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.alvavik.websocket.R;
import com.alvavik.websocket.adapter.sensor.TriggerSceneListAdapter;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.TriggerSensorHistoryDataBean;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.view.sensor.DragRecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

public class DoorSensorGroupFragment extends Fragment {
    @BindView(R.id.recyclerView)
    DragRecyclerView mRecyclerView;
    @BindView(R.id.group_SwipeRefresh)
    SwipeRefreshLayout mRefresh;
    /**
     * True from the moment a fetch is scheduled until the request's onFinish runs, so a scroll
     * cannot queue a second overlapping request.
     */
    private boolean isLoading;
    private TriggerSceneListAdapter mAdapter;
    private TriggerSensorHistoryDataBean mBean;

    private String sn;
    private String id;
    /**
     * Message code the handler reacts to; messages with any other what value are ignored.
     */
    private final int REFRESH_GROUP_HANDLER = 1000;
    /**
     * Set once a page returns no events and never cleared, so bottom-of-list scrolls stop fetching
     * for the life of this fragment.
     */
    private boolean noData;
    private LinearLayoutManager mLayoutManager;
    public static final int EVERY_REQUEST_NUM = 15;
    /**
     * Count of pages received so far, used as the page index for the next request offset.
     */
    private int REQUEST_TIME = 0;
    /**
     * Passed to the request callback and to isSuccessRequest, and cleared after the first
     * successful response, so every later page passes false.
     */
    private boolean isFirstGet = true;

    private final Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == REFRESH_GROUP_HANDLER) {
                // Each page starts where the last one ended: page 0 asks from 0, page 1 from 15,
                // page 2 from 30. The offset only advances after a successful response.
                getTriggerHistory(sn, id, (REQUEST_TIME * EVERY_REQUEST_NUM), EVERY_REQUEST_NUM);
            }
            // Returning false lets the Handler also run its own handleMessage, which this Handler
            // does not override.
            return false;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sensor_door_group, null);
        ButterKnife.bind(this, view);
        inits();
        initList();
        return view;
    }


    private void inits() {

        // The arguments must carry "sn" and "ID". They are read before the first fetch is
        // scheduled because the handler's request uses these fields.
        sn = getArguments().getString("sn");
        id = getArguments().getString("ID");
        mBean = new TriggerSensorHistoryDataBean();
        // Marked as loading before the first fetch so the scroll listener cannot schedule a
        // duplicate during the 600 ms wait.
        isLoading = true;
        mHandler.sendEmptyMessageDelayed(REFRESH_GROUP_HANDLER, 600);
        mRecyclerView.setCallBack(new DragRecyclerView.CallBack() {
            @Override
            public void onSecondPage() {
                Intent intent = new Intent("REMOVER_MESSAGE");
                getActivity().sendBroadcast(intent);
            }
        });
    }

    private void initList() {
        mAdapter = new TriggerSceneListAdapter(getActivity(), 21);
        // Pull-to-refresh is disabled, so paging happens only through the scroll listener below.
        mRefresh.setEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // True when the last item is on screen: with 15 items, a last visible position of
                // 14 gives 14 + 1 == 15 and triggers the next page.
                if (mLayoutManager.findLastVisibleItemPosition() + 1 == mAdapter.getItemCount()) {
                    if (!isLoading) {
                        if (!noData) {
                            isLoading = true;
                            mHandler.sendEmptyMessageDelayed(REFRESH_GROUP_HANDLER, 600);
                        }
                    }


                }
            }
        });
    }


    private void getTriggerHistory(String sn, String id, int start, int num) {
        // start is the item offset and num the page size; the callback updates the paging fields
        // shared with the handler and scroll listener.
        RequestClient.getTriggerHistory(getActivity(), sn, id, start, num, new RequestCallback<JSONObject>(isFirstGet) {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                boolean success = JSONParseUtils.isSuccessRequest(getActivity(), DoorSensorGroupFragment.this.isFirstGet, response);
                if (success) {
                    DoorSensorGroupFragment.this.isFirstGet = false;
                    TriggerSensorHistoryDataBean bean = new TriggerSensorHistoryDataBean();
                    // The data field holds a JSON string, which is parsed to an object and then
                    // mapped by Gson onto a fresh bean.
                    JSONObject json = new JSONObject(response.getString("data"));
                    bean = new Gson().fromJson(json.toString(), TriggerSensorHistoryDataBean.class);
                    // New events are appended to the accumulated bean, so the adapter receives
                    // every page loaded so far rather than just this one.
                    mBean.getEvent().addAll(bean.getEvent());

                    mAdapter.setDataList(mBean.getEvent());
                    // Advances only on success, so a page that fails is requested again at the
                    // same offset on the next bottom scroll.
                    REQUEST_TIME++;
                    // An empty page marks the end: no further loads are scheduled, and the adapter
                    // is told there is no more data.
                    if (bean.getEvent().size() == 0) {
                        noData = true;
                        mAdapter.isMoreData(false);
                    }
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The loading flag is cleared here rather than in onResponse, so it is also reset
                // when the response is not a success.
                isLoading = false;
            }
        });
    }
}
