package com.garvatec.ble;

/**
 * A error that dispatch when the ble task queue come into max
 */
public class QueueBeFullError extends BleError {

    /**
     * Carries only a message; bleResponse stays null.
     */
    public QueueBeFullError(String exceptionMessage) {
        super(exceptionMessage);
    }

}
