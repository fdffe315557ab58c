package com.tutk.IOTC;

/**
 * Stands in for the TUTK camera SDK: the session API.
 */
public class IOTCAPIs {

    private static final int IOTC_ER_NoERROR = 0;
    // the app discards the result (CameraBaseActivity:180): any negative value of the stand-in's own
    private static final int IOTC_ER_INVALID_SID = -1;

    /**
     * 0 while the session sid is open on an in-process camera, a negative error otherwise.
     */
    public static int IOTC_Session_Check(int sid, St_SInfo info) {
        // The info argument is left untouched here. The SDK's IOTC_Session_Check fills it with the
        // session's details.
        return LocalCameraDevice.isOpenSession(sid) ? IOTC_ER_NoERROR : IOTC_ER_INVALID_SID;
    }
}
