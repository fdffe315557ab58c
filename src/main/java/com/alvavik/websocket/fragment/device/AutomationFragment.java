/*
 * Shows the automations fetched from the server in a pull-to-refresh RecyclerView, and opens an
 * editor to add or change them. Each time the fragment becomes visible, whether by resume or by
 * being unhidden, it hides the title's right icon, copies the device list from the host
 * MainFragmentActivity, shows the spinner and requests the list. A successful response builds the
 * adapter once or swaps its data, then shows the right icon again. Toggles and deletes both go
 * through setAutomation, which sends the bean with mode 1 or 2 and on failure undoes the local
 * enable change. A broadcast receiver lives from inits to onDestroyView and updates the title
 * avatar.
 */
package com.alvavik.websocket.fragment.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.common.volley.VolleyError;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.MyApplication;
import com.alvavik.websocket.activity.device.AutomationEditActivity;
import com.alvavik.websocket.activity.device.MainFragmentActivity;
import com.alvavik.websocket.activity.user.UserCenterActivity;
import com.alvavik.websocket.adapter.device.AutomationFragmentAdapter;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.RevogiData;
import com.alvavik.websocket.bean.device.AutomationBean;
import com.alvavik.websocket.bean.tuya.TuyaDeviceBean;
import com.alvavik.websocket.fragment.base.BaseFragment;
import com.alvavik.websocket.listener.DeviceListListener;
import com.alvavik.websocket.listener.RecyclerListClickListener;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.ImageUtil;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.Tip;
import com.alvavik.websocket.view.ActionSheetDialog;
import com.alvavik.websocket.view.MyTitleBar;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AutomationFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        DeviceListListener, RecyclerListClickListener {
    /**
     * The three views are package-private so that AutomationFragment_ViewBinding can assign them
     * and null them again.
     */
    @BindView(R.id.automation_title)
    MyTitleBar mTitle;
    @BindView(R.id.automation_rv)
    RecyclerView mAutomationRv;
    @BindView(R.id.automation_swipeRefresh)
    SwipeRefreshLayout mSwipeRefresh;

    /**
     * Stays null until the first successful fetch creates it; later fetches reuse it and only
     * replace its data.
     */
    private AutomationFragmentAdapter mAdapter;
    /**
     * Replaced as a whole by each successful fetch; the click, switch and delete handlers index
     * into it by adapter position.
     */
    private List<AutomationBean> mAutomationBeanList;
    /**
     * Re-read from the host activity each time the fragment is shown, then handed to the adapter
     * and the edit screen.
     */
    private List<DeviceInfo> mDeviceInfoList;
    private ModifyPhotoReceiver mReceiver;

    @Override
    protected View getLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.automation, container, false);
    }

    @Override
    protected void setTitleBar() {
        mTitle.initViewsVisible(true, true, true, false,
                false, true);
        mTitle.setAppTitle(RevogiData.getInstance().getShowName(mContext));
        mTitle.setRightIcon(R.drawable.add_select);
        // The right icon opens the editor in add mode through the position value 100.
        mTitle.setOnRightButtonClickListener(view -> {
            eventAddAutomation(100);
        });
        mTitle.setOnLeftButtonClickListener(view -> {
            eventAccount();
        });
        mTitle.setAppTitleTextSize(14);
        mTitle.setAppTitleSecondTextSize(10);
    }

    @Override
    protected void inits() {
        initAdapter();
        ((MainFragmentActivity) mContext).setDeviceListListener(this);

        mReceiver = new ModifyPhotoReceiver();
        // This action string must match the one tested in ModifyPhotoReceiver.onReceive.
        IntentFilter intentFilter = new IntentFilter("avatar_action");
        getActivity().registerReceiver(mReceiver, intentFilter);

        ScenesFragment.setHeadIcon(mContext, mTitle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver is nulled after unregistering, so a repeated onDestroyView skips this
        // block; unregistering a receiver that is not registered throws IllegalArgumentException.
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming goes through the same reload path as being unhidden.
        onHiddenChanged(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The right icon is hidden until a fetch succeeds (see getAutomation), so adding
            // starts only once the list exists for the twelve-item check.
            mTitle.setRightIvVisibility(false);
            mDeviceInfoList = ((MainFragmentActivity) mContext).getDeviceInfos();
            manualGetAutomation();
        }
    }

    @Override
    public void onRefresh() {
        getAutomation();
    }

    @Override
    public void onItemClick(int position) {
        eventAddAutomation(position);
    }

    @Override
    public void onItemLongClick(int position) {
        eventOnLongClick(position);
    }

    @Override
    public void onSwitch(int position, boolean checkState) {
        // The flag is changed locally first; setAutomation flips it back if the server rejects the
        // change or the request fails.
        mAutomationBeanList.get(position).setEn(checkState ? 1 : 0);
        setAutomation(position, 1);
    }

    @Override
    public void setDevices(List<TuyaDeviceBean> devices) {
        for (int i = 0; i < devices.size(); i++) {
        }
    }


    private void manualGetAutomation() {
        // Posting queues the spinner change on the view's message queue, so it runs after any
        // layout pass that is in progress.
        mSwipeRefresh.post(() -> {
            mSwipeRefresh.setRefreshing(true);
        });
        // The manual path and pull-to-refresh share one request.
        onRefresh();
    }

    private void getAutomation() {
        RequestClient.getAutomation(getActivity(), new RequestCallback<JSONObject>(false) {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(getActivity(), response)) {
                    mAutomationBeanList = JSONParseUtils.parseAutomation(response);
                    // The device lists are given to the adapter only at creation; later responses
                    // replace only the automation list via setDataList.
                    if (mAdapter == null) {
                        MyApplication application = (MyApplication) mContext.getApplication();
                        mAdapter = new AutomationFragmentAdapter(mContext, mAutomationBeanList, mDeviceInfoList,
                                application.getDeviceSnInfos());
                        mAdapter.setListener(AutomationFragment.this);
                        mAutomationRv.setAdapter(mAdapter);
                    } else {
                        mAdapter.setDataList(mAutomationBeanList);
                    }
                    mTitle.setRightIvVisibility(true);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The spinner is stopped only while the host activity is not finishing.
                if (!mContext.isFinishing()) {
                    mSwipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * status 1 saves a changed bean and 2 deletes it; it is stored as the bean's mode before
     * sending. Example: deleting row 3 sends mode 2 and, on success, removes index 3 and refreshes
     * the adapter.
     */
    private void setAutomation(final int position, final int status) {
        final AutomationBean automationBean = mAutomationBeanList.get(position);
        automationBean.setMode(status);

        RequestClient.setAutomation(mContext, automationBean, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    if (status == 2) {
                        mAutomationBeanList.remove(position);
                    }
                    mAdapter.setDataList(mAutomationBeanList);
                } else {
                    // Only a code of 500 on a toggle restores the old flag; any other rejection
                    // keeps the locally changed value.
                    if (response.optInt("code") == 500) {
                        if (status == 1) {
                            // The flip restores the value from before onSwitch: en 1 becomes 0,
                            // and 0 becomes 1.
                            automationBean.setEn(automationBean.getEn() == 1 ? 0 : 1);
                            mAdapter.setDataList(mAutomationBeanList);
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                // On a network error a toggle is reverted, while a delete leaves the list as it
                // was; the refresh redraws the rows either way.
                if (status == 1) {
                    automationBean.setEn(automationBean.getEn() == 1 ? 0 : 1);
                }
                mAdapter.setDataList(mAutomationBeanList);
            }
        });
    }

    private void initAdapter() {
        mAutomationRv.setLayoutManager(new LinearLayoutManager(mContext));

        mSwipeRefresh.setColorSchemeResources(R.color.colorMain,
                R.color.mainColor_pressed);
        mSwipeRefresh.setProgressBackgroundColorSchemeResource(R.color.refresh_color);
        mSwipeRefresh.setOnRefreshListener(this);
    }

    private void eventAccount() {
        Intent intent = new Intent();
        intent.setClass(mContext, UserCenterActivity.class);
        startActivityForResult(intent, 1001);
        StaticUtils.enterAnimation(mContext);
    }

    /**
     * position is either a row index or 100, the add marker.
     */
    private void eventAddAutomation(int position) {
        // At most 12 automations; the check applies only when adding, so existing ones can still
        // be edited.
        if (position == 100 && mAutomationBeanList.size() >= 12) {
            Tip.showToast(mContext, R.string.most_twelve_scene);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(mContext, AutomationEditActivity.class);
        Bundle bundle = new Bundle();
        // 100 means a new automation is being added
        if (position != 100) {
            bundle.putParcelable("automation", mAutomationBeanList.get(position));
        }
        // The cast succeeds only if the list object from the activity implements Serializable.
        bundle.putSerializable("devices", (Serializable) mDeviceInfoList);
        intent.putExtras(bundle);
        startActivity(intent);
        StaticUtils.enterAnimation(getActivity());
    }

    private void eventOnLongClick(int position) {
        // Settings reuses onItemClick to open the editor, and Delete calls setAutomation with mode
        // 2 for the same position.
        new ActionSheetDialog(mContext).builder()
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .addSheetItem(getString(R.string.settings), ContextCompat.getColor(mContext, R.color.colorMain),
                        v -> onItemClick(position))
                .addSheetItem(getString(R.string.delete), ContextCompat.getColor(mContext, R.color.colorMain),
                        v -> setAutomation(position, 2))
                .show();
    }

    @Override
    public void setWifiLightNow(List<DeviceInfo> deviceInfos) {

    }

    /**
     * Turns the "avatar" string extra into a bitmap and then a drawable, and sets it as the
     * title's head image; a FileNotFoundException is only logged, so the old image stays.
     */
    private class ModifyPhotoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("avatar_action")) {
                String imageString = intent.getStringExtra("avatar");
                try {
                    Bitmap bitmap = ImageUtil.streamToBitmap(imageString);
                    Drawable drawable = ImageUtil.bitmapToDrawable(bitmap, getResources());
                    mTitle.setHeadImageDrawable(drawable);
                } catch (FileNotFoundException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }
}
