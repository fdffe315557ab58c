/*
 * Lets the user build a new scene or edit an existing one as a list of device actions, then saves
 * it through the Tuya scene manager. inits reads the scene list, device list and position from the
 * launching intent and picks or creates the SceneBean. The adapter is given that bean's own action
 * list, so each later change edits that list and is pushed to the adapter with setDataList. Adding
 * or editing an action opens another screen for a result, and onActivityResult merges the returned
 * action by device id. eventSave, run from the title bar's right button, creates or modifies the
 * scene and closes the screen only when the call succeeds.
 */
package com.alvavik.websocket.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.activity.base.MyApplication;
import com.alvavik.websocket.adapter.device.SceneEditAdapter;
import com.alvavik.websocket.bean.tuya.TuyaDeviceBean;
import com.alvavik.websocket.listener.RecyclerListClickListener;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.Tip;
import com.alvavik.websocket.tool.logger.ILogger;
import com.alvavik.websocket.view.ActionSheetDialog;
import com.alvavik.websocket.view.EditNameControl;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.PickerViewNum;
import com.tuya.smart.sdk.TuyaScene;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.scene.SceneBean;
import com.tuya.smart.sdk.bean.scene.SceneTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SceneEditActivity extends BaseActivity implements RecyclerListClickListener {

    /**
     * Request code for both the add-action screen and the action detail screen. onActivityResult
     * also accepts this value as a result code.
     */
    public static final int REQUEST_CODE_ACTIONS = 1;

    @BindView(R.id.edit_scene_title)
    MyTitleBar mTitle;

    @BindView(R.id.scene_icon_iv)
    ImageView mIconIv;

    @BindView(R.id.scene_delay_tv)
    TextView mDelayTv;

    @BindView(R.id.scene_name_tv)
    TextView mNameTv;

    @BindView(R.id.scene_add_action_iv)
    ImageView mAddActionIv;

    @BindView(R.id.scene_action_rv)
    RecyclerView mActionRv;

    private SceneEditAdapter mAdapter;

    private int after;
    /**
     * Index into sceneList of the scene being edited. A value of 100 instead makes inits create a
     * new scene and append it to the list.
     */
    private int postion;
    private PickerViewNum numPv;
    /**
     * The scene being edited. Its action list is the same list object held by mAdapter.
     */
    private SceneBean mSceneBean;
    private List<SceneBean> sceneList;
    private List<TuyaDeviceBean> mDeviceInfoList;
    /**
     * Comes from the launching intent. When true, eventSave creates the scene under a reserved
     * name chosen from the label shown.
     */
    private boolean mIsNewSetDefaultScene;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_scene_edit);
    }

    @Override
    protected void setTitleBar() {
        mTitle.initViewsVisible(true, true, true, true, true, true);
        mTitle.setLeftIcon(R.drawable.selector_back);
        mTitle.setRightTitle(getString(R.string.ok));
        mTitle.setOnLeftButtonClickListener(view -> onBackPressed());
        mTitle.setOnRightButtonClickListener(view -> eventSave());
    }

    @Override
    protected void inits() {
        Intent intent = getIntent();
        // Defaults to 0, so a missing extra edits the first scene in the list.
        postion = intent.getIntExtra("scenes_position", 0);
        sceneList = (List<SceneBean>) intent.getSerializableExtra("scenes");
        mDeviceInfoList = (List<TuyaDeviceBean>) intent.getSerializableExtra("devices");
        mIsNewSetDefaultScene =  intent.getBooleanExtra("isNewSetDefaultScene", false);
        // A new scene starts with the custom label as its name and an empty action list. It is
        // added to sceneList, so the passed list holds it too.
        if (postion == 100) {
            mSceneBean = new SceneBean();
            mSceneBean.setName(getString(R.string.custom));
            List<SceneTask> temp = new ArrayList<>();
            mSceneBean.setActions(temp);
            Calendar calendar=Calendar.getInstance();
            calendar.get(Calendar.HOUR_OF_DAY);
            calendar.get(Calendar.MINUTE);
            calendar.get(Calendar.SECOND);
            Math.random();
            sceneList.add(mSceneBean);
        } else {
            mSceneBean = sceneList.get(postion);
        }
        mTitle.setAppTitle(postion == 100 ? getString(R.string.add_scene) : getString(R.string.edit_scene));
        String name = mSceneBean.getName();
        int icon;
        String tempName;
        // The two reserved names get fixed icons and translated labels instead of the stored name.
        // A null action list is replaced with an empty one, so the adapter and later add or remove
        // calls have a list to work on. Any other name is shown as stored, and its action list is
        // used as given.
        if (name.equals("revogihomerevogihome1")){
            icon = R.drawable.scene_at_home_normal;
            tempName = getString(R.string.at_home);
            if (mSceneBean.getActions() == null){
                List<SceneTask> temp = new ArrayList<>();
                mSceneBean.setActions(temp);
            }
        } else if (name.equals("revogihomerevogihome0")){
            icon = R.drawable.scene_leave_home_normal;
            tempName = getString(R.string.leave_home);
            if (mSceneBean.getActions() == null){
                List<SceneTask> temp = new ArrayList<>();
                mSceneBean.setActions(temp);
            }
        } else {
            icon = R.drawable.scene_custom_normal;
            tempName = mSceneBean.getName();
        }
        mIconIv.setImageResource(icon);
        mNameTv.setText(tempName);
        mActionRv.setLayoutManager(new LinearLayoutManager(this));
        MyApplication myApplication = (MyApplication)mContext.getApplication();
        // The adapter receives the scene's own action list, along with the device list and the
        // application's stored device info.
        mAdapter = new SceneEditAdapter(mContext, mSceneBean.getActions(), mDeviceInfoList, myApplication.getTuyaDeviceSnInfos());
        mActionRv.setAdapter(mAdapter);
        mAdapter.setListener(this);
    }

    @OnClick({R.id.scene_add_action_iv, R.id.scene_name_tv})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.scene_add_action_iv:
                eventAddAction();
                break;
            case R.id.scene_name_tv:
                String sceneName = mSceneBean.getName();
                // Reserved scenes cannot be renamed, so tapping their name does nothing. Other
                // scenes open a dialog prefilled with the shown name; it edits mNameTv, which
                // eventSave later reads.
                if (sceneName.equals("revogihomerevogihome0") || sceneName.equals("revogihomerevogihome1")){

                } else {
                    new EditNameControl(mContext, mNameTv, mNameTv.getText().toString().trim(), R.string.edit_name).showDialog();
                }
                break;
        }
    }

    @Override
    public void onItemClick(int postion) {
        SceneTask readyDataBean = mSceneBean.getActions().get(postion);
        String deviceId = readyDataBean.getEntityId();
        TuyaDeviceBean deviceBean = null;
        // deviceBean is kept only on a match and reset to null otherwise. It therefore ends null
        // when no device has the action's id, including when the device list is empty.
        for (int i = 0; i < mDeviceInfoList.size(); i++) {
            deviceBean = mDeviceInfoList.get(i);
            if (deviceId.equals(deviceBean.getDevId()))
                break;
            else
                deviceBean = null;
        }
        if (deviceBean == null){
            Tip.showToast(mContext, R.string.device_off_line);
            return;
        }
        // Every action opens the power detail screen, whatever the device type, passing the device
        // and the existing action so they can be changed.
        startDetailActivity(deviceBean, readyDataBean, SceneAddActionsPowerDetailActivity.class);
    }

    @Override
    public void onItemLongClick(int postion) {
        eventOnLongClick(postion);
    }

    @Override
    public void onSwitch(int position, boolean isChecked) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: the list holds actions for devices A and B, and the detail screen returns one
        // for B; B's action is replaced in place. A returned action for C is appended instead,
        // giving A, B, C. This keeps at most one action per device id.
        if (requestCode == REQUEST_CODE_ACTIONS && (resultCode == RESULT_OK || resultCode == REQUEST_CODE_ACTIONS)){
            SceneTask readyDataBean = (SceneTask) data.getSerializableExtra("scene_action");
            String deviceId = readyDataBean.getEntityId();
            for (int i = 0; i < mSceneBean.getActions().size(); i++) {
                if (deviceId.equals(mSceneBean.getActions().get(i).getEntityId())){
                    mSceneBean.getActions().set(i, readyDataBean);
                    mAdapter.setDataList(mSceneBean.getActions());
                    return;
                }
            }
            mSceneBean.getActions().add(readyDataBean);
            mAdapter.setDataList(mSceneBean.getActions());
        }
    }

    /**
     * 长按设备事件
     * @param position 当前设备
     */
    private void eventOnLongClick(int position) {
        // Settings reuses onItemClick with the same position. Delete removes the action at that
        // position from the shared list and then refreshes the adapter.
        new ActionSheetDialog(mContext)
                .builder()
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .addSheetItem(getString(R.string.settings), ContextCompat.getColor(mContext, R.color.colorMain), (view -> {
                    onItemClick(position);
                }))
                .addSheetItem(getString(R.string.delete), ContextCompat.getColor(mContext, R.color.colorMain), view -> {
                    mSceneBean.getActions().remove(position);
                    mAdapter.setDataList(mSceneBean.getActions());
                })
                .show();
    }

    private void eventAddAction() {
        // Offers only devices that are online and not yet used by an action, so each device
        // appears at most once in the scene. The chosen action comes back through
        // onActivityResult.
        List<TuyaDeviceBean> devices = new ArrayList<>();
        for (int i = 0; i < mDeviceInfoList.size(); i++) {
            TuyaDeviceBean deviceBean = mDeviceInfoList.get(i);
            String deviceId = deviceBean.getDevId();
            boolean isAdd = true;
            for (SceneTask action : mSceneBean.getActions()) {
                if (action.getEntityId().equals(deviceId)){
                    isAdd = false;
                    break;
                }
            }
            if (deviceBean.isOnline() && isAdd)
                devices.add(deviceBean);
        }
        Intent intent = new Intent();
        intent.setClass(mContext, SceneAddActionsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("devices", (Serializable) devices);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_ACTIONS);
        StaticUtils.enterAnimation(this);
    }

    private void eventSave() {
        String name = mSceneBean.getName();
        // Only custom scenes need at least one action; the two reserved scenes can be saved empty.
        if (!name.equals("revogihomerevogihome0") && !name.equals("revogihomerevogihome1")){
            if (mSceneBean.getActions().size() == 0){
                Tip.showToast(mContext, R.string.please_add_actions);
                return;
            }
        }
        List<TuyaDeviceBean> mDevices = new ArrayList<>();
        // The shown label is mapped to a reserved name. If the label matches neither reserved
        // label, the scene keeps its current name.
        if (mIsNewSetDefaultScene){
            String localSceneName = mNameTv.getText().toString().trim();
            if (localSceneName.equals(getString(R.string.leave_home)))
                mSceneBean.setName("revogihomerevogihome0");
            else if (localSceneName.equals(getString(R.string.at_home)))
                mSceneBean.setName("revogihomerevogihome1");
            // On success the screen closes through onBackPressed. On error the codes are only
            // logged and the user stays on this screen.
            TuyaScene.getTuyaSceneManager().createScene(mSceneBean.getName(), null, mSceneBean.getActions(), new ITuyaDataCallback<SceneBean>() {
                @Override
                public void onSuccess(SceneBean sceneBean) {
                    ILogger.d("success new default scene" + sceneBean.toString());
                    onBackPressed();
                }

                @Override
                public void onError(String s, String s1) {
                    ILogger.e("s:" + s + "///s1:" + s1);
                }
            });
        } else {
            // A new scene takes the name typed into mNameTv.
            if (postion == 100){
                mSceneBean.setName(mNameTv.getText().toString().trim());
                TuyaScene.getTuyaSceneManager().createScene(mSceneBean.getName(), null, mSceneBean.getActions(), new ITuyaDataCallback<SceneBean>() {
                    @Override
                    public void onSuccess(SceneBean sceneBean) {
                        ILogger.d("success new scene" + sceneBean.toString());
                        onBackPressed();
                    }

                    @Override
                    public void onError(String s, String s1) {
                        ILogger.e("s:" + s + "///s1:" + s1);
                    }
                });
            } else {
                // An existing scene is renamed only when it is not reserved. It is then sent whole
                // to modifyScene, addressed by its id.
                if (!mSceneBean.getName().equals("revogihomerevogihome1") && !mSceneBean.getName().equals("revogihomerevogihome0"))
                    mSceneBean.setName(mNameTv.getText().toString().trim());
                TuyaScene.getTuyaSmartScene(mSceneBean.getId()).modifyScene(mSceneBean, new ITuyaDataCallback<SceneBean>() {
                    @Override
                    public void onSuccess(SceneBean sceneBean) {
                        ILogger.d("success modify scene" + sceneBean.toString());
                        onBackPressed();
                    }

                    @Override
                    public void onError(String s, String s1) {
                        ILogger.e("s:" + s + "///s1:" + s1);
                    }
                });
            }
        }
    }

    /**
     * The action is passed under the same scene_action key that onActivityResult reads back, and
     * with the same request code, so the edited action returns through the merge logic there.
     */
    private void startDetailActivity(TuyaDeviceBean deviceBean, SceneTask readyDataBean, Class cl){
        Intent intent = new Intent();
        intent.setClass(mContext, cl);
        Bundle bundle = new Bundle();
        bundle.putSerializable("devices", deviceBean);
        bundle.putSerializable("scene_action", readyDataBean);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_ACTIONS);
        StaticUtils.enterAnimation(this);
    }
}
