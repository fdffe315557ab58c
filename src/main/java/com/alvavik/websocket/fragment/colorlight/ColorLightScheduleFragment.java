/*
 * Shows a device's timers as a swipe-to-refresh list and lets the user toggle, edit or delete each
 * one through TuyaTimerManager. Each resume or pull clears the shared row list and, 200 ms later
 * through a handler, asks for the device's timers, rebuilding rows from the reply. Row taps and
 * the long-press Settings item open the edit screen for that row. Delete removes the timer
 * remotely and then from the list. The adapter's on/off callback sends the new state and then
 * patches the row. All row actions index mTimingRulesBeanList by adapter position, so that list
 * must match what the adapter shows.
 */
package com.alvavik.websocket.fragment.colorlight;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.plug.EditPowerPlugRuleActivity;
import com.alvavik.websocket.adapter.ScheduleListAdapter;
import com.alvavik.websocket.bean.colorlight.wifilightScheduleInfo;
import com.alvavik.websocket.bean.tuya.RowPlugTimingRulesBean;
import com.alvavik.websocket.bean.tuya.TuyaDeviceBean;
import com.alvavik.websocket.fragment.base.BaseFragment;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.DeviceUtil;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.logger.ILogger;
import com.alvavik.websocket.view.ActionSheetDialog;
import com.alvavik.websocket.view.DividerItemDecoration;
import com.tuya.smart.sdk.TuyaTimerManager;
import com.tuya.smart.sdk.api.IGetTimerWithTaskCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own refresh listener and as the adapter's callback, so both the swipe gesture and
 * row events land here.
 */
public class ColorLightScheduleFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ScheduleListAdapter.CallBack {


    /**
     * Read from the arguments in inits; its device id is passed as both id arguments to every
     * timer call here.
     */
    private TuyaDeviceBean mTuyaDeviceBean;

    //添加计划的提示
    @BindView(R.id.light_prompt_add_schedule_tv)
    TextView mLightPromptAddScheduleTv;

    @BindView(R.id.light_schedule_recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.light_schedule_SwipeRefresh)
    SwipeRefreshLayout mLightScheduleSwipeRefresh;
    private ScheduleListAdapter mAdapter;
    /**
     * Backs the adapter; every row action looks up or changes an entry here by adapter position,
     * and each successful query empties and refills it.
     */
    private List<RowPlugTimingRulesBean> mTimingRulesBeanList = new ArrayList<>();

