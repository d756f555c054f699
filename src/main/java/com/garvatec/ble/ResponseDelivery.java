package com.garvatec.ble;

/**
 * Interface for delivering parsed responses and errors.
 */
public interface ResponseDelivery {
    /**
     * Delivers a response for the given request.
     */
    public void postResponse(Request<?> request, Response<?> response);

    /**
     * Delivers a response for the given request. The provided
     * Runnable will be executed after delivery.
     */
    public void postResponse(Request<?> request, Response<?> response, Runnable runnable);

    /**
     * Posts an error for the given request.
     */
    public void postError(Request<?> request, BleError error);
}
