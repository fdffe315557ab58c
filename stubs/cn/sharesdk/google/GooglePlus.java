// Stand-in for ShareSDK's GooglePlus platform (cn.sharesdk.google): its name for ShareSDK.getPlatform.
package cn.sharesdk.google;

/**
 * The GooglePlus sign-in platform.
 */
public class GooglePlus {
    public static final String NAME = "GooglePlus";
}
