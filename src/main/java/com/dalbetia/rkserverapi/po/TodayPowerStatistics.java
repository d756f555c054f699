/*
 * Realm row linking a vehicle serial number to a list of TodayPowers points; the RealmList keeps
 * insertion order, and the setter replaces the whole list.
 */
package com.dalbetia.rkserverapi.po;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Today's energy chart of one vehicle (CCU serial number).
 */
public class TodayPowerStatistics extends RealmObject {
    private String ccuSn;
    private RealmList<TodayPowers> chart;

    public String getCcuSn() {
        return ccuSn;
    }

    public void setCcuSn(String ccuSn) {
        this.ccuSn = ccuSn;
    }

    public RealmList<TodayPowers> getChart() {
        return chart;
    }

    public void setChart(RealmList<TodayPowers> chart) {
        this.chart = chart;
    }
}
