/*
 * Parcelable record of one exercise track. It holds location points in both a string form and a
 * list form, plus start time, duration, distance, final speed, calories, steps, type and a list of
 * speeds. writeToParcel and the Parcel constructor must write and read fields in exactly the same
 * order and with matching types, because a Parcel stores values by position; CREATOR routes
 * unparceling to that constructor. Gson annotations rename account to userId and exclude isUpLoad.
 */
package com.brilaro.fit.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brilaro.fit.ProductNeed.entity.LatLng;

import java.util.List;

public class TrackInfo implements Parcelable {
    /**
     * latLngs and latLngList hold the points in two separate forms; nothing here converts one into
     * the other, so each must be set on its own.
     */
    public String latLngs; //位置点信息集合
    public List<LatLng> latLngList;//运动轨迹点数集合
    public String time;//运动轨迹的起始时间
    protected @Expose(deserialize = false, serialize = false)
    int isUpLoad;  //用于显示是否已经上传
    public String detailDeviceType;
    public int durationTime;//运动时间
    public @SerializedName("userId")
    String account;
    public float distance;//运动距离
    public float speed;//结束运动时的速度
    public int calories; //消耗卡路里
    public int step; // 步数
    public int type;
    public String sportType;
    /**
     * speedList has no getter or setter and neither public constructor sets it; it is filled only
     * from a parcel or by direct field access.
     */
    public List<Integer> speedList; // 实时速度集合

    public String getAccount() {
        return account;
    }

    public int getCalories() {
        return calories;
    }

    public String getDetailDeviceType() {
        return detailDeviceType;
    }

    public float getDistance() {
        return distance;
    }

    public int getDurationTime() {
        return durationTime;
    }

    public int getIsUpLoad() {
        return isUpLoad;
    }

    public List<LatLng> getLatLngList() {
        return latLngList;
    }

    public String getLatLngs() {
        return latLngs;
    }

    public float getSpeed() {
        return speed;
    }

    public String getSportType() {
        return sportType;
    }

    public int getStep() {
        return step;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public void setDetailDeviceType(String detailDeviceType) {
        this.detailDeviceType = detailDeviceType;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setDurationTime(int durationTime) {
        this.durationTime = durationTime;
    }

    public void setIsUpLoad(int isUpLoad) {
        this.isUpLoad = isUpLoad;
    }

    public void setLatLngList(List<LatLng> latLngList) {
        this.latLngList = latLngList;
    }

    public void setLatLngs(String latLngs) {
        this.latLngs = latLngs;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setSportType(String sportType) {
        this.sportType = sportType;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Fills every field except latLngList and speedList, which stay null.
     */
    public TrackInfo(String latLngs, String time, int durationTime, String account, String detailDeviceType,
                     float distance, float speed, int isUpLoad, int calories, int step, int type, String sportType) {
        this.latLngs = latLngs;
        this.time = time;
        this.durationTime = durationTime;
        this.account = account;
        this.detailDeviceType = detailDeviceType;
        this.distance = distance;
        this.speed = speed;
        this.isUpLoad = isUpLoad;
        this.calories = calories;
        this.step = step;
        this.type = type;
        this.sportType = sportType;
    }

    /**
     * Preloads fixed sample values for time, duration, distance, speed, step and sport type;
     * account, both lists and the remaining fields keep Java defaults.
     */
    public TrackInfo() {
        this.time = "2017-01-01 05:00";
        this.durationTime = 240;
        this.distance = 3.5f;
        this.speed = 20.0f;
        this.step = 0;
        this.sportType = "跑步";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // latLngList goes first as a typed list of LatLng, matching
        // createTypedArrayList(LatLng.CREATOR) at the start of the Parcel constructor.
        dest.writeTypedList(latLngList);
        dest.writeString(this.latLngs);
        dest.writeString(this.time);
        dest.writeInt(this.durationTime);
        dest.writeString(this.account);
        dest.writeFloat(this.distance);
        dest.writeFloat(this.speed);
        dest.writeInt(this.isUpLoad);
        dest.writeInt(this.calories);
        dest.writeInt(this.step);
        dest.writeInt(this.type);
        dest.writeString(this.sportType);
        // detailDeviceType is written after sportType rather than in declaration order, and the
        // reader follows this same order.
        dest.writeString(this.detailDeviceType);
        // writeList writes each element with a type tag, so readArrayList can rebuild the Integer
        // values.
        dest.writeList(this.speedList);
    }


    /**
     * Starts from the same sample values as the no-argument constructor, but the reads below
     * overwrite each of them, so the finished object reflects only the parcel.
     */
    protected TrackInfo(Parcel in) {
        this.time = "2017-01-01 05:00";
        this.durationTime = 240;
        this.distance = 3.5f;
        this.speed = 20.0f;
        this.step = 0;
        this.sportType = "跑步";
        this.latLngList = in.createTypedArrayList(LatLng.CREATOR);
        this.latLngs = in.readString();
        this.time = in.readString();
        this.durationTime = in.readInt();
        this.account = in.readString();
        this.distance = in.readFloat();
        this.speed = in.readFloat();
        this.isUpLoad = in.readInt();
        this.calories = in.readInt();
        this.step = in.readInt();
        this.type = in.readInt();
        this.sportType = in.readString();
        this.detailDeviceType = in.readString();
        // readArrayList returns a raw list; Integer's class loader serves for the boxed Integer
        // elements speedList holds.
        this.speedList = in.readArrayList(Integer.class.getClassLoader());
    }

    /**
     * Android's unparceling calls createFromParcel with the parcel positioned at this object's
     * data, and calls newArray to allocate typed arrays.
     */
    public static final Creator<TrackInfo> CREATOR = new Creator<TrackInfo>() {
        @Override
        public TrackInfo createFromParcel(Parcel source) {
            return new TrackInfo(source);
        }

        @Override
        public TrackInfo[] newArray(int size) {
            return new TrackInfo[size];
        }
    };
}
