/*
 * Shows the user's smart scenes from the Tuya SDK in a four-column grid and lets the user run,
 * edit, add or delete them. Each time the fragment becomes visible, onHiddenChanged pulls the
 * device list from MainFragmentActivity and starts a refresh. getScenes then replaces the shared
 * list field, forces the two default entries into positions 0 and 1, and hands the list to the
 * adapter. Clicks and long clicks from the adapter look up that same list by position. A broadcast
 * receiver is registered in inits and removed in onDestroyView, and it updates the title-bar
 * avatar.
 */
package com.alvavik.websocket.fragment.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.device.MainFragmentActivity;
import com.alvavik.websocket.activity.device.SceneEditActivity;
import com.alvavik.websocket.activity.user.UserCenterActivity;
import com.alvavik.websocket.adapter.device.ScenesFragmentAdapter;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.RevogiData;
import com.alvavik.websocket.bean.device.SceneBean;
import com.alvavik.websocket.bean.tuya.TuyaDeviceBean;
import com.alvavik.websocket.dialog.CustomDialog;
import com.alvavik.websocket.fragment.base.BaseFragment;
import com.alvavik.websocket.listener.DeviceListListener;
import com.alvavik.websocket.listener.RecyclerListClickListener;
import com.alvavik.websocket.tool.ImageUtil;
import com.alvavik.websocket.tool.Preferences;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.Tip;
import com.alvavik.websocket.tool.logger.ILogger;
import com.alvavik.websocket.view.ActionSheetDialog;
import com.alvavik.websocket.view.MyTitleBar;
import com.tuya.smart.sdk.TuyaScene;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.scene.IDeleteSceneCallback;
import com.tuya.smart.sdk.api.scene.IExecuteSceneCallback;
import com.tuya.smart.sdk.bean.scene.SceneTask;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScenesFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        DeviceListListener, RecyclerListClickListener {

    @BindView(R.id.scenes_title)
    MyTitleBar mTitle;
    @BindView(R.id.scenes_rv)
    RecyclerView mScenesRv;
    @BindView(R.id.scenes_SwipeRefresh)
    SwipeRefreshLayout mSwipeRefresh;
    /**
     * Created on the first successful scene fetch rather than in initAdapter, so it stays null
     * until getScenes succeeds; deleteScenes relies on it already existing.
     */
    private ScenesFragmentAdapter mAdapter;
    /**
     * Devices taken from the hosting activity, refreshed on each onHiddenChanged(false) and passed
     * on to the scene editor.
     */
    private List<TuyaDeviceBean> mDeviceInfoList;
    private List<SceneBean> sceneList = new ArrayList<>();
    /**
     * Scene list shown in the grid. Once getScenes has run, entries 0 and 1 are the two default
     * scenes and every later entry is a user scene.
     */
    private List<com.tuya.smart.sdk.bean.scene.SceneBean> list = new ArrayList<>();

    private Receiver mReceiver;

    /**
     * Handles the avatar_action broadcast by loading a bitmap from the avatar extra and setting it
     * as the title-bar head image; a missing file is only logged.
     */
    private class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("avatar_action")) {
                String avatarStr = intent.getStringExtra("avatar");
                try {
                    Bitmap bitmap = ImageUtil.streamToBitmap(avatarStr);
                    mTitle.setHeadImageDrawable(ImageUtil.bitmapToDrawable(bitmap, getResources()));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected View getLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.scenes, container, false);
    }

    @Override
    protected void setTitleBar() {
        mTitle.initViewsVisible(true, true, true, false, false, true);
        mTitle.setAppTitle(RevogiData.getInstance().getShowName(mContext));
        mTitle.setRightIcon(R.drawable.add_select);
        // Position 100 is the value eventAddScene treats as a brand-new scene, the only case held
        // to the scene-count limit.
        mTitle.setOnRightButtonClickListener(view -> eventAddScene(100, false));
        mTitle.setOnLeftButtonClickListener(view -> eventAccount());
        mTitle.setAppTitleTextSize(14);
        mTitle.setAppTitleSecondTextSize(10);
    }

    @Override
    protected void inits() {
        initAdapter();
        ((MainFragmentActivity) mContext).setDeviceListListener(ScenesFragment.this);
        // Registered on the activity rather than the fragment, so onDestroyView has to unregister
        // it before the view goes away.
        mReceiver = new Receiver();
        IntentFilter intentFilter = new IntentFilter("avatar_action");
        getActivity().registerReceiver(mReceiver, intentFilter);
        // Shows the saved avatar right away; later changes arrive through the receiver.
        setHeadIcon(mContext, mTitle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reuses the visible-state path, so returning to this fragment also reloads devices and
        // scenes.
        onHiddenChanged(false);
    }

    @Override
    public void onDestroyView() {
        // The null check means a repeated call won't unregister twice, which the platform would
        // reject with an exception.
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        if (!isHidden) {
            // The add button is hidden while loading and shown again in both getScenes callbacks,
            // so a new scene can't be started from a list that is still being replaced.
            mTitle.setRightIvVisibility(false);
            mDeviceInfoList = ((MainFragmentActivity) mContext).getTuyaDeviceInfos();
            manualGetScenes();
        }
    }

    @Override
    public void onRefresh() {
        getScenes();
    }

    private void initAdapter() {
        // Only the layout manager and refresh styling are set up here; the adapter itself is
        // attached later in getScenes.
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        mScenesRv.setLayoutManager(manager);
        mSwipeRefresh.setColorSchemeResources(R.color.colorMain, R.color.mainColor_pressed);
        mSwipeRefresh.setProgressBackgroundColorSchemeResource(R.color.refresh_color);
        mSwipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        mSwipeRefresh.setOnRefreshListener(this);
    }

    /**
     * Device updates from the activity are ignored here; devices are read directly in
     * onHiddenChanged instead.
     */
    @Override
    public void setDevices(List<TuyaDeviceBean> mList) {
    }

    @Override
    public void setWifiLightNow(List<DeviceInfo> mlist) {
    }

    @Override
    public void onItemClick(int position) {
        // The default scenes at 0 and 1 only run once they have actions; otherwise the user is
        // offered the editor. For example, tapping a freshly inserted placeholder at position 0
        // opens hintView.
        if (position == 1 || position == 0) {
            isHasSet(position);
            return;
        }
        // Any other position is a user scene and is executed directly by its id.
        startScenes(position, list.get(position).getId());
    }

    @Override
    public void onItemLongClick(int position) {
        eventOnLongClick(position);
    }

    @Override
    public void onSwitch(int position, boolean isChecked) {
    }

    private void eventOnLongClick(int position) {
        // The settings item opens the editor, passing true for a default scene that has no actions
        // so the editor treats it as new. Only positions above 1 get a delete item, so the two
        // default scenes can't be removed.
        ActionSheetDialog dialog = new ActionSheetDialog(mContext).builder()
                .setCanceledOnTouchOutside(true).setCancelable(true)
                .addSheetItem(getString(R.string.settings), ContextCompat.getColor(mContext,
                        R.color.colorMain), which -> {
                    if (position == 0 || position == 1) {
                        if (list.get(position).getActions() != null && list.get(position).getActions().size() > 0) {
                            eventAddScene(position, false);
                        } else {
                            eventAddScene(position, true);
                        }
                    } else {
                        eventAddScene(position, false);
                    }
                });
        if (position > 1) {
            dialog.addSheetItem(getString(R.string.delete), ContextCompat.getColor
                            (mContext, R.color.colorMain),
                    which -> deleteScenes(position));
        }
        dialog.show();
    }

    private void manualGetScenes() {
        // The spinner is started through post so it runs after any pending layout. onRefresh then
        // runs the same fetch as a pull gesture.
        mSwipeRefresh.post(() -> mSwipeRefresh.setRefreshing(true));
        onRefresh();
    }

    private void getScenes() {
        TuyaScene.getTuyaSceneManager()
                .getSceneList(new ITuyaDataCallback<List<com.tuya.smart.sdk.bean.scene.SceneBean>>() {
                    @Override
                    public void onSuccess(List<com.tuya.smart.sdk.bean.scene.SceneBean> result) {
                        ILogger.d(result);
                        // On a null result the previous list is kept and simply reordered again.
                        if (result != null) {
                            list = result;
                        }

                        // The two default scenes are always kept at positions 0 and 1
                        boolean have0 = false;
                        // Moves the entry named revogihomerevogihome0 to the front. If there is
                        // none, a blank placeholder with that name is inserted, so position 0
                        // always holds it.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getName().equals("revogihomerevogihome0")) {
                                have0 = true;
                                com.tuya.smart.sdk.bean.scene.SceneBean bean = list.get(i);
                                list.remove(list.get(i));
                                list.add(0, bean);
                                ILogger.d(list.toString());
                            }
                        }
                        if (!have0) {
                            com.tuya.smart.sdk.bean.scene.SceneBean bean = new com.tuya.smart.sdk.bean.scene.SceneBean();
                            bean.setName("revogihomerevogihome0");
                            list.add(0, bean);
                        }

                        // Does the same for revogihomerevogihome1 at index 1, after index 0 is
                        // fixed so the insert lands right behind it. Example: server order [A,
                        // home1, home0] becomes [home0, A, home1] after the first pass and [home0,
                        // home1, A] after this one.
                        boolean has1 = false;
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getName().equals("revogihomerevogihome1")) {
                                has1 = true;
                                com.tuya.smart.sdk.bean.scene.SceneBean bean = list.get(i);
                                list.remove(list.get(i));
                                list.add(1, bean);
                            }
                        }
                        if (!has1) {
                            com.tuya.smart.sdk.bean.scene.SceneBean bean = new com.tuya.smart.sdk.bean.scene.SceneBean();
                            bean.setName("revogihomerevogihome1");
                            list.add(1, bean);
                        }

                        // The adapter is built, and this fragment registered for its clicks, on
                        // the first successful load; later loads only feed it the new list.
                        if (mAdapter == null) {
                            mAdapter = new ScenesFragmentAdapter(mContext, list);
                            mAdapter.setListener(ScenesFragment.this);
                            mScenesRv.setAdapter(mAdapter);
                        } else {
                            mAdapter.setDataList(list);
                        }

                        // UI updates are skipped once the activity is finishing, since the
                        // callback can arrive after the user has left the screen.
                        if (!mContext.isFinishing()) {
                            mTitle.setRightIvVisibility(true);
                        }
                        if (!mContext.isFinishing()) {
                            mSwipeRefresh.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // Failure keeps the last list shown; it only restores the add button and
                        // stops the spinner.
                        ILogger.d("s:" + errorCode + "/s1:" + errorMessage);
                        if (!mContext.isFinishing()) {
                            mTitle.setRightIvVisibility(true);
                        }
                        if (!mContext.isFinishing()) {
                            mSwipeRefresh.setRefreshing(false);
                        }
                    }
                });
    }

    private void startScenes(int position, String id) {
        // Runs the scene by id; the outcome is only written to the log.
        TuyaScene.getTuyaSmartScene(id).executeScene(new IExecuteSceneCallback() {
            @Override
            public void onSuccess() {
                ILogger.d("执行场景成功");
            }

            @Override
            public void onError(String s, String s1) {
                ILogger.e("s:" + s + "///s1:" + s1);
            }
        });
    }

    private void deleteScenes(int position) {
        List<com.tuya.smart.sdk.bean.scene.SceneBean> list2 = new ArrayList<>();
        list2.addAll(list);
        list2.remove(position);
        // The id is read before the request. On success the same position is removed from the list
        // and the adapter refreshed, so the list must not be reloaded in between, or the index
        // could point to another scene.
        TuyaScene.getTuyaSmartScene(list.get(position).getId()).deleteScene(new IDeleteSceneCallback() {
            @Override
            public void onSuccess() {
                list.remove(position);
                mAdapter.setDataList(list);
            }

            @Override
            public void onError(String s, String s1) {
                // On failure the list is left as it was and a toast is shown.
                Tip.showToast(mContext, R.string.request_failed);
            }
        });
    }

    /**
     * A default scene with no actions, including a placeholder added by getScenes, has nothing to
     * run, so the user is asked whether to set it up.
     */
    private void isHasSet(int position) {
        com.tuya.smart.sdk.bean.scene.SceneBean bean = list.get(position);
        List<SceneTask> sceneTaskList = bean.getActions();
        if (sceneTaskList == null || sceneTaskList.size() == 0) {
            hintView(position);
        } else {
            startScenes(position, bean.getId());
        }
    }

    private void hintView(int position) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage(R.string.not_leave_home_mode);
        builder.setPositiveButton(R.string.confirm, (dialog, which) -> {
            dialog.dismiss();
            // Passing true tells the editor that this default scene is being set up for the first
            // time.
            eventAddScene(position, true);
        });
        builder.setNegativeButton(R.string.cancel,
                (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    private void eventAddScene(int position, boolean isNewSetDefaultScene) {
        // Only new scenes are capped: 14 entries include the two defaults, leaving 12 user scenes.
        // Example: with 2 defaults and 12 user scenes the size is 14, so adding is refused.
        if (position == 100 && list.size() >= 14) {
            Tip.showToast(mContext, R.string.most_twelve_scene);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(mContext, SceneEditActivity.class);
        Bundle bundle = new Bundle();
        // The editor gets the position, the whole scene list and the device list. Both lists are
        // cast to Serializable, so their runtime types must implement it or the cast throws.
        bundle.putInt("scenes_position", position);
        bundle.putBoolean("isNewSetDefaultScene", isNewSetDefaultScene);
        bundle.putSerializable("scenes", (Serializable) list);
        bundle.putSerializable("devices", (Serializable) mDeviceInfoList);
        intent.putExtras(bundle);
        startActivity(intent);
        StaticUtils.enterAnimation(getActivity());
    }

    public static void setHeadIcon(Context context, MyTitleBar mTitle) {
        // Public and static, taking the context and title bar, so it needs no fragment instance.
        // An empty saved avatar falls back to the launcher icon; otherwise Glide loads the stored
        // value into the head view.
        String s = (String) Preferences.getParam(context, "user_avatar", "");
        if (!"".equals(s)) {
            Glide.with(context).load(s).into((ImageView) mTitle.getHeadView());
        } else {
            mTitle.setHeadImageDrawable(context.getResources().getDrawable(R.drawable.ic_launcher));
        }
    }

    private void eventAccount() {
        Intent intent = new Intent();
        intent.setClass(mContext, UserCenterActivity.class);
        // Opened for a result with request code 1001.
        startActivityForResult(intent, 1001);
        StaticUtils.enterAnimation(mContext);
    }
}
