// Stand-in for the Tuya SDK's ILoginCallback (com.tuya.smart.android.user.api).
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

/**
 * Result of one account request, with the signed-in user; called on the main looper.
 */
public interface ILoginCallback {

    void onSuccess(User user);

    void onError(String code, String error);
}
