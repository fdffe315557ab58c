/*
 * Shows a device's alarm clocks in a pull-to-refresh list and lets the user add, edit, toggle and
 * delete them. Loading runs from onResume or a pull, through onRefresh and a delayed handler
 * message, to getClockMode, which replaces mClockModeBean and pushes its alarm list to the
 * adapter. Toggles and deletions first change that shared list in place. setClockMode then sends
 * the whole list to the server, and errorSet undoes the local change if the request is refused or
 * fails.
 */
package com.alvavik.websocket.activity.sensor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.common.volley.VolleyError;
import com.google.gson.Gson;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.adapter.sensor.ClockModeAdapter;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.ClockModeBean;
import com.alvavik.websocket.dialog.CustomDialog;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.ActionSheetDialog;
import com.alvavik.websocket.view.MyTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 时钟模式
 */

public class ClockModeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    @BindView(R.id.clock_mode_title)
    MyTitleBar titleBar;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.clock_mode_SwipeRefresh)
    SwipeRefreshLayout mSwipeRefresh;

    private ClockModeAdapter mAdapter;
    /**
     * The one holder of the alarm list. The adapter, the toggle and delete paths and the editor
     * intent all work on its getAlarm() list, and both a load and an editor result replace it
     * wholesale.
     */
    private ClockModeBean mClockModeBean;

    public static final int REQUEST_CLOCK_MODE_BEAN = 1;
    public static final String CLOCK_MODE_BEAN = "CLOCK_MODE_BEAN";
    public static final String POSITION = "POSITION";
    /**
     * Flags passed through setClockMode so that errorSet knows how to roll back: a failed switch
     * flips en back, and a failed delete reinserts the removed alarm.
     */
    public static final int SWITCH_CLOCK = 0;
    public static final int DELECT_CLOCK = 1;

    private String sn;
    /**
     * Set when a load starts and cleared in onFinish, where it gates stopping the refresh spinner.
     */
    private boolean mIsRefresh;
    /**
     * Message 1000 triggers a load; onRefresh posts it with a delay, so both resuming the screen
     * and pulling the list arrive here.
     */
    Handler mHandler = new Handler(msg -> {
            if (msg.what == 1000) {
                getClockMode();
            }
        return false;
    });

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_clock_mode);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true,true,true,true,false,true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.clock_mode));
        titleBar.setRightIcon(R.drawable.add_select);

        titleBar.setOnLeftButtonClickListener(v -> defaultFinish());

        titleBar.setOnRightButtonClickListener(v -> {
            // At most three alarms are allowed. Otherwise the editor opens with the next position;
            // for example, with two alarms it receives 3.
            if (mClockModeBean.getAlarm().size() >= 3){
                StaticUtils.showCustomDialog(mContext,R.string.three_clock);
            }else {
                intent(mClockModeBean.getAlarm().size() + 1);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inits();
        initAdapter();
        initEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The load waits 600 ms instead of running at once. Each call posts its own message, so
        // repeated calls each lead to a separate request.
        mHandler.sendEmptyMessageDelayed(1000, 600);
    }

    private void initEvents() {
        mAdapter.setCallBackListener(new ClockModeAdapter.CallBack() {
            @Override
            public void onToggleButton(int position, boolean isChecked) {
                switchClock(isChecked, position);
            }

            @Override
            public void onItemClick(int position) {
                showSheetDialog(position);
            }

            @Override
            public void onItemLongClick(int position) {
                showSheetDialog(position);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CLOCK_MODE_BEAN && resultCode == RESULT_OK) {
            // The editor returns the whole bean, so the local copy and the list shown are replaced
            // rather than merged.
            mClockModeBean = data.getParcelableExtra(CLOCK_MODE_BEAN);
            mAdapter.setDataList(mClockModeBean.getAlarm());
        }
    }

    @Override
    protected void inits() {
        // The device serial number arrives under the key "string". It is sent with every get and
        // set request and passed on to the editor as "sn".
        sn = getIntent().getStringExtra("string");
    }

    private void initAdapter() {
        mSwipeRefresh.setColorSchemeResources(R.color.colorMain, R.color.mainColor_pressed);
        mSwipeRefresh.setProgressBackgroundColorSchemeResource(R.color.refresh_color);
        mSwipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        mSwipeRefresh.setOnRefreshListener(this);

        mClockModeBean = new ClockModeBean();

        mAdapter = new ClockModeAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void getClockMode() {
        mIsRefresh = true;
        RequestClient.getClockMode(mContext, sn, new RequestCallback<JSONObject>(false) {
            @Override
            public void onResponse(JSONObject responseJSON) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext,responseJSON)) {
                    // The reply's data field holds the bean. Gson fills the alarms, then the raw
                    // alarm array is walked again so that each alarm's color comes from
                    // StaticUtils.getColor on its own JSON object, matched by index.
                    JSONObject jsonObject = new JSONObject(responseJSON.getString("data"));
                    Gson gson = new Gson();
                    mClockModeBean = gson.fromJson(jsonObject.toString(),ClockModeBean.class);
                    JSONArray array = new JSONArray(jsonObject.getString("alarm"));
                    for (int i = 0 ; i < array.length() ; i++){
                        JSONObject object = new JSONObject(array.getString(i));
                        mClockModeBean.getAlarm().get(i).setColor(StaticUtils.getColor(object));
                    }
                    mAdapter.setDataList(mClockModeBean.getAlarm());
                }else {
                    // On a failed reply the list is reset to empty, and the adapter is cleared to
                    // match.
                    mClockModeBean = new ClockModeBean();
                    mAdapter.setDataList(mClockModeBean.getAlarm());
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The spinner is touched only while the activity is still alive and a load started
                // by getClockMode is pending.
                if(!isFinishing() && mIsRefresh) {
                    mIsRefresh = false;
                    mSwipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    private void showSheetDialog(int position) {
        // Both a tap and a long press on a row open this sheet: settings opens the editor at that
        // row, and delete asks for confirmation first.
        new ActionSheetDialog(this).builder()
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .addSheetItem(getString(R.string.settings), ContextCompat.getColor(mContext,R.color.colorMain), which -> intent(position))
                .addSheetItem(getString(R.string.delete), ContextCompat.getColor(mContext,R.color.colorMain), which -> delete(position)).show();
    }

    private void intent(int position) {
        Intent intent = new Intent();
        intent.setClass(this, EditClockModeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(CLOCK_MODE_BEAN,mClockModeBean);
        bundle.putInt(POSITION,position);
        bundle.putString("sn", sn);
        intent.putExtras(bundle);
        // Started for a result, so a saved edit comes back through onActivityResult.
        startActivityForResult(intent,REQUEST_CLOCK_MODE_BEAN);
        StaticUtils.enterAnimation(this);
    }
    private void delete(int position) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.delete_clock);
        builder.setPositiveButton(R.string.confirm, (dialog, which) -> {
                dialog.dismiss();
                // The alarm is removed locally before the request and kept in bean, so a failed
                // request can put it back at the same position. The adapter is refreshed only once
                // the server accepts.
                ClockModeBean.AlarmBean bean = mClockModeBean.getAlarm().get(position);
                mClockModeBean.getAlarm().remove(position);
                setClockMode(position,sn,mClockModeBean.getAlarm(), DELECT_CLOCK,bean);
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * Sends the full alarm list, not just the changed entry, as parallel lists where index i of
     * each list describes alarm i. For example, two alarms give two entries in each of ens,
     * colors, spks, weeks and times.
     */
    private void setClockMode(int position, String sn, List<ClockModeBean.AlarmBean> setAlarmBeans, int flag, ClockModeBean.AlarmBean alarmBean) {
        List<Integer> ens = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        List<Integer> spks = new ArrayList<>();
        List<List<Integer>> weeks = new ArrayList<>();
        List<Integer> times = new ArrayList<>();
        for (ClockModeBean.AlarmBean bean : setAlarmBeans){
            ens.add(bean.getEn());
            colors.add(bean.getColor());
            int spk = bean.getSpk();
            // The first ring as the ring screen gives it (0) is sent as the device's 255; any
            // other spk is already as the device stores it (n + 1 for ring n).
            if (spk == 0) {
                spk = 255;
            }
            spks.add(spk);
            List<Integer> weekList = new ArrayList<>();
            weekList.addAll(bean.getWeek());
            weeks.add(weekList);
            times.add(bean.getTime());
        }

        RequestClient.setClockMode(mContext, sn, ens, colors, spks, weeks, times, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject responseJSON) throws JSONException {
                // A refusal from the server and a network error both lead to the same rollback in
                // errorSet.
                if (!JSONParseUtils.isSuccessRequest(mContext,responseJSON)){
                   errorSet(flag,setAlarmBeans,position,alarmBean);
                }else {
                    if (flag == DELECT_CLOCK){
                        mAdapter.setDataList(mClockModeBean.getAlarm());
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                errorSet(flag,setAlarmBeans,position,alarmBean);
            }
        });
    }

    private void errorSet(int flag, List<ClockModeBean.AlarmBean> setAlarmBeans, int position,ClockModeBean.AlarmBean alarmBean){
        // 0 is SWITCH_CLOCK: the en now in the list is the one just set, so recoverList inverts
        // it. Any other flag reinserts the saved alarm at its old index.
        if (flag == 0){
            recoverList(setAlarmBeans.get(position).getEn(), position);
        }else {
            mClockModeBean.getAlarm().add(position,alarmBean);
        }
    }

    private void recoverList(int en, int position) {
        //恢复数据
        mClockModeBean.getAlarm().get(position).setEn(en == 0 ? 1 : 0);
        mAdapter.setDataList(mClockModeBean.getAlarm());
    }

    private void switchClock(boolean b, int position) {
        List<ClockModeBean.AlarmBean> setAlarmBeans = mClockModeBean.getAlarm();
        // The change is made in place on the shared list before sending. The new AlarmBean is only
        // a filler, since the switch rollback never uses it.
        setAlarmBeans.get(position).setEn(b ? 1 : 0);
        setClockMode(position,sn,setAlarmBeans, SWITCH_CLOCK,new ClockModeBean.AlarmBean());
    }
}
