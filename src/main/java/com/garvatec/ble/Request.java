package com.garvatec.ble;

/**
 * Base class for all ble requests. It carries the target, the retry policy and the auth code
 * creator, and orders itself in the queue by priority, then by the order it was added.
 *
 * @param <T> The type of parsed response this request expects.
 */
public abstract class Request<T> implements Comparable<Request<T>> {

    /**
     * Priority values. Requests are processed from higher priorities to lower priorities, in FIFO
     * order.
     */
    public enum Priority {
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }

    /** 0 reads the characteristic, 1 writes it, any other value only waits for a notification. */
    private final int mMethod;

    /** "mac/service/characteristic", see BleUtil.createTarget. */
    private final String mTarget;

    private final int mDefaultTrafficStatsTag;

    private final Response.ErrorListener mErrorListener;

    /** Sequence number of this request, used to enforce FIFO ordering. */
    private Integer mSequence;

    /** The request queue this request is associated with. */
    private RequestQueue mRequestQueue;

    private volatile boolean mCanceled = false;

    private volatile boolean mResponseDelivered = false;

    private RetryPolicy mRetryPolicy;

    private AuthCodeCreator mAuthCodeCreator;

    /**
     * Creates a new request with the default retry policy.
     */
    public Request(int method, String target, Response.ErrorListener listener) {
        mMethod = method;
        mTarget = target;
        mErrorListener = listener;
        setRetryPolicy(new DefaultRetryPolicy());
        mDefaultTrafficStatsTag = target == null ? 0 : target.hashCode();
    }

    public int getMethod() {
        return mMethod;
    }

    public String getTarget() {
        return mTarget;
    }

    public int getTrafficStatsTag() {
        return mDefaultTrafficStatsTag;
    }

    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
        return this;
    }

    public RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    /**
     * The time to wait for one answer, never 0, since a wait of 0 would have no limit.
     */
    public final int getTimeoutMs() {
        return Math.max(1, mRetryPolicy.getCurrentTimeout());
    }

    public AuthCodeCreator getAuthCodeCreator() {
        return mAuthCodeCreator;
    }

    public void setAuthCodeCreator(AuthCodeCreator authCodeCreator) {
        mAuthCodeCreator = authCodeCreator;
    }

    /**
     * Adds an event to the debug log of this request.
     */
    public void addMarker(String tag) {
        if (BleLog.isDEBUG()) {
            BleLog.d("%s %s", tag, mTarget);
        }
    }

    /**
     * Notifies the request queue that this request has finished (successfully or with error).
     */
    void finish(final String tag) {
        if (mRequestQueue != null) {
            mRequestQueue.finish(this);
        }
        addMarker(tag);
    }

    Request<?> setRequestQueue(RequestQueue requestQueue) {
        mRequestQueue = requestQueue;
        return this;
    }

    final Request<?> setSequence(int sequence) {
        mSequence = sequence;
        return this;
    }

    /**
     * Mark this request as canceled. No callback will be delivered.
     */
    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /**
     * The value to write; null here, requests that write override it.
     */
    public byte[] getWriteValue() {
        return null;
    }

    public Priority getPriority() {
        return Priority.NORMAL;
    }

    /**
     * Mark this request as having a response delivered on it.
     */
    public void markDelivered() {
        mResponseDelivered = true;
    }

    public boolean hasHadResponseDelivered() {
        return mResponseDelivered;
    }

    /**
     * Subclasses must implement this to parse the raw ble response and return an appropriate
     * response type. This method will be called from the dispatcher thread.
     */
    protected abstract Response<T> parseBleResponse(BleResponse response);

    /**
     * Subclasses can override this to give a more specific error. The default returns it as is.
     */
    protected BleError parseBleError(BleError bleError) {
        return bleError;
    }

    /**
     * Subclasses must implement this to perform delivery of the parsed response to their
     * listeners. The given response is guaranteed to be non-null.
     */
    protected abstract void deliverResponse(T response);

    /**
     * Delivers error message to the ErrorListener that the Request was initialized with.
     */
    public void deliverError(BleError error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }

    /**
     * Our comparator sorts from high to low priority, and secondarily by sequence number to
     * provide FIFO ordering.
     */
    @Override
    public int compareTo(Request<T> other) {
        Priority left = this.getPriority();
        Priority right = other.getPriority();
        return left == right ? this.mSequence - other.mSequence : right.ordinal() - left.ordinal();
    }
}
