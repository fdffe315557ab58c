/*
 * The constructor sets all four values, but the fields are public and not final, so any holder can
 * change them later; being Serializable, the bean can be stored or passed whole.
 */
package com.alvavik.websocket.bean;

import java.io.Serializable;

/**
 * A camera as the TUTK client needs it: its UID (the device's sak), name and view account.
 */
public class CameraDeviceInfo implements Serializable {

    public String UID;
    public String NickName;
    public String View_Account;
    public String View_Password;

    public CameraDeviceInfo(String uid, String nickName, String viewAccount, String viewPassword) {
        UID = uid;
        NickName = nickName;
        View_Account = viewAccount;
        View_Password = viewPassword;
    }
}
