/*
 * Adds no fields to DepartmentBean: writing to and reading from a Parcel both go straight to the
 * parent, and its own CREATOR makes unparcelling yield a MyDepartment rather than a
 * DepartmentBean.
 */
package com.evvalio.byod.portal.modellib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MyDepartment extends DepartmentBean {
    public MyDepartment() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected MyDepartment(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<MyDepartment> CREATOR = new Parcelable.Creator<MyDepartment>() {
        @Override
        public MyDepartment createFromParcel(Parcel source) {
            return new MyDepartment(source);
        }

        @Override
        public MyDepartment[] newArray(int size) {
            return new MyDepartment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
