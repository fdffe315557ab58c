// Stand-in for ShareSDK's ShareSDK (cn.sharesdk.framework): hands out the sign-in platforms. The
// sign-in services themselves are not reachable from here (see Platform.showUser).
package cn.sharesdk.framework;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The platforms by name, one instance each.
 */
public class ShareSDK {
    private static final List<String> NAMES = Arrays.asList(Facebook.NAME, GooglePlus.NAME, QQ.NAME, Wechat.NAME);
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    /** The platform with that name, or null for an unknown name. */
    public static synchronized Platform getPlatform(String name) {
        if (!NAMES.contains(name)) {
            return null;
        }
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }
}
