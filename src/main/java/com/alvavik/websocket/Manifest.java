/*
 * Defines the custom push-message permission name as a string constant for code to reference.
 */
package com.alvavik.websocket;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.alvavik.websocket.permission.JPUSH_MESSAGE";
  }
}
