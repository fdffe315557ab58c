package com.common.volley;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the Volley fork's com.common.volley.RequestQueue (no artifact): hands on to a
 * com.android.volley.RequestQueue and adds the fork's count of requests not yet finished.
 */
public class RequestQueue {

    /** Chooses the requests cancelAll cancels. */
    public interface RequestFilter {
        boolean apply(Request<?> request);
    }

    private final com.android.volley.RequestQueue queue;
    private final AtomicInteger current = new AtomicInteger();

    public RequestQueue(com.android.volley.RequestQueue queue) {
        this.queue = queue;
        // Volley reports every request once, when it is delivered or dropped after a cancel.
        queue.addRequestFinishedListener(
                (com.android.volley.RequestQueue.RequestFinishedListener<Object>) request -> current.decrementAndGet());
    }

    public <T> Request<T> add(Request<T> request) {
        current.incrementAndGet();
        queue.add(request);
        return request;
    }

    /** Requests added and not yet finished. */
    public int getCurrentRequestsNumber() {
        return current.get();
    }

    public void cancelAll(final RequestFilter filter) {
        queue.cancelAll(request -> request instanceof Request && filter.apply((Request<?>) request));
    }

    public void cancelAll(Object tag) {
        queue.cancelAll(tag);
    }

    public void stop() {
        queue.stop();
    }
}
