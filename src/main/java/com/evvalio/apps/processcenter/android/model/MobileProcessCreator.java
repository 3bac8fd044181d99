/*
 * Recreates a MobileProcess from a Parcel, reading the six strings in the order
 * MobileProcess.writeToParcel writes them; appId and processGroupId are left null.
 */
package com.evvalio.apps.processcenter.android.model;

import android.os.Parcel;
import android.os.Parcelable;

class MobileProcessCreator implements Parcelable.Creator<MobileProcess> {

    @Override
    public MobileProcess createFromParcel(Parcel source) {
        MobileProcess process = new MobileProcess();
        process.processId = source.readString();
        process.title = source.readString();
        process.category = source.readString();
        process.status = source.readString();
        process.createTime = source.readString();
        process.url = source.readString();
        return process;
    }

    @Override
    public MobileProcess[] newArray(int size) {
        // Array factory for typed Parcel array reads; every slot starts null.
        return new MobileProcess[size];
    }

}
