package com.garvatec.ble;

/**
 * Retry policy for a request.
 */
public interface RetryPolicy {

    /**
     * Returns the current timeout.
     */
    public int getCurrentTimeout();

    /**
     * Returns the current retry count.
     */
    public int getCurrentRetryCount();

    /**
     * Prepares for the next retry.
     * @param error The error of the last attempt.
     * @throws BleError In the event that the retry could not be performed, the passed in error is thrown.
     */
    public void retry(BleError error) throws BleError;
}
