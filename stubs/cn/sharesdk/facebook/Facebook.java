// Stand-in for ShareSDK's Facebook platform (cn.sharesdk.facebook): its name for ShareSDK.getPlatform.
package cn.sharesdk.facebook;

/**
 * The Facebook sign-in platform.
 */
public class Facebook {
    public static final String NAME = "Facebook";
}
