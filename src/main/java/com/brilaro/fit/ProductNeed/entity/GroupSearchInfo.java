/*
 * Holds one group search result: id, name, a single head-image string, a verify string, type and
 * number, each reached through a getter and setter. The fields are package-private ints and
 * Strings, so the Serializable object needs no custom handling.
 */
package com.brilaro.fit.ProductNeed.entity;

import java.io.Serializable;

public class GroupSearchInfo implements Serializable {
    int groupid;
    String groupName;
    String headimage;
    String verify;
    int type;
    int number;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupid() {
        return groupid;
    }

    public int getNumber() {
        return number;
    }



    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getHeadimage() {
        return headimage;
    }

    public int getType() {
        return type;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public void setType(int type) {
        this.type = type;
    }
}
