/*
 * Plain stand-in for the walnutin HeartRateAdditional estimator (the vendor algorithm is not
 * served). It estimates blood pressure and blood oxygen from a heart rate and the user's profile
 * with plain population trends: from a resting baseline of 110/70 mmHg at age 20, BMI 22 and 70
 * bpm, systolic rises 0.5 mmHg a year of age, 1 mmHg a BMI point and 0.2 mmHg a beat, diastolic
 * 0.2, 0.6 and 0.15; women read 4/2 mmHg lower, and the night (0 to 6 h) dips 8 percent. Blood
 * oxygen starts at 98 percent and loses a point each for age over 60, BMI 30 or more and a rate
 * over 100.
 */
package com.walnutin;

import java.util.Calendar;

public class HeartRateAdditional {
    private final int systolic;
    private final int diastolic;
    private final int bloodOxygen;

    /**
     * @param timeSeconds the time of the heart rate, in seconds
     * @param sex         0 male, 1 female
     */
    public HeartRateAdditional(long timeSeconds, int heartRate, float height, float weight, int sex, int age) {
        if (heartRate <= 0 || height <= 0 || weight <= 0) {
            systolic = 0;
            diastolic = 0;
            bloodOxygen = 0;
            return;
        }
        double heightM = height / 100.0;
        double bmi = weight / (heightM * heightM);
        int years = Math.max(age, 20) - 20;
        double sys = 110 + 0.5 * years + 1.0 * (bmi - 22) + 0.2 * (heartRate - 70);
        double dia = 70 + 0.2 * years + 0.6 * (bmi - 22) + 0.15 * (heartRate - 70);
        if (sex == 1) {
            sys -= 4;
            dia -= 2;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeSeconds * 1000);
        if (calendar.get(Calendar.HOUR_OF_DAY) < 6) {
            sys *= 0.92;
            dia *= 0.92;
        }
        sys = Math.max(90, Math.min(180, sys));
        dia = Math.max(55, Math.min(110, Math.min(dia, sys - 20)));
        systolic = (int) Math.round(sys);
        diastolic = (int) Math.round(dia);

        int oxygen = 98;
        if (age > 60) {
            oxygen--;
        }
        if (bmi >= 30) {
            oxygen--;
        }
        if (heartRate > 100) {
            oxygen--;
        }
        bloodOxygen = oxygen;
    }

    public int getSystolicPressure() {
        return systolic;
    }

    public int getDiastolicPressure() {
        return diastolic;
    }

    public int getBloodOxygen() {
        return bloodOxygen;
    }
}
