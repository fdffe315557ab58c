/*
 * Coordinates single-file downloads for one camera channel. The constructor registers the manager
 * as an IOTC listener. startDownload creates the worker thread once and then notifies downloadLock
 * on every call; stopDownload stops the worker, wait and request threads and then unregisters.
 * receiveIOCtrlData handles download responses: once downloadReady is set, it sends a
 * SetClientRecvReadyReq built from the reported value and wakes responseLock waiters; otherwise it
 * starts a request thread for that value.
 */
package com.tutk.IOTC;

import android.graphics.Bitmap;

import com.tutk.Logger.Glog;

import java.util.ArrayList;
import java.util.List;

public class SingleDownloadManager implements IRegisterIOTCListener {

    // Marks the download as ready; the flag argument is not used.
    static boolean access$3700(SingleDownloadManager manager, boolean flag) {
        manager.downloadReady = true;
        return true;
    }

    public SingleDownloadManager(Camera camera1, int i) {
        mRequestQuene = new SingleDownloadManager$RequestQuene(this);
        responseLock = new Object();
        downloadLock = new Object();
        channelIndex = -1;
        unusedIndex = -1;
        unusedIndex2 = -1;
        downloadReady = false;
        download_list = new ArrayList();
        camera = camera1;
        channelIndex = i;
        camera.registerIOTCListener(this);
    }

    public void setSingelDownloadListener(SingelDownloadListener singeldownloadlistener) {
        singelDownloadListener = singeldownloadlistener;
    }

    /**
     * The notify runs on every call, including the one that creates the thread, so any thread
     * waiting on downloadLock is woken each time.
     */
    public void startDownload() {
        if (downloadThread == null) {
            downloadThread = new SingleDownloadThread(this, (byte) 0);
            downloadThread.start();
        }
        synchronized (downloadLock) {
            downloadLock.notifyAll();
        }
    }

    /**
     * requestThread is only interrupted, with no stopThread call. All three fields are set to
     * null, so the next startDownload builds a new worker.
     */
    public void stopDownload() {
        if (downloadThread != null) {
            downloadThread.stopThread();
            downloadThread.interrupt();
            downloadThread = null;
        }
        if (waitThread != null) {
            waitThread.stopThread();
            waitThread.interrupt();
            waitThread = null;
        }
        if (requestThread != null) {
            requestThread.interrupt();
            requestThread = null;
        }
        camera.unregisterIOTCListener(this);
    }

    /**
     * Clearing the listener does not stop any thread; only stopDownload does that.
     */
    public void unregisterSingleDownload() {
        singelDownloadListener = null;
    }

    @Override
    public void receiveSessionInfo(Camera camera1, int i) {
    }

    @Override
    public void receiveChannelInfo(Camera camera1, int i, int j) {
    }

    @Override
    public void receiveFrameInfo(Camera camera1, int i, long l, int j, int k, int i1, int j1) {
    }

    @Override
    public void receiveFrameData(Camera camera1, int i, Bitmap bitmap) {
    }

    @Override
    public void receiveFrameData(Camera camera1, int i, byte buffer[]) {
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera1, int i, byte abyte0[], int j, int k, byte abyte1[], boolean flag, int l) {
    }

    @Override
    public void receiveIOCtrlData(Camera camera1, int i, int j, byte buffer[]) {
        // The buffer needs at least nine bytes, because k is decoded from offset 4 and byte0 is
        // read from index 8.
        if (camera == camera1 && j == 0x7f000005) {
            int k = Packet.byteArrayToInt_Little(buffer, 4);
            byte byte0 = buffer[8];
            Glog.I(TAG, (new StringBuilder("DOWNLOAD FILE RESP ")).append(k).append(" ").append(byte0).toString());
            // Only a positive k with status byte 2 is handled; every other combination returns
            // without action.
            if (k > 0 && camera != null) {
                if (byte0 == 2) {
                    // Example: k=5 and byte0=2. If downloadReady is true, sendIOCtrl is called
                    // with 0, type 0x7f000002 and a payload built from 5, then responseLock
                    // waiters are woken. If it is false and there is no request thread, one is
                    // started with 5. While that field is non-null, further such responses are
                    // ignored, because only stopDownload clears it.
                    if(downloadReady == true){
                        camera.sendIOCtrl(0, 0x7f000002, AVIOCTRLDEFs.SMsgAVIoctrlSetClientRecvReadyReq.parseContent(k));
                        synchronized (responseLock) {
                            responseLock.notifyAll();
                        }
                    }else if(requestThread == null){
                        requestThread = new SingleDownloadRequestThread(this, k);
                        requestThread.start();
                    }
                    return;
                } else {
                	return;
                }
            }
        }
    }

    static String TAG = "SingleDownloadManager";
    Camera camera;
    private SingleDownloadThread downloadThread;
    SingleDownloadWaitThread waitThread;
    private SingleDownloadRequestThread requestThread;
    SingelDownloadListener singelDownloadListener;
    public SingleDownloadManager$RequestQuene mRequestQuene;
    Object responseLock;
    Object downloadLock;
    int channelIndex;
    int unusedIndex;
    int unusedIndex2;
    /**
     * Set to true only through access$3700 after construction; its value decides which branch
     * receiveIOCtrlData takes.
     */
    boolean downloadReady;
    public List download_list;

}
