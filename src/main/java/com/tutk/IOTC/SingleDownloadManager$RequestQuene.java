/*
 * FIFO queue of string requests, guarded by its own monitor through synchronized methods. Dequeue
 * returns null when the queue is empty, and removeAll empties it.
 */
package com.tutk.IOTC;

import java.util.LinkedList;

public class  SingleDownloadManager$RequestQuene
{

    public  SingleDownloadManager$RequestQuene(SingleDownloadManager manager)
    {
        queue = new LinkedList();
    }

    public synchronized boolean isEmpty()
    {
        return queue.isEmpty();
    }

    public synchronized void Enqueue(String s)
    {
        queue.addLast(s);
    }

    /**
     * A stored null would also come back as null, because LinkedList accepts null elements, so
     * null does not always mean the queue was empty.
     */
    public synchronized String Dequeue()
    {
        if(queue.isEmpty())
            return null;
        else
            return (String)queue.removeFirst();
    }

    public synchronized void removeAll()
    {
        if(!queue.isEmpty())
            queue.clear();
    }

    private LinkedList queue;
}
