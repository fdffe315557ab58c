/*
 * Shows a full-screen splash, then sends the user onward. onCreate posts intLogIn after
 * SPLASH_DELAY_MILLIS. intLogIn queues an ENTER_HOME message after a second delay, and the handler
 * turns that message into a switch to HomeActivity through startActivity(Class). The login chain
 * runs querySlaveServerAddress, then queryLoginKey, then LoginServer, and each successful step
 * starts the next. Any rejected reply or network error sends message 2 (ENTER_HOME), so the user
 * still leaves the splash. Config.SERVER_URL is shared state: the slave-server reply sets it, and
 * a successful login saves it under the account name.
 */
package com.alvavik.websocket.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.common.volley.VolleyError;
import com.google.gson.Gson;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.MyApplication;
import com.alvavik.websocket.activity.device.MainFragmentActivity;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.RevogiData;
import com.alvavik.websocket.bean.SlaveServerInfo;
import com.alvavik.websocket.bean.UserInfo;
import com.alvavik.websocket.lib.Config;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.net.JoinJson;
import com.alvavik.websocket.tool.LanguageUtil;
import com.alvavik.websocket.tool.Preferences;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.logger.ILogger;

import java.util.List;

import org.json.JSONObject;

/**
 * 欢迎页
 */
public class WelcomeActivity extends Activity {
    private static final int ENTER_GUIDE = 1;//引导界面

    private static final int ENTER_HOME  = 2;//主界面
    /**
     * This delay is used twice in a row. intLogIn runs 2000 ms after onCreate and sends its
     * message 2000 ms later, so the home switch comes about 4000 ms after launch.
     */
    private static final int SPLASH_DELAY_MILLIS = 2000;


