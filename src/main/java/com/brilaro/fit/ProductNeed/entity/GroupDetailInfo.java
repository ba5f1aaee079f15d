/*
 * Holds one group's details: account, name, id, type, verify string and a list of UserBean
 * members, with a getter and setter for each. Id and type are boxed Integer fields but are read
 * back as int.
 */
package com.brilaro.fit.ProductNeed.entity;

import java.io.Serializable;
import java.util.List;

public class GroupDetailInfo implements Serializable {
    String account;
    private String groupName;

    private Integer groupid;
    private Integer type;
    private List<UserBean> user;
    private String verify;

    /**
     * Both overloads exist: an int argument picks this one and is boxed, while an Integer argument
     * picks the next one and may store null.
     */
    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public void setGroupid(Integer groupid) {
        this.groupid = groupid;
    }

    public String getAccount() {
        return account;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * Unboxes on return, so it throws NullPointerException while groupid is still null; getType
     * below behaves the same way for type.
     */
    public int getGroupid() {
        return groupid;
    }

    public int getType() {
        return type;
    }

    public List<UserBean> getUser() {
        return user;
    }

    public String getVerify() {
        return verify;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser(List<UserBean> user) {
        this.user = user;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }
}
