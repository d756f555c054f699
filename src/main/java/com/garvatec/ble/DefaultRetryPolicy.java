package com.garvatec.ble;

/**
 * Default retry policy for requests: each retry resends the whole command and waits longer by
 * the backoff multiplier.
 */
public class DefaultRetryPolicy implements RetryPolicy {
    /** The default time to wait for an answer, in milliseconds. */
    public static final int DEFAULT_TIMEOUT_MS = 2500;

    /** The default number of retries. */
    public static final int DEFAULT_MAX_RETRIES = 1;

    /** The default backoff multiplier. */
    public static final float DEFAULT_BACKOFF_MULT = 1f;

    private int mCurrentTimeoutMs;

    private int mCurrentRetryCount;

    private final int mMaxNumRetries;

    private final float mBackoffMultiplier;

    /**
     * Constructs a new retry policy using the default timeouts.
     */
    public DefaultRetryPolicy() {
        this(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT);
    }

    /**
     * @param initialTimeoutMs The initial timeout for the policy.
     * @param maxNumRetries The maximum number of retries.
     * @param backoffMultiplier Backoff multiplier for the policy.
     */
    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        mCurrentTimeoutMs = initialTimeoutMs;
        mMaxNumRetries = maxNumRetries;
        mBackoffMultiplier = backoffMultiplier;
    }

    @Override
    public int getCurrentTimeout() {
        return mCurrentTimeoutMs;
    }

    @Override
    public int getCurrentRetryCount() {
        return mCurrentRetryCount;
    }

    /**
     * Counts the attempt and grows the timeout; rethrows the error once no attempt is left. With
     * 0 retries the first error is rethrown.
     */
    @Override
    public void retry(BleError error) throws BleError {
        mCurrentRetryCount++;
        mCurrentTimeoutMs += (int) (mCurrentTimeoutMs * mBackoffMultiplier);
        if (mCurrentRetryCount > mMaxNumRetries) {
            throw error;
        }
    }
}
