/*
 * Shows one row per port of a power plug, where the user can rename a port through a dialog or
 * pick its icon on a separate screen. The DeviceInfo arrives in the intent under esi_Device_Info,
 * and its port names and plug info feed the list adapter. A rename is sent to the server, and the
 * list changes only on a successful reply. Icon changes come back as a whole new DeviceInfo
 * through onActivityResult. Leaving by the title bar or the back key returns the current
 * DeviceInfo with result code 101.
 */
package com.alvavik.websocket.activity.plug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import butterknife.BindView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.activity.user.ChooseIconActivity;
import com.alvavik.websocket.adapter.base.CommonAdapter;
import com.alvavik.websocket.adapter.base.ViewHolder;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.PowerPlugInfo;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.EditNameControl;
import com.alvavik.websocket.view.MyTitleBar;

import java.util.List;

import org.json.JSONObject;

public class EditSocketsActivity extends BaseActivity {

    @BindView(R.id.edit_socket_listView)
    ListView mListView;

    /**
     * Built once in initAdapter. Later changes either hand it a new list or ask it to redraw.
     */
    CommonAdapter<String> adapter;

    /**
     * Port names in port order, so index i holds port i + 1.
     */
    List<String> pNameList;
    PowerPlugInfo mPowerPlugInfo;

    DeviceInfo mInfo;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_edit_sockets);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar myTitleBar = (MyTitleBar) findViewById(R.id.edit_socket_titleBar);
        myTitleBar.initViewsVisible(true, true, false, true, false, true);
        myTitleBar.setAppTitle(getString(R.string.edit_sockets));
        myTitleBar.setLeftIcon(R.drawable.selector_back);
        myTitleBar.setOnLeftButtonClickListener(view -> backActivityAndSaveData());
    }

    @Override
    protected void inits() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The caller must supply the DeviceInfo under this key, because the lines below read from
        // it straight away.
        mInfo = (DeviceInfo) getIntent().getSerializableExtra("esi_Device_Info");

        //得到端口名称
        pNameList = mInfo.getPname();

        mPowerPlugInfo = mInfo.getPowerPlugInfo();
        initAdapter();

    }

    private void initAdapter() {
        adapter = new CommonAdapter<String>(this, pNameList, R.layout.item_edit_socket) {
            @Override
            public void convert(ViewHolder holder, String name) {
                holder.setText(R.id.edit_sockets_name_tv, name);
                // An icon is set only when the icon name list has an entry for this row. Rows past
                // the end of that list keep the image from the row layout.
                if (mInfo.getPowerPlugInfo().getpIconNameList().size() > holder.getPosition()) {
                    holder.setImageResource(R.id.edit_sockets_icon, StaticUtils.getIdByName(mPowerPlugInfo.getpIconNameList().get(holder.getPosition())));

                }
                // each port uses the drawable that follows the first background's id
                holder.setBackgroundRes(R.id.edit_sockets_icon, 2131231293 + holder.getPosition());

                // Ports are numbered from 1 and rows from 0, so row 0 edits port 1. The icon
                // chooser gets the port the same way.
                holder.setOnClickListener(R.id.edit_sockets_name_rl, view -> eventName(name, holder.getPosition() + 1));
                holder.setOnClickListener(R.id.edit_sockets_icon, view -> {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("esi_Device_Info", mInfo);
                    bundle.putInt("port", holder.getPosition() + 1);
                    intent.putExtras(bundle);
                    intent.setClass(EditSocketsActivity.this, ChooseIconActivity.class);
                    // Request code 100 is matched in onActivityResult, together with result code
                    // 104.
                    EditSocketsActivity.this.startActivityForResult(intent, 100);
                    StaticUtils.enterAnimation(EditSocketsActivity.this);
                });

            }
        };
        mListView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the icon chooser's reply with code 104 is used. Any other result, including a
        // cancel, leaves the current data as it was.
        if (requestCode == 100 && resultCode == 104) {
            mInfo = (DeviceInfo) data.getSerializableExtra("esi_Device_Info");
            pNameList = mInfo.getPname();
            mPowerPlugInfo = mInfo.getPowerPlugInfo();
            // convert reads icons through mInfo and mPowerPlugInfo, so redrawing picks up the
            // icons from the returned DeviceInfo.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that the data is returned through backActivityAndSaveData
        // instead of by the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backActivityAndSaveData();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //返回页面保存数据
    public void backActivityAndSaveData() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("esi_Device_Info", mInfo);
        intent.putExtras(bundle);
        // Result code 101 carries the DeviceInfo back to the caller, including any icon changes
        // made on this screen.
        setResult(101, intent);
        onBackPressed();
    }

    /**
     * 修改插座名字
     *
     * @param context 上下文
     * @param sn      sn
     * @param port    端口
     * @param pName   端口名称
     */
    public void editPlugName(Activity context, String sn, int port, String pName) {
        RequestClient.editDeviceName(context, sn, port, pName, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The local list changes only after the server reports success, so a failed
                // request leaves the shown name as it was. port - 1 turns the 1-based port back
                // into a list index; for example, port 3 updates index 2.
                if (JSONParseUtils.isSuccessRequest(context, response)) {
                    //修改数据
                    pNameList.set(port - 1, pName);
                    adapter.setData(pNameList);
                }
            }
        });
    }

    private void eventName(String name, int port) {
        // The dialog opens with the current name, and the name it returns is sent for the given
        // port.
        new EditNameControl(mContext, null, name, R.string.edit_name)
                .showDialog()
                .onEditNameListener(string -> editPlugName(EditSocketsActivity.this, mInfo.getSn(), port, string));
    }
}
