/*
 * Groups four version objects, held under the names ccu, ecu, dcu and pcu. Each starts null until
 * its setter runs, so any getter may return null.
 */
package com.dalbetia.rkserverapi.model;

public class CarVersionInfo {
    private CCUVersion ccu;
    private ECUVersion ecu;
    private DCUVersion dcu;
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

    public DCUVersion getDcu() {
        return dcu;
    }

    public void setDcu(DCUVersion dcu) {
        this.dcu = dcu;
    }

    public PCUVersion getPcu() {
        return pcu;
    }

    public void setPcu(PCUVersion pcu) {
        this.pcu = pcu;
    }
}
