/*
 * A mutable department record filled through setters, copied into a small JSON object for caching
 * and passed between components as a Parcel. The head count is kept as the string it was given and
 * is never parsed. The Parcel constructor must read fields in the order writeToParcel writes them,
 * and Company depends on that same layout.
 */
package com.evvalio.byod.portal.modellib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

/**
 * A department of the company address book: id, name and the number of people in it; "first"
 * marks the first department row of a list (the list shows a section title there).
 */
public class DepartmentBean implements Parcelable {
    private String id;
    private String name;
    private String counts;
    private boolean first;

    public DepartmentBean() {
    }

    /**
     * The cached form of the user's own department ({id, name, counts}).
     */
    public static JSONObject getMYDeptJsonObject(DepartmentBean department) {
        // department must not be null; only id, name and counts are copied, and first is left out
        // because it matters only for list layout.
        JSONObject object = new JSONObject();
        object.put("id", department.getId());
        object.put("name", department.getName());
        object.put("counts", department.getCounts());
        return object;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCounts() {
        return counts;
    }

    public void setCounts(String counts) {
        this.counts = counts;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(counts);
        // first is written as one byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte(first ? (byte) 1 : (byte) 0);
    }

    /**
     * Protected so Company can call it; the reads follow writeToParcel's order exactly.
     */
    protected DepartmentBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        counts = in.readString();
        first = in.readByte() != 0;
    }

    public static final Creator<DepartmentBean> CREATOR = new Creator<DepartmentBean>() {
        @Override
        public DepartmentBean createFromParcel(Parcel source) {
            return new DepartmentBean(source);
        }

        @Override
        public DepartmentBean[] newArray(int size) {
            return new DepartmentBean[size];
        }
    };
}
