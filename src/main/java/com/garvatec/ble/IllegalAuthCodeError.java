package com.garvatec.ble;

/**
 * A error that deliver the authorization code error to UI thread
 */
public class IllegalAuthCodeError extends BleError {

    /**
     * Carries only a message; bleResponse stays null.
     */
    public IllegalAuthCodeError(String exceptionMessage) {
        super(exceptionMessage);
    }

}
