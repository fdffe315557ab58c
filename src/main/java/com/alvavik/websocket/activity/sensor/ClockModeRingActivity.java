/*
 * Lets the user pick an alarm ring from a fixed string-array list. Tapping a row sends that row's
 * ring code with setPreDepositSound and, once the server accepts, marks the row selected. The OK
 * button returns the selection to the caller as "SPK". The ring code takes two forms here:
 * previews send 0xff for the first row and row + 1 otherwise, while the returned SPK uses 0 for
 * the first row.
 */
package com.alvavik.websocket.activity.sensor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import butterknife.BindView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.adapter.GuardModeChooseRingListAdapter;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.Tip;
import com.alvavik.websocket.view.MyTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 铃声列表
 */
public class ClockModeRingActivity extends BaseActivity {

    @BindView(R.id.mode_choose_sensor_title)
    MyTitleBar titleBar;
    @BindView(R.id.mode_choose_sensor_lv)
    ListView mLv;

    private GuardModeChooseRingListAdapter mAdapter;

    /**
     * Any message closes the loading dialog; one is posted 500 ms after a successful preview.
     */
    private Handler mHandler = new Handler(msg -> {
        Tip.closeLoadDialog();
        return false;
    });


    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_night_light_mode_choose_sensor);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true,true,true,true,true,true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.guard_lain));
        titleBar.setRightTitle(getString(R.string.ok));

        titleBar.setOnLeftButtonClickListener(v -> defaultFinish());
        titleBar.setOnRightButtonClickListener(v -> {
            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            // Row 0 is returned as 0 and row n as n + 1; for example, the third row (2) gives 3.
            bundle.putInt("SPK", mAdapter.getItem() == 0 ? 0 : mAdapter.getItem() + 1);
            intent.putExtras(bundle);
            setResult(RESULT_OK,intent);
            defaultFinish();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initEvents();
        inits();
    }

    @Override
    protected void inits() {
        int spk = getIntent().getIntExtra("SPK", 0);
        String[] list = getResources().getStringArray(R.array.sensor_ring);
        // An incoming SPK beyond the list falls back to the first row; for example, 9 with a list
        // of 5 selects row 0.
        initList(list,spk >= list.length ? 0 :spk);
    }

    private void initList(String[] list,int spk) {
        mAdapter = new GuardModeChooseRingListAdapter(this,list,spk);
        mLv.setAdapter(mAdapter);
    }

    private void initEvents() {
        // The serial number is read from the launching intent's "sn" extra on each tap.
        mLv.setOnItemClickListener((parent, view, position, id) -> playVoice(getIntent().getStringExtra("sn"), position));
    }

    private void playVoice(String sn, int position) {
        // For example, row 0 sends 255 and row 2 sends 3.
        int spk = position == 0 ? 0xff : position  + 1;
        RequestClient.setPreDepositSound(mContext, sn, spk, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject responseJSON) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext,responseJSON)) {
                    mAdapter.chooseItem(position);
                    mHandler.sendEmptyMessageDelayed(1, 500);
                }
            }
        });
    }
}
