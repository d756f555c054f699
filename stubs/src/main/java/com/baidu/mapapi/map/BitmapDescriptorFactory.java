/*
 * Stand-in for the Baidu map SDK's BitmapDescriptorFactory (the map renderer and its servers can't be had here).
 */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
