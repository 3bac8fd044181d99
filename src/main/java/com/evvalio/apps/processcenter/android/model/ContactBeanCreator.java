/*
 * Rebuilds a ContactBean from a Parcel by reading the fourteen strings in the exact order
 * ContactBean.writeToParcel wrote them. A swapped line would put, for example, the mobile number
 * into officeTel without any error. selected is not read and stays false.
 */
package com.evvalio.apps.processcenter.android.model;

import android.os.Parcel;
import android.os.Parcelable;

class ContactBeanCreator implements Parcelable.Creator<ContactBean> {

    @Override
    public ContactBean createFromParcel(Parcel source) {
        ContactBean contactBean = new ContactBean();
        contactBean.departmentId = source.readString();
        contactBean.departmentName = source.readString();
        contactBean.email = source.readString();
        contactBean.isOnline = source.readString();
        contactBean.mobile = source.readString();
        contactBean.officeTel = source.readString();
        contactBean.photoLastModified = source.readString();
        contactBean.positionName = source.readString();
        contactBean.positionNo = source.readString();
        contactBean.preSpell = source.readString();
        contactBean.uniqueId = source.readString();
        contactBean.userId = source.readString();
        contactBean.userName = source.readString();
        contactBean.userPhoto = source.readString();
        return contactBean;
    }

    @Override
    public ContactBean[] newArray(int size) {

        // Android uses this to allocate arrays for typed array reads; every slot starts null.
        return new ContactBean[size];
    }

}
