/*
 * Shows the timer rules of one Tuya plug in a pull-to-refresh list, and lets the user switch,
 * edit, add or delete them. Showing the fragment (onResume or onHiddenChanged) calls onRefresh,
 * which clears the list and posts a delayed message. The handler then calls queryPlugRule, which
 * turns each returned Timer into a RowPlugTimingRulesBean, hands the list to the adapter, and
 * updates the empty prompt and the spinner. Adapter callbacks lead to operateTimer for toggles, to
 * the edit activity for taps, and to a long-press sheet for edit or removeTimer.
 * updateFragmentData must supply mInfo before inits runs, because init reads its name and product
 * id.
 */
package com.alvavik.websocket.fragment.plug;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.plug.EditPowerPlugRuleActivity;
import com.alvavik.websocket.adapter.ScheduleListAdapter;
import com.alvavik.websocket.bean.PowerPlugInfo;
import com.alvavik.websocket.bean.ScheduleInfo;
import com.alvavik.websocket.bean.tuya.RowPlugTimingRulesBean;
import com.alvavik.websocket.bean.tuya.TuyaDeviceBean;
import com.alvavik.websocket.fragment.BaseTuyaPowerFragment;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.DeviceUtil;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.logger.ILogger;
import com.alvavik.websocket.view.ActionSheetDialog;
import com.alvavik.websocket.view.DividerItemDecoration;
import com.alvavik.websocket.view.MyTitleBar;
import com.tuya.smart.sdk.TuyaTimerManager;
import com.tuya.smart.sdk.api.IGetTimerWithTaskCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own swipe-refresh listener and as the adapter's callback, so list gestures come back
 * into this class.
 */
public class ScheduleFragment extends BaseTuyaPowerFragment implements SwipeRefreshLayout.OnRefreshListener, ScheduleListAdapter.CallBack {
    @BindView(R.id.schedule_titleBar)
    MyTitleBar titleBar;
    @BindView(R.id.prompt_add_schedule_tv)
    TextView promptAddScheduleTv;
    @BindView(R.id.plug_schedule_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.plug_schedule_SwipeRefresh)
    SwipeRefreshLayout plugScheduleSwipeRefresh;
    ScheduleListAdapter adapter;
    /**
     * Device whose id is passed, as both id arguments, to every TuyaTimerManager call here.
     */
    TuyaDeviceBean mInfo;
    PowerPlugInfo mPowerPlugInfo;

    private List<ScheduleInfo> mScheduleList;

    /**
     * Shared with the adapter through setData, so the adapter positions in the callbacks index
     * straight into this list.
     */
    private List<RowPlugTimingRulesBean> mTimingRulesBeanList = new ArrayList<>();
    private int mDeviceType;
    private final int REFRESH_MARK_WHAT = 1000;
    /**
     * Runs the real query one delay after onRefresh. Returning false is harmless because no
     * handleMessage override follows.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == REFRESH_MARK_WHAT) {
                plugScheduleSwipeRefresh.setRefreshing(true);
                queryPlugRule();
            }
            return false;
        }
    });
    /**
     * Set by startActivity to the chosen mode, and reset to false after a query that returns a
     * timer list.
     */
    private boolean mIsAdd = false;

