/*
 * Holds one title item's icons, text and selection flag, plus a numeric code or id. The first
 * constructor sets id and both icon resources, leaving code at 0. The second sets code and only
 * the normal icon, so getSelectedIconRes returns 0 for such beans.
 */
package com.brilaro.fit.ui.homepage.main.model.entity;

public class TitleBean {
    private int code;
    private int normalIconRes;
    private int selectedIconRes;
    /**
     * Mutable; TitleAdapter flips it as the selection moves.
     */
    private boolean selected;
    private String title;
    private int id;
    public TitleBean(int id,int normalIconRes, int selectedIconRes, String title, boolean selected) {
        this.id=id;
        this.normalIconRes = normalIconRes;
        this.selectedIconRes = selectedIconRes;
        this.title = title;
        this.selected = selected;
    }
    public TitleBean(int code,int normalIconRes, String title, boolean selected) {
        this.code=code;
        this.normalIconRes = normalIconRes;
        this.selected = selected;
        this.title=title;
    }

    public int getNormalIconRes() {
        return normalIconRes;
    }

    public int getSelectedIconRes() {
        return selectedIconRes;
    }

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
