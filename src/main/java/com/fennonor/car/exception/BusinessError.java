/*
 * Checked base exception for business failures; its four constructors hand message and cause
 * straight to Exception, so callers must catch or declare it.
 */
package com.fennonor.car.exception;

/****************************************************************************
 *功能说明：业务异常的基类
 **/
public class BusinessError extends Exception {
    public BusinessError() {
    }

    public BusinessError(String detailMessage) {
        super(detailMessage);
    }

    public BusinessError(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public BusinessError(Throwable throwable) {
        super(throwable);
    }
}
