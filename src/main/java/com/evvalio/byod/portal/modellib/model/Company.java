/*
 * Adds no fields and keeps DepartmentBean's Parcel layout; its own CREATOR makes unparcelling
 * return a Company rather than a plain DepartmentBean.
 */
package com.evvalio.byod.portal.modellib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A company of the address book (a top department the user may browse).
 */
public class Company extends DepartmentBean {
    public Company() {
    }

    protected Company(Parcel in) {
        // Reads id, name, counts and first in DepartmentBean's order.
        super(in);
    }

    public static final Parcelable.Creator<Company> CREATOR = new Parcelable.Creator<Company>() {
        @Override
        public Company createFromParcel(Parcel source) {
            return new Company(source);
        }

        @Override
        public Company[] newArray(int size) {
            return new Company[size];
        }
    };
}
