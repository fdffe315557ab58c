/*
 * Hosts four switchable panels for one device (color, music, timer and schedule) in a single
 * container, swapping them by hiding every created panel and then adding or showing the chosen one
 * in one fragment transaction. The DeviceInfo from the launching intent is shared state. Each
 * click first reads the shown panel's copy back through getDeviceInfo, and a tab switch then hands
 * that copy to the next panel. On create it checks storage read permission to load local songs,
 * starts MusicPlayService with the device serial and that list, and listens for local broadcasts.
 * Those broadcasts feed a playback popup or a failure dialog. The selected panel index survives
 * recreation.
 */
package com.alvavik.websocket.activity.melodylight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.SongInfo;
import com.alvavik.websocket.dialog.CurrentPlayPopupWindow;
import com.alvavik.websocket.dialog.CustomDialog;
import com.alvavik.websocket.fragment.melodylight.LightColorFragment;
import com.alvavik.websocket.fragment.melodylight.LightMusicFragment;
import com.alvavik.websocket.fragment.melodylight.LightScheduleFragment;
import com.alvavik.websocket.fragment.melodylight.LightTimerFragment;
import com.alvavik.websocket.service.MusicLoader;
import com.alvavik.websocket.service.MusicPlayService;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.Tip;
import com.alvavik.websocket.tool.logger.ILogger;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

/**
 * The RuntimePermissions annotation pairs with MelodyLightMainActivityPermissionsDispatcher, which
 * calls the READ_EXTERNAL_STORAGE methods below. Those methods are package-private so the
 * dispatcher can reach them.
 */
