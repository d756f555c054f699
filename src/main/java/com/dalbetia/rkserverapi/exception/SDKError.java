/*
 * The base of the SDK failure types. It extends Error, so handlers that catch Exception miss it,
 * and its constructors forward the message and cause.
 */
package com.dalbetia.rkserverapi.exception;

/**
 * sdk异常
 */
public class SDKError extends Error {
    public SDKError() {
        super();
    }

    public SDKError(String exceptionMessage) {
        super(exceptionMessage);
    }

    public SDKError(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
    }

    public SDKError(Throwable cause) {
        super(cause);
    }
}
