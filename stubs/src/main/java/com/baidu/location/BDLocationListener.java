/*
 * Stand-in for the Baidu location SDK's BDLocationListener (the GPS service is a device/server that
 * can't be had here).
 */
package com.baidu.location;

/**
 * Receives the fixes of a {@link LocationClient}, on the main thread.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
