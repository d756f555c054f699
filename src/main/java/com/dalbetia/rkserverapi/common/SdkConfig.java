/*
 * Holds the SDK version string as a compile-time constant.
 */
package com.dalbetia.rkserverapi.common;

public class SdkConfig {

    public final static String VERSION = "3.1.9";
}
