/*
 * Holds one body-composition measurement for a scale user. It carries weight, fat, muscle and the
 * other readings, plus the owner's sex, height and age and the two ids that link it to a
 * BodyFatUser. It is a plain bean with no logic of its own: callers fill it through setters,
 * SqlHelper saves it and returns lists of it, and it is passed whole between activities as a
 * Serializable Intent extra. @SerializedName sets the JSON key for camel-case fields, and
 * unannotated fields use their own names. The transient fields (status, isUpload, temp, battery)
 * are skipped by Java serialization and by default Gson output, so a rebuilt copy holds 0 in them.
 */
package com.brilaro.fit.ui.homepage.eletric;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 测量结果实体
 */
public class ScaleMeasureResult implements Serializable {

    /**
     * 状态
     */
    @Expose
    protected transient int status;

    /**
     * 体重，kg
     */
    protected float weight;

    /**
     * 骨量
     */
    protected float bone;

    /**
     * 性别
     */
    @Expose
    public int sex;

    /**
     * 身高
     */
    @Expose
    public float height;

    /**
     * 年龄
     */
    @Expose
    public int age;

    /** 与BodyFatUser关联的用户id */
    @SerializedName(value = "relationuserid")
    public String relationUserId;
    /** 脂肪用户id */
    @SerializedName(value = "bodyfatuserid")
    public int bodyfatUserId;

    /**
     * Boxed overload that unboxes into the primitive subFat field, so the argument must not be
     * null. A Float argument picks this overload and a primitive picks the one below; both write
     * the same field.
     */
    public void setSubFat(Float subFat) {
        this.subFat = subFat;
    }

    public void setSubFat(float subFat) {
        this.subFat = subFat;
    }

    /**
     * bmi指数
     */
    protected float bmi;

    /**
     * bmr，基础代谢率
     */
    protected int bmr;

    /**
     * 身体年龄
     */
    @SerializedName(value = "bodyage")
    protected int bodyAge;

    /**
     * 皮下脂肪
     */
    @SerializedName(value = "subfat")
    private float subFat;

    /**
     * 内脏脂肪
     */
    @SerializedName(value = "visfat")
    protected float visFat;

    /**
     * Score of the measurement, with no annotation, so its JSON key is just "score". Any int is
     * kept as given, and nothing in this class derives or checks it.
     */
    protected int score;

    /**
     * 脂肪率 %
     */
    protected float fat;

    /**
     * 水分含量
     */
    protected float water;

    /**
     * 肌肉量
     */
    protected float muscle;

    /**
     * 蛋白质
     */
    protected float protein;

    /**
     * 细胞外液量
     */
    protected float exf;

    /**
     * 细胞内液量
     */
    protected float inf;

    /**
     * 水分重量
     */
    @SerializedName(value = "waterweight")
    protected float waterWeight;

    /**
     * 脂肪去除重量
     */
    @SerializedName(value = "fatlossweight")
    protected float fatLossWeight;

    /**
     * 脂肪量
     */
    @SerializedName(value = "fatweight")
    protected float fatWeight;

    /**
     * 浮肿检测
     */
    @SerializedName(value = "edematest")
    protected float edemaTest;

    /**
     * 肥胖系数
     */
    protected float obesity;

    /**
     * 肌肉控制
     */
    @SerializedName(value = "musclecontrol")
    protected float muscleControl;

    /**
     * 体重控制
     */
    @SerializedName(value = "weightcontrol")
    protected float weightControl;

    /**
     * 数据上传状态
     */
    @Expose
    public transient int isUpload;

    /**
     * Measurement time kept as text. WeightAddActivity writes it as yyyy-MM-dd HH:mm with ":00"
     * appended. The history list shows only the part before the last colon, so a stored date must
     * contain at least one colon.
     */
    public String date;

    /**
     * 单位
     */
    protected int unit;

    /**
     * 温度
     */
    @Expose
    protected transient float temp;

    /**
     * 电量
     */
    @Expose
    protected transient float battery;

    /**
     * 获取年龄
     * @return
     */
    public int getAge() {
        return age;
    }
    /**
     * 获取电量
     * @return
     */
    public float getBattery() {
        // battery is transient, so it lives only in memory and reads 0 on a copy rebuilt from
        // serialized form or from Gson JSON.
        return battery;
    }
    /**
     * 获取bmi
     * @return
     */
    public float getBmi() {
        return bmi;
    }

