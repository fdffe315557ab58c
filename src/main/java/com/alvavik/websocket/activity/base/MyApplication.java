/*
 * Holds state for the whole process, created once at startup: a database handle, push registration
 * IDs, two device lists parsed from bundled XML files, and a list of open activities. onCreate
 * stores the static instance first. It then sets up logging, builds the database handle, starts
 * the Tuya SDK, fills the push IDs and parses both device lists. The device getters return null
 * until onCreate has run. Activities added through addActivity are finished later by
 * finishActivity or exit.
 */
package com.alvavik.websocket.activity.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.DbUtils;
import com.alvavik.websocket.bean.DeviceSnInfo;
import com.alvavik.websocket.lib.Config;
import com.alvavik.websocket.tool.LanguageUtil;
import com.alvavik.websocket.tool.Preferences;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.logger.ILogger;
import com.alvavik.websocket.tool.logger.LogLevel;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {

    private static MyApplication instance;

    private List<Activity> mList = new LinkedList();
    /**
     * Slots 0 and 1 hold the saved Baidu push user and channel IDs, and slot 2 holds the JPush
     * registration ID; this class writes nothing to slot 3.
     */
    private String[] userIdAndChannelId = new String[4];
    public static DbUtils dbUtils;
    private List<DeviceSnInfo> mDeviceSnInfos;
    private List<DeviceSnInfo> mTuyaDeviceSnInfos;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Logging keeps one method line per entry, hides thread info, and is set to level NONE.
        ILogger.init(StaticUtils.getAppName(this)).methodCount(1).hideThreadInfo().logLevel(LogLevel.NONE);

        createDbUtils();

        TuyaSdk.init(this);
        bdPush();
        jPush();
        mDeviceSnInfos = StaticUtils.parse(this, "deviceInfo.xml");
        mTuyaDeviceSnInfos = StaticUtils.parse(this, "tuyaDeviceInfo.xml");
    }


    /**
     * 创建 数据库新表
     */
    private void createDbUtils() {
        DbUtils.DaoConfig daoConfig = new DbUtils.DaoConfig(this);
        daoConfig.setDbVersion(1);
        daoConfig.setDbName("userInfo.db");
        // The handle goes into a static field, so other code can reach it without going through
        // the instance.
        dbUtils = DbUtils.create(daoConfig);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs in attachBaseContext, before onCreate, so classes in secondary dex files can
        // be loaded by the time onCreate starts up the SDKs.
        MultiDex.install(this);
    }

    /**
     * 配置被修改时调用
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the app language after a configuration change such as a locale switch.
        LanguageUtil.initLanguage(this);
    }

    /**
     * 百度推送设置
     */
    private void bdPush() {
        // Only restores IDs saved earlier; nothing here registers with a push service.
        userIdAndChannelId[0] = (String) Preferences.getParam(this, Config.BD_PUSH_USER_ID, "");
        userIdAndChannelId[1] = (String) Preferences.getParam(this, Config.BD_PUSH_CHANNEL_ID, "");
    }

    private void jPush() {
        JPushInterface.setDebugMode(false); 	// 设置开启日志,发布时请关闭日志
        JPushInterface.init(getApplicationContext());    // 初始化 JPush
        userIdAndChannelId[2] = JPushInterface.getRegistrationID(getApplicationContext());
        // A real registration ID (not null and not "developer-default") is saved for later.
        // Otherwise slot 2 falls back to the last ID saved under the same key.
        if (userIdAndChannelId[2] != null && !userIdAndChannelId[2].equals("developer-default")) {
            Preferences.setParam(this, Config.JPUSH_CHANNEL_ID, userIdAndChannelId[2]);
        } else {
            userIdAndChannelId[2] = (String) Preferences.getParam(this, Config.JPUSH_CHANNEL_ID, "");
        }
    }

    /**
     * Usually returns the object stored by onCreate. Called before that, it creates a plain
     * instance that has not run onCreate, so its lists are null.
     */
    public synchronized static MyApplication getInstance() {
        if (null == instance) {
            instance = new MyApplication();
        }
        return instance;
    }

    // 添加Activity到容器中
    public void addActivity(Activity activity) {
        mList.add(activity);
    }

    /**
     * @param c 想要保留的上一级activity
     */
    public void finishActivity(Class<?> c) {
        // Activities to finish are gathered first and removed in a second loop, because removing
        // from mList inside its own for-each would throw ConcurrentModificationException. Classes
        // are compared exactly, so for open [A, B, C] with c = B only B stays, and a subclass of B
        // is still finished.
        List<Activity> l = new LinkedList<>();
        for (Activity item : mList) {
            if (!item.getClass().equals(c)) {
                l.add(item);
            }
        }
        for (Activity item : l) {
            mList.remove(item);
            item.finish();
        }
        l.clear();
    }

    /**
     * 遍历所有Activity并finish
     */
    public void exit() {
        // The finally block ends the process with System.exit(0) even if a finish call throws;
        // finished activities stay in mList.
        try {
            if (mList != null)
                for (Activity activity : mList) {
                    if (activity != null)
                        activity.finish();
                }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            System.exit(0);
        }
    }

    public String[] getUserIdAndChannelId() {
        return userIdAndChannelId;
    }


    public void setUserIdAndChannelId(String JPUSH_CHANNEL_ID) {
        // Saved under the same key jPush reads, so the next startup falls back to this value if
        // JPush has no usable ID.
        userIdAndChannelId[2] = JPUSH_CHANNEL_ID;
        Preferences.setParam(this, com.alvavik.websocket.lib.Config.JPUSH_CHANNEL_ID, userIdAndChannelId[2]);
    }

    public List<DeviceSnInfo> getDeviceSnInfos() {
        // Returns the stored list itself, so callers share it with every other caller.
        return mDeviceSnInfos;
    }

    public List<DeviceSnInfo> getTuyaDeviceSnInfos() {
        return mTuyaDeviceSnInfos;
    }
}
