/*
 * An SDKError subtype for a login session timeout that adds no state. Unlike TokenOutError, it
 * gets no re-login in RetryWhenErrorFunc and counts there as a plain error that is retried after a
 * delay.
 */
package com.dalbetia.rkserverapi.exception;

/**
 * 用户登录超时异常
 */
public class SessionOutError extends SDKError {
    public SessionOutError() {
        super();
    }

    public SessionOutError(String exceptionMessage) {
        super(exceptionMessage);
    }

    public SessionOutError(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
    }

    public SessionOutError(Throwable cause) {
        super(cause);
    }
}
