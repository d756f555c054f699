/*
 * A checked exception for business-level failures. RetryWhenErrorFunc passes it on without
 * retrying, and the constructors forward the message and cause to Exception.
 */
package com.dalbetia.rkserverapi.exception;

/**
 * 业务异常
 */
public class BusinessError extends Exception {
    public BusinessError() {
        super();
    }

    public BusinessError(String exceptionMessage) {
        super(exceptionMessage);
    }

    public BusinessError(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
    }

    public BusinessError(Throwable cause) {
        super(cause);
    }
}
