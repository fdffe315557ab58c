package com.tutk.IOTC;

import java.util.UUID;

/**
 * Stands in for the TUTK camera SDK's sample camera: a {@link Camera} with its name, UID and view
 * account, plus the listening choice the live screens keep across pauses.
 */
public class MyCamera extends Camera {

    private final String mName;
    private final String mUID;
    private final String mAcc;
    private final String mPassword;
    /** Tells this camera object apart in logs; the UID names the device. */
    private final String mUUID = UUID.randomUUID().toString();
    private volatile boolean mListen;

    public MyCamera(String name, String uid, String acc, String password) {
        mName = name;
        mUID = uid;
        mAcc = acc;
        mPassword = password;
    }

    public String getName() {
        return mName;
    }

    public String getUID() {
        return mUID;
    }

    public String getUUID() {
        return mUUID;
    }

    public String getAcc() {
        return mAcc;
    }

    public String getPassword() {
        return mPassword;
    }

    public boolean isListen() {
        return mListen;
    }

    public void setListen(boolean listen) {
        mListen = listen;
    }

    /** Clears the count of new events: the stand-in cameras raise none, so there is none to clear. */
    public void resetEventCount() {
    }
}
