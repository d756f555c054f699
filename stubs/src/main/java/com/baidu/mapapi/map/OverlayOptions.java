/*
 * Stand-in for the Baidu map SDK's OverlayOptions (the map renderer and its servers can't be had here).
 */
package com.baidu.mapapi.map;

/**
 * What {@link BaiduMap#addOverlay} makes an overlay from.
 */
public abstract class OverlayOptions {

    abstract Overlay createOverlay();
}