    /**
     * 代谢率
     * @return
     */
    public int getBmr() {
        return bmr;
    }

    /**
     * 身体年龄
     * @return
     */
    public int getBodyAge() {
        return bodyAge;
    }

    /**
     * 获取bodyfat id
     * @return
     */
    public int getBodyfatUserId() {
        // Together with relationUserId, this id picks a user's rows in
        // SqlHelper.queryScaleResults, as both activities here call it.
        return bodyfatUserId;
    }

    /**
     * 骨量
     * @return
     */
    public float getBone() {
        return bone;
    }

    /**
     * 日期
     * @return
     */
    public String getDate() {
        // Text in the form the caller stored; WeightAddActivity's records carry seconds fixed at
        // ":00".
        return date;
    }


    /**
     * 浮肿检测
     * @return
     */
    public float getEdemaTest() {
        return edemaTest;
    }

    /**
     * 细胞外液量
     * @return
     */
    public float getExf() {
        return exf;
    }
    /**
     * 脂肪
     * @return
     */
    public float getFat() {
        // Body fat as the percentage number itself, e.g. 18.0 for 18%, as WeightAddActivity stores
        // the chosen rate unchanged.
        return fat;
    }
    /**
     * 脂肪去除重量
     * @return
     */
    public float getFatLossWeight() {
        return fatLossWeight;
    }

    /**
     * 脂肪量
     * @return
     */
    public float getFatWeight() {
        return fatWeight;
    }
    /**
     * 身高
     * @return
     */

    public float getHeight() {
        return height;
    }
    /**
     * 细胞内液量
     * @return
     */
    public float getInf() {
        return inf;
    }
    /**
     * 肌肉
     * @return
     */
    public float getMuscle() {
        // For records made in WeightAddActivity this is muscle mass, not a rate. The chosen
        // percentage is multiplied by the kg weight, e.g. 66% of 60 kg gives 39.6.
        return muscle;
    }
    /**
     * 肌肉控制
     * @return
     */
    public float getMuscleControl() {
        return muscleControl;
    }
    /**
     * 肥胖系数
     * @return
     */
    public float getObesity() {
        return obesity;
    }
    /**
     * 蛋白质
     * @return
     */
    public float getProtein() {
        return protein;
    }

    public int getScore() {
        return score;
    }
    /**
     * 性别
     * @return
     */
    public int getSex() {
        return sex;
    }
    /**
     * 状态
     * @return
     */
    public int getStatus() {
        // status is transient, so it is lost and reads 0 after the object passes through an Intent
        // extra or JSON.
        return status;
    }
    /**
     * 皮下脂肪
     * @return
     */
    public Float getSubFat() {
        // Returns the primitive field boxed, so the result is never null even though the return
        // type allows it.
        return subFat;
    }
    /**
     * 温度
     * @return
     */
    public float getTemp() {
        // temp is transient like battery and status, so it is not kept in serialized copies.
        return temp;
    }
    /**
     * 单位
     * @return
     */
    public int getUnit() {
        return unit;
    }
    /**
     * 内脏脂肪
     * @return
     */
    public float getVisFat() {
        return visFat;
    }
    /**
     * 水分
     * @return
     */
    public float getWater() {
        return water;
    }
    /**
     * 水分重量
     * @return
     */
    public float getWaterWeight() {
        return waterWeight;
    }
    /**
     * 体重
     * @return
     */
    public float getWeight() {
        // Kilograms. Callers convert with MCommonUtil.getAfterTransfWeight before showing it in
        // the unit the user chose.
        return weight;
    }
    /**
     * 体重控制
     * @return
     */
    public float getWeightControl() {
        return weightControl;
    }

    /**
     * 设置年龄
     * @param age
     */
    public void setAge(int age) {
        this.age = age;
    }

    /**
     * 电量
     * @param battery
     */
    public void setBattery(float battery) {
        this.battery = battery;
    }

    /**
     * 设置bmi
     * @param bmi
     */
    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    /**
     * 设置代谢
     * @param bmr
     */
    public void setBmr(int bmr) {
        this.bmr = bmr;
    }

