/*
 * Stand-in for ClusterManager of the Baidu map SDK's clustering utility (not served). The app only
 * uses its listener type and makes no manager, so the stand-in holds just that type.
 */
package com.baidu.mapapi.clusterutil.clustering;

public class ClusterManager<T extends ClusterItem> {

    /** Told when the items have all been handed over. */
    public interface OnDataChangeStatusListener {
        void onDataChangeComplete();
    }
}
