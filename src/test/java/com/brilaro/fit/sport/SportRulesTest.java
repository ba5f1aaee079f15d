package com.brilaro.fit.sport;

import com.brilaro.fit.entity.GPSData;
import com.brilaro.fit.utils.HealthUtil;
import com.brilaro.fit.utils.MCommonUtil;
import com.brilaro.fit.utils.MapUtils;
import com.brilaro.fit.utils.SportUtil;
import com.brilaro.fit.utils.Utils;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The figures the exercise and weight screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class SportRulesTest {

    private static GPSData sample(float speed) {
        GPSData data = new GPSData();
        data.speed = speed;
        return data;
    }

    @Test
    public void paceSpeedAndDistance() {
        // Pace in minutes per km (or mile) is shown as minutes and two-digit seconds.
        assertEquals("6'00\"", Utils.formatPeisu(1800 / 60f / 5f));
        assertEquals("5'30\"", Utils.formatPeisu(5.5f));
        assertEquals("0'00\"", Utils.formatPeisu(-2f));
        // Kilometres to miles, as the inch setting shows distances.
        assertEquals(6.2137f, Utils.km2yl(10f), 0.0001f);
        // Distance between two track points on the earth's surface: 0.01 degree of latitude is
        // about 1.11 km anywhere, and 0.01 degree of longitude at 60 degrees north half that.
        assertEquals(1.112, SportUtil.getKmDistance(new LatLng(52.52, 13.40), new LatLng(52.53, 13.40)), 0.002);
        assertEquals(0.556, SportUtil.getKmDistance(new LatLng(60.0, 10.0), new LatLng(60.0, 10.01)), 0.002);
        // Track speeds in m/s become km/h, a standstill counting as 0.1 m/s.
        List<Float> speeds = MapUtils.getSpeedList(List.of(List.of(sample(2.5f)), List.of(sample(0f), sample(-1f))));
        assertEquals(3, speeds.size());
        assertEquals(9.0f, speeds.get(0), 0.001f);
        assertEquals(0.36f, speeds.get(1), 0.001f);
        assertEquals(0.36f, speeds.get(2), 0.001f);
    }

    @Test
    public void weightUnits() {
        // kg to lb, jin and st and back, as the unit screen's choice 1, 2 and 3.
        assertEquals(157.63f, MCommonUtil.getAfterTransfWeight(1, 71.5f), 0.01f);
        assertEquals(143f, MCommonUtil.getAfterTransfWeight(2, 71.5f), 0.001f);
        assertEquals(11.26f, MCommonUtil.getAfterTransfWeight(3, 71.5f), 0.01f);
        assertEquals(71.5f, MCommonUtil.getAfterTransfWeight(0, 71.5f), 0f);
        assertEquals(71.5f, MCommonUtil.formatWeightKg(1, MCommonUtil.getAfterTransfWeight(1, 71.5f)), 0.001f);
        assertEquals(72.5f, MCommonUtil.formatWeightKg(2, 145f), 0.001f);
        // Weights are shown with one decimal, cut rather than rounded.
        assertEquals("157.6", MCommonUtil.keepOneDecimalStringNoRound(157.69f));
        assertEquals("72.9", MCommonUtil.keepOneDecimalStringNoRound(72.99f));
        assertEquals("-1.5", MCommonUtil.keepOneDecimalStringNoRound(70f - 71.5f));
        assertEquals("lb", HealthUtil.getUnitState(1));
        assertEquals("st", HealthUtil.getUnitState(3));
        assertEquals("kg", HealthUtil.getUnitState(0));
    }

    @Test
    public void bodyCompositionFigures() {
        // BMI from height in cm, rounded half up to one decimal.
        assertEquals(23.3f, HealthUtil.getUserBmi(175f, 71.5f), 0.0001f);
        assertEquals(22.9f, HealthUtil.getUserBmi(170f, 66.1f), 0.0001f);
        // Ideal weight: BMI 22 for men, 20 for women, in the chosen unit.
        assertEquals(63.58f, HealthUtil.getPerWeight(170f, 1, 0), 0.01f);
        assertEquals(57.8f, HealthUtil.getPerWeight(170f, 0, 0), 0.01f);
        assertEquals(140.17f, HealthUtil.getPerWeight(170f, 1, 1), 0.05f);
        // Basal metabolism pass mark: 100 kcal under the formula for the age and sex.
        assertEquals(1551.04f, HealthUtil.getUserBmrStandard(1, 30, 175, 70f), 0.01f);
    }
}