    /**
     * 设置身体年龄
     * @param bodyAge
     */
    public void setBodyAge(int bodyAge) {
        this.bodyAge = bodyAge;
    }

    /**
     * 设置脂肪用户id
     * @param bodyfatUserId
     */
    public void setBodyfatUserId(int bodyfatUserId) {
        this.bodyfatUserId = bodyfatUserId;
    }

    /**
     * 骨量
     * @param bone
     */
    public void setBone(float bone) {
        this.bone = bone;
    }

    /**
     * 日期
     * @param date
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * 浮肿检测
     * @param edemaTest
     */
    public void setEdemaTest(float edemaTest) {
        this.edemaTest = edemaTest;
    }

    /**
     * 细胞外液量
     * @param exf
     */
    public void setExf(float exf) {
        this.exf = exf;
    }

    /**
     * 脂肪
     * @param fat
     */
    public void setFat(float fat) {
        this.fat = fat;
    }

    /**
     * 脂肪去除重量
     * @param fatLossWeight
     */
    public void setFatLossWeight(float fatLossWeight) {
        this.fatLossWeight = fatLossWeight;
    }

    /**
     * 脂肪量
     * @param fatWeight
     */
    public void setFatWeight(float fatWeight) {
        this.fatWeight = fatWeight;
    }

    /**
     * 身高
     * @param height
     */
    public void setHeight(float height) {
        this.height = height;
    }

    /**
     * 细胞内液量
     * @param inf
     */
    public void setInf(float inf) {
        this.inf = inf;
    }

    /**
     * 肌肉
     * @param muscle
     */
    public void setMuscle(float muscle) {
        this.muscle = muscle;
    }

    /**
     * 肌肉控制
     * @param muscleControl
     */
    public void setMuscleControl(float muscleControl) {
        this.muscleControl = muscleControl;
    }

    /**
     * 肥胖系数
     * @param obesity
     */
    public void setObesity(float obesity) {
        this.obesity = obesity;
    }

    /**
     * 蛋白质
     * @param protein
     */
    public void setProtein(float protein) {
        this.protein = protein;
    }

    public void setScore(int score) {
        this.score = score;
    }


    /**
     * 性别
     * @param sex
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * 状态设置
     * @param status
     */
    public void setStatus(int status) {
        this.status = status;
    }


    /**
     * 温度
     * @param temp
     */
    public void setTemp(float temp) {
        this.temp = temp;
    }


    /**
     * 单位
     * @param unit
     */
    public void setUnit(int unit) {
        this.unit = unit;
    }

    /**
     * 内脏脂肪
     * @param visFat
     */
    public void setVisFat(float visFat) {
        this.visFat = visFat;
    }

    /**
     * 水分
     * @param water
     */
    public void setWater(float water) {
        this.water = water;
    }

    /**
     * 水分重量
     * @param waterWeight
     */
    public void setWaterWeight(float waterWeight) {
        this.waterWeight = waterWeight;
    }

    /**
     * 体重
     * @param weight
     */
    public void setWeight(float weight) {
        this.weight = weight;
    }

    /**
     * 体重  控制
     * @param weightControl
     */
    public void setWeightControl(float weightControl) {
        this.weightControl = weightControl;
    }

    /**
     * Debug text covering most measurement fields. It leaves out sex, height, age, both user ids,
     * subFat, isUpload and date, so two results can print alike and still differ in those.
     */
    @Override
    public String toString() {
        return "ScaleMeasureResult{" +
                "status=" + status +
                ", weight=" + weight +
                ", bone=" + bone +
                ", bmi=" + bmi +
                ", bmr=" + bmr +
                ", bodyAge=" + bodyAge +
                ", muscle=" + muscle +
                ", protein=" + protein +
                ", visFat=" + visFat +
                ", score=" + score +
                ", fat=" + fat +
                ", water=" + water +
                ", exf=" + exf +
                ", inf=" + inf +
                ", waterWeight=" + waterWeight +
                ", fatLossWeight=" + fatLossWeight +
                ", fatWeight=" + fatWeight +
                ", edemaTest=" + edemaTest +
                ", obesity=" + obesity +
                ", muscleControl=" + muscleControl +
                ", weightControl=" + weightControl +
                ", unit=" + unit +
                ", temp=" + temp +
                ", battery=" + battery +
                '}';
    }
}
