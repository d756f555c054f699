package com.garvatec.ble;

import android.annotation.TargetApi;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

import java.util.concurrent.BlockingQueue;

/**
 * Provides a thread for performing ble dispatch sync by reading from a queue of Requests.
 */
public class BleDispatcher extends Thread {
    /** The queue of ble Requests to process. */
    private final BlockingQueue<Request<?>> mQueue;

    /** The Ble interface for processing requests. */
    private final Ble mBle;

    /** For posting responses and errors. */
    private final ResponseDelivery mDelivery;

    /** Used to tell the dispatcher to die. */
    private volatile boolean mQuit = false;

    /**
     * Creates a new ble dispatcher.
     * @param queue Queue of incoming requests for triage
     * @param ble Ble interface for performing requests
     * @param delivery Delivery interface for posting responses and errors
     */
    public BleDispatcher(BlockingQueue<Request<?>> queue, Ble ble,
                         ResponseDelivery delivery) {
        mQueue = queue;
        mBle = ble;
        mDelivery = delivery;
    }

    /**
     * Forces this dispatcher to quit immediately.  If any requests are still in
     * the queue, they are not guaranteed to be processed.
     */
    public void quit() {
        // The flag must be set before interrupt(), so that the woken take() sees it and returns
        // instead of looping.
        mQuit = true;
        interrupt();
    }

    @TargetApi(14)
    private void addTrafficStatsTag(Request<?> request) {
        // Tag the request (if API >= 14)
        if (Build.VERSION.SDK_INT >= 14) {
            TrafficStats.setThreadStatsTag(request.getTrafficStatsTag());
        }
    }

    @Override
    public void run() {
        // The loop blocks on the queue and on BLE calls, so it runs at background priority.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            // Taken before take(), so the recorded error time also includes the time spent waiting
            // for a request.
            long startTimeMs = SystemClock.elapsedRealtime();
            Request<?> request;
            try {
                // Take a request from the queue.
                request = mQueue.take();
            } catch (InterruptedException e) {
                // We may have been interrupted because it was time to quit.
                if (mQuit) {
                    return;
                }
                // An interrupt without quit() is ignored and the loop goes back to waiting.
                continue;
            }

            try {
                request.addMarker("ble-queue-take size："+mQueue.size());

                // If the request was cancelled already, do not perform the
                // ble request.
                if (request.isCanceled()) {
                    // A cancelled request is finished without any response or error being
                    // delivered.
                    request.finish("ble-discard-cancelled");
                    continue;
                }

                // Tag the request (if API >= 14)
                addTrafficStatsTag(request);

                // Perform the ble request.
                BleResponse bleResponse = mBle.performRequest(request);
                request.addMarker("ble-ble-complete");

                // Parse the response here on the worker thread.
                Response<?> response = request.parseBleResponse(bleResponse);
                request.addMarker("ble-parse-complete");

                // Post the response back.
                request.markDelivered();
                mDelivery.postResponse(request, response);
            }catch (BleError bleError){
                // BleErrors go through parseBleError, so the request may replace them. Other
                // exceptions are wrapped and posted directly. In both cases the loop keeps
                // running.
                bleError.setBleTimeMs(SystemClock.elapsedRealtime() - startTimeMs);
                parseAndDeliverBleError(request, bleError);
            }catch (Exception e) {
                BleLog.e(e, "Unhandled exception %s", e.toString());
                BleError bleError = new BleError(e);
                bleError.setBleTimeMs(SystemClock.elapsedRealtime() - startTimeMs);
                mDelivery.postError(request, bleError);
            }
        }
    }

    private void parseAndDeliverBleError(Request<?> request, BleError error) {
        error = request.parseBleError(error);
        mDelivery.postError(request, error);
    }

}
