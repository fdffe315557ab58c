/*
 * Holds the string key for an avatar-related action.
 */
package com.alvavik.websocket.constant;

public class UserConfig {
    public static final String AVATAR_ACTION = "avatar_action";
}
