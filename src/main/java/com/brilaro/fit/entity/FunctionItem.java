/*
 * Holds one function entry's type code, preview value and title, all set by the constructor and
 * changeable through setters; toString prints all three.
 */
package com.brilaro.fit.entity;

public class FunctionItem {
    private int type;
    private int preview;//预览图
    /**
     * Public as well as having accessors, so the title can change without going through setTitle.
     */
    public String title;

    public FunctionItem(int type, int preview, String title) {
        this.type = type;
        this.preview = preview;
        this.title = title;
    }

    public int getPreview() {
        return preview;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setPreview(int preview) {
        this.preview = preview;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "FunctionItem{" +
                "type=" + type +
                ", preview=" + preview +
                ", title='" + title + '\'' +
                '}';
    }
}
