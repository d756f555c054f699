/*
 * Tags where data came from, server or local cache, with a numeric code and label.
 */
package com.dalbetia.rkserverapi.common;

public enum DataSource {
    SERVER(1, "服务器数据"),
    CACHE(2, "本地缓存");

    private int source;
    private String message;

    DataSource(int source, String message) {
        this.source = source;
        this.message = message;
    }
}
