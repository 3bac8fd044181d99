/*
 * Holds a user profile: ids, name, icon, department name and department ids, role ids, a unique
 * id, a company and a user number. It is parcelled field by field, with the two id lists written
 * as string lists. A private Parcel constructor reads the fields in the same order, and CREATOR is
 * the only path to it. The setters store values as given, so the lists are shared with the caller.
 */
package com.evvalio.byod.portal.modellib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class User implements Parcelable{
    /**
     * uid : 2
     * department : 软件研发部
     * roleIds : ["r801","crpl4788785","crpl4787090","r802","crpl4849165","crpl4788003"]
     * departmentIds : ["dep2","dep3","dep12"]
     * uniqueId : 4594582664192
     * company : ABC 集团
     * userNumber : 1234
     */

    private String uid;
    private String userName;
    private String headIcon;
    private String department;
    /**
     * roleIds and departmentIds are stored by reference. After a parcel round trip they are new
     * ArrayList instances, never the original lists.
     */
    private List<String> roleIds;
    private List<String> departmentIds;
    /**
     * uniqueId and userNumber are strings, so digit-only values keep any leading zeros and are
     * never parsed as numbers.
     */
    private String uniqueId;
    private String company;
    private String userNumber;
    public String getCompany() {
        return company;
    }

    public String getDepartment() {
        return department;
    }

    public List<String> getDepartmentIds() {
        return departmentIds;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public List<String> getRoleIds() {
        return roleIds;
    }

    public String getUid() {
        return uid;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDepartmentIds(List<String> departmentIds) {
        this.departmentIds = departmentIds;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public void setRoleIds(List<String> roleIds) {
        this.roleIds = roleIds;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * The order is uid, userName, headIcon, department, roleIds, departmentIds, uniqueId, company,
     * userNumber. The private constructor must read in this same order.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.userName);
        dest.writeString(this.headIcon);
        dest.writeString(this.department);
        dest.writeStringList(this.roleIds);
        dest.writeStringList(this.departmentIds);
        dest.writeString(this.uniqueId);
        dest.writeString(this.company);
        dest.writeString(this.userNumber);
    }

    /**
     * Leaves every field null, including both lists. Callers must set the lists before iterating
     * them.
     */
    public User(){

    }

    /**
     * The constructor is private, so only CREATOR can build from a Parcel and subclasses cannot
     * chain to it. Both lists are created empty first because readStringList fills an existing
     * list. As a result, a list that was null when written reads back as an empty list, not null.
     */
    private User(Parcel in) {
        roleIds = new ArrayList<String>();
        departmentIds = new ArrayList<String>();
        this.uid = in.readString();
        this.userName = in.readString();
        this.headIcon = in.readString();
        this.department = in.readString();
        in.readStringList(roleIds);
        in.readStringList(departmentIds);
        this.uniqueId = in.readString();
        this.company = in.readString();
        this.userNumber = in.readString();
    }

    /**
     * CREATOR is the static field Parcel uses to rebuild Users and arrays of Users.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override public User[] newArray(int size) {
            return new User[size];
        }
    };
}