    @Override
    protected View getLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.colorlight_schedule_fragment, container, false);
    }

    @Override
    protected void setTitleBar() {
    }

    @Override
    protected void inits() {
        // The arguments must carry a TuyaDeviceBean under this key, since its product id is read a
        // few lines below to pick the adapter's device type.
        mTuyaDeviceBean = (TuyaDeviceBean) getArguments().getSerializable("wifiLightInfo");

        mLightScheduleSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.orange));
        mLightScheduleSwipeRefresh.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.colorWhite));
        mLightScheduleSwipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        mLightScheduleSwipeRefresh.setOnRefreshListener(this);
        // The adapter gets the device type derived from the product id and the device itself; its
        // callbacks come back to this fragment.
        mAdapter = new ScheduleListAdapter(mContext,  DeviceUtil.getTuyaDeviceType(mTuyaDeviceBean.getProductId()),mTuyaDeviceBean);
        mAdapter.setCallBackListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable
                .divider_bg, 1));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The spinner is turned on in a posted runnable, so it runs once the view's queue reaches
        // it, while the load itself starts at once through onRefresh; every resume therefore
        // reloads the timers.
        mLightScheduleSwipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                mLightScheduleSwipeRefresh.setRefreshing(true);
            }
        });
        onRefresh();
    }

    /**
     * Message code for the delayed load; the handler ignores any other code.
     */
    private final int REFRESH_MARK_WHAT = 1000;
    /**
     * Delay in milliseconds before the load message is handled.
     */
    private final int DELAY_TIME = 200;

    /**
     * No-argument Handler, so it runs messages on the looper of the thread that creates the
     * fragment.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REFRESH_MARK_WHAT) {
                // The message can arrive after the activity has gone or while it is closing; then
                // nothing is loaded and the spinner is left as it is.
                if (null != getActivity() && !getActivity().isFinishing()) {
                    mLightScheduleSwipeRefresh.setRefreshing(true);
                    queryLightSchedule();
                }
            }
        }
    };

    @Override
    public void onRefresh() {
        // The list is cleared right away and the adapter is told at once, but it is refilled only
        // when the delayed query succeeds. If that query fails, the list stays empty.
        mTimingRulesBeanList.clear();
        mAdapter.notifyDataSetChanged();
        // The query runs 200 ms later through the handler, so each refresh is one delayed message.
        // Several refreshes inside that window each post their own message. Each of those queries
        // replaces the list with its timers, so every row shows up once.
        mHandler.sendEmptyMessageDelayed(REFRESH_MARK_WHAT, DELAY_TIME);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    private List<wifilightScheduleInfo.DataBeanM.RuleBean> mRuleBeanList;

    private void queryLightSchedule() {

        TuyaTimerManager manager = new TuyaTimerManager();
        // Success and failure both arrive through this callback; each path stops the spinner when
        // the fragment still has an activity.
        manager.getTimerWithTask(mTuyaDeviceBean.getDevId(), mTuyaDeviceBean.getDevId(), new IGetTimerWithTaskCallback() {
            @Override
            public void onSuccess(TimerTask timerTask) {
                ILogger.d(timerTask);
                mTimingRulesBeanList.clear();
                // A null timer list takes the else branch, which shows the now empty list and the
                // add-schedule prompt.
                if (timerTask.getTimerList() != null){
                    List<Timer> timerList = timerTask.getTimerList();
                    // Each timer is copied into a row bean and added to the shared list. The list
                    // is emptied first, so a later reply replaces rather than extends it.
                    for (int i = 0; i < timerTask.getTimerList().size(); i++) {
                        RowPlugTimingRulesBean rowPlugTimingRulesBean = new RowPlugTimingRulesBean();
                        rowPlugTimingRulesBean.setLoops(timerList.get(i).getLoops());
                        rowPlugTimingRulesBean.setStatus(timerList.get(i).getStatus());
                        rowPlugTimingRulesBean.setTime(timerList.get(i).getTime());
                        rowPlugTimingRulesBean.setTimerId(timerList.get(i).getTimerId());
                        // The value is converted by JSONParseUtils before it is stored; the other
                        // fields are copied as they are.
                        rowPlugTimingRulesBean.setValue(JSONParseUtils.parseTuyaPlugTimingValue(timerList.get(i).getValue()));
                        mTimingRulesBeanList.add(rowPlugTimingRulesBean);
                    }
                    // The adapter gets the same list instance that the row actions index into.
                    mAdapter.setData(mTimingRulesBeanList);
                    if (null != getActivity() ) {
                        // The prompt shows only when no rows came back: three timers hide it, zero
                        // shows it.
                        mLightPromptAddScheduleTv.setVisibility(mTimingRulesBeanList.size() > 0 ? View.GONE : View.VISIBLE);
                        mLightScheduleSwipeRefresh.setRefreshing(false);
                    }
                }else {
                    mAdapter.setData(mTimingRulesBeanList);
                    if (null != getActivity()) {
                        mLightPromptAddScheduleTv.setVisibility(mTimingRulesBeanList.size() > 0 ? View.GONE : View.VISIBLE);
                        mLightScheduleSwipeRefresh.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onError(String s, String s1) {
                // On failure a toast is shown and the spinner is stopped.
                Toast.makeText(mContext, R.string.request_failed, Toast.LENGTH_SHORT).show();
                if (null != getActivity()) {
                    mLightScheduleSwipeRefresh.setRefreshing(false);
                }
            }
        });

    }

    /**
     * The row's new on/off state arrives as isOpen and is sent to the device as the target state.
     */
    @Override
    public void onClickEditSchedule(RowPlugTimingRulesBean rowPlugTimingRulesBean, final int position, final boolean isOpen) {
        //插座
        setPowerPlugSchedule(rowPlugTimingRulesBean,position,isOpen);
    }

    @Override
    public void onItemClick(int position) {
        // Opens the edit screen for the tapped row; isAdd is false for every call in this class.
        starttoActivity(false, position);
    }

    @Override
    public void onItemLongClick(final int position) {
        eventOnLongClick(position);
    }

    private void eventOnLongClick(final int position) {
        // Builds a two-item sheet: Settings opens the same edit screen as a tap, and Delete
        // removes the timer.
        new ActionSheetDialog(getActivity()).builder()
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .addSheetItem(getResources().getString(R.string.settings), ContextCompat.getColor(mContext, R.color.colorMain), new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        starttoActivity(false, position);
                    }
                })
                //设置为删除
                .addSheetItem(getResources().getString(R.string.delete), ContextCompat.getColor(mContext, R.color.colorMain),
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {

                                // The timer id is read by position when Delete is chosen, and on
                                // success the same position is removed; if the list was reloaded
                                // in between, that position refers to the new list.
                                new TuyaTimerManager().removeTimer(mTuyaDeviceBean.getDevId(), mTuyaDeviceBean.getDevId(), mTimingRulesBeanList.get(position).getTimerId(), new IResultStatusCallback() {
                                    @Override
                                    public void onSuccess() {
                                        mTimingRulesBeanList.remove(position);
                                        mAdapter.notifyDataSetChanged();
                                        if (mTimingRulesBeanList != null) {
                                            // With one row at position 0, the removal leaves size
                                            // 0, so the add-schedule prompt comes back.
                                            if (mTimingRulesBeanList.size() <= 0) {
                                                mLightPromptAddScheduleTv.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(String s, String s1) {

                                    }
                                });
                            }
                        }).show();
    }

    /**
     * Passes the row, the device and the add flag to EditPowerPlugRuleActivity; position must be a
     * valid index into mTimingRulesBeanList.
     */
    private void starttoActivity(boolean isAdd, int position) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAdd", isAdd);
        bundle.putSerializable("sceduleBean", mTimingRulesBeanList.get(position));
        bundle.putSerializable("esi_Device_Info", mTuyaDeviceBean);
        intent.putExtras(bundle);
        intent.setClass(mContext, EditPowerPlugRuleActivity.class);
        startActivity(intent);
        StaticUtils.enterAnimation(mContext);
    }

    private void setWifiLightSchedule(final Activity activity, final wifilightScheduleInfo.DataBeanM.RuleBean ruleBean, boolean isAdd, final boolean switchState, final int position) {
    }

    /**
     * Asks the device to switch the timer on or off; the local row changes only after the device
     * confirms.
     */
    private void setPowerPlugSchedule(RowPlugTimingRulesBean rowPlugTimingRulesBean, final int position, final boolean isSwitchToState) {

        TuyaTimerManager manager = new TuyaTimerManager();
        manager.operateTimer(mTuyaDeviceBean.getDevId(), mTuyaDeviceBean.getDevId(), rowPlugTimingRulesBean.getTimerId(), isSwitchToState, new IResultStatusCallback() {
            @Override
            public void onSuccess() {

                // Status is stored as 1 for on and 0 for off, then the row is put back at its
                // position and the adapter is given the list again.
                rowPlugTimingRulesBean.setStatus(isSwitchToState ? 1 : 0);
                mTimingRulesBeanList.set(position, rowPlugTimingRulesBean);
                mAdapter.setData(mTimingRulesBeanList);

            }

            @Override
            public void onError(String code, String error) {
                // On failure the whole list is reloaded, so the row's switch goes back to the
                // status the device reports.
                onRefresh();
            }
        });

    }
}
