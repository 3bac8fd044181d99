/*
 * Models a department with its child departments and member contacts on top of the DepartmentBean
 * fields, and builds lists of departments from JSON text. getDepartments fills only id, name and
 * counts, so both child lists stay null. The superclass writes its part of the Parcel first, then
 * the two lists are appended. The Parcel constructor reads them back in that same order after
 * super(in).
 */
package com.evvalio.byod.portal.modellib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Department extends DepartmentBean {

    private List<Department> subDepartments;
    private List<ContactBean> users;

    public Department() {
    }

    public List<Department> getSubDepartments() {
        return subDepartments;
    }

    public List<ContactBean> getUsers() {
        return users;
    }

    public void setSubDepartments(List<Department> subDepartments) {
        this.subDepartments = subDepartments;
    }

    public void setUsers(List<ContactBean> users) {
        this.users = users;
    }


    /**
     * Returns an empty list when the object has no "depts" key or its array is null or empty. For
     * example {"depts":[{"id":"1","name":"A","counts":"3"}]} yields one Department with id "1",
     * name "A" and counts "3".
     */
    public static List<Department> getDepartments(String object) {
        List<Department> departments = new ArrayList<>();
        JSONObject jsonObject = JSON.parseObject(object);
        if (jsonObject.containsKey("depts")) {
            JSONArray depts = jsonObject.getJSONArray("depts");
            if (depts == null || depts.size() <= 0) {
                return departments;
            }
            for (int i = 0; i < depts.size(); i++) {
                JSONObject item = depts.getJSONObject(i);
                Department department = new Department();
                department.setId(item.getString("id"));
                department.setName(item.getString("name"));
                department.setCounts(item.getString("counts"));
                departments.add(department);
            }
        }
        return departments;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data must come first because the Parcel constructor calls super(in) before
        // reading the lists.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.subDepartments);
        dest.writeTypedList(this.users);
    }

    protected Department(Parcel in) {
        super(in);
        // A list written as null by writeTypedList is read back as null, so null sub-departments
        // or users stay null.
        this.subDepartments = in.createTypedArrayList(Department.CREATOR);
        this.users = in.createTypedArrayList(ContactBean.CREATOR);
    }

    public static final Parcelable.Creator<Department> CREATOR = new Parcelable.Creator<Department>() {
        @Override
        public Department createFromParcel(Parcel source) {
            return new Department(source);
        }

        @Override
        public Department[] newArray(int size) {
            return new Department[size];
        }
    };
}
