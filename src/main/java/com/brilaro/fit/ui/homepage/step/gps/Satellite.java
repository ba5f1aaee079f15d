/*
 * Copies one GpsSatellite's PRN, signal-to-noise ratio and fix flag at construction and orders
 * instances by PRN.
 */
package com.brilaro.fit.ui.homepage.step.gps;

import android.location.GpsSatellite;

public class Satellite implements Comparable {

    private int prn;
    private float snr;
    private boolean usedInFix;

    private GpsSatellite gpsSatellite;

    public Satellite(GpsSatellite gpsSatellite) {
        this.gpsSatellite = gpsSatellite;
        prn = gpsSatellite.getPrn();
        snr = gpsSatellite.getSnr();
        usedInFix = gpsSatellite.usedInFix();
    }

    public int getPrn() {
        return prn;
    }

    @Override
    public int compareTo(Object o) {
        // Returns 1 when this PRN is smaller, so PRN 12 sorts before PRN 5 and Collections.sort
        // gives descending PRN order.
        return this.prn < ((Satellite) o).getPrn() ? 1
                : (this.prn == ((Satellite) o).getPrn() ? 0 : -1);
    }

}
