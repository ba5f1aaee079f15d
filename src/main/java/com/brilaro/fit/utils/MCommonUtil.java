/*
 * Converts weights between kg and the scale's display unit through a single kg-per-unit factor.
 * Cuts floats to one or two decimals through BigDecimal, either rounding half up or truncating
 * toward zero.
 */
package com.brilaro.fit.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Weight units of the scale and decimal cutting for display. Unit types (AppArgs
 * getChengUnitType): 0 kg, 1 lb, 2 jin, 3 st.
 */
public class MCommonUtil {

    private static final float KG_PER_LB = 0.45359237f;
    private static final float KG_PER_JIN = 0.5f;
    private static final float KG_PER_ST = 6.35029318f;

    /**
     * Any unit type other than 1, 2 or 3, including 0, counts as kg, so both conversions then
     * return the weight unchanged.
     */
    private static float kgPerUnit(int unitType) {
        switch (unitType) {
            case 1:
                return KG_PER_LB;
            case 2:
                return KG_PER_JIN;
            case 3:
                return KG_PER_ST;
            default:
                return 1f;
        }
    }

    /**
     * A weight in the given unit as kg.
     */
    public static float formatWeightKg(int unitType, float weight) {
        return weight * kgPerUnit(unitType);
    }

    /**
     * A weight in kg in the given unit.
     */
    public static float getAfterTransfWeight(int unitType, float kgWeight) {
        // Divides by the same factor formatWeightKg multiplies by, so the two undo each other: 10
        // kg with type 1 gives 10 / 0.45359237, about 22.05 lb.
        return kgWeight / kgPerUnit(unitType);
    }

    public static boolean isEmpty(String[] array) {
        return array == null || array.length == 0;
    }

    private static BigDecimal decimal(float value) {
        // Going through Float.toString keeps the float's short decimal form, so 2.35f scales as
        // 2.35 and HALF_UP gives 2.4, not 2.3 from its longer binary value.
        return new BigDecimal(Float.toString(value));
    }

    public static float keepOneDecimal(float value) {
        return decimal(value).setScale(1, RoundingMode.HALF_UP).floatValue();
    }

    public static String keepOneDecimalWithRound(float value) {
        return decimal(value).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    public static float keepOneDecimalNoRound(float value) {
        // DOWN truncates toward zero: 2.39 gives 2.3 and -2.39 gives -2.3.
        return decimal(value).setScale(1, RoundingMode.DOWN).floatValue();
    }

    public static String keepOneDecimalStringNoRound(float value) {
        return decimal(value).setScale(1, RoundingMode.DOWN).toPlainString();
    }

    public static float keepTwoDecimalNoRound(float value) {
        return decimal(value).setScale(2, RoundingMode.DOWN).floatValue();
    }

    public static String keepTwoDecimalStringNoRound(float value) {
        return decimal(value).setScale(2, RoundingMode.DOWN).toPlainString();
    }
}