@RuntimePermissions
public class MelodyLightMainActivity extends MelodyLightBaseActivity {
    /**
     * These view fields are assigned by MelodyLightMainActivity_ViewBinding, so they cannot be
     * private, and they are set back to null when it unbinds.
     */
    @BindView(R.id.light_title_name_tv)
    TextView         lightTitleNameTv;
    @BindView(R.id.light_playing_tv)
    TextView         lightPlayingTv;
    @BindView(R.id.light_title_right_tv)
    TextView         lightTitleRightTv;
    @BindView(R.id.light_color_fragment_rb)
    RadioButton      mColorFragmentRb;
    @BindView(R.id.light_music_fragment_rb)
    RadioButton      mMusicFragmentRb;
    @BindView(R.id.light_timer_fragment_rb)
    RadioButton      mTimerFragmentRb;
    @BindView(R.id.light_schedule_fragment_rb)
    RadioButton      mScheduleFragmentRb;
    /**
     * Device state shared with whichever panel is shown. It is first read from the
     * "esi_Device_Info" extra, then replaced on every click by the current panel's copy.
     */
    DeviceInfo        mInfo;
    private LightColorFragment     mColorFragment;
    private LightMusicFragment     mMusicFragment;
    private LightTimerFragment     mTimerFragment;
    private LightScheduleFragment      mScheduleFragment;
    private FragmentManager    manager;
    /**
     * Stays true unless the device reports a line value other than 1. When false, setChecked
     * checks only the music button, but still shows the panel for the requested index.
     */
    private boolean isLine = true;
    /**
     * Index of the shown panel: 0 color, 1 music, 2 timer, 3 schedule. It is saved under
     * "position" and decides what the title-right button does.
     */
    int mIndex = 0;
    /**
     * Created lazily by whichever runs first: onWindowFocusChanged, the receiver, or a click on
     * the playing view. Each path passes the status bar height known at that moment.
     */
    CurrentPlayPopupWindow mPlayPopupWindow;
    private LocalBroadcastManager localBroadcastManager;  //本地广播
    private final String MUSIC_NOTIFICATION_ACTION_PLAY = "musicNotification.To.PLAY";
    /**
     * Zero means not yet measured; onWindowFocusChanged fills it once.
     */
    private int mStatusBarHeight = 0;
    /**
     * Set by showExternal only when read permission is held. It is passed to the play service and
     * to the music panel on every switch to index 1.
     */
    private List<SongInfo> mSongInfoList;
    private CustomDialog customDialog;
    //1,声明一个广播接收者
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // Routes three local actions: play-state updates and the current-play snapshot go to the
        // popup, while a play failure opens a dialog.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // The popup is built here too, so a broadcast that arrives before any other path
                // created it still has a target.
                if (mPlayPopupWindow == null) {
                    mPlayPopupWindow = new CurrentPlayPopupWindow(mContext, mStatusBarHeight, mInfo);
                }
                if (MUSIC_NOTIFICATION_ACTION_PLAY.equals(action)) {
                    mPlayPopupWindow.setType(intent);

                } else if ("musicNotification.To.Cur_PLAY".equals(action)) {
                    mPlayPopupWindow.setFirstDisplay(intent);

                } else if ("music_play_fail".equals(action)) {
                    // A missing extra reads as 0 and shows the generic failure text. Values other
                    // than 0, 1 and 2 show nothing.
                    int failType = intent.getIntExtra("fail_type", 0);
                    if (failType == 0) {
                        showDialog(getResources().getString(R.string.music_play_fail));
                    } else if (failType == 1) {
                        showDialog(getResources().getString(R.string.music_play_music_size_zero));
                    } else if (failType == 2) {
                        showDialog(getString(R.string.play_play_fail));
                    }
                }
            }
        }
    };

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_melody_light_main);
    }

    @Override
    protected void setTitleBar() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must come before the service start below, because it sets mInfo, whose serial goes
        // into the intent.
        init(savedInstanceState);
        //2,初始化一个广播接收者,并且配置过滤条件
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter filter = new IntentFilter();
        filter.addAction(MUSIC_NOTIFICATION_ACTION_PLAY);
        filter.addAction("musicNotification.To.Cur_PLAY");
        filter.addAction("music_play_fail");
        // Registered here and unregistered in onDestroy, so the receiver is active for the
        // activity's whole lifetime.
        localBroadcastManager.registerReceiver(receiver, filter);
        // The raw cast means mSongInfoList must be an ArrayList or null here, or a
        // ClassCastException is thrown. If permission was not yet granted, the list is still null
        // at this point.
        Intent playIntent = new Intent(mContext, MusicPlayService.class);
        playIntent.putExtra("sn",mInfo.getSn());
        playIntent.putParcelableArrayListExtra("songListInfo", (ArrayList) mSongInfoList);
        startService(playIntent);
    }

    @Override
    protected void inits() {

    }

    /**
     * The permission check runs first. If read access is already held, showExternal fills
     * mSongInfoList synchronously. Otherwise a request is raised, and the list is loaded only
     * after the result reaches onRequestPermissionsResult.
     */
    private void init(Bundle savedInstanceState) {
        MelodyLightMainActivityPermissionsDispatcher.showExternalWithCheck(this);
        // getExtras() is dereferenced directly, so the launching intent must carry extras.
        mInfo = (DeviceInfo) getIntent().getExtras().getSerializable("esi_Device_Info");
        if (mInfo != null) {
            // Only a line value of exactly 1 keeps isLine true; with no device info it keeps its
            // default of true.
            isLine = mInfo.getLine() == 1;
        }
        manager = getSupportFragmentManager();
        // After recreation the fragment manager already holds the old panels. They are matched by
        // type and put back into the fields, so setChecked shows them instead of adding
        // duplicates.
        if (savedInstanceState != null) {
            mIndex = savedInstanceState.getInt("position", 0);
            List<Fragment> fragments = manager.getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof LightColorFragment) {
                        mColorFragment = (LightColorFragment) fragment;
                    } else if (fragment instanceof LightMusicFragment) {
                        mMusicFragment = (LightMusicFragment) fragment;
                    } else if (fragment instanceof LightTimerFragment) {
                        mTimerFragment = (LightTimerFragment) fragment;
                    } else if (fragment instanceof LightScheduleFragment) {
                        mScheduleFragment = (LightScheduleFragment) fragment;
                    }
                }
            }
        }
        // Shows the saved panel, or the color panel (index 0) on a fresh start.
        setChecked(mIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        localBroadcastManager.unregisterReceiver(receiver);
        if (mPlayPopupWindow != null) {
            mPlayPopupWindow.removeHandlerMessage();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in init under the same key, with 0 as the default.
        outState.putInt("position", mIndex);
    }

    /**
     * Clears all four radio buttons and checks the one for mChoice. It then hides every created
     * panel and adds or shows the chosen one. A panel is created on first selection and kept
     * afterwards, so it is reused on later switches. The shown panel gets mInfo, and the music
     * panel also gets the song list. An index outside 0 to 3 hides every panel, sets no title and
     * still becomes mIndex.
     */
    public void setChecked(int mChoice) {
        mColorFragmentRb.setChecked(false);
        mMusicFragmentRb.setChecked(false);
        mTimerFragmentRb.setChecked(false);
        mScheduleFragmentRb.setChecked(false);
        // Example: on a device where isLine is false, setChecked(0) leaves all four buttons
        // unchecked but still shows the color panel.
        if (mChoice == 0 && isLine) {
            mColorFragmentRb.setChecked(true);
        } else if (mChoice == 1) {
            mMusicFragmentRb.setChecked(true);
        } else if (mChoice == 2 && isLine) {
            mTimerFragmentRb.setChecked(true);
        } else if (mChoice == 3 && isLine) {
            mScheduleFragmentRb.setChecked(true);
        }
        FragmentTransaction transaction = manager.beginTransaction();
        hideFragment(transaction);
        switch (mChoice) {
            case 0:
                if (mColorFragment == null) {
                    mColorFragment = new LightColorFragment();
                    transaction.add(R.id.activity_loud_fragment_content, mColorFragment);
                } else {
                    transaction.show(mColorFragment);
                }
                mColorFragment.updateFragmentData(mInfo);
                break;
            case 1:
                if (mMusicFragment == null) {
                    mMusicFragment = new LightMusicFragment();
                    transaction.add(R.id.activity_loud_fragment_content, mMusicFragment);
                } else {
                    transaction.show(mMusicFragment);
                }
                mMusicFragment.updateSongListData(mSongInfoList,false);
                mMusicFragment.updateFragmentData(mInfo);
                break;
            case 2:
                if (mTimerFragment == null) {
                    mTimerFragment = new LightTimerFragment();
                    transaction.add(R.id.activity_loud_fragment_content, mTimerFragment);
                } else {
                    transaction.show(mTimerFragment);
                }
                mTimerFragment.updateFragmentData(mInfo);
                break;
            case 3:
                if (mScheduleFragment == null) {
                    mScheduleFragment = new LightScheduleFragment();
                    transaction.add(R.id.activity_loud_fragment_content, mScheduleFragment);
                } else {
                    transaction.show(mScheduleFragment);
                }
                mScheduleFragment.updateFragmentData(mInfo);
                break;
        }
        setVisibilityOrGone(mChoice);
        mIndex = mChoice;
        // The hides and the add or show are committed together here, so the switch applies as one
        // step.
        transaction.commit();
    }

    /**
     * Only panels that already exist are hidden; null fields are skipped, so on first launch
     * nothing is hidden.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (mColorFragment != null) {
            transaction.hide(mColorFragment);
        }
        if (mMusicFragment != null) {
            transaction.hide(mMusicFragment);
        }
        if (mTimerFragment != null) {
            transaction.hide(mTimerFragment);
        }
        if (mScheduleFragment != null) {
            transaction.hide(mScheduleFragment);
        }
    }

    /**
     * Performs the same panel switch as setChecked but leaves the radio buttons untouched.
     */
    private void setChoiceItem(int index) {
        FragmentTransaction transaction = manager.beginTransaction();
        hideFragment(transaction);
        switch (index) {
            case 0:
                if (mColorFragment == null) {
                    mColorFragment = new LightColorFragment();
                    transaction.add(R.id.activity_loud_fragment_content, mColorFragment);
                } else {
                    transaction.show(mColorFragment);
                }
                mColorFragment.updateFragmentData(mInfo);
                break;
            case 1:
                if (mMusicFragment == null) {
                    mMusicFragment = new LightMusicFragment();
                    transaction.add(R.id.activity_loud_fragment_content, mMusicFragment);
                } else {
                    transaction.show(mMusicFragment);
                }
                mMusicFragment.updateSongListData(mSongInfoList,false);
                mMusicFragment.updateFragmentData(mInfo);
                break;
            case 2:
                if (mTimerFragment == null) {
                    mTimerFragment = new LightTimerFragment();
                    transaction.add(R.id.activity_loud_fragment_content, mTimerFragment);
                } else {
                    transaction.show(mTimerFragment);
                }
                mTimerFragment.updateFragmentData(mInfo);
                break;
            case 3:
                if (mScheduleFragment == null) {
                    mScheduleFragment = new LightScheduleFragment();
                    transaction.add(R.id.activity_loud_fragment_content, mScheduleFragment);
                } else {
                    transaction.show(mScheduleFragment);
                }
                mScheduleFragment.updateFragmentData(mInfo);
                break;
        }
        setVisibilityOrGone(index);
        mIndex = index;
        transaction.commit();
    }

    /**
     * First makes each header view visible again, unless the index is the one whose case hides it.
     * It then sets the title and icons for that index. Example: index 1 hides the playing view and
     * gives the right view the volume icon, while index 2 hides the right view and keeps the
     * playing view.
     */
    public void setVisibilityOrGone(int index) {
        if (index != 1) {
            lightPlayingTv.setVisibility(View.VISIBLE);
        }
        if (index != 2) {
            lightTitleRightTv.setVisibility(View.VISIBLE);
        }
        switch (index) {
            case 0:
                lightTitleNameTv.setText(R.string.light_color);
                lightTitleRightTv.setBackgroundResource(R.drawable.devices_setting_select);
                lightPlayingTv.setBackgroundResource(R.drawable.light_playing_selector);
                break;
            case 1:
                lightTitleNameTv.setText(R.string.light_music);
                lightPlayingTv.setVisibility(View.GONE);
                lightTitleRightTv.setBackgroundResource(R.drawable.volume_selector);
                break;
            case 2:
                lightTitleNameTv.setText(R.string.timer);
                lightTitleRightTv.setVisibility(View.GONE);
                lightPlayingTv.setBackgroundResource(R.drawable.light_playing_selector);
                break;
            case 3:
                lightTitleNameTv.setText(R.string.schedule);
                lightTitleRightTv.setBackgroundResource(R.drawable.add_select);
                lightPlayingTv.setBackgroundResource(R.drawable.light_playing_selector);
                break;
        }
    }

    /**
     * Before acting, mInfo is refreshed from the panel at mIndex. A tab switch therefore passes
     * the latest device state to the next panel, and the settings screen receives it too.
     */
    @OnClick({R.id.light_title_home_tv, R.id.light_color_fragment_rb, R.id.light_music_fragment_rb, R.id.light_timer_fragment_rb, R.id.light_schedule_fragment_rb, R.id.light_playing_tv, R.id.light_title_right_tv})
    public void onClick(View view) {
        mInfo = getDeviceInfo(mIndex);
        switch (view.getId()) {
            case R.id.light_title_home_tv:
                defaultFinish();
                break;
            case R.id.light_color_fragment_rb:
                setChecked(0);
                break;
            case R.id.light_music_fragment_rb:
                setChecked(1);
                break;
            case R.id.light_timer_fragment_rb:
                setChecked(2);
                break;
            case R.id.light_schedule_fragment_rb:
                setChecked(3);
                break;
            case R.id.light_playing_tv:
                // Reached only if neither the focus change nor a broadcast has built the popup
                // yet.
                if (mPlayPopupWindow == null) {
                    ILogger.d("状态栏高度==" + mStatusBarHeight);
                    mPlayPopupWindow = new CurrentPlayPopupWindow(mContext, mStatusBarHeight, mInfo);
                }
                // The popup opens at the top. The background is dimmed to half alpha here and
                // restored to full by the dismiss listener.
                mPlayPopupWindow.showAtLocation(view, Gravity.TOP, 0, 0);
                mPlayPopupWindow.setCurrentVolume();
                mPlayPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        backgroundAlpha(1f);
                    }
                });
                backgroundAlpha(0.5f);
                break;
            case R.id.light_title_right_tv:
                // Index 0 opens device settings with mInfo. Index 1 opens the music panel's menu
                // under the title bar. Index 3 calls the schedule panel's startActivity(true). On
                // index 2 this view is hidden by setVisibilityOrGone, so no branch is needed.
                if (mIndex == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("esi_Device_Info", mInfo);
                    startActivity(MelodyLightDeviceSettingActivity.class, bundle);
                } else if (mIndex == 1) {
                    //创建并展示下拉菜单
                    mMusicFragment.showPopupWindow(findViewById(R.id.melody_light_title_rl));
                } else if (mIndex == 3) {
                    mScheduleFragment.startActivity(true);
                }
                break;
        }
    }

    /**
     * The status bar height is measured on the first focus change and then reused.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //获取状态栏高度
        if (mStatusBarHeight == 0) {
            mStatusBarHeight = StaticUtils.getStatusBarHeight(mContext);
        }
        // After the popup is built, a "music_cur_play" local broadcast asks for the current
        // playlist data. The receiver above handles the current-play action.
        if (mPlayPopupWindow == null) {
            mPlayPopupWindow = new CurrentPlayPopupWindow(mContext, mStatusBarHeight, mInfo);
            //播放列表数据
            Intent i = new Intent("music_cur_play");
            localBroadcastManager.sendBroadcast(i);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Refreshes mInfo from the current panel after the default back handling has run.
        mInfo = getDeviceInfo(mIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ILogger.d(MelodyLightMainActivity.class.getSimpleName()+"---->onActivityResult");
    }

    /**
     * Returns the device info held by the panel at position, so that panel must already exist. For
     * any other position, mInfo is returned unchanged.
     */
    public DeviceInfo getDeviceInfo(int position) {
        if (position == 0) {
            DeviceInfo deviceInfo = mColorFragment.getPowerPlugInfo();
            return deviceInfo;
        } else if (position == 1) {
            DeviceInfo deviceInfo = mMusicFragment.getPowerPlugInfo();
            return deviceInfo;
        } else if (position == 2) {
            DeviceInfo deviceInfo = mTimerFragment.getPowerPlugInfo();
            return deviceInfo;
        } else if (position == 3) {
            DeviceInfo deviceInfo = mScheduleFragment.getPowerPlugInfo();
            return deviceInfo;
        }
        return mInfo;
    }

    /**
     * 对话框
     */
    public void showDialog(String message) {
        // Any dialog still showing is dismissed first, so at most one message dialog is on screen.
        // The new dialog has a single confirm button with no listener.
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage(message);
        builder.setNegativeButton(getString(R.string.confirm), null);
        customDialog = builder.create();
        customDialog.show();
    }

    //启动权限申请
    @NeedsPermission(READ_EXTERNAL_STORAGE)
    void showExternal() {
        // Runs only once read permission is held, either directly from init or from the permission
        // result. It replaces mSongInfoList with the queried local songs.
        MusicLoader mMusicLoader = new MusicLoader(mContext);
        mSongInfoList = mMusicLoader.querySongList();
    }

    /**
     * Shows a toast and then goes straight on to the system request, without waiting for the user.
     */
    @OnShowRationale(READ_EXTERNAL_STORAGE)
    void showRationaleForExternal(final PermissionRequest request) {
        Tip.showToast(mContext, R.string.permission_rationale);
        request.proceed();
    }

    @OnPermissionDenied(READ_EXTERNAL_STORAGE)
    void showDeniedForExternal() {
        Tip.showToast(mContext, R.string.permission_rationale);
    }

    /**
     * The dispatcher picks this callback over showDeniedForExternal when, after a denial, the
     * system would no longer show a rationale.
     */
    @OnNeverAskAgain(READ_EXTERNAL_STORAGE)
    void showNeverAskForExternal() {
        Tip.showToast(mContext, R.string.permission_never_ask_again);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can call showExternal or one of the denial
        // callbacks.
        MelodyLightMainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