    @Override
    protected View getLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_plug_schedule, container, false);
    }

    @Override
    public void setTitleBar() {
        titleBar.initViewsVisible(true, true, true,
                true, false, true);
        titleBar.setLeftIcon(R.drawable.revogi_home_select);
        titleBar.setRightIcon(R.drawable.add_select);
        titleBar.setOnLeftButtonClickListener(view -> {
            getActivity().finish();
            StaticUtils.exitAnimation(getActivity());
        });
        titleBar.setOnRightButtonClickListener(view -> {
            // At twelve or more loaded rules, a dialog is shown instead of the add screen.
            if (mTimingRulesBeanList.size() >= 12) {
                StaticUtils.showCustomDialog(getActivity(), R.string.add_twelve_rule);
            } else {
                // No position is passed, because add mode never reads one.
                startActivity(true);
            }
        });
    }

    @Override
    protected void inits() {
        init();
    }

    @Override
    public void updateFragmentData(TuyaDeviceBean info) {
        this.mInfo = info;
    }

    @Override
    public TuyaDeviceBean getPowerPlugInfo() {
        return mInfo;
    }

    private void init() {
        plugScheduleSwipeRefresh.setColorSchemeResources(R.color.colorMain, R.color.mainColor_pressed);
        plugScheduleSwipeRefresh.setProgressBackgroundColorSchemeResource(R.color.refresh_color);
        plugScheduleSwipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        plugScheduleSwipeRefresh.setOnRefreshListener(this);
        // Throws if updateFragmentData has not yet supplied mInfo.
        titleBar.setAppTitle(mInfo.getName());
        // The adapter gets the device type derived from the product id, along with the device
        // itself.
        adapter = new ScheduleListAdapter(getActivity(), DeviceUtil.getTuyaDeviceType(mInfo.getProductId()), mInfo);
        adapter.setCallBackListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(
                new DividerItemDecoration(getActivity(), R.drawable.divider_bg, 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // setRefreshing is posted so that the spinner shows after layout; onRefresh itself runs at
        // once.
        plugScheduleSwipeRefresh.post(() -> plugScheduleSwipeRefresh.setRefreshing(true));
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The list is cleared here and again when each query result arrives, because queryPlugRule
        // appends. Overlapping refreshes therefore do not duplicate any rule.
        mTimingRulesBeanList.clear();
        adapter.notifyDataSetChanged();
        // After 200 ms the handler turns the spinner on and calls queryPlugRule.
        mHandler.sendEmptyMessageDelayed(REFRESH_MARK_WHAT, 200);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending refresh message so that no query runs against views that are gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            plugScheduleSwipeRefresh.post(() -> plugScheduleSwipeRefresh.setRefreshing(true));
            onRefresh();
        }
    }

    private void queryPlugRule() {
        // The result callbacks may arrive after the fragment has left its activity, hence the
        // getActivity checks below.
        new TuyaTimerManager().getTimerWithTask(mInfo.getDevId(), mInfo.getDevId(), new IGetTimerWithTaskCallback() {
            @Override
            public void onSuccess(TimerTask result) {
                ILogger.d(result);
                mTimingRulesBeanList.clear();
                adapter.notifyDataSetChanged();
                // With no timer list, the list stays empty from the clear above, so the prompt
                // becomes visible.
                if (result.getTimerList() != null) {
                    ArrayList<Timer> list = result.getTimerList();
                    for (int i = 0; i < list.size(); i++) {
                        RowPlugTimingRulesBean bean = new RowPlugTimingRulesBean();
                        bean.setLoops(list.get(i).getLoops());
                        bean.setStatus(list.get(i).getStatus());
                        bean.setTime(list.get(i).getTime());
                        bean.setTimerId(list.get(i).getTimerId());
                        // The raw timer value goes through JSONParseUtils before it is stored.
                        bean.setValue(JSONParseUtils.parseTuyaPlugTimingValue(list.get(i).getValue()));
                        mTimingRulesBeanList.add(bean);
                    }
                    ILogger.d(mTimingRulesBeanList);
                    adapter.setData(mTimingRulesBeanList);
                    mIsAdd = false;
                    if (getActivity() != null) {
                        promptAddScheduleTv.setVisibility(mTimingRulesBeanList.size() > 0 ? View.GONE : View.VISIBLE);
                        plugScheduleSwipeRefresh.setRefreshing(false);
                    }
                } else if (getActivity() != null) {
                    promptAddScheduleTv.setVisibility(mTimingRulesBeanList.size() > 0 ? View.GONE : View.VISIBLE);
                    plugScheduleSwipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onError(String s, String s1) {
                // The toast shows on every failure; the prompt reflects whatever the list still
                // holds.
                Toast.makeText(mContext, R.string.request_failed, Toast.LENGTH_SHORT).show();
                if (getActivity() != null) {
                    promptAddScheduleTv.setVisibility(mTimingRulesBeanList.size() > 0 ? View.GONE : View.VISIBLE);
                    plugScheduleSwipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onClickEditSchedule(RowPlugTimingRulesBean scheduleInfo, int position, boolean checked) {
        setPowerPlugSchedule(scheduleInfo, position, checked);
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
     * The varargs position is read only in edit mode, and position[0] must then exist. For
     * example, startActivity(false, 2) sends the third rule of mTimingRulesBeanList, and
     * startActivity(false) with no position would throw.
     */
    public void startActivity(boolean isAdd, int... position) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        mIsAdd = isAdd;
        // The edit screen receives these extras under the keys exactly as spelled here, including
        // "sceduleBean".
        bundle.putBoolean("isAdd", isAdd);
        if (!isAdd) {
            bundle.putSerializable("sceduleBean", mTimingRulesBeanList.get(position[0]));
        }
        bundle.putSerializable("esi_Device_Info", mInfo);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), EditPowerPlugRuleActivity.class);
        startActivity(intent);
        StaticUtils.enterAnimation(getActivity());
    }

    private void setPowerPlugSchedule(RowPlugTimingRulesBean scheduleInfo, int position, boolean status) {
        // On success only the local bean changes, with status true stored as 1 and false as 0, and
        // no refetch. On error a full refresh reloads the list so the switch returns to the
        // device's state.
        new TuyaTimerManager().operateTimer(mInfo.getDevId(), mInfo.getDevId(), scheduleInfo.getTimerId(), status, new IResultStatusCallback() {
            @Override
            public void onSuccess() {
                scheduleInfo.setStatus(status ? 1 : 0);
                mTimingRulesBeanList.set(position, scheduleInfo);
                adapter.setData(mTimingRulesBeanList);
            }

            @Override
            public void onError(String s, String s1) {
                onRefresh();
            }
        });

    }

    /**
     * The long-press sheet has two items: "settings" opens the edit screen for the position, and
     * "delete" removes that rule's timer through removeTimer.
     */
    private void eventOnLongClick(int position) {
        new ActionSheetDialog(getActivity())
                .builder()
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .addSheetItem(getResources().getString(R.string.settings),
                        ContextCompat.getColor(mContext, R.color.colorMain),
                        view -> startActivity(false, position))
                .addSheetItem(getResources().getString(R.string.delete),
                        ContextCompat.getColor(mContext, R.color.colorMain),
                        which -> new TuyaTimerManager().removeTimer(mInfo.getDevId(), mInfo.getDevId(), mTimingRulesBeanList.get(position).getTimerId(), new IResultStatusCallback() {
                            @Override
                            public void onSuccess() {
                                // Removes by the index captured when the sheet was opened, then
                                // shows the prompt once the list is empty.
                                mTimingRulesBeanList.remove(position);
                                adapter.notifyDataSetChanged();
                                if (mTimingRulesBeanList != null && mTimingRulesBeanList.size() <= 0) {
                                    promptAddScheduleTv.setVisibility(View.VISIBLE);
                                }
                            }

                            // A failed delete leaves the list and the screen unchanged.
                            @Override
                            public void onError(String s, String s1) {

                            }
                        }))
                .show();
    }
}
