/*
 * Login failure as a subtype of BusinessError, so any handler catching BusinessError also catches
 * it; its constructors only forward message and cause.
 */
package com.fennonor.car.exception;

/****************************************************************************
 *功能说明：登录异常
 **/
public class LoginFail extends BusinessError {
    public LoginFail() {
    }

    public LoginFail(String detailMessage) {
        super(detailMessage);
    }

    public LoginFail(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public LoginFail(Throwable throwable) {
        super(throwable);
    }
}
