// Stand-in for ShareSDK's Platform (cn.sharesdk.framework): one third-party sign-in service. No
// such service is reachable from this machine, so asking for the user's profile ends in
// onError(platform, ACTION_USER_INFOR, cause) on the main looper, and the account data stays empty.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

/**
 * A sign-in platform and the account data it holds (none until a sign-in succeeds).
 */
public class Platform {
    /** Action code of a user-profile request. */
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** true: sign in through the web page rather than the platform's app. */
    public void SSOSetting(boolean disable) {
        this.ssoDisabled = disable;
    }

    /**
     * Asks the service for the profile of the user (null: the signed-in user). The service cannot
     * be reached, so the listener gets onError.
     */
    public void showUser(String account) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        final Throwable cause = new IllegalStateException("The " + name + " sign-in service ("
                + (ssoDisabled ? "web page" : "app") + ") cannot be reached from this machine");
        // Always ends in onError here; ShareSDK's showUser contacts the platform and can call
        // onComplete with the user's profile.
        new Handler(Looper.getMainLooper()).post(() -> l.onError(this, ACTION_USER_INFOR, cause));
    }

    /** Forgets the signed-in account. */
    public void removeAccount(boolean removeCookie) {
        // removeCookie is ignored here.
        db.clear();
    }
}
