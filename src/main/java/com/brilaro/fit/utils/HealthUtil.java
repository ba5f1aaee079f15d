/*
 * Turns body-composition readings (BMI, fat rate, subcutaneous and visceral fat, bone, muscle,
 * water, protein, metabolic rate and body age) into values a screen can show: label strings and
 * colors looked up in Android resources, 0–100 progress positions, and ParamRange pairs of
 * dash-joined cut points and dash-joined labels. Most readings have a family of methods, a State
 * label, a StateColor and a Percent position, written with the same cut points, so a threshold
 * change usually has to be made in each of them. Every Percent method passes its cut points to
 * getPercentWithPoints, which gives each segment an equal share of the bar. Calculators such as
 * getUserBm, getPerWeight, getFatControl and getProtein return raw numbers, and
 * getUserBmrStandard, getHealthState and getWeightControl are built on them. All methods are
 * static and the class holds only constants; getUnitState alone reads the application context, for
 * its locale.
 */
package com.brilaro.fit.utils;

import android.content.Context;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.entity.Bmi;
import com.brilaro.fit.entity.ParamRange;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class HealthUtil {
    /**
     * Log tag for the LogUtil debug lines in this class; getPercentWithPoints writes its result to
     * standard output instead.
     */
    private static final String TAG = HealthUtil.class.getSimpleName();

    /**
     * Several methods compare sex with the literals 1 or 0 rather than these constants, and
     * getBmiRange, getFatLossState and getFatLossStateColor also branch on 2, a value with no
     * constant here.
     */
    public static final int SEX_GIRL = 0;//女
    public static final int SEX_BOY = 1;//男
    /**
     * getHealthState returns these. Thin is negative and heavier states grow upward, so a caller
     * can compare a result with HEALTH_STATE_NORMAL by sign.
     */
    public static final int HEALTH_STATE_NORMAL = 0;
    public static final int HEALTH_STATE_THIN = -1;//偏瘦
    public static final int HEALTH_STATE_OVER_WEIGHT = 1;//偏胖
    public static final int HEALTH_STATE_FAT = 2;//肥胖

    public static final int WHO_STANDARD = 0;//标准
    public static final int ASIA_STANDARD = 1;//亚洲标准
    public static final int CHINA_STANDARD = 2;//中国标准

    /**
     * Activity codes for getCalorieBySport and getNeedSportTime. The type argument of getPerWeight
     * and getWeightControl is a weight unit instead (1 lb, 2 jin, 3 st, as in getUnitState), not
     * one of these.
     */
    public static final int TYPE_RIDE = 1;
    public static final int TYPE_RUN = 2;
    public static final int TYPE_WALK = 3;

    /**
     * @param fat 单位Kg
     */
    public static float fat2Clorie(float fat) {
        // Math.abs drops the sign, so a loss and a gain of the same size give the same calorie
        // figure, and anything under half a kilogram either way gives 0.
        if (Math.abs(fat) < 0.5) {
            return 0;
        }
        // The mass is in kilograms, so it is multiplied by 1000 before the offset and factor are
        // applied. Example: 1 kg gives (1000 - 0.5) * 7.7 = 7696.15; calorie2Fat turns 7696.15
        // back into 1.0.
        float calorie = (float) ((Math.abs(fat) * 1000 - 0.5) * 7.7);
        return calorie;

    }

    /**
     * The inverse of fat2Clorie: divide by 7.7, add back 0.5, scale to kilograms, then round to
     * three decimals by formatting and parsing the text again.
     */
    public static float calorie2Fat(float calorie) {
        DecimalFormat df;
        // Locale.ENGLISH fixes '.' as the decimal separator. With a comma locale the text could
        // not be read back by Float.parseFloat. Since "###" allows no integer digits, 0.5 formats
        // as ".500", which still parses as 0.5.
        df = new DecimalFormat("###.000", new DecimalFormatSymbols(Locale.ENGLISH));
        // DecimalFormat rounds half-even by default. Example: 7696.15 / 7.7 = 999.5, plus 0.5
        // gives 1000, divided by 1000 gives "1.000", which parses as 1.0.
        return Float.parseFloat(df.format((calorie / 7.7 + 0.5) / 1000));

    }

    /**
     * Reads the three BMI cut points for this sex and age from getBmiBpValue and turns each into a
     * body weight for the given height in centimetres. getHealthState reads the result: the first
     * value is the lower edge of normal, the second the upper edge, and the third where fat
     * begins.
     */
    public static Bmi getBmiAndWeightRange(int sex, float height, int age) {
        Bmi bmi = new Bmi();
        String ages = getBmiBpValue(sex, age);
        // Every string in getBmiBpValue has three dash-separated numbers. The length check guards
        // the parses below if that table ever changes shape, and then returns the Bmi unfilled.
        String[] split = ages.split("-");
        if (MCommonUtil.isEmpty(split)) return bmi;
        if (split.length != 3) return bmi;
        bmi.setHealthBmi(Float.parseFloat(split[0]));
        bmi.setOverWeightBmi(Float.parseFloat(split[1]));
        bmi.setFatBmi(Float.parseFloat(split[2]));
        // weight = BMI * (height in m)^2. Example: height 170 and the adult cut points 18.5, 23.9
        // and 28 give 2.89 m² and weights of about 53.47, 69.07 and 80.92 kg.
        bmi.setHealthWeight((float) (bmi.getHealthBmi() * Math.pow(height / 100.0, 2)));
        bmi.setOverWeight((float) (bmi.getOverWeightBmi() * Math.pow(height / 100.0, 2)));
        bmi.setFatWeight((float) (bmi.getFatBmi() * Math.pow(height / 100.0, 2)));
        return bmi;
    }

    /**
     * Returns "lowerNormal-upperNormal-fat" BMI cut points. The table has one row per year from 8
     * to 17, ages 1–7 share a row, and every other age, including 0, negatives and 18 and over,
     * gets the adult row. Only SEX_GIRL picks the girl values; any other sex value gets the boy
     * values.
     */
    public static String getBmiBpValue(int sex, int age) {
        // Ages 1–6 return exactly the same strings as age 7, so a change to the age-7 row needs to
        // be made here as well.
        if (age > 0 && age < 7) {
            if (sex == SEX_GIRL) {
                return "13.9-17.2-18.9";
            } else {
                return "14.0-17.4-19.2";
            }
        } else if (age == 7) {
            if (sex == SEX_GIRL) {
                return "13.9-17.2-18.9";
            } else {
                return "14.0-17.4-19.2";
            }
        } else if (age == 8) {
            if (sex == SEX_GIRL) {
                return "14.1-18.1-19.9";
            } else {
                return "14.1-18.1-20.3";
            }
        } else if (age == 9) {
            if (sex == SEX_GIRL) {
                return "14.3-19.0-21.0";
            } else {
                return "14.3-18.9-21.4";
            }
        } else if (age == 10) {
            if (sex == SEX_GIRL) {
                return "14.6-20.0-22.1";
            } else {
                return "14.5-19.6-22.5";
            }
        } else if (age == 11) {
            if (sex == SEX_GIRL) {
                return "15.0-21.1-23.3";
            } else {
                return "14.8-20.3-23.6";
            }
        } else if (age == 12) {
            if (sex == SEX_GIRL) {
                return "15.5-21.9-24.5";
            } else {
                return "15.2-21.0-24.7";
            }
        } else if (age == 13) {
            if (sex == SEX_GIRL) {
                return "16.1-22.6-25.6";
            } else {
                return "15.7-21.9-25.7";
            }
        } else if (age == 14) {
            if (sex == SEX_GIRL) {
                return "16.7-23.0-26.3";
            } else {
                return "16.2-22.6-26.4";
            }
        } else if (age == 15) {
            if (sex == SEX_GIRL) {
                return "17.3-23.4-26.9";
            } else {
                return "16.8-23.1-26.9";
            }
        } else if (age == 16) {
            if (sex == SEX_GIRL) {
                return "17.8-23.7-27.4";
            } else {
                return "17.4-23.5-27.4";
            }
        } else if (age == 17) {
            if (sex == SEX_GIRL) {
                return "18.2-23.8-27.7";
            } else {
                return "18.0-23.8-27.8";
            }
        } else {
            // Adult cut points, also returned for ages of 0 or less because no earlier branch
            // catches them.
            return "18.5-23.9-28";
        }
    }

    /**
     * 按 BMI 计算身体评分
     */
    public static int getBodyScore(float bmi) {

        // A piecewise-linear score by BMI band. It rises toward a peak at BMI 20 and falls on both
        // sides, and each result is truncated to an int.
        int score = 0;
        if (bmi < 16) {
            // Loses 3.75 points per BMI unit below 16. Example: BMI 15 gives 60 - 3.75 = 56.25,
            // returned as 56; BMI 0 gives 0.
            score = (int) (60 - (16 - bmi) * 15 / 4.0);
        } else if (16 <= bmi && bmi < 17) {
            score = (int) (75 - (17 - bmi) * 15);
        } else if (17 <= bmi && bmi < 18.5) {
            score = (int) (90 - (18.5 - bmi) * 10);
        } else if (18.5 <= bmi && bmi <= 20) {
            // Loses 3.125 points per unit of distance from 20. BMI 20 gives exactly 100 and BMI
            // 18.5 gives 95.3, returned as 95.
            score = (int) (100 - Math.abs(20 - bmi) * 25 / 8.0);
            // This is the only band that can reach 100, so the cap makes 99 the highest score for
            // any input.
            if (score == 100) score = 99;
        } else if (20 < bmi && bmi < 23.9) {
            // Starts 5 points lower than the band below. Example: BMI 22 gives 95 - 6.25 = 88.75,
            // returned as 88; BMI 20.1 gives 94, a drop from 99 at exactly 20.
            score = (int) (95 - Math.abs(20 - bmi) * 25 / 8.0);
        } else if (23.9 <= bmi && bmi <= 29.9) {
            score = (int) (85 - (bmi - 23.9) * 6);
        } else {
            // Also catches BMI between 29.9 and 30, which scores just over 60, and NaN, since
            // every comparison fails and the cast gives 0. Example: BMI 40 gives 60 - 4 = 56.
            score = (int) (60 - (bmi - 30) * 6 / 15.0);
        }
        return score;
    }

    /**
     * Example: BMI 22 is past 18.5 and below 25. getPercentWithPoints adds 45 as a sixth point, so
     * the result is 16.67 + 16.67 * (3.5 / 6.5) ≈ 25.6, returned as 25.
     */
    public static int getBmiPercentBmi(float bmi) {
        int percent = getPercentWithPoints(new Double[]{18.5, 25.0, 30.0, 35.0, 40.0}, bmi);
        LogUtil.logDebugWithTag(TAG, "getBmiPercentBmi: " + bmi + " per:" + percent);
        return percent;
    }

    /**
     * Maps fat rate to a body-shape label with five bands for each sex and age group. Every band
     * includes its upper bound. Example: sex 1, age 30, fat rate 18 is above 16 and at most 21, so
     * it gets the warning label.
     */
    public static String getBodyTypeLevelSex(Context mContext, int sex, int age, float fatRate) {
        String type = "";
        // Only 1 picks the first set of tables; any other sex value, 0 included, gets the second
        // set.
        if (1 == sex) {
            if (age <= 39 && age >= 18) {
                if (fatRate <= 10) {
                    type = mContext.getString(R.string.cheng_shape_thin);
                } else if (fatRate <= 16 && fatRate > 10) {
                    type = mContext.getString(R.string.cheng_shape_health);
                } else if (fatRate > 16 && fatRate <= 21) {
                    type = mContext.getString(R.string.cheng_shape_warn);
                } else if (fatRate > 21 && fatRate <= 26) {
                    type = mContext.getString(R.string.cheng_shape_light_fat);
                } else {
                    type = mContext.getString(R.string.cheng_shape_heavy_fat);
                }
            } else if (age >= 40 && age <= 59) {
                if (fatRate <= 11) {
                    type = mContext.getString(R.string.cheng_shape_thin);
                } else if (fatRate <= 17 && fatRate > 11) {
                    type = mContext.getString(R.string.cheng_shape_health);
                } else if (fatRate > 17 && fatRate <= 22) {
                    type = mContext.getString(R.string.cheng_shape_warn);
                } else if (fatRate > 22 && fatRate <= 27) {
                    type = mContext.getString(R.string.cheng_shape_light_fat);
                } else {
                    type = mContext.getString(R.string.cheng_shape_heavy_fat);
                }
            } else {
                if (fatRate <= 13) {
                    type = mContext.getString(R.string.cheng_shape_thin);
                } else if (fatRate <= 19 && fatRate > 13) {
                    type = mContext.getString(R.string.cheng_shape_health);
                } else if (fatRate > 19 && fatRate <= 24) {
                    type = mContext.getString(R.string.cheng_shape_warn);
                } else if (fatRate > 24 && fatRate <= 29) {
                    type = mContext.getString(R.string.cheng_shape_light_fat);
                } else {
                    type = mContext.getString(R.string.cheng_shape_heavy_fat);
                }

            }
        } else {
            if (age <= 39 && age >= 18) {
                if (fatRate <= 20) {
                    type = mContext.getString(R.string.cheng_shape_thin);
                } else if (fatRate <= 27 && fatRate > 20) {
                    type = mContext.getString(R.string.cheng_shape_health);
                } else if (fatRate <= 34 && fatRate > 27) {
                    type = mContext.getString(R.string.cheng_shape_warn);
                } else if (fatRate > 34 && fatRate <= 39) {
                    type = mContext.getString(R.string.cheng_shape_light_fat);
                } else {
                    type = mContext.getString(R.string.cheng_shape_heavy_fat);
                }
            } else if (age >= 40 && age <= 59) {
                if (fatRate <= 21) {
                    type = mContext.getString(R.string.cheng_shape_thin);
                } else if (fatRate <= 28 && fatRate > 21) {
                    type = mContext.getString(R.string.cheng_shape_health);
                } else if (fatRate <= 35 && fatRate > 28) {
                    type = mContext.getString(R.string.cheng_shape_warn);
                } else if (fatRate > 35 && fatRate <= 40) {
                    type = mContext.getString(R.string.cheng_shape_light_fat);
                } else {
                    type = mContext.getString(R.string.cheng_shape_heavy_fat);
                }
            } else {
                if (fatRate <= 22) {
                    type = mContext.getString(R.string.cheng_shape_thin);
                } else if (fatRate <= 29 && fatRate > 22) {
                    type = mContext.getString(R.string.cheng_shape_health);
                } else if (fatRate <= 36 && fatRate > 29) {
                    type = mContext.getString(R.string.cheng_shape_warn);
                } else if (fatRate > 36 && fatRate <= 41) {
                    type = mContext.getString(R.string.cheng_shape_light_fat);
                } else {
                    type = mContext.getString(R.string.cheng_shape_heavy_fat);
                }
            }
        }
        LogUtil.logDebugWithTag(TAG, "体型 getBodyTypeLevelSex: " + type + " fatvalue: " + fatRate);
        return type;
    }

    /**
     * The same four cut points per group as getBodyTypeLevelSex, shown as a bar position. Example:
     * sex 1, age 30, fat 18 passes 10 and 16 among five points (31 is added), so the result is 40
     * + 20 * (2 / 5) = 48. The level method includes its upper bound but this one compares
     * strictly, so a fat rate of exactly 16 is the "health" label and sits at the start of the
     * third segment, 40.
     */
    public static int getBodyTypePercentSex(int sex, int age, float fatRate) {
        Double[] points;
        if (1 == sex) {
            if (age <= 39 && age >= 18) {
                // The first point for this group is its lower cut-off, as in the other groups.
                // Values below the first point still fill part of the first segment,
                // measured from 0.
                points = new Double[]{10.0, 16.0, 21.0, 26.0};
            } else if (age >= 40 && age <= 59) {
                points = new Double[]{11.0, 17.0, 22.0, 27.0};
            } else {
                points = new Double[]{13.0, 19.0, 24.0, 29.0};
            }
        } else {
            if (age <= 39 && age >= 18) {
                points = new Double[]{20.0, 27.0, 34.0, 39.0};
            } else if (age >= 40 && age <= 59) {
                points = new Double[]{21.0, 28.0, 35.0, 40.0};
            } else {
                points = new Double[]{22.0, 29.0, 36.0, 41.0};
            }
        }
        return getPercentWithPoints(points, fatRate);
    }

    /**
     * Bone cut points by sex and height band. Sex 1 uses height below 60, 60 to 75 inclusive, and
     * above 75; other sex values use below 45, 45 to 60 inclusive, and above 60. Example: points
     * 0.5 and 4.5 are extended by 8.5, so bone 2.5 gives 33.3 + 33.3 * 0.5 = 50.
     */
    public static int getBonePercentSex(int sex, float height, float bone) {
        Double[] points;
        if (1 == sex) {
            if (height < 60.0) {
                points = new Double[]{0.5, 4.5};
            } else if (height >= 60 && height <= 75) {
                points = new Double[]{0.5, 6.0};
            } else {
                points = new Double[]{0.5, 7.5};
            }
        } else {
            if (height < 45) {
                points = new Double[]{0.5, 3.0};
            } else if (height >= 45 && height <= 60) {
                points = new Double[]{0.5, 4.2};
            } else {
                points = new Double[]{0.5, 3.0};
            }
        }

        return getPercentWithPoints(points, bone);
    }

    /**
     * Three colors: bone at or below 0.5 is low, above the band's upper limit is high, and
     * anything between is standard. getBoneState uses the same height bands and limits.
     */
    public static int getBoneStateColor(Context mContext, int sex, float height, float bone) {
        int color = 0;
        if (1 == sex) {
            if (height <= 60.0) {
                if (bone <= 0.5) {
                    color = mContext.getResources().getColor(R.color.eletricLow);
                } else if (bone > 4.5) {
                    color = mContext.getResources().getColor(R.color.eletricHigh);
                } else {
                    color = mContext.getResources().getColor(R.color.eletricStandard);
                }
            } else if (height > 60 && height <= 75) {
                if (bone <= 0.5) {
                    color = mContext.getResources().getColor(R.color.eletricLow);
                } else if (bone > 6.0) {
                    color = mContext.getResources().getColor(R.color.eletricHigh);
                } else {
                    color = mContext.getResources().getColor(R.color.eletricStandard);
                }
            } else {
                if (bone <= 0.5) {
                    color = mContext.getResources().getColor(R.color.eletricLow);
                } else if (bone > 7.5) {
                    color = mContext.getResources().getColor(R.color.eletricHigh);
                } else {
                    color = mContext.getResources().getColor(R.color.eletricStandard);
                }
            }
        } else {
            // For sex values other than 1, heights above 60 go back to the 3.0 upper limit used
            // for heights of 45 and under.
            if (height <= 45.0) {
                if (bone <= 0.5) {
                    color = mContext.getResources().getColor(R.color.eletricLow);
                } else if (bone > 3.0) {
                    color = mContext.getResources().getColor(R.color.eletricHigh);
                } else {
                    color = mContext.getResources().getColor(R.color.eletricStandard);
                }
            } else if (height > 45 && height <= 60) {
                if (bone <= 0.5) {
                    color = mContext.getResources().getColor(R.color.eletricLow);
                } else if (bone > 4.2) {
                    color = mContext.getResources().getColor(R.color.eletricHigh);
                } else {
                    color = mContext.getResources().getColor(R.color.eletricStandard);
                }
            } else {
                if (bone <= 0.5) {
                    color = mContext.getResources().getColor(R.color.eletricLow);
                } else if (bone > 3.0) {
                    color = mContext.getResources().getColor(R.color.eletricHigh);
                } else {
                    color = mContext.getResources().getColor(R.color.eletricStandard);
                }
            }
        }
        return color;
    }

    /**
     * Colors a BMI. There are three sets of cut points: sex 1 (standard up to 23), sex 2 (standard
     * up to 24) and any other value (standard up to 25). Every band above standard gets the same
     * high color, so the extra branches only mirror the label bands of getFatLossState.
     */
    public static int getFatLossStateColor(Context mContext, int sex, float bmi) {
        int color = 0;
        if (1 == sex) {
            if (bmi <= 18.5) {
                color = mContext.getResources().getColor(R.color.eletricLow);
            } else if (bmi > 18.5 && bmi <= 23) {//标准
                color = mContext.getResources().getColor(R.color.eletricStandard);
            } else if (bmi > 23 && bmi <= 25) {
                color = mContext.getResources().getColor(R.color.eletricHigh);
            } else if (bmi > 25 && bmi <= 30) {
                color = mContext.getResources().getColor(R.color.eletricHigh);
            } else {
                color = mContext.getResources().getColor(R.color.eletricHigh);
            }
        } else if (2 == sex) {
            if (bmi <= 18.5) {
                color = mContext.getResources().getColor(R.color.eletricLow);
            } else if (bmi > 18.5 && bmi <= 24) {
                color = mContext.getResources().getColor(R.color.eletricStandard);
            } else if (bmi > 24 && bmi <= 28) {
                color = mContext.getResources().getColor(R.color.eletricHigh);
            } else {
                color = mContext.getResources().getColor(R.color.eletricHigh);
            }
        } else {
            if (bmi <= 18.5) {
                color = mContext.getResources().getColor(R.color.eletricLow);
            } else if (bmi > 18.5 && bmi <= 25) {//标准
                color = mContext.getResources().getColor(R.color.eletricStandard);
            } else if (bmi > 25 && bmi <= 30) {
                color = mContext.getResources().getColor(R.color.eletricHigh);
            } else if (bmi > 30 && bmi <= 35) {
                color = mContext.getResources().getColor(R.color.eletricHigh);
            } else if (bmi > 35 && bmi <= 40) {
                color = mContext.getResources().getColor(R.color.eletricHigh);
            } else {
                color = mContext.getResources().getColor(R.color.eletricHigh);
            }
        }
        return color;
    }

    /**
     * Cut points match getSubFatRange and getSubFatState. Example: sex 1, value 12 passes 4.6 and
     * 8.6; with 99.3 added there are six points, so the result is 33.33 + 16.67 * (3.4 / 8.1) ≈
     * 40.3, returned as 40.
     */
    public static int getSubFatRatePercentSex(int sex, float visFit) {
        LogUtil.logDebugWithTag(TAG, " getSubFatRatePercentSex: " + sex + " value: " + visFit);
        Double[] points;
        if (1 == sex) {
            points = new Double[]{4.6, 8.6, 16.7, 20.7, 60.0};
        } else {
            points = new Double[]{14.5, 18.5, 26.7, 30.8, 60.0};
        }
        return getPercentWithPoints(points, visFit);
    }

    /**
     * Four bands that include their upper bounds: at most 1 is low, at most 10 is standard, at
     * most 15 is partly high, and anything above is high. The cut points match getVisFatRange and
     * getNeiZangPercent.
     */
    public static String getVisFatState(Context mContext, float visFit) {
        String state = visFit <= 1 ? mContext.getString(R.string.partial_low) : visFit <= 10
                ? mContext.getString(R.string.standar) : visFit <= 15
                ? mContext.getString(R.string.partial_high)
                : mContext.getString(R.string.high);

        return state;
    }

    /**
     * The last two bands get the same high color, so there are only three visible colors even
     * though getVisFatState has four labels.
     */
    public static int getVisFatStateColor(Context mContext, float visFit) {
        int color = visFit <= 1 ? mContext.getResources().getColor(R.color.eletricLow) : visFit <= 10
                ? mContext.getResources().getColor(R.color.eletricStandard) : visFit <= 15
                ? mContext.getResources().getColor(R.color.eletricHigh)
                : mContext.getResources().getColor(R.color.eletricHigh);

        return color;
    }

    /**
     * Cut points match getFatRange and getFatsState. Example: sex 1, fat 15 passes 5 and 10; with
     * 125 added there are six points, so the result is 33.33 + 16.67 * 0.5 ≈ 41.7, returned as 41.
     */
    public static int getFatRatePercentSex(int sex, float fatRate) {
        Double[] points;
        if (1 == sex) {//男
            points = new Double[]{5.0, 10.0, 20.0, 25.0, 75.0};
        } else {
            points = new Double[]{15.0, 20.0, 30.0, 35.0, 75.0};
        }

        return getPercentWithPoints(points, fatRate);
    }

    /**
     * 在相邻分段点之间线性插值，得到百分比进度
     */
    public static int getPercentWithPoints(Double[] points, float bodyValues) {
        // Adds one point past the last cut point, as far beyond it as the last gap, so the open
        // top band has an end. This needs at least two points in ascending order; a single point
        // would index out of bounds.
        double tempPoint = points[(points.length - 1)] + (points[(points.length - 1)] - points[(points.length - 2)]);
        List<Double> pointsList = new ArrayList<>(Arrays.asList(points));
        pointsList.add(tempPoint);
        double per = 0;
        double tempPer = 0;
        int index = 0;
        // Finds the first point above the value. When it stops, index counts the points at or
        // below the value and tempPer holds the last of them, or 0 if there are none.
        for (Double rangD : pointsList) {
            if (rangD > bodyValues) {
                // The fraction of the segment the value fills. In the first segment tempPer is
                // still 0, so it is measured from 0, and a negative value gives a negative
                // fraction and a negative result.
                per = (bodyValues - tempPer) / (float) (rangD - tempPer);
                break;
            }
            tempPer = rangD;
            index++;
        }
        // The value is at or beyond the added point. NaN also ends up here, because every
        // comparison with NaN is false.
        if (index== pointsList.size())
            return 100;
        // Each segment gets an equal share of 100 whatever its width. Example: points 16 and 20
        // plus 24 make 3 segments; a value of 18 gives 1/3 * 100 + 33.3 * 0.5 = 50.
        int result= (int) ((index / (float) pointsList.size()) * 100 + (1 / (float) pointsList.size() * 100) * per);
        System.out.println(" 进度：" + result);
        return result;

    }


    /**
     * Builds cut points and labels for the BMI bar. Each set has one more label than it has cut
     * points: one label below the first point, one between each pair, and one above the last. The
     * cut points match getFatLossState and getFatLossStateColor for the same sex value.
     */
    public static ParamRange getBmiRange(Context context, int sex) {
        String ranges = "", tags = "";
        if (sex == 1) {
            tags = context.getString(R.string.partial_thin) + "-" + context.getString(R.string.standar) +
                    "-" + context.getString(R.string.partial_fat) + "-" + context.getString(R.string.fat) + "-" +
                    context.getString(R.string.severe_obesity);
            ranges = "18.5-23.0-25.0-30.0";
        } else if (sex == 2) {
            tags = context.getString(R.string.partial_thin) + "-" + context.getString(R.string.standar) +
                    "-" + context.getString(R.string.fat) + "-" + context.getString(R.string.severe_obesity);
            ranges = "18.5-24.0-28.0";
        } else {
            tags = context.getString(R.string.partial_thin) + "-" + context.getString(R.string.standar) +
                    "-" + context.getString(R.string.partial_fat) + "-" + context.getString(R.string.fat) +
                    "-" + context.getString(R.string.severe_obesity) + "-" + context.getString(R.string.extremely_severe_obesity);
            ranges = "18.5-25.0-30.0-35.0-40.0";
        }

        return new ParamRange(ranges, tags);
    }

    /**
     * The same cut points as getSubFatRatePercentSex, with six labels for the five values.
     */
    public static ParamRange getSubFatRange(Context context, int sex) {
        String ranges = "", tags = "";
        if (1 == sex) {//男
            ranges = "4.6-8.6-16.7-20.7-60.0";
        } else {
            ranges = "14.5-18.5-26.7-30.8-60.0";
        }
        tags = context.getString(R.string.low) + "-" + context.getString(R.string.partial_low) +
                "-" + context.getString(R.string.standar) + "-" + context.getString(R.string.partial_high) + "-" +
                context.getString(R.string.high) + "-" + context.getString(R.string.very_high);

        return new ParamRange(ranges, tags);
    }

    /**
     * The same cut points as getFatRatePercentSex and getFatsState, with six labels for the five
     * values.
     */
    public static ParamRange getFatRange(Context context, int sex, int age) {
        String ranges = "", tags = "";
        if (1 == sex) {//男
            ranges = "5.0-10.0-20.0-25.0-75.0";
        } else {
            ranges = "15.0-20.0-30.0-35.0-75.0";
        }
        tags = context.getString(R.string.low) + "-" + context.getString(R.string.partial_low) +
                "-" + context.getString(R.string.standar) + "-" + context.getString(R.string.partial_high) + "-" +
                context.getString(R.string.high) + "-" + context.getString(R.string.very_high);
        return new ParamRange(ranges, tags);
    }

    /**
     * The same height bands and limits as getBonePercentSex: a lower limit of 0.5 and an upper
     * limit that depends on the band, with three labels.
     */
    public static ParamRange getBoneRange(Context context, int sex, float height) {
        String ranges = "", tags = "";
        if (1 == sex) {
            if (height < 60.0) {
                ranges = "0.5-4.5";
            } else if (height >= 60 && height <= 75) {
                ranges = "0.5-6.0";
            } else {
                ranges = "0.5-7.5";
            }
        } else {
            if (height < 45) {
                ranges = "0.5-3.0";
            } else if (height >= 45 && height <= 60) {
                ranges = "0.5-4.2";
            } else {
                ranges = "0.5-3.0";
            }
        }
        tags = context.getString(R.string.partial_low) + "-" + context.getString(R.string.standar) +
                "-" + context.getString(R.string.partial_high);

        return new ParamRange(ranges, tags);
    }


    /**
     * A single cut point followed by a trailing dash, and two labels, low and standard.
     */
    public static ParamRange getMuscleRange(Context context, int sex, int age) {
        String ranges = "", tags = "";
        if (1 == sex) {
            ranges = "51-";
        } else {
            ranges = "46-";
        }
        tags = context.getString(R.string.partial_low) + "-" + context.getString(R.string.standar);
        return new ParamRange(ranges, tags);
    }

    /**
     * A fixed 16–20 range matching getProteinState and getProteinPercentProtein.
     */
    public static ParamRange getProteinRange(Context context, float weight) {
        String ranges = "", tags = "";
        ranges = "16.0-20.0";
        tags = context.getString(R.string.partial_low) + "-" + context.getString(R.string.standar) +
                "-" + context.getString(R.string.partial_high);
        return new ParamRange(ranges, tags);
    }

    /**
     * Water-rate ranges by sex and age band. Only sex 1 uses the first table, and ages outside
     * 6–80 reuse the 6–15 range, as getWaterPercentSex does.
     */
    public static ParamRange getWaterRange(Context context, int sex, int age) {
        String range, tags = "";
        if (1 == sex) {//男
            if (age >= 6 && age <= 15) {
                range = "56.0-66.0";
            } else if (age >= 16 && age <= 30) {
                range = "55.0-65.0";
            } else if (age >= 31 && age <= 60) {
                range = "54.0-64.0";
            } else if (age >= 61 && age <= 80) {
                range = "53.0-63.0";
            } else {
                range = "56.0-66.0";
            }
        } else {
            if (age >= 6 && age <= 15) {
                range = "46.0-61.0";
            } else if (age >= 16 && age <= 30) {
                range = "45.0-60.0";
            } else if (age >= 31 && age <= 60) {
                range = "44.0-59.0";
            } else if (age >= 61 && age <= 80) {
                range = "43.0-58.0";
            } else {
                range = "46.0-61.0";
            }
        }
        tags = context.getString(R.string.partial_low) + "-" + context.getString(R.string.standar) +
                "-" + context.getString(R.string.partial_high);
        return new ParamRange(range, tags);
    }

    /**
     * Cut points 1, 10 and 15 with four labels, matching getVisFatState.
     */
    public static ParamRange getVisFatRange(Context context) {
        String ranges, tags = "";
        ranges = "1-10-15";
        tags = context.getString(R.string.partial_low) + "-" + context.getString(R.string.standar) +
                "-" + context.getString(R.string.partial_high) + "-" + context.getString(R.string.high);
        return new ParamRange(ranges, tags);
    }


    /**
     * The BMI label with the same three sets of cut points as getFatLossStateColor. Sex 2 tops out
     * at the fat label, sex 1 at severe obesity, and other values go one band further.
     */
    public static String getFatLossState(Context mContext, int sex, float bmi) {
        String state = "";
        if (1 == sex) {
            if (bmi <= 18.5) {
                state = mContext.getString(R.string.partial_thin);
            } else if (bmi > 18.5 && bmi <= 23) {
                state = mContext.getString(R.string.standar);
            } else if (bmi > 23 && bmi <= 25) {
                state = mContext.getString(R.string.partial_fat);
            } else if (bmi > 25 && bmi <= 30) {
                state = mContext.getString(R.string.fat);
            } else {
                state = mContext.getString(R.string.severe_obesity);
            }
        } else if (2 == sex) {
            if (bmi <= 18.5) {
                state = mContext.getString(R.string.partial_thin);
            } else if (bmi > 18.5 && bmi <= 24) {
                state = mContext.getString(R.string.standar);
            } else if (bmi > 24 && bmi <= 28) {
                state = mContext.getString(R.string.partial_fat);
            } else {
                state = mContext.getString(R.string.fat);
            }
        } else {
            if (bmi <= 18.5) {
                state = mContext.getString(R.string.partial_thin);
            } else if (bmi > 18.5 && bmi <= 25) {
                state = mContext.getString(R.string.standar);
            } else if (bmi > 25 && bmi <= 30) {
                state = mContext.getString(R.string.partial_fat);
            } else if (bmi > 30 && bmi <= 35) {
                state = mContext.getString(R.string.fat);
            } else if (bmi > 35 && bmi <= 40) {
                state = mContext.getString(R.string.severe_obesity);
            } else {
                state = mContext.getString(R.string.extremely_severe_obesity);
            }
        }
        return state;
    }

    /**
     * 理想体重：男按 BMI 22，女按 BMI 20，再按 type 换算单位
     */
    public static float getPerWeight(float height, int sex, int type) {
        LogUtil.logDebugWithTag(TAG, "getPerWeight: height:" + height);
        // Ideal weight in kilograms from height in centimetres: BMI 22 for sex 1 and 20 otherwise.
        // Example: 175 cm, sex 1 gives 3.0625 * 22 = 67.375 kg.
        float weight = 0l;
        if (1 == sex) {
            weight = (height * height / 10000) * 22;
        } else {
            weight = (height * height / 10000) * 20;
        }
        // Changes the unit to match getUnitState: type 2 doubles it (jin), type 1 divides by the
        // kilograms in a pound, and type 3 multiplies by the stones in a kilogram. Any other type
        // stays in kilograms. Example: 67.375 kg gives 134.75, about 148.5 and about 10.6.
        if (type == 2) {
            weight = weight * 2;
        } else if (type == 1) {
            weight = (float) (weight / 0.4535924);
        } else if (type == 3) {
            weight = weight * 0.157473f;
        }
        LogUtil.logDebugWithTag(TAG, "getPerWeight: 最完美体重:" + weight);

        return weight;
    }

    /**
     * Fixed bar positions rather than a scale: 16 for negative, 82 for positive, and 50 for
     * exactly zero. getFatControlPercent uses the same three.
     */
    public static int getWeightControlPercent(float weightControl) {
        if (weightControl < 0) {
            return 16;
        } else if (weightControl > 0) {
            return 82;
        } else {
            return 50;
        }
    }

    public static int getFatControlPercent(float fatControl) {
        if (fatControl < 0) {
            return 16;
        } else if (fatControl > 0) {
            return 82;
        } else {
            return 50;
        }

    }

    /**
     * Only two positions: 25 for negative, and 75 for zero or positive.
     */
    public static int getMuscleControlPercent(float muscleControl) {
        if (muscleControl < 0) {
            return 25;
        } else {
            return 75;
        }

    }

    /**
     * Example: points 1, 10 and 15 plus 20 make four segments; a value of 5 gives 25 + 25 * (4 /
     * 9) ≈ 36.1, returned as 36.
     */
    public static int getNeiZangPercent(float visFat) {
        Double[] points = new Double[]{1.0, 10.0, 15.0};
        return getPercentWithPoints(points, visFat);
    }


    /**
     * 基础代谢
     */
    public static double getUserBm(float weight, float height, int sex, int age) {
        // Children and people over 60 use weight-only formulas. The other ages use a formula that
        // subtracts 112.4 for any sex other than 1.
        if (sex == 1) {
            // Example: sex 1, age 9, 30 kg gives 681 + 495 = 1176. Ages below 7 match none of the
            // age branches and use the general formula.
            if (age >= 7 && age <= 10) {
                return 22.7 * weight + 495;
            } else if (age >= 11 && age <= 17) {
                return 17.5 * weight + 651;
            } else if (age > 60) {
                // Example: 70 kg at age 65 gives (945 + 487) * 0.95 = 1360.4. Age 60 itself still
                // uses the general formula.
                return (13.5 * weight + 487) * 0.95;
            } else {
                // Example: 70 kg, 175 cm, age 30 and sex 1 gives 971.6 + 728 - 102.9 +
                // 54.34 = 1651.04.
                return 13.88 * weight + 4.16 * height - 3.43 * age + 54.34;
            }
        } else {
            if (age >= 7 && age <= 10) {
                return 22.5 * weight + 499;
            } else if (age >= 11 && age <= 17) {
                return 12.2 * weight + 746.0;
            } else if (age > 60) {
                return (10.5 * weight + 596) * 0.95;
            } else {
                // For any sex other than 1 this branch subtracts 112.4.
                return 13.88 * weight + 4.16 * height - 3.43 * age - 112.4 + 54.34;
            }
        }
    }


    /**
     * The caller supplies the sign. getWeightControl returns an absolute value, so its result
     * alone never picks the decrease label.
     */
    public static String getWeightControlState(Context mContext, float diff) {

        if (diff < 0) {
            return mContext.getString(R.string.cheng_need_decrease);
        } else if (diff > 0) {
            return mContext.getString(R.string.cheng_need_increase);
        } else {
            return mContext.getString(R.string.standar);
        }
    }

    /**
     * Matches getWeightControlState: negative gives low, positive gives high, and zero gives
     * standard.
     */
    public static int getWeightControlStateColor(Context mContext, float diff) {

        if (diff < 0) {
            return mContext.getResources().getColor(R.color.eletricLow);
        } else if (diff > 0) {
            return mContext.getResources().getColor(R.color.eletricHigh);
        } else {
            return mContext.getResources().getColor(R.color.eletricStandard);
        }
    }


    /**
     * getFatControl's result is target fat minus current fat, so a negative value here means fat
     * is above the target and picks the decrease label.
     */
    public static String getFatControlState(Context mContext, float diff) {

        if (diff < 0) {
            return mContext.getString(R.string.cheng_need_decrease);
        } else if (diff > 0) {
            return mContext.getString(R.string.cheng_need_increase);
        } else {
            return mContext.getString(R.string.standar);
        }
    }

    /**
     * Same sign rule as getFatControlState.
     */
    public static int getFatControlStateColor(Context mContext, float diff) {

        if (diff < 0) {
            return mContext.getResources().getColor(R.color.eletricLow);
        } else if (diff > 0) {
            return mContext.getResources().getColor(R.color.eletricHigh);
        } else {
            return mContext.getResources().getColor(R.color.eletricStandard);
        }
    }


    /**
     * Only a positive gap gives the increase label; zero and negative values both give standard.
     */
    public static String getMuscleControlState(Context mContext, float diff) {

        if (diff > 0) {
            return mContext.getString(R.string.cheng_need_increase);
        } else {
            return mContext.getString(R.string.standar);
        }
    }

    /**
     * Negative and zero both give the standard color, matching getMuscleControlState, which has no
     * separate label for negative.
     */
    public static int getMuscleControlStateColor(Context mContext, float diff) {

        if (diff < 0) {
            return mContext.getResources().getColor(R.color.eletricStandard);
        } else if (diff > 0) {
            return mContext.getResources().getColor(R.color.eletricHigh);
        } else {
            return mContext.getResources().getColor(R.color.eletricStandard);
        }
    }

    /**
     * 运动获得热量
     */
    public static float getCalorieBySport(int type, float speed, float weight) {
        // Weight times a factor chosen by activity and speed band. Example: TYPE_RUN at speed 10
        // and 60 kg gives 60 * 700 = 42000. Any other type returns 0.
        float calorie = 0l;
        switch (type) {
            case TYPE_RIDE:
                // Riding bands: below 4, 4 up to but not including 8.5, then anything higher.
                if (speed < 4) {
                    calorie = weight * 255;
                } else if (4 <= speed && speed < 8.5) {
                    calorie = weight * 555;
                } else {
                    calorie = weight * 655;
                }
                break;
            case TYPE_RUN:
                if (speed <= 9) {
                    calorie = weight * 655;
                } else {
                    calorie = weight * 700;
                }
                break;
            // The last case, so the missing break has no effect. Walking bands include their upper
            // bounds: up to 9, up to 16, then above.
            case TYPE_WALK:
                if (speed <= 9) {
                    calorie = weight * 245;
                } else if (speed > 9 && speed <= 16) {
                    calorie = weight * 415;
                } else {
                    calorie = weight * 615;
                }
        }
        return calorie;
    }

    /**
     * 单位：kg
     *
     * @param weight  体重
     * @param fatRate 脂肪百分比
     */
    public static float getFatControl(float weight, int sex, float fatRate) {
        // Target fat mass (10% of weight for sex 1, 20% otherwise) minus current fat mass.
        // Example: 70 kg at 25% for sex 1 gives 7 - 17.5 = -10.5, so a negative result means fat
        // above the target.
        float diff = 0l;
        if (1 == sex) {//男
            diff = 0.1f * weight - weight * fatRate / 100;
        } else {
            diff = 0.2f * weight - weight * fatRate / 100;
        }
        return MCommonUtil.keepOneDecimal(diff);
    }

    /**
     * 脂肪等级
     */
    public static int getFatLevel(float fatValue) {
        // Two-unit bands starting at 23.9; every band includes its lower bound. Example: 26 is at
        // least 25.9 and below 27.9, so it is level 3; anything below 23.9 is 1.
        int fatLevel = 0;
        if (fatValue < 23.9) {
            fatLevel = 1;
        } else if (fatValue >= 23.9 && fatValue < 25.9) {
            fatLevel = 2;
        } else if (fatValue >= 25.9 && fatValue < 27.9) {
            fatLevel = 3;
        } else if (fatValue >= 27.9 && fatValue < 29.9) {
            fatLevel = 4;
        } else if (fatValue >= 29.9 && fatValue < 31.9) {
            fatLevel = 5;
        } else {
            fatLevel = 6;
        }
        return fatLevel;
    }


    /**
     * @param weight 体重
     * @param height 身高
     */
    public static int getHealthState(int sex, float height, float weight, int age) {
        // Compares weight with the three weights from getBmiAndWeightRange. Example: 170 cm, age
        // 30, 60 kg lies between 53.47 and 69.07, so it is normal. A weight exactly equal to the
        // fat weight is FAT, because the overweight check is strict.
        Bmi bmi = getBmiAndWeightRange(sex, height, age);
        if (weight < bmi.getHealthWeight()) {
            return HEALTH_STATE_THIN;
        } else if (bmi.getHealthWeight() <= weight && weight <= bmi.getOverWeight()) {
            return HEALTH_STATE_NORMAL;
        } else if (bmi.getOverWeight() < weight && bmi.getFatWeight() > weight) {
            return HEALTH_STATE_OVER_WEIGHT;
        } else {
            return HEALTH_STATE_FAT;
        }
    }

    public static float getWeightControl(float weight, float height, int sex, int type) {
        // The unit comes from type, so weight must already be in that unit. Math.abs removes
        // whether the weight is above or below the ideal.
        float ideal = getPerWeight(height, sex, type);
        float diff = weight - ideal;
        return MCommonUtil.keepOneDecimal(Math.abs(diff));
    }

    /**
     * 蛋白质
     */
    public static float getProtein(float weight, float bodyValue) {
        // Example: weight 70 and bodyValue 50 give 1.4 + 13.5 + 2 = 16.9.
        float pro = (float) ((weight * 0.02 + bodyValue * 0.27 + 2));
        return pro;

    }

    public static int getProteinPercentProtein(float protein) {
        // Example: points 16 and 20 plus 24 make three segments; a protein value of 18 gives 33.3
        // + 16.7 = 50.
        int percent = getPercentWithPoints(new Double[]{16.0, 20.0}, protein);
        LogUtil.logDebugWithTag(TAG, " 蛋白质 百分比：" + percent);
        return percent;
    }

    /**
     * Bands include their upper bounds: at most 16 is low, more than 16 up to 20 is standard, and
     * above 20 is partly high.
     */
    public static String getProteinState(Context mContext, float weight, float proteinValue) {
        String state = "";
        if (proteinValue <= 16) {
            state = mContext.getString(R.string.partial_low);
        } else if (16 < proteinValue && proteinValue <= 20) {
            state = mContext.getString(R.string.standar);
        } else {
            state = mContext.getString(R.string.partial_high);
        }

        return state;
    }

    /**
     * Same bands as getProteinState.
     */
    public static int getProteinStateColor(Context mContext, float weight, float proteinValue) {
        int color = 0;
        if (proteinValue <= 16) {
            color = mContext.getResources().getColor(R.color.eletricLow);
        } else if (16 < proteinValue && proteinValue <= 20) {
            color = mContext.getResources().getColor(R.color.eletricStandard);
        } else {
            color = mContext.getResources().getColor(R.color.eletricHigh);
        }

        return color;
    }


    public static float getWaterWeight(float weight, float waterRate) {
        // Water mass from weight and a percentage rate. Example: 70 kg at 55 gives 38.5.
        float water = (float) (weight * waterRate * 0.01);
        return MCommonUtil.keepOneDecimalNoRound(water);
    }


    /**
     * Time grows linearly with calories, divided by 400 for riding, 700 for running and 300 for
     * walking, plus a small fixed amount. Example: 800 calories riding gives 2.1. Any other type
     * returns 0.
     */
    public static float getNeedSportTime(float calorie, int type) {
        float time = 0l;
        if (type == TYPE_RIDE) {
            time = (float) (calorie / 400 + 0.1);
            // Calories below 0.01, negatives included, give 0 instead of just the fixed amount.
            if (calorie < 0.01) {
                time = 0.0f;
            }
        } else if (type == TYPE_RUN) {
            time = (float) (calorie / 700 + 0.15);
            if (calorie < 0.01) {
                time = 0.0f;
            }
        } else if (type == TYPE_WALK) {
            time = (float) (calorie / 300 + 0.1);
            if (calorie < 0.01) {
                time = 0.0f;
            }
        }
        return time;
    }


    /**
     * Six bands that include their upper bounds and share cut points with getFatRange. Example:
     * sex 1, fat 22 is above 20 and at most 25, so it is partly high. Only sex 1 gets the lower
     * table.
     */
    public static String getFatsState(Context mContext, int sex, int age, float fat) {
        String state = "";
        if (1 == sex) {
            if (fat <= 5) {
                state = mContext.getString(R.string.low);
            } else if (fat > 5 && fat <= 10) {
                state = mContext.getString(R.string.partial_low);
            } else if (fat > 10 && fat <= 20) {
                state = mContext.getString(R.string.standar);
            } else if (fat > 20 && fat <= 25) {
                state = mContext.getString(R.string.partial_high);
            } else if (fat > 25 && fat <= 75) {
                state = mContext.getString(R.string.high);
            } else {
                state = mContext.getString(R.string.very_high);
            }
        } else {
            if (fat <= 15) {
                state = mContext.getString(R.string.low);
            } else if (fat > 15 && fat <= 20) {
                state = mContext.getString(R.string.partial_low);
            } else if (fat > 20 && fat <= 30) {
                state = mContext.getString(R.string.standar);
            } else if (fat > 30 && fat <= 35) {
                state = mContext.getString(R.string.partial_high);
            } else if (fat > 35 && fat <= 75) {
                state = mContext.getString(R.string.high);
            } else {
                state = mContext.getString(R.string.very_high);
            }
        }
        return state;
    }

    /**
     * Six bands matching getSubFatRange and getSubFatRatePercentSex, each including its upper
     * bound. Example: sex 0, value 20 is above 18.5 and at most 26.7, so it is standard.
     */
    public static String getSubFatState(Context mContext, int sex, float visFit) {
        LogUtil.logDebugWithTag(TAG, " getSubFatState sex: " + sex + " visFit: " + visFit);
        String state = "";
        if (1 == sex) {
            if (visFit <= 4.6) {
                state = mContext.getString(R.string.low);
            } else if (visFit > 4.6 && visFit <= 8.6) {
                state = mContext.getString(R.string.partial_low);
            } else if (visFit > 8.6 && visFit <= 16.7) {
                state = mContext.getString(R.string.standar);
            } else if (visFit > 16.7 && visFit <= 20.7) {
                state = mContext.getString(R.string.partial_high);
            } else if (visFit > 20.7 && visFit <= 60) {
                state = mContext.getString(R.string.high);
            } else {
                state = mContext.getString(R.string.very_high);
            }
        } else {
            if (visFit <= 14.5) {
                state = mContext.getString(R.string.low);
            } else if (visFit > 14.5 && visFit <= 18.5) {
                state = mContext.getString(R.string.partial_low);
            } else if (visFit > 18.5 && visFit <= 26.7) {
                state = mContext.getString(R.string.standar);
            } else if (visFit > 26.7 && visFit <= 30.8) {
                state = mContext.getString(R.string.partial_high);
            } else if (visFit > 30.8 && visFit <= 60) {
                state = mContext.getString(R.string.high);
            } else {
                state = mContext.getString(R.string.very_high);
            }
        }
        LogUtil.logDebugWithTag(TAG, "getSubFatState  result: " + state);

        return state;
    }

    /**
     * Same bands as getFatsState, with only three colors: both lower bands are low and every band
     * above standard is high.
     */
    public static int getFatsStateColor(Context context, int sex, int age, float fat) {
        int color = 0;
        if (1 == sex) {
            if (fat <= 5) {
                color = context.getResources().getColor(R.color.eletricLow);
            } else if (fat > 5 && fat <= 10) {
                color = context.getResources().getColor(R.color.eletricLow);
            } else if (fat > 10 && fat <= 20) {
                color = context.getResources().getColor(R.color.eletricStandard);
            } else if (fat > 20 && fat <= 25) {
                color = context.getResources().getColor(R.color.eletricHigh);
            } else if (fat > 25 && fat <= 75) {
                color = context.getResources().getColor(R.color.eletricHigh);
            } else {
                color = context.getResources().getColor(R.color.eletricHigh);
            }
        } else {
            if (fat <= 15) {
                color = context.getResources().getColor(R.color.eletricLow);
            } else if (fat > 15 && fat <= 20) {
                color = context.getResources().getColor(R.color.eletricLow);
            } else if (fat > 20 && fat <= 30) {
                color = context.getResources().getColor(R.color.eletricStandard);
            } else if (fat > 30 && fat <= 35) {
                color = context.getResources().getColor(R.color.eletricHigh);
            } else if (fat > 35 && fat <= 75) {
                color = context.getResources().getColor(R.color.eletricHigh);
            } else {
                color = context.getResources().getColor(R.color.eletricHigh);
            }
        }
        return color;
    }

    /**
     * Same bands as getSubFatState, with the lower two bands sharing the low color and the upper
     * three the high color.
     */
    public static int getSubFatStateColor(Context context, int sex, float visFit) {
        int color = 0;
        if (1 == sex) {
            if (visFit <= 4.6) {
                color = context.getResources().getColor(R.color.eletricLow);
            } else if (visFit > 4.6 && visFit <= 8.6) {
                color = context.getResources().getColor(R.color.eletricLow);
            } else if (visFit > 8.6 && visFit <= 16.7) {
                color = context.getResources().getColor(R.color.eletricStandard);
            } else if (visFit > 16.7 && visFit <= 20.7) {
                color = context.getResources().getColor(R.color.eletricHigh);
            } else if (visFit > 20.7 && visFit <= 60) {
                color = context.getResources().getColor(R.color.eletricHigh);
            } else {
                color = context.getResources().getColor(R.color.eletricHigh);
            }
        } else {
            if (visFit <= 14.5) {
                color = context.getResources().getColor(R.color.eletricLow);
            } else if (visFit > 14.5 && visFit <= 18.5) {
                color = context.getResources().getColor(R.color.eletricLow);
            } else if (visFit > 18.5 && visFit <= 26.7) {
                color = context.getResources().getColor(R.color.eletricStandard);
            } else if (visFit > 26.7 && visFit <= 30.8) {
                color = context.getResources().getColor(R.color.eletricHigh);
            } else if (visFit > 30.8 && visFit <= 60) {
                color = context.getResources().getColor(R.color.eletricHigh);
            } else {
                color = context.getResources().getColor(R.color.eletricHigh);
            }
        }
        return color;
    }

    /**
     * Same height bands and limits as getBoneStateColor. Example: sex 1, height 70, bone 6.5 is
     * above 6, so it is partly high.
     */
    public static String getBoneState(Context mContext, int sex, float hegith, float boneValue) {
        String state = "";
        if (1 == sex) {
            if (hegith <= 60) {
                if (boneValue <= 0.5) {
                    state = mContext.getString(R.string.partial_low);
                } else if (boneValue > 4.5) {
                    state = mContext.getString(R.string.partial_high);
                } else {
                    state = mContext.getString(R.string.standar);
                }
            } else if (hegith > 60 && hegith <= 75) {
                if (boneValue <= 0.5) {
                    state = mContext.getString(R.string.partial_low);
                } else if (boneValue > 6) {
                    state = mContext.getString(R.string.partial_high);
                } else {
                    state = mContext.getString(R.string.standar);
                }
            } else {
                if (boneValue <= 0.5) {
                    state = mContext.getString(R.string.partial_low);
                } else if (boneValue > 7.5) {
                    state = mContext.getString(R.string.partial_high);
                } else {
                    state = mContext.getString(R.string.standar);
                }
            }
        } else {
            if (hegith <= 45) {
                if (boneValue <= 0.5) {
                    state = mContext.getString(R.string.partial_low);
                } else if (boneValue > 3.0) {
                    state = mContext.getString(R.string.partial_high);
                } else {
                    state = mContext.getString(R.string.standar);
                }
            } else if (hegith > 45 && hegith <= 60) {
                if (boneValue <= 0.5) {
                    state = mContext.getString(R.string.partial_low);
                } else if (boneValue > 4.2) {
                    state = mContext.getString(R.string.partial_high);
                } else {
                    state = mContext.getString(R.string.standar);
                }
            } else {
                if (boneValue <= 0.5) {
                    state = mContext.getString(R.string.partial_low);
                } else if (boneValue > 3) {
                    state = mContext.getString(R.string.partial_high);
                } else {
                    state = mContext.getString(R.string.standar);
                }
            }
        }
        return state;
    }


    /**
     * How far the input is below a fixed figure: 36 for sex 1, 30 for any other value. A positive
     * result means below it, which getMuscleControlState labels as increase.
     */
    public static float getMuscleControl(float standMuscle, int sex) {
        float value = 0f;
        if (1 == sex) {
            value = 36 - standMuscle;
        } else {
            value = 30 - standMuscle;
        }
        return value;
    }

    /**
     * Here sex 0 gets the 30 limit and every other value, not only 1, gets 36. Being at the limit
     * counts as low.
     */
    public static String getMuscleState(Context context, int sex, int age, float muscle) {
        if (0 == sex) {
            return muscle <= 30 ? context.getString(R.string.partial_low) : context.getString(R.string.standar);
        }
        return muscle <= 36 ? context.getString(R.string.partial_low) : context.getString(R.string.standar);
    }

    /**
     * Same limits and sex test as getMuscleState.
     */
    public static int getMuscleStateColor(Context context, int sex, int age, float muscle) {
        if (0 == sex) {
            return muscle <= 30 ? context.getResources().getColor(R.color.eletricLow)
                    : context.getResources().getColor(R.color.eletricStandard);
        }
        return muscle <= 36 ? context.getResources().getColor(R.color.eletricLow)
                : context.getResources().getColor(R.color.eletricStandard);
    }

    /**
     * Only sex 0 gets the lower table. A value at a band's lower limit is low and only values
     * strictly above the upper limit are high.
     */
    public static String getWaterState(Context context, int sex, int age, float water) {
        String state = "";
        if (0 == sex) {//女
            // Each clause pairs an age band with its limit. Ages below 6 or above 80 match no
            // clause in either check, so they always get standard. Example: sex 0, age 25, water
            // 50 is neither at most 45 nor above 60, so it is standard.
            if ((6 <= age && age <= 15 && water <= 46) || (16 <= age && age <= 30 && water <= 45) || (31 <= age && age <= 60 && water <= 44) || (61 <= age && age <= 80 && water <= 43)) {
                state = context.getString(R.string.partial_low);
            } else if ((6 <= age && age <= 15 && water > 61) || (16 <= age && age <= 30 && water > 60) || (31 <= age && age <= 60 && water > 59) || (61 <= age && age <= 80 && water > 58)) {
                state = context.getString(R.string.partial_high);
            } else {
                state = context.getString(R.string.standar);
            }
        } else {
            if ((6 <= age && age <= 15 && water <= 56) || (16 <= age && age <= 30 && water <= 55) || (31 <= age && age <= 60 && water <= 54) || (61 <= age && age <= 80 && water <= 53)) {
                state = context.getString(R.string.partial_low);
            } else if ((6 <= age && age <= 15 && water > 66) || (16 <= age && age <= 30 && water > 65) || (31 <= age && age <= 60 && water > 64) || (61 <= age && age <= 80 && water > 63)) {
                state = context.getString(R.string.partial_high);
            } else {
                state = context.getString(R.string.standar);
            }
        }
        return state;
    }

    /**
     * Same clauses as getWaterState, returning colors instead of labels.
     */
    public static int getWaterStateColor(Context mContext, int sex, int age, float water) {
        int color = 0;
        if (0 == sex) {//女
            if ((6 <= age && age <= 15 && water <= 46) || (16 <= age && age <= 30 && water <= 45) || (31 <= age && age <= 60 && water <= 44) || (61 <= age && age <= 80 && water <= 43)) {
                color = mContext.getResources().getColor(R.color.eletricLow);
            } else if ((6 <= age && age <= 15 && water > 61) || (16 <= age && age <= 30 && water > 60) || (31 <= age && age <= 60 && water > 59) || (61 <= age && age <= 80 && water > 58)) {
                color = mContext.getResources().getColor(R.color.eletricHigh);
            } else {
                color = mContext.getResources().getColor(R.color.eletricStandard);
            }
        } else {
            if ((6 <= age && age <= 15 && water <= 56) || (16 <= age && age <= 30 && water <= 55) || (31 <= age && age <= 60 && water <= 54) || (61 <= age && age <= 80 && water <= 53)) {
                color = mContext.getResources().getColor(R.color.eletricLow);
            } else if ((6 <= age && age <= 15 && water > 66) || (16 <= age && age <= 30 && water > 65) || (31 <= age && age <= 60 && water > 64) || (61 <= age && age <= 80 && water > 63)) {
                color = mContext.getResources().getColor(R.color.eletricHigh);
            } else {
                color = mContext.getResources().getColor(R.color.eletricStandard);
            }
        }
        return color;
    }

    /**
     * Example: sex 1, age 25 uses 55 and 65 plus 75; water 60 gives 33.3 + 16.7 * 0.5 = 50. Ages
     * outside 6–80 reuse the 6–15 points.
     */
    public static int getWaterPercentSex(int sex, int age, float water) {
        Double[] points;
        if (1 == sex) {//男
            if (age >= 6 && age <= 15) {
                points = new Double[]{56.0, 66.0};
            } else if (age >= 16 && age <= 30) {
                points = new Double[]{55.0, 65.0};
            } else if (age >= 31 && age <= 60) {
                points = new Double[]{54.0, 64.0};
            } else if (age >= 61 && age <= 80) {
                points = new Double[]{53.0, 63.0};
            } else {
                points = new Double[]{56.0, 66.0};
            }
        } else {
            if (age >= 6 && age <= 15) {
                points = new Double[]{46.0, 61.0};
            } else if (age >= 16 && age <= 30) {
                points = new Double[]{45.0, 60.0};
            } else if (age >= 31 && age <= 60) {
                points = new Double[]{44.0, 59.0};
            } else if (age >= 61 && age <= 80) {
                points = new Double[]{43.0, 58.0};
            } else {
                points = new Double[]{46.0, 61.0};
            }
        }
        return getPercentWithPoints(points, water);
    }


    /**
     * A linear position between 0 and 60 for sex 0 and 0 and 72 otherwise, capped at 100 and
     * truncated. Example: 36 with a maximum of 72 gives 50.
     */
    public static int getMusclePercent(int sex, float musValue) {
        float min = 0f;
        float max = 0f;
        if (0 == sex) {
            min = 0f;
            max = 60f;
        } else {
            min = 0f;
            max = 72f;
        }
        float per = 0f;
        // Since min is 0 for both sexes, a negative value gives 0.
        if (musValue < min) {
            per = min;
        } else {
            if (musValue > max) per = 100f;
            else per = (musValue - min) * 100 / (max - min);
        }
        LogUtil.logDebugWithTag(TAG, " 肌肉量：" + per);

        return (int) per;
    }

    /**
     * 身体年龄与实际年龄比较
     */
    public static int getBodayAgeStateColor(Context context, int bodyAge, int actualAge) {
        int color = 0;
        // A body age below the actual age gets the low color, and one above it the high color.
        if (actualAge > bodyAge) {
            color=context.getResources().getColor(R.color.eletricLow);
        } else if (actualAge < bodyAge) {
            color = context.getResources().getColor(R.color.eletricHigh);
        } else {
            color = context.getResources().getColor(R.color.eletricStandard);
        }
        return color;
    }

    /**
     * A body age above the actual age gets the partly-big label, below it the young label, and
     * equal the standard label.
     */
    public static String getBodayAgeState(Context context, int bodyAge, int actualAge) {
        String state = "";
        if (bodyAge > actualAge) {
            state = context.getResources().getString(R.string.partial_big);
        } else if (bodyAge < actualAge) {
            state = context.getResources().getString(R.string.young);
        } else {
            state = context.getResources().getString(R.string.standar);
        }
        return state;
    }

    /**
     * Compares a metabolic rate with a reference figure chosen by sex (only 1 gets the first
     * table) and age band. Ages up to 17, including 0 and negatives, use the first figure.
     */
    public static int getBmrStateColor(Context context, int sex, int age, float bmr) {
        int color = 0;
        double standard = 0.0, lowerStandard = 0.0, mildHyperthyroidismStandard = 0, moderateHyperthyroidismStandard = 0, severeHyperthyroidismStandard = 0;
        if (sex == 1) {
            if (age <= 17) {
                standard = 1620;
            } else if (age >= 18 && age <= 29) {
                standard = 1560;
            } else if (age >= 30 && age <= 49) {
                standard = 1561;
            } else if (age >= 50 && age <= 69) {
                standard = 1505;
            } else {
                standard = 1398;
            }
        } else {
            if (age <= 17) {
                standard = 1265;
            } else if (age >= 18 && age <= 29) {
                standard = 1298;
            } else if (age >= 30 && age <= 49) {
                standard = 1302;
            } else if (age >= 50 && age <= 69) {
                standard = 1242;
            } else {
                standard = 1035;
            }
        }
        // Example: sex 1, age 25 gives a reference of 1560 and limits of 1248, 1794, 2028 and
        // 2496; a rate of 1500 is standard. The three highest bands share the high color.
        lowerStandard = standard * 0.8;//低下
        mildHyperthyroidismStandard = standard * 1.15;//轻度基础代谢
        moderateHyperthyroidismStandard = standard * 1.3;//中度基础代谢
        severeHyperthyroidismStandard = standard * 1.6;//重度基础代谢

        if (bmr <= lowerStandard) {
            color = context.getResources().getColor(R.color.eletricLow);
        } else if (bmr > lowerStandard && bmr <= mildHyperthyroidismStandard) {
            color = context.getResources().getColor(R.color.eletricStandard);
        } else if (bmr > mildHyperthyroidismStandard && bmr <= moderateHyperthyroidismStandard) {
            color = context.getResources().getColor(R.color.eletricHigh);
        } else if (bmr > moderateHyperthyroidismStandard && bmr <= severeHyperthyroidismStandard) {
            color = context.getResources().getColor(R.color.eletricHigh);
        } else {
            color = context.getResources().getColor(R.color.eletricHigh);
        }

        return color;
    }

    /**
     * Same reference figures and multipliers as getBmrStateColor, returning a label for each of
     * the five bands.
     */
    public static String getBmrState(Context context, int sex, int age, float bmr) {
        String state = "";
        double standard = 0.0, lowerStandard = 0.0, mildHyperthyroidismStandard = 0, moderateHyperthyroidismStandard = 0, severeHyperthyroidismStandard = 0;
        if (sex == 1) {
            if (age <= 17) {
                standard = 1620;
            } else if (age >= 18 && age <= 29) {
                standard = 1560;
            } else if (age >= 30 && age <= 49) {
                standard = 1561;
            } else if (age >= 50 && age <= 69) {
                standard = 1505;
            } else {
                standard = 1398;
            }
        } else {
            if (age <= 17) {
                standard = 1265;
            } else if (age >= 18 && age <= 29) {
                standard = 1298;
            } else if (age >= 30 && age <= 49) {
                standard = 1302;
            } else if (age >= 50 && age <= 69) {
                standard = 1242;
            } else {
                standard = 1035;
            }
        }
        lowerStandard = standard * 0.8;//低下
        mildHyperthyroidismStandard = standard * 1.15;//轻度基础代谢
        moderateHyperthyroidismStandard = standard * 1.3;//中度基础代谢
        severeHyperthyroidismStandard = standard * 1.6;//重度基础代谢

        if (bmr <= lowerStandard) {
            state = context.getString(R.string.partial_low);
        } else if (bmr > lowerStandard && bmr <= mildHyperthyroidismStandard) {
            state = context.getString(R.string.standard);
        } else if (bmr > standard * 1.15 && bmr <= moderateHyperthyroidismStandard) {
            state = context.getString(R.string.mild_hyperthyroidism);
        } else if (bmr > standard * 1.3 && bmr <= severeHyperthyroidismStandard) {
            state = context.getString(R.string.moderate_hyperthyroidism);
        } else {
            state = context.getString(R.string.severe_hyperthyroidism);
        }
        return state;
    }

    /**
     * Leaves bodyAge unchanged unless it is more than 6 years above age; only then is it
     * recomputed from build.
     */
    public static int getBodyAge(int age, int bodyAge, float weight, float height) {
        if (bodyAge - age > 6) {
            // With height in centimetres this is ten times the BMI, truncated. Example: 70 kg and
            // 175 cm give 228, which adds 2 years.
            int status = (int) ((100000 * weight / height) / height);
            if (status < 190) {
                // Integer division. Example: a status of 170 gives age - (19 - 17) = age - 2;
                // lower statuses subtract more.
                bodyAge = age - (19 - (status / 10));
            } else if (status >= 190 && status < 200) {
                bodyAge = age - 1;
            } else if (status >= 200 && status < 220) {
                bodyAge = age + 1;
            } else if (status >= 220 && status < 240) {
                bodyAge = age + 2;
            } else if (status >= 240 && status < 260) {
                bodyAge = age + 3;
            } else if (status >= 260 && status < 280) {
                bodyAge = age + 4;
            } else if (status >= 280 && status < 300) {
                bodyAge = age + 5;
            } else if (status >= 300 && status < 350) {
                bodyAge = age + 7;
            } else if (status >= 350) {
                bodyAge = age + 9;
            }
        }
        return bodyAge;
    }

    /**
     * 计量单位
     */
    public static String getUnitState(int unitType) {
        // Maps the weight-unit code shared with getPerWeight: 1 lb, 3 st, 2 jin, and anything else
        // kg.
        if (unitType == 1) {
            return "lb";
        } else if (unitType == 3) {
            return "st";
        } else if (unitType == 2) {
            // Reads the app context's language, so MyApplication must already hold a context when
            // this is called. Chinese gets the character label and other languages the Latin one.
            String lag = MyApplication.getAppContext().getResources().getConfiguration().locale.getLanguage();
            if ("zh".equals(lag)) {
                return "斤";
            }
            return "Jin";
        } else {
            return "kg";
        }
    }

    /**
     * Muscle as a percentage of weight, cut to one decimal by keepOneDecimalNoRound. Example: 50
     * and 70 give about 71.43. Float division by a zero weight gives infinity or NaN and does not
     * throw.
     */
    public static float getuMuscleLvWeight(float muscle, float weight) {
        float muscleLvWeight = 0f;
        muscleLvWeight = (100 * muscle) / weight;
        return MCommonUtil.keepOneDecimalNoRound(muscleLvWeight);
    }

    /**
     * Four bands: above 90, above 80 up to 90, above 60 up to 80, and 60 or less. Example: 90
     * falls in the second band. getScoreComment uses the same edges.
     */
    public static String getScoreDescription(Context context, float score) {
        if (score > 90) {
            return context.getString(R.string.body_very_good);
        } else if (score <= 90 && score > 80) {
            return context.getString(R.string.body_good);
        } else if (score <= 80 && score > 60) {
            return context.getString(R.string.body_low);
        } else {
            return context.getString(R.string.body_bad);
        }
    }

    /**
     * Same score bands as getScoreDescription, returning the shorter comment strings.
     */
    public static String getScoreComment(Context context, float score) {
        if (score > 90) {
            return context.getString(R.string.great);
        } else if (score <= 90 && score > 80) {
            return context.getString(R.string.good);
        } else if (score <= 80 && score > 60) {
            return context.getString(R.string.not_so_good);
        } else {
            return context.getString(R.string.bad);
        }
    }

    /**
     * BMI from height in centimetres, rounded half-up to one decimal. Example: 70 kg and 175 cm
     * give 22.857, returned as 22.9.
     */
    public static float getUserBmi(float mHeight, float curWeight) {
        float mUserBmiNum;
        float mBmi = curWeight / ((mHeight / 100) * (mHeight / 100));
        BigDecimal b = new BigDecimal(mBmi);
        // new BigDecimal(double) throws NumberFormatException for infinity or NaN, so a zero
        // height fails here instead of returning a number.
        mUserBmiNum = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        return mUserBmiNum;
    }

    /**
     * The reference rate is 100 below the getUserBm estimate. Example: 70 kg, 175 cm, age 30, sex
     * 1 gives 1651.04 - 100 = 1551.04.
     */
    public static float getUserBmrStandard(int sex, int age, int height, float weight) {
        double bm = getUserBm(weight, height,
                sex, age);

        return (float) (bm - 100);
    }

    /**
     * A rate at or below the reference from getUserBmrStandard is not up to standard; anything
     * above it passes.
     */
    public static String getUserBmrState(Context context, int sex, int age, int height, float weight, float bmr) {
        float bmrStandard = getUserBmrStandard(sex, age, height, weight);
        String state = "";
        if (bmr <= bmrStandard) {
            state = context.getString(R.string.not_up_to_standard);
        } else {
            state = context.getString(R.string.standardd);
        }
        return state;
    }
    /**
     * Same comparison as getUserBmrState: at or below the reference gives the low color, above it
     * the standard color.
     */
    public static int getUserBmrStateColor(Context context, int sex, int age, int height, float weight, float bmr) {
        float bmrStandard = getUserBmrStandard(sex, age, height, weight);
        int color = 0;
        if (bmr <= bmrStandard) {
            color = context.getResources().getColor(R.color.eletricLow);
        } else {
            color = context.getResources().getColor(R.color.eletricStandard);
        }
        return color;
    }
}
