package com.tutk.IOTC;

import com.tutk.Logger.Glog;

/**
 * Stands in for the TUTK camera SDK: works through the download queue of a
 * {@link LargeDownloadManager}, waking on its downloadLock. The in-process cameras keep no files
 * to download, so each request is logged and dropped.
 */
class LargeDownloadThread extends Thread {

    private final LargeDownloadManager mManager;
    private volatile boolean mRunning = true;

    LargeDownloadThread(LargeDownloadManager manager, int channel) {
        mManager = manager;
    }

    void stopThread() {
        mRunning = false;
    }

    @Override
    public void run() {
        while (mRunning) {
            LargeDownloadManager$RequestQuene$DownloadInfo info = mManager.mRequestQuene.Dequeue();
            if (info != null) {
                Glog.I(LargeDownloadManager.TAG, "no file " + info.remotePath + " on the camera for " + info.localPath);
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
