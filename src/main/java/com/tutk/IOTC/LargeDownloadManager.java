/*
 * Drives downloads for one camera channel. The constructor registers the manager as an IOTC
 * listener on the camera. startDownload and startMultiDownload each create and start their worker
 * thread on first use, and on later calls only wake it by notifying its lock; stopDownload stops
 * both threads and unregisters. receiveIOCtrlData decodes matching IO control responses, passes
 * the value to the multi-download thread and wakes anything waiting on responseLock. Both worker
 * threads are given this manager, whose package-visible fields include the listener list, the
 * locks, channelIndex and downloadReady.
 */
package com.tutk.IOTC;

import android.graphics.Bitmap;

import com.tutk.Logger.Glog;

import java.util.ArrayList;

public class LargeDownloadManager implements IRegisterIOTCListener
{

    // Marks the download as ready; the flag argument is not used.
    static boolean access$3500(LargeDownloadManager manager, boolean flag)
    {
        manager.downloadReady = true;
        return true;
    }

    /**
     * channelIndex is first set to -1 and then replaced by i. Registering with the camera is the
     * last step, so every field is already set before any callback can arrive.
     */
    public LargeDownloadManager(Camera camera1, int i)
    {
        
        listeners = new ArrayList();
        mRequestQuene = new LargeDownloadManager$RequestQuene(this);
        downloadLock = new Object();
        responseLock = new Object();
        multiDownloadLock = new Object();
        downloadReady = false;
        itemList = new ArrayList();
        channelIndex = -1;
        camera = camera1;
        channelIndex = i;
        camera.registerIOTCListener(this);
    }

    /**
     * The index i is used only when the thread is first created; on later calls it is ignored and
     * the existing thread is only notified through downloadLock. The listener is added only once,
     * even if the same one is passed repeatedly.
     */
    public void startDownload(int i, LargeDownloadListener largedownloadlistener)
    {
        if(downloadThread == null)
        {
            downloadThread = new LargeDownloadThread(this, i);
            downloadThread.start();
        } else
        {
            synchronized(downloadLock)
            {
                downloadLock.notifyAll();
            }
        }
        if(!listeners.contains(largedownloadlistener))
            listeners.add(largedownloadlistener);
    }

    /**
     * Follows the same start-or-wake pattern as startDownload, but uses multiDownloadLock and
     * builds the thread with a zero byte argument.
     */
    public void startMultiDownload(LargeDownloadListener largedownloadlistener)
    {
        if(multiDownloadThread == null)
        {
            multiDownloadThread = new MultiDownloadThread(this, (byte)0);
            multiDownloadThread.start();
        } else
        {
            synchronized(multiDownloadLock)
            {
                multiDownloadLock.notifyAll();
            }
        }
        if(!listeners.contains(largedownloadlistener))
            listeners.add(largedownloadlistener);
    }

    /**
     * Both thread fields are set to null, so a later start call creates new threads rather than
     * waking the stopped ones.
     */
    public void stopDownload()
    {
        if(downloadThread != null)
        {
            downloadThread.stopThread();
            downloadThread.interrupt();
            downloadThread = null;
        }
        if(multiDownloadThread != null)
        {
            multiDownloadThread.stopThread();
            multiDownloadThread.interrupt();
            multiDownloadThread = null;
        }
        camera.unregisterIOTCListener(this);
    }

    public void unregisterLargeDownload(LargeDownloadListener largedownloadlistener)
    {
        if(listeners.contains(largedownloadlistener))
            listeners.remove(largedownloadlistener);
    }

    public void addItem(String s)
    {
        itemList.add(s);
    }

    @Override
    public void receiveSessionInfo(Camera camera1, int i)
    {
    }

    @Override
    public void receiveChannelInfo(Camera camera1, int i, int j)
    {
    }

    @Override
    public void receiveFrameInfo(Camera camera1, int i, long l, int j, int k, int i1, int j1)
    {
    }

    @Override
    public void receiveFrameData(Camera camera1, int i, Bitmap bitmap)
    {
    }

    @Override
    public void receiveFrameData(Camera camera1, int i, byte abyte0[])
    {
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera1, int i, byte abyte0[], int j, int k, byte abyte1[], boolean flag, int l)
    {
    }

    @Override
    public void receiveIOCtrlData(Camera camera1, int i, int j, byte abyte0[])
    {
        // Acts only on responses from this manager's camera whose IO control type is 0x7f000005,
        // which the log labels DOWNLOAD_FILE_RESP. The buffer must hold at least nine bytes
        // because index 8 is read.
        if(camera == camera1 && j == 0x7f000005)
        {
            int k = Packet.byteArrayToInt_Little(abyte0, 4);
            Glog.I(TAG, (new StringBuilder("DOWNLOAD_FILE_RESP ")).append(k).append(" perpose ").append(abyte0[8]).toString());
            // Only a purpose byte of 0 is acted on; any other value is only logged. Example: k=7
            // with byte 8 equal to 0 hands 7 to the multi-download thread if it is running, then
            // wakes the threads waiting on responseLock.
            if(abyte0[8] == 0)
            {
                if(multiDownloadThread != null)
                    multiDownloadThread.onDownloadResponse(k);
                synchronized(responseLock)
                {
                    responseLock.notifyAll();
                }
            }
        }
    }

    static String TAG = "LargeDownloadManager";
    Camera camera;
    private LargeDownloadThread downloadThread;
    ArrayList listeners;
    public LargeDownloadManager$RequestQuene mRequestQuene;
    Object downloadLock;
    Object responseLock;
    Object multiDownloadLock;
    /**
     * The constructor sets this to false; within this class only access$3500 changes it, setting
     * it to true.
     */
    boolean downloadReady;
    private MultiDownloadThread multiDownloadThread;
    private ArrayList itemList;
    int channelIndex;

}
