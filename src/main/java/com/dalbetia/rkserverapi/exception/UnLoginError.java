/*
 * An SDKError subtype for calls made with no logged-in user. It adds no state, and
 * RetryWhenErrorFunc treats it as a plain error that is retried after a delay.
 */
package com.dalbetia.rkserverapi.exception;

/**
 * 用户未登录异常
 */
public class UnLoginError extends SDKError {
    public UnLoginError() {
        super();
    }

    public UnLoginError(String exceptionMessage) {
        super(exceptionMessage);
    }

    public UnLoginError(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
    }

    public UnLoginError(Throwable cause) {
        super(cause);
    }
}
