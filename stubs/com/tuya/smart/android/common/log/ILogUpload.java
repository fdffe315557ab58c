// Stand-in for the Tuya SDK's ILogUpload (com.tuya.smart.android.common.log): implemented by the
// first commit's LogUpload.
package com.tuya.smart.android.common.log;

/**
 * A log-file upload that can be started and cancelled.
 */
public interface ILogUpload {

    void startUpload();

    void cancelUpload();
}
