/*
 * Stand-in for the Baidu map SDK's UiSettings (the map renderer and its servers can't be had here).
 */
package com.baidu.mapapi.map;

/**
 * The map's gesture switches. The stand-in map takes no gestures, so there is nothing to switch.
 */
public class UiSettings {

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }
}