    /**
     * The handler is built during construction on the main thread, so its messages are handled
     * there. ENTER_HOME replaces this screen with HomeActivity, while ENTER_GUIDE and unknown
     * codes do nothing. Returning false lets the Handler's own handleMessage run as well.
     */
    private Handler mHandler = new Handler(msg -> {
        switch (msg.what){
            case ENTER_GUIDE:
                break;
            case ENTER_HOME:
                startActivity(HomeActivity.class);
                break;
            default:
                break;
        }
        return false;
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before the layout is set, so any locale change it makes is in place when the
        // views are inflated.
        LanguageUtil.initLanguage(this);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        setContentView(R.layout.activity_welcome);
        // 如果Activity不是任务栈的根，代表当前Activity不是程序主入口
        if(!isTaskRoot()){
            Intent intent = getIntent();
            String action = intent.getAction();
            if(intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                    Intent.ACTION_MAIN.equals(action)){
                finish();
                return;
            }
        }

        // 延时后进入下一界面
        mHandler.postDelayed(this::intLogIn,SPLASH_DELAY_MILLIS);
        initPhoneParameter();
    }

    /**
     * 根据是否首次进入，延时发送跳转消息
     */
    protected void intLogIn(){
            // The saved account at index accountFlag (default -1) is used only when the index lies
            // inside the list. For example, with 3 accounts, 2 selects the third, while -1 or 3
            // leave the empty UserInfo.
            List<UserInfo> userCount = StaticUtils.getUserCount(this);
            int accountFlag = (int) Preferences.getParam(this, "accountFlag", -1);
            UserInfo userInfo = new UserInfo();
            if (userCount.size()>0&&accountFlag<=userCount.size()-1&&accountFlag>=0){
                userInfo = userCount.get(accountFlag);
            }

            // isFirstEnter defaults to false when it was never stored, which takes the ENTER_HOME
            // branch.
            if ((boolean) Preferences.getParam(WelcomeActivity.this, "isFirstEnter", false)) {

                mHandler.sendEmptyMessageDelayed(ENTER_GUIDE, SPLASH_DELAY_MILLIS);
            } else {

                mHandler.sendEmptyMessageDelayed(ENTER_HOME, SPLASH_DELAY_MILLIS);
            }
        }









    /**
     * 自动登录
     *
     * @param activity
     */
    private void autoLogin(final WelcomeActivity activity, UserInfo userInfo) {



    }

    /**
     * 查询从服务器地址
     *
     * @param user 登录的账号
     */
    private void querySlaveServerAddress(final Activity activity, final UserInfo user) {
        String key_server_url = (String) Preferences.getParam(activity, user.getUserAccount(), "");

        RequestClient.querySlaveServerAddress(activity, 100, user.getUserAccount(), new RequestCallback<JSONObject>(true, false) {
            @Override
            public void onResponse(JSONObject s) {
                if (JSONParseUtils.isSuccessRequest(activity, false, s)) {
                    JSONObject data = s.optJSONObject("data");
                    SlaveServerInfo serverInfo = new Gson().fromJson(data.toString(), SlaveServerInfo.class);
                    // On success, the reply's data object is mapped to SlaveServerInfo, and its
                    // URL becomes the global Config.SERVER_URL before the key request is made.
                    Config.SERVER_URL = serverInfo.getUrl();


                    queryLoginKey(activity, user, false);
                } else {
                    // Code 2 is ENTER_HOME, so a rejected reply still moves from the splash to
                    // HomeActivity.
                    mHandler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                // Network errors fall back the same way, after the base callback has handled the
                // error.
                mHandler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * 获取Key
     *
     * @param context
     * @param mUser
     * @param isShowLoading
     */
    private void queryLoginKey(final Activity context, final UserInfo mUser, boolean isShowLoading) {
        // The flag is set before the request is sent, and this method leaves it true whether the
        // request succeeds or fails.
        Config.isQueryLoginKey = true;
        // isShowLoading is passed as the callback's first flag, while querySlaveServerAddress
        // hard-codes true there.
        RequestClient.queryLoginKey(context, mUser.getUserAccount(), new RequestCallback<JSONObject>(isShowLoading, false) {
            @Override
            public void onResponse(JSONObject s) {
                if (JSONParseUtils.isSuccessRequest(context, false, s)) {
                    JSONObject data = JSONParseUtils.getJSONObject(s, "data");
                    String key = JSONParseUtils.getString(data, "key");
                    // Third-party accounts log in with user type 1, all others with 0.
                    LoginServer(context, mUser, key, mUser.isThirdLogin() ? 1 : 0);
                } else {
                    mHandler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                mHandler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * 登录服务器
     *
     * @param context
     * @param userInfo 用户信息
     * @param key      Key
     */
    private void LoginServer(final Activity context, final UserInfo userInfo, String key, final int userType) {
        // The request sends the account, the password, the key from queryLoginKey and the ids from
        // MyApplication.
        RequestClient.loginServer(context, userInfo.getUserAccount(), userInfo.getPassWord(),
                key, MyApplication.getInstance().getUserIdAndChannelId(), userType, new RequestCallback<JSONObject>(false, false) {
                    @Override
                    public void onResponse(JSONObject s) {
                        if (JSONParseUtils.isSuccessRequest(context, false, s)) {
                            ILogger.d("信息==" + userInfo);

                            // The parsed user gets the local account's name, password and
                            // auto-login setting, and its third-party login is set to false.
                            UserInfo info = JSONParseUtils.parseUserInfo(s);
                            info.setUserAccount(userInfo.getUserAccount());
                            info.setPassWord(userInfo.getPassWord());
                            info.setIsAutoLogin(userInfo.isAutomaticLogin());
                            info.setThirdLogin(false);
                            String icon = info.getUserIcon();
                            // If the reply carries an icon, its parsed URL replaces the local
                            // account's icon. Either way, info ends up with the local account's
                            // icon, so an empty reply icon keeps the old one.
                            if (!"".equals(icon)) {
                                userInfo.setUserIcon(StaticUtils.parseUrl(icon));
                            }

                            info.setUserIcon(userInfo.getUserIcon());

                            ILogger.d(info.toString());
                            // The user is stored globally. The server URL is saved under the
                            // account name, the key querySlaveServerAddress reads. Automatic login
                            // is turned on, and the local account is saved as JSON.
                            RevogiData.getInstance().setUserInfo(info);
                            Preferences.setParam(WelcomeActivity.this, info.getUserAccount(), Config.SERVER_URL);
                            Preferences.setParam(WelcomeActivity.this, "automatic_login", true);
                            Preferences.setParam(WelcomeActivity.this, "accountInfo", JoinJson.joinUserInfoJson(userInfo));
                            Bundle bundle = new Bundle();
                            // The raw reply icon, not the parsed URL, is passed to
                            // MainFragmentActivity as "avatar".
                            bundle.putString("avatar", icon);
                            Intent intent = new Intent();
                            intent.setClass(WelcomeActivity.this, MainFragmentActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            StaticUtils.enterAnimation(context);
                            // Finishing removes the splash, so Back on the main screen does not
                            // return here.
                            finish();
                        } else {
                            mHandler.sendEmptyMessage(2);

                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                        mHandler.sendEmptyMessage(2);

                    }
                });
    }

    /**
     * 切换界面
     *
     * @param clz 跳转到界面的Class
     */
    protected void startActivity(Class<?> clz) {
        // Used by the ENTER_HOME handler. It opens clz, plays the enter animation and finishes, so
        // the splash leaves the back stack.
        Intent intent = new Intent();
        intent.setClass(this, clz);
        startActivity(intent);
        StaticUtils.enterAnimation(this);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // Drops the pending intLogIn and any queued ENTER_HOME, so nothing opens a screen after
        // this one is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the screen with the exit animation, and super still runs afterward.
            finish();//结束当前的activity的生命周期
            StaticUtils.exitAnimation(this);
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 获取手机屏幕参数
     */
    private void initPhoneParameter() {
        // Only logs the screen size and density; nothing here reads the values.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        ILogger.i("宽度(像素)=" + displayMetrics.widthPixels + ",高度(像素)=" + displayMetrics.heightPixels + ",密度="
                + displayMetrics.density + ",密度DPI=" + displayMetrics.densityDpi + ",对应文件夹 120>ldpi,160>mdpi,240>hdpi,320>xhdpi,480>xxhdpi,560dp>xxxhdpi");
    }
}
