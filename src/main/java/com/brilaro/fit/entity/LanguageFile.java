/*
 * Describes one device's language package: a device name, a firmware version string, an int var, a
 * lan string and a list of per-language string maps. The list field is package-private, so code
 * outside the package reaches it only through getLanglist and setLanglist. Those methods return
 * and store the same list object rather than a copy.
 */
package com.brilaro.fit.entity;

import java.io.Serializable;
import java.util.List;

public class LanguageFile implements Serializable {
    public String devicename;
    public String firmversion;
    public int var;
    public String lan;
    List<LanguageEntity> langlist;

    public String getDevicename() {
        return devicename;
    }

    public String getFirmversion() {
        return firmversion;
    }

    public String getLan() {
        return lan;
    }

    public List<LanguageEntity> getLanglist() {
        return langlist;
    }

    public int getVar() {
        return var;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public void setFirmversion(String firmversion) {
        this.firmversion = firmversion;
    }

    public void setLan(String lan) {
        this.lan = lan;
    }

    public void setLanglist(List<LanguageEntity> langlist) {
        this.langlist = langlist;
    }

    public void setVar(int var) {
        this.var = var;
    }
}
