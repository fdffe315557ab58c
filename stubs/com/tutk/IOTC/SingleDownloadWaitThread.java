package com.tutk.IOTC;

/**
 * Stands in for the TUTK camera SDK: the wait of a {@link SingleDownloadManager} for the end of a
 * download. The manager never starts one, so the thread has nothing to run.
 */
class SingleDownloadWaitThread extends Thread {

    void stopThread() {
        interrupt();
    }
}
