/*
 * Lists the Tuya devices passed in the intent so the user can pick one as a scene action. Tapping
 * an online device opens SceneAddActionsPowerDetailActivity for it with request code 1, and
 * tapping an offline one only shows a toast. When the detail screen returns result code 1, its
 * data is handed back to this screen's caller as RESULT_OK and this screen closes.
 */
package com.alvavik.websocket.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.activity.base.MyApplication;
import com.alvavik.websocket.adapter.device.TuyaSceneAddActionsAdapter;
import com.alvavik.websocket.bean.tuya.TuyaDeviceBean;
import com.alvavik.websocket.listener.RecyclerListClickListener;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.Tip;
import com.alvavik.websocket.view.MyTitleBar;

import java.util.List;

public class SceneAddActionsActivity extends BaseActivity implements RecyclerListClickListener {

    @BindView(R.id.add_actions_lv)
    RecyclerView mActionRv;
    @BindView(R.id.add_actions_message_rl)
    RelativeLayout mMessageRl;
    @BindView(R.id.add_actions_message_rl_view)
    View mMessageRlView;
    @BindView(R.id.add_actions_title)
    MyTitleBar mTitle;


    private TuyaSceneAddActionsAdapter mAdapter;
    private List<TuyaDeviceBean> mDeviceInfoList;


    @Override
    protected void setTitleBar() {
        mTitle.initViewsVisible(true, true, false, true, false, true);
        mTitle.setLeftIcon(R.drawable.selector_back);
        mTitle.setRightTitle(getString(R.string.ok));
        mTitle.setAppTitle(getString(R.string.add_actions));
        // The left title button acts as back.
        mTitle.setOnLeftButtonClickListener(view -> onBackPressed());
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_scene_add_action);

    }

    @Override
    protected void inits() {

        mMessageRl.setVisibility(View.GONE);
        mMessageRlView.setVisibility(View.GONE);
        Intent intent = getIntent();
        // The "devices" extra must be a serializable List<TuyaDeviceBean>; both the adapter and
        // onItemClick index into it, so it has to be present.
        mDeviceInfoList = (List<TuyaDeviceBean>) intent.getSerializableExtra("devices");
        MyApplication app = (MyApplication) getApplication();
        // The adapter also receives the device details kept by MyApplication, alongside the passed
        // list.
        mAdapter = new TuyaSceneAddActionsAdapter(mContext, mDeviceInfoList,app.getTuyaDeviceSnInfos());
        mActionRv.setLayoutManager(new LinearLayoutManager(this));
        mActionRv.setAdapter(mAdapter);
        mAdapter.setListener(this);

    }

    @Override
    public void onItemClick(int position) {

        // position indexes mDeviceInfoList, so the adapter must show items in that list's order.
        TuyaDeviceBean deviceBean = mDeviceInfoList.get(position);
        if (!deviceBean.isOnline()) {
            Tip.showToast(mContext, R.string.device_off_line);
            return;
        }
        // Only online devices get this far; the chosen bean travels under the same "devices" key,
        // here as a single object rather than a list.
        startDetailActivity(deviceBean,SceneAddActionsPowerDetailActivity.class);
    }

    @Override
    public void onItemLongClick(int position) {

    }

    @Override
    public void onSwitch(int position, boolean isClick) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the detail screen, which reports success as a raw 1 rather than
        // RESULT_OK (-1). This screen converts it to RESULT_OK, forwards the data and closes, so
        // the caller receives the action in one step. Any other result, such as a cancel, leaves
        // this screen open.
        if (requestCode == 1 && resultCode == 1) {
            setResult(RESULT_OK, data);
            onBackPressed();
        }
    }


    private void startDetailActivity(TuyaDeviceBean deviceInfo, Class detail) {
        Intent intent = new Intent();
        intent.setClass(mContext, detail);
        Bundle bundle = new Bundle();
        bundle.putSerializable("devices", deviceInfo);
        intent.putExtras(bundle);
        // Request code 1 is what onActivityResult checks to recognize the detail screen's answer.
        startActivityForResult(intent, 1);
        StaticUtils.enterAnimation(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to this activity's views after super.onCreate has run.
        ButterKnife.bind(this);
    }

}
