/*
 * Maps each key to a list of strings for one device, along with an int var. All three fields are
 * package-private. The LinkedHashMap keeps insertion order, and getLanglist returns the live map,
 * so a caller's edits change this object.
 */
package com.brilaro.fit.entity;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public class LanguagePicture implements Serializable {
    String devicename;
    int var;
    LinkedHashMap<String,List<String>> langlist;

    public String getDevicename() {
        return devicename;
    }

    public LinkedHashMap<String, List<String>> getLanglist() {
        return langlist;
    }

    public int getVar() {
        return var;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public void setLanglist(LinkedHashMap<String, List<String>> langlist) {
        this.langlist = langlist;
    }

    public void setVar(int var) {
        this.var = var;
    }
}
