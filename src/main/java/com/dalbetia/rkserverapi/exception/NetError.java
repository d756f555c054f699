/*
 * An SDKError subtype labelled for network I/O failures. It adds no state, and each constructor
 * forwards the message and cause unchanged.
 */
package com.dalbetia.rkserverapi.exception;

/**
 * 网络io异常
 */
public class NetError extends SDKError {
    public NetError() {
        super();
    }

    public NetError(String exceptionMessage) {
        super(exceptionMessage);
    }

    public NetError(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
    }

    public NetError(Throwable cause) {
        super(cause);
    }
}
