package com.garvatec.ble;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A request dispatch queue with one dispatcher thread over one Ble link. Responses and errors are
 * delivered on the main thread.
 */
public class RequestQueue {

    /** Default for QUEUE_SIZE. */
    public static final int DEFAULT_QUEUE_SIZE = 20;

    /**
     * The most requests that may wait unfinished before the gated service calls refuse more with
     * QueueBeFullError. They refuse when the count is above it.
     */
    public static int QUEUE_SIZE = DEFAULT_QUEUE_SIZE;

    /** A simple predicate or filter interface for Requests, for use by cancelAll. */
    public interface RequestFilter {
        boolean apply(Request<?> request);
    }

    /** Used for generating monotonically-increasing sequence numbers for requests. */
    private final AtomicInteger mSequenceGenerator = new AtomicInteger();

    /** Requests added and not yet finished. */
    private final Set<Request<?>> mCurrentRequests = new HashSet<>();

    /** The queue of requests that are actually going out to the ble link. */
    private final PriorityBlockingQueue<Request<?>> mBleQueue = new PriorityBlockingQueue<>();

    private final Ble mBle;

    private final ResponseDelivery mDelivery;

    /**
     * One dispatcher only: BasicBle keeps the current request in fields, so two threads would
     * overwrite each other's.
     */
    private BleDispatcher mDispatcher;

    public RequestQueue(Ble ble) {
        mBle = ble;
        mDelivery = new MainThreadDelivery(new Handler(Looper.getMainLooper()));
    }

    /**
     * Starts the dispatcher; a second call leaves the running one in place.
     */
    public synchronized void start() {
        if (mDispatcher == null) {
            mDispatcher = new BleDispatcher(mBleQueue, mBle, mDelivery);
            mDispatcher.start();
        }
    }

    /**
     * Adds a Request to the dispatch queue.
     */
    public <T> Request<T> add(Request<T> request) {
        request.setRequestQueue(this);
        synchronized (mCurrentRequests) {
            mCurrentRequests.add(request);
        }
        request.setSequence(mSequenceGenerator.incrementAndGet());
        request.addMarker("add-to-queue");
        mBleQueue.add(request);
        return request;
    }

    /**
     * Cancels all requests in this queue for which the given filter applies.
     */
    public void cancelAll(RequestFilter filter) {
        synchronized (mCurrentRequests) {
            for (Request<?> request : mCurrentRequests) {
                if (filter.apply(request)) {
                    request.cancel();
                }
            }
        }
    }

    /**
     * Sets QUEUE_SIZE; it must be at least 1.
     */
    public void setQueueSize(int size) throws Exception {
        if (size < 1) {
            throw new IllegalArgumentException("queue size must be at least 1: " + size);
        }
        QUEUE_SIZE = size;
    }

    /**
     * The number of requests added and not yet finished.
     */
    public int getEnqueuedNumber() {
        synchronized (mCurrentRequests) {
            return mCurrentRequests.size();
        }
    }

    /**
     * Called from Request.finish, indicating that processing of the given request has finished.
     */
    void finish(Request<?> request) {
        synchronized (mCurrentRequests) {
            mCurrentRequests.remove(request);
        }
    }

    /**
     * Delivers responses and errors through a Handler, on its Looper's thread.
     */
    private static class MainThreadDelivery implements ResponseDelivery {
        private final Handler mHandler;

        MainThreadDelivery(Handler handler) {
            mHandler = handler;
        }

        @Override
        public void postResponse(Request<?> request, Response<?> response) {
            postResponse(request, response, null);
        }

        @Override
        public void postResponse(Request<?> request, Response<?> response, Runnable runnable) {
            request.markDelivered();
            request.addMarker("post-response");
            mHandler.post(() -> deliver(request, response, runnable));
        }

        @Override
        public void postError(Request<?> request, BleError error) {
            request.addMarker("post-error");
            postResponse(request, Response.error(error), null);
        }

        @SuppressWarnings("unchecked")
        private static void deliver(Request request, Response response, Runnable runnable) {
            // A request cancelled meanwhile is finished without a callback.
            if (request.isCanceled()) {
                request.finish("canceled-at-delivery");
                return;
            }
            if (response.isSuccess()) {
                request.deliverResponse(response.result);
            } else {
                request.deliverError(response.error);
            }
            if (response.intermediate) {
                request.addMarker("intermediate-response");
            } else {
                request.finish("done");
            }
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
