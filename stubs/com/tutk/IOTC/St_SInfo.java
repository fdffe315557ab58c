package com.tutk.IOTC;

/**
 * Stands in for the TUTK camera SDK: the session details {@link IOTCAPIs#IOTC_Session_Check}
 * fills. The app reads none of them, so the stand-in carries none.
 */
public class St_SInfo {
}
