/*
 * String codes for online ("0") and offline ("1") status.
 */
package com.fennonor.car.utils;

/**
 * 在线状态
 */
public class OnLineStatus {
    public static final String ON_LINE = "0";  //在线
    public static final String OFF_LINE = "1"; //离线
}
