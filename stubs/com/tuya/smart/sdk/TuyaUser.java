// Stand-in for the Tuya SDK's TuyaUser (com.tuya.smart.sdk): the account API, answered by the
// in-process home cloud (TuyaHomeCloud). Sent e-mail codes go to the log and to
// <files folder>/tuya_email_codes.txt. The country code is not used.
package com.tuya.smart.sdk;

import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;

import java.io.File;

/**
 * Account requests; every answer arrives on the main looper.
 */
public class TuyaUser {
    private static final TuyaUser INSTANCE = new TuyaUser();

    public static TuyaUser getUserInstance() {
        return INSTANCE;
    }

    public static TuyaSmartDevice getDeviceInstance() {
        return TuyaSmartDevice.getInstance();
    }

    public void loginWithEmail(String countryCode, String email, String passwd, final ILoginCallback callback) {
        try {
            final User user = TuyaHomeCloud.login(email, passwd);
            TuyaHomeCloud.post(() -> callback.onSuccess(user));
        } catch (final TuyaHomeCloud.Failure f) {
            TuyaHomeCloud.post(() -> callback.onError(f.code, f.getMessage()));
        }
    }

    /** Sends a new verification code to the address (written to the log and the codes file). */
    public void getEmailValidateCode(String countryCode, String email, final IValidateCallback callback) {
        try {
            TuyaHomeCloud.sendEmailCode(email);
            TuyaHomeCloud.post(callback::onSuccess);
        } catch (final TuyaHomeCloud.Failure f) {
            TuyaHomeCloud.post(() -> callback.onError(f.code, f.getMessage()));
        }
    }

    /** Makes an account from a code sent to the address, and signs it in. */
    public void registerAccountWithEmail(String countryCode, String email, String passwd, String code,
                                         final IRegisterCallback callback) {
        try {
            final User user = TuyaHomeCloud.register(email, passwd, code);
            TuyaHomeCloud.post(() -> callback.onSuccess(user));
        } catch (final TuyaHomeCloud.Failure f) {
            TuyaHomeCloud.post(() -> callback.onError(f.code, f.getMessage()));
        }
    }

    public void resetEmailPassword(String countryCode, String email, String code, String newPasswd,
                                   final IResetPasswordCallback callback) {
        try {
            TuyaHomeCloud.resetPassword(email, code, newPasswd);
            TuyaHomeCloud.post(callback::onSuccess);
        } catch (final TuyaHomeCloud.Failure f) {
            TuyaHomeCloud.post(() -> callback.onError(f.code, f.getMessage()));
        }
    }

    public void logout(final ILogoutCallback callback) {
        TuyaHomeCloud.logout();
        TuyaHomeCloud.post(callback::onSuccess);
    }

    /** Sets the nickname of the signed-in account. */
    public void reRickName(String nickname, final IReNickNameCallback callback) {
        try {
            TuyaHomeCloud.rename(nickname);
            TuyaHomeCloud.post(callback::onSuccess);
        } catch (final TuyaHomeCloud.Failure f) {
            TuyaHomeCloud.post(() -> callback.onError(f.code, f.getMessage()));
        }
    }

    /** Stores the picture as the signed-in account's avatar. */
    public void uploadUserAvatar(File file, final IBooleanCallback callback) {
        try {
            TuyaHomeCloud.uploadAvatar(file);
            TuyaHomeCloud.post(callback::onSuccess);
        } catch (final TuyaHomeCloud.Failure f) {
            TuyaHomeCloud.post(() -> callback.onError(f.code, f.getMessage()));
        }
    }
}
