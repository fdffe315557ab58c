package com.tutk.IOTC;

/**
 * Stands in for the TUTK camera SDK: tells the camera that a {@link SingleDownloadManager} is ready
 * for the download it announced (the same 0x7f000002 acknowledgement the manager sends itself once
 * ready), then marks the manager ready.
 */
class SingleDownloadRequestThread extends Thread {

    private final SingleDownloadManager mManager;
    private final int mValue;

    SingleDownloadRequestThread(SingleDownloadManager manager, int value) {
        mManager = manager;
        mValue = value;
    }

    @Override
    public void run() {
        mManager.camera.sendIOCtrl(0, 0x7f000002, AVIOCTRLDEFs.SMsgAVIoctrlSetClientRecvReadyReq.parseContent(mValue));
        SingleDownloadManager.access$3700(mManager, true);
    }
}
