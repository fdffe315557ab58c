// Stand-in for the Tuya SDK's IDeleteSceneCallback (com.tuya.smart.sdk.api.scene).
package com.tuya.smart.sdk.api.scene;

/**
 * Result of a scene request, called on the main looper.
 */
public interface IDeleteSceneCallback {

    void onSuccess();

    void onError(String code, String error);
}
