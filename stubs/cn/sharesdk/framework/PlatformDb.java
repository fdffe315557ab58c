// Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework): the account data of a platform
// after a sign-in.
package cn.sharesdk.framework;

/**
 * The signed-in account of a platform; "" for each value when nobody is signed in.
 */
public class PlatformDb {
    private String token = "";
    private String userId = "";
    private String userName = "";
    private String userIcon = "";

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    void clear() {
        token = "";
        userId = "";
        userName = "";
        userIcon = "";
    }
}
