/*
 * Holds pending download requests in first-in, first-out order, each stored as a DownloadInfo
 * built from two strings. Every method is synchronized on the queue object, so calls from
 * different threads run one at a time.
 */
package com.tutk.IOTC;

import java.util.LinkedList;

public class  LargeDownloadManager$RequestQuene
{

    public  LargeDownloadManager$RequestQuene(LargeDownloadManager manager)
    {
        queue = new LinkedList();
    }

    public synchronized boolean isEmpty()
    {
        return queue.isEmpty();
    }

    public synchronized void Enqueue(String s, String s1)
    {
        LargeDownloadManager$RequestQuene$DownloadInfo downloadinfo = new LargeDownloadManager$RequestQuene$DownloadInfo(this, s, s1);
        queue.addLast(downloadinfo);
    }

    /**
     * Returns null instead of throwing when the queue is empty, so callers must treat null as
     * nothing queued.
     */
    public synchronized LargeDownloadManager$RequestQuene$DownloadInfo Dequeue()
    {
        if(queue.isEmpty())
        {
            return null;
        } else
        {
            LinkedList linkedlist = queue;
            return (LargeDownloadManager$RequestQuene$DownloadInfo)linkedlist.removeFirst();
        }
    }

    /**
     * The emptiness check only skips a needless clear; the queue ends up empty either way.
     */
    public synchronized void removeAll()
    {
        if(!queue.isEmpty())
            queue.clear();
    }

    private LinkedList queue;
}
