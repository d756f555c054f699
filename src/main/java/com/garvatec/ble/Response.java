package com.garvatec.ble;

/**
 * Encapsulates a parsed response for delivery.
 *
 * @param <T> Parsed type of this response
 */
public class Response<T> {

    /** Callback interface for delivering parsed responses. */
    public interface Listener<T> {
        /** Called when a response is received. */
        public void onResponse(T response);
    }

    /** Callback interface for delivering error responses. */
    public interface ErrorListener {
        /**
         * Callback method that an error has occurred.
         */
        public void onErrorResponse(BleError error);
    }

    /** Returns a successful response containing the parsed result. */
    public static <T> Response<T> success(T result) {
        return new Response<T>(result);
    }

    /**
     * Returns a failed response containing the given error.
     */
    public static <T> Response<T> error(BleError error) {
        return new Response<T>(error);
    }

    /** Parsed response, or null in the case of error. */
    public final T result;

    /** Detailed error information, or null on success. */
    public final BleError error;

    /** True if this response is an intermediate one. */
    public boolean intermediate = false;

    /** Returns whether this response is considered successful. */
    public boolean isSuccess() {
        // Success is judged by error alone, so success(null) counts as successful with a null
        // result.
        return error == null;
    }


    /**
     * The private constructors keep result and error from both being set; callers go through
     * success or error.
     */
    private Response(T result) {
        this.result = result;
        this.error = null;
    }

    private Response(BleError error) {
        this.result = null;
        this.error = error;
    }
}
