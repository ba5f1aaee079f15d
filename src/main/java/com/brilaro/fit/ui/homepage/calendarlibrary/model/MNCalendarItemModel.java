/*
 * Holds one calendar cell: its date, whether that date falls inside the month being shown, and
 * whether the cell is selected.
 */
package com.brilaro.fit.ui.homepage.calendarlibrary.model;

import java.util.Date;

public class MNCalendarItemModel {

    private Date date;
    /**
     * Set only by the two-argument constructor; the no-argument constructor leaves it false and
     * the date null.
     */
    private boolean inMonth;

    /**
     * This is the only mutable field, changed through setSelected.
     */
    private boolean selected;

    public MNCalendarItemModel(){}

    public MNCalendarItemModel(Date date, boolean inMonth) {
        this.date = date;
        this.inMonth = inMonth;
    }

    public Date getDate() {
        return date;
    }

    public boolean isInMonth() {
        return inMonth;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
