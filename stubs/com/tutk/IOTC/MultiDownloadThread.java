package com.tutk.IOTC;

import com.tutk.Logger.Glog;

/**
 * Stands in for the TUTK camera SDK: the multi-file download of a {@link LargeDownloadManager}.
 * The in-process cameras keep no files, so it only waits on multiDownloadLock until stopped and
 * logs the download responses it is handed.
 */
class MultiDownloadThread extends Thread {

    private final LargeDownloadManager mManager;
    private volatile boolean mRunning = true;

    MultiDownloadThread(LargeDownloadManager manager, byte mode) {
        mManager = manager;
    }

    void stopThread() {
        mRunning = false;
    }

    void onDownloadResponse(int value) {
        Glog.I(LargeDownloadManager.TAG, "download response " + value);
    }

    @Override
    public void run() {
        while (mRunning) {
            synchronized (mManager.multiDownloadLock) {
                try {
                    mManager.multiDownloadLock.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
