/*
 * Groups one CCUVersion, one ECUVersion and one PCUVersion into a single holder. Each starts as
 * null until its setter is called, so callers must check before dereferencing.
 */
package com.dalbetia.rkserverapi.model;

public class UploadCarVersion {
    private CCUVersion ccu;
    private ECUVersion ecu;
    private PCUVersion pcu;

    public CCUVersion getCcu() {
        return ccu;
    }

    public void setCcu(CCUVersion ccu) {
        this.ccu = ccu;
    }

    public ECUVersion getEcu() {
        return ecu;
    }

    public void setEcu(ECUVersion ecu) {
        this.ecu = ecu;
    }

    public PCUVersion getPcu() {
        return pcu;
    }

    public void setPcu(PCUVersion pcu) {
        this.pcu = pcu;
    }
}
