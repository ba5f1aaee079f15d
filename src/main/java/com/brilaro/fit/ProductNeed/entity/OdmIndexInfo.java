package com.brilaro.fit.ProductNeed.entity;

/**
 * One entry of the band's exercise index: its index and start time stamp, used to request the
 * exercise's detail.
 */
public class OdmIndexInfo {

    public int index;
    public String stamp;

    public OdmIndexInfo(int index, String stamp) {
        this.index = index;
        this.stamp = stamp;
    }
}
