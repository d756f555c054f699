/*
 * Realm row linking a vehicle serial number to a list of TodaySpeed points; the RealmList keeps
 * insertion order, and the setter replaces the whole list.
 */
package com.dalbetia.rkserverapi.po;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Today's speed chart of one vehicle (CCU serial number).
 */
public class TodaySpeedStatistics extends RealmObject {
    private String ccuSn;
    private RealmList<TodaySpeed> chart;

    public String getCcuSn() {
        return ccuSn;
    }

    public void setCcuSn(String ccuSn) {
        this.ccuSn = ccuSn;
    }

    public RealmList<TodaySpeed> getChart() {
        return chart;
    }

    public void setChart(RealmList<TodaySpeed> chart) {
        this.chart = chart;
    }
}
