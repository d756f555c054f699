package com.garvatec.ble;

/**
 * Indicates that there was an error parsing the ble response.
 */
public class ParseError extends BleError {
    public ParseError() {
        super();
    }

    /**
     * This form keeps the response, so bleResponse holds the data that failed to parse. The other
     * forms leave it null.
     */
    public ParseError(BleResponse bleResponse) {
        super(bleResponse);
    }

    public ParseError(Throwable cause) {
        super(cause);
    }
}
