package com.garvatec.ble.toolbox;

import com.garvatec.ble.Request;
import com.garvatec.ble.Response;

/**
 * Identical to BleRequest except that it reports IMMEDIATE priority.
 */
public class ImmediateBleRequest<T> extends BleRequest<T> {

    /**
     * Creates a new request.
     *  @param method        the request method to use
     * @param target    the target to address
     * @param writeValue value to write
     * @param listener      Listener to receive the response
     * @param errorListener Error listener, or null to ignore errors
     */
    public ImmediateBleRequest(int method, String target,byte[] writeValue, Response.Listener<T> listener
            , Response.ErrorListener errorListener) {
        super(method, target,writeValue, listener, errorListener);
    }
    @Override
    public Request.Priority getPriority() {
        return Request.Priority.IMMEDIATE;
    }
}
