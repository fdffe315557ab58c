package com.tutk.IOTC;

import com.tutk.Logger.Glog;

/**
 * Stands in for the TUTK camera SDK: works through the request queue of a
 * {@link SingleDownloadManager}, waking on its downloadLock. The in-process cameras keep no files
 * to download, so each request is logged and dropped.
 */
class SingleDownloadThread extends Thread {

    private final SingleDownloadManager mManager;
    private volatile boolean mRunning = true;

    SingleDownloadThread(SingleDownloadManager manager, byte mode) {
        mManager = manager;
    }

    void stopThread() {
        mRunning = false;
    }

    @Override
    public void run() {
        while (mRunning) {
            String request = mManager.mRequestQuene.Dequeue();
            if (request != null) {
                Glog.I(SingleDownloadManager.TAG, "no file " + request + " on the camera");
                continue;
            }
            synchronized (mManager.downloadLock) {
                try {
                    mManager.downloadLock.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
