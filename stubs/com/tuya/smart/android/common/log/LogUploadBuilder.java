// Stand-in for the Tuya SDK's LogUploadBuilder (com.tuya.smart.android.common.log): the settings
// LogUpload reads. Nothing in the app builds one, so only the getters LogUpload calls are here.
package com.tuya.smart.android.common.log;

import android.content.Context;

/**
 * Settings of a log upload: the file, lines per page, tries per page and Wi-Fi-only.
 */
public class LogUploadBuilder {
    private Context context;
    private String uploadFilePath;
    private int numLineUploadOnce;
    private boolean onlyWifiUpload;
    private int tryTimeUpload;
    private boolean uploadObject;

    public Context getContext() {
        return context;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }

    public int getNumLineUploadOnce() {
        return numLineUploadOnce;
    }

    public boolean getOnlyWifiUpload() {
        return onlyWifiUpload;
    }

    public int getTryTimeUpload() {
        return tryTimeUpload;
    }

    public boolean isUploadObject() {
        return uploadObject;
    }
}
