/*
 * An SDKError subtype for an invalidated login token. When RetryWhenErrorFunc finds it as a
 * throwable's cause, it logs the stored user in again before retrying.
 */
package com.dalbetia.rkserverapi.exception;

/**
 * 用户登录失效异常
 */

public class TokenOutError extends SDKError {
    public TokenOutError() {
        super();
    }

    public TokenOutError(String exceptionMessage) {
        super(exceptionMessage);
    }

    public TokenOutError(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
    }

    public TokenOutError(Throwable cause) {
        super(cause);
    }
}
