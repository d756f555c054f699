package com.garvatec.ble.toolbox;

import com.garvatec.ble.BleResponse;
import com.garvatec.ble.ParseError;
import com.garvatec.ble.Request;
import com.garvatec.ble.Response;

/**
 * Request carrying a fixed write value, with its result turned into T by a ResponseDataParser.
 */
public class BleRequest<T> extends Request<T> {

    private ResponseDataParser<T> mResponseDataParser;
    private final byte[] mWriteValue;

    private Response.Listener<T> mListener;

    /**
     * Creates a new request with the given method.
     *  @param method        the request method to use
     * @param target the target to address
     * @param writeValue value to write
     * @param listener Listener to receive the response
     * @param errorListener Error listener, or null to ignore errors
     */
    public BleRequest(int method, String target,byte[] writeValue, Response.Listener<T> listener
            , Response.ErrorListener errorListener) {
        super(method, target, errorListener);

        mWriteValue = writeValue;
        mListener = listener;
    }

    /**
     * Must be set before a response arrives. A null parser throws inside parseBleResponse, and
     * that is reported as a ParseError.
     */
    public void setResponseDataParser(ResponseDataParser responseDataParser){
        mResponseDataParser = responseDataParser;
    }

    @Override
    protected Response<T> parseBleResponse(BleResponse response) {
        Response result;
        try {
            result = Response.success(mResponseDataParser.parse(response));
        }catch (Exception e){
            // Any exception from parsing, including a runtime one, becomes an error response
            // rather than propagating.
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    @Override
    protected void deliverResponse(T response) {
        // A null listener drops successful results silently.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    public byte[] getWriteValue() {
        return mWriteValue;
    }

}
