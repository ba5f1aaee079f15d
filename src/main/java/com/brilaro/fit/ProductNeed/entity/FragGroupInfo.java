/*
 * Describes a group for listing: id, member count, type, name, description and a list of
 * head-image strings, held in package-private fields with plain accessors. It does not implement
 * Serializable.
 */
package com.brilaro.fit.ProductNeed.entity;

import java.util.List;

public class FragGroupInfo {
    int groupid;
    int headcount;
    int type;
    String description;
    String groupName;
    /**
     * The setter stores the caller's list and the getter returns that same reference, so changes
     * made by either side show in this object; it is null until set.
     */
    List<String> headimage;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public int getHeadcount() {
        return headcount;
    }

    public List<String> getHeadimage() {
        return headimage;
    }

    public int getType() {
        return type;
    }

    public void setHeadcount(int headcount) {
        this.headcount = headcount;
    }

    public void setHeadimage(List<String> headimage) {
        this.headimage = headimage;
    }

    public void setType(int type) {
        this.type = type;
    }
}
