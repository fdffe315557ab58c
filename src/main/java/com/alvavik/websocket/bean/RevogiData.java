/*
 * Process-wide singleton that caches the signed-in user and the electricity price, and chooses
 * which server URL the app uses. getUser lazily builds the user from the "accountInfo" preference
 * JSON, and every per-user accessor goes through it. getSlaveUrl may overwrite the static
 * Config.SERVER_URL with a per-account URL stored under the account name, and logoutClearData puts
 * the main URL back only if this class made that change.
 */
package com.alvavik.websocket.bean;

import android.content.Context;
import android.text.TextUtils;

import com.alvavik.websocket.lib.Config;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.Preferences;
import com.alvavik.websocket.tool.logger.ILogger;

public class RevogiData {
    private static RevogiData esiData;
    private UserInfo userInfo;
    private String mPrice;
    private boolean mSlaveUrlApplied;

    /**
     * Creates the single instance on first call and returns the same one afterwards.
     */
    public static RevogiData getInstance() {
        if (esiData == null) {
            esiData = new RevogiData();
        }
        return esiData;
    }

    public String getSlaveUrl(Context context) {
        // A per-account URL is looked up only while SERVER_URL still equals the main URL; once it
        // has been replaced, later calls return the current SERVER_URL without reading
        // preferences.
        if (Config.MAIN_SERVER_URL.equals(Config.SERVER_URL)) {
            String account = getAccount(context);
            String slaveUrl = (String) Preferences.getParam(context, account, "");
            // An empty stored value means no per-account URL, so the main URL is returned and
            // Config is left unchanged.
            if ("".equals(slaveUrl)) {
                return Config.MAIN_SERVER_URL;
            } else {
                Config.SERVER_URL = slaveUrl;
                // Records that SERVER_URL was changed here, so logoutClearData knows it must
                // restore the main URL.
                mSlaveUrlApplied = true;
                return slaveUrl;
            }
        } else {
            return Config.SERVER_URL;
        }
    }

    /**
     * Drops the cached user and removes the stored "accountInfo" JSON, but keeps the cached price;
     * the next getUser therefore starts from an empty UserInfo.
     */
    public void logoutClearData(Context context) {
        userInfo = null;
        userInfo = null;
        if (mSlaveUrlApplied) {
            Config.SERVER_URL = Config.MAIN_SERVER_URL;
            mSlaveUrlApplied = false;
        }
        Preferences.removeParam(context, "accountInfo");
    }


    /**
     * Once a UserInfo has been cached it is returned without rereading preferences; a login must
     * call setUserInfo to replace it.
     */
    public UserInfo getUser(Context context) {
        if (userInfo != null) {
            return userInfo;
        }
        // An empty UserInfo is cached first, so the method never returns null, even when the
        // preference is empty or parsing fails.
        userInfo = new UserInfo();
        String userinfo = (String) Preferences.getParam(context, "accountInfo", "");
        if (!TextUtils.isEmpty(userinfo)) {
            UserInfo user = JSONParseUtils.parseUserInfo(userinfo);
            // A parsed user is kept only if it has a non-empty regid; otherwise the empty
            // placeholder stays cached.
            if (user != null && !TextUtils.isEmpty(user.getRegid())) {
                userInfo = user;
            }
        }
        return userInfo;
    }

    /**
     * Checks only the cached user and never loads from preferences, so it returns false until
     * getUser or setUserInfo has run.
     */
    public boolean isLogin() {
        return userInfo != null && !TextUtils.isEmpty(userInfo.getRegid()) ? true : false;
    }

    /**
     * Reads the "price" preference once, defaulting to "1.0", and keeps it in memory from then on.
     */
    public String getPrice(Context context) {
        if (mPrice == null) {
            mPrice = (String) Preferences.getParam(context, "price", "1.0");
        }
        return mPrice;
    }

    /**
     * Null is ignored, and the value is kept only in memory, not written to preferences.
     */
    public void setPrice(String price) {
        if (price != null)
            this.mPrice = price;
    }

    public String getUserId(Context context) {
        UserInfo user = getUser(context);
        if (user != null) {
            return user.getRegid();
        }
        return "";
    }

    public String getAccount(Context context) {
        UserInfo user = getUser(context);
        if (user != null) {
            ILogger.d("RevogiData---->getUserAccount()==" + user.getUserAccount());
            return user.getUserAccount();
        }
        return "";
    }

    /**
     * 登录信息： 1表示是第三方登录,0表示是自己的账号
     */
    public int isThirdLogin(Context context) {
        UserInfo user = getUser(context);
        if (user != null) {
            return user.isThirdLogin() ?
                    1 : 0;
        }
        return 0;
    }

    public String getPwd(Context context) {
        UserInfo user = getUser(context);
        if (user != null) {
            return user.getPassWord();
        }
        return "";
    }

    public String getShowName(Context context) {
        UserInfo user = getUser(context);
        if (user != null) {
            return user.getShowName();
        }
        return "";
    }

    public String getAvatar(Context context) {
        UserInfo user = getUser(context);
        if (user != null) {
            return user.getUserIcon();
        }
        return null;
    }

    /**
     * Returns the same show name as getShowName.
     */
    public String getUserName(Context context) {
        UserInfo user = getUser(context);
        if (user != null) {
            return user.getShowName();
        }
        return "";
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
