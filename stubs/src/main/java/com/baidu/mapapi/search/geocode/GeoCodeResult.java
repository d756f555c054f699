/*
 * Stand-in for the Baidu map SDK's GeoCodeResult (the map search servers can't be had here).
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * The answer to an address search. No caller searches by address, so none is ever made.
 */
public class GeoCodeResult extends SearchResult {
}
