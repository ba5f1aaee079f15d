/*
 * Represents one app entry with a name, a package and a selection flag, plus an icon string and a
 * Drawable that are kept only in memory. Both transient fields are skipped by Java serialization
 * and by Gson's default settings, so a round trip keeps only appName, packageInfo and isSelected.
 */
package com.brilaro.fit.ProductNeed.entity;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class NoticeDevice implements Serializable {

    public String appName;//应用程序名称
    public String packageInfo;//应用程序包名
    public transient String appAvator;//应用程序图标
    public boolean isSelected;//是否选中
    /**
     * Drawable does not implement Serializable, so marking it transient keeps serialization of
     * this object from failing; it has no accessor.
     */
    public transient Drawable drawable;

    public String getAppAvator() {
        return appAvator;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageInfo() {
        return packageInfo;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAppAvator(String appAvator) {
        this.appAvator = appAvator;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackageInfo(String packageInfo) {
        this.packageInfo = packageInfo;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
