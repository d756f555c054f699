/*
 * Stand-in for the Baidu map SDK's SearchResult (the map search servers can't be had here).
 */
package com.baidu.mapapi.search.core;

/**
 * What every search answers: whether it found something.
 */
public class SearchResult {
    public ERRORNO error = ERRORNO.NO_ERROR;

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }
}
