/*
 * Serializable reply describing an available app update: a download link, a description, a version
 * code and name, and whether the update is forced.
 */
package com.brilaro.fit.entity;

import java.io.Serializable;

public class VersionUpgradeResponse implements Serializable{
    String updateUrl;
    String updateDesc;
    /**
     * Both versionCode and version are strings, so comparing them numerically needs parsing first.
     */
    String versionCode;
    String version;
    /**
     * forcedUpdate is a boxed Boolean that stays null when the reply omits it, so unboxing it
     * straight to boolean would throw a NullPointerException.
     */
    Boolean forcedUpdate;

    public Boolean getForcedUpdate() {
        return forcedUpdate;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setForcedUpdate(Boolean forcedUpdate) {
        this.forcedUpdate = forcedUpdate;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

}
