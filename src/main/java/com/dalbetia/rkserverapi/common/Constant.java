/*
 * Integer status codes for session and token expiry or error states.
 */
package com.dalbetia.rkserverapi.common;

public class Constant {
    public static final int SESSION_OUT = -2;

    public static final int TOKEN_ERROR = -5;
    public static final int TOKEN_OUT = -6;

}
