/*
 * Stand-in for the Baidu map SDK's MapPoi (the map renderer and its servers can't be had here).
 */
package com.baidu.mapapi.map;

/**
 * A point of interest printed on the base map. The stand-in map has no base map, so none is ever
 * tapped.
 */
public class MapPoi {
}
