/*
 * Screen for setting each port of a plug to a role value and choosing a limit level. It reads a
 * DeviceInfo from the intent and builds one EditRuleInfo row per port name for the RecyclerView.
 * The chosen values live in mPowerMasterInfo's master list, which the adapter callback updates.
 * The limit is picked in LimitActivity and comes back through onActivityResult, and the limit
 * label is shown only while some port has value 1. Saving sends the master list and limit to the
 * server and, on success, returns the updated DeviceInfo with result code 101.
 */
package com.alvavik.websocket.activity.plug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.adapter.EditPowerRoleAdapter;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.EditRuleInfo;
import com.alvavik.websocket.bean.PowerMasterInfo;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.MyTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 智能排插 --- 设置设备插孔主从角色
 */
public class RoleSettingActivity extends BaseActivity implements EditPowerRoleAdapter.EditPowerRoleCallBack {


    @BindView(R.id.role_setting_RecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.role_setting_limit)
    TextView roleSettingLimitTv;

    DeviceInfo mInfo;
    PowerMasterInfo mPowerMasterInfo;
    /**
     * Display rows for the adapter, one per port name, in the same order as the master list.
     */
    List<EditRuleInfo> mInfoList = new ArrayList<>();


    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_role_setting);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar titleBar = (MyTitleBar) findViewById(R.id.role_setting_titleBar);
        titleBar.initViewsVisible(true, true, false, true, false, true);
        titleBar.setAppTitle(getString(R.string.master_slave));
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setOnLeftButtonClickListener(view -> onBackPressed());
    }

    @Override
    protected void inits() {
        mInfo = (DeviceInfo) getIntent().getSerializableExtra("esi_Device_Info");
        mPowerMasterInfo = mInfo.getPowerPlugInfo().getPowerMasterInfo();
        if (mPowerMasterInfo == null) {
            mPowerMasterInfo = new PowerMasterInfo();
        }
        setLimitVisibility(roleSettingLimitTv, mPowerMasterInfo);
        // The stored list is used as is when it has any entry, and it must then hold at least one
        // value per port name; an empty list is filled instead.
        boolean has = mPowerMasterInfo.getMaster().size() > 0;
        for (int i = 0; i < mInfo.getPname().size(); i++) {
            EditRuleInfo info = new EditRuleInfo();
            info.setName(mInfo.getPname().get(i));
            if (has) {
                info.setPort(mPowerMasterInfo.getMaster().get(i));
            } else {
                // Each port defaults to 2, so for three names the master list becomes [2, 2, 2]
                // and the limit label stays hidden.
                mPowerMasterInfo.getMaster().add(i, 2);
                info.setPort(2);
            }
            mInfoList.add(i, info);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        EditPowerRoleAdapter adapter = new EditPowerRoleAdapter(this, mInfoList);
        mRecyclerView.setAdapter(adapter);
        // The adapter reports role changes through onClickEditPort.
        adapter.setCallBackListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is both the request code used for LimitActivity and the result code it must return;
        // any other pair is ignored.
        if (requestCode == 101 && resultCode == 101) {
            // A missing tick extra sets the limit to 0.
            mPowerMasterInfo.setLimit(data.getIntExtra("tick", 0));
            setLimitVisibility(roleSettingLimitTv, mPowerMasterInfo);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.role_setting_save, R.id.role_setting_limit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.role_setting_limit:
                Intent intent = new Intent();
                // The current limit goes out under the same tick key the result is read from.
                intent.putExtra("tick", mPowerMasterInfo.getLimit());
                intent.setClass(this, LimitActivity.class);
                startActivityForResult(intent, 101);
                break;
            case R.id.role_setting_save:
                // Counts ports whose value is 1; more than one blocks the save with a dialog, e.g.
                // [1, 2, 1] gives 2 and nothing is sent.
                int count = 0;
                for (int i = 0; i < mPowerMasterInfo.getMaster().size(); i++) {
                    if (mPowerMasterInfo.getMaster().get(i) == 1) {
                        count++;
                    }
                }
                if (count > 1) {
                    StaticUtils.showCustomDialog(mContext, R.string.only_one_master_port);
                    return;
                }
                setMasterSlave(this, mInfo.getSn(), mPowerMasterInfo.getMaster(), mPowerMasterInfo.getLimit());
                break;
        }
    }

    /**
     * EditPowerRoleAdapter的点击回调
     */
    @Override
    public void onClickEditPort(int position, int port) {
        // Writes the new value straight into the master list that save sends, then rechecks the
        // limit label.
        mPowerMasterInfo.getMaster().set(position, port);
        setLimitVisibility(roleSettingLimitTv, mPowerMasterInfo);
    }

    /**
     * mPowerMasterInfo 判断限流是否隐藏和赋值
     *
     * @param limitView 限流的tv
     * @param info      mPowerMasterInfo，不能空
     */
    public void setLimitVisibility(TextView limitView, PowerMasterInfo info) {
        // Visible only while at least one port has value 1.
        limitView.setVisibility(info.getMaster().contains(1) ? View.VISIBLE : View.INVISIBLE);
        int limit = info.getLimit();
        // The limit indexes the role_level string array, so it must lie within that array's bounds
        // or this throws.
        limitView.setText(getResources().getStringArray(R.array.role_level)[limit]);
    }

    /**
     * 设置插孔主从角色和限流
     */
    public void setMasterSlave(Activity context, String sn, List<Integer> list, int limit) {
        RequestClient.setMasterSlave(context, sn, list, limit, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Only a successful reply stores mPowerMasterInfo into mInfo and returns it to the
                // caller under esi_Device_Info with result code 101.
                if (JSONParseUtils.isSuccessRequest(context, response)) {
                    Intent intent = getIntent();
                    Bundle b = new Bundle();
                    mInfo.getPowerPlugInfo().setPowerMasterInfo(mPowerMasterInfo);
                    b.putSerializable("esi_Device_Info", mInfo);
                    intent.putExtras(b);
                    setResult(101, intent);
                    onBackPressed();

                }
            }
        });
    }
}
