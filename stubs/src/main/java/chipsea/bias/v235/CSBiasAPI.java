/*
 * Plain stand-in for the Chipsea body-composition library CSBiasAPI v2.35 (the vendor algorithm
 * is not served). It computes the figures from published bioimpedance and energy equations:
 * fat-free mass by Deurenberg (1991, BIA), body water by Kushner & Schoeller (1986), basal
 * metabolic rate by Katch-McArdle; bone mass, protein and the ratings are plain ratios of those.
 */
package chipsea.bias.v235;

public class CSBiasAPI {
    /** Fat percent taken as standard: men, women. */
    private static final double STANDARD_FAT_MALE = 15;
    private static final double STANDARD_FAT_FEMALE = 22;

    /**
     * @param mode         calculation mode (0 = standard); not used by this stand-in
     * @param gender       1 male, 0 female
     * @param age          years
     * @param height       cm
     * @param weightX10    weight in tenths of a kg
     * @param impedanceX10 impedance in tenths of an ohm
     * @param year         algorithm year; not used by this stand-in
     * @return result 0 with data, or result -1 when an input is out of range
     */
    public static CSBiasV235Resp cs_bias_v235(int mode, int gender, int age, int height, int weightX10,
                                              int impedanceX10, int year) {
        CSBiasV235Resp resp = new CSBiasV235Resp();
        double weight = weightX10 / 10.0;
        double impedance = impedanceX10 / 10.0;
        if (height <= 0 || weight <= 0 || impedance <= 0 || age <= 0) {
            resp.result = -1;
            return resp;
        }
        boolean male = gender == 1;
        double heightM = height / 100.0;
        double bmi = weight / (heightM * heightM);
        double index = height * height / impedance;

        double ffm = 0.340 * index + 15.34 * heightM + 0.273 * weight - 0.127 * age + 4.56 * (male ? 1 : 0) - 12.44;
        ffm = clamp(ffm, weight * 0.4, weight * 0.97);
        double water = male ? 0.396 * index + 0.143 * weight + 8.399 : 0.382 * index + 0.105 * weight + 8.315;
        water = Math.min(water, ffm * 0.8);
        double bone = ffm * 0.047;
        double muscle = ffm - bone;
        double fatPercent = (weight - ffm) / weight * 100;
        double protein = Math.max(0, ffm - water - bone);

        double standardFat = male ? STANDARD_FAT_MALE : STANDARD_FAT_FEMALE;
        double idealWeight = 22 * heightM * heightM;
        double standardMuscle = idealWeight * (1 - standardFat / 100) * (1 - 0.047);

        Data data = new Data();
        data.BFP = round1(fatPercent);
        data.BWP = round1(water / weight * 100);
        data.SLM = round1(muscle);
        data.PP = round1(protein / weight * 100);
        data.BMC = round1(bone);
        data.WC = round1(idealWeight - weight);
        data.MC = round1(standardMuscle - muscle);
        data.BMR = (int) Math.round(370 + 21.6 * ffm);
        data.VFR = round1(clamp(1 + 0.1 * age + 0.5 * (bmi - 20) + 0.2 * (fatPercent - standardFat), 1, 30));
        data.MA = (int) Math.round(clamp(age + (fatPercent - standardFat) / 2, age - 10, age + 10));
        data.SBC = (int) Math.round(clamp(100 - 1.5 * Math.abs(fatPercent - standardFat) - 2 * Math.abs(bmi - 22), 50, 100));
        resp.result = 0;
        resp.data = data;
        return resp;
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    private static double round1(double value) {
        return Math.round(value * 10) / 10.0;
    }

    public static class CSBiasV235Resp {
        public int result;
        public Data data;
    }

    public static class Data {
        /** Body water percent. */
        public double BWP;
        /** Soft lean (muscle) mass, kg. */
        public double SLM;
        /** Protein percent. */
        public double PP;
        /** Body fat percent. */
        public double BFP;
        /** Muscle to gain to reach the standard, kg. */
        public double MC;
        /** Weight to change to reach BMI 22, kg. */
        public double WC;
        /** Bone mineral mass, kg. */
        public double BMC;
        /** Visceral fat rating, 1 to 30. */
        public double VFR;
        /** Basal metabolic rate, kcal per day. */
        public int BMR;
        /** Body age, years. */
        public int MA;
        /** Body score, 50 to 100. */
        public int SBC;
    }
}
