/*
 * Serializable fitness-record bean mapped to JSON with Gson, using boxed Integer fields so any
 * value can be absent. equals and hashCode walk the same ten fields: id, account, dates, type,
 * parent, calories, repeat, targettype, timetarget and numbertarget. Two records that match on
 * those count as equal even when duration, category or isUpLoad differ, and they collide in hash
 * sets and maps.
 */
package com.brilaro.fit.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FitnessRecord implements Serializable {
    /**
     * Fixed stream version for Java serialization; changing it makes records serialized earlier
     * fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private Integer numbertarget;
    private Integer timetarget;
    private Integer targettype;
    private Integer id;
    /**
     * Gson reads and writes this field under the JSON key userId, so renaming the Java field does
     * not change the wire format.
     */
    @SerializedName("userId")
    private String account;
    private String dates;
    private Integer type;
    private Integer parent;
    private Integer calories;
    private Integer repeat;
    public Integer duration;
    public Integer category;
    /**
     * transient keeps this flag out of Java serialization, and Gson skips transient fields by
     * default, so it comes back as 0 after a round trip.
     */
    public transient int isUpLoad;

    /**
     * Compares field by field and is null-safe: two nulls count as equal, but null against a value
     * does not. The getClass check means a subclass instance never equals a FitnessRecord, even
     * with identical fields.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }

        FitnessRecord other = (FitnessRecord) obj;
        // Example: id null on both sides passes this test, while id 5 against a null id returns
        // false.
        if (getId() == null ? other.getId() != null : !getId().equals(other.getId())) {
            return false;
        }

        if (getAccount() == null ? other.getAccount() != null : !getAccount().equals(other.getAccount())) {
            return false;
        }

        if (getDates() == null ? other.getDates() != null : !getDates().equals(other.getDates())) {
            return false;
        }

        if (getType() == null ? other.getType() != null : !getType().equals(other.getType())) {
            return false;
        }

        if (getParent() == null ? other.getParent() != null : !getParent().equals(other.getParent())) {
            return false;
        }

        if (getCalories() == null ? other.getCalories() != null : !getCalories().equals(other.getCalories())) {
            return false;
        }

        if (getRepeat() == null ? other.getRepeat() != null : !getRepeat().equals(other.getRepeat())) {
            return false;
        }

        if (getTargettype() == null ? other.getTargettype() != null : !getTargettype().equals(other.getTargettype())) {
            return false;
        }

        if (getTimetarget() == null ? other.getTimetarget() != null : !getTimetarget().equals(other.getTimetarget())) {
            return false;
        }

        if (getNumbertarget() == null ? other.getNumbertarget() != null : !getNumbertarget().equals(other.getNumbertarget())) {
            return false;
        }

        return true;
    }

    /**
     * Combines the same ten fields, in the same order as equals, with the multiply-by-31 scheme,
     * counting null as 0, so equal records always hash alike. Integer hashCode is the value
     * itself: with only id = 2 set, the first step gives 33 and each later null field multiplies
     * by 31. Overflow wraps silently.
     */
    @Override
    public int hashCode() {
        int result = 31 + (getId() == null ? 0 : getId().hashCode());
        result = 31 * result + (getAccount() == null ? 0 : getAccount().hashCode());
        result = 31 * result + (getDates() == null ? 0 : getDates().hashCode());
        result = 31 * result + (getType() == null ? 0 : getType().hashCode());
        result = 31 * result + (getParent() == null ? 0 : getParent().hashCode());
        result = 31 * result + (getCalories() == null ? 0 : getCalories().hashCode());
        result = 31 * result + (getRepeat() == null ? 0 : getRepeat().hashCode());
        result = 31 * result + (getTargettype() == null ? 0 : getTargettype().hashCode());
        result = 31 * result + (getTimetarget() == null ? 0 : getTimetarget().hashCode());
        result = 31 * result + (getNumbertarget() == null ? 0 : getNumbertarget().hashCode());
        return result;
    }

    /**
     * Reads the fields directly, so null values print as "null"; the current hash is included and
     * isUpLoad is not.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName());
        sb.append(" [");
        sb.append("Hash = ").append(hashCode());
        sb.append(", id=").append(id);
        sb.append(", account=").append(account);
        sb.append(", dates=").append(dates);
        sb.append(", type=").append(type);
        sb.append(", parent=").append(parent);
        sb.append(", calories=").append(calories);
        sb.append(", repeat=").append(repeat);
        sb.append(", duration=").append(duration);
        sb.append(", category=").append(category);
        sb.append(", targettype=").append(targettype);
        sb.append(", timetarget=").append(timetarget);
        sb.append(", numbertarget=").append(numbertarget);
        // Appends the static constant 1 on every call, which is not per-record state.
        sb.append(", serialVersionUID=").append(serialVersionUID);
        sb.append("]");
        return sb.toString();
    }

    public String getAccount() {
        return account;
    }

    public Integer getCalories() {
        return calories;
    }

    public Integer getCategory() {
        return category;
    }

    public String getDates() {
        return dates;
    }

    public Integer getDuration() {
        return duration;
    }

    public Integer getId() {
        return id;
    }

    /**
     * A plain int, so unlike the Integer getters this one never returns null; the Integer getters
     * can throw NullPointerException when their null result is unboxed.
     */
    public int getIsUpLoad() {
        return isUpLoad;
    }

    public Integer getNumbertarget() {
        return numbertarget;
    }

    public Integer getParent() {
        return parent;
    }

    public Integer getRepeat() {
        return repeat;
    }

    public Integer getTargettype() {
        return targettype;
    }

    public Integer getTimetarget() {
        return timetarget;
    }

    public Integer getType() {
        return type;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCalories(Integer calories) {
        this.calories = calories;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsUpLoad(int isUpLoad) {
        this.isUpLoad = isUpLoad;
    }

    public void setNumbertarget(Integer numbertarget) {
        this.numbertarget = numbertarget;
    }

    public void setParent(Integer parent) {
        this.parent = parent;
    }

    public void setRepeat(Integer repeat) {
        this.repeat = repeat;
    }

    public void setTargettype(Integer targettype) {
        this.targettype = targettype;
    }

    public void setTimetarget(Integer timetarget) {
        this.timetarget = timetarget;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
