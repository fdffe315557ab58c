/*
 * Shows the schedule rules of one light device in a pull-to-refresh list and lets the user switch
 * a rule on or off, open it for editing, add one, or delete one. A swipe, onResume or becoming
 * visible queues a delayed handler message. The handler queries the rules through RequestClient,
 * parses them into mScheduleList and builds a parallel mRowList of display rows for the adapter.
 * The two lists share positions, so toggles and deletes update or remove the same index in each.
 * mDeviceInfo must be set through updateFragmentData before any of these requests run, because
 * each one reads its fields.
 */
package com.alvavik.websocket.fragment.melodylight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.melodylight.EditMelodyLightRuleActivity;
import com.alvavik.websocket.adapter.ScheduleListAdapter;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.ScheduleInfo;
import com.alvavik.websocket.bean.tuya.RowPlugTimingRulesBean;
import com.alvavik.websocket.bean.tuya.TuyaDeviceBean;
import com.alvavik.websocket.fragment.BasePowerFragment;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.ActionSheetDialog;
import com.alvavik.websocket.view.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class LightScheduleFragment extends BasePowerFragment implements
        SwipeRefreshLayout.OnRefreshListener, ScheduleListAdapter.CallBack {

    @BindView(R.id.light_schedule_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.light_schedule_SwipeRefresh)
    SwipeRefreshLayout lightScheduleSwipeRefresh;
    @BindView(R.id.light_prompt_add_schedule_tv)
    TextView lightPromptAddScheduleTv;
    /**
     * Created in inits and fed rows by queryLightSchedule through setData; its rows follow the
     * order of mRowList.
     */
    ScheduleListAdapter adapter;
    /**
     * Message code the handler uses to recognise a queued refresh.
     */
    private final int REFRESH_MARK_WHAT = 1000;
    /**
     * Delay in milliseconds between a refresh request and the actual query.
     */
    private final int REFRESH_DELAY_TIME = 1000;
    /**
     * Set only by updateFragmentData; every device request reads isRound, getLocalIp and getSn
     * from it.
     */
    private DeviceInfo mDeviceInfo;
    /**
     * Parsed rules. Position i here is row i in mRowList and in the adapter, and the toggle and
     * delete callbacks depend on that match.
     */
    protected List<ScheduleInfo> mScheduleList = new ArrayList<>();
    private List<RowPlugTimingRulesBean> mRowList = new ArrayList<>();
    private boolean mIsAdd = false;

    @Override
    public void setTitleBar() {
    }

    @Override
    protected View getLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_light_schedule, container, false);
    }

    @Override
    protected void inits() {
        lightScheduleSwipeRefresh.setColorSchemeResources(R.color.colorMain,
                R.color.mainColor_pressed);
        lightScheduleSwipeRefresh.setProgressBackgroundColorSchemeResource(R.color.refresh_color);
        lightScheduleSwipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        lightScheduleSwipeRefresh.setOnRefreshListener(this);
        // 设置adapter
        adapter = new ScheduleListAdapter(getActivity(), 4, new TuyaDeviceBean());
        adapter.setCallBackListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                R.drawable.divider_bg, 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted to the view's queue so the spinner is turned on once the view is attached, rather
        // than during the resume call itself.
        lightScheduleSwipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                lightScheduleSwipeRefresh.setRefreshing(true);
            }
        });
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Each call queues its own message. Two refreshes within one second queue two messages and
        // so run two queries.
        mHandler.sendEmptyMessageDelayed(REFRESH_MARK_WHAT, REFRESH_DELAY_TIME);
    }

    /**
     * Built with a callback and no explicit Looper, so it runs on the Looper of the thread that
     * creates the fragment.
     */
    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == REFRESH_MARK_WHAT) {
                // Skips the query when the fragment is detached or its activity is finishing,
                // because the request needs a live Activity.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    lightScheduleSwipeRefresh.setRefreshing(true);
                    queryLightSchedule(getActivity());
                }
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    @Override
    public void onClickEditSchedule(RowPlugTimingRulesBean bean, int position, boolean isChecked) {
        setPowerPlugSchedule(getActivity(), mDeviceInfo.isRound(), mDeviceInfo.getLocalIp(), mDeviceInfo.getSn(),
                mScheduleList.get(position), false, false, position);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again, the fragment shows the spinner and refreshes, the same as in
        // onResume.
        if (!hidden) {
            lightScheduleSwipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    lightScheduleSwipeRefresh.setRefreshing(true);
                }
            });
            onRefresh();
        }
    }

    private void queryLightSchedule(Activity context) {
        RequestClient.queryLightSchedule(context, mDeviceInfo.isRound(), mDeviceInfo.getLocalIp(), mDeviceInfo.getSn(),
                new RequestCallback<JSONObject>(false, true) {
                    @Override
                    public void onResponse(JSONObject object) {
                        if (JSONParseUtils.isSuccessRequest(context, object)) {
                            // One row per rule: its time, its weekdays (Sunday first) and its
                            // enable flag.
                            mScheduleList = JSONParseUtils.parseScheduleListInfo(object);
                            // A fresh row list on each successful query, so rows do not pile up
                            // across refreshes.
                            mRowList = new ArrayList<>();
                            for (ScheduleInfo info : mScheduleList) {
                                RowPlugTimingRulesBean row = new RowPlugTimingRulesBean();
                                // Elements 0 and 1 of the display time are printed as two-digit
                                // fields. For example, 7 and 5 give "07:05". The list needs at
                                // least two integer elements.
                                row.setTime(String.format("%02d:%02d", info.getDisplayTime().get(0), info.getDisplayTime().get(1)));
                                row.setLoops(TextUtils.join("", info.getWeek()));
                                row.setStatus(info.getEn());
                                mRowList.add(row);
                            }
                            // The adapter is given the new list object, so later changes to
                            // mRowList reach it only while the same object is kept.
                            adapter.setData(mRowList);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or failure. On failure, mScheduleList still holds the
                        // previous result, so the empty-list prompt reflects the old rules.
                        super.onFinish();
                        lightScheduleSwipeRefresh.setRefreshing(false);
                        lightPromptAddScheduleTv.setVisibility(mScheduleList.size() > 0 ? View.GONE : View.VISIBLE);
                    }
                });
    }

    @Override
    public void updateFragmentData(DeviceInfo deviceInfo) {
        // Must run before onResume triggers a query, since every request reads this field.
        this.mDeviceInfo = deviceInfo;
    }

    @Override
    public DeviceInfo getPowerPlugInfo() {
        return mDeviceInfo;
    }

    @Override
    public void onItemClick(int position) {
        startActivity(false, position);
    }

    @Override
    public void onItemLongClick(int position) {
        eventOnLongClick(position);
    }

    /**
     * Flips the enable flag and sends the rule back unchanged otherwise: 1 becomes 0, and any
     * other value becomes 1. On success, it stores the new flag in the rule, its row and the list,
     * then redraws the row. On failure, it writes the opposite of newEn into the stored rule and
     * redraws. If isAddOne is set, it also subtracts 86400 seconds from day. If isAddTwo is set,
     * it subtracts the default zone's raw UTC offset in seconds; for UTC+8 that is 28800.
     */
    private void setPowerPlugSchedule(Activity context, final boolean isRound, final String localIp,
                                      final String sn, ScheduleInfo bean, final boolean isAddOne,
                                      final boolean isAddTwo, final int index) {

        int en = bean.getEn();
        final int newEn = (en == 1) ? 0 : 1;
        // The action argument is 1 here, while the delete path in eventOnLongClick passes 2 with
        // the same field list.
        RequestClient.editMelodyRule(context, isRound, localIp, sn, 1, bean.getId(), newEn, bean.getR(),
                bean.getG(), bean.getB(), bean.getBr(), bean.getPoint(), bean.getSwitchX(),
                bean.getDelay(), bean.getSpk(), bean.getDay(), bean.getTime(),
                bean.getWeek(), new RequestCallback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject object) {
                        if (JSONParseUtils.isSuccessRequest(context, object)) {
                            bean.setEn(newEn);
                            // Row and rule are updated at the same index to keep the two lists in
                            // step.
                            mRowList.get(index).setStatus(newEn);
                            mScheduleList.set(index, bean);
                            adapter.notifyItemChanged(index);
                        } else {
                            // Reads the rule back by index. This is the bean sent only while the
                            // list has not been replaced by a refresh in the meantime.
                            ScheduleInfo scheduleInfo = mScheduleList.get(index);
                            int en = (newEn == 1) ? 0 : 1;
                            scheduleInfo.setEn(en);
                            adapter.notifyItemChanged(index);
                            if (isAddOne) {
                                // 24 * 60 * 60 = 86400 seconds, one day.
                                scheduleInfo.setDay(scheduleInfo.getDay() - 24 * 60 * 60);
                            }
                            if (isAddTwo) {
                                // getRawOffset is in milliseconds, so dividing by 1000 gives
                                // seconds.
                                scheduleInfo.setDay(scheduleInfo.getDay() - TimeZone.getDefault().getRawOffset() / 1000);
                            }
                        }
                    }
                });
    }

    /**
     * position is a varargs argument. For an edit, position[0] must be given and must be a valid
     * index into mScheduleList; otherwise indexing throws.
     */
    public void startActivity(boolean isAdd, int... position) {
        // When 12 or more rules are listed, a dialog is shown and nothing opens. This applies to
        // adding only; existing rules can still be edited.
        if (isAdd && mScheduleList.size() >= 12) {
            StaticUtils.showCustomDialog(getActivity(), R.string.add_twelve_rule);
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        mIsAdd = isAdd;
        // The editor reads the extras "isAdd", "LightSchedule" (edits only) and "esi_Device_Info".
        bundle.putBoolean("isAdd", isAdd);
        if (!isAdd) {
            bundle.putSerializable("LightSchedule", mScheduleList.get(position[0]));
        }
        bundle.putSerializable("esi_Device_Info", mDeviceInfo);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), EditMelodyLightRuleActivity.class);
        startActivity(intent);
        // The transition animation is applied right after launching the editor.
        StaticUtils.enterAnimation(getActivity());
    }

    /**
     * Offers two choices for the long-pressed rule: open it in the editor, or delete it by sending
     * action 2 with all of its current fields. The index is captured when the sheet is built, and
     * the delete callback later uses it against whatever the lists hold at that moment.
     */
    private void eventOnLongClick(final int index) {
        new ActionSheetDialog(getActivity()).builder()
                .setCanceledOnTouchOutside(true).setCancelable(true)
                .addSheetItem(getResources().getString(R.string.settings),
                        ContextCompat.getColor(mContext, R.color.colorMain),
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                startActivity(false, index);
                            }
                        })
                .addSheetItem(getResources().getString(R.string.delete),
                        ContextCompat.getColor(mContext, R.color.colorMain),
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                final ScheduleInfo info = mScheduleList.get(index);
                                // Sends the current flag normalised to 0 or 1: a flag of 1 stays
                                // 1, and any other value becomes 0.
                                int newEn = info.getEn() == 1 ? 1 : 0;
                                RequestClient.editMelodyRule(getActivity(), mDeviceInfo.isRound(), mDeviceInfo.getLocalIp(), mDeviceInfo.getSn(), 2, info.getId(),
                                        newEn, info.getR(), info.getG(), info.getB(), info.getBr(), info.getPoint(), info.getSwitchX(),
                                        info.getDelay(), info.getSpk(), info.getDay(), info.getTime(), info.getWeek(),
                                        new RequestCallback<JSONObject>() {
                                            @Override
                                            public void onResponse(JSONObject object) throws JSONException {
                                                int code = object.optInt("code");
                                                // On code 200, the same index is removed from both
                                                // lists. notifyItemRemoved is followed by a full
                                                // notifyDataSetChanged so that row positions after
                                                // the removed one are rebound.
                                                if (code == 200) {
                                                    mScheduleList.remove(index);
                                                    mRowList.remove(index);
                                                    adapter.notifyItemRemoved(index);
                                                    adapter.notifyDataSetChanged();
                                                } else if (!mContext.isFinishing()){
                                                    if (500 == code) {
                                                        StaticUtils.showCustomDialog(getActivity(), R.string.device_off_line);
                                                    } else {
                                                        StaticUtils.showCustomDialog(getActivity(), R.string.setting_failure);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                                // After a delete, this only shows the prompt once
                                                // the list is empty and never hides it; onFinish of
                                                // the query resets it.
                                                if (mScheduleList != null && mScheduleList.size() <= 0) {
                                                    lightPromptAddScheduleTv.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        });
                            }
                        }).show();
    }

}
