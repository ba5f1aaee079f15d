/*
 * One tile of the body-composition grid on the scale page: its position, label, measured value,
 * rating text, icon and the colour of the rating. Tiles with no measurement yet carry only the
 * position, label and icon.
 */
package com.brilaro.fit.ui.homepage.eletric;

public class EletricEntity {
    public int index;
    public String label;
    public String value;
    public String state;
    public int iconRes;
    /**
     * Colour int of the rating text; 0 keeps the item layout's colour.
     */
    public int stateColor;

    public EletricEntity() {
    }

    public EletricEntity(int index, String label, String value, String state, int iconRes) {
        this.index = index;
        this.label = label;
        this.value = value;
        this.state = state;
        this.iconRes = iconRes;
    }

    public EletricEntity(int index, String label, String value, String state, int iconRes, int stateColor) {
        this(index, label, value, state, iconRes);
        this.stateColor = stateColor;
    }
}
