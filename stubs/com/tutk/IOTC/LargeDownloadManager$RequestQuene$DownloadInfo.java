package com.tutk.IOTC;

/**
 * Stands in for the TUTK camera SDK: one queued download, the file on the camera and where to
 * put it.
 */
public class LargeDownloadManager$RequestQuene$DownloadInfo {

    final String remotePath;
    final String localPath;

    public LargeDownloadManager$RequestQuene$DownloadInfo(LargeDownloadManager$RequestQuene queue, String remotePath,
                                                          String localPath) {
        this.remotePath = remotePath;
        this.localPath = localPath;
    }
}
