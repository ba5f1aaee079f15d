/*
 * Describes a body-fat user profile that Gson maps to and from JSON and that Java serialization
 * can also write. Most fields carry explicit JSON key names, while sex, height and weight use
 * their field names as keys.
 */
package com.brilaro.fit.ui.homepage.eletric;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 体脂用户
 */
public class BodyFatUser  implements Serializable {
    /**
     * The annotation value, not the field name, is the JSON key read and written, so renaming the
     * field keeps the format but changing the value does not.
     */
    @SerializedName("birthday")
    public String birthDay;
    @SerializedName("relationuserid")
    public String relationUserId;
    @SerializedName("bodyfatuserid")
    public int bodyfatUserId;
    @SerializedName("nickname")
    public String nickName;
    public int sex;
    @SerializedName("zkvalue")
    public float zkValue;
    public float height;
    public float weight;
    @Expose
    public transient int  isUpload;

    public String getBirthDay() {
        return birthDay;
    }

    public String getRelationUserId() {
        return relationUserId;
    }

    public int getBodyfatUserId() {
        return bodyfatUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public int getSex() {
        return sex;
    }

    public float getZkValue() {
        return zkValue;
    }

    public float getHeight() {
        return height;
    }

    public float getWeight() {
        return weight;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public void setRelationUserId(String relationUserId) {
        this.relationUserId = relationUserId;
    }

    public void setBodyfatUserId(int bodyfatUserId) {
        this.bodyfatUserId = bodyfatUserId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setZkValue(float zkValue) {
        this.zkValue = zkValue;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }
}
