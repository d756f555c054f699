/*
 * Stand-in for the Baidu map SDK's OnGetDistricSearchResultListener (the map search servers can't be had here).
 */
package com.baidu.mapapi.search.district;

public interface OnGetDistricSearchResultListener {

    void onGetDistrictResult(DistrictResult result);
}
